package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.security.jdbc.generated.entities.FlxUserAttributeGenDBRow;
import jaltenix.core.security.pojo.FlxUserAttributeDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

public class FlxUserAttributeDBRow extends FlxUserAttributeGenDBRow {
	private static final long serialVersionUID = -5027128668664867610L;

    private static final String CLZ_NAM = FlxUserAttributeDBRow.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * {@inheritDoc}
	 */
    @Override
	public FlxUserAttributeDataObject toDataObject() {
		FlxUserAttributeDataObject dobj = new FlxUserAttributeDataObject();

		// Primary key.
		dobj.setFdUserAttributeId(getFdUserAttributeId());

		// Fields.
		dobj.setAttributeValue(getAttributeValue());
		dobj.setFdUserAttrDefId(getFdUserAttrDefId());
		dobj.setUserId(getUserId());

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
	public void fromDataObject(FlxUserAttributeDataObject dobj) {
		// NOTE: hopefully the primary keys are not an updatable field, this routine
		// is common for both create and update, so typically it expects non-key
		// field updates.
		if(isNew()){
		setUserId(dobj.getUserId());
		setFdUserAttrDefId(dobj.getFdUserAttrDefId());
		}

		// Fields.
		setAttributeValue(dobj.getAttributeValue());

		if (dobj.getVersionNumber() != null) {
			setVersionNumber(dobj.getVersionNumber());
		}
	}

	@Override
	public void fromDataObjectPatch(FlxUserAttributeDataObject dobj) {
		
		// In a patch a null attribute value means no change, so a patch can never clear the value
		// to null.
		if(dobj.getAttributeValue()!=null){
			setAttributeValue(dobj.getAttributeValue());
		}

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
        super._initializeCalledFromCreate(pTxn);
        // This key is drawn from the same CONFIGURATION_SEQ sequence that the attribute
        // definitions use.
        setFdUserAttributeId(_nextSequenceNumber("CONFIGURATION_SEQ"));
    	LOG.logFinerExiting(methodName);
    }
}
