package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.security.jdbc.generated.entities.FlxUserPasswordResetTokenGenDBRow;
import jaltenix.core.security.pojo.FlxUserPasswordResetTokenDataObject;

import java.sql.SQLException;

/**
 * This is an implementation of the generated DB Row for user password reset tokens.
 */
public class FlxUserPasswordResetTokenDBRow extends FlxUserPasswordResetTokenGenDBRow {

	private static final long serialVersionUID = 7304753225406604202L;

	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
		super._initializeCalledFromCreate(pTxn);
		// The key comes from its own sequence, separate from the configuration keys.
		setResetTokenId(_nextSequenceNumber("PW_RESET_TOKEN_SEQ_NAME"));
	}

	@Override
	public FlxUserPasswordResetTokenDataObject toDataObject() {
		FlxUserPasswordResetTokenDataObject dobj = new FlxUserPasswordResetTokenDataObject();

		// Primary key.
		dobj.setResetTokenId(getResetTokenId());

		// Fields.
		dobj.setResetTokenExpiry(getResetTokenExpiry());
		dobj.setResetTokenHash(getResetTokenHash());
		dobj.setUserId(getUserId());

		// Audit fields.
		dobj.setCreatedOn(getCreatedOn());
		dobj.setCreatedBy(getCreatedBy());

		return dobj;
	}

	@Override
	public void fromDataObject(FlxUserPasswordResetTokenDataObject dobj) {

		setResetTokenExpiry(dobj.getResetTokenExpiry());

		setResetTokenHash(dobj.getResetTokenHash());

		// Expiry and hash can be rewritten on update, but a token stays with the user it was
		// created for.
		if(isNew()){ // user id may not be part of incoming data object.
			setUserId(dobj.getUserId());
		}

	}
}
