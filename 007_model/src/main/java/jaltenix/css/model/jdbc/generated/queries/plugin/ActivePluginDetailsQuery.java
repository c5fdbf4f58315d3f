/*
 * Declares which six columns the active plugin details query selects and how each maps to a typed
 * value in ActivePluginDetailsQueryResultRow. The order of the nested enum's constants fixes each
 * column's one-based position and its zero-based slot in the row's value array, so initStructure
 * and the row's getters stay aligned.
 */
package jaltenix.css.model.jdbc.generated.queries.plugin;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBGeneratedQuery;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

/**
 * Finds active plugin details.
 */
public class ActivePluginDetailsQuery extends FlexDBGeneratedQuery<ActivePluginDetailsQueryResultRow> {
   private static final String CLZ_NAM = ActivePluginDetailsQuery.class.getName();
   private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM); 

  /**
   * Attribute enum.
   */
   public enum AttributesEnum {
      /**
       * Order matters: inserting or moving a constant shifts the position and slot of every
       * constant after it.
       */
      PluginId,
      Name,
      Code,
      ApplicationType,
      ActivePluginVersionId,
      PluginVersion;

      /**
       * One-based, as JDBC numbers columns from 1, so ApplicationType, with ordinal 3, is column
       * 4.
       */
      public int columnIndex() {
         return 1 + ordinal();
      }
      /**
       * Zero-based array slot, so ApplicationType lands in slot 3.
       */
      public int attributeIndex() {
         return ordinal();
      }
   }

  /** 
   * Create select clauses and tables.
   */
   @Override
   protected void initStructure() {
      // NUMERIC columns use Long columns and VARCHAR ones use String columns, matching the casts
      // in the row's getters.
      select(new FlexLongDBColumn(AttributesEnum.PluginId.columnIndex(), "PLUGIN_ID", Types.NUMERIC, AttributesEnum.PluginId.name()));
      select(new FlexStringDBColumn(AttributesEnum.Name.columnIndex(), "NAME", Types.VARCHAR, AttributesEnum.Name.name()));
      select(new FlexStringDBColumn(AttributesEnum.Code.columnIndex(), "CODE", Types.VARCHAR, AttributesEnum.Code.name()));
      select(new FlexStringDBColumn(AttributesEnum.ApplicationType.columnIndex(), "APPLICATION_TYPE", Types.VARCHAR, AttributesEnum.ApplicationType.name()));
      select(new FlexLongDBColumn(AttributesEnum.ActivePluginVersionId.columnIndex(), "ACTIVE_PLUGIN_VERSION_ID", Types.NUMERIC, AttributesEnum.ActivePluginVersionId.name()));
      select(new FlexStringDBColumn(AttributesEnum.PluginVersion.columnIndex(), "PLUGIN_VERSION", Types.VARCHAR, AttributesEnum.PluginVersion.name()));
   }

   /**
    * <p>Return new ActivePluginDetailsQueryResultRow object instance.</p>
    * 
    * <p>{@inheritDoc}</p>
    */
   @Override
   public ActivePluginDetailsQueryResultRow createRowInstance() {
      return new ActivePluginDetailsQueryResultRow();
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
