package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.security.jdbc.entities.UserFavoriteDBRow;
import jaltenix.core.security.jdbc.generated.entities.UserFavoriteTableDef;
import jaltenix.core.security.pojo.UserFavoriteDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.List;

/**
 * Used for managing the users favorites.
 *
 */
public class UserFavoriteDBAccess extends FlexDBAccess {

    private static final String CLZ_NAM = UserFavoriteDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Constructor
     *
     * @param pFlexTransaction FlexTransaction
     */
    public UserFavoriteDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    /**
     * Creates a User Favorite.
     *
     * @param pPojo populated UserFavoriteDataObject
     * @return resulting UserFavoriteDataObject
     * @exception SQLException Thrown if error occurs
     * @exception FlexMissingRequiredInputException Thrown if required inputs not supplied
     */
    public UserFavoriteDataObject createUserFavorite(UserFavoriteDataObject pPojo) throws SQLException {
        String methodName = "createUserFavorite";
        LOG.logFinerEntering(methodName, pPojo);
        if(pPojo == null) {
            throw new FlexMissingRequiredInputException("UserFavorite");
        }

        // The duplicate check matches the object type and object id; the helper adds the current
        // user, so each user holds at most one favorite per type and id.
        FlexDBQueryCriteria crit = UserFavoriteTableDef.singleton().createQueryCriteria();
        if(isNotEmpty(pPojo.getObjectType())) {
            crit.andEqual(UserFavoriteDBRow.OBJECTTYPE_INDEX, pPojo.getObjectType());
        } else {
            // An empty or null object type matches rows whose type is blank, so untyped favorites
            // are deduplicated as well.
            crit.andIsBlank(UserFavoriteDBRow.OBJECTTYPE_INDEX);
        }
        crit.andEqual(UserFavoriteDBRow.OBJECTID_INDEX, pPojo.getObjectId());

        // Null order and page inputs return every match; the helper also appends the current-user
        // condition to crit.
        List<UserFavoriteDataObject> pojos = getUserFavoritesByQueryAndOrderCriteria(crit, null, null);
        UserFavoriteDataObject pojo = null;
        // A row is inserted only when no match exists. Otherwise the first stored favorite is
        // returned unchanged, and the other fields of pPojo are not saved.
        if(pojos.size() < 1) {
            // The owner is always the current user, replacing any user id in pPojo, so the new row
            // matches the user filter of the duplicate check.
            pPojo.setUserId(getCurrentUserId());
            UserFavoriteDBRow row = (UserFavoriteDBRow) UserFavoriteDBRow.getTableDef().createNewRow(getTransaction());
            row.fromDataObject(pPojo);
            row.insert(getTransaction());
            pojo = row.toDataObject();
        } else {
            pojo = pojos.get(0);
        }
        LOG.logFinerExiting(methodName, pojo);
        return pojo;
    }

    /**
     * Retrieves a list of FavoriteDataObjects.
     *
     * @param pObjectType the object type in the fav to retrieve
     * @return List of FavoriteDataObjects
     * @exception SQLException Thrown if error occurs
     */
    public List<UserFavoriteDataObject> getUserFavoritesByObjectType(String pObjectType) throws SQLException {
        String methodName = "getUserFavoritesByObjectType";
        LOG.logFinerEntering(methodName, pObjectType);
        UserFavoriteTableDef def = UserFavoriteTableDef.singleton();
        FlexDBQueryCriteria crit = def.createQueryCriteria();
        // Only the type is set here; the helper restricts the result to the current user.
        crit.andEqual(UserFavoriteDBRow.OBJECTTYPE_INDEX, pObjectType);

        List<UserFavoriteDataObject> pojoList = getUserFavoritesByQueryAndOrderCriteria(crit, null, null);

        LOG.logFinerExiting(methodName, pojoList);
        return pojoList;
    }

    /**
     * Deletes a user favorite.
     *
     * @param pObjectType the object type in the fav to delete
     * @param pObjectId the object id in the fav to delete
     * @return Object Id of the deleted row
     * @exception SQLException Thrown if error occurs
     */
    public Long deleteUserFavorite(String pObjectType, Long pObjectId) throws SQLException {
        String methodName = "deleteUserFavorite";
        LOG.logFinerEntering(methodName, pObjectType, pObjectId);
        UserFavoriteTableDef def = UserFavoriteTableDef.singleton();
        FlexDBQueryCriteria crit = def.createQueryCriteria();
        Long currentUserId = getCurrentUserId();
        // Because the criteria is restricted to the current user, a favorite owned by another user
        // is not found and nothing is deleted.
        crit.andEqual(UserFavoriteDBRow.USERID_INDEX, getCurrentUserId());
        crit.andEqual(UserFavoriteDBRow.OBJECTTYPE_INDEX, pObjectType);
        crit.andEqual(UserFavoriteDBRow.OBJECTID_INDEX, pObjectId);
        Long objId = null;
        UserFavoriteDBRow row = (UserFavoriteDBRow) def.selectOne(getTransaction(), crit);
        // When no matching row exists, null is returned and no exception is thrown.
        if(row != null) {
            objId = row.getObjectId();
            LOG.logFinest(methodName, "Deleting User Favorite {0} {1} for user {2}", pObjectId, pObjectType, currentUserId);
            row.delete(getTransaction());
        }
        LOG.logFinerExiting(methodName);
        return objId;
    }

    /**
     * Retrieves a pagable list of UserFavoriteDataObjects.
     *
     * @param pQueryCriteria criteria used to retrieve the list
     * @param pOrderByCriteria ordering for the list (optional)
     * @param pPageInput specify the result row set (optional)
     * @return List of UserFavoriteDataObjects
     * @exception SQLException Thrown if an error occurs
     */
    public List<UserFavoriteDataObject> getUserFavoritesByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria,
                                                                                   FlexDBOrderByCriteria pOrderByCriteria,
                                                                                   FlexPageInput pPageInput) throws SQLException {
        String methodName = "getUserFavoritesByQueryAndOrderCriteria";
        LOG.logFinerEntering(methodName, pQueryCriteria, pPageInput);

        // This appends to the caller's criteria object, so reusing the same object adds the user
        // condition again.
        pQueryCriteria.andEqual(UserFavoriteDBRow.USERID_INDEX, getCurrentUserId());
        List<UserFavoriteDBRow> rows = UserFavoriteTableDef.singleton().selectAll(getTransaction(),
                                                                                pQueryCriteria,
                                                                                pOrderByCriteria,
                                                                                pPageInput);
        List<UserFavoriteDataObject> pojoList = toPojoList(rows);

        LOG.logFinerExiting(methodName, pojoList);
        return pojoList;
    }

}
