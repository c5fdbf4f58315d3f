/*
 * Typed row for FF.FLX_REALM_GROUP_MAP, a two-column table that pairs a realm group id with an FD
 * group id. Both accessor pairs go through the inherited attribute store by an index from
 * FlxRealmGroupMapTableDef.AttributesEnum. That enum also orders the JDBC columns, so slot i
 * matches column i + 1. The table definition singleton is attached at construction and attached
 * again after deserialization.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxRealmGroupMapDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxRealmGroupMapDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Class FlxRealmGroupMapGenDBRow
 */

public class FlxRealmGroupMapGenDBRow extends
		FlexCoreSecurityServicesDBRow<FlxRealmGroupMapDataObject, FlxRealmGroupMapDBRow> {

	// -----------------------------------------------
	// VARIABLES
	// -----------------------------------------------
	private static final long serialVersionUID = 1L;

	/**
	 * RealmGroupId is ordinal 0 and FdGroupId ordinal 1, which gives slots 0 and 1 and JDBC
	 * columns 1 and 2.
	 */
	public final static int REALMGROUPID_INDEX = FlxRealmGroupMapTableDef.AttributesEnum.RealmGroupId.attributeIndex();
	public final static String REALMGROUPID_NAME = FlxRealmGroupMapTableDef.AttributesEnum.RealmGroupId.name();
	public final static int FDGROUPID_INDEX = FlxRealmGroupMapTableDef.AttributesEnum.FdGroupId.attributeIndex();
	public final static String FDGROUPID_NAME = FlxRealmGroupMapTableDef.AttributesEnum.FdGroupId.name();

	// -----------------------------------------------
	// CONSTRUCTORS
	// -----------------------------------------------

	protected FlxRealmGroupMapGenDBRow() {
		super(FlxRealmGroupMapTableDef.singleton());
	}

	protected FlxRealmGroupMapGenDBRow(FlexDBTable<FlxRealmGroupMapDBRow> pDef) {
		// A row built here with pDef holds the singleton, not pDef, once readObject has run.
		super(pDef);
	}

	// -----------------------------------------------
	// INSTANCE METHODS
	// -----------------------------------------------

	/**
	 * Gets the table definition for this row type
	 * 
	 * @return FlxRealmGroupMapTableDef
	 */
	public static FlxRealmGroupMapTableDef getTableDef() {
		return FlxRealmGroupMapTableDef.singleton();
	}

	/**
	 * Restore serialized object and reset the table definition
	 */
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Runs after defaultReadObject so the fields read from the stream are in place before the
		// definition is reset.
		setDef(FlxRealmGroupMapTableDef.singleton());
	}

	public Long getRealmGroupId() {
		return (Long) getAttributeValue(REALMGROUPID_INDEX);
	}

	public void setRealmGroupId(Long pRealmGroupId) {
		this.setAttributeValue(REALMGROUPID_INDEX, pRealmGroupId);
	}

	public Long getFdGroupId() {
		// Casts the stored value; anything other than a Long or null in this slot throws
		// ClassCastException.
		return (Long) getAttributeValue(FDGROUPID_INDEX);
	}

	public void setFdGroupId(Long pFdGroupId) {
		this.setAttributeValue(FDGROUPID_INDEX, pFdGroupId);
	}

}
