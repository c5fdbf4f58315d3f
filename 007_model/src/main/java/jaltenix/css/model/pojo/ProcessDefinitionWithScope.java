/*
 * Extends the process definition model with run options, plugin step inputs, module entities
 * grouped under string keys, and separate read and update permission configs. The copy constructor
 * lifts an existing definition into this type so the scope fields can be filled afterwards through
 * setters; the class sets none of them itself.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphInputFieldMeta;
import jaltenix.core.dataaccess.graphql.annotations.ScalarEnum;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.model.utils.CSSCommonUtils;
import jaltenix.css.plugin.input.PluginStepInput;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A derivation of the Process Definition data object that has additional scope parameters
 * (run options, steps, entities and permission configuration).
 */
public class ProcessDefinitionWithScope extends ProcessDefinitionDataObject
{
    private static final long serialVersionUID = -6733385565513260117L;

    /**
     * Map values must be Serializable, so they can be serialized along with the rest of this
     * object.
     */
    private Map<String, Serializable> mRunOptions;
    private List<PluginStepInput> mSteps;
    private Map<String, List<ModuleEntity>> mEntities;
    /**
     * Separate read and update configs, each a full PermissionActionDataObject with its own group
     * ids.
     */
    private PermissionActionDataObject mReadPermissionConfig;
    private PermissionActionDataObject mUpdatePermissionConfig;

    /**
     * Leaves every inherited and scope field null.
     */
    public ProcessDefinitionWithScope()
    {
    }

    /**
     * Copies the inherited properties from pDataObject through CSSCommonUtils.copyProperties, with
     * this object as the first argument.
     */
    public ProcessDefinitionWithScope(ProcessDefinitionDataObject pDataObject)
    {
        CSSCommonUtils.copyProperties(this, pDataObject);
    }

    public Map<String, List<ModuleEntity>> getEntities()
    {
        return mEntities;
    }

    /**
     * Annotated with ScalarEnum.JSON_MAP on the input side; setRunOptions carries the same
     * annotation, while setSteps does not.
     */
    @GraphInputFieldMeta(scalarType = ScalarEnum.JSON_MAP)
    public void setEntities(Map<String, List<ModuleEntity>> pEntities)
    {
        mEntities = pEntities;
    }

    public Map<String, Serializable> getRunOptions()
    {
        return mRunOptions;
    }

    @GraphInputFieldMeta(scalarType = ScalarEnum.JSON_MAP)
    public void setRunOptions(Map<String, Serializable> pRunOptions)
    {
        mRunOptions = pRunOptions;
    }

    public List<PluginStepInput> getSteps()
    {
        return mSteps;
    }

    public void setSteps(List<PluginStepInput> pSteps)
    {
        mSteps = pSteps;
    }
    
    public PermissionActionDataObject getReadPermissionConfig()
    {
        return mReadPermissionConfig;
    }

    public void setReadPermissionConfig(PermissionActionDataObject pReadPermissionConfig)
    {
        mReadPermissionConfig = pReadPermissionConfig;
    }

    public PermissionActionDataObject getUpdatePermissionConfig()
    {
        return mUpdatePermissionConfig;
    }

    public void setUpdatePermissionConfig(PermissionActionDataObject pUpdatePermissionConfig)
    {
        mUpdatePermissionConfig = pUpdatePermissionConfig;
    }
}
