/*
 * Defines the FF.FLX_TWO_FACTOR_AUTH_DEVICE table through a single eagerly built instance that
 * reports schema and table name, supplies a logger and creates row objects. initStructure lists
 * the nine columns in AttributesEnum order. Each enum member's ordinal yields both the 0-based
 * attribute slot used by the row accessors and the 1-based SQL column index, so the enum and the
 * column list have to stay in the same order.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxTwoFactorAuthDeviceDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "unused" })
public class FlxTwoFactorAuthDeviceTableDef extends FlexCoreSecurityServicesDBTable<FlxTwoFactorAuthDeviceDBRow> {

   // The class name serves as the logger name for LOG, which getLogger returns.
   private static final String CLZ_NAM = FlxTwoFactorAuthDeviceTableDef.class.getName();
   private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

   // Declared after CLZ_NAM and LOG, so both are already initialised when this constructor runs,
   // because static fields initialise top to bottom. The constructor is private, so this is the
   // only instance the class creates.
   private static final FlxTwoFactorAuthDeviceTableDef singleton = new FlxTwoFactorAuthDeviceTableDef();

   public static enum AttributesEnum {
         UserId, Fingerprint, DeviceIdentification, LastSuccessful2faLogin, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;

      // Returns the 1-based SQL index of the column, derived from the enumeration member ordinal.
      // This assumes that the order of the columns in 'initStructure' match the same as is in the enumeration.
      public int columnIndex() {
         return 1 + this.ordinal();
      }

      /**
       * Gives the 0-based slot for row accessors. For example, LastSuccessful2faLogin has ordinal
       * 3, so its attribute index is 3 and its column index is 4.
       */
      public int attributeIndex() {
         return this.ordinal();
      }
   }

   private FlxTwoFactorAuthDeviceTableDef() {
   }

   public static FlxTwoFactorAuthDeviceTableDef singleton() {
      return singleton;
   }

   @Override
   protected List<FlexDBColumn> initStructure() {
      // A fresh list is built on every call, filled in enum order so list position matches
      // ordinal.
      final List<FlexDBColumn> structure = new ArrayList<FlexDBColumn>();

      // The arguments are column index, SQL column name, JDBC type, two flags, length and
      // attribute name. Only USER_ID and FINGERPRINT pass true for the first flag.
      structure.add(new FlexLongDBColumn(AttributesEnum.UserId.columnIndex(), "USER_ID", Types.NUMERIC, true, true, 20, AttributesEnum.UserId.name()));
      structure.add(new FlexStringDBColumn(AttributesEnum.Fingerprint.columnIndex(), "FINGERPRINT", Types.VARCHAR, true, true, 255, AttributesEnum.Fingerprint.name()));
      // DEVICE_IDENTIFICATION and VERSION_NUMBER are the only columns here with both flags false.
      structure.add(new FlexStringDBColumn(AttributesEnum.DeviceIdentification.columnIndex(), "DEVICE_IDENTIFICATION", Types.VARCHAR, false, false, 2000, AttributesEnum.DeviceIdentification.name()));
      structure.add(new FlexTimestampDBColumn(AttributesEnum.LastSuccessful2faLogin.columnIndex(), "LAST_SUCCESSFUL_2FA_LOGIN", Types.TIMESTAMP, false, true, 11, AttributesEnum.LastSuccessful2faLogin.name()));
      structure.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
      structure.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
      structure.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
      structure.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
      structure.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));

      return structure;
   }

   @Override
   public String getSchemaName() {
      return "FF";
   }

   @Override
   public String getTableName() {
      return "FLX_TWO_FACTOR_AUTH_DEVICE";
   }

   @Override
   protected FlexLogger getLogger() {
      return LOG;
   }

   @Override
   public FlxTwoFactorAuthDeviceDBRow createRowInstance() {
      // Each call yields a new, separate row object of the concrete subclass.
      return new FlxTwoFactorAuthDeviceDBRow();
   }

}
