/*
 * Typed row for FF.FLX_SERVER_REGISTRY, holding an application owner, a base URL, heartbeat and
 * creation timestamps, and a version number. Each getter casts whatever the inherited attribute
 * store holds at an index from FlxServerRegistryTableDef.AttributesEnum, and each setter writes to
 * that same index. Slot i therefore corresponds to JDBC column i + 1 in the table definition.
 * Construction binds the row to the table definition singleton, and readObject binds it again
 * after deserialization.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxServerRegistryDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxServerRegistryDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * Class FlxServerRegistryGenDBRow
 */

public class FlxServerRegistryGenDBRow extends
		FlexCoreSecurityServicesDBRow<FlxServerRegistryDataObject, FlxServerRegistryDBRow> {

	// -----------------------------------------------
	// VARIABLES
	// -----------------------------------------------
	private static final long serialVersionUID = 1L;

	/**
	 * Indexes follow enum ordinals: ApplicationOwner 0, BaseUrl 1, HeartBeat 2, CreatedOn 3,
	 * VersionNumber 4. The _NAME constants are the enum constant names, which the table definition
	 * also passes to each column.
	 */
	public final static int APPLICATIONOWNER_INDEX = FlxServerRegistryTableDef.AttributesEnum.ApplicationOwner.attributeIndex();
	public final static String APPLICATIONOWNER_NAME = FlxServerRegistryTableDef.AttributesEnum.ApplicationOwner.name();
	public final static int BASEURL_INDEX = FlxServerRegistryTableDef.AttributesEnum.BaseUrl.attributeIndex();
	public final static String BASEURL_NAME = FlxServerRegistryTableDef.AttributesEnum.BaseUrl.name();
	public final static int HEARTBEAT_INDEX = FlxServerRegistryTableDef.AttributesEnum.HeartBeat.attributeIndex();
	public final static String HEARTBEAT_NAME = FlxServerRegistryTableDef.AttributesEnum.HeartBeat.name();
	public final static int CREATEDON_INDEX = FlxServerRegistryTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public final static String CREATEDON_NAME = FlxServerRegistryTableDef.AttributesEnum.CreatedOn.name();
	public final static int VERSIONNUMBER_INDEX = FlxServerRegistryTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public final static String VERSIONNUMBER_NAME = FlxServerRegistryTableDef.AttributesEnum.VersionNumber.name();

	// -----------------------------------------------
	// CONSTRUCTORS
	// -----------------------------------------------

	protected FlxServerRegistryGenDBRow() {
		super(FlxServerRegistryTableDef.singleton());
	}

	/**
	 * Lets a caller supply another definition, but after deserialization the row holds the
	 * singleton instead.
	 */
	protected FlxServerRegistryGenDBRow(FlexDBTable<FlxServerRegistryDBRow> pDef) {
		super(pDef);
	}

	// -----------------------------------------------
	// INSTANCE METHODS
	// -----------------------------------------------

	/**
	 * Gets the table definition for this row type
	 * 
	 * @return FlxServerRegistryTableDef
	 */
	public static FlxServerRegistryTableDef getTableDef() {
		return FlxServerRegistryTableDef.singleton();
	}

	/**
	 * Restore serialized object and reset the table definition
	 */
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Placed after defaultReadObject so the stream's fields are restored before the definition
		// is set.
		setDef(FlxServerRegistryTableDef.singleton());
	}

	public String getApplicationOwner() {
		// A null slot comes back as null; a value of another type in this slot throws
		// ClassCastException on the cast.
		return (String) getAttributeValue(APPLICATIONOWNER_INDEX);
	}

	public void setApplicationOwner(String pApplicationOwner) {
		this.setAttributeValue(APPLICATIONOWNER_INDEX, pApplicationOwner);
	}

	public String getBaseUrl() {
		return (String) getAttributeValue(BASEURL_INDEX);
	}

	public void setBaseUrl(String pBaseUrl) {
		this.setAttributeValue(BASEURL_INDEX, pBaseUrl);
	}

	public Timestamp getHeartBeat() {
		// The heartbeat is held as java.sql.Timestamp, matching the FlexTimestampDBColumn declared
		// for HEART_BEAT.
		return (Timestamp) getAttributeValue(HEARTBEAT_INDEX);
	}

	public void setHeartBeat(Timestamp pHeartBeat) {
		this.setAttributeValue(HEARTBEAT_INDEX, pHeartBeat);
	}

	public Timestamp getCreatedOn() {
		return (Timestamp) getAttributeValue(CREATEDON_INDEX);
	}

	public void setCreatedOn(Timestamp pCreatedOn) {
		this.setAttributeValue(CREATEDON_INDEX, pCreatedOn);
	}

	public Integer getVersionNumber() {
		// VERSION_NUMBER is NUMERIC in the table but is read here as Integer, matching its
		// FlexIntegerDBColumn.
		return (Integer) getAttributeValue(VERSIONNUMBER_INDEX);
	}

	public void setVersionNumber(Integer pVersionNumber) {
		this.setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
	}

}
