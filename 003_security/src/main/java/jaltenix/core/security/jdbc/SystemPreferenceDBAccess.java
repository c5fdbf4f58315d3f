package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.security.jdbc.entities.FlxSystemPreferenceDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxSystemPreferenceTableDef;
import jaltenix.core.security.pojo.FlxSystemPreferenceDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DB access methods for FlxSystemPreferences
 *
 */
public class SystemPreferenceDBAccess
    extends FlexDBAccess
{

    private static final FlexLogger LOG = FlexLogger.getLogger(SystemPreferenceDBAccess.class.getName());

    /**
     * Constructor
     *
     * @param pTxn
     *     Txn
     */
    public SystemPreferenceDBAccess(FlexTransaction pTxn)
    {

        super(pTxn);
    }

    /**
     * Set a system preference key/value pair
     *
     * @param pPojo
     *     System preference key/value pair
     * @return The set key/value pair
     * @throws SQLException
     */
    public FlxSystemPreferenceDataObject setSystemPreference(FlxSystemPreferenceDataObject pPojo)
        throws SQLException
    {

        LOG.logFinerEntering("setSystemPreference", pPojo);

        // Confirm required inputs are set and valid
        validateRequiredInputs(pPojo);

        FlxSystemPreferenceDataObject pojo = null;

        // Query for an existing row to update.
        FlexDBQueryCriteria criteria = FlxSystemPreferenceDBRow.getTableDef().createQueryCriteria();
        // Owner plus key identifies one preference, so this is an upsert keyed on that pair.
        criteria.andEqual(FlxSystemPreferenceDBRow.APPLICATIONOWNER_INDEX, pPojo.getApplicationOwner());
        criteria.andEqual(FlxSystemPreferenceDBRow.PREFERENCEKEY_INDEX, pPojo.getPreferenceKey());

        FlxSystemPreferenceDBRow row = FlxSystemPreferenceDBRow.getTableDef().selectOne(getTransaction(), criteria);

        if (row != null)
        {
            // Row exists, update value and type
            row.setPreferenceDatatype(pPojo.getPreferenceDataType().name());
            row.setPreferenceValue(pPojo.getPreferenceValue());
        }
        else
        {
            // Insert new row with the provided info
            row = FlxSystemPreferenceDBRow.getTableDef().createNewRow(getTransaction());
            // A new row takes every field from the pojo, unlike the update path, which copies only
            // two.
            row.fromDataObject(pPojo);
        }

        // One call serves both paths, updating the row found above or inserting the new one.
        row.insertOrUpdate(getTransaction());

        // Set the return pojo
        pojo = row.toDataObject();

        LOG.logFinerExiting("setSystemPreference", pojo);

        return pojo;
    }

    /**
     * Validates the input arguments
     *
     * @param pPojo
     *     System preference key/value pair
     */
    private void validateRequiredInputs(FlxSystemPreferenceDataObject pPojo)
    {
        // Throw an exception if pojo is null
        if (pPojo == null)
        {
            // The message argument names the missing item.
            throw new FlexMissingRequiredInputException("FlxSystemPreference");
        }
        // Throw an exception if applicationOwner is empty
        if (FlexCommonUtils.isEmpty(pPojo.getApplicationOwner()))
        {
            throw new FlexMissingRequiredInputException("Application Owner");
        }
        // throw an exception if preferenceKey is empty
        if (FlexCommonUtils.isEmpty(pPojo.getPreferenceKey()))
        {
            throw new FlexMissingRequiredInputException("Preference Key");
        }

    }

    /**
     * Gets all system property rows for an app
     *
     * @param pApplicationOwner
     *     App to fetch properties for
     * @return List of system preference pojos
     * @throws SQLException
     */
    public List<FlxSystemPreferenceDataObject> getSystemPreferencesByApplication(String pApplicationOwner)
        throws SQLException
    {

        LOG.logFinerEntering("getSystemPreferencesByApplication", pApplicationOwner);

        List<FlxSystemPreferenceDataObject> pojoList = new ArrayList<>();

        // Create query criteria
        FlexDBQueryCriteria criteria = FlxSystemPreferenceDBRow.getTableDef().createQueryCriteria();
        // Add equality criteria on applicationOwner
        criteria.andEqual(FlxSystemPreferenceDBRow.APPLICATIONOWNER_INDEX, pApplicationOwner);

        List<FlxSystemPreferenceDBRow> rows = FlxSystemPreferenceDBRow.getTableDef().selectAll(getTransaction(),
            criteria);

        // No rows gives an empty list, never null.
        if (FlexCommonUtils.isNotEmpty(rows))
        {

            for (FlxSystemPreferenceDBRow row : rows)
            {
                pojoList.add(row.toDataObject());
            }
        }

        LOG.logFinerExiting("getSystemPreferencesByApplication", pojoList);

        return pojoList;
    }

    /**
     * Gets a key/value pair for a particular application
     *
     * @param pKey
     *     Preferences key to fetch
     * @param pApplicationOwner
     *     App to fetch properties for
     * @return A key/value pair
     * @throws SQLException
     */
    public FlxSystemPreferenceDataObject getSystemPreferenceByKey(String pKey, String pApplicationOwner)
        throws SQLException
    {

        LOG.logFinerEntering("getSystemPreferenceByKey", pKey, pApplicationOwner);

        FlxSystemPreferenceDataObject pojo = null;

        // Create query criteria
        FlexDBQueryCriteria criteria = FlxSystemPreferenceDBRow.getTableDef().createQueryCriteria();
        // Add equality criteria on preferenceKey and applicationOwner
        criteria.andEqual(FlxSystemPreferenceDBRow.PREFERENCEKEY_INDEX, pKey);
        criteria.andEqual(FlxSystemPreferenceDBRow.APPLICATIONOWNER_INDEX, pApplicationOwner);
        // Fetch the row
        FlxSystemPreferenceDBRow row = FlxSystemPreferenceDBRow.getTableDef().selectOne(getTransaction(), criteria);
        // Unpack the DB row
        if (row != null)
        {
            // Null is returned when no preference exists for this key and owner.
            pojo = row.toDataObject();
        }

        LOG.logFinerExiting("getSystemPreferenceByKey", pojo);

        return pojo;
    }

    /**
     * Retrieves all the System Preferences based on search and order criteria
     *
     * @param pQueryCriteria
     *     search criteria
     * @param pOrderByCriteria
     *     sort order
     * @param pPageInput
     *     indicates page number and page size. Pass null to get all results
     * @return list of system preferences
     * @throws SQLException
     */
    public List<FlxSystemPreferenceDataObject> getSystemPreferencesByQueryAndOrderCriteria(
        FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput)
        throws SQLException
    {

        LOG.logFinerEntering("getSystemPreferencesByQueryAndOrderCriteria", pQueryCriteria, pOrderByCriteria,
            pPageInput);

        // The caller's criteria and ordering are used as they are. A null page input returns every
        // matching row.
        List<FlxSystemPreferenceDBRow> rows = FlxSystemPreferenceTableDef.singleton().selectAll(getTransaction(),
            pQueryCriteria, pOrderByCriteria, pPageInput);

        List<FlxSystemPreferenceDataObject> pojoList = new ArrayList<>();

        for (FlxSystemPreferenceDBRow row : rows)
        {
            FlxSystemPreferenceDataObject pojo = row.toDataObject();
            pojoList.add(pojo);
        }

        LOG.logFinerExiting("getSystemPreferencesByQueryAndOrderCriteria", pojoList);

        return pojoList;
    }

}
