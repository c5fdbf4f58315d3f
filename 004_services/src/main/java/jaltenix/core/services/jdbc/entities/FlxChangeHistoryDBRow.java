/*
 * Database row for one change-history (audit trail) entry, adding to its generated base class the
 * stamping of id, author, time and application owner at creation and truncating set behaviours on
 * its text columns. The change id, author and time are set only at creation: toDataObject copies
 * them out, but fromDataObject does not copy them back, so a data object cannot overwrite them.
 */
package jaltenix.core.services.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowAttributeSetBehavior;
import jaltenix.core.services.jdbc.generated.entities.FlxChangeHistoryGenDBRow;
import jaltenix.core.services.pojo.FlxChangeHistoryDataObject;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class FlxChangeHistoryDBRow extends FlxChangeHistoryGenDBRow {

	private static final long serialVersionUID = -2438941492720731653L;
	
	private static final String CLZ_NAM = FlxChangeHistoryDBRow.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	@Override
	public FlxChangeHistoryDataObject toDataObject() {
		// Every column that fromDataObject copies in is copied out, plus the id, author and time
		// stamped at creation; the application owner is not part of the data object.
		FlxChangeHistoryDataObject dobj = (FlxChangeHistoryDataObject) createFlexDataObject();

		dobj.setChangeId(getChangeId());
		dobj.setChangeBy(getChangeBy());
		dobj.setChangeOn(getChangeOn());
		dobj.setChangeType(getChangeType());
		dobj.setNewValue(getNewValue());
		dobj.setObjectId(getObjectId());
		dobj.setObjectType(getObjectType());
		dobj.setOldValue(getOldValue());
		dobj.setObjectName(getObjectName());
		dobj.setAttributeName(getAttributeName());
		dobj.setContextObjectId(getContextObjectId());
		dobj.setContextObjectType(getContextObjectType());
		dobj.setContextObjectName(getContextObjectName());
		dobj.setOldValueId(getOldValueId());
		dobj.setNewValueId(getNewValueId());

		return dobj;
	}

	@Override
	public void fromDataObject(FlxChangeHistoryDataObject pDobj) {
		// Only the descriptive columns are taken from the data object; change id, changeBy and
		// changeOn keep the values set at creation.
		setChangeType(pDobj.getChangeType());
		setNewValue(pDobj.getNewValue());
		setObjectId(pDobj.getObjectId());
		setObjectType(pDobj.getObjectType());
		setOldValue(pDobj.getOldValue());
		setAttributeName(pDobj.getAttributeName());
		setObjectName(pDobj.getObjectName());
		setContextObjectId(pDobj.getContextObjectId());
		setContextObjectType(pDobj.getContextObjectType());
		setContextObjectName(pDobj.getContextObjectName());
		setOldValueId(pDobj.getOldValueId());
		setNewValueId(pDobj.getNewValueId());
	}

	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
		final String methodName = "_initializeCalledFromCreate";
		LOG.logFinerEntering(methodName, new Object[] { pTxn });
		
		// The base initialisation runs first, then the id comes from the CONFIGURATION_SEQ
		// sequence rather than a sequence of its own.
		super._initializeCalledFromCreate(pTxn);
		
		setChangeId(_nextSequenceNumber("CONFIGURATION_SEQ"));
		String userName = getCurrentUserName();
		Timestamp now = getCurrentTimestamp();
		
		setChangeBy(userName);
		setChangeOn(now);
		// The application owner is taken from the settings provider and stored as the enum
		// constant's name.
		setApplicationOwner(FlexSettingsProviderFactory.getInstance().getApplicationOwner().name());
			
		LOG.logFinerExiting(methodName);				
	}

	@Override
	protected void _defineRowAttributeSetBehaviors(List<FlexRowAttributeSetBehavior<FlxChangeHistoryDBRow>> pRowAttributeSetBehaviors) {
		super._defineRowAttributeSetBehaviors(pRowAttributeSetBehaviors);
		
		// Nine text columns (old and new values, object and context names and types, attribute
		// name, change type and changeBy) get a truncate behaviour when they are set.
		pRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(OLDVALUE_INDEX));
		pRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(NEWVALUE_INDEX));
		pRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(OBJECTNAME_INDEX));
		pRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(ATTRIBUTENAME_INDEX));
		pRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(OBJECTTYPE_INDEX));
		pRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(CHANGETYPE_INDEX));
		pRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(CHANGEBY_INDEX));
		pRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(CONTEXTOBJECTTYPE_INDEX));
		pRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(CONTEXTOBJECTNAME_INDEX));
	}
	
}
