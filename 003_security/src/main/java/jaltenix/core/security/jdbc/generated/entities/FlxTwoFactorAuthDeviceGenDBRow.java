/*
 * Typed accessors for one row of the FF.FLX_TWO_FACTOR_AUTH_DEVICE table as laid out by
 * FlxTwoFactorAuthDeviceTableDef. Each property reads or writes one attribute slot of the
 * inherited row by the 0-based index its AttributesEnum member supplies, and getters cast back to
 * Long, String, Timestamp or Integer as the column requires. Rows refer to the table definition
 * singleton, both from the no-argument constructor and after being read back from a serialized
 * stream.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxTwoFactorAuthDeviceDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxTwoFactorAuthDeviceTableDef.AttributesEnum;
import jaltenix.core.security.pojo.FlxTwoFactorAuthDeviceDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

@SuppressWarnings({ "unused" })
public class FlxTwoFactorAuthDeviceGenDBRow extends FlexCoreSecurityServicesDBRow<FlxTwoFactorAuthDeviceDataObject, FlxTwoFactorAuthDeviceDBRow> {

   private static final long serialVersionUID = 1;

   // The _INDEX constants are 0-based ordinals, from UserId at 0 to VersionNumber at 8. The _NAME
   // constants repeat the enum names used as attribute names in initStructure. Both are computed
   // when the class loads, so any change in enum order changes them.
   public static final int USERID_INDEX = AttributesEnum.UserId.attributeIndex();
   public static final String USERID_NAME = AttributesEnum.UserId.name();
   public static final int FINGERPRINT_INDEX = AttributesEnum.Fingerprint.attributeIndex();
   public static final String FINGERPRINT_NAME = AttributesEnum.Fingerprint.name();
   public static final int DEVICEIDENTIFICATION_INDEX = AttributesEnum.DeviceIdentification.attributeIndex();
   public static final String DEVICEIDENTIFICATION_NAME = AttributesEnum.DeviceIdentification.name();
   public static final int LASTSUCCESSFUL2FALOGIN_INDEX = AttributesEnum.LastSuccessful2faLogin.attributeIndex();
   public static final String LASTSUCCESSFUL2FALOGIN_NAME = AttributesEnum.LastSuccessful2faLogin.name();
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

   // Uses the same shared definition that getTableDef returns.
   protected FlxTwoFactorAuthDeviceGenDBRow() {
      super(FlxTwoFactorAuthDeviceTableDef.singleton());
   }

   // For subclasses that pass their own definition; the type parameter limits it to tables
   // producing FlxTwoFactorAuthDeviceDBRow.
   protected FlxTwoFactorAuthDeviceGenDBRow(FlexDBTable<FlxTwoFactorAuthDeviceDBRow> pDef) {
      super(pDef);
   }

   public static FlxTwoFactorAuthDeviceTableDef getTableDef() {
      return FlxTwoFactorAuthDeviceTableDef.singleton();
   }

   // Java serialization calls this private method for this class's portion of the object;
   // defaultReadObject must run before the definition is reassigned.
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      in.defaultReadObject();
      // On Deserialization, make sure we are always pointing to the single instance of the table def
      this.setDef(FlxTwoFactorAuthDeviceTableDef.singleton());
   }

   // USER_ID is NUMERIC with length 20 and uses the Long column type, so the slot holds a Long. A
   // null value passes the cast, while any other type throws ClassCastException.
   public Long getUserId() {
      return (Long) this.getAttributeValue(USERID_INDEX);
   }

   public void setUserId(Long pUserId) {
      this.setAttributeValue(USERID_INDEX, pUserId);
   }

   public String getFingerprint() {
      return (String) this.getAttributeValue(FINGERPRINT_INDEX);
   }

   public void setFingerprint(String pFingerprint) {
      this.setAttributeValue(FINGERPRINT_INDEX, pFingerprint);
   }

   // DEVICE_IDENTIFICATION is declared with length 2000, the widest string column of this table.
   public String getDeviceIdentification() {
      return (String) this.getAttributeValue(DEVICEIDENTIFICATION_INDEX);
   }

   public void setDeviceIdentification(String pDeviceIdentification) {
      this.setAttributeValue(DEVICEIDENTIFICATION_INDEX, pDeviceIdentification);
   }

   // Slot 3 maps to SQL column 4, LAST_SUCCESSFUL_2FA_LOGIN, which is a TIMESTAMP column.
   public Timestamp getLastSuccessful2faLogin() {
      return (Timestamp) this.getAttributeValue(LASTSUCCESSFUL2FALOGIN_INDEX);
   }

   public void setLastSuccessful2faLogin(Timestamp pLastSuccessful2faLogin) {
      this.setAttributeValue(LASTSUCCESSFUL2FALOGIN_INDEX, pLastSuccessful2faLogin);
   }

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

   // VERSION_NUMBER is NUMERIC with length 8 and is handled by the Integer column type, which is
   // why the Integer cast is used here.
   public Integer getVersionNumber() {
      return (Integer) this.getAttributeValue(VERSIONNUMBER_INDEX);
   }

   public void setVersionNumber(Integer pVersionNumber) {
      this.setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
   }

}
