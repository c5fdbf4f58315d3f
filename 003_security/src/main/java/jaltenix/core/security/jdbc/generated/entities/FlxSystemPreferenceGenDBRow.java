/*
 * Typed accessors for one row of the FF.FLX_SYSTEM_PREFERENCE table as laid out by
 * FlxSystemPreferenceTableDef. Each getter and setter addresses one attribute slot of the
 * inherited row by a 0-based index taken from that definition's AttributesEnum, and getters cast
 * the stored value back to the column's Java type. An instance is tied to the shared table
 * definition singleton when built with the no-argument constructor, and again after
 * deserialization.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxSystemPreferenceDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxSystemPreferenceTableDef.AttributesEnum;
import jaltenix.core.security.pojo.FlxSystemPreferenceDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

@SuppressWarnings({ "unused" })
public class FlxSystemPreferenceGenDBRow extends FlexCoreSecurityServicesDBRow<FlxSystemPreferenceDataObject, FlxSystemPreferenceDBRow> {

   private static final long serialVersionUID = 1;

   // Each _INDEX constant is the 0-based enum ordinal, so PreferenceKey is 0 and VersionNumber is
   // 8. Each _NAME constant is the enum member's name, the same string passed as the last argument
   // to the matching column in initStructure. Both are fixed at class load, so reordering or
   // renaming enum members shifts them.
   public static final int PREFERENCEKEY_INDEX = AttributesEnum.PreferenceKey.attributeIndex();
   public static final String PREFERENCEKEY_NAME = AttributesEnum.PreferenceKey.name();
   public static final int APPLICATIONOWNER_INDEX = AttributesEnum.ApplicationOwner.attributeIndex();
   public static final String APPLICATIONOWNER_NAME = AttributesEnum.ApplicationOwner.name();
   public static final int PREFERENCEDATATYPE_INDEX = AttributesEnum.PreferenceDatatype.attributeIndex();
   public static final String PREFERENCEDATATYPE_NAME = AttributesEnum.PreferenceDatatype.name();
   public static final int PREFERENCEVALUE_INDEX = AttributesEnum.PreferenceValue.attributeIndex();
   public static final String PREFERENCEVALUE_NAME = AttributesEnum.PreferenceValue.name();
   public static final int CREATEDON_INDEX = AttributesEnum.CreatedOn.attributeIndex();
   public static final String CREATEDON_NAME = AttributesEnum.CreatedOn.name();
   public static final int CREATEDBY_INDEX = AttributesEnum.CreatedBy.attributeIndex();
   public static final String CREATEDBY_NAME = AttributesEnum.CreatedBy.name();
   public static final int UPDATEDON_INDEX = AttributesEnum.UpdatedOn.attributeIndex();
   public static final String UPDATEDON_NAME = AttributesEnum.UpdatedOn.name();
   public static final int UPDATEDBY_INDEX = AttributesEnum.UpdatedBy.attributeIndex();
   public static final String UPDATEDBY_NAME = AttributesEnum.UpdatedBy.name();
   public static final int VERSIONNUMBER_INDEX = AttributesEnum.VersionNumber.attributeIndex();
   public static final String VERSIONNUMBER_NAME = AttributesEnum.VersionNumber.name();

   // Binds the new row to the same definition object that getTableDef returns.
   protected FlxSystemPreferenceGenDBRow() {
      super(FlxSystemPreferenceTableDef.singleton());
   }

   // Lets a subclass supply another definition; the type parameter limits it to tables whose rows
   // are FlxSystemPreferenceDBRow.
   protected FlxSystemPreferenceGenDBRow(FlexDBTable<FlxSystemPreferenceDBRow> pDef) {
      super(pDef);
   }

   public static FlxSystemPreferenceTableDef getTableDef() {
      return FlxSystemPreferenceTableDef.singleton();
   }

   // Java serialization invokes this private hook for this class's part of the object;
   // defaultReadObject has to consume the stream fields before any other work here.
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      in.defaultReadObject();
      // On Deserialization, make sure we are always pointing to the single instance of the table def
      this.setDef(FlxSystemPreferenceTableDef.singleton());
   }

   // The cast passes null through unchanged; a non-String value in this slot would throw
   // ClassCastException.
   public String getPreferenceKey() {
      return (String) this.getAttributeValue(PREFERENCEKEY_INDEX);
   }

   // Writes slot 0, which maps to SQL column 1, PREFERENCE_KEY.
   public void setPreferenceKey(String pPreferenceKey) {
      this.setAttributeValue(PREFERENCEKEY_INDEX, pPreferenceKey);
   }

   public String getApplicationOwner() {
      return (String) this.getAttributeValue(APPLICATIONOWNER_INDEX);
   }

   public void setApplicationOwner(String pApplicationOwner) {
      this.setAttributeValue(APPLICATIONOWNER_INDEX, pApplicationOwner);
   }

   public String getPreferenceDatatype() {
      return (String) this.getAttributeValue(PREFERENCEDATATYPE_INDEX);
   }

   public void setPreferenceDatatype(String pPreferenceDatatype) {
      this.setAttributeValue(PREFERENCEDATATYPE_INDEX, pPreferenceDatatype);
   }

   // PREFERENCE_VALUE is declared as a CLOB column of length 4000, yet it is read and written here
   // as a plain String.
   public String getPreferenceValue() {
      return (String) this.getAttributeValue(PREFERENCEVALUE_INDEX);
   }

   public void setPreferenceValue(String pPreferenceValue) {
      this.setAttributeValue(PREFERENCEVALUE_INDEX, pPreferenceValue);
   }

   // CREATED_ON is declared with Types.TIMESTAMP and the Timestamp column type, so the slot is
   // expected to hold java.sql.Timestamp.
   public Timestamp getCreatedOn() {
      return (Timestamp) this.getAttributeValue(CREATEDON_INDEX);
   }

   public void setCreatedOn(Timestamp pCreatedOn) {
      this.setAttributeValue(CREATEDON_INDEX, pCreatedOn);
   }

   public String getCreatedBy() {
      return (String) this.getAttributeValue(CREATEDBY_INDEX);
   }

   public void setCreatedBy(String pCreatedBy) {
      this.setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
   }

   public Timestamp getUpdatedOn() {
      return (Timestamp) this.getAttributeValue(UPDATEDON_INDEX);
   }

   public void setUpdatedOn(Timestamp pUpdatedOn) {
      this.setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
   }

   public String getUpdatedBy() {
      return (String) this.getAttributeValue(UPDATEDBY_INDEX);
   }

   public void setUpdatedBy(String pUpdatedBy) {
      this.setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
   }

   // VERSION_NUMBER is NUMERIC in SQL but uses the Integer column type, hence the Integer cast
   // rather than a decimal type.
   public Integer getVersionNumber() {
      return (Integer) this.getAttributeValue(VERSIONNUMBER_INDEX);
   }

   public void setVersionNumber(Integer pVersionNumber) {
      this.setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
   }

}
