/*
 * Loads user attribute definitions from a CSV file and inserts or updates them in the database.
 * Each row is matched to a stored definition by its FD_USER_ATTR_NAME column. When no stored
 * definition matches, a new row is created. The row's columns are then copied from the CSV cells
 * and saved through the transaction given to the constructor.
 */
package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.security.jdbc.entities.FlxUserAttrDefDBRow;
import jaltenix.core.services.pojo.CSVFile;
import jaltenix.core.services.pojo.CSVRow;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

/**
 * This class performs database operations related to the user attribute definition.
 * 
 *
 */
public class UserAttributeDefDBAccess extends FlexDBAccess {

    private static final String CLZ_NAM = UserAttributeDefDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    /**
     * Log template for each CSV row; {0} is filled with the row being processed.
     */
    private static final String PROCESSING_ROW_0 = "Processing row {0}";

    /**
     * Every lookup and write in this class runs in this transaction, so the caller controls the
     * commit or rollback.
     */
    public UserAttributeDefDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    /**
     * Upload the user attribute defaults given the file containing
     * user attribute defaults
     * 
     * @param pCSVFile
     *            A {@link CSVFile} object with user attribute defaults
     * 
     * @throws SQLException
     *             when a SQL exception occurs
     */
    public void uploadUserAttributeDefaults(CSVFile pCSVFile) throws SQLException {
        final String methodName = "uploadUserAttributeDefaults";
        LOG.logFinerEntering(methodName, pCSVFile);

        // Rows are handled one at a time in file order; a file with no rows changes nothing.
        for (CSVRow csvRow : pCSVFile.getRows()) {
            LOG.logInfo(methodName, UserAttributeDefDBAccess.PROCESSING_ROW_0, csvRow);
            FlxUserAttrDefDBRow userAttrDefRow;
            String userAttributeName = csvRow.getString("FD_USER_ATTR_NAME");
            FlexDBQueryCriteria criteria = FlxUserAttrDefDBRow.getTableDef().createQueryCriteria();
            criteria.andEqual(FlxUserAttrDefDBRow.FDUSERATTRNAME_INDEX, userAttributeName);
            // Looks up the definition by name only; null means no definition with this name exists
            // yet.
            userAttrDefRow = FlxUserAttrDefDBRow.getTableDef().selectOne(getTransaction(),
                    criteria);
            if (userAttrDefRow == null) {
                LOG.logInfo(methodName, "User Attribute Def {0} does not exist. Creating it.", userAttributeName);

                // Only the name is set here; all other columns are filled below on both the create
                // and update paths.
                userAttrDefRow = (FlxUserAttrDefDBRow) FlxUserAttrDefDBRow.getTableDef().createNewRow(getTransaction());
                userAttrDefRow.setFdUserAttrName(csvRow.getString("FD_USER_ATTR_NAME"));
            } else
                LOG.logInfo(methodName, "User Attribute Def {0} already exists updating.", userAttributeName);

            // Each of these columns is overwritten from its CSV cell, so a row updates every
            // listed field and not only the ones that changed.
            userAttrDefRow
                    .setFdUserAttrGroup(csvRow.getString("FD_USER_ATTR_GROUP"));
            userAttrDefRow.setUiAttrName(csvRow.getString("UI_ATTR_NAME"));
            userAttrDefRow.setUiAttrHint(csvRow.getString("UI_ATTR_HINT"));
            userAttrDefRow
                    .setFdUserAttrDatatype(csvRow.getString("FD_USER_ATTR_DATATYPE"));
            userAttrDefRow
                    .setFdUserAttrSubtype(csvRow.getString("FD_USER_ATTR_SUBTYPE"));
            userAttrDefRow.setFdUserAttrValidations(
                    csvRow.getString("FD_USER_ATTR_VALIDATIONS"));
            userAttrDefRow.setFdUserAttrValErrMsg(
                    csvRow.getString("FD_USER_ATTR_VAL_ERR_MSG"));
            userAttrDefRow.setDefaultValue(csvRow.getString("DEFAULT_VALUE"));
            userAttrDefRow.setIsEncrypted(csvRow.getString("IS_ENCRYPTED"));
            userAttrDefRow.setIsVisible(csvRow.getString("IS_VISIBLE"));
            userAttrDefRow.setIsActive(csvRow.getString("IS_ACTIVE"));
            // Saves the row, whether new or fetched, so one call covers both paths.
            userAttrDefRow.insertOrUpdate(getTransaction());
        }
        LOG.logFinerExiting(methodName);
    }
}
