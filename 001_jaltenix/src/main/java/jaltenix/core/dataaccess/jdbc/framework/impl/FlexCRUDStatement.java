package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.proxies.FlexOraclePreparedStatementProxy;
import jaltenix.core.dataaccess.jdbc.framework.proxies.FlexPreparedStatementProxy;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OraclePreparedStatement;

/**
 * Base for one JDBC statement run against the connection held by a transaction: subclasses supply
 * the SQL and bind and read hooks, and execute() drives prepare, bind, run, read and close.
 */
public abstract class FlexCRUDStatement <IN> {

  private static final String    CLZ_NAM                    = FlexCRUDStatement.class.getName();
  private static final FlexLogger LOG                        = FlexLogger.getLogger(CLZ_NAM);

  private static Field sConnectionField = null;
  
  protected FlexTransaction mTransaction;
  protected Connection mConnection;
  private FlexPageInput mPageInput = null;
  private final int mRangeSize;     // How many results this statement should return
  private int mOffset = -1;
  private IN mInputData;
  private String mSQLString;
  private boolean mIsSelect;
  private int mRowsAffected;
  private Integer mFetchSizeOverride;

  public FlexCRUDStatement(final FlexTransaction pTxn) {
    this(pTxn, -1);
  }

  public FlexCRUDStatement(final FlexTransaction pTxn, final int pRangeSize) {
    mTransaction = pTxn;
    mConnection = getConnection(pTxn);
    mRangeSize = pRangeSize;
  }

  public FlexCRUDStatement(final FlexTransaction pTxn, final FlexPageInput pPageInput) {
    mTransaction = pTxn;
    mConnection = getConnection(pTxn);
    mPageInput = pPageInput;
    if (mPageInput == null) {
      mPageInput = new FlexPageInput();
    }
    mRangeSize = mPageInput.getLimit();

    // When the database cannot page in SQL, the offset is kept here and execute() skips that many
    // rows client-side; otherwise mOffset stays -1 and the SQL itself pages.
    if (!FlexDeployDatabaseType.singleton().isPaginationSupported()) {
      mOffset = mPageInput.getOffset();
    }
  }

  /**
   * Reads the transaction's private connection field by reflection. The Field is cached in a
   * static after the first lookup, and renaming that field breaks every statement at construction.
   */
  public static Field getConnectionField() throws Exception {
    if (sConnectionField == null) {
      final Field f = FlexTransaction.class.getDeclaredField("mConnection");
      f.setAccessible(true);
      sConnectionField = f;
    }
    return sConnectionField;
  }

  private Connection getConnection(final FlexTransaction pTxn) {
    try {
      final Field f = getConnectionField();
      return (Connection) f.get(pTxn);
    } catch (final Exception e) {
      // Any reflection failure, including a missing field, surfaces as FCDA-99001 from the
      // constructor.
      throw new FlexAPIException(e, "FCDA-99001");
    }
  }

  protected Connection getConnection() {
    return mConnection;
  }

  public int getRowsAffected() {
    return mRowsAffected;
  }

  public void setInputData(final IN pInputData) {
    mInputData = pInputData;
  }

  public IN getInputData() {
    return mInputData;
  }

  public int getRangeSize() {
    return mRangeSize;
  }

  public FlexPageInput getPageInput(){
    return mPageInput;
  }

  protected PreparedStatement prepareJdbcStatement() throws SQLException {
    final PreparedStatement ps = mConnection.prepareStatement(getSQLString());
    PreparedStatement wrapped = null;
    // The logging proxy is only built when finest logging is on, so normal runs use the driver's
    // statement directly.
    if (LOG.isFinest()) {
      if (FlexDeployDatabaseType.singleton().isOracle()) {
        final FlexOraclePreparedStatementProxy handler = new FlexOraclePreparedStatementProxy(ps, getSQLString());
        // On Oracle the proxy exposes OraclePreparedStatement so that callers casting to the
        // Oracle type keep working.
        wrapped = (PreparedStatement) Proxy.newProxyInstance(handler.getClass().getClassLoader(), new Class[] {OraclePreparedStatement.class}, handler);
      } else {
        final FlexPreparedStatementProxy handler = new FlexPreparedStatementProxy(ps, getSQLString());
        wrapped = (PreparedStatement) Proxy.newProxyInstance(handler.getClass().getClassLoader(), new Class[] {PreparedStatement.class}, handler);
      }
    } else {
      wrapped = ps;
    }
    return wrapped;
  }

  protected abstract String buildSQLString();

  public String getSQLString() {
    // The SQL is built once and cached, and mIsSelect is only set here, so isSelect() must call
    // this first.
    if (mSQLString == null) {
      mSQLString = buildSQLString();
      mIsSelect = (mSQLString != null && mSQLString.toUpperCase().trim().startsWith("SELECT"));
    }
    return mSQLString;
  }

  public void setFetchSizeOverride(final Integer pFetchSizeOverride) {
    mFetchSizeOverride = pFetchSizeOverride;
  }

  /**
   * An explicit override wins. Otherwise the range size is used when it is 1 to 500, and 500 in
   * every other case; for example, a range of 20 gives 20 and a range of 2000 or -1 gives 500.
   */
  protected int getFetchSize() {
    if (mFetchSizeOverride != null) {
        return mFetchSizeOverride;
    }
    if (mRangeSize > 0 && mRangeSize <= 500) {
      return mRangeSize;
    }
    return 500;
  }

  protected boolean isSelect() {
    getSQLString(); // Build string which will populate mIsSelect flag
    // Query statements count as selects even when their SQL does not start with SELECT.
    return mIsSelect || this instanceof FlexQueryStatement;
  }

  public void execute() throws SQLException {
    final String methodName = "execute";

    LOG.logFinerEntering(methodName);
    PreparedStatement ps = null;
    ResultSet rs = null;
    FlexJdbcTimer timer = null;

    if(isSelect()){
        timer = new FlexJdbcTimer(LOG, "Query and Fetch Results");
    }else{
        timer = new FlexJdbcTimer(LOG, "DML Execution");
    }
    try {
      timer.start();
      timer.setSqlString(getSQLString());
      ps = prepareJdbcStatement();
      bindParameters(ps, mInputData);
      if (isSelect()) {
        ps.setFetchSize(getFetchSize());
        rs = ps.executeQuery();
        int rowCounter = 0;
        while (rs.next())
        {
          // Client-side paging: rows before the offset are skipped without being passed to
          // readResults.
          if (mOffset != -1 && rowCounter < mOffset) {
            rowCounter++;
            continue;
          }

          // A non-zero return from readResults stops the loop after this row.
          final int read = readResults(rs);
          rowCounter++;

          // Stop processing now if we've reached the range size or the statement asked to stop
          if (mRangeSize > 0 && (( mOffset != - 1 && rowCounter >= mRangeSize + mOffset) || 
                                 ( mOffset == -1 && rowCounter >= mRangeSize)) ||
              read != 0)
          {
            break;
          }
        }
      } else {
        mRowsAffected = ps.executeUpdate();
        LOG.logFinest(methodName, "Rows affected {0}", mRowsAffected);
      }
    } catch (final SQLException se) {
      // The error hook runs before the exception is rethrown, and the finally block still stops
      // the timer and closes the resources.
      LOG.logInfo(methodName, "Failed to execute {0} with exception {1}", mSQLString, se.getMessage());
      onExecuteError(se);
      throw se;
    } finally {
      timer.stop();
      // onExecuteComplete runs on both success and failure, before the result set and statement
      // are closed.
      onExecuteComplete();
      FlexCommonUtils.closeJDBCResource(rs);
      FlexCommonUtils.closeJDBCResource(ps);
    }
    LOG.logFinerExiting(methodName);
  }

  protected void onExecuteComplete() {
  }

  protected void onExecuteError(final Throwable t) {
  }

  /**
   *  Method to wire up the column values found within pData to the prepared statement.<br>
   *  The values are set in the order in which they were added and the first index is 1.
   * 
   *  The 'pData' object value is the value passed in to the statement constructor and represents the data used to bind parameters.<br>
   *  For instance, if the statement was created with a List&lt;FlexEmployee&gt;, then pData will be 1 FlexEmployee object. This
   *  method will bind all the values of the FlexEmployee to the list of parameters accordingly. 
   */
  protected void bindParameters(final PreparedStatement pPreparedStatement, final Object pData) throws SQLException {
    // Implemented by the statement
  }

  
  /*
   * Method to gather up all of the results from the Result set and manipulate them as necessary
   */
  protected int readResults(final ResultSet pResultSet) throws SQLException {
    // Implemented by the statement
    // returning a 0: this will tell framework to continue processing all records
    // Returning anything else: this will tell framework to stop processing anymore records
    return 0;
  }

    protected String getPageCriteriaAsString(final FlexPageInput pPageInput) {

        // Returns an empty string when there is no page input, when paging is not supported, or
        // for any other database type, so callers can append the result as is.
        if (pPageInput != null && FlexDeployDatabaseType.singleton().isPaginationSupported()) {
            if (FlexDeployDatabaseType.singleton().isOracle()) {
                return "OFFSET " + pPageInput.getOffset() + " ROWS FETCH NEXT " + pPageInput.getLimit() + " ROWS ONLY";
            } else if (FlexDeployDatabaseType.singleton().isPostgres()) {
                return "LIMIT " + pPageInput.getLimit() + " OFFSET " + pPageInput.getOffset();
            } else if (FlexDeployDatabaseType.singleton().isMySQL()) {
              // In MySQL LIMIT takes the offset first, then the row count.
              return "LIMIT " + pPageInput.getOffset() + "," + pPageInput.getLimit();
            }
        }

        return "";
    }
}
