package jaltenix.css.core.process.input;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A Container POJO class that holds a group of ModuleStep objects (as ProcessGroupStep objects)
 * that are executed against an Entity / Record combination (the same GroupTag / EntityTagValue
 * combination per group). Has a list of ProcessGroupSteps that are executed against the Entities.
 */
public class ProcessGroup implements Serializable {

	/**
	 * Shared mutable static; groups built without entities all reference this same object.
	 */
	public static ModuleEntity GENERAL_PROCESS_ENTITY = new ModuleEntity("-99", "General");

	private final String mName;
	private final List<ProcessGroupStep> mProcessGroupSteps;
	private final List<ModuleEntity> mEntities;

	public ProcessGroup(String pName, List<ProcessGroupStep> pSteps) {
		mName = pName;
		mProcessGroupSteps = new ArrayList<>(pSteps);
		// Unmodifiable single-entry list, so adding to the entities of such a group throws.
		mEntities = List.of(GENERAL_PROCESS_ENTITY);
	}

	public ProcessGroup(String pName, List<ProcessGroupStep> pSteps,
			List<ModuleEntity> pEntities) {
		mName = pName;
		mProcessGroupSteps = new ArrayList<>(pSteps);
		// Kept by reference, unlike the steps, which are copied.
		mEntities = pEntities;
	}

	public List<ProcessGroupStep> getProcessGroupSteps() {
		return mProcessGroupSteps;
	}

	public String getName() {
		return mName;
	}

	public List<ModuleEntity> getEntities() {
		return mEntities;
	}

}
