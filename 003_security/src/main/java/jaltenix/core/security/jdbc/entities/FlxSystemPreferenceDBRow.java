/*
 * Converts a system preference between its database row and its data object, in both directions,
 * copying the key, application owner, data type, value and audit fields. The data type is kept in
 * the row as the enum constant's name: it is written with name() and read back with valueOf.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.security.jdbc.generated.entities.FlxSystemPreferenceGenDBRow;
import jaltenix.core.security.pojo.FlxSystemPreferenceDataObject;
import jaltenix.core.security.pojo.UserPreferenceValue;

/**
 * This is an implementation of the generated DB Row for system preferences.
 */
public class FlxSystemPreferenceDBRow extends FlxSystemPreferenceGenDBRow {
	
	private static final long serialVersionUID = -5524029582692650219L;
	
	/** 
	 * {@inheritDoc} 
	 */
    @Override
	public FlxSystemPreferenceDataObject toDataObject() {
		// valueOf needs the stored data type string to match a PreferenceDataTypeEnum constant
		// name exactly, or it throws IllegalArgumentException, so no data object is returned for a
		// row with an unknown type.
		FlxSystemPreferenceDataObject dobj = new FlxSystemPreferenceDataObject();
		
		// Primary key.
		dobj.setPreferenceKey(getPreferenceKey());
		
		// Application Owner
		dobj.setApplicationOwner(getApplicationOwner()); 
		
		// Data Type
		dobj.setPreferenceDataType(UserPreferenceValue.PreferenceDataTypeEnum.valueOf(getPreferenceDatatype()));
		
		// Value
		dobj.setPreferenceValue(getPreferenceValue());
		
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
	public void fromDataObject(FlxSystemPreferenceDataObject dobj) {
		// Application Owner
		setApplicationOwner(dobj.getApplicationOwner());
		
		// The key is copied on every call, for new rows and existing ones alike. A null data type
		// on the data object makes the following name() call throw NullPointerException.
		setPreferenceKey(dobj.getPreferenceKey());
		
		// Data Type
		setPreferenceDatatype(dobj.getPreferenceDataType().name());

		// Value.
		setPreferenceValue(dobj.getPreferenceValue());
		
		// Audit.
		if (dobj.getVersionNumber() != null) {
			// A null version number leaves the row's current version in place rather than clearing
			// it.
			setVersionNumber(dobj.getVersionNumber());
		}
	}
	
}
