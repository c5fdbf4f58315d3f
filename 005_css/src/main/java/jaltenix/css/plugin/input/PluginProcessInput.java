/*
 * Serializable holder for one plugin run: the run type, the requested steps, the run options, the
 * entities and the data sources. Every collection starts empty, and each setter replaces the whole
 * collection rather than merging into it. toString prints the run options in full, while each data
 * source prints only its property keys.
 */
package jaltenix.css.plugin.input;

import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.orchestration.CSSRunTypeEnum;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a plugin run processes: run type, steps, run options, entities and data sources.
 */
public class PluginProcessInput implements Serializable {
    /**
     * Must stay unchanged while files written with this class are still read; otherwise Java
     * serialization rejects them as incompatible.
     */
    @Serial
    private static final long serialVersionUID = 5287160418765227840L;

    private CSSRunTypeEnum mRunType;
    private List<PluginStepInput> mSteps = new ArrayList<>();
    /**
     * Keys are plain strings here, not RunOptionEnum values.
     */
    private Map<String, Serializable> mRunOptions = new HashMap<>();
    private Map<String, List<ModuleEntity>> mEntities = new HashMap<>();
    private List<PluginDataSourceInput> mDataSources = new ArrayList<>();

    public CSSRunTypeEnum getRunType() {
        return mRunType;
    }

    public void setRunType(CSSRunTypeEnum pRunType) {
        mRunType = pRunType;
    }

    public List<PluginStepInput> getSteps() {
        return mSteps;
    }

    /**
     * Accepts null, after which getSteps returns null instead of an empty list; the other setters
     * behave the same way.
     */
    public void setSteps(List<PluginStepInput> pSteps) {
        mSteps = pSteps;
    }

    public Map<String, Serializable> getRunOptions() {
        return mRunOptions;
    }

    public void setRunOptions(Map<String, Serializable> pRunOptions) {
        mRunOptions = pRunOptions;
    }

    public Map<String, List<ModuleEntity>> getEntities() {
        return mEntities;
    }

    public void setEntities(Map<String, List<ModuleEntity>> pEntities) {
        mEntities = pEntities;
    }

    public List<PluginDataSourceInput> getDataSources() {
        return mDataSources;
    }

    public void setDataSources(List<PluginDataSourceInput> pDataSources) {
        mDataSources = pDataSources;
    }

    @Override
    public String toString() {
        // Steps print through PluginStepInput.toString, so only their module and step codes
        // appear.
        return String.format("{runType: %s, steps: %s, runOptions: %s, entities: %s, dataSources: %s}", mRunType, mSteps,
                mRunOptions, mEntities, mDataSources);
    }
}
