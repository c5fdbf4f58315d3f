/*
 * Maps a user preference row to and from its data object and, during validation, rejects a row
 * whose user id differs from the logged-in user's internal id. New rows start with application
 * owner "All". fromDataObject also copies the data object's owner into the row, so whichever of
 * the two runs last decides the stored owner. The data type is kept in the row as the enum
 * constant's name and turned back into the enum with valueOf when read.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.security.jdbc.generated.entities.FlxUserPreferenceGenDBRow;
import jaltenix.core.security.pojo.FlxUserPreferenceDataObject;
import jaltenix.core.security.pojo.UserPreferenceValue;
import jaltenix.ff.common.core.context.FlexContext;

import java.sql.SQLException;

public class FlxUserPreferenceDBRow extends FlxUserPreferenceGenDBRow {
	private static final long serialVersionUID = 3410774782029060162L;

	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
		super._initializeCalledFromCreate(pTxn);
		setApplicationOwner("All");
	}

	@Override
	public FlxUserPreferenceDataObject toDataObject() {
		FlxUserPreferenceDataObject dobj = new FlxUserPreferenceDataObject();
		dobj.setUserId(getUserId());
		dobj.setFdUserPrefKey(getFdUserPrefKey());
		// valueOf needs the stored text to match a constant name exactly. The name() written by
		// fromDataObject keeps the two in step.
		dobj.setFdUserPrefDataType(UserPreferenceValue.PreferenceDataTypeEnum.valueOf(getFdUserPrefDatatype()));
		dobj.setFdUserPrefValue(getFdUserPrefValue());
		dobj.setApplicationOwner(getApplicationOwner());
		dobj.setCreatedOn(getCreatedOn());
		dobj.setCreatedBy(getCreatedBy());
		dobj.setUpdatedOn(getUpdatedOn());
		dobj.setUpdatedBy(getUpdatedBy());
		dobj.setVersionNumber(getVersionNumber());
		return dobj;
	}

	@Override
	public void fromDataObject(FlxUserPreferenceDataObject dobj) throws SQLException {
		setUserId(dobj.getUserId());
		setFdUserPrefKey(dobj.getFdUserPrefKey());
		setFdUserPrefDatatype(dobj.getFdUserPrefDataType().name());
		setFdUserPrefValue(dobj.getFdUserPrefValue());
		setApplicationOwner(dobj.getApplicationOwner());

		// A null version leaves the row's current version in place instead of clearing it.
		if (dobj.getVersionNumber() != null) {
			setVersionNumber(dobj.getVersionNumber());
		}
	}

	@Override
	public void _customValidate(FlexTransaction pTxn) throws SQLException {
		super._customValidate(pTxn);
		// Runs after the inherited checks, so any of their errors surface first.
		validatePassedUserIdSameAsLoggedInUser();
	}

	private void validatePassedUserIdSameAsLoggedInUser() throws SQLException {
		Long userId = (Long) getDbAttributeValue(USERID_INDEX);
		Long loggedInUserId = FlexContext.singleton().getUserProfile().getUserInternalId();
		// Long values are compared with equals. For example, 42 and 42 pass, while 42 and 7 throw
		// FSEC-26200 with both ids as the message arguments.
		if (!userId.equals(loggedInUserId)) {
			throw new FlexValidationException("FSEC-26200", new Object[] { userId, loggedInUserId });
		}
	}

}
