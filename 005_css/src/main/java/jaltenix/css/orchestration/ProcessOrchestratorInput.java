/*
 * Holds the settings for one orchestrated run: request name, title, run options, output
 * preferences, run type, requested steps, entities grouped by entity type, data sources, output
 * document set and processing limits. It is a mutable, serializable bean. ProcessOrchestrator
 * reads it throughout a run and replaces its step list during construction.
 */
package jaltenix.css.orchestration;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.process.datafetching.datastore.DataRecordStoreFactory;
import jaltenix.css.core.process.datafetching.datastore.DefaultDataRecordStoreFactory;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.plugin.input.PluginStepInput;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessOrchestratorInput
	implements Serializable
{
	private static final long serialVersionUID = -5978072105216294806L;
	
	private String mRequestName;
	private String mOutputTitle;
	/**
	 * The orchestrator casts flag values to boolean, so flags should be stored as Boolean; a
	 * missing key counts as false.
	 */
	private Map<RunOptionEnum, Serializable> mRunOptions = new HashMap<>();
	private Map<String, Serializable> mOutputPreferences = new HashMap<>();
	private CSSRunTypeEnum mRunType;
	private List<PluginStepInput> mModuleSteps;
	/**
	 * Final, so the map instance never changes; setEntities copies into it, and getEntities
	 * returns this live map.
	 */
	private final Map<String, List<ModuleEntity>> mEntities = new HashMap<>();
	private List<CSSDataSource> mDataSources;
	private OutputDocumentSet mOutputDocSet;
	/**
	 * Passed to the processor as its limit on parallel steps; defaults to 5.
	 */
	private int mMaxParallelSteps = 5;
	private DataRecordStoreFactory mDataRecordStoreFactory = new DefaultDataRecordStoreFactory();
	
	/**
	 * Run Options allows passing of output options to the report builder.
	 * <br/>If contains {@link RunOptionEnum#WIDESCREEN_HTML}, single environment HTML output is widescreen.
	 * @return A map of run options supplied by the user
	 */
	public Map<RunOptionEnum, Serializable> getRunOptions()
	{
		return mRunOptions;
	}
	
	public void setRunOptions(Map<RunOptionEnum, Serializable> pRunOptions)
	{
		mRunOptions = pRunOptions;
	}
	
	public Map<String, Serializable> getOutputPreferences() { return mOutputPreferences; }
	
	public void setOutputPreferences(Map<String, Serializable> pOutputPreferences)
	{
		mOutputPreferences = pOutputPreferences;
	}
	
	public Map<String, List<ModuleEntity>> getEntities() { return mEntities; }
	
	public void setEntities(Map<String, List<ModuleEntity>> pEntities)
	{
		// Passing this map's own instance returns early, because clearing it first would empty the
		// source before the copy.
		if (pEntities == mEntities) { return; }
		mEntities.clear();
		mEntities.putAll(pEntities);
	}
	
	public CSSRunTypeEnum getRunType() { return mRunType; }
	
	public void setRunType(CSSRunTypeEnum pRunType) { mRunType = pRunType; }
	
	public List<PluginStepInput> getModuleSteps() { return mModuleSteps; }
	
	public void setModuleSteps(List<PluginStepInput> pModuleSteps)
	{
		mModuleSteps = pModuleSteps;
	}
	
	public List<CSSDataSource> getDataSources() { return mDataSources; }
	
	public void setDataSources(List<CSSDataSource> pDataSources)
	{
		mDataSources = pDataSources;
	}
	
	public int getMaxParallelSteps() { return mMaxParallelSteps; }
	
	public void setMaxParallelSteps(int pMaxParallelSteps)
	{
		mMaxParallelSteps = pMaxParallelSteps;
	}
	
	public DataRecordStoreFactory getDataRecordStoreFactory()
	{
		return mDataRecordStoreFactory;
	}
	
	public void setDataRecordStoreFactory(DataRecordStoreFactory pDataRecordStoreFactory)
	{
		mDataRecordStoreFactory = pDataRecordStoreFactory;
	}
	
	public OutputDocumentSet getOutputDocSet() { return mOutputDocSet; }
	
	public void setOutputDocSet(OutputDocumentSet pOutputDocSet)
	{
		mOutputDocSet = pOutputDocSet;
	}
	
	public String getRequestName() { return mRequestName; }
	
	public void setRequestName(String pRequestName) { mRequestName = pRequestName; }
	
	public String getOutputTitle() { return mOutputTitle; }
	
	public void setOutputTitle(String pOutputTitle) { mOutputTitle = pOutputTitle; }
}
