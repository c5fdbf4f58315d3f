/*
 * Stores an execution's plugin log entries and streams them back as a text entry of a zip. persist
 * turns data objects into new rows, skipping entries with an empty message, and inserts them in
 * batches within the given transaction. writeExecutionLogsToZip opens a zip entry, runs a query
 * filtered by execution id and ordered by log id, and writes each row's formatted line into the
 * entry as the collector receives it, so no list of rows is built.
 */
package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexSelectPartialStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.RowsCollector;
import jaltenix.css.model.jdbc.entities.ExecutionLogsDBRow;
import jaltenix.css.model.pojo.ExecutionLogsDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * DB Access implementation for ExecutionLogs Object.
 */
public class ExecutionLogsDBAccess extends FlexCrudDBAccess<ExecutionLogsDataObject, ExecutionLogsDBRow, Long> {
    private static final String CLZ_NAM = ExecutionLogsDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    //------------------------------------------------------------------------
    // CONSTRUCTORS
    //------------------------------------------------------------------------

    public ExecutionLogsDBAccess(FlexTransaction pFlexTransaction) {
        // All queries and inserts of this instance run in this transaction.
        super(pFlexTransaction);
    }

    //------------------------------------------------------------------------
    // PROTECTED METHODS
    //------------------------------------------------------------------------

    @Override
    protected FlexDBTable<ExecutionLogsDBRow> getTableDef() {
        return ExecutionLogsDBRow.getTableDef();
    }

    /**
     * Rows are identified by the execution logs id, which is also the sort key when logs are
     * written out.
     */
    @Override
    protected Long getId(ExecutionLogsDataObject pDataObject) {
        return pDataObject.getExecutionLogsId();
    }

    @Override
    protected int getPrimaryKeyAttributeIndex() {
        return ExecutionLogsDBRow.EXECUTIONLOGSID_INDEX;
    }

    //------------------------------------------------------------------------
    // PUBLIC METHODS
    //------------------------------------------------------------------------

    /**
     * Persists all logs in the list that have a non-empty message.
     */
    public void persist(List<ExecutionLogsDataObject> pLogs) throws SQLException {
        final String methodName ="persist";
        LOG.logFinerEntering(methodName, new Object[]{pLogs});
        List<ExecutionLogsDBRow> rows = new ArrayList<>();
        for(ExecutionLogsDataObject log : pLogs) {
            // Entries whose message is empty are dropped, so a list made only of such entries
            // inserts nothing.
            if(FlexCommonUtils.isNotEmpty(log.getMessage())) {
                ExecutionLogsDBRow newRow = ExecutionLogsDBRow.getTableDef().createNewRow(getTransaction());
                newRow.fromDataObject(log);
                rows.add(newRow);
            }
        }
        // Skips the batch insert entirely when nothing passed the filter, including when pLogs is
        // empty.
        if(!rows.isEmpty()){
            batchInsert(rows, 500);
        }
        LOG.logFinerExiting(methodName);
    }

    public void writeExecutionLogsToZip(final ZipOutputStream pZipOutputStream, Long pExecutionId) throws java.io.IOException, SQLException {
        LOG.logInfoEntering("writeExecutionLogsToZip");

        // The entry is opened before the query runs so that lines can be written straight into it;
        // an execution with no logs still produces an empty PluginLogs file.
        ZipEntry entry = new ZipEntry("PluginLogs-"+ pExecutionId +".txt");
        pZipOutputStream.putNextEntry(entry);

        FlexDBQueryCriteria criteria = ExecutionLogsDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(ExecutionLogsDBRow.EXECUTIONID_INDEX, pExecutionId);

        FlexDBOrderByCriteria orderBy = ExecutionLogsDBRow.getTableDef().createOrderByCriteria();
        orderBy.ascending(ExecutionLogsDBRow.EXECUTIONLOGSID_INDEX);

        // The collector writes each row as it arrives. Because add cannot throw a checked
        // IOException, write failures are rethrown as FlexAPIException.
        RowsCollector<ExecutionLogsDBRow> rc = new RowsCollector<ExecutionLogsDBRow>() {
            @Override
            public int add(ExecutionLogsDBRow pRow) {
                try {
                    // Encoded with the platform default charset by String.getBytes().
                    pZipOutputStream.write(pRow.toFormattedLogLine().getBytes());
                }
                catch(IOException e){
                    throw new FlexAPIException("Unable to write logs to output stream.", new Object[]{e});
                }
                return 0;
            }
        };

        FlexSelectPartialStatement<ExecutionLogsDBRow> stmt = new FlexSelectPartialStatement<>(getTransaction(), ExecutionLogsDBRow.getTableDef(), -1);
        // Only the date, thread number, level, class-and-method and message columns are fetched
        // for each row.
        stmt.select(ExecutionLogsDBRow.MESSAGEDATE_NAME);
        stmt.select(ExecutionLogsDBRow.THREADNUMBER_NAME);
        stmt.select(ExecutionLogsDBRow.LOGLEVEL_NAME);
        stmt.select(ExecutionLogsDBRow.CLASSANDMETHOD_NAME);
        stmt.select(ExecutionLogsDBRow.MESSAGE_NAME);
        stmt.setQueryCriteria(criteria);
        stmt.setOrderByCriteria(orderBy);
        stmt.setRowsCollector(rc);

        stmt.execute();
        // The entry is closed only after every row has been written; if the query or a write
        // throws, this line is not reached.
        pZipOutputStream.closeEntry();
        LOG.logInfoExiting("writeExecutionLogsToZip");
    }


}
