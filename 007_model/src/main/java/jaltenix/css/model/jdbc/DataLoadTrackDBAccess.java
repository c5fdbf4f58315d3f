/*
 * Tracks which data files have been loaded by keeping one row per file name, together with a
 * content hash, in the transaction passed to the constructor. Callers can read a file's row
 * directly. They can also call checkAndCreateDataLoadCompleteTracker, which reports whether the
 * same file and hash were already recorded and inserts or refreshes the row in the same step. A
 * third method runs a caller-built insert or update SQL string in that same transaction.
 */
package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDMLStringStatement;
import jaltenix.css.model.jdbc.entities.DataLoadTrackDBRow;
import jaltenix.css.model.jdbc.generated.entities.DataLoadTrackTableDef;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.List;

public class DataLoadTrackDBAccess extends AbstractCSSDBAccess {

    private static final String CLZ_NAM = DataLoadTrackDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public DataLoadTrackDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    public DataLoadTrackDBRow getDataLoadTrackDBRow(String pFileName) throws SQLException {
        final String methodName = "getDataLoadTrackDBRow";

        LOG.logFinerEntering(methodName, pFileName);

        FlexDBQueryCriteria criteria = DataLoadTrackTableDef.singleton().createQueryCriteria();
        // Filters on the file name column only, so the hash plays no part in this lookup;
        // selectOne's result is cast to the track row type.
        criteria.andEqual(DataLoadTrackDBRow.FILENAME_INDEX, pFileName);
        DataLoadTrackDBRow dataLoadRow = (DataLoadTrackDBRow) DataLoadTrackTableDef.singleton().selectOne(getTransaction(), criteria);

        LOG.logFinerExiting(methodName);

        return dataLoadRow;
    }

    public boolean checkAndCreateDataLoadCompleteTracker(String pFileName, String pHash) throws SQLException {
        final String methodName = "checkAndCreateDataLoadCompleteTracker";

        LOG.logFinerEntering(methodName, pFileName, pHash);

        // Check for existing data load record
        FlexDBQueryCriteria criteria = DataLoadTrackTableDef.singleton().createQueryCriteria();
        criteria.andEqual(DataLoadTrackDBRow.FILENAME_INDEX, pFileName);

        // Only the first returned row is used; an empty list means this file name has never been
        // tracked.
        List<DataLoadTrackDBRow> rows = DataLoadTrackTableDef.singleton().selectAll(getTransaction(), criteria, 1);
        DataLoadTrackDBRow dataLoadRow = null;
        if (!rows.isEmpty()) {
            dataLoadRow = rows.get(0);
        }

        boolean alreadyLoaded = false;

        // Three outcomes feed the return value. With no row, a new one is inserted and false is
        // returned. With an equal hash, true is returned and nothing is written. With a different
        // hash (for example a1 stored, b2 passed), the hash is overwritten with b2 and false is
        // returned, so the caller loads the file again.
        if (dataLoadRow == null) {
            // Create new record for file
            DataLoadTrackDBRow row = (DataLoadTrackDBRow) DataLoadTrackDBRow.getTableDef().createNewRow(getTransaction());
            row.setFileName(pFileName);
            row.setHash(pHash);
            row.insert(getTransaction());
        } else {
            // If hash has changed, update record for file
            if (FlexCommonUtils.areEqual(dataLoadRow.getHash(), pHash)) {
                LOG.logInfo(methodName, "File {0} with hash {1} is already loaded.", pFileName, pHash);
                alreadyLoaded = true;
            } else {
                LOG.logInfo(methodName, "File {0} with hash {1} will be loaded.", pFileName, pHash);
                dataLoadRow.setHash(pHash);
                dataLoadRow.update(getTransaction());
            }
        }

        LOG.logFinerExiting(methodName, alreadyLoaded);

        return alreadyLoaded;
    }

    public void executeInsertOrUpdateStatement(String pSQL) throws SQLException {
        final String methodName = "executeInsertOrUpdateStatement";

        LOG.logFinerEntering(methodName, pSQL);

        // The statement text runs exactly as given within the current transaction; the method
        // returns nothing, so no row count reaches the caller.
        FlexDMLStringStatement stmt = new FlexDMLStringStatement(getTransaction(), pSQL);
        stmt.execute();

        LOG.logFinerExiting(methodName);
    }
}
