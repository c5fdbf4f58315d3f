/*
 * Describes the CSS.PLUGIN_VERSION table for the JDBC framework: schema and table name, thirteen
 * typed columns in a fixed order, a logger and a factory for PluginVersionDBRow. One eagerly built
 * instance is handed out by singleton() and used by PluginVersionGenDBRow. AttributesEnum sets the
 * order of everything: its ordinal is the row's zero-based attribute index, and the ordinal plus
 * one is the JDBC column index given to each column definition.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.PluginVersionDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * CAUTION: Do not modify this file. It is generated from the database tables. Modifications
 * will be overwritten. Derived from Table: <b>CSS.PLUGIN_VERSION</b>
 */
public class PluginVersionTableDef extends CSSDBTable<PluginVersionDBRow>
{
   /**
    * Declared before singleton because static fields initialize in textual order; after it, LOG
    * would be null while the constructor runs.
    */
   private static final String CLZ_NAM = PluginVersionTableDef.class.getName();
   private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
   private static final PluginVersionTableDef singleton = new PluginVersionTableDef();

   /**
    * Private, so the singleton field holds the only instance.
    */
   private PluginVersionTableDef()
   {
      super();
   }

   public static PluginVersionTableDef singleton()
   {
      return singleton;
   }

   /**
    * The constant order must match the column list in initStructure and the index constants in
    * PluginVersionGenDBRow; inserting a constant in the middle shifts every later index.
    */
   public enum AttributesEnum
   {
      PluginVersionId,
      Description,
      InstalledBy,
      InstalledOn,
      IsActive,
      IsDeleted,
      PluginId,
      PluginVersion,
      CreatedOn,
      CreatedBy,
      UpdatedOn,
      UpdatedBy,
      VersionNumber;

      // JDBC column indexes are 1-based
      public int columnIndex()
      {
         return 1 + ordinal();
      }

      /**
       * Zero-based slot in the row; for IsDeleted this is 5 while columnIndex() gives 6.
       */
      public int attributeIndex()
      {
         return ordinal();
      }
   }

   /**
    * Adds one column per enum constant in ordinal order, each taking its index and attribute name
    * from that constant, with a column class matching the cast in the row's getter.
    */
   @Override
   protected List<FlexDBColumn> initStructure()
   {
      final List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();

      // The first boolean flag is true only for PLUGIN_VERSION_ID among these columns.
      columns.add(new FlexLongDBColumn(AttributesEnum.PluginVersionId.columnIndex(), "PLUGIN_VERSION_ID", Types.NUMERIC, true, true, 20, AttributesEnum.PluginVersionId.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.Description.columnIndex(), "DESCRIPTION", Types.VARCHAR, false, false, 255, AttributesEnum.Description.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.InstalledBy.columnIndex(), "INSTALLED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.InstalledBy.name()));
      columns.add(new FlexTimestampDBColumn(AttributesEnum.InstalledOn.columnIndex(), "INSTALLED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.InstalledOn.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", Types.CHAR, false, true, 1, AttributesEnum.IsActive.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.IsDeleted.columnIndex(), "IS_DELETED", Types.CHAR, false, true, 1, AttributesEnum.IsDeleted.name()));
      // PLUGIN_ID here is a plain Long column whose first flag is false, unlike the PLUGIN_ID
      // entry of PluginTableDef.
      columns.add(new FlexLongDBColumn(AttributesEnum.PluginId.columnIndex(), "PLUGIN_ID", Types.NUMERIC, false, true, 20, AttributesEnum.PluginId.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.PluginVersion.columnIndex(), "PLUGIN_VERSION", Types.VARCHAR, false, true, 255, AttributesEnum.PluginVersion.name()));
      columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
      columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
      // NUMERIC in the database but mapped through FlexIntegerDBColumn, matching the Integer
      // accessors of the row.
      columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));

      return columns;
   }

   @Override
   public String getSchemaName()
   {
      return "CSS";
   }

   @Override
   public String getTableName()
   {
      return "PLUGIN_VERSION";
   }

   @Override
   protected FlexLogger getLogger()
   {
      return LOG;
   }

   /**
    * Returns a new PluginVersionDBRow on every call; no instance is reused.
    */
   @Override
   public PluginVersionDBRow createRowInstance()
   {
      return new PluginVersionDBRow();
   }
}
