package jaltenix.css.model.jdbc.generated.queries.plugin;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;
import jaltenix.css.model.jdbc.generated.queries.plugin.PluginVersionPurgeCandidatesQuery.AttributesEnum;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Result row of PLUGIN_VERSION_PURGE_CANDIDATES
 */
public class PluginVersionPurgeCandidatesQueryResultRow extends FlexDBQueryResultRow {
   public PluginVersionPurgeCandidatesQueryResultRow() {
      // Sized from the enum, five slots here, so a new query attribute needs no change in this
      // constructor.
      mValues = new Serializable[PluginVersionPurgeCandidatesQuery.AttributesEnum.values().length];
   }

   /**
    * The indexes are taken from the enum so they stay aligned with the query: PluginVersionId is 0
    * and UpdatedOn is 4.
    */
   public final static int PLUGINVERSIONID_INDEX = AttributesEnum.PluginVersionId.attributeIndex();
   public final static String PLUGINVERSIONID_NAME = AttributesEnum.PluginVersionId.name();
   public final static int PLUGINID_INDEX = AttributesEnum.PluginId.attributeIndex();
   public final static String PLUGINID_NAME = AttributesEnum.PluginId.name();
   public final static int PLUGINVERSION_INDEX = AttributesEnum.PluginVersion.attributeIndex();
   public final static String PLUGINVERSION_NAME = AttributesEnum.PluginVersion.name();
   public final static int CODE_INDEX = AttributesEnum.Code.attributeIndex();
   public final static String CODE_NAME = AttributesEnum.Code.name();
   public final static int UPDATEDON_INDEX = AttributesEnum.UpdatedOn.attributeIndex();
   public final static String UPDATEDON_NAME = AttributesEnum.UpdatedOn.name();


  /**
    * Plugin Version ID field
    * @return the plugin Version ID field
    */
   public Long getPluginVersionId() {
      return (Long) getAttributeValue(PLUGINVERSIONID_INDEX);
   }
  /**
    * Plugin ID field
    * @return the plugin ID field
    */
   public Long getPluginId() {
      return (Long) getAttributeValue(PLUGINID_INDEX);
   }
  /**
    * Plugin Version field
    * @return the plugin Version field
    */
   public String getPluginVersion() {
      return (String) getAttributeValue(PLUGINVERSION_INDEX);
   }
  /**
    * Code field
    * @return the code field
    */
   public String getCode() {
      return (String) getAttributeValue(CODE_INDEX);
   }
  /**
    * Updated On field
    * @return the updatedOn field
    */
   public Timestamp getUpdatedOn() {
      // The cast holds only while the query maps UPDATED_ON with FlexTimestampDBColumn; a null
      // column returns null.
      return (Timestamp) getAttributeValue(UPDATEDON_INDEX);
   }
}
