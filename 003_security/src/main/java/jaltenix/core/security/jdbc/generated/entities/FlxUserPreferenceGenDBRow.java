/*
 * Typed row for the FLX_USER_PREFERENCE table, with ten attributes. Each getter casts one slot of
 * the inherited attribute store, and each setter writes one, addressed by a zero-based index from
 * FlxUserPreferenceTableDef.AttributesEnum. Index and name constants come from that enum, which
 * keeps slot order here and column order in the table definition aligned. The no-arg constructor
 * binds the row to the shared table definition, and readObject restores that binding after
 * deserialization. The values are Long, String or Timestamp, except VersionNumber, which alone is
 * an Integer.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxUserPreferenceDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxUserPreferenceDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

public class FlxUserPreferenceGenDBRow
    extends
        FlexCoreSecurityServicesDBRow<FlxUserPreferenceDataObject,FlxUserPreferenceDBRow>
{
    
   private static final long serialVersionUID = 1L;

   /**
    * Zero-based slot. UserId is the first enum constant, so this is 0, and VERSIONNUMBER_INDEX,
    * for the tenth constant, is 9.
    */
   public static final int USERID_INDEX = 
      FlxUserPreferenceTableDef.AttributesEnum.
         UserId.attributeIndex();

   /**
    * Equals the enum constant name "UserId", the same string the table definition passes as that
    * column's last argument.
    */
   public static final String USERID_NAME
       = FlxUserPreferenceTableDef.AttributesEnum.
        UserId.name();

   public static final int FDUSERPREFKEY_INDEX = 
      FlxUserPreferenceTableDef.AttributesEnum.
         FdUserPrefKey.attributeIndex();

   public static final String FDUSERPREFKEY_NAME
       = FlxUserPreferenceTableDef.AttributesEnum.
        FdUserPrefKey.name();

   public static final int APPLICATIONOWNER_INDEX = 
      FlxUserPreferenceTableDef.AttributesEnum.
         ApplicationOwner.attributeIndex();

   public static final String APPLICATIONOWNER_NAME
       = FlxUserPreferenceTableDef.AttributesEnum.
        ApplicationOwner.name();

   public static final int FDUSERPREFDATATYPE_INDEX = 
      FlxUserPreferenceTableDef.AttributesEnum.
         FdUserPrefDatatype.attributeIndex();

   public static final String FDUSERPREFDATATYPE_NAME
       = FlxUserPreferenceTableDef.AttributesEnum.
        FdUserPrefDatatype.name();

   public static final int FDUSERPREFVALUE_INDEX = 
      FlxUserPreferenceTableDef.AttributesEnum.
         FdUserPrefValue.attributeIndex();

   public static final String FDUSERPREFVALUE_NAME
       = FlxUserPreferenceTableDef.AttributesEnum.
        FdUserPrefValue.name();

   public static final int CREATEDON_INDEX = 
      FlxUserPreferenceTableDef.AttributesEnum.
         CreatedOn.attributeIndex();

   public static final String CREATEDON_NAME
       = FlxUserPreferenceTableDef.AttributesEnum.
        CreatedOn.name();

   public static final int CREATEDBY_INDEX = 
      FlxUserPreferenceTableDef.AttributesEnum.
         CreatedBy.attributeIndex();

   public static final String CREATEDBY_NAME
       = FlxUserPreferenceTableDef.AttributesEnum.
        CreatedBy.name();

   public static final int UPDATEDON_INDEX = 
      FlxUserPreferenceTableDef.AttributesEnum.
         UpdatedOn.attributeIndex();

   public static final String UPDATEDON_NAME
       = FlxUserPreferenceTableDef.AttributesEnum.
        UpdatedOn.name();

   public static final int UPDATEDBY_INDEX = 
      FlxUserPreferenceTableDef.AttributesEnum.
         UpdatedBy.attributeIndex();

   public static final String UPDATEDBY_NAME
       = FlxUserPreferenceTableDef.AttributesEnum.
        UpdatedBy.name();

   public static final int VERSIONNUMBER_INDEX = 
      FlxUserPreferenceTableDef.AttributesEnum.
         VersionNumber.attributeIndex();

   public static final String VERSIONNUMBER_NAME
       = FlxUserPreferenceTableDef.AttributesEnum.
        VersionNumber.name();

   /**
    * Uses the same definition instance that getTableDef returns.
    */
   protected FlxUserPreferenceGenDBRow() {
      super(FlxUserPreferenceTableDef.singleton());
   }
   
   /**
    * Protected, so only subclasses or same-package code can bind the row to another definition for
    * rows of this type.
    */
   protected FlxUserPreferenceGenDBRow(
                  FlexDBTable<FlxUserPreferenceDBRow> pDef) {
      super(pDef);
   }
   
   public static FlxUserPreferenceTableDef getTableDef() {
      return FlxUserPreferenceTableDef.singleton();
   }

   /**
    * Runs during Java deserialization: defaultReadObject restores the serializable fields, then
    * setDef points the row back at the singleton, so deserialized and newly built rows share one
    * definition instance.
    */
   private void readObject(java.io.ObjectInputStream in)
                           throws IOException, ClassNotFoundException {
      in.defaultReadObject();
      setDef(FlxUserPreferenceTableDef.singleton());
   }

// (instance methods)
  
   public Long getUserId()
   {
      // A null slot yields null, since casting null succeeds; a value of any type other than Long
      // fails with ClassCastException.
      return (Long)getAttributeValue(USERID_INDEX);
   }

   public void setUserId(Long pUserId)
   {
      setAttributeValue(USERID_INDEX, pUserId);
   }

   public String getFdUserPrefKey()
   {
      return (String)getAttributeValue(FDUSERPREFKEY_INDEX);
   }

   public void setFdUserPrefKey(String pFdUserPrefKey)
   {
      setAttributeValue(FDUSERPREFKEY_INDEX, pFdUserPrefKey);
   }

   public String getApplicationOwner()
   {
      return (String)getAttributeValue(APPLICATIONOWNER_INDEX);
   }

   public void setApplicationOwner(String pApplicationOwner)
   {
      setAttributeValue(APPLICATIONOWNER_INDEX, pApplicationOwner);
   }

   public String getFdUserPrefDatatype()
   {
      return (String)getAttributeValue(FDUSERPREFDATATYPE_INDEX);
   }

   public void setFdUserPrefDatatype(String pFdUserPrefDatatype)
   {
      setAttributeValue(FDUSERPREFDATATYPE_INDEX, pFdUserPrefDatatype);
   }

   public String getFdUserPrefValue()
   {
      // The table definition declares this field with a CLOB column class, so the String cast
      // requires the slot to hold a String or null.
      return (String)getAttributeValue(FDUSERPREFVALUE_INDEX);
   }

   public void setFdUserPrefValue(String pFdUserPrefValue)
   {
      setAttributeValue(FDUSERPREFVALUE_INDEX, pFdUserPrefValue);
   }

   public Timestamp getCreatedOn()
   {
      return (Timestamp)getAttributeValue(CREATEDON_INDEX);
   }

   public void setCreatedOn(Timestamp pCreatedOn)
   {
      setAttributeValue(CREATEDON_INDEX, pCreatedOn);
   }

   public String getCreatedBy()
   {
      return (String)getAttributeValue(CREATEDBY_INDEX);
   }

   public void setCreatedBy(String pCreatedBy)
   {
      setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
   }

   public Timestamp getUpdatedOn()
   {
      return (Timestamp)getAttributeValue(UPDATEDON_INDEX);
   }

   public void setUpdatedOn(Timestamp pUpdatedOn)
   {
      setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
   }

   public String getUpdatedBy()
   {
      return (String)getAttributeValue(UPDATEDBY_INDEX);
   }

   public void setUpdatedBy(String pUpdatedBy)
   {
      setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
   }

   public Integer getVersionNumber()
   {
      // Integer rather than Long, in line with the table definition declaring VersionNumber with
      // an Integer column class of size 8. A Long stored in this slot would fail the cast.
      return (Integer)getAttributeValue(VERSIONNUMBER_INDEX);
   }

   public void setVersionNumber(Integer pVersionNumber)
   {
      setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
   }

   

    
}
