/*
 * Defines a base class for a query whose SQL a subclass supplies through loadQuery and whose
 * result columns it registers in initStructure. Callers can attach filter and sort criteria, and
 * getSQLString then wraps the parsed SQL in an outer SELECT and adds paging syntax for the active
 * database. The selectAll, selectAll2, selectOne and selectIN methods pass this query to
 * FlexQueryStatement, which runs it and returns typed rows. The criteria live in fields on the
 * instance, so each query run uses whatever criteria were set last.
 */
package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeployDatabaseType;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexQueryCountStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexQueryStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.SimpleSQLStringParser;
import jaltenix.core.dataaccess.jdbc.framework.impl.TransformingRowsCollector;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public abstract class FlexDBQuery<T extends FlexDBQueryResultRow> implements FlexJDBCDef
{
	/**
	 * Holds the parsed form of the subclass SQL, from which the static text, the text without
	 * ORDER BY and the ORDER BY clause alone are taken.
	 */
	private final SimpleSQLStringParser mParsedSQL;    
    private final List<FlexDBColumn> mColumns = new ArrayList<>();
    /**
     * Columns that getColumnDefByAttributeName falls back to when an attribute is not among the
     * selected columns; they are kept out of mColumns and the lookup maps.
     */
    protected List<FlexDBColumn> mAdditionalColumns = new ArrayList<>();
    private final List<FlexDBColumn> mStaticWhereParams = new ArrayList<>();
    private final Map<String, Serializable> mStaticWhereParamValues = new HashMap<>();
        
    private final Map<String, FlexDBColumn> mByColumnName = new HashMap<>();
    private final Map<String, FlexDBColumn> mByAttributeName = new HashMap<>();
    
    private FlexDBQueryCriteria mQueryCriteria;
    private FlexDBOrderByCriteria mOrderByCriteria;
        
	/**
	 * loadQuery runs before initStructure, so a subclass can rely on the parsed SQL while it
	 * registers columns; both run before the subclass constructor body, so they cannot use
	 * subclass fields set there.
	 */
	protected FlexDBQuery()
	{
		mParsedSQL = loadQuery();
		initStructure();
	}
	
    protected FlexLogger getLogger()
    {
        return FlexLogger.getLogger(getClass().getName());
    }
	
	protected abstract SimpleSQLStringParser loadQuery();
	
	protected abstract void initStructure();	
	
    /**
     * Registration order matters: a column's position here is the attribute index used by
     * getColumnDefByAttributeIndex.
     */
    protected void select(FlexDBColumn pColumn)
    {
        mColumns.add(pColumn);
    }    
    
    protected void staticWhere(FlexDBColumn pColumn)
    {
        mStaticWhereParams.add(pColumn);
    }
    
    public List<FlexDBColumn> getStaticWhereParams()
    {
        return mStaticWhereParams;
    }
    
    protected void setWhereParamValue(String pName, Serializable pValue)
    {
        mStaticWhereParamValues.put(pName, pValue);
    }
    
    public Serializable getWhereParamValue(String name)
    {
        return mStaticWhereParamValues.get(name);
    }
    
    private boolean hasQueryCriteria()
    {
        return mQueryCriteria != null && mQueryCriteria.isNotEmpty();
    }
    
    private boolean noQueryCriteria()
    {
        return mQueryCriteria == null || mQueryCriteria.isEmpty();
    }
    
    private boolean hasOrderByCriteria()
    {
        return mOrderByCriteria != null && mOrderByCriteria.isNotEmpty();
    }
    
    private boolean noOrderByCriteria()
    {
        return mOrderByCriteria == null || mOrderByCriteria.isEmpty();
    }
    
    public String getSQLString()
    {
        return getSQLString(null);
    }
        
    public String getSQLString( FlexPageInput pPageInput )
    {
    	return getSQLString(pPageInput, false);
    }
    
    public String getSQLCountString()
    {
    	return getSQLString(null, true);
    }
    
    /**
     * Builds the row query, or with isCount the same query without any ORDER BY; a count string is
     * still a row query and does not add COUNT itself.
     */
    private String getSQLString( FlexPageInput pPageInput, boolean isCount)
    {
    	String pageCriteria = "";
    	// Paging is added only for a non-null page input on a database that supports it;
    	// otherwise, or for a database other than the three below, pageCriteria stays empty. For
    	// example, offset 20 and limit 10 give "OFFSET 20 ROWS FETCH NEXT 10 ROWS ONLY" on Oracle,
    	// "LIMIT 10 OFFSET 20" on Postgres and "LIMIT 20,10" on MySQL.
    	if(pPageInput != null && FlexDeployDatabaseType.singleton().isPaginationSupported()) {
    		if(FlexDeployDatabaseType.singleton().isOracle()) {
    			pageCriteria = "OFFSET " + pPageInput.getOffset() + " ROWS FETCH NEXT " + pPageInput.getLimit() + " ROWS ONLY";
    		} else if(FlexDeployDatabaseType.singleton().isPostgres()) {
    			pageCriteria = "LIMIT " + pPageInput.getLimit() + " OFFSET " + pPageInput.getOffset();
    		} else if( FlexDeployDatabaseType.singleton().isMySQL()) {
    			pageCriteria = "LIMIT "+pPageInput.getOffset()+","+ pPageInput.getLimit();    		
    		}
    	}
        // With no filter and no sort criteria, the parsed SQL is used as is, keeping its own ORDER
        // BY unless this is a count.
        if(noQueryCriteria() && noOrderByCriteria())
        { 

        	String sqlString;
        	if(isCount) {
        		sqlString = mParsedSQL.getSQLWithoutOrderBy();
        	} else {
        		sqlString = mParsedSQL.getStaticSQL();
        	}
        	
	        if(!pageCriteria.isEmpty()) {
	        	sqlString = sqlString.concat(System.lineSeparator() + pageCriteria);
	        }

            return sqlString;
        }
            
        // Criteria are applied outside the original SQL, so they work against the inner result
        // under the alias QRSLT. The inner query has no ORDER BY, and the sort is added again at
        // the outer level.
        StringBuilder sb = new StringBuilder("SELECT * FROM (");
        sb.append(mParsedSQL.getSQLWithoutOrderBy());
        sb.append(") QRSLT ");
        
        if(hasQueryCriteria())
        {
            sb.append(mQueryCriteria.getWhere());
        }   
            
        // A sort from criteria replaces the SQL's own ORDER BY instead of adding to it; counts get
        // neither.
        if(hasOrderByCriteria() && ! isCount)
        {        
            sb.append(System.lineSeparator());
            sb.append(mOrderByCriteria.getOrderBy());
        }
        else if(FlexCommonUtils.isNotEmpty(mParsedSQL.getOrderBy()) && ! isCount)
        {
            sb.append(System.lineSeparator());
            sb.append(mParsedSQL.getOrderBy());
        }
        
        if(!pageCriteria.isEmpty()) {
        	sb.append(System.lineSeparator());
        	sb.append(pageCriteria);
        }
        
        return sb.toString();
    }
    
    private void buildInternalMapsForLookup()
    {
        // The maps are filled only while one of them is empty, so columns selected after the first
        // lookup are not indexed. When two columns share a name, the one registered later wins.
        if(mByColumnName.isEmpty() || mByAttributeName.isEmpty()) {
            for(FlexDBColumn col : mColumns) {
                mByColumnName.put(col.getColumnName(), col);
                mByAttributeName.put(col.getAttributeName(), col);
            }
        }
    }
    
    @Override
    public  List<FlexDBColumn> getColumns()
    {
        return mColumns;
    }
    
    @Override
    public FlexDBColumn getColumnDefByColumnName(String pColumnName)
    {
        buildInternalMapsForLookup();
        return mByColumnName.get(pColumnName);
    }
    
    @Override
    public FlexDBColumn getColumnDefByAttributeIndex(int pIndex)
    {
        return mColumns.get(pIndex);
    }
    
    @Override
    public FlexDBColumn getColumnDefByAttributeName(String pAttributeName)
    {

        buildInternalMapsForLookup();
        
        FlexDBColumn dbColumn = mByAttributeName.get(pAttributeName);
        // Selected columns take precedence; the additional columns are searched in order, and the
        // first one with a matching attribute name is returned.
        if(dbColumn == null)
        {
        	if(mAdditionalColumns != null && !mAdditionalColumns.isEmpty())
        	{
        		for(final FlexDBColumn c : mAdditionalColumns)
        		{
        			if(c.getAttributeName().equals(pAttributeName))
        			{
        				dbColumn = c;
        				break;
        			}
        		}
        	}
        }
        return dbColumn;
    }
	
	public abstract T createRowInstance();
	
    public <X> Collection<X> selectAll(FlexTransaction pTxn, int pRangeSize, Function<T,X> pFunction, boolean pDistinct)
    throws SQLException {
        // Builds a page input from the range size and 0, then delegates to the page-input
        // overload.
        return selectAll(pTxn, new FlexPageInput(pRangeSize, 0), pFunction, pDistinct);
    }  
       
    public <X> Collection<X> selectAll(FlexTransaction pTxn, FlexPageInput pFlexPageInput, Function<T,X> pFunction, boolean pDistinct)
    throws SQLException
    {
        final String methodName = "selectAll";
        
        getLogger().logFinerEntering(methodName, new Object[]{pTxn, pFlexPageInput});
        
        // Each fetched row goes through pFunction into the collector, so the caller gets
        // transformed values instead of the rows themselves; pDistinct is passed on to the
        // collector.
        TransformingRowsCollector<T, X> rc = new TransformingRowsCollector<T, X>(pFunction, pDistinct);
        FlexQueryStatement<T> stmt = new FlexQueryStatement<T>(pTxn, this, pFlexPageInput);
        stmt.setRowsCollector(rc);
        stmt.execute();
        
        Collection<X> rows = rc.getOutput();
                
        getLogger().logFinerExiting(methodName, rows.size());
         
        return rows;
    }
    
    public List<T> selectAll(FlexTransaction pTxn, int pRangeSize)
    throws SQLException
    {
        return selectAll(pTxn, new FlexPageInput(pRangeSize, 0));
    }   
    
    public List<T> selectAll(FlexTransaction pTxn, FlexPageInput pPageInput)
    throws SQLException
    {
        final String methodName = "selectAll";
        
        getLogger().logFinerEntering(methodName, new Object[]{pTxn, pPageInput});
        
        FlexQueryStatement<T> stmt = new FlexQueryStatement<T>(pTxn, this, pPageInput);
        stmt.execute();
        
        List<T> rows = stmt.getRows();
                
        getLogger().logFinerExiting(methodName, rows.size());
         
        return rows;
    }
    
    
    /**
     * 
     * Like selectAll, but returns a PaginatedResponse<T> instead of just the List<T>, including the total row count
     * when the page input asks for it.
     * 
     * @param pTxn
     * @param pPageInput
     * @return the PaginatedResponse<T>
     * 
     * @throws SQLException
     */
    public PaginatedResponse<T> selectAll2(FlexTransaction pTxn, FlexPageInput pPageInput)
    throws SQLException
    {
        final String methodName = "selectAll2";
        
        getLogger().logFinerEntering(methodName, new Object[]{pTxn, pPageInput});
        
        PaginatedResponse<T> result = new PaginatedResponse<T>();
        
        // Needs a non-null page input, unlike selectAll, because its offset and limit are read
        // here before the query runs.
        result.setCurrentOffset(pPageInput.getOffset());
        result.setLimit(pPageInput.getLimit());
        
        FlexQueryStatement<T> stmt = new FlexQueryStatement<T>(pTxn, this, pPageInput);
        stmt.execute();
        
        List<T> rows = stmt.getRows();
        result.setItems(rows);
        // For example, limit 50 at offset 0 returning 12 rows gives a total of 12 with no second
        // query; 50 rows at offset 0, or any page at offset 50, needs the count statement.
        if(pPageInput.isReturnTotalCount()) {
        	/*
        	 * if the first page is not full, its row count is the total and no count query is needed
        	 */
        	if(pPageInput.getLimit().intValue() != rows.size() && pPageInput.getOffset().intValue() == 0) {
        		result.setTotalCount(rows.size());
        	} else {
                /**
                 * now we need to make another query to get the total number of rows
                 */
                FlexQueryCountStatement<T> countStmt = new FlexQueryCountStatement<T>(pTxn, this);
                countStmt.execute();
                result.setTotalCount(countStmt.getTotalRows());
        	}
        }
                
        getLogger().logFinerExiting(methodName, result);
         
        return result;
    }
    
    
    

    public T selectOne(FlexTransaction pTxn)
    throws SQLException
    {
        final String methodName = "selectOne";
        
        getLogger().logFinerEntering(methodName, new Object[]{pTxn});
        
        T row = null;
        
        // Uses a range size of 1, so at most one row is fetched; returns null when nothing
        // matches.
        List<T> rows = selectAll(pTxn, 1);
        if(!rows.isEmpty())
        {
            row = rows.get(0);
        }
                
        getLogger().logFinerExiting(methodName, row);
         
        return row;
    }

    /**
     * Each call replaces any criteria already set with a new, empty one bound to this query.
     */
    public synchronized FlexDBQueryCriteria createQueryCriteria()
    {
        mQueryCriteria = new FlexDBQueryCriteria(this);
        return mQueryCriteria;
    }

    public synchronized FlexDBOrderByCriteria createOrderByCriteria()
    {
        mOrderByCriteria = new FlexDBOrderByCriteria(this);
        return mOrderByCriteria;
    }
    
    public FlexDBQueryCriteria getQueryCriteria()
    {
        return mQueryCriteria;
    }
    
    public void setQueryCriteria(FlexDBQueryCriteria pQueryCriteria)
    {
        mQueryCriteria = pQueryCriteria;
    }
    
    public FlexDBOrderByCriteria getOrderByCriteria()
    {
        return mOrderByCriteria;
    }
    
    public void setOrderByCriteria(FlexDBOrderByCriteria pOrderByCriteria)
    {
        mOrderByCriteria = pOrderByCriteria;
    }
    
    public void clearQueryCriteria()
    {
        mQueryCriteria = null;
    }

    public void clearOrderByCriteria()
    {
        mOrderByCriteria = null;
    }
    
    public List<T> selectIN(FlexTransaction pTxn, int pAttrIndex, List<Long>pKeys)
    throws SQLException
    {
        final String methodName = "selectIN";
        
        getLogger().logFinerEntering(methodName, new Object[]{pTxn, pAttrIndex, pKeys});

        // Any criteria object set beforehand, even an empty one, is rejected, because the loop
        // below replaces it for each chunk.
        if(mQueryCriteria != null)
        {
            throw new FlexFrameworkException("selectIN can not be called when Criteria is already set.");
        }
        
        List<T> rows = new ArrayList<T>();
        
        // keys are queried in chunks of at most 900 values
        List<List<Long>> splitKeys = FlexDataAccessUtils.splitList(pKeys, 900);
        for(List<Long> keys : splitKeys)
        {
            clearQueryCriteria();
            FlexDBQueryCriteria criteria = createQueryCriteria();
            
            // A single-key chunk uses an equality test instead of IN.
            if(keys.size() == 1)
            {
                criteria.andEqual(pAttrIndex, keys.iterator().next());
            }
            else
            {
                criteria.andIN(pAttrIndex, keys);
            }
            
            FlexQueryStatement<T> stmt = new FlexQueryStatement<T>(pTxn, -1, this);
            stmt.execute();
            
            rows.addAll(stmt.getRows());
        }
        // Leaves the query with no criteria after all chunks finish.
        clearQueryCriteria();
        
        getLogger().logFinerExiting(methodName, rows.size());
        return rows;
    }

	@Override
	public List<FlexDBColumn> getAdditionalColumns() {
		return mAdditionalColumns;
	}
    
}
