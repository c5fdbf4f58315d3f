/*
 * Reads and writes rows of the DB properties table, where each row holds one key of a named
 * property set with its value and metadata such as sequence, active, encrypted and validation
 * settings. loadDBProperties returns the active keys as a plain map and resolves encrypted values
 * through the secret manager. getByName, create and update work with DbProperties containers,
 * which toDbProperties builds from rows in the order given. createOrUpdateDBPropertiesData brings
 * one property set in line with a CSV file by inserting, updating and deactivating rows. Every
 * statement runs in the FlexTransaction passed to the constructor.
 */
package jaltenix.core.services.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.services.jdbc.entities.DbPropertiesDBRow;
import jaltenix.core.services.pojo.CSVFile;
import jaltenix.core.services.pojo.CSVRow;
import jaltenix.core.services.pojo.DbProperties;
import jaltenix.core.services.pojo.DbPropertiesDataObject;
import jaltenix.core.services.secret.FlexSecretManagerFactory;
import jaltenix.fd.model.integration.credstore.CredentialValue;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBPropertiesDBAccess extends FlexDBAccess {
	
	private static final String CLZ_NAM = DBPropertiesDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public DBPropertiesDBAccess(FlexTransaction pFlexTransaction) {
		super(pFlexTransaction);
	}
	
    /**
     * Only rows of the given name with IS_ACTIVE 'Y' are read, in no set order, so if two active
     * rows share a key the one read last wins in the map.
     */
    public Map<String, String> loadDBProperties(String pDBPropertiesName) throws SQLException, FlexCheckedException {

        String methodName = "loadDBProperties";
        LOG.logFinestEntering(methodName, pDBPropertiesName);

        Map<String, String> result = new HashMap<>();
        FlexDBQueryCriteria criteria = DbPropertiesDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(DbPropertiesDBRow.DBPROPERTIESNAME_INDEX, pDBPropertiesName);
        criteria.andEqual(DbPropertiesDBRow.ISACTIVE_INDEX, "Y");


        List<DbPropertiesDBRow> rows = DbPropertiesDBRow.getTableDef().selectAll(getTransaction(), criteria);
        for (DbPropertiesDBRow row : rows) {
            String key = row.getDbPropertiesKey();
            String value = row.getDbPropertiesValue();
            // An encrypted row with a credential id takes its value from the first entry of that
            // secret. An encrypted row without a credential id keeps the value stored in the
            // table.
            if ("Y".equals(row.getIsEncrypted()) && row.getCredentialId() != null) {
            	 value = (String) ((CredentialValue) FlexSecretManagerFactory.getInstance().getSecret(row.getCredentialId()).getValues().get(0)).getValue();
			}
            result.put(key, value);
        }

        LOG.logFinestExiting(methodName);
        return result;
    }

    /**
     * Reads only active rows of the name, ordered by sequence number, and returns null rather than
     * an empty container when none exist.
     */
    public DbProperties getByName(String pName, Boolean pMaskEncryptedValues) throws SQLException {

        String methodName = "getByName";

        LOG.logFinestEntering(methodName, pName, pMaskEncryptedValues);

        List<DbPropertiesDBRow> propertyRows = readDBRows(pName, true);

        DbProperties result = toDbProperties(pName, propertyRows);

        LOG.logFinestExiting(methodName);

        return result;
    }


    /**
     * Wraps the rows as data objects, in list order, under the given name. An empty list yields
     * null, which the public methods return unchanged.
     */
    private DbProperties toDbProperties(String pName, List<DbPropertiesDBRow> propertyRows) {

        DbProperties result = null;

        if (FlexCommonUtils.isNotEmpty(propertyRows)) {
            result = new DbProperties();
            result.setDbPropertiesName(pName);

            for (DbPropertiesDBRow propertyRow : propertyRows) {

                result.getProperties().add(propertyRow.toDataObject());
            }
        }

        return result;
    }

    /**
     * Rows come back sorted by ascending sequence number. With pCheckForIsActive false, inactive
     * rows are included too, which update relies on to match ids of deactivated rows. A null flag
     * fails when it is unboxed.
     */
    public List<DbPropertiesDBRow> readDBRows(String pName, Boolean pCheckForIsActive) throws SQLException {

        FlexDBQueryCriteria criteria = DbPropertiesDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(DbPropertiesDBRow.DBPROPERTIESNAME_INDEX, pName);
        if (pCheckForIsActive) {
            criteria.andEqual(DbPropertiesDBRow.ISACTIVE_INDEX, "Y");
        }

        FlexDBOrderByCriteria orderCriteria = DbPropertiesDBRow.getTableDef().createOrderByCriteria();
        orderCriteria.ascending(DbPropertiesDBRow.SEQUENCENUMBER_INDEX);

        return DbPropertiesDBRow.getTableDef().selectAll(getTransaction(), criteria, orderCriteria);
    }

    /**
     * Inserts one row per data object in input order and returns the container rebuilt from the
     * inserted rows. An empty property list inserts nothing and returns null.
     */
    public DbProperties create(DbProperties pProperties, Boolean pMaskEncryptedValues) throws SQLException {

        String methodName = "create";

        LOG.logFinestEntering(methodName, pMaskEncryptedValues);

        String name = pProperties.getDbPropertiesName();
        List<DbPropertiesDBRow> propertyRows = new ArrayList<>();

        for (DbPropertiesDataObject dobj : pProperties.getProperties()) {

            //-- create the new row
            DbPropertiesDBRow newRow = DbPropertiesDBRow.getTableDef().createNewRow(getTransaction());
            newRow.fromDataObject(dobj);
            newRow.setDbPropertiesName(name);
            newRow.insert(getTransaction());

            propertyRows.add(newRow);
        }

        DbProperties result = toDbProperties(name, propertyRows);

        LOG.logFinestExiting(methodName);

        return result;
    }

    /**
     * Data objects that carry an id overwrite the matching stored row; those without an id are
     * inserted. The result holds every stored row of the name, active or not and whether or not it
     * was in the input, in sequence order, followed by the new rows in input order.
     */
    public DbProperties update(DbProperties pProperties, Boolean pMaskEncryptedValues) throws SQLException {

        String methodName = "update";

        LOG.logFinestEntering(methodName, pMaskEncryptedValues);

        String name = pProperties.getDbPropertiesName();

        // Inactive rows are read as well, so an input id that points at a deactivated row can
        // still be found.
        List<DbPropertiesDBRow> propertyRows = readDBRows(name, false);
        Map<Long, DbPropertiesDBRow> existingRowsMap = toLongPrimaryKeyMap(propertyRows);

        for (DbPropertiesDataObject dobj : pProperties.getProperties()) {

            if (dobj.getDbPropertiesId() != null) {
                // The id must belong to a row of this same name. Otherwise the lookup yields null
                // and fromDataObject throws NullPointerException.
                DbPropertiesDBRow existingRow = existingRowsMap.get(dobj.getDbPropertiesId());
                existingRow.fromDataObject(dobj);
                existingRow.setDbPropertiesName(name);
                existingRow.update(getTransaction(), existingRow.isValueChanged());

            } else {
                //create the new row
                DbPropertiesDBRow newRow = DbPropertiesDBRow.getTableDef().createNewRow(getTransaction());
                // As in create, the container name is forced onto the new row, whatever name the
                // data object holds.
                newRow.fromDataObject(dobj);
                newRow.setDbPropertiesName(name);
                newRow.insert(getTransaction());
                propertyRows.add(newRow);
                existingRowsMap.put(newRow.getDbPropertiesId(), newRow);
            }
        }

        DbProperties result = toDbProperties(name, propertyRows);

        LOG.logFinestExiting(methodName);
        return result;
    }

    /**
     * Returns a list holding the set's name once. For example, with stored keys A, B and C and a
     * file listing A and D, A is updated, D is inserted, and B and C are set inactive.
     */
    public List<String> createOrUpdateDBPropertiesData(CSVFile pCSVFile) throws SQLException {

        String methodName = "createOrUpdateDBPropertiesData";

        LOG.logFinestEntering(methodName, pCSVFile);

        List<String> propertyNames = new ArrayList<>();

        // The set name comes from the first CSV row only, so every row is treated as part of that
        // set whatever its own DB_PROPERTIES_NAME says. An empty file fails here on get(0).
        String dbPropertiesName = pCSVFile.getRows().get(0).getString("DB_PROPERTIES_NAME");

        Map<String, DbPropertiesDBRow> existingRowsMap = new HashMap<>();

        //LOOKUP all rows for dbPropertiesName and cache it
        FlexDBQueryCriteria criteria = DbPropertiesDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(DbPropertiesDBRow.DBPROPERTIESNAME_INDEX, dbPropertiesName);

        // All rows of the name are cached by key whatever their IS_ACTIVE. A deactivated key
        // listed in the file is therefore reused and takes its IS_ACTIVE from the file instead of
        // being inserted again. If two stored rows share a key, only the last one read stays in
        // the map.
        List<DbPropertiesDBRow> allRows = DbPropertiesDBRow.getTableDef().selectAll(getTransaction(), criteria);
        for (DbPropertiesDBRow row : allRows) {
            existingRowsMap.put(row.getDbPropertiesKey(), row);
        }

        for (CSVRow csvRow : pCSVFile.getRows()) {

            LOG.logFiner(methodName, "Processing row {0}", csvRow);

            if (!propertyNames.contains(dbPropertiesName)) {
                propertyNames.add(dbPropertiesName);
            }

            String propertyKey = csvRow.getString("DB_PROPERTIES_KEY");
            boolean createOnly = csvRow.getBoolean("CREATE_ONLY");

            // Removing instead of getting leaves in the map the stored keys the file does not
            // mention, which the final loop deactivates. A key repeated in the file finds nothing
            // the second time and is inserted as a new row.
            DbPropertiesDBRow dbRow = existingRowsMap.remove(propertyKey);
            if (dbRow == null) {
                LOG.logInfo(methodName, "DB Property row does not exist for {0}- {1}, create it.", dbPropertiesName, propertyKey);
                dbRow = DbPropertiesDBRow.getTableDef().createNewRow(getTransaction());
                dbRow.setDbPropertiesName(dbPropertiesName);
                dbRow.setDbPropertiesKey(propertyKey);
            }

            LOG.logInfo(methodName, "Setting other values for DB Properties row {0}- {1}.", dbPropertiesName, propertyKey);

            // Metadata columns are overwritten from the file for new and existing rows alike;
            // CREATE_ONLY protects only the value.
            dbRow.setSequenceNumber(csvRow.getInteger("SEQUENCE_NUMBER"));

            dbRow.setDescription(csvRow.getString("DESCRIPTION"));
            dbRow.setIsActive(csvRow.getString("IS_ACTIVE"));
            dbRow.setIsRequired(csvRow.getString("IS_REQUIRED"));
            dbRow.setIsEncrypted(csvRow.getString("IS_ENCRYPTED"));
            dbRow.setDataType(csvRow.getString("DATA_TYPE"));

            dbRow.setValidationScript(csvRow.getString("VALIDATION_SCRIPT"));
            dbRow.setValidationMessage(csvRow.getString("VALIDATION_MESSAGE"));

            dbRow.setMinValue(csvRow.getLong("MIN_VALUE"));
            dbRow.setMaxValue(csvRow.getLong("MAX_VALUE"));

            dbRow.setDisplayRows(csvRow.getInteger("DISPLAY_ROWS"));
            dbRow.setDisplayColumns(csvRow.getInteger("DISPLAY_COLUMNS"));

            dbRow.setListData(csvRow.getString("LIST_DATA"));
            dbRow.setDisplayName(csvRow.getString("DISPLAY_NAME"));

            String value = csvRow.getString("PROPERTY_VALUE");
            // encrypted values are never written to the log
            String loggedValue = "Y".equals(dbRow.getIsEncrypted()) ? "****" : value;
            if (dbRow.isNew()) {
                LOG.logFiner(methodName, "Setting property value {0} for DB Properties row {1}- {2}.", loggedValue, dbPropertiesName, propertyKey);

                // IS_ENCRYPTED was just taken from the file, so when the file marks a row
                // encrypted, no value from the file is written, on insert or on update.
                if (!"Y".equals(dbRow.getIsEncrypted())) {
                    dbRow.setDbPropertiesValue(value);
                }

                dbRow.insert(getTransaction());

            } else {

                // CREATE_ONLY keeps the stored value of an existing row, but the update below
                // still saves the metadata set above.
                if (createOnly == false) {
                    LOG.logFiner(methodName, "Setting property value {0} for DB Properties row {1}- {2}.", loggedValue, dbPropertiesName, propertyKey);

                    if (!"Y".equals(dbRow.getIsEncrypted())) {
                        dbRow.setDbPropertiesValue(value);
                    }
                } else {
                    LOG.logFiner(methodName, "Skipping update for DB Properties value {0}- {1}, as this is CreateOnly row.", dbPropertiesName, propertyKey);
                }

                dbRow.update(getTransaction());

                LOG.logFiner(methodName, "DB Properties row already exists for {0}- {1}, check if we can update it.", dbPropertiesName, propertyKey);
            }

            LOG.logFiner(methodName, "Processed CSV row for {0}- {1}.", dbPropertiesName, propertyKey);

        }

        // The rows left here are stored keys missing from the file. They are kept but set
        // inactive, not deleted.
        for (DbPropertiesDBRow dbRow : existingRowsMap.values()) {
            LOG.logInfo(methodName, "Inactivate property key {0} - {1} as it is not part of input CSV file", dbRow.getDbPropertiesName(), dbRow.getDbPropertiesKey());
            dbRow.setIsActive("N");
            dbRow.update(getTransaction());

        }

        LOG.logFinestExiting(methodName, propertyNames);

        return propertyNames;
    }
   
    
}
