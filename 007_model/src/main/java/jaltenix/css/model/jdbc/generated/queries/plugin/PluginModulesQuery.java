/*
 * Declares the six columns selected for plugin module access details and maps each into
 * PluginModulesQueryResultRow. Each enum constant's ordinal plus one is its column position, and
 * the ordinal itself is its slot in the row's value array. Unlike ActivePluginDetailsQuery, it
 * extends CSSDBGeneratedQuery.
 */
package jaltenix.css.model.jdbc.generated.queries.plugin;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.css.model.jdbc.framework.CSSDBGeneratedQuery;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

/**
 * Find module access details.
 */public class PluginModulesQuery extends CSSDBGeneratedQuery<PluginModulesQueryResultRow> {
   private static final String CLZ_NAM = PluginModulesQuery.class.getName();
   private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM); 

  /**
   * Attribute enum.
   */
   public enum AttributesEnum {
      /**
       * Keep the constant order in step with the select calls in initStructure, because reordering
       * moves both the column position and the array slot.
       */
      PluginId,
      ApplicationType,
      ModuleId,
      Code,
      IsActive,
      SecurityOverridden;

      /**
       * SecurityOverridden, with ordinal 5, reads column 6 and fills slot 5 through
       * attributeIndex.
       */
      public int columnIndex() {
         return 1 + ordinal();
      }
      public int attributeIndex() {
         return ordinal();
      }
   }

  /** 
   * Create select clauses and tables.
   */
   @Override
   protected void initStructure() {
      select(new FlexLongDBColumn(AttributesEnum.PluginId.columnIndex(), "PLUGIN_ID", Types.NUMERIC, AttributesEnum.PluginId.name()));
      select(new FlexStringDBColumn(AttributesEnum.ApplicationType.columnIndex(), "APPLICATION_TYPE", Types.VARCHAR, AttributesEnum.ApplicationType.name()));
      select(new FlexLongDBColumn(AttributesEnum.ModuleId.columnIndex(), "MODULE_ID", Types.NUMERIC, AttributesEnum.ModuleId.name()));
      select(new FlexStringDBColumn(AttributesEnum.Code.columnIndex(), "CODE", Types.VARCHAR, AttributesEnum.Code.name()));
      // IS_ACTIVE and SECURITY_OVERRIDDEN are CHAR columns read through string columns, so callers
      // get the raw character text rather than a boolean.
      select(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", Types.CHAR, AttributesEnum.IsActive.name()));
      select(new FlexStringDBColumn(AttributesEnum.SecurityOverridden.columnIndex(), "SECURITY_OVERRIDDEN", Types.CHAR, AttributesEnum.SecurityOverridden.name()));
   }

   /**
    * <p>Return new PluginModulesQueryResultRow object instance.</p>
    * 
    * <p>{@inheritDoc}</p>
    */
   @Override
   public PluginModulesQueryResultRow createRowInstance() {
      return new PluginModulesQueryResultRow();
   }

   /**
    * Return logger.
    * @return the logger
    */
   @Override
   protected FlexLogger getLogger() {
      return LOG;
   }
}
