/*
 * Wraps one LIST row in typed getters and setters over the base row's indexed attribute storage.
 * Each column's slot and attribute name come from ListTableDef.AttributesEnum and are copied into
 * static INDEX and NAME constants at class initialization. Every accessor reads or writes through
 * getAttributeValue or setAttributeValue with the matching slot. The default constructor,
 * getTableDef and readObject all use ListTableDef.singleton(), so rows built here and rows
 * restored from a stream are bound to the same definition instance.
 */
package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Row for LIST with one typed getter and setter per column; values live in the base
 * class storage, indexed by ListTableDef.AttributesEnum.
 */
public class ListGenDBRow extends	jaltenix.core.services.jdbc.framework.FlexCoreServicesDBRow<FlexDataObject, jaltenix.core.services.jdbc.entities.ListDBRow>
{
	/**
	 * Fixed by hand so that Java serialization does not derive a different ID whenever an accessor
	 * is added or removed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These are computed by calling enum methods during class initialization, so they are not
	 * inlined into other classes. If the enum's order changes, these values follow it without
	 * recompiling callers.
	 */
	public static final int LISTCODEID_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.ListCodeId.attributeIndex();
	/**
	 * Holds the enum constant's name, for example "ListCodeId"; code that looks up attributes by
	 * name can use this string instead of a literal.
	 */
	public static final String LISTCODEID_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.ListCodeId.name();
	/**
	 * The list name and list code slots sit next to the id here, but their actual numbers depend
	 * only on their ordinals in ListTableDef.AttributesEnum.
	 */
	public static final int LISTNAME_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.ListName.attributeIndex();
	public static final String LISTNAME_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.ListName.name();
	public static final int LISTCODE_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.ListCode.attributeIndex();
	public static final String LISTCODE_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.ListCode.name();
	/**
	 * FlexField1 to FlexField10 each get their own index and name pair. Their slot numbers come
	 * from where those ten constants sit in ListTableDef.AttributesEnum, not from the digit in the
	 * name.
	 */
	public static final int FLEXFIELD1_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField1.attributeIndex();
	public static final String FLEXFIELD1_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField1.name();
	public static final int FLEXFIELD2_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField2.attributeIndex();
	public static final String FLEXFIELD2_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField2.name();
	public static final int FLEXFIELD3_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField3.attributeIndex();
	public static final String FLEXFIELD3_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField3.name();
	public static final int FLEXFIELD4_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField4.attributeIndex();
	public static final String FLEXFIELD4_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField4.name();
	public static final int FLEXFIELD5_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField5.attributeIndex();
	public static final String FLEXFIELD5_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField5.name();
	public static final int FLEXFIELD6_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField6.attributeIndex();
	public static final String FLEXFIELD6_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField6.name();
	public static final int FLEXFIELD7_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField7.attributeIndex();
	public static final String FLEXFIELD7_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField7.name();
	public static final int FLEXFIELD8_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField8.attributeIndex();
	public static final String FLEXFIELD8_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField8.name();
	public static final int FLEXFIELD9_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField9.attributeIndex();
	public static final String FLEXFIELD9_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField9.name();
	public static final int FLEXFIELD10_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField10.attributeIndex();
	public static final String FLEXFIELD10_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.FlexField10.name();
	/**
	 * The audit and version constants come from the same enum as the rest, so no slot number is
	 * written into this class by hand.
	 */
	public static final int CREATEDON_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.CreatedOn.name();
	public static final int CREATEDBY_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.CreatedBy.name();
	public static final int UPDATEDON_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	public static final String UPDATEDON_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.UpdatedOn.name();
	public static final int UPDATEDBY_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	public static final String UPDATEDBY_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.UpdatedBy.name();
	public static final int VERSIONNUMBER_INDEX = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public static final String VERSIONNUMBER_NAME = jaltenix.core.services.jdbc.generated.entities.ListTableDef.AttributesEnum.VersionNumber.name();

	/**
	 * Binds the row to ListTableDef's singleton. It is protected so that rows are made through a
	 * subclass such as ListDBRow.
	 */
	protected ListGenDBRow()
	{
		super(jaltenix.core.services.jdbc.generated.entities.ListTableDef.singleton());
	}

	/**
	 * Lets a subclass attach another ListDBRow definition. readObject does not keep it and rebinds
	 * the singleton after the row is read from a stream.
	 */
	protected ListGenDBRow(final jaltenix.core.dataaccess.jdbc.framework.FlexDBTable<jaltenix.core.services.jdbc.entities.ListDBRow> pDef)
	{
		super(pDef);
	}

	/**
	 * Static access to the definition without a row instance; it returns the same object the
	 * default constructor binds.
	 */
	public static jaltenix.core.services.jdbc.generated.entities.ListTableDef getTableDef()
	{
		return jaltenix.core.services.jdbc.generated.entities.ListTableDef.singleton();
	}

	/**
	 * Private serialization hook that Java calls in place of the plain field restore when a row is
	 * read from a stream.
	 */
	private void readObject( final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Restores the serialized fields first; the definition has to be set afterwards or this
		// step could replace it.
		in.defaultReadObject();
		// Points the restored row at this JVM's ListTableDef singleton, so a row from a stream
		// shares one definition with rows created locally.
		this.setDef(jaltenix.core.services.jdbc.generated.entities.ListTableDef.singleton());
	}

	/**
	 * The cast to Long means the id slot must hold a Long or null. Any other stored type throws
	 * ClassCastException when read.
	 */
	public Long getListCodeId() { return (Long) this.getAttributeValue(LISTCODEID_INDEX); }
	public void setListCodeId(Long pListCodeId) { this.setAttributeValue(LISTCODEID_INDEX, pListCodeId); }
	/**
	 * Reads the list name slot as a String; a null stored value comes back as null.
	 */
	public String getListName() { return (String) this.getAttributeValue(LISTNAME_INDEX); }
	public void setListName(String pListName) { this.setAttributeValue(LISTNAME_INDEX, pListName); }
	/**
	 * Same String cast for the list code slot.
	 */
	public String getListCode() { return (String) this.getAttributeValue(LISTCODE_INDEX); }
	public void setListCode(String pListCode) { this.setAttributeValue(LISTCODE_INDEX, pListCode); }
	/**
	 * The FlexField getters all cast to String, so each of the ten slots must hold a String or
	 * null.
	 */
	public String getFlexField1() { return (String) this.getAttributeValue(FLEXFIELD1_INDEX); }
	/**
	 * Stores the argument as given, null included; this class does no length or content checks.
	 */
	public void setFlexField1(String pFlexField1) { this.setAttributeValue(FLEXFIELD1_INDEX, pFlexField1); }
	public String getFlexField2() { return (String) this.getAttributeValue(FLEXFIELD2_INDEX); }
	public void setFlexField2(String pFlexField2) { this.setAttributeValue(FLEXFIELD2_INDEX, pFlexField2); }
	public String getFlexField3() { return (String) this.getAttributeValue(FLEXFIELD3_INDEX); }
	public void setFlexField3(String pFlexField3) { this.setAttributeValue(FLEXFIELD3_INDEX, pFlexField3); }
	public String getFlexField4() { return (String) this.getAttributeValue(FLEXFIELD4_INDEX); }
	public void setFlexField4(String pFlexField4) { this.setAttributeValue(FLEXFIELD4_INDEX, pFlexField4); }
	public String getFlexField5() { return (String) this.getAttributeValue(FLEXFIELD5_INDEX); }
	/**
	 * FlexField5 to FlexField10 follow the same pattern, each using its own slot constant. Pairing
	 * a getter with the wrong constant would read another column without any error.
	 */
	public void setFlexField5(String pFlexField5) { this.setAttributeValue(FLEXFIELD5_INDEX, pFlexField5); }
	public String getFlexField6() { return (String) this.getAttributeValue(FLEXFIELD6_INDEX); }
	public void setFlexField6(String pFlexField6) { this.setAttributeValue(FLEXFIELD6_INDEX, pFlexField6); }
	public String getFlexField7() { return (String) this.getAttributeValue(FLEXFIELD7_INDEX); }
	public void setFlexField7(String pFlexField7) { this.setAttributeValue(FLEXFIELD7_INDEX, pFlexField7); }
	public String getFlexField8() { return (String) this.getAttributeValue(FLEXFIELD8_INDEX); }
	public void setFlexField8(String pFlexField8) { this.setAttributeValue(FLEXFIELD8_INDEX, pFlexField8); }
	public String getFlexField9() { return (String) this.getAttributeValue(FLEXFIELD9_INDEX); }
	public void setFlexField9(String pFlexField9) { this.setAttributeValue(FLEXFIELD9_INDEX, pFlexField9); }
	/**
	 * FlexField10 is a separate slot from FlexField1; the two constants are computed from
	 * different enum constants.
	 */
	public String getFlexField10() { return (String) this.getAttributeValue(FLEXFIELD10_INDEX); }
	public void setFlexField10(String pFlexField10) { this.setAttributeValue(FLEXFIELD10_INDEX, pFlexField10); }
	/**
	 * Both audit timestamps cast to java.sql.Timestamp, so the stored value must be of that type
	 * or null.
	 */
	public java.sql.Timestamp getCreatedOn() { return (java.sql.Timestamp) this.getAttributeValue(CREATEDON_INDEX); }
	public void setCreatedOn(java.sql.Timestamp pCreatedOn) { this.setAttributeValue(CREATEDON_INDEX, pCreatedOn); }
	/**
	 * Created-by and updated-by are plain String slots written only through these setters.
	 */
	public String getCreatedBy() { return (String) this.getAttributeValue(CREATEDBY_INDEX); }
	public void setCreatedBy(String pCreatedBy) { this.setAttributeValue(CREATEDBY_INDEX, pCreatedBy); }
	/**
	 * The updated-on value is stored and returned as given; nothing here sets it automatically
	 * when other setters are called.
	 */
	public java.sql.Timestamp getUpdatedOn() { return (java.sql.Timestamp) this.getAttributeValue(UPDATEDON_INDEX); }
	public void setUpdatedOn(java.sql.Timestamp pUpdatedOn) { this.setAttributeValue(UPDATEDON_INDEX, pUpdatedOn); }
	public String getUpdatedBy() { return (String) this.getAttributeValue(UPDATEDBY_INDEX); }
	public void setUpdatedBy(String pUpdatedBy) { this.setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy); }
	/**
	 * Casts to Integer, so a stored Long or other numeric type in this slot would fail with
	 * ClassCastException when read.
	 */
	public Integer getVersionNumber() { return (Integer) this.getAttributeValue(VERSIONNUMBER_INDEX); }
	/**
	 * Writes the version slot directly and does not increment it or compare it with the current
	 * value.
	 */
	public void setVersionNumber(Integer pVersionNumber) { this.setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber); }
}
