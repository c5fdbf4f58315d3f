/*
 * Serializable description of one module step in a plugin run. The step is identified by its
 * module and step codes, with boolean flags and two filter lists. The flags default to false and
 * the lists start empty. Setters replace the lists whole, and toString prints only the two codes.
 */
package jaltenix.css.plugin.input;

import jaltenix.css.core.process.input.filter.StepFieldFilterValue;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A module step requested for a plugin run, with its filters and per step overrides.
 */
public class PluginStepInput implements Serializable {
    /**
     * Fixed value so that serialized step inputs stay readable by both sides of the exchange.
     */
    @Serial
    private static final long serialVersionUID = -1540216380513216905L;

    /**
     * This code and mModuleStepCode are the only fields that appear in log output via toString.
     */
    private String mModuleCode;
    private String mModuleStepCode;
    /**
     * A plain boolean, so a step that never calls this setter reads false.
     */
    private boolean mParentRecordOnly;
    /**
     * The override flags all start false, meaning no override is requested unless a setter turns
     * one on.
     */
    private boolean mOverrideWidescreen;
    private boolean mOverrideShowSeeded;
    private boolean mOverrideShowInactive;
    private boolean mOverrideSingleRowFormat;
    /**
     * Standard filters and user filters are kept in separate lists.
     */
    private List<StepFieldFilterValue> mStandardFilters = new ArrayList<>();
    private List<StepFieldFilterValue> mUserFilters = new ArrayList<>();

    public String getModuleCode() {
        return mModuleCode;
    }

    public void setModuleCode(String pModuleCode) {
        mModuleCode = pModuleCode;
    }

    public String getModuleStepCode() {
        return mModuleStepCode;
    }

    public void setModuleStepCode(String pModuleStepCode) {
        mModuleStepCode = pModuleStepCode;
    }

    public boolean isParentRecordOnly() {
        return mParentRecordOnly;
    }

    public void setParentRecordOnly(boolean pParentRecordOnly) {
        mParentRecordOnly = pParentRecordOnly;
    }

    public boolean isOverrideWidescreen() {
        return mOverrideWidescreen;
    }

    public void setOverrideWidescreen(boolean pOverrideWidescreen) {
        mOverrideWidescreen = pOverrideWidescreen;
    }

    public boolean isOverrideShowSeeded() {
        return mOverrideShowSeeded;
    }

    public void setOverrideShowSeeded(boolean pOverrideShowSeeded) {
        mOverrideShowSeeded = pOverrideShowSeeded;
    }

    public boolean isOverrideShowInactive() {
        return mOverrideShowInactive;
    }

    public void setOverrideShowInactive(boolean pOverrideShowInactive) {
        mOverrideShowInactive = pOverrideShowInactive;
    }

    public boolean isOverrideSingleRowFormat() {
        return mOverrideSingleRowFormat;
    }

    public void setOverrideSingleRowFormat(boolean pOverrideSingleRowFormat) {
        mOverrideSingleRowFormat = pOverrideSingleRowFormat;
    }

    public List<StepFieldFilterValue> getStandardFilters() {
        return mStandardFilters;
    }

    /**
     * Accepts null, after which getStandardFilters returns null; setUserFilters behaves the same
     * way.
     */
    public void setStandardFilters(List<StepFieldFilterValue> pStandardFilters) {
        mStandardFilters = pStandardFilters;
    }

    public List<StepFieldFilterValue> getUserFilters() {
        return mUserFilters;
    }

    public void setUserFilters(List<StepFieldFilterValue> pUserFilters) {
        mUserFilters = pUserFilters;
    }

    @Override
    public String toString() {
        // Flags and filters are left out, so two steps with the same codes but different filters
        // log identically.
        return String.format("{module: %s, step: %s}", mModuleCode, mModuleStepCode);
    }
}
