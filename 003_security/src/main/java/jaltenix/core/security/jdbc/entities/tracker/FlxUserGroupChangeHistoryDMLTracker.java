/*
 * Writes user change-history entries when a user's group membership row is inserted or deleted.
 * Both before-hooks call the base hook, then createChangeHistory with attribute GROUP and type
 * ADDED or REMOVED. That method labels the entry with the user's id and name and puts the group
 * name in the new or old value. Names are looked up in the current transaction from the ids on the
 * pending row.
 */
package jaltenix.core.security.jdbc.entities.tracker;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowDMLTracker;
import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserGroupDBRow;
import jaltenix.core.services.jdbc.entities.tracker.CreateFlxChangeHistory;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

public class FlxUserGroupChangeHistoryDMLTracker extends FlexDBRowDMLTracker<FlxUserGroupDBRow>
{
    private static final String     CLZ_NAM = FlxUserGroupChangeHistoryDMLTracker.class.getName();
    private static final FlexLogger LOG     = FlexLogger.getLogger(CLZ_NAM);

    private Long getUserId()
    {
        return getRow().getUserId();
    }

    private Long getGroupId()
    {
        return getRow().getGroupId();
    }

    /**
     * Returns FPLx User's user name
     *
     * @return
     *      userName
     */
    private String getUserName() throws SQLException
    {
        final String methodName = "getUserName";
        LOG.logFinerEntering(methodName);

        // Matches the row's user id and also requires the INTERNAL column to be non-blank; a user
        // without it is treated as not found.
        FlexDBQueryCriteria allUsersCriteria = FlxUserDBRow.getTableDef().createQueryCriteria();

        allUsersCriteria.andEqual(FlxUserDBRow.USERID_INDEX, getUserId());
        allUsersCriteria.andIsNotBlank(FlxUserDBRow.INTERNAL_INDEX);

        FlxUserDBRow userRow = FlxUserDBRow.getTableDef().selectFirst(FlexTransaction.getCurrent(), allUsersCriteria);
        if (userRow == null)
        {
            // Thrown from inside the before-insert or before-delete hook, so it propagates to the
            // caller writing the membership row instead of recording an entry without a user name.
            throw new FlexValidationException("User not found");
        }
        String userName = userRow.getUserName();

        LOG.logFinerExiting(methodName, userName);

        return userName;
    }

    /**
     * Returns FPLx User's Group Name
     *
     * @return
     *      groupName
     */
    private String getGroupName() throws SQLException
    {
        final String methodName = "getGroupName";
        LOG.logFinerEntering(methodName);

        // Uses the for-update read and dereferences the result without a null check, so the group
        // row must exist.
        FlxGroupDBRow groupRow = FlxGroupDBRow.getTableDef().selectByPrimaryKeyForUpdate(FlexTransaction.getCurrent(), getGroupId());

        String groupName = groupRow.getGroupName();

        LOG.logFinerExiting(methodName, groupName);

        return groupName;
    }
    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void _beforeInsert(FlexTransaction pTxn) throws SQLException
    {
        super._beforeInsert(pTxn);

        // History is written from the before-hook, which has no success flag to check.
        createChangeHistory(pTxn, "GROUP", "ADDED");
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void _beforeDelete(FlexTransaction pTxn) throws SQLException
    {
        super._beforeDelete(pTxn);

        createChangeHistory(pTxn, "GROUP", "REMOVED");
    }

    /**
     * createChangeHistory
     *
     * @param pTxn
     * @param pAttributeName - can be null
     * @param pChangeHistoryType
     * @throws SQLException
     */
    private void createChangeHistory(FlexTransaction pTxn, String pAttributeName, String pChangeHistoryType) throws SQLException
    {
        final String methodName = "createChangeHistory";
        LOG.logFinestEntering(methodName, pTxn, pAttributeName, pChangeHistoryType);

        CreateFlxChangeHistory cmd = new CreateFlxChangeHistory(pTxn).changeType(pChangeHistoryType);

        // Null skips the attribute; both callers here pass GROUP.
        if (pAttributeName != null)
        {
            cmd.attribute(pAttributeName);
        }

        cmd.changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_USER, getUserId(), getUserName());

        // Only ADDED and REMOVED get a value; any other type records the entry with neither an old
        // nor a new value.
        if ("ADDED".equals(pChangeHistoryType))
        {
            cmd.newValue(getGroupName());
        }
        else if ("REMOVED".equals(pChangeHistoryType))
        {
            cmd.oldValue(getGroupName());
        }

        cmd.recordHistory();

        LOG.logFinestExiting(methodName);
    }
}
