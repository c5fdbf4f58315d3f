/*
 * Converts a user's link to an external group between its row and its data object. Before each DML
 * it queues commit trackers that clear the cached user details by ID and by user name. The user
 * name is found by selecting the user row for update, by primary key, in the current transaction.
 * Both IDs are set only on a new row. On an existing row, fromDataObject can therefore change only
 * the version, and the patch method changes nothing at all.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.security.jdbc.entities.tracker.UserByIdCacheClearTracker;
import jaltenix.core.security.jdbc.entities.tracker.UserByUserNameCacheClearTracker;
import jaltenix.core.security.jdbc.generated.entities.FlxUserExtGroupGenDBRow;
import jaltenix.core.security.pojo.FlxUserExtGroupDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

public class FlxUserExtGroupDBRow extends FlxUserExtGroupGenDBRow {
    private static final long serialVersionUID = 420078510080522017L;

    private static final String CLZ_NAM = FlxUserExtGroupDBRow.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * {@inheritDoc}
     */
    @Override
    public FlxUserExtGroupDataObject toDataObject() {
        FlxUserExtGroupDataObject dobj = new FlxUserExtGroupDataObject();
        // Primary key.
        dobj.setUserId(getUserId());
        dobj.setGroupId(getGroupId());

        // Audit fields.
        dobj.setCreatedOn(getCreatedOn());
        dobj.setCreatedBy(getCreatedBy());
        dobj.setUpdatedOn(getUpdatedOn());
        dobj.setUpdatedBy(getUpdatedBy());
        dobj.setVersionNumber(getVersionNumber());

        return dobj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fromDataObject(FlxUserExtGroupDataObject dobj) {
        // NOTE: hopefully the primary keys are not an updatable field, this routine
        // is common for both create and update, so typically it expects non-key
        // field updates.
        if (isNew()) {
            // On an existing row, the data object's user and group IDs are ignored.
            setUserId(dobj.getUserId());
            setGroupId(dobj.getGroupId());
        }

        if (dobj.getVersionNumber() != null) {
            setVersionNumber(dobj.getVersionNumber());
        }
    }

    /**
     * Patching leaves the row untouched; apart from audit fields, the link has only its two key
     * columns.
     */
    @Override
    public void fromDataObjectPatch(FlxUserExtGroupDataObject dobj) {
    }

    private String getUserName() throws SQLException {
        final String methodName = "getUserName";
        LOG.logFinerEntering(methodName);
        // Looks the user up in FlexTransaction.getCurrent(), not in the transaction passed to
        // _beforeDML.
        FlxUserDBRow userRow = FlxUserDBRow.getTableDef().selectByPrimaryKeyForUpdate(FlexTransaction.getCurrent(), getUserId());
        // If no user row is found, this line throws. addCacheClearTracker catches the exception
        // and logs it.
        String userName = userRow.getUserName();
        LOG.logFinerExiting(methodName, userName);
        return userName;
    }
     
    @Override
    public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
        super._beforeDML(pDMLType, pTxn);
        // Runs after the superclass hook and whatever the DML type is, so cache clearing is queued
        // for an insert, an update or a delete of the link.
        addCacheClearTracker(pTxn);
    }

    public void addCacheClearTracker(FlexTransaction pTxn) {
        final String methodName = "addCacheClearTracker";
        try {
            // The ID tracker is added before the name lookup. If the lookup fails, only the by-ID
            // tracker is registered, a warning is logged, and the DML goes on.
            pTxn.addCommitTracker(new UserByIdCacheClearTracker(getUserId()));
            pTxn.addCommitTracker(new UserByUserNameCacheClearTracker(getUserName()));
        } catch (Exception e) {
            LOG.logWarning(methodName, "Failed adding User Details Cache Clear Tracker. ", e);
        }
    }
}
