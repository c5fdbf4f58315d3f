package jaltenix.core.dataaccess.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBKey;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowCommitTracker;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeployDatabaseType;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A transaction within which the database operations are executed. It is used internally 
 * by the framework to perform the database operations in proper transactional context.
 *
 */
@SuppressWarnings("rawtypes")
public class FlexTransaction implements AutoCloseable {
	/** Class name for logger */
	private static final String CLZ_NAM = FlexTransaction.class.getName() ;	

	/** Logger instance */
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM) ;
	
	private static final FlexLogger FW_LOGGER = FlexLogger.getLogger("flexagonfw.api.debug") ;
	
	/** This is used to store the in-progress transactions (supports multi-threading) */
	protected static final ThreadLocal<FlexTransaction> API_TXNS = new ThreadLocal<>() ;
    
	/**
	 * Operation codes. Only the values are defined here.
	 */
	public static final int INSERT = 1 ;
	public static final int UPDATE = 2 ;
	public static final int DELETE = 3 ;
	
	protected final String mCallerClass ;
	
	protected final String mCallerMethodName ;
	
	protected final long mCallerIdentity ;
	
	/** The database connection used by this transaction */
	protected Connection mConnection ;

	/** Flag to check whether the transaction is closed or not */
	private volatile boolean mClosed = false ;
	
	/** Flag to track if this transaction is completed or not */
	private volatile boolean mDone = false ;
	
	/** Flag to track if current transaction has initiated the commit or not. */
	protected boolean mCommitInitiated = false ;
	
	/** It is the row store which holds all the rows read,touch during the transaction */
	private final FlexRowStore mRowStore = new FlexRowStore() ;

	/** List of commit trackers */
	private final List<FlexDBRowCommitTracker> mCommitTrackers = new ArrayList<>() ;
	
	/** Hash map to keep the data for the transaction */
	private final Map<String, Object> mTxnCache = new HashMap<>() ;

	/** Flag which is used to track if current transaction is in-progress in Import markers */
	private boolean mImportMode = false;
	
	/** HashMap for in-memory rows those will be inserted before commit */
	private final Map<Class<? extends FlexDBRow>, List<FlexDBRow>> mBeforeCommitInsertRows = new HashMap<>() ;
	
	/**
	 * Returns the in-progress transaction for current thread.
	 * Throws FlexFramework exception if no transaction is found.
	 */
	public static FlexTransaction getCurrent() {
		// Throws when the current thread has no open transaction. Use getCurrentSafely to test for
		// one instead.
		FlexTransaction txn = API_TXNS.get() ;
		if (txn == null) {
			throw new FlexFrameworkException("Invalid access to API Transaction.") ;
		}
		
		return txn ;
	}

	/**
	 * Returns the in-progress transaction for current thread.
	 * Does NOT throw exception if no transaction is found.
	 */
	public static FlexTransaction getCurrentSafely() {
		return API_TXNS.get() ;
	}

	/* ***************************************************************************************
	 * 
	 * Constructor(s) for the class
	 */
	protected FlexTransaction(String pClassName, String pMethodName, long pCallerIdentity) {
		mCallerClass = pClassName ;
		mCallerMethodName = pMethodName ;
		mCallerIdentity = pCallerIdentity ;
		
		// Runs in the constructor, so the object gets a connection and registers itself for the
		// thread as it is built. If a transaction is already open, construction fails before any
		// connection is taken.
		initialize() ;
	}

	/* ***************************************************************************************
	 * 
	 * Utility/accessor methods for transaction management 
	 */
	protected FlexLogger getLogger() {
		return FlexLogger.getLogger(getClass().getName()) ;
	}
	
	/**
	 * Throws exception if there is a transaction already in progress. In multi-threaded environment
	 * there are separate transaction objects maintained for each thread. So we need to ensure the check
	 * is performed on the in-progress transaction, if any, for the current thread.
	 */
	protected void validateNoExistingTransaction() {
		FlexTransaction existing = getCurrentSafely() ;
		
		if (existing != null) {
			throw new FlexFrameworkException("Invalid API Invocation, transaction already in progress. Found: " + existing) ;
		}
	}
	
	public boolean isCommitInitiated() {
		return mCommitInitiated ;
	}

	private void deriveDatabaseDetails() {
    	if (FlexDeployDatabaseType.singleton().isNotInitialized()) {
    		FlexDeployDatabaseType.singleton().deriveDatabaseDetails(mConnection);
			LOG.logInfo("deriveDatabaseDetails", "FlexDeploy (Model) is configured to use {0} version {1}", 
					new Object[] { FlexDeployDatabaseType.singleton().getDatabaseType(), 
					  FlexDeployDatabaseType.singleton().getDatabaseProductVersion()
				}
			);
    	}
	}

	private boolean isFwDebug() {
		return FW_LOGGER.isFinest() ;
	}
	
	protected void initialize() {
    	String methodName = "initialize" ;
    	
    	getLogger().logFiner(methodName, "Init transaction for {0}.{1}.{2}", 
    		new Object[] {mCallerClass, mCallerMethodName, mCallerIdentity}
    	) ;
    	
		validateNoExistingTransaction() ;
    	
    	// get the database connection
    	if (FlexCommonUtils.isTomcat() || FlexCommonUtils.isWebLogic() || FlexCommonUtils.isGlassfish()) {
    		initializeForAppServer() ;
    	}
    	else {
    		initializeLocal() ;
    	}

    	// Done once per process, using the first connection, while the database type is still
    	// uninitialized.
    	deriveDatabaseDetails();
    	
    	try {
    		boolean autoCommit = mConnection.getAutoCommit() ;
    		if (isFwDebug()) {
    			getLogger().logFinest(methodName, "Auto commit is {0}", new Object[] {autoCommit}) ;
    		}
    		
    		// Auto commit is turned off so that all statements join one unit that commit or
    		// rollback ends.
    		if (autoCommit) {
	    		mConnection.setAutoCommit(false) ;
	    		getLogger().logFinest(methodName, "Auto commit now is {0}", new Object[]{mConnection.getAutoCommit()}) ;
    		}
    	}
    	catch (SQLException e) {
    		throw new FlexAPIException(e, "FCDA-99008") ;
    	}

    	try {
    		int isolationLevel = mConnection.getTransactionIsolation() ;
    		if (isFwDebug()) {
    			getLogger().logFinest(methodName, "Isolation level is {0}", new Object[] {"" + isolationLevel}) ;
    		}

    		// Every transaction runs at READ_COMMITTED, whatever the pooled connection had before.
    		if (Connection.TRANSACTION_READ_COMMITTED != isolationLevel) {
    			mConnection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED) ;
    			getLogger().logFinest(methodName, "Isolation level now is {0}", new Object[] {"" + mConnection.getTransactionIsolation()}) ;
    		}
    	}
    	catch (SQLException e) {
    		throw new FlexAPIException(e, "FCDA-99009") ;
    	}
    	
    	// now add the txn to thread-local
    	API_TXNS.set(this) ;		
	}
	
	private void initializeForAppServer() {
    	String methodName = "initializeForAppServer" ;
    	
		if (isFwDebug()) {
			getLogger().logFinestEntering(methodName);
		}
		
		try {
			mConnection = FlexDS.singleton().getConnection() ;
		}
		catch (Exception e) {
			throw new FlexAPIException(e, "FCDA-99002") ;
		}

		if (isFwDebug()) {
			getLogger().logFinestExiting(methodName);
		}
	}
	
	private void initializeLocal() {
    	String methodName = "initializeLocal" ;
    	
		if (isFwDebug()) {
			getLogger().logFinestEntering(methodName);
		}
		
		mConnection = FlexLocalConnectionPool.singleton().getConnection() ;  
		
		if (isFwDebug()) {
			getLogger().logFinestExiting(methodName);
		}
	}
	
    /**
     * Close the transaction if not completed before. Also returns the connection back to the 
     * connection pool.
     */
	@Override
	public void close() {
		String methodName = "close" ;
		
    	getLogger().logFiner(methodName, "Close transaction for {0}.{1}.{2}", 
    		new Object[] {mCallerClass, mCallerMethodName, mCallerIdentity}
    	) ;

		try {
			// Anything not committed or rolled back is rolled back. close0 runs in finally, so the
			// thread slot and the connection are released even if the rollback throws.
			if (!mDone) {
				rollback() ;
			}
		}
		finally {
			close0() ;
		}
	}
	
    /**
     * Close the transaction without rollback. Also returns the connection back to the 
     * connection pool.
     */
	private void close0() {
		// The mClosed flag makes a repeated close a no-op.
		if (!mClosed) {
			mClosed = true ;

			API_TXNS.remove() ;

			if (mConnection != null) {
				// close or return the database connection
				if (FlexCommonUtils.isTomcat() || FlexCommonUtils.isWebLogic() || FlexCommonUtils.isGlassfish()) {
					FlexCommonUtils.closeJDBCResource(mConnection) ;
				}
				else {
					FlexLocalConnectionPool.singleton().returnConnection(mConnection) ;
				}
			}	
		}
	}

	/**
	 * Rows are grouped by runtime class so that beforeCommit can insert each group in one call.
	 * Adding the same row twice queues it twice.
	 */
	public void addToBeforeCommitInserts(FlexDBRow pRow) {
		List<FlexDBRow> rows  = this.mBeforeCommitInsertRows.computeIfAbsent(
			pRow.getClass(), (Class<? extends FlexDBRow> l) -> new ArrayList<>() 
		) ;
		rows.add(pRow) ;
	}
	
    /**
     * Call all the insert rows associated with this transaction and insert rows to the database
     * before commit has started.
     */
    protected void beforeCommit() throws SQLException {
    	String methodName = "beforeCommit" ;

    	getLogger().logFineEntering(methodName);
    	
        // Queued rows are not cleared after insert, so calling commit again would insert them
        // again.
        for (List<FlexDBRow> rows : this.mBeforeCommitInsertRows.values()) {
        	new BeforeCommitInsertsDBAccess(this).insertRows(rows);
        }
        
    	getLogger().logFineExiting(methodName);
    }
	

    /**
     * Commit the transaction.
     */
    protected void commit() {
    	String methodName = "commit" ;
    	
    	getLogger().logFinestEntering(methodName);

    	try {
    		// The order matters. Queued inserts are written first, so their rows can reach the row
    		// store before the listeners run. Only then is commit marked as started and the
    		// before-commit listeners fired. Any failure before mConnection.commit leaves mDone
    		// false, so close rolls back.
    		beforeCommit();
    		mCommitInitiated = true ;
    		fireBeforeCommitListeners();
    		
            mConnection.commit() ;
            
            // Set before the after-commit listeners run, so an error in a listener cannot cause
            // close to roll back work that is already committed.
            mDone = true ;
            
            // now fire after commit listeners
            fireAfterCommitListeners() ;
    	}
    	catch (SQLException e) {
    		throw new FlexAPIException(e, "FCDA-99003") ;
    	}
    	
    	getLogger().logFinestExiting(methodName);
    }
    
    /**
     * Rollback the transaction.
     */
    protected void rollback() {
    	String methodName = "rollback";
    	
    	getLogger().logFinestEntering(methodName);

    	try {
	    	// mDone stays false if rollback fails. close still releases the connection through its
	    	// finally block.
	    	mConnection.rollback() ;
	    	mDone = true ;
    	}
    	catch (SQLException e) {
    		throw new FlexAPIException(e, "FCDA-99004") ;
    	}

    	getLogger().logFinestExiting(methodName);
    }

    protected void setConnection(Connection pConnection) {
    	this.mConnection = pConnection;
    }

	/* ***************************************************************************************
	 * 
	 * Methods for RowStore handling
	 */
	public <T extends FlexDBRow<?,T>> T getFromRowStore(Class<T> pRowClazz, FlexDBKey<T> pKey) {
		String methodName = "getFromRowStore" ;
		T row = null ;
		
		row = mRowStore.getFromRowStore(pRowClazz, pKey) ;
		
		if (isFwDebug()) {
			getLogger().logFinest(methodName, "Returning {0} from row store for {1}", new Object[] {row, pKey}) ;
		}

        return row ;
	}
	
	public void rowSelected(FlexDBRow pRow) {
    	String methodName = "rowSelected" ;

    	if (isFwDebug()) {
    		getLogger().logFinest(methodName, "Row selected {0}", new Object[] {pRow});
    	}
    	
    	mRowStore.addToRowStore(pRow);	        
	}
	
	public void rowInserted(FlexDBRow pRow) {
    	String methodName = "rowInserted" ;

    	if (isFwDebug()) {
    		getLogger().logFinest(methodName, "Row inserted {0}", new Object[] {pRow});
    	}
    	
    	mRowStore.addToRowStore(pRow);	        
	}		

	public void rowUpdated(FlexDBRow pRow) {
    	String methodName = "rowUpdated" ;

    	// Unlike the other row events, this log call is made even when framework debug is off.
    	getLogger().logFinest(methodName, "Row updated {0}", new Object[] {pRow});
    	
		mRowStore.addToRowStore(pRow);
	}	

	public void rowDeleted(FlexDBRow pRow) {
    	String methodName = "rowDeleted" ;

    	if (isFwDebug()) {
    		getLogger().logFinest(methodName, "Row deleted {0}", new Object[] {pRow});
    	}
    	
    	// Deleted rows leave the store, so commit listeners are never fired for them.
    	mRowStore.removeFromRowStore(pRow);	        
	}	

    protected void fireBeforeCommitListeners() throws SQLException {
    	String methodName = "fireBeforeCommitListeners" ;
    	
    	getLogger().logFinestEntering(methodName);
    	
    	mRowStore.fireBeforeCommitListeners(this) ;
    	
    	getLogger().logFinestExiting(methodName);
    }
    
    protected void fireAfterCommitListeners() {
    	final String methodName = "fireAfterCommitListeners" ;
    	
    	getLogger().logFinestEntering(methodName);
    	
    	mRowStore.fireAfterCommitListeners() ;
    	
    	// run after commit trackers, in place or on a new thread
    	for (FlexDBRowCommitTracker t : mCommitTrackers) {
    		try {
	    		// Trackers that wait run on this thread, one after another. The others each get
	    		// their own new thread. Exceptions thrown on those threads are not caught by the
	    		// catch below.
	    		if (t.shouldWait()) {
	    			t.afterCommit()  ;
	    		}
	    		else {
	    			Runnable runnable = new Runnable() {
						@Override
						public void run() {
							t.afterCommit() ;
						}
	    			} ;  
	    			new Thread(runnable).start();
	    		}
    		}
    		catch (Exception e) {
    			getLogger().logWarning(methodName, "Ignore error in FlexDBRowCommitTracker", e) ;
    		}
    	}
    	getLogger().logFinestExiting(methodName);        
    	
    }
    
    public void addCommitTracker(FlexDBRowCommitTracker pTracker) {
    	boolean addTracker = true ;
    	// At most one tracker of each duplicate kind is kept. A later duplicate updates the first
    	// one, so the earlier tracker keeps its place in the run order.
    	for (FlexDBRowCommitTracker t : mCommitTrackers) {
    		if (t.isDuplicate(pTracker)) {
    			// if the trackers are duplicate, then update the existing tracker
    			// from the new tracker. Do not add this new tracker
    			addTracker = false ;
    			t.update(pTracker) ;
    			break ;
    		}
    	}
    	
    	if (addTracker) {
        	mCommitTrackers.add(pTracker) ;
    	}    	
    }
    
    @Override
	public String toString() {
		return String.format("API Transaction | %s.%s", mCallerClass, mCallerMethodName) ;
	}

    public Object getTxnCacheByKey(String pKey) {
    	return mTxnCache.get(pKey);
    }
    
    public void setTxnCacheByKey(String pKey, Object pObject) {
    	mTxnCache.put(pKey, pObject);
    }
    
    public void setImportMode(boolean pImportMode) {
    	this.mImportMode=pImportMode;
    }
    
    public boolean isImportMode() {
    	return this.mImportMode ;
    }
    
    public boolean isNotImportMode() {
    	return !this.mImportMode ;
    }
    
}
