/*
 * Typed row for the FLX_USER_PASSWORD_RESET_TOKEN table. Each getter casts one slot of the
 * inherited attribute store, and each setter writes one. Slots are addressed by a zero-based index
 * taken from FlxUserPasswordResetTokenTableDef.AttributesEnum. Both the index and the name
 * constants are derived from that enum, so this row's slots and the definition's column list stay
 * aligned only while both follow the enum's order. The no-arg constructor binds a row to the
 * shared table definition, and readObject restores that binding after deserialization.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxUserPasswordResetTokenDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxUserPasswordResetTokenDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

public class FlxUserPasswordResetTokenGenDBRow
    extends
        FlexCoreSecurityServicesDBRow<FlxUserPasswordResetTokenDataObject,FlxUserPasswordResetTokenDBRow>
{
    
   private static final long serialVersionUID = 1L;

   /**
    * Zero-based slot for the token id. ResetTokenId is the first enum constant, so this evaluates
    * to 0, and each later constant adds one, making CREATEDBY_INDEX 5.
    */
   public static final int RESETTOKENID_INDEX = 
      FlxUserPasswordResetTokenTableDef.AttributesEnum.
         ResetTokenId.attributeIndex();

   /**
    * Name constants equal the enum constant names, such as "ResetTokenId", which is also the last
    * argument the table definition passes to the matching column.
    */
   public static final String RESETTOKENID_NAME
       = FlxUserPasswordResetTokenTableDef.AttributesEnum.
        ResetTokenId.name();

   public static final int RESETTOKENEXPIRY_INDEX = 
      FlxUserPasswordResetTokenTableDef.AttributesEnum.
         ResetTokenExpiry.attributeIndex();

   public static final String RESETTOKENEXPIRY_NAME
       = FlxUserPasswordResetTokenTableDef.AttributesEnum.
        ResetTokenExpiry.name();

   public static final int RESETTOKENHASH_INDEX = 
      FlxUserPasswordResetTokenTableDef.AttributesEnum.
         ResetTokenHash.attributeIndex();

   public static final String RESETTOKENHASH_NAME
       = FlxUserPasswordResetTokenTableDef.AttributesEnum.
        ResetTokenHash.name();

   public static final int USERID_INDEX = 
      FlxUserPasswordResetTokenTableDef.AttributesEnum.
         UserId.attributeIndex();

   public static final String USERID_NAME
       = FlxUserPasswordResetTokenTableDef.AttributesEnum.
        UserId.name();

   public static final int CREATEDON_INDEX = 
      FlxUserPasswordResetTokenTableDef.AttributesEnum.
         CreatedOn.attributeIndex();

   public static final String CREATEDON_NAME
       = FlxUserPasswordResetTokenTableDef.AttributesEnum.
        CreatedOn.name();

   public static final int CREATEDBY_INDEX = 
      FlxUserPasswordResetTokenTableDef.AttributesEnum.
         CreatedBy.attributeIndex();

   public static final String CREATEDBY_NAME
       = FlxUserPasswordResetTokenTableDef.AttributesEnum.
        CreatedBy.name();

   /**
    * Uses the same definition instance that getTableDef returns.
    */
   protected FlxUserPasswordResetTokenGenDBRow() {
      super(FlxUserPasswordResetTokenTableDef.singleton());
   }
   
   /**
    * Protected, so only subclasses or same-package code can bind the row to a different definition
    * for rows of this type.
    */
   protected FlxUserPasswordResetTokenGenDBRow(
                  FlexDBTable<FlxUserPasswordResetTokenDBRow> pDef) {
      super(pDef);
   }
   
   public static FlxUserPasswordResetTokenTableDef getTableDef() {
      return FlxUserPasswordResetTokenTableDef.singleton();
   }

   /**
    * Runs during Java deserialization: defaultReadObject restores the serializable fields, then
    * setDef points the row back at the singleton, so a deserialized row and a freshly built one
    * share one definition instance.
    */
   private void readObject(java.io.ObjectInputStream in)
                           throws IOException, ClassNotFoundException {
      in.defaultReadObject();
      setDef(FlxUserPasswordResetTokenTableDef.singleton());
   }

// (instance methods)
  
   public Long getResetTokenId()
   {
      // The cast requires the slot to hold a Long or null. Any other type stored at this index
      // fails here with ClassCastException rather than when it was set.
      return (Long)getAttributeValue(RESETTOKENID_INDEX);
   }

   public void setResetTokenId(Long pResetTokenId)
   {
      setAttributeValue(RESETTOKENID_INDEX, pResetTokenId);
   }

   public Timestamp getResetTokenExpiry()
   {
      return (Timestamp)getAttributeValue(RESETTOKENEXPIRY_INDEX);
   }

   public void setResetTokenExpiry(Timestamp pResetTokenExpiry)
   {
      setAttributeValue(RESETTOKENEXPIRY_INDEX, pResetTokenExpiry);
   }

   public String getResetTokenHash()
   {
      return (String)getAttributeValue(RESETTOKENHASH_INDEX);
   }

   public void setResetTokenHash(String pResetTokenHash)
   {
      setAttributeValue(RESETTOKENHASH_INDEX, pResetTokenHash);
   }

   public Long getUserId()
   {
      return (Long)getAttributeValue(USERID_INDEX);
   }

   public void setUserId(Long pUserId)
   {
      setAttributeValue(USERID_INDEX, pUserId);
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

   

    
}
