/*
 * Describes one step inside a RunSettingsDataPojo: the base module and module step it targets, a
 * parent-record-only flag, four override flags, and two separate lists of StepFieldFilterValue,
 * one for standard filters and one for user filters. Instances are plain state holders: nothing
 * here validates the codes or combines the two filter lists.
 */
package jaltenix.css.model.pojo;

import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.ff.common.core.pojos.BasePOJO;

import java.util.ArrayList;
import java.util.List;

public class RunSettingsStepPojo extends BasePOJO
{
    private static final long           serialVersionUID = -7026700345854531243L;
    
    private String mBaseModuleCode;
    private String mModuleStepCode;
    /**
     * Primitive booleans, so a new step has all five flags false and none can be null, unlike the
     * two String codes above.
     */
    private boolean mParentRecordOnly;
    private boolean mOverrideWidescreen;
    private boolean mOverrideShowInactive;
    private boolean mOverrideShowSeeded;
    private boolean mOverrideSingleRowFormat;
    /**
     * Both filter lists start empty, so their getters return non-null until a setter replaces
     * them. The getters return the live list, so any filter a caller adds becomes part of this
     * step.
     */
    private List<StepFieldFilterValue> mStandardFilters = new ArrayList<StepFieldFilterValue>();
    private List<StepFieldFilterValue> mUserFilters = new ArrayList<StepFieldFilterValue>();
    public String getBaseModuleCode()
    {
        return mBaseModuleCode;
    }
    public void setBaseModuleCode(String pBaseModuleCode)
    {
        mBaseModuleCode = pBaseModuleCode;
    }
    public String getModuleStepCode()
    {
        return mModuleStepCode;
    }
    public void setModuleStepCode(String pModuleStepCode)
    {
        mModuleStepCode = pModuleStepCode;
    }
    public boolean isParentRecordOnly()
    {
        return mParentRecordOnly;
    }
    public void setParentRecordOnly(boolean pParentRecordOnly)
    {
        mParentRecordOnly = pParentRecordOnly;
    }
    public boolean isOverrideWidescreen()
    {
        return mOverrideWidescreen;
    }
    public void setOverrideWidescreen(boolean pOverrideWidescreen)
    {
        mOverrideWidescreen = pOverrideWidescreen;
    }
    public boolean isOverrideShowInactive()
    {
        return mOverrideShowInactive;
    }
    public void setOverrideShowInactive(boolean pOverrideShowInactive)
    {
        mOverrideShowInactive = pOverrideShowInactive;
    }
    public boolean isOverrideShowSeeded()
    {
        return mOverrideShowSeeded;
    }
    public void setOverrideShowSeeded(boolean pOverrideShowSeeded)
    {
        mOverrideShowSeeded = pOverrideShowSeeded;
    }
    public boolean isOverrideSingleRowFormat()
    {
        return mOverrideSingleRowFormat;
    }
    public void setOverrideSingleRowFormat(boolean pOverrideSingleRowFormat)
    {
        mOverrideSingleRowFormat = pOverrideSingleRowFormat;
    }
    public List<StepFieldFilterValue> getStandardFilters()
    {
        return mStandardFilters;
    }
    public void setStandardFilters(List<StepFieldFilterValue> pStandardFilters)
    {
        mStandardFilters = pStandardFilters;
    }
    /**
     * Kept apart from the standard filters; the caller decides which list a filter goes into.
     */
    public List<StepFieldFilterValue> getUserFilters()
    {
        return mUserFilters;
    }
    public void setUserFilters(List<StepFieldFilterValue> pUserFilters)
    {
        mUserFilters = pUserFilters;
    }
    
}
