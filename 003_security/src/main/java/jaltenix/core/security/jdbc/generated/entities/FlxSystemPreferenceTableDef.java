/*
 * Describes the FF.FLX_SYSTEM_PREFERENCE table through one eagerly created instance: its schema,
 * table name, logger, the nine column descriptors built by initStructure, and the factory for its
 * row objects. The member order of AttributesEnum drives two indexes. It gives the 0-based
 * attribute index that the row accessors use, and it gives the 1-based SQL column index handed to
 * each column descriptor.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxSystemPreferenceDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "unused" })
public class FlxSystemPreferenceTableDef extends FlexCoreSecurityServicesDBTable<FlxSystemPreferenceDBRow> {

   // The class name doubles as the logger name; getLogger hands LOG to the superclass.
   private static final String CLZ_NAM = FlxSystemPreferenceTableDef.class.getName();
   private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

   // Static fields initialise in textual order, so CLZ_NAM and LOG are already set when this
   // instance is built. The private constructor means only this class can create instances, and
   // this is the one it creates.
   private static final FlxSystemPreferenceTableDef singleton = new FlxSystemPreferenceTableDef();

   public static enum AttributesEnum {
         PreferenceKey, ApplicationOwner, PreferenceDatatype, PreferenceValue, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;

      // Returns the 1-based SQL index of the column, derived from the enumeration member ordinal.
      // This assumes that the order of the columns in 'initStructure' match the same as is in the enumeration.
      public int columnIndex() {
         return 1 + this.ordinal();
      }

      /**
       * Gives the 0-based slot used by the row accessors. For example, UpdatedOn has ordinal 6, so
       * its attribute index is 6 and its column index is 7.
       */
      public int attributeIndex() {
         return this.ordinal();
      }
   }

   private FlxSystemPreferenceTableDef() {
   }

   public static FlxSystemPreferenceTableDef singleton() {
      return singleton;
   }

   @Override
   protected List<FlexDBColumn> initStructure() {
      // A new list is built on every call. Columns are added in enum order, so list position,
      // ordinal and columnIndex minus one agree.
      final List<FlexDBColumn> structure = new ArrayList<FlexDBColumn>();

      // The arguments are column index, SQL column name, JDBC type, two flags, length and
      // attribute name. Only this column and APPLICATION_OWNER pass true for the first flag.
      structure.add(new FlexStringDBColumn(AttributesEnum.PreferenceKey.columnIndex(), "PREFERENCE_KEY", Types.VARCHAR, true, true, 255, AttributesEnum.PreferenceKey.name()));
      structure.add(new FlexStringDBColumn(AttributesEnum.ApplicationOwner.columnIndex(), "APPLICATION_OWNER", Types.VARCHAR, true, true, 10, AttributesEnum.ApplicationOwner.name()));
      // PREFERENCE_DATATYPE, PREFERENCE_VALUE and VERSION_NUMBER are the only columns with both
      // flags false.
      structure.add(new FlexStringDBColumn(AttributesEnum.PreferenceDatatype.columnIndex(), "PREFERENCE_DATATYPE", Types.VARCHAR, false, false, 50, AttributesEnum.PreferenceDatatype.name()));
      structure.add(new FlexClobDBColumn(AttributesEnum.PreferenceValue.columnIndex(), "PREFERENCE_VALUE", Types.CLOB, false, false, 4000, AttributesEnum.PreferenceValue.name()));
      structure.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
      structure.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
      structure.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
      structure.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
      // NUMERIC in SQL, but stored through the Integer column type to match the row's Integer
      // accessor.
      structure.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));

      return structure;
   }

   @Override
   public String getSchemaName() {
      return "FF";
   }

   @Override
   public String getTableName() {
      return "FLX_SYSTEM_PREFERENCE";
   }

   @Override
   protected FlexLogger getLogger() {
      return LOG;
   }

   @Override
   public FlxSystemPreferenceDBRow createRowInstance() {
      // Returns a separate row object on each call, of the concrete subclass rather than the
      // generated base.
      return new FlxSystemPreferenceDBRow();
   }

}
