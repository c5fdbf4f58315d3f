/*
 * Keeps the rows touched in a transaction, indexed first by the row's class and then by its key.
 * Rows whose key is null or has no primary key columns are never stored, looked up or removed.
 * Before and after commit, it walks a copy of the store and runs each row's commit hooks. Errors
 * from before-commit validation propagate to the caller, while errors from after-commit hooks are
 * logged and ignored.
 */
package jaltenix.core.dataaccess.jdbc;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBKey;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * A store build during a transaction to sore the rows.
 *  
 *
 */
@SuppressWarnings("rawtypes")
class FlexRowStore {
	private static final String CLZ_NAM = FlexRowStore.class.getName() ;
	
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM) ;
	
	/**
	 * The outer key is the row's runtime class from getClass(), so a lookup finds a row only when
	 * the caller passes that exact class, not a superclass.
	 */
	private final Map<Class<? extends FlexDBRow>, Map<FlexDBKey, FlexDBRow>> mRows = new HashMap<>() ;
	
	public FlexRowStore() {
	}
	
	<T extends FlexDBRow<?,T>> T getFromRowStore(Class<T> pRowClazz, FlexDBKey<T> pKey) {
        // Keys without primary key columns cannot identify a single row, so lookups for them
        // always return null.
        if (pKey != null && !pKey.getDef().getPrimaryKeyColumns().isEmpty()) {
        	Map<FlexDBKey, FlexDBRow> rows = mRows.get(pRowClazz) ;
        	if (rows != null) {
        		@SuppressWarnings("unchecked")
				T row = (T)rows.get(pKey) ;
                return row ;
        	}
        }
        return null ;
   	}
	
	@SuppressWarnings("unchecked")
	void addToRowStore(FlexDBRow pRow) {
        FlexDBKey key = pRow.getKey() ;
        // A later row with an equal key replaces the earlier one, so the store holds the most
        // recent instance for each key.
        if (key != null && !key.getDef().getPrimaryKeyColumns().isEmpty()) {
        	Map<FlexDBKey, FlexDBRow> rows = mRows.get(pRow.getClass()) ;
        	if (rows == null) {
        		rows = new HashMap<FlexDBKey, FlexDBRow>() ;
        		mRows.put(pRow.getClass(), rows) ;
        	}
        	rows.put(key, pRow) ;
        }
	}

	void removeFromRowStore(FlexDBRow pRow) {
        FlexDBKey key = pRow.getKey() ;
        // Removing a row whose class was never stored does nothing.
        if (key != null && !key.getDef().getPrimaryKeyColumns().isEmpty()) {
        	Map<FlexDBKey, FlexDBRow> rows = mRows.get(pRow.getClass()) ;
        	if (rows != null) {
        		rows.remove(key) ;
        	}
        }
	}
	
    /**
     * Call all the before commit listeners for all the rows in the transaction.
     */
    void fireBeforeCommitListeners(FlexTransaction pTxn) throws SQLException {
    	String methodName = "fireBeforeCommitListeners" ;

    	LOG.logFinestEntering(methodName);
    	
    	// Iterating a copy lets hooks or validation add rows through the transaction without a
    	// ConcurrentModificationException; rows added during the loop are not visited.
    	Map<Class<? extends FlexDBRow>, Map<FlexDBKey, FlexDBRow>> rows = _copyRowStore();

        for (Map<FlexDBKey, FlexDBRow> rowsByType : rows.values()) {
        	boolean logged = false ;
        	
	        for (FlexDBRow row : rowsByType.values()) {
	        	if (!logged) {
		        	LOG.logFinest(methodName, "Fire _beforeCommit for {0}", new Object[]{row.getClass().getName()});
		        	logged = true ;
	        	}
	        	
	        	// Rows that are neither new, modified nor invalid are skipped. Invalid but
	        	// unchanged rows are validated first, and a SQLException from validate stops the
	        	// loop and reaches the caller.
	        	if (row.isNew() || row.isModified()) {
	        		row._beforeCommit();
	        	}
	        	else if (row.isNotValid()) {
	        		row.validate(pTxn) ;
	        		row._beforeCommit(); 
	        	}
	        }
        }
        
    	LOG.logFinestExiting(methodName);
    }
    
    /**
     * Call all the after commit listeners for all the rows in the transaction.
     */
    void fireAfterCommitListeners() {
    	String methodName = "fireAfterCommitListeners" ;

    	LOG.logFinestEntering(methodName);
    	
        Map<Class<? extends FlexDBRow>, Map<FlexDBKey, FlexDBRow>> rows = _copyRowStore() ;
        
        for (Map<FlexDBKey, FlexDBRow> rowsByType : rows.values()) {
        	boolean logged = false ;
        	
        	for (FlexDBRow row : rowsByType.values()) {
        		if (row != null) {
		        	if (!logged) {
		        		LOG.logFinest(methodName, "Fire _afterCommit for {0}", new Object[]{row.getClass().getName()});
		        		logged = true ;
		        	}
		        	
		        	// Only new or modified rows get the after-commit hook, so rows that were only
		        	// read or validated are skipped here.
		        	if (row.isNew() || row.isModified()) {
		        		invokeAfterCommitListenerOnRow(row) ;
		        	}
        		}
	        }
        }
        
    	LOG.logFinestExiting(methodName);        
    }
  
    private void invokeAfterCommitListenerOnRow(FlexDBRow row) {
    	String methodName = "invokeAfterCommitListenerOnRow" ;
    	try {
    		row._afterCommit() ;
    	}
    	catch (Exception e) {
    		LOG.logWarning(methodName, "Ignore error in _afterCommit", e) ;
    	}
    }
    
    /**
     * Shallow copy the row store, so that rows can be added to the store while the copy is iterated.
     */
    private Map<Class<? extends FlexDBRow>, Map<FlexDBKey, FlexDBRow>> _copyRowStore() {
        Map<Class<? extends FlexDBRow>, Map<FlexDBKey, FlexDBRow>> copy 
        	= new HashMap<>(mRows.size()) ;
        for (Map.Entry<Class<? extends FlexDBRow>, Map<FlexDBKey, FlexDBRow>> entry : mRows.entrySet()) {
            // Each per-type map is copied as well, because adding a row of an already stored type
            // would otherwise change a map that is being iterated.
            HashMap<FlexDBKey, FlexDBRow> byType = new HashMap<>(entry.getValue().size()) ;
            byType.putAll(entry.getValue()) ;
            copy.put(entry.getKey(), byType) ;
        }
        return copy ;
    }
}
