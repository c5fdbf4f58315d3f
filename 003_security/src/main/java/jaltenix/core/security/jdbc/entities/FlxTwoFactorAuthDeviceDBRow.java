/*
 * Converts a two-factor authentication device between its row and its data object, and checks
 * every delete of a device. Before a delete, a caller who is not an administrator must be logged
 * in as the user that owns the device. User ID and fingerprint are copied from the data object
 * only while the row is new. Later conversions therefore change only the device identification,
 * the last successful login time and the version.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.security.jdbc.generated.entities.FlxTwoFactorAuthDeviceGenDBRow;
import jaltenix.core.security.pojo.FlxTwoFactorAuthDeviceDataObject;
import jaltenix.core.services.security.FlexSecurityManagerFactory;

import java.sql.SQLException;

public class FlxTwoFactorAuthDeviceDBRow extends FlxTwoFactorAuthDeviceGenDBRow {
    private static final long serialVersionUID = -1069669349889895853L;

    @Override
    public void _beforeDelete(FlexTransaction pTxn) throws SQLException {
        super._beforeDelete(pTxn);
        // Runs after the inherited pre-delete hook, so that hook's work is done before the
        // ownership check can reject the delete.
        beforeDeleteValidateDeviceDeletedBySameUserOrAdmin();
    }

    /**
     * Do not allow De-Auth of auth device from any other user ID.
     */
    private void beforeDeleteValidateDeviceDeletedBySameUserOrAdmin() throws SQLException {
        Long loggedInUserId = getCurrentUserId();
        boolean isNotAdmin = !FlexSecurityManagerFactory.getInstance().isAdministrator();
        // Reads the owning user ID straight from the row's attribute storage and casts it, so the
        // stored column value must be a Long or null.
        Long authDeviceUserId = (Long) getDbAttributeValue(USERID_INDEX);
        if (isNotAdmin) {
            // For example, a non-administrator logged in as user 5 may delete a device whose user
            // ID is 5. The same user deleting user 9's device gets FSEC-37703, carrying the
            // current user name and 9. Administrators skip the check entirely.
            if (!loggedInUserId.equals(authDeviceUserId)) {
                //only the auth users or administrator is allowed disassociate a device
                throw new FlexValidationException("FSEC-37703", getCurrentUserName(), authDeviceUserId);
            }
        }
    }

	
	@Override
	public FlxTwoFactorAuthDeviceDataObject toDataObject() {
		FlxTwoFactorAuthDeviceDataObject dobj = new FlxTwoFactorAuthDeviceDataObject();
		dobj.setUserId(getUserId());
		dobj.setFingerprint(getFingerprint());
		dobj.setDeviceIdentification(getDeviceIdentification());
		dobj.setLastSuccessful2faLogin(getLastSuccessful2faLogin());
		dobj.setCreatedOn(getCreatedOn());
		dobj.setCreatedBy(getCreatedBy());
		dobj.setUpdatedOn(getUpdatedOn());
		dobj.setUpdatedBy(getUpdatedBy());
		dobj.setVersionNumber(getVersionNumber());
		return dobj;
	}

	@Override
	public void fromDataObject(FlxTwoFactorAuthDeviceDataObject dobj) {
		// Now the fields.
		if ( isNew() ) {
			// On an existing row, the data object's user ID and fingerprint are ignored even when
			// they differ from the stored values.
			setUserId(dobj.getUserId());
			setFingerprint(dobj.getFingerprint());
		}
		setDeviceIdentification(dobj.getDeviceIdentification());
		setLastSuccessful2faLogin(dobj.getLastSuccessful2faLogin());
		
		// Audit.
		if (dobj.getVersionNumber() != null) {         
			// A null version number keeps the row's existing version.
			setVersionNumber(dobj.getVersionNumber()); 
		} 
	}
}
