package jaltenix.css.core.process.input;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.process.datafetching.datastore.DataRecordStoreFactory;
import jaltenix.css.core.process.datafetching.datastore.DefaultDataRecordStoreFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all the data and settings to complete the processing. For each Entity, the associated
 * ProcessGroups are listed.
 */
public class ModuleStepProcessorInput implements Serializable {

	private static final long serialVersionUID = -4030752707733285594L;

	private final List<ProcessGroup> mProcessGroups;
	private final List<CSSDataSource> mDataSources;
	private final String mRunType;
	//Entity Name to List of Entities
	private Map<String, List<ModuleEntity>> mEntities;
	private int mMaxParallelSteps;
	private DataRecordStoreFactory mDataRecordStoreFactory;

	public ModuleStepProcessorInput(List<ProcessGroup> pProcessGroups,
			List<CSSDataSource> pDataSources, String pRunType) {
		mEntities = new HashMap<>();
		// Default parallelism; withMaxParallelSteps can only raise or lower it to values of 1 or
		// more.
		mMaxParallelSteps = 5;
		// The group list is copied, but data sources and entities keep the caller's references.
		mProcessGroups = new ArrayList<>(pProcessGroups);
		mDataSources = pDataSources;
		mRunType = pRunType;
		mDataRecordStoreFactory = new DefaultDataRecordStoreFactory();
	}

	public ModuleStepProcessorInput(List<ProcessGroup> pProcessGroups,
			List<CSSDataSource> pDataSources, String pRunType,
			Map<String, List<ModuleEntity>> pEntities) {
		this(pProcessGroups, pDataSources, pRunType);
		// Replaces the empty map with the caller's map, which is not copied and may be null.
		mEntities = pEntities;
	}

	public List<ProcessGroup> getProcessGroups() {
		return mProcessGroups;
	}

	public List<CSSDataSource> getDataSources() {
		return mDataSources;
	}

	@Override
	public String toString() {
		return String.format("Process Groups: %s || Environments: %s", mProcessGroups,
				mDataSources);
	}

	public String getRunType() {
		return mRunType;
	}

	public Map<String, List<ModuleEntity>> getEntities() {
		return mEntities;
	}

	public int getMaxParallelSteps() {
		return mMaxParallelSteps;
	}

	/**
	 * Sets the number of ProcessGroupSteps that can run in parallel for a compatible
	 * IProcessAgent. If set to anything less than 1, the current value is kept.
	 *
	 * @return this
	 */
	public ModuleStepProcessorInput withMaxParallelSteps(int pMaxParallelSteps) {
		// Zero or negative values are ignored so the step count never drops below 1.
		if (pMaxParallelSteps < 1)
			return this;
		mMaxParallelSteps = pMaxParallelSteps;
		return this;
	}

	/**
	 * Sets the factory used to create record stores; a null factory is ignored.
	 *
	 * @return this
	 */
	public ModuleStepProcessorInput withRecordStoreFactory(DataRecordStoreFactory pFactory) {
		if (pFactory != null)
			mDataRecordStoreFactory = pFactory;
		return this;
	}

	public DataRecordStoreFactory getDataRecordStoreFactory() {
		return mDataRecordStoreFactory;
	}

}
