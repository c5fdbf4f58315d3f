/*
 * Maps a recently accessed entry row to and from its data object. The application owner comes from
 * the settings provider at creation and is read back as an enum. fromDataObject leaves the owner,
 * the user id and the version untouched, so those are set only at creation or by callers that set
 * them directly. The object type column gets one extra set behaviour on top of the inherited ones.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowAttributeSetBehavior;
import jaltenix.core.security.jdbc.generated.entities.UserRecentlyAccessedGenDBRow;
import jaltenix.core.security.pojo.UserRecentlyAccessedDataObject;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;

import java.sql.SQLException;
import java.util.List;

public class UserRecentlyAccessedDBRow extends UserRecentlyAccessedGenDBRow {
	private static final long serialVersionUID = 5316492715633959858L;

	@Override
	public UserRecentlyAccessedDataObject toDataObject() {
		UserRecentlyAccessedDataObject dobj = createFlexDataObject();

		dobj.setObjectId(getObjectId());
		dobj.setParentObjectId(getParentObjectId());
		dobj.setObjectType(getObjectType());
		dobj.setUserId(getUserId());
		dobj.setAccessedOn(getAccessedOn());
		// valueOf needs the stored owner to be an exact constant name, which holds because
		// creation writes name().
		dobj.setApplicationOwner(ApplicationOwnerEnum.valueOf(getApplicationOwner()));

		return dobj;
	}

	@Override
	public void fromDataObject(UserRecentlyAccessedDataObject dobj) {
		setObjectId(dobj.getObjectId());
		setObjectType(dobj.getObjectType());
		setParentObjectId(dobj.getParentObjectId());
		// No version check is made here, unlike the token and favourite rows.
		setAccessedOn(dobj.getAccessedOn());
	}

	@Override
	protected void _defineRowAttributeSetBehaviors(List<FlexRowAttributeSetBehavior<UserRecentlyAccessedDBRow>> pRowAttributeSetBehaviors) {
		super._defineRowAttributeSetBehaviors(pRowAttributeSetBehaviors);
		// Added after the inherited behaviours and only for the object type column.
		pRowAttributeSetBehaviors.add(_uppercaseSetAttributeBehavior(OBJECTTYPE_INDEX));
	}

	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
		super._initializeCalledFromCreate(pTxn);
		setApplicationOwner(FlexSettingsProviderFactory.getInstance().getApplicationOwner().name());
	}
}
