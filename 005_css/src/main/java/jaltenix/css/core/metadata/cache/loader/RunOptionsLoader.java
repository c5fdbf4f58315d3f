/*
 * Loads the run option groups from RunOptions.json at initialization, keyed by group code, and
 * links them into a tree under the group coded ROOT. While the file is read, each group's options
 * are checked against a code set shared by every group, and each option's list data is validated.
 * After loading, the ROOT entry is validated and its sub-group codes are resolved recursively into
 * parent links and sub-group object lists on the same instances held in the returned map.
 */
package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.exception.MetadataDuplicateObjectException;
import jaltenix.css.core.metadata.exception.MetadataMissingChildException;
import jaltenix.css.core.metadata.pojo.RunOption;
import jaltenix.css.core.metadata.pojo.RunOptionsGroup;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RunOptionsLoader extends OnInitializationMetadataLoader<RunOptionsGroup> {

	private static final FlexLogger LOG = FlexLogger.getLogger(RunOptionsLoader.class.getName());

	public RunOptionsLoader(MetadataReader pReader) {
		super(pReader);
	}

	@Override
	public Class<? extends Serializable> getType() {
		return RunOptionsGroup.class;
	}

	@Override
	public String getFileName() {
		return "RunOptions.json";
	}

	@Override
	public Map<String, RunOptionsGroup> load(Map<Class<? extends Serializable>, Map<String, ? extends Serializable>> pCache) {
		String methodName = "load";
		LOG.logFinestEntering(methodName);

		// Created per load call and shared by the validator of every group, so option codes must
		// be unique across the whole file: an option X in groups G1 and G2 fails when the second
		// group is read.
		Set<String> uniqueRunOptionCodes = new HashSet<>();
		Map<String, RunOptionsGroup> runOptionsGroupMap = loadObjectMapForFile(RunOptionsGroup::getCode,
				group -> validateRunOptions(group, uniqueRunOptionCodes));
		// Linking starts only from ROOT, so a group that no sub-group path reaches from ROOT stays
		// in the map with no parent or sub-group objects set.
		RunOptionsGroup root = runOptionsGroupMap.get("ROOT");
		validateRootObject(root, getFileName());
		joinChildRunOptionGroups(root, runOptionsGroupMap);
		
		LOG.logFinestExiting(methodName, runOptionsGroupMap);
		return runOptionsGroupMap;
	}
	
	private void validateRunOptions(RunOptionsGroup pGroup, Set<String> pUniqueRunOptionCodes) {
		// Groups without options pass; a code is added only after the duplicate check, so its
		// first occurrence is accepted.
		if(FlexCommonUtils.isEmpty(pGroup.getOptions())) return;
		for(RunOption option : pGroup.getOptions()) {
			if(pUniqueRunOptionCodes.contains(option.getCode())) {
				throw new MetadataDuplicateObjectException("Run Option", option.getCode(), getFileName());
			}
			pUniqueRunOptionCodes.add(option.getCode());
			validateListData(option.getListDataDefinition(), "Run Option", option.getCode());
		}
	}

		/**
		 * Depth-first: each listed code is looked up in the loaded map, given this group as parent
		 * and linked itself before it is added, so the object list keeps the order of the codes.
		 * An unknown code aborts the whole load with a missing-child exception naming the parent
		 * group.
		 */
		private void joinChildRunOptionGroups(RunOptionsGroup pParentGroup, Map<String, RunOptionsGroup> pRunOptionGroupsMap) {
		String methodName = "joinChildRunOptionGroups";
		LOG.logFinestEntering(methodName, new Object[] {pParentGroup.getCode(), pRunOptionGroupsMap.size()});

		// Leaf groups return without any sub-group object list being set.
		if(FlexCommonUtils.isEmpty(pParentGroup.getSubGroups())) {
			LOG.logFinestExiting(methodName);
			return;
		}

		List<RunOptionsGroup> subGroupObjects = new ArrayList<>();

		for(String subGroupCode : pParentGroup.getSubGroups()) {
			RunOptionsGroup subGroup = pRunOptionGroupsMap.get(subGroupCode);
			if(subGroup == null) {
				throw new MetadataMissingChildException("Run Options Group", subGroupCode, "Sub Group", "Run Options Group", pParentGroup.getCode(), "RunOptions.json");
			}
			subGroup.setParent(pParentGroup);
			joinChildRunOptionGroups(subGroup, pRunOptionGroupsMap);
			subGroupObjects.add(subGroup);
		}

		// Set only after every child has resolved, so a failing child leaves this list unset.
		pParentGroup.setSubGroupObjects(subGroupObjects);

		LOG.logFinestExiting(methodName);
	}
	
}
