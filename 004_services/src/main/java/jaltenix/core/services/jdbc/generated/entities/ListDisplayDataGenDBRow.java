/*
 * Maps one LIST_DISPLAY_DATA record onto the generic attribute storage of FlexCoreServicesDBRow.
 * Each column has an index constant and a name constant looked up from
 * ListDisplayDataTableDef.AttributesEnum, and its getter and setter read and write the base
 * storage at that index. The row's table definition is the ListDisplayDataTableDef singleton when
 * built by the no-argument constructor and after deserialization; a subclass can supply another
 * through the second constructor. getTableDef returns the same singleton for code without a row at
 * hand.
 */
package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Row for LIST_DISPLAY_DATA with one typed getter and setter per column; values live in the base
 * class storage, indexed by ListDisplayDataTableDef.AttributesEnum.
 */
public class ListDisplayDataGenDBRow extends	jaltenix.core.services.jdbc.framework.FlexCoreServicesDBRow<FlexDataObject, jaltenix.core.services.jdbc.entities.ListDisplayDataDBRow>
{
	/**
	 * Serialization version; changing it makes previously serialized rows unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each INDEX constant is the column's slot in the base class storage, taken from
	 * AttributesEnum. Reordering the enum therefore moves the slot without any change to this
	 * class.
	 */
	public static final int LISTDISPLAYDATAID_INDEX = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.ListDisplayDataId.attributeIndex();
	/**
	 * Each NAME constant is the enum constant's own name, for example the string ListDisplayDataId
	 * here.
	 */
	public static final String LISTDISPLAYDATAID_NAME = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.ListDisplayDataId.name();
	public static final int LISTNAME_INDEX = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.ListName.attributeIndex();
	public static final String LISTNAME_NAME = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.ListName.name();
	public static final int LISTCODE_INDEX = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.ListCode.attributeIndex();
	public static final String LISTCODE_NAME = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.ListCode.name();
	public static final int LANGUAGE_INDEX = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.Language.attributeIndex();
	public static final String LANGUAGE_NAME = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.Language.name();
	public static final int COUNTRY_INDEX = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.Country.attributeIndex();
	public static final String COUNTRY_NAME = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.Country.name();
	public static final int VARIANT_INDEX = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.Variant.attributeIndex();
	public static final String VARIANT_NAME = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.Variant.name();
	public static final int SHORTDISPLAYTEXT_INDEX = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.ShortDisplayText.attributeIndex();
	public static final String SHORTDISPLAYTEXT_NAME = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.ShortDisplayText.name();
	public static final int LONGDISPLAYTEXT_INDEX = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.LongDisplayText.attributeIndex();
	public static final String LONGDISPLAYTEXT_NAME = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.LongDisplayText.name();
	/**
	 * CreatedOn through UpdatedBy are stored like any other attribute; nothing in this class fills
	 * them.
	 */
	public static final int CREATEDON_INDEX = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.CreatedOn.name();
	public static final int CREATEDBY_INDEX = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.CreatedBy.name();
	public static final int UPDATEDON_INDEX = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	public static final String UPDATEDON_NAME = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.UpdatedOn.name();
	public static final int UPDATEDBY_INDEX = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	public static final String UPDATEDBY_NAME = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.UpdatedBy.name();
	public static final int VERSIONNUMBER_INDEX = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public static final String VERSIONNUMBER_NAME = jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.AttributesEnum.VersionNumber.name();

	/**
	 * Binds the row to the table definition singleton; the constructor is protected, so rows are
	 * made through subclasses.
	 */
	protected ListDisplayDataGenDBRow()
	{
		// Passes the shared singleton rather than a new definition, so every row built this way
		// uses one column layout.
		super(jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.singleton());
	}

	/**
	 * Lets a subclass pass a different table definition, typed to ListDisplayDataDBRow rows.
	 */
	protected ListDisplayDataGenDBRow(final jaltenix.core.dataaccess.jdbc.framework.FlexDBTable<jaltenix.core.services.jdbc.entities.ListDisplayDataDBRow> pDef)
	{
		super(pDef);
	}

	/**
	 * Static, so callers reach the definition without a row; it is the same singleton the
	 * no-argument constructor uses.
	 */
	public static jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef getTableDef()
	{
		return jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.singleton();
	}

	/**
	 * Java serialization calls this in place of plain field reading.
	 */
	private void readObject( final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// After the stored fields are read, the definition is set to this JVM's singleton, so a
		// deserialized row points at the same definition object as newly built rows.
		this.setDef(jaltenix.core.services.jdbc.generated.entities.ListDisplayDataTableDef.singleton());
	}

	/**
	 * Each getter casts whatever the base storage holds at its index. A value of another type
	 * stored there throws ClassCastException, and an unset column gives whatever getAttributeValue
	 * returns for it.
	 */
	public Long getListDisplayDataId() { return (Long) this.getAttributeValue(LISTDISPLAYDATAID_INDEX); }
	/**
	 * Setters hand the value straight to setAttributeValue with no checks here; the base class
	 * decides what setting a column does.
	 */
	public void setListDisplayDataId(Long pListDisplayDataId) { this.setAttributeValue(LISTDISPLAYDATAID_INDEX, pListDisplayDataId); }
	public String getListName() { return (String) this.getAttributeValue(LISTNAME_INDEX); }
	public void setListName(String pListName) { this.setAttributeValue(LISTNAME_INDEX, pListName); }
	public String getListCode() { return (String) this.getAttributeValue(LISTCODE_INDEX); }
	public void setListCode(String pListCode) { this.setAttributeValue(LISTCODE_INDEX, pListCode); }
	public String getLanguage() { return (String) this.getAttributeValue(LANGUAGE_INDEX); }
	public void setLanguage(String pLanguage) { this.setAttributeValue(LANGUAGE_INDEX, pLanguage); }
	public String getCountry() { return (String) this.getAttributeValue(COUNTRY_INDEX); }
	public void setCountry(String pCountry) { this.setAttributeValue(COUNTRY_INDEX, pCountry); }
	public String getVariant() { return (String) this.getAttributeValue(VARIANT_INDEX); }
	public void setVariant(String pVariant) { this.setAttributeValue(VARIANT_INDEX, pVariant); }
	public String getShortDisplayText() { return (String) this.getAttributeValue(SHORTDISPLAYTEXT_INDEX); }
	public void setShortDisplayText(String pShortDisplayText) { this.setAttributeValue(SHORTDISPLAYTEXT_INDEX, pShortDisplayText); }
	public String getLongDisplayText() { return (String) this.getAttributeValue(LONGDISPLAYTEXT_INDEX); }
	public void setLongDisplayText(String pLongDisplayText) { this.setAttributeValue(LONGDISPLAYTEXT_INDEX, pLongDisplayText); }
	/**
	 * Date columns are typed as java.sql.Timestamp, so callers must pass that class and not a
	 * plain java.util.Date.
	 */
	public java.sql.Timestamp getCreatedOn() { return (java.sql.Timestamp) this.getAttributeValue(CREATEDON_INDEX); }
	public void setCreatedOn(java.sql.Timestamp pCreatedOn) { this.setAttributeValue(CREATEDON_INDEX, pCreatedOn); }
	public String getCreatedBy() { return (String) this.getAttributeValue(CREATEDBY_INDEX); }
	public void setCreatedBy(String pCreatedBy) { this.setAttributeValue(CREATEDBY_INDEX, pCreatedBy); }
	public java.sql.Timestamp getUpdatedOn() { return (java.sql.Timestamp) this.getAttributeValue(UPDATEDON_INDEX); }
	public void setUpdatedOn(java.sql.Timestamp pUpdatedOn) { this.setAttributeValue(UPDATEDON_INDEX, pUpdatedOn); }
	public String getUpdatedBy() { return (String) this.getAttributeValue(UPDATEDBY_INDEX); }
	public void setUpdatedBy(String pUpdatedBy) { this.setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy); }
	/**
	 * VersionNumber is read as a boxed Integer; a Long stored at this index would fail the cast.
	 */
	public Integer getVersionNumber() { return (Integer) this.getAttributeValue(VERSIONNUMBER_INDEX); }
	public void setVersionNumber(Integer pVersionNumber) { this.setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber); }
}
