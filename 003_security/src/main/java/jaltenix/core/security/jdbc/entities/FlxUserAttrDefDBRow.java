/*
 * Converts user attribute definitions between their row and their data object, and hooks into the
 * row lifecycle. On create it takes an ID from the CONFIGURATION_SEQ sequence and sets defaults
 * for the flags, data type and application owner. During validation it adds yes/no checks for the
 * three flag columns. Before an update it rejects any change to the application owner. The flags
 * are stored as strings and exposed as booleans on the data object. The application owner is
 * written only at creation and never by fromDataObject.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.security.jdbc.generated.entities.FlxUserAttrDefGenDBRow;
import jaltenix.core.security.pojo.FlxUserAttrDefDataObject;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.List;

public class FlxUserAttrDefDBRow extends FlxUserAttrDefGenDBRow {
	private static final long serialVersionUID = 1943384454696378631L;

    private static final String CLZ_NAM = FlxUserAttrDefDBRow.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * {@inheritDoc}
	 */
    @Override
	public FlxUserAttrDefDataObject toDataObject() {
		FlxUserAttrDefDataObject dobj = new FlxUserAttrDefDataObject();

		// Primary key.
		dobj.setFdUserAttrDefId(getFdUserAttrDefId());

		// Fields.
		dobj.setDefaultValue(getDefaultValue());
		dobj.setFdUserAttrDatatype(getFdUserAttrDatatype());
		dobj.setFdUserAttrGroup(getFdUserAttrGroup());
		dobj.setFdUserAttrName(getFdUserAttrName());
		dobj.setFdUserAttrSubtype(getFdUserAttrSubtype());
		dobj.setFdUserAttrValidations(getFdUserAttrValidations());
		dobj.setFdUserAttrValErrMsg(getFdUserAttrValErrMsg());
		// The flag strings are turned into booleans here; _defineAdditionalValidators checks the
		// same three columns as yes/no values.
		dobj.setIsActive(toBoolean(getIsActive()));
		dobj.setIsEncrypted(toBoolean(getIsEncrypted()));
		dobj.setIsVisible(toBoolean(getIsVisible()));

		// valueOf needs the stored owner to equal an ApplicationOwnerEnum constant name. Creation
		// writes it with name(), and _beforeUpdate blocks any change, so the value read back
		// matches.
		dobj.setApplicationOwner(ApplicationOwnerEnum.valueOf(getApplicationOwner()));
		dobj.setUiAttrHint(getUiAttrHint());
		dobj.setUiAttrName(getUiAttrName());
		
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
	public void fromDataObject(FlxUserAttrDefDataObject dobj) {
		// NOTE: hopefully the primary key is not an updatable field, this routine
		// is common for both create and update, so typically it expects non-key
		// field updates.

		// Fields.
		setDefaultValue(dobj.getDefaultValue());
		// The ID is never copied from the data object, so one method serves both create, where the
		// ID comes from the sequence, and update.
		setFdUserAttrDatatype(dobj.getFdUserAttrDatatype());
		setFdUserAttrGroup(dobj.getFdUserAttrGroup());
		setFdUserAttrName(dobj.getFdUserAttrName());
		setFdUserAttrSubtype(dobj.getFdUserAttrSubtype());
		setFdUserAttrValidations(dobj.getFdUserAttrValidations());
		setFdUserAttrValErrMsg(dobj.getFdUserAttrValErrMsg());
		// Unlike the other two flags, isActive is converted with fromBooleanObjectDefaultY rather
		// than fromBoolean.
		setIsActive(fromBooleanObjectDefaultY(dobj.getIsActive()));
		setIsEncrypted(fromBoolean(dobj.getIsEncrypted()));
		setIsVisible(fromBoolean(dobj.getIsVisible()));
		setUiAttrHint(dobj.getUiAttrHint());
		setUiAttrName(dobj.getUiAttrName());

		// A null version number keeps the row's existing version.
		if (dobj.getVersionNumber() != null) {
			setVersionNumber(dobj.getVersionNumber());
		}
	}

	/**
	 * Intercept the initialization of a new row being created to assign
	 * application generated logical primary key.
	 *
	 * @param pTxn
	 * @throws SQLException
	 */
    @Override
    protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
    	final String methodName = "_initializeCalledFromCreate";
    	LOG.logFinerEntering(methodName, new Object[] {pTxn});
        // The superclass initialization runs first, so the ID and defaults set after it take
        // precedence over anything it assigns to those columns.
        super._initializeCalledFromCreate(pTxn);
        // The same sequence name also supplies the IDs of user attribute rows, so both kinds of
        // row draw from one shared counter.
        setFdUserAttrDefId(_nextSequenceNumber("CONFIGURATION_SEQ"));
        setIsActive("Y");
        setIsEncrypted("N");
        setFdUserAttrDatatype("String");
        setIsVisible("Y");
        // The owner comes from the running application's settings. Because _beforeUpdate refuses
        // any later change, each definition keeps the owner it was created under.
        setApplicationOwner(FlexSettingsProviderFactory.getInstance().getApplicationOwner().name());
    	LOG.logFinerExiting(methodName);
    }

    /* 
     * Additional validations for the User Attribute Definition Row 
     */
    @Override
    protected void _defineAdditionalValidators(List<FlexRowValidator<FlxUserAttrDefDBRow>> pAllValidators) {
    	final String methodName = "_defineAdditionalValidators";
    	LOG.logFinerEntering(methodName, new Object[] {pAllValidators});
        // Keeps every inherited validator and appends one yes/no check per flag column: active,
        // encrypted and visible.
        super._defineAdditionalValidators(pAllValidators);
        pAllValidators.add(_yesNoValidator(ISACTIVE_INDEX));
        pAllValidators.add(_yesNoValidator(ISENCRYPTED_INDEX));
        pAllValidators.add(_yesNoValidator(ISVISIBLE_INDEX));
    	LOG.logFinerExiting(methodName);
    }
    
    /**
     * Do not allow update of application owner for any record. 
     */
    @Override
    public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {
        super._beforeUpdate(pTxn);
    	// The inherited update hook runs first. An update that touches the owner column then
    	// aborts with FSEC-06536, while changes to any other column go through.
    	if (isAttributeUpdated(APPLICATIONOWNER_INDEX)) {
            throw new FlexValidationException("FSEC-06536");
        }    
    }
}
