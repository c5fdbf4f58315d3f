/*
 * Describes the CSS.PLUGIN table for the generic JDBC framework: schema and table name, an ordered
 * list of typed column definitions, a logger and a factory for PluginDBRow instances. A single
 * eagerly created instance is shared through singleton(). AttributesEnum fixes the column order:
 * its ordinal is the zero-based attribute index used by PluginGenDBRow, and the ordinal plus one
 * is the JDBC column index passed to each column definition.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.PluginDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * CAUTION: Do not modify this file. It is generated from the database tables. Modifications
 * will be overwritten. Derived from Table: <b>CSS.PLUGIN</b>
 */
public class PluginTableDef extends CSSDBTable<PluginDBRow>
{
   /**
    * CLZ_NAM and LOG precede singleton because static fields initialize in textual order; placed
    * after it, LOG would still be null while the constructor runs.
    */
   private static final String CLZ_NAM = PluginTableDef.class.getName();
   private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
   private static final PluginTableDef singleton = new PluginTableDef();

   /**
    * Private, so the singleton field holds the only instance.
    */
   private PluginTableDef()
   {
      super();
   }

   public static PluginTableDef singleton()
   {
      return singleton;
   }

   /**
    * Adding, removing or reordering constants changes every index derived from them here and in
    * PluginGenDBRow, so initStructure must list its columns in the same order.
    */
   public enum AttributesEnum
   {
      PluginId,
      ActivePluginVersionId,
      ApplicationType,
      Code,
      Description,
      IsActive,
      Name,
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
       * Zero-based slot in the row's attribute storage; for ApplicationType this is 2 while
       * columnIndex() gives 3.
       */
      public int attributeIndex()
      {
         return ordinal();
      }
   }

   /**
    * Builds the twelve columns in enum order; each entry takes its index and attribute name from
    * one enum constant, and its column class (Long, String, Timestamp or Integer) matches the type
    * the row getter casts to.
    */
   @Override
   protected List<FlexDBColumn> initStructure()
   {
      final List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();

      // The first boolean flag is true only for PLUGIN_ID among these columns.
      columns.add(new FlexLongDBColumn(AttributesEnum.PluginId.columnIndex(), "PLUGIN_ID", Types.NUMERIC, true, true, 20, AttributesEnum.PluginId.name()));
      columns.add(new FlexLongDBColumn(AttributesEnum.ActivePluginVersionId.columnIndex(), "ACTIVE_PLUGIN_VERSION_ID", Types.NUMERIC, false, false, 20, AttributesEnum.ActivePluginVersionId.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.ApplicationType.columnIndex(), "APPLICATION_TYPE", Types.VARCHAR, false, true, 50, AttributesEnum.ApplicationType.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.Code.columnIndex(), "CODE", Types.VARCHAR, false, true, 50, AttributesEnum.Code.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.Description.columnIndex(), "DESCRIPTION", Types.VARCHAR, false, false, 255, AttributesEnum.Description.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", Types.CHAR, false, true, 1, AttributesEnum.IsActive.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.Name.columnIndex(), "NAME", Types.VARCHAR, false, true, 50, AttributesEnum.Name.name()));
      columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
      columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
      columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
      // NUMERIC in the database but mapped through FlexIntegerDBColumn, matching the Integer
      // accessors in PluginGenDBRow.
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
      return "PLUGIN";
   }

   @Override
   protected FlexLogger getLogger()
   {
      return LOG;
   }

   /**
    * Builds a new PluginDBRow on each call; nothing is cached or reused.
    */
   @Override
   public PluginDBRow createRowInstance()
   {
      return new PluginDBRow();
   }
}
