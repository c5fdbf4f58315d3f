package jaltenix.css.model.jdbc.generated.queries.plugin;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;
import jaltenix.css.model.jdbc.generated.queries.plugin.ActivePluginDetailsQuery.AttributesEnum;

import java.io.Serializable;

/**
 * Result row of ACTIVE_PLUGIN_DETAILS
 */
public class ActivePluginDetailsQueryResultRow extends FlexDBQueryResultRow {
   public ActivePluginDetailsQueryResultRow() {
      // The array is sized from the enum, so adding a constant to the query's AttributesEnum grows
      // every row without a change here; the slots start out null until filled.
      mValues = new Serializable[ActivePluginDetailsQuery.AttributesEnum.values().length];
   }

   /**
    * The indexes come from the enum ordinals, not literals, so they always agree with the query's
    * column order; PluginId is 0 and PluginVersion is 5.
    */
   public final static int PLUGINID_INDEX = AttributesEnum.PluginId.attributeIndex();
   public final static String PLUGINID_NAME = AttributesEnum.PluginId.name();
   public final static int NAME_INDEX = AttributesEnum.Name.attributeIndex();
   public final static String NAME_NAME = AttributesEnum.Name.name();
   public final static int CODE_INDEX = AttributesEnum.Code.attributeIndex();
   public final static String CODE_NAME = AttributesEnum.Code.name();
   public final static int APPLICATIONTYPE_INDEX = AttributesEnum.ApplicationType.attributeIndex();
   public final static String APPLICATIONTYPE_NAME = AttributesEnum.ApplicationType.name();
   public final static int ACTIVEPLUGINVERSIONID_INDEX = AttributesEnum.ActivePluginVersionId.attributeIndex();
   public final static String ACTIVEPLUGINVERSIONID_NAME = AttributesEnum.ActivePluginVersionId.name();
   public final static int PLUGINVERSION_INDEX = AttributesEnum.PluginVersion.attributeIndex();
   public final static String PLUGINVERSION_NAME = AttributesEnum.PluginVersion.name();

   
  /**
    * Plugin ID field
    * @return the plugin ID field
    */
   public Long getPluginId() {
      // The cast relies on the query declaring this column as FlexLongDBColumn; a null slot is
      // returned as null rather than unboxed.
      return (Long) getAttributeValue(PLUGINID_INDEX);
   }
  /**
    * Name field
    * @return the name field
    */
   public String getName() {
      return (String) getAttributeValue(NAME_INDEX);
   }
  /**
    * Code field
    * @return the code field
    */
   public String getCode() {
      return (String) getAttributeValue(CODE_INDEX);
   }
  /**
    * Application type field
    * @return the application type field
    */
   public String getApplicationType() {
      return (String) getAttributeValue(APPLICATIONTYPE_INDEX);
   }
  /**
    * Active Plugin Version ID field
    * @return the active Plugin Version ID field
    */
   public Long getActivePluginVersionId() {
      return (Long) getAttributeValue(ACTIVEPLUGINVERSIONID_INDEX);
   }
  /**
    * Plugin Version field
    * @return the plugin Version field
    */
   public String getPluginVersion() {
      return (String) getAttributeValue(PLUGINVERSION_INDEX);
   }
}
