/*
 * Writes realm change-history entries when a realm group map row, which links a group to a realm
 * group, is inserted or deleted. Both after-hooks call the base hook first and write history only
 * when pSuccess is true. They read the group id and realm group id from the row's database
 * attribute values. Three private lookups on the current transaction then resolve the group name,
 * the realm group name and the owning realm, and an added or removed entry is recorded against
 * that realm.
 */
package jaltenix.core.security.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowDMLTracker;
import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;
import jaltenix.core.security.jdbc.entities.FlxRealmDBRow;
import jaltenix.core.security.jdbc.entities.FlxRealmGroupDBRow;
import jaltenix.core.security.jdbc.entities.FlxRealmGroupMapDBRow;
import jaltenix.core.services.jdbc.entities.tracker.CreateFlxChangeHistory;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

public class FlxRealmGroupMapChangeHistoryDMLTracker extends FlexDBRowDMLTracker<FlxRealmGroupMapDBRow>
{
    private static final String     CLZ_NAM = FlxRealmGroupMapChangeHistoryDMLTracker.class.getName();
    private static final FlexLogger LOG     = FlexLogger.getLogger(CLZ_NAM);

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void _afterInsert(FlexTransaction pTxn, boolean pSuccess) throws SQLException
    {
        final String methodName = "_afterInsert";

        LOG.logFinerEntering(methodName, pTxn);

        // The base hook runs whether or not the insert succeeded; history is written only when it
        // did.
        super._afterInsert(pTxn, pSuccess);
        if (pSuccess)
        {
            // Get the Group Name based on the fd_group_id that is being added to the realm group
            String fdGroupName    = getFdGroupName((Long) getRow().getDbAttributeValue(FlxRealmGroupMapDBRow.FDGROUPID_INDEX));
            String realmGroupName = getRealmGroupName((Long) getRow().getDbAttributeValue(FlxRealmGroupMapDBRow.REALMGROUPID_INDEX));

            // The attribute label carries the group name: group Admins gives Group-Admins. If the
            // group row is missing, getFdGroupName returns null and string concatenation yields
            // Group-null.
            String attributeName = "Group-" + fdGroupName;

            // The realm is not on the map row, so it takes two hops: the map row's realm group id
            // leads to the realm group, and its realm id leads to the realm row.
            FlxRealmDBRow fdRealmRow = getFDRealmDBRowFromRealmGroupId((Long) getRow().getDbAttributeValue(FlxRealmGroupMapDBRow.REALMGROUPID_INDEX));

            // The entry is recorded against the realm, with the realm group name as the new value
            // of the per-group attribute.
            new CreateFlxChangeHistory(pTxn).added()
                                            .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM, fdRealmRow.getRealmId(), fdRealmRow.getRealmName())
                                            .attribute(attributeName)
                                            .newValue(realmGroupName).recordHistory();
        }
        LOG.logFinerExiting(methodName);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void _afterDelete(FlexTransaction pTxn, boolean pSuccess) throws SQLException
    {
        final String methodName = "_afterDelete";

        LOG.logFinerEntering(methodName, pTxn);


        // The base hook runs whether or not the delete succeeded.
        super._afterDelete(pTxn, pSuccess);

        if (pSuccess)
        {
            // Get the Group Name based on the fd_group_id that is being removed from the realm group
            String fdGroupName    = getFdGroupName((Long) getRow().getDbAttributeValue(FlxRealmGroupMapDBRow.FDGROUPID_INDEX));
            String realmGroupName = getRealmGroupName((Long) getRow().getDbAttributeValue(FlxRealmGroupMapDBRow.REALMGROUPID_INDEX));

            String attributeName = "Group-" + fdGroupName;

            FlxRealmDBRow fdRealmRow = getFDRealmDBRowFromRealmGroupId((Long) getRow().getDbAttributeValue(FlxRealmGroupMapDBRow.REALMGROUPID_INDEX));

            // Mirrors _afterInsert but records removed() and puts the realm group name in
            // oldValue, since the link no longer exists after the delete.
            new CreateFlxChangeHistory(pTxn).removed()
                                            .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM, fdRealmRow.getRealmId(), fdRealmRow.getRealmName())
                                            .attribute(attributeName)
                                            .oldValue(realmGroupName).recordHistory();

        }
        LOG.logFinerExiting(methodName);
    }


    /**
     * Returns the group name with respect to the fd_group_id
     *
     * @return
     *      group name
     */
    private String getFdGroupName(Long pFdGroupId) throws SQLException
    {
        final String methodName = "getFdGroupName";

        LOG.logFinerEntering(methodName, pFdGroupId);

        String fdGroupName = null;

        // Reads through FlexTransaction.getCurrent() rather than a passed-in transaction; a
        // missing group row leaves the name null instead of throwing.
        FlxGroupDBRow fdGroupRow = FlxGroupDBRow.getTableDef().selectByPrimaryKey(FlexTransaction.getCurrent(), pFdGroupId);
        if (fdGroupRow != null)
        {
            fdGroupName = fdGroupRow.getGroupName();
        }
        LOG.logFinerExiting(methodName, fdGroupName);
        return fdGroupName;
    }


    /**
     * Returns the group name with respect to the realm_group_id
     *
     * @return
     *      realm group name
     */
    private String getRealmGroupName(Long pRealmGroupId) throws SQLException
    {
        final String methodName = "getRealmGroupName";

        LOG.logFinerEntering(methodName, pRealmGroupId);
        String realmGroupName = null;

        // Plain primary-key read; when no realm group has this id, the method returns null.
        FlxRealmGroupDBRow fdRealmGroupRow = FlxRealmGroupDBRow.getTableDef().selectByPrimaryKey(FlexTransaction.getCurrent(), pRealmGroupId);
        if (fdRealmGroupRow != null)
        {
            realmGroupName = fdRealmGroupRow.getGroupName();
        }
        LOG.logFinerExiting(methodName, realmGroupName);

        return realmGroupName;
    }


    /**
     * Returns the realm row with respect to the realm_group_id
     *
     * @return
     *      realm row
     */
    private FlxRealmDBRow getFDRealmDBRowFromRealmGroupId(Long pRealmGroupId) throws SQLException
    {
        final String methodName = "getFDRealmDBRowFromRealmGroupId";
        LOG.logFinerEntering(methodName, pRealmGroupId);

        // Uses the for-update read, unlike getRealmGroupName, and dereferences the result without
        // a null check, so the realm group row must exist.
        FlxRealmGroupDBRow fdRealmGroupRow = FlxRealmGroupDBRow.getTableDef().selectByPrimaryKeyForUpdate(FlexTransaction.getCurrent(), pRealmGroupId);

        // The realm id stored on the realm group selects the realm row returned to the caller.
        FlxRealmDBRow fdRealmRow = FlxRealmDBRow.getTableDef().selectByPrimaryKey(FlexTransaction.getCurrent(), fdRealmGroupRow.getRealmId());

        LOG.logFinerExiting(methodName, fdRealmRow);
        return fdRealmRow;
    }
}
