/*
 * Maps a personal access token row to and from its data object and controls how tokens are
 * created, changed and deleted. setTokenHash is overridden so every value written through it is
 * replaced by its SHA-256 hex digest. toDataObject returns a fixed mask instead of that digest.
 * fromDataObject recognises the mask, so a data object that is read and written back unchanged
 * keeps the stored digest. A token can only be deleted by its owner, and an update that touches
 * the access tracking fields skips audit stamping.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.security.jdbc.generated.entities.FlxUserTokenGenDBRow;
import jaltenix.core.security.pojo.FlxUserTokenDataObject;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;

import java.sql.SQLException;
import java.util.List;

import org.apache.shiro.crypto.hash.Sha256Hash;

public class FlxUserTokenDBRow extends FlxUserTokenGenDBRow {
	private static final long serialVersionUID = 9209239917102378190L;
	private static final String CLZ_NAM = FlxUserTokenDBRow.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	@Override
	public FlxUserTokenDataObject toDataObject() {
		FlxUserTokenDataObject dobj = new FlxUserTokenDataObject();

		dobj.setFdUserTokenId(getFdUserTokenId());
		// toBooleanObject converts the Y/N flag. The validator added for ISACTIVE keeps the stored
		// value in that two-letter form.
		dobj.setIsActive(toBooleanObject(getIsActive()));
		dobj.setLastAccessedOn(getLastAccessedOn());
		dobj.setLastAccessedOrigin(getLastAccessedOrigin());
		dobj.setTokenExpirationDate(getTokenExpirationDate());
		dobj.setTokenHash("******"); // the stored hash is masked in the data object
		dobj.setTokenName(getTokenName());
		dobj.setUserId(getUserId());
		dobj.setCreatedOn(getCreatedOn());
		dobj.setCreatedBy(getCreatedBy());
		dobj.setUpdatedOn(getUpdatedOn());
		dobj.setUpdatedBy(getUpdatedBy());
		dobj.setVersionNumber(getVersionNumber());

		return dobj;
	}

	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
		super._initializeCalledFromCreate(pTxn);
		// The id is drawn from the sequence named here, so token ids come from that shared
		// sequence.
		setFdUserTokenId(_nextSequenceNumber("CONFIGURATION_SEQ"));
		setIsActive("Y");
		setInternal("N"); // tokens are never created as internal
	}

	@Override
	public void fromDataObject(FlxUserTokenDataObject dobj) {
		// The owner is fixed at creation. Later calls ignore the data object's user id, so a token
		// cannot be moved to another user this way.
		if (isNew()) {
			setUserId(dobj.getUserId());
		}

		setIsActive(fromBooleanObjectDefaultY(dobj.getIsActive()));
		setTokenExpirationDate(dobj.getTokenExpirationDate());
		// A plain token value passed by the caller gets hashed; a null value or the masked "******"
		// from toDataObject keeps the stored hash.
		if (dobj.getTokenHash() != null && !"******".equals(dobj.getTokenHash())) {
			// This goes through the overridden setter, so the plain value is hashed before it is
			// stored.
			setTokenHash(dobj.getTokenHash());
		}
		setTokenName(dobj.getTokenName());

		if (dobj.getVersionNumber() != null) {
			setVersionNumber(dobj.getVersionNumber());
		}
	}

	@Override
	public void _beforeDelete(FlexTransaction pTxn) throws SQLException {
		String methodName = "_beforeDelete";
		LOG.logFinerEntering(methodName, new Object[] { pTxn });
		super._beforeDelete(pTxn);
		FlexUserProfile up = FlexContext.singleton().getUserProfile();
		// The owner check runs after the inherited pre-delete step, and it compares against the
		// logged-in user's internal id.
		long currentId = up.getUserInternalId();
		if (getUserId().longValue() != currentId) {
			throw new FlexValidationException("FSEC-26400", new Object[0]); // not allow deletion of token which belongs to other user
		}
		LOG.logFinerExiting(methodName, pTxn);
	}

	@Override
	protected void _defineAdditionalValidators(List<FlexRowValidator<FlxUserTokenDBRow>> pAllValidators) {
		String methodName = "_defineAdditionalValidators";
		LOG.logFinerEntering(methodName, new Object[] { pAllValidators });
		super._defineAdditionalValidators(pAllValidators);

		pAllValidators.add(_yesNoValidator(ISACTIVE_INDEX)); // ISACTIVE only accepts Y or N
		LOG.logFinerExiting(methodName, pAllValidators);
	}

	@Override
	public void processAuditAttributesForUpdate(FlexTransaction pTxn) {
		// don't update audit info for these attributes being treated as audit info
		if (!(isAttributeUpdated(LASTACCESSEDON_INDEX) || isAttributeUpdated(LASTACCESSEDORIGIN_INDEX))) {
			// If either access field changed, the inherited audit processing is skipped for the
			// whole update, even when other attributes changed too. For example, a rename made
			// together with a new LASTACCESSEDON runs no audit step.
			super.processAuditAttributesForUpdate(pTxn);
		}
	}

	@Override
	public void setTokenHash(String pToken) {
		// input is plain text, store its hash
		final String hash = new Sha256Hash(pToken).toString();
		super.setTokenHash(hash);
	}
}
