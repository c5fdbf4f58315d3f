/*
 * Converts a user's membership of a group between its row and its data object, and enforces rules
 * on changes to it. An insert is refused when the member is the current user. Any DML on a
 * membership of an admin group requires the caller to be an administrator. Every DML also queues
 * commit trackers that clear the cached user details by ID and by user name. The name is read by a
 * query that needs the user ID to match and the INTERNAL column to be non-blank. Keys are copied
 * only for new rows, and the patch method does nothing.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.security.cache.GroupDetailsCache;
import jaltenix.core.security.jdbc.entities.tracker.UserByIdCacheClearTracker;
import jaltenix.core.security.jdbc.entities.tracker.UserByUserNameCacheClearTracker;
import jaltenix.core.security.jdbc.generated.entities.FlxUserGroupGenDBRow;
import jaltenix.core.security.pojo.FlxUserGroupDataObject;
import jaltenix.core.services.security.FlexSecurityManagerFactory;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

public class FlxUserGroupDBRow extends FlxUserGroupGenDBRow {
	private static final long serialVersionUID = -6043295311596891393L;

    private static final String CLZ_NAM = FlxUserGroupDBRow.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * {@inheritDoc}
	 */
    @Override
	public FlxUserGroupDataObject toDataObject() {
		FlxUserGroupDataObject dobj = new FlxUserGroupDataObject();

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
	public void fromDataObject(FlxUserGroupDataObject dobj) {
		// NOTE: hopefully the primary keys are not an updatable field, this routine
		// is common for both create and update, so typically it expects non-key
		// field updates.
		if(isNew()){
		// On an existing row, the data object's user and group IDs are ignored.
		setUserId(dobj.getUserId());
		setGroupId(dobj.getGroupId());
		}

		if (dobj.getVersionNumber() != null) {
			setVersionNumber(dobj.getVersionNumber());
		}
	}

	/**
	 * Patching leaves the row untouched; apart from audit fields, a membership has only its two
	 * key columns.
	 */
	@Override
	public void fromDataObjectPatch(FlxUserGroupDataObject dobj) {
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public void _beforeInsert(FlexTransaction pTxn) throws SQLException {
        final String methodName = "_beforeInsert";
        LOG.logFinerEntering(methodName, new Object[] { pTxn });

        super._beforeInsert(pTxn);
        // The self-membership check runs only on insert. Updates and deletes of the current user's
        // own memberships are not checked here.
        validateNotCurrentUser();

        LOG.logFinerExiting(methodName);
    }	
    
    /**
     * Disallow the current user from adding themselves to a group. 
     */
    private void validateNotCurrentUser() {
        // There is no administrator exemption. For example, a caller logged in as user 7 who
        // inserts a membership for user 7 gets FSEC-25504, while inserting one for user 8 passes.
        if (getUserId().equals(getCurrentUserId())) {
            throw new FlexValidationException("FSEC-25504");
        }        
    }    
    
    private String getUserName() throws SQLException {
        final String methodName = "getUserName";
        LOG.logFinerEntering(methodName);
        FlexDBQueryCriteria allUsersCriteria = FlxUserDBRow.getTableDef().createQueryCriteria();
        allUsersCriteria.andEqual(FlxUserDBRow.USERID_INDEX, getUserId());
        // Only a user whose INTERNAL column is not blank matches. A user with a blank value is
        // treated as not found.
        allUsersCriteria.andIsNotBlank(FlxUserDBRow.INTERNAL_INDEX);
        FlxUserDBRow userRow = FlxUserDBRow.getTableDef().selectFirst(FlexTransaction.getCurrent(), allUsersCriteria);
        if(userRow==null){
        // addCacheClearTracker catches this exception. A missing or non-matching user therefore
        // leaves only the by-ID tracker registered and does not stop the DML.
        throw new FlexValidationException("User not found");
        }
        String userName = userRow.getUserName();
        LOG.logFinerExiting(methodName, userName);
        return userName;
    }
 
    @Override
    public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
        super._beforeDML(pDMLType, pTxn);
        // The trackers are queued before the admin-group check, so a change that is then rejected
        // already has its trackers on the transaction.
        addCacheClearTracker(pTxn);
        validateUserGroupPermissionForAdminGroup();
    }

    public void addCacheClearTracker(FlexTransaction pTxn) {
        final String methodName = "addCacheClearTracker";
        try {
            pTxn.addCommitTracker(new UserByIdCacheClearTracker(getUserId()));
            pTxn.addCommitTracker(new UserByUserNameCacheClearTracker(getUserName()));
        } catch (Exception e) {
            LOG.logWarning(methodName, "Failed adding User Details Cache Clear Tracker. ", e);
        }
    }
    
    private void validateUserGroupPermissionForAdminGroup() {
        GroupDetailsCache groupCache = GroupDetailsCache.singleton();
        // Whether the group is an admin group comes from GroupDetailsCache, not from a fresh
        // query.
        boolean isAdminGroup = groupCache.isAdminGroup(this.getGroupId());
        if(isAdminGroup){
            // A non-administrator may not insert, update or delete a membership of an admin group.
            // The attempt raises a security violation, FSEC-98534, rather than a validation error.
            if (!FlexSecurityManagerFactory.getInstance().isAdministrator()) {
              throw new FlexSecurityViolationException("FSEC-98534");
            }
        }
      }
}
