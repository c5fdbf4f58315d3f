/*
 * Persists resource locks as rows of the resource lock table within the FlexTransaction given to
 * the constructor. A lock is created from a LockRequestPOJO, found again by resource id and type,
 * and updated or deleted through the row object itself. unlockAllOnStartup removes every lock row
 * at once.
 */
package jaltenix.core.services.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeleteStatement;
import jaltenix.core.services.jdbc.entities.ResourceLockDBRow;
import jaltenix.core.services.pojo.LockRequestPOJO;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

public class LockDBAccess extends FlexDBAccess {

    private static final String CLZ_NAM = LockDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public LockDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    public void deleteResourceLockDBRow(ResourceLockDBRow pLockRow) throws SQLException {

        String methodName = "deleteResourceLockDBRow";
        LOG.logFinestEntering(methodName, pLockRow);

        pLockRow.delete(this.getTransaction());

        LOG.logFinestExiting(methodName);
    }

    public void updateResourceLockDBRow(ResourceLockDBRow pLockRow) throws SQLException {

        String methodName = "updateResourceLockDBRow";
        LOG.logFinestEntering(methodName, pLockRow);

        pLockRow.update(this.getTransaction());

        LOG.logFinestExiting(methodName);
    }

    /**
     * Copies the resource, owner, notes and source class from the request and stores pTimeout as
     * the expiry in seconds. No check for an existing lock on the same resource is made here; any
     * such check has to come from the caller, for example through
     * getResourceLockDBRowByResourceIDAndType.
     */
    public ResourceLockDBRow createResourceLockDBRow(LockRequestPOJO pLockRequest,
                                                     Long pTimeout) throws SQLException {
        //Create new instance and populate all fields
        ResourceLockDBRow newLockRow = ResourceLockDBRow.getTableDef().createNewRow(this.getTransaction());

        newLockRow.setResourceType(pLockRequest.getResourceType());

        newLockRow.setResourceIdentity(pLockRequest.getResourceID());

        newLockRow.setLockOwnerId(pLockRequest.getLockOwnerID());

        newLockRow.setLockOwnerType(pLockRequest.getLockOwnerType());

        newLockRow.setNotes(pLockRequest.getNotes());

        newLockRow.setSourceClassName(pLockRequest.getSourceClass());

        newLockRow.setExpiryInSeconds(pTimeout);

        //Insert the new row
        newLockRow.insert(this.getTransaction());

        return newLockRow;
    }

    public ResourceLockDBRow getResourceLockDBRowByResourceIDAndType(String pResourceID, String pResourceType) throws SQLException {

        String methodName = "getResourceLockDBRowByResourceIDAndType";
        LOG.logFinestEntering(methodName, pResourceID, pResourceType);

        // The example row carries only the resource type and identity, and the first stored row
        // matching both is returned.
        ResourceLockDBRow where = new ResourceLockDBRow();
        where.setResourceType(pResourceType);
        where.setResourceIdentity(pResourceID);

        ResourceLockDBRow row = ResourceLockDBRow.getTableDef().selectFirstByExample(getTransaction(), where);

        LOG.logFinestExiting(methodName, row);

        return row;
    }

    public void unlockAllOnStartup() throws SQLException {
        String methodName = "unlockAllOnStartup";
        LOG.logFinestEntering(methodName);

        //delete all resource lock rows
        FlexDeleteStatement<ResourceLockDBRow> del = new FlexDeleteStatement<>(this.getTransaction(), ResourceLockDBRow.getTableDef());
        // The always-true condition makes the delete match every row and removes all locks
        // whatever their owner, so calling this after locks have been taken drops those locks too.
        del.andWhere("1=1");
        del.execute();

        LOG.logFinestExiting(methodName);
    }
}
