/*
 * Typed row for the FF.FLX_REALM_GROUP table. Each getter and setter reads or writes one slot of
 * the inherited attribute store, at an index taken from FlxRealmGroupTableDef.AttributesEnum. The
 * table definition builds its JDBC columns from the same enum, so attribute slot i lines up with
 * JDBC column i + 1. A row is tied to the table definition singleton when it is built and again
 * when it is deserialized.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxRealmGroupDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxRealmGroupDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Class FlxRealmGroupGenDBRow
 */

public class FlxRealmGroupGenDBRow extends
		FlexCoreSecurityServicesDBRow<FlxRealmGroupDataObject, FlxRealmGroupDBRow> {

	// -----------------------------------------------
	// VARIABLES
	// -----------------------------------------------
	private static final long serialVersionUID = 1L;

	/**
	 * Indexes come from enum ordinals: RealmGroupId is 0, GroupName 1 and RealmId 2. Reordering
	 * the enum constants moves every slot these accessors touch.
	 */
	public final static int REALMGROUPID_INDEX = FlxRealmGroupTableDef.AttributesEnum.RealmGroupId.attributeIndex();
	public final static String REALMGROUPID_NAME = FlxRealmGroupTableDef.AttributesEnum.RealmGroupId.name();
	public final static int GROUPNAME_INDEX = FlxRealmGroupTableDef.AttributesEnum.GroupName.attributeIndex();
	public final static String GROUPNAME_NAME = FlxRealmGroupTableDef.AttributesEnum.GroupName.name();
	public final static int REALMID_INDEX = FlxRealmGroupTableDef.AttributesEnum.RealmId.attributeIndex();
	public final static String REALMID_NAME = FlxRealmGroupTableDef.AttributesEnum.RealmId.name();

	// -----------------------------------------------
	// CONSTRUCTORS
	// -----------------------------------------------

	protected FlxRealmGroupGenDBRow() {
		super(FlxRealmGroupTableDef.singleton());
	}

	/**
	 * Accepts any definition for this row type, but readObject below still sets the singleton, so
	 * a deserialized row no longer holds pDef.
	 */
	protected FlxRealmGroupGenDBRow(FlexDBTable<FlxRealmGroupDBRow> pDef) {
		super(pDef);
	}

	// -----------------------------------------------
	// INSTANCE METHODS
	// -----------------------------------------------

	/**
	 * Gets the table definition for this row type
	 * 
	 * @return FlxRealmGroupTableDef
	 */
	public static FlxRealmGroupTableDef getTableDef() {
		return FlxRealmGroupTableDef.singleton();
	}

	/**
	 * Restore serialized object and reset the table definition
	 */
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Must follow defaultReadObject, which restores the serialized fields first. Afterwards
		// the row points at the same shared definition that the no-argument constructor uses.
		setDef(FlxRealmGroupTableDef.singleton());
	}

	public Long getRealmGroupId() {
		// Returns null when the slot is empty. A non-Long value stored in this slot fails here
		// with ClassCastException.
		return (Long) getAttributeValue(REALMGROUPID_INDEX);
	}

	public void setRealmGroupId(Long pRealmGroupId) {
		this.setAttributeValue(REALMGROUPID_INDEX, pRealmGroupId);
	}

	public String getGroupName() {
		return (String) getAttributeValue(GROUPNAME_INDEX);
	}

	public void setGroupName(String pGroupName) {
		this.setAttributeValue(GROUPNAME_INDEX, pGroupName);
	}

	public Long getRealmId() {
		return (Long) getAttributeValue(REALMID_INDEX);
	}

	public void setRealmId(Long pRealmId) {
		this.setAttributeValue(REALMID_INDEX, pRealmId);
	}

}
