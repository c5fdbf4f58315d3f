/*
 * Declares the five columns selected for plugin versions found as purge candidates and maps each
 * into PluginVersionPurgeCandidatesQueryResultRow. The order of the enum's constants sets both the
 * one-based column position and the zero-based row slot. createRowInstance supplies an empty row
 * sized to that enum.
 */
package jaltenix.css.model.jdbc.generated.queries.plugin;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBGeneratedQuery;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

/**
 * Find all plugin versions that can be deleted.
 */
public class PluginVersionPurgeCandidatesQuery extends FlexDBGeneratedQuery<PluginVersionPurgeCandidatesQueryResultRow> {
   private static final String CLZ_NAM = PluginVersionPurgeCandidatesQuery.class.getName();
   private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  /**
   * Attribute enum.
   */
   public enum AttributesEnum {
      /**
       * Reordering the constants changes each attribute's column position and row slot together.
       */
      PluginVersionId,
      PluginId,
      PluginVersion,
      Code,
      UpdatedOn;

      /**
       * UpdatedOn, with ordinal 4, is column 5 and row slot 4.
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
      // Both identifiers are NUMERIC columns held as Long values.
      select(new FlexLongDBColumn(AttributesEnum.PluginVersionId.columnIndex(), "PLUGIN_VERSION_ID", Types.NUMERIC, AttributesEnum.PluginVersionId.name()));
      select(new FlexLongDBColumn(AttributesEnum.PluginId.columnIndex(), "PLUGIN_ID", Types.NUMERIC, AttributesEnum.PluginId.name()));
      select(new FlexStringDBColumn(AttributesEnum.PluginVersion.columnIndex(), "PLUGIN_VERSION", Types.VARCHAR, AttributesEnum.PluginVersion.name()));
      select(new FlexStringDBColumn(AttributesEnum.Code.columnIndex(), "CODE", Types.VARCHAR, AttributesEnum.Code.name()));
      // This is the only timestamp column, and the row reads it back as a java.sql.Timestamp.
      select(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, AttributesEnum.UpdatedOn.name()));
   }

   /**
    * <p>Return new PluginVersionPurgeCandidatesQueryResultRow object instance.</p>
    *
    * <p>{@inheritDoc}</p>
    */
   @Override
   public PluginVersionPurgeCandidatesQueryResultRow createRowInstance() {
      return new PluginVersionPurgeCandidatesQueryResultRow();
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
