package jaltenix.css.core.process.input;

import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.process.input.filter.StepFiltersInput;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Combines a ModuleStep that is to be used against a set of DataRecords from the referenced
 * DataSources. This includes Filters to specify which records that should be included from the
 * referenced ProcessGroup. All filter fields are parsed out based on the ModuleSteps property data.
 */
public class ProcessGroupStep implements Serializable {

	private static final long serialVersionUID = 8677529554107586476L;

	private final ModuleStep mModuleStep;
	/**
	 * Transient, so it is null after deserialization until the sanitizer sets it again.
	 */
	private transient ProcessGroup mProcessGroup;
	private Map<String, StepFiltersInput> mStepFilters;
	private final Map<RunOptionEnum, Boolean> mRunOptionOverridesMap = new HashMap<>();
	private boolean mParentRecordOnly = false;

	public ProcessGroupStep(ModuleStep pModuleStep) {
		mModuleStep = pModuleStep;
	}

	public ProcessGroupStep(ModuleStep pModuleStep,
			Map<String, StepFiltersInput> pStepFilters, boolean pParentRecordOnly,
			Map<RunOptionEnum, Boolean> pRunOptionOverridesMap) {
		mModuleStep = pModuleStep;
		mStepFilters = pStepFilters;
		mParentRecordOnly = pParentRecordOnly;
		if (FlexCommonUtils.isNotEmpty(pRunOptionOverridesMap))
			mRunOptionOverridesMap.putAll(pRunOptionOverridesMap);
	}

	public ModuleStep getModuleStep() {
		return mModuleStep;
	}

	public ProcessGroup getProcessGroup() {
		return mProcessGroup;
	}

	public void setProcessGroup(ProcessGroup pProcessGroup) {
		mProcessGroup = pProcessGroup;
	}

	/**
	 * <p>
	 * Map of keys in the 'dataSourceCode~tableCode' format pointing to a list of filter conditions
	 *
	 * @return If unassigned, returns empty map, never null
	 */
	public Map<String, StepFiltersInput> getStepFilters() {
		// Lazily created so callers can add filters without a null check.
		if (mStepFilters == null)
			mStepFilters = new HashMap<>();
		return mStepFilters;
	}

	public void setStepFilters(Map<String, StepFiltersInput> pStepFilters) {
		mStepFilters = pStepFilters;
	}

	public boolean isParentRecordOnly() {
		return mParentRecordOnly;
	}

	public void setParentRecordOnly(boolean pParentRecordOnly) {
		mParentRecordOnly = pParentRecordOnly;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Equality is by group name and step code; a step without a group throws
		// NullPointerException here; hashCode uses the step code only, so it is consistent.
		if (obj instanceof ProcessGroupStep otherPgs)
			return otherPgs.getProcessGroup().getName().equals(getProcessGroup().getName()) &&
					otherPgs.getModuleStep().getCode().equals(getModuleStep().getCode());
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(getModuleStep().getCode());
	}

	public Map<RunOptionEnum, Boolean> getRunOptionOverridesMap() {
		// Read-only view; overrides can only be set through the constructor.
		return Collections.unmodifiableMap(mRunOptionOverridesMap);
	}

}
