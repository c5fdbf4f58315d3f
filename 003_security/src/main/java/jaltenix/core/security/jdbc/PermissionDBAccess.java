package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.security.jdbc.entities.FlxPermissionDBRow;
import jaltenix.core.security.pojo.FlxPermissionDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Permission database access methods implementation
 *
 */
public class PermissionDBAccess extends FlexDBAccess
{
    private static final String CLZ_NAM = PermissionDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Constructor.
     *
     * @param pTxn Transaction
     */
    public PermissionDBAccess(FlexTransaction pTxn)
    {
        super(pTxn);
    }

    /**
     * Returns the database-id of the internally defined admin permission row. Admin permission row is used to identify
     * permissions asssociated with admin entitlement
     *
     * @return row permission-id
     * @throws SQLException
     */
    public Long getAdminPermissionId()
        throws SQLException
    {
        String methodName = "getAdminPermissionId";
        LOG.logFinestEntering(methodName);
        /**
         * Build the query against the FLEX_PERMISSION table
         */
        FlexDBQueryCriteria criteria = FlxPermissionDBRow.getTableDef().createQueryCriteria();
        // "*" is matched literally here, as a stored value, not as a pattern.
        criteria.andEqual(FlxPermissionDBRow.OBJECTTYPE_INDEX, "*");
        criteria.andIsBlank(FlxPermissionDBRow.ACTIONTYPE_INDEX);
        criteria.andIsBlank(FlxPermissionDBRow.OBJECTID_INDEX);
        /**
         * Run the query that presumably should return atleast one row
         */
        FlxPermissionDBRow row = FlxPermissionDBRow.getTableDef().selectOne(FlexTransaction.getCurrent(), criteria);
        // The admin row is the one with object type "*" and no action type or object id. The id is
        // read without a null check, so the query must find that row or this line fails.
        Long permissionId = row.getPermissionId();
        LOG.logFinestExiting(methodName, permissionId);
        return permissionId;
    }

    /**
     * Returns the permission row specified by the object-type, action-type and object id combination
     *
     * @param pObjectType Object-type
     * @param pActionType Action-type
     * @param pObjectId Object oid
     * @return FlxPermissionDBRow data record
     * @throws SQLException
     */
    public FlxPermissionDBRow getPermissionRow(String pObjectType, String pActionType, Long pObjectId)
        throws SQLException
    {
        String methodName = "getPermissionRow";
        LOG.logInfoEntering(methodName, new Object[]{pObjectType, pActionType, pObjectId});

        /**
         * Build the query against the FLEX_PERMISSION table
         */
        FlexDBQueryCriteria criteria = FlxPermissionDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(FlxPermissionDBRow.OBJECTTYPE_INDEX, pObjectType);
        // An empty action type matches rows whose action type is blank, not every action type. So
        // ("X", null, null) finds only the object-wide row for type X.
        if (FlexCommonUtils.isEmpty(pActionType))
        {
            criteria.andIsBlank(FlxPermissionDBRow.ACTIONTYPE_INDEX);
        }
        else
        {
            criteria.andEqual(FlxPermissionDBRow.ACTIONTYPE_INDEX, pActionType);
        }
        // A null object id likewise limits the match to rows with no object id, not to any object.
        if (pObjectId == null)
        {
            criteria.andIsBlank(FlxPermissionDBRow.OBJECTID_INDEX);
        }
        else
        {
            criteria.andEqual(FlxPermissionDBRow.OBJECTID_INDEX, pObjectId);
        }

        // The result may be null when no row matches, and callers have to handle that.
        FlxPermissionDBRow row = FlxPermissionDBRow.getTableDef().selectOne(FlexTransaction.getCurrent(), criteria);
        LOG.logInfoExiting(methodName, row);
        return row;
    }

    /**
     * @param pPermissionIds
     *     permission Ids to lookup
     * @return List of existing entries for the given permission-ids.
     * @throws SQLException
     */
    public List<FlxPermissionDataObject> getPermissionsIN(List<Long> pPermissionIds)
        throws SQLException
    {
        String methodName = "getPermissionsIN";

        LOG.logFinerEntering(methodName, pPermissionIds);
        /*
         * Build the query
         */
        FlexDBQueryCriteria criteria = FlxPermissionDBRow.getTableDef().createQueryCriteria();
        /**
         * permission id is part of the primary key. Use that index to lookup the rows
         */
        criteria.andIN(FlxPermissionDBRow.PERMISSIONID_INDEX, pPermissionIds);
        // This reads through FlexTransaction.getCurrent(), not through the transaction passed to
        // the constructor.
        List<FlxPermissionDBRow> rows = FlxPermissionDBRow.getTableDef().selectAll(FlexTransaction.getCurrent(),
            criteria);
        List<FlxPermissionDataObject> objects = rows.stream().map(FlxPermissionDBRow::toDataObject).collect(
            Collectors.toList());
        LOG.logFinerExiting(methodName, objects);
        return objects;
    }

}
