package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.security.jdbc.entities.FlxUserPreferenceDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxUserPreferenceTableDef;
import jaltenix.core.security.pojo.FlxUserPreferenceDataObject;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Used for managing the user preferences.
 *
 */
public class UserPreferenceDBAccess extends FlexDBAccess {
    private static final String CLZ_NAM = UserDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Constructor
     *
     * @param pFlexTransaction FlexTransaction
     */
    public UserPreferenceDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    /**
     * Sets user preference. A new preference will be created if key cannot be found,
     * matching the userid/key/application owner combination. Otherwise, the current row will be updated
     *
     * @param pPojo - requires the following fields set: fdUserPrefKey, applicationOwner.
     *              If userId is not set, the userId from the flex context will be used.
     * @return FlxUserPreferenceDataObject
     * @throws SQLException
     */
    public FlxUserPreferenceDataObject setPreference(FlxUserPreferenceDataObject pPojo) throws SQLException {
        String methodName = "setPreference";
        LOG.logFinerEntering(methodName, pPojo);

        // Validation must run first: it may fill userId from the context, and the lookup below
        // filters on userId. A null pojo, or an empty key or application owner, throws
        // FlexMissingRequiredInputException.
        validateRequiredInputs(pPojo);

        FlxUserPreferenceDataObject pojo = null;
        FlexDBQueryCriteria criteria = FlxUserPreferenceDBRow.getTableDef().createQueryCriteria();
        // The lookup uses the user id on pPojo, which a caller may set to someone other than the
        // context user. The getters below always use the context user.
        criteria.andEqual(FlxUserPreferenceDBRow.USERID_INDEX, pPojo.getUserId());
        criteria.andEqual(FlxUserPreferenceDBRow.APPLICATIONOWNER_INDEX, pPojo.getApplicationOwner());
        criteria.andEqual(FlxUserPreferenceDBRow.FDUSERPREFKEY_INDEX, pPojo.getFdUserPrefKey());

        FlxUserPreferenceDBRow row = FlxUserPreferenceDBRow.getTableDef().selectOne(getTransaction(), criteria);
        // On an existing row only the data type and value are copied; other fields of pPojo are
        // ignored. The data type must be non-null, because its enum name is what gets stored.
        if (row != null) {
            //current row found, update it with new values
            row.setFdUserPrefDatatype(pPojo.getFdUserPrefDataType().name());
            row.setFdUserPrefValue(pPojo.getFdUserPrefValue());
        } else {
            //create the row
            row = (FlxUserPreferenceDBRow) FlxUserPreferenceDBRow.getTableDef().createNewRow(getTransaction());
            row.fromDataObject(pPojo);
        }
        // A single insertOrUpdate call covers both the updated row and the newly created one.
        row.insertOrUpdate(getTransaction());
        // The result is built from the saved row, not from pPojo.
        pojo = row.toDataObject();

        LOG.logFinerExiting(methodName);
        return pojo;
    }

    /**
     * Retrieves all user preferences for the current user.
     *
     * @return List<FlxUserPreferenceDataObject>
     * @throws SQLException
     */
    public List<FlxUserPreferenceDataObject> getUserPreferences() throws SQLException {
        String methodName = "getUserPreferences";
        LOG.logFinerEntering(methodName);

        List<FlxUserPreferenceDataObject> pojoList = new ArrayList<FlxUserPreferenceDataObject>();
        // The user always comes from the context profile; no user id parameter is accepted.
        Long internalUserId = FlexContext.singleton().getUserProfile().getUserInternalId();
        FlexDBQueryCriteria criteria = FlxUserPreferenceDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(FlxUserPreferenceDBRow.USERID_INDEX, internalUserId);
        List<FlxUserPreferenceDBRow> rows = FlxUserPreferenceDBRow.getTableDef().selectAll(getTransaction(), criteria);
        // When no rows match, an empty list is returned, never null.
        if (FlexCommonUtils.isNotEmpty(rows)) {
            for (FlxUserPreferenceDBRow row : rows) {
                pojoList.add(row.toDataObject());
            }
        }
        LOG.logFinerExiting(methodName);
        return pojoList;
    }

    /**
     * Retrieves a user preference by key and application owner.
     *
     * @param pKey
     * @param pApplicationOwner
     * @return FlxUserPreferenceDataObject
     * @throws SQLException
     */
    public FlxUserPreferenceDataObject getUserPreferenceByKey(String pKey, String pApplicationOwner) throws SQLException {
        String methodName = "getUserPreferenceByKey";
        LOG.logFinerEntering(methodName, pKey, pApplicationOwner);

        FlxUserPreferenceDataObject pojo = null;
        // Lookups are limited to the context user, so each user, key and application owner
        // combination yields at most one preference.
        Long internalUserId = FlexContext.singleton().getUserProfile().getUserInternalId();
        FlexDBQueryCriteria criteria = FlxUserPreferenceDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(FlxUserPreferenceDBRow.USERID_INDEX, internalUserId);
        criteria.andEqual(FlxUserPreferenceDBRow.FDUSERPREFKEY_INDEX, pKey);
        criteria.andEqual(FlxUserPreferenceDBRow.APPLICATIONOWNER_INDEX, pApplicationOwner);

        FlxUserPreferenceDBRow row = FlxUserPreferenceDBRow.getTableDef().selectOne(getTransaction(), criteria);
        // When no preference matches, null is returned.
        if (row != null) {
            pojo = row.toDataObject();
        }
        LOG.logFinerExiting(methodName);
        return pojo;
    }

    /**
     * Used to retrieve the user preferences for the current user (i.e.
     * those user preferences containing the user id for the current
     * user in the specified query criteria) matching the specified
     * criteria.
     *
     * @param pQueryCriteria       the query criteria that must be fulfilled
     *                             for the rows to be admitted into the resulting set.
     * @param pOrderByCriteria     the order by criteria used to sort the resulting set.
     * @param pPageInput           the page input optionally specifying a paged subset of
     *                             the resulting set.
     * @return the list of FlxUserPreferenceDataObject instance representing the
     * db rows matching the query and order by criteria, or an empty list if
     * no rows matched the specified criteria.
     * @exception SQLException if an error occurred while querying the
     *                         database.
     * @see jaltenix.core.dataaccess.jdbc.framework.FlexTableDef#selectAll(jaltenix.core.dataaccess.jdbc.FlexTransaction, jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria, jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria, jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput)
     * @see FlxUserPreferenceDBRow#getTableDef()
     */
    public List<FlxUserPreferenceDataObject> getUserPreferencesByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput)
    throws SQLException {
        final String methodName = "getUserPreferencesByQueryAndOrderCriteria";
        LOG.logFinerEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);
        // The context user is always added to the query, so callers cannot read another user's
        // preferences through this method.
        Long internalUserId = FlexContext.singleton().getUserProfile().getUserInternalId();
        // This appends to the caller's criteria object, so reusing that object adds the user
        // condition again.
        pQueryCriteria.andEqual(FlxUserPreferenceDBRow.USERID_INDEX, internalUserId);
        List<FlxUserPreferenceDBRow> rows = FlxUserPreferenceTableDef.singleton().selectAll(getTransaction(), pQueryCriteria, pOrderByCriteria, pPageInput);
        List<FlxUserPreferenceDataObject> pojoList = new ArrayList<FlxUserPreferenceDataObject>();
        for (FlxUserPreferenceDBRow row : rows){
            pojoList.add(row.toDataObject());
        }
        LOG.logFinerExiting(methodName, pojoList);
        return pojoList;
    }

    /**
     * Private helper method for ensuring required input is provided
     *
     * @param pPojo - FlxUserPreferenceDataObject
     * @throws FlexMissingRequiredInputException
     */
    private void validateRequiredInputs(FlxUserPreferenceDataObject pPojo) {
        if (pPojo == null) {
            throw new FlexMissingRequiredInputException("FdUserPreference");
        }
        // A missing user id is filled in on the caller's object itself, so the caller sees the
        // change after the call.
        if (pPojo.getUserId() == null) {
            FlexUserProfile profile = FlexContext.singleton().getUserProfile();
            pPojo.setUserId(profile.getUserInternalId());
        }
        // The key and application owner are checked after the user id is defaulted. Both are part
        // of the lookup that identifies the row.
        if (FlexCommonUtils.isEmpty(pPojo.getFdUserPrefKey())) {
            throw new FlexMissingRequiredInputException("FdUserPrefKey");
        }
        if (FlexCommonUtils.isEmpty(pPojo.getApplicationOwner())) {
            throw new FlexMissingRequiredInputException("ApplicationOwner");
        }
    }
}
