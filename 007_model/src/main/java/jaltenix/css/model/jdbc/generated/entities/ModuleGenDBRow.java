package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.ModuleDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.ModuleDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * Typed row for CSS.MODULE. The slot numbers come from the ordinals of
 * ModuleTableDef.AttributesEnum, so that enum, the column list and these constants must keep the
 * same order: ModuleId is slot 0, and so on through VersionNumber at slot 9.
 */
public class ModuleGenDBRow extends CSSDBRow<ModuleDataObject, ModuleDBRow> {
    /*========================================================================
     * Constants
     *=======================================================================*/

    private static final long serialVersionUID = 1L;

    // Indexes
    /**
     * The attribute index of the 'moduleId' attribute.
     */
    public static final int MODULEID_INDEX = ModuleTableDef.AttributesEnum.ModuleId.attributeIndex();
    /**
     * The name of the 'moduleId' attribute.
     */
    public static final String MODULEID_NAME = ModuleTableDef.AttributesEnum.ModuleId.name();
    /**
     * The attribute index of the 'code' attribute.
     */
    public static final int CODE_INDEX = ModuleTableDef.AttributesEnum.Code.attributeIndex();
    /**
     * The name of the 'code' attribute.
     */
    public static final String CODE_NAME = ModuleTableDef.AttributesEnum.Code.name();
    /**
     * The attribute index of the 'isActive' attribute.
     */
    public static final int ISACTIVE_INDEX = ModuleTableDef.AttributesEnum.IsActive.attributeIndex();
    /**
     * The name of the 'isActive' attribute.
     */
    public static final String ISACTIVE_NAME = ModuleTableDef.AttributesEnum.IsActive.name();
    /**
     * The attribute index of the 'pluginId' attribute.
     */
    public static final int PLUGINID_INDEX = ModuleTableDef.AttributesEnum.PluginId.attributeIndex();
    /**
     * The name of the 'pluginId' attribute.
     */
    public static final String PLUGINID_NAME = ModuleTableDef.AttributesEnum.PluginId.name();
    /**
     * The attribute index of the 'securityOverridden' attribute.
     */
    public static final int SECURITYOVERRIDDEN_INDEX = ModuleTableDef.AttributesEnum.SecurityOverridden.attributeIndex();
    /**
     * The name of the 'securityOverridden' attribute.
     */
    public static final String SECURITYOVERRIDDEN_NAME = ModuleTableDef.AttributesEnum.SecurityOverridden.name();
    /**
     * The attribute index of the 'createdOn' attribute.
     */
    public static final int CREATEDON_INDEX = ModuleTableDef.AttributesEnum.CreatedOn.attributeIndex();
    /**
     * The name of the 'createdOn' attribute.
     */
    public static final String CREATEDON_NAME = ModuleTableDef.AttributesEnum.CreatedOn.name();
    /**
     * The attribute index of the 'createdBy' attribute.
     */
    public static final int CREATEDBY_INDEX = ModuleTableDef.AttributesEnum.CreatedBy.attributeIndex();
    /**
     * The name of the 'createdBy' attribute.
     */
    public static final String CREATEDBY_NAME = ModuleTableDef.AttributesEnum.CreatedBy.name();
    /**
     * The attribute index of the 'updatedOn' attribute.
     */
    public static final int UPDATEDON_INDEX = ModuleTableDef.AttributesEnum.UpdatedOn.attributeIndex();
    /**
     * The name of the 'updatedOn' attribute.
     */
    public static final String UPDATEDON_NAME = ModuleTableDef.AttributesEnum.UpdatedOn.name();
    /**
     * The attribute index of the 'updatedBy' attribute.
     */
    public static final int UPDATEDBY_INDEX = ModuleTableDef.AttributesEnum.UpdatedBy.attributeIndex();
    /**
     * The name of the 'updatedBy' attribute.
     */
    public static final String UPDATEDBY_NAME = ModuleTableDef.AttributesEnum.UpdatedBy.name();
    /**
     * The attribute index of the 'versionNumber' attribute.
     */
    public static final int VERSIONNUMBER_INDEX = ModuleTableDef.AttributesEnum.VersionNumber.attributeIndex();
    /**
     * The name of the 'versionNumber' attribute.
     */
    public static final String VERSIONNUMBER_NAME = ModuleTableDef.AttributesEnum.VersionNumber.name();
    /*========================================================================
     * Constructors
     *=======================================================================*/

    /**
     * Construct with the table definition.
     * @param pDef      The {@link FlexDBTable} that will be used to initialize the framework for this Row.
     */
    protected ModuleGenDBRow(final FlexDBTable<ModuleDBRow> pDef) {
        // Lets a subclass supply a different table definition, while the no-argument constructor
        // always binds to the shared singleton.
        super(pDef);
    }
    protected ModuleGenDBRow() {
        // Every row built this way shares the one ModuleTableDef instance.
        super(ModuleTableDef.singleton());
    }  
    /**
     * Static, so callers can reach the column metadata without a row instance.
     */
    public static ModuleTableDef getTableDef() {
        return ModuleTableDef.singleton();
    }
    
    /*========================================================================
     * Methods
     *=======================================================================*/
    /**
     * Restores the table definition upon de-serialization.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores the serialized fields first; the table definition is then attached by hand.
        in.defaultReadObject();
        // The definition is reattached from the singleton after reading, so a deserialized row
        // points at the same shared instance as every other row.
        setDef(ModuleTableDef.singleton());
    }

    /**
     * Get the value of the 'moduleId' attribute.
     * @return The value of the 'moduleId' attribute.
     */
    public Long getModuleId() {
        // The cast holds only while MODULE_ID is built as a FlexLongDBColumn.
        return (Long)getAttributeValue(MODULEID_INDEX);
    }
    
    /**
     * Set the value of the 'moduleId' attribute.
     * @param pModuleId the new value.
     */
    public void setModuleId(Long pModuleId) {
        setAttributeValue(MODULEID_INDEX,pModuleId);
    }

    /**
     * Get the value of the 'code' attribute.
     * @return The value of the 'code' attribute.
     */
    public String getCode() {
        return (String)getAttributeValue(CODE_INDEX);
    }
    
    /**
     * Set the value of the 'code' attribute.
     * @param pCode the new value.
     */
    public void setCode(String pCode) {
        setAttributeValue(CODE_INDEX,pCode);
    }

    /**
     * Get the value of the 'isActive' attribute.
     * @return The value of the 'isActive' attribute.
     */
    public String getIsActive() {
        // IS_ACTIVE is a 1-character CHAR column, so the value is a String of length 1 rather than
        // a Boolean; callers compare it as text.
        return (String)getAttributeValue(ISACTIVE_INDEX);
    }
    
    /**
     * Set the value of the 'isActive' attribute.
     * @param pIsActive the new value.
     */
    public void setIsActive(String pIsActive) {
        // Whatever is stored here is the value the row holds for IS_ACTIVE; the setter itself does
        // not check that it fits the 1-character column.
        setAttributeValue(ISACTIVE_INDEX,pIsActive);
    }

    /**
     * Get the value of the 'pluginId' attribute.
     * @return The value of the 'pluginId' attribute.
     */
    public Long getPluginId() {
        // PLUGIN_ID is a plain Long; this class does not model it as a link to another row.
        return (Long)getAttributeValue(PLUGINID_INDEX);
    }
    
    /**
     * Set the value of the 'pluginId' attribute.
     * @param pPluginId the new value.
     */
    public void setPluginId(Long pPluginId) {
        setAttributeValue(PLUGINID_INDEX,pPluginId);
    }

    /**
     * Get the value of the 'securityOverridden' attribute.
     * @return The value of the 'securityOverridden' attribute.
     */
    public String getSecurityOverridden() {
        // SECURITY_OVERRIDDEN is also 1-character CHAR text, and its column is declared with a
        // nullable flag of false.
        return (String)getAttributeValue(SECURITYOVERRIDDEN_INDEX);
    }
    
    /**
     * Set the value of the 'securityOverridden' attribute.
     * @param pSecurityOverridden the new value.
     */
    public void setSecurityOverridden(String pSecurityOverridden) {
        // Whatever is stored here is the value the row holds for SECURITY_OVERRIDDEN; the setter
        // itself does no length or null check.
        setAttributeValue(SECURITYOVERRIDDEN_INDEX,pSecurityOverridden);
    }

    /**
     * Get the value of the 'createdOn' attribute.
     * @return The value of the 'createdOn' attribute.
     */
    public Timestamp getCreatedOn() {
        return (Timestamp)getAttributeValue(CREATEDON_INDEX);
    }
    
    /**
     * Set the value of the 'createdOn' attribute.
     * @param pCreatedOn the new value.
     */
    public void setCreatedOn(Timestamp pCreatedOn) {
        setAttributeValue(CREATEDON_INDEX,pCreatedOn);
    }

    /**
     * Get the value of the 'createdBy' attribute.
     * @return The value of the 'createdBy' attribute.
     */
    public String getCreatedBy() {
        return (String)getAttributeValue(CREATEDBY_INDEX);
    }
    
    /**
     * Set the value of the 'createdBy' attribute.
     * @param pCreatedBy the new value.
     */
    public void setCreatedBy(String pCreatedBy) {
        setAttributeValue(CREATEDBY_INDEX,pCreatedBy);
    }

    /**
     * Get the value of the 'updatedOn' attribute.
     * @return The value of the 'updatedOn' attribute.
     */
    public Timestamp getUpdatedOn() {
        return (Timestamp)getAttributeValue(UPDATEDON_INDEX);
    }
    
    /**
     * Set the value of the 'updatedOn' attribute.
     * @param pUpdatedOn the new value.
     */
    public void setUpdatedOn(Timestamp pUpdatedOn) {
        setAttributeValue(UPDATEDON_INDEX,pUpdatedOn);
    }

    /**
     * Get the value of the 'updatedBy' attribute.
     * @return The value of the 'updatedBy' attribute.
     */
    public String getUpdatedBy() {
        return (String)getAttributeValue(UPDATEDBY_INDEX);
    }
    
    /**
     * Set the value of the 'updatedBy' attribute.
     * @param pUpdatedBy the new value.
     */
    public void setUpdatedBy(String pUpdatedBy) {
        setAttributeValue(UPDATEDBY_INDEX,pUpdatedBy);
    }

    /**
     * Get the value of the 'versionNumber' attribute.
     * @return The value of the 'versionNumber' attribute.
     */
    public Integer getVersionNumber() {
        // The cast holds only while VERSION_NUMBER is built as a FlexIntegerDBColumn.
        return (Integer)getAttributeValue(VERSIONNUMBER_INDEX);
    }
    
    /**
     * Set the value of the 'versionNumber' attribute.
     * @param pVersionNumber the new value.
     */
    public void setVersionNumber(Integer pVersionNumber) {
        setAttributeValue(VERSIONNUMBER_INDEX,pVersionNumber);
    }

}
