package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * This class implements the batching logic required to execute the insertion or update of a list of rows using the batching features of the
 * JDBC Standard.<br/>
 * <br/>
 * Sub-classes can extend this classes execute method and add parameter values to insert as normal. When the number of parameters sets added
 * (each iteration through the loop) reaches the batch size, the current batch set will be executed and batch will be re-used
 */
public abstract class FlexBatchStatement<R extends FlexDBRow<?, R>> extends FlexCRUDStatement<List<R>> {

    private static final String CLZ_NAM = FlexBatchStatement.class.getName();

    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private PreparedStatement mPreparedStatement;

    private final int mBatchSize;

    private int mCurrentBatchCount = 0;

    /**
     * pBatchSize must be non-zero, as it is used as a modulus in execute().
     */
    public FlexBatchStatement(final FlexTransaction pFlexTransaction, final List<R> pRows, final int pBatchSize) {
        super(pFlexTransaction);
        this.mBatchSize = pBatchSize;
        setInputData(pRows);
    }

    /**
     * The statement is prepared once and reused for every row and every batch.
     */
    private PreparedStatement getPreparedStatement() throws SQLException {
        if (mPreparedStatement == null) {
            mPreparedStatement = prepareJdbcStatement();
        }

        return mPreparedStatement;
    }

    /**
     * Subclasses bind one row's parameters here; addBatch is done by the loop in execute().
     */
    protected void execute(R row) throws SQLException {

        PreparedStatement ps = getPreparedStatement();
        bindParameters(ps, row);
    }

    @Override
    public void execute() throws SQLException {
        final String methodName = "execute";
        LOG.logFinerEntering(methodName);

        final List<R> rows = getInputData();

        if (FlexCommonUtils.isNotEmpty(rows)) {
            PreparedStatement ps = null;
            try {
                ps = getPreparedStatement();

                for (final R row : rows) {
                    // Counted before binding, so a batch size of 3 sends batches after rows 3 and
                    // 6 and the remainder afterwards.
                    mCurrentBatchCount++;
                    execute(row);
                    ps.addBatch();
                    // Clearing parameters keeps a value from one row from carrying into the next
                    // if a subclass skips binding it.
                    ps.clearParameters();

                    if (mCurrentBatchCount % mBatchSize == 0) {

                        // Reset the current count so we can start on a new batch.
                        mCurrentBatchCount = 0;
                        ps.executeBatch();
                    }
                }

                // Sends the final partial batch; with 7 rows and size 3 this sends the last row.
                if (mCurrentBatchCount > 0) {
                    ps.executeBatch();
                }

            } catch (final SQLException se) {
                LOG.logInfo(methodName, "Failed to execute {0} with exception {1}", new Object[] { getSQLString(), se.getMessage() });
                onExecuteError(se);
                throw se;
            } finally {
                // Runs on success and failure, and the statement is closed even if the completion
                // hook fails before it.
                onExecuteComplete();
                FlexCommonUtils.closeJDBCResource(ps);
            }
        }

        LOG.logFinerExiting(methodName);
    }
}
