/*
 * Maps a user favourite row to and from its data object. The application owner is set only at
 * creation, taken from the configured settings provider. fromDataObject never copies the owner
 * back, so it stays as created. toDataObject turns the stored name back into the enum with
 * valueOf, which matches because creation stores name().
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.security.jdbc.generated.entities.UserFavoriteGenDBRow;
import jaltenix.core.security.pojo.UserFavoriteDataObject;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;

import java.sql.SQLException;

public class UserFavoriteDBRow extends UserFavoriteGenDBRow {
	private static final long serialVersionUID = 7286935717036947441L;

	@Override
	public UserFavoriteDataObject toDataObject() {
		UserFavoriteDataObject dobj = createFlexDataObject();

		dobj.setUserId(getUserId());
		dobj.setObjectType(getObjectType());
		dobj.setObjectId(getObjectId());
		dobj.setParentObjectId(getParentObjectId());
		dobj.setCreatedOn(getCreatedOn());
		dobj.setCreatedBy(getCreatedBy());
		dobj.setUpdatedOn(getUpdatedOn());
		dobj.setUpdatedBy(getUpdatedBy());
		dobj.setVersionNumber(getVersionNumber());
		// valueOf throws IllegalArgumentException if the stored owner is not the exact name of an
		// ApplicationOwnerEnum constant.
		dobj.setApplicationOwner(ApplicationOwnerEnum.valueOf(getApplicationOwner()));

		return dobj;
	}

	@Override
	public void fromDataObject(UserFavoriteDataObject dobj) {
		setUserId(dobj.getUserId());
		setObjectType(dobj.getObjectType());
		setObjectId(dobj.getObjectId());
		setParentObjectId(dobj.getParentObjectId());

		// A null version keeps the row's current version instead of clearing it.
		if (dobj.getVersionNumber() != null) {
			setVersionNumber(dobj.getVersionNumber());
		}
	}

	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
		super._initializeCalledFromCreate(pTxn);
		setApplicationOwner(FlexSettingsProviderFactory.getInstance().getApplicationOwner().name());
	}
}
