/*
 * Serializable payload returned by RunSettingsDataObject.getData. It holds free-form run options,
 * a module code, entities as lists of strings under string keys, and an ordered list of
 * RunSettingsStepPojo steps.
 */
package jaltenix.css.model.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POJO for run settings meta data
 *
 */
public class RunSettingsDataPojo extends BasePOJO
{
    private static final long           serialVersionUID = 2926037961285637386L;
    
    /**
     * The three collections start empty, so a fresh instance never returns null from their
     * getters, though a setter can still replace them with null. Getters return the live
     * collections, not copies, so callers edit them in place. Option values are typed Serializable
     * so the map's contents can be serialized along with the pojo.
     */
    private Map<String, Serializable> mRunOptions = new HashMap<String, Serializable>();
    private String mModuleCode;
    private Map<String,List<String>> mEntities = new HashMap<String, List<String>>();
    /**
     * A List keeps the steps in insertion order, unlike the two maps, whose HashMap iteration
     * order is unspecified.
     */
    private List<RunSettingsStepPojo> mSteps = new ArrayList<RunSettingsStepPojo>();
    
    public Map<String, Serializable> getRunOptions()
    {
        return mRunOptions;
    }
    public void setRunOptions(Map<String, Serializable> pRunOptions)
    {
        mRunOptions = pRunOptions;
    }
    public Map<String, List<String>> getEntities()
    {
        return mEntities;
    }
    public void setEntities(Map<String, List<String>> pEntities)
    {
        mEntities = pEntities;
    }
    public List<RunSettingsStepPojo> getSteps()
    {
        return mSteps;
    }
    public void setSteps(List<RunSettingsStepPojo> pSteps)
    {
        mSteps = pSteps;
    }
    public String getModuleCode()
    {
        return mModuleCode;
    }
    public void setModuleCode(String pModuleCode)
    {
        mModuleCode = pModuleCode;
    }
}
