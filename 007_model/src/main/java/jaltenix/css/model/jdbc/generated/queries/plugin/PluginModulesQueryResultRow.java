/*
 * Holds one result row of PluginModulesQuery as an array of six values indexed by the query's
 * attribute enum, with a typed getter for each column. The INDEX constants are the enum's
 * zero-based ordinals. The NAME constants are the enum's constant names, the same names the
 * query's initStructure passes as attribute names.
 */
package jaltenix.css.model.jdbc.generated.queries.plugin;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;
import jaltenix.css.model.jdbc.generated.queries.plugin.PluginModulesQuery.AttributesEnum;

import java.io.Serializable;

/**
 * Result row of PLUGIN_MODULES
 */
public class PluginModulesQueryResultRow extends FlexDBQueryResultRow {
   public PluginModulesQueryResultRow() {
      // The array length equals the enum's constant count, so adding a constant to the query's
      // enum grows every row without further changes here.
      mValues = new Serializable[PluginModulesQuery.AttributesEnum.values().length];
   }

   /**
    * Following enum order, PLUGINID_INDEX is 0 and SECURITYOVERRIDDEN_INDEX is 5.
    */
   public final static int PLUGINID_INDEX = AttributesEnum.PluginId.attributeIndex();
   public final static String PLUGINID_NAME = AttributesEnum.PluginId.name();
   public final static int APPLICATIONTYPE_INDEX = AttributesEnum.ApplicationType.attributeIndex();
   public final static String APPLICATIONTYPE_NAME = AttributesEnum.ApplicationType.name();
   public final static int MODULEID_INDEX = AttributesEnum.ModuleId.attributeIndex();
   public final static String MODULEID_NAME = AttributesEnum.ModuleId.name();
   public final static int CODE_INDEX = AttributesEnum.Code.attributeIndex();
   public final static String CODE_NAME = AttributesEnum.Code.name();
   public final static int ISACTIVE_INDEX = AttributesEnum.IsActive.attributeIndex();
   public final static String ISACTIVE_NAME = AttributesEnum.IsActive.name();
   public final static int SECURITYOVERRIDDEN_INDEX = AttributesEnum.SecurityOverridden.attributeIndex();
   public final static String SECURITYOVERRIDDEN_NAME = AttributesEnum.SecurityOverridden.name();

   
  /**
    * PluginId field
    * @return the pluginId field
    */
   public Long getPluginId() {
      // The cast throws ClassCastException if the slot holds anything other than a Long, and a
      // null slot is returned as null.
      return (Long) getAttributeValue(PLUGINID_INDEX);
   }
  /**
    * ApplicationType field
    * @return the applicationType field
    */
   public String getApplicationType() {
      return (String) getAttributeValue(APPLICATIONTYPE_INDEX);
   }
  /**
    * ModuleId field
    * @return the moduleId field
    */
   public Long getModuleId() {
      return (Long) getAttributeValue(MODULEID_INDEX);
   }
  /**
    * Code field
    * @return the code field
    */
   public String getCode() {
      return (String) getAttributeValue(CODE_INDEX);
   }
  /**
    * IsActive field
    * @return the isActive field
    */
   public String getIsActive() {
      // Returns the raw CHAR text of IS_ACTIVE, with no conversion to a boolean here.
      return (String) getAttributeValue(ISACTIVE_INDEX);
   }
  /**
    * SecurityOverridden field
    * @return the securityOverridden field
    */
   public String getSecurityOverridden() {
      return (String) getAttributeValue(SECURITYOVERRIDDEN_INDEX);
   }
}
