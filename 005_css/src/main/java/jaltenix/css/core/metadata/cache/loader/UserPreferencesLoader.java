/*
 * Loads the user preference groups from UserPreferences.json at initialization, keyed by group
 * code, and links them into a tree under the group coded ROOT. During reading, each group's
 * preferences are checked for duplicate codes through a set shared across all groups, and each
 * preference's list data is validated. The ROOT entry is then validated and its sub-group codes
 * are resolved depth-first, setting parents and sub-group object lists on the instances in the
 * returned map.
 */
package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.exception.MetadataDuplicateObjectException;
import jaltenix.css.core.metadata.exception.MetadataMissingChildException;
import jaltenix.css.core.userpreferences.UserPreference;
import jaltenix.css.core.userpreferences.UserPreferencesGroup;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserPreferencesLoader extends OnInitializationMetadataLoader<UserPreferencesGroup> {

	private static final FlexLogger LOG = FlexLogger.getLogger(UserPreferencesLoader.class.getName());

	public UserPreferencesLoader(MetadataReader pReader) {
		super(pReader);
	}

	@Override
	public Class<? extends Serializable> getType() {
		return UserPreferencesGroup.class;
	}

	@Override
	public String getFileName() {
		return "UserPreferences.json";
	}

	@Override
	public Map<String, UserPreferencesGroup> load(Map<Class<? extends Serializable>, Map<String, ? extends Serializable>> pCache) {
		String methodName = "load";
		LOG.logFinestEntering(methodName);

		// One set per load call, shared by every group's validator, so a preference code may
		// appear only once in the whole file, not just once per group.
		Set<String> uniqueUserPreferenceCodes = new HashSet<>();
		Map<String, UserPreferencesGroup> preferencesGroupMap = loadObjectMapForFile(UserPreferencesGroup::getCode, 
				group -> validateUserPreferences(group, uniqueUserPreferenceCodes));
		// Only groups reachable through sub-group codes from ROOT are linked; others remain in the
		// map without parent or sub-group objects.
		UserPreferencesGroup root = preferencesGroupMap.get("ROOT");
		validateRootObject(root, getFileName());
		joinChildPreferencesGroups(root, preferencesGroupMap);
		
		LOG.logFinestExiting(methodName, preferencesGroupMap);
		return preferencesGroupMap;
	}
	
	private void validateUserPreferences(UserPreferencesGroup pPreferenceGroup, Set<String> pUniqueUserPreferenceCodes) {
		// A group with no preferences passes; the code is recorded only after the check, so its
		// first occurrence is accepted.
		if(FlexCommonUtils.isEmpty(pPreferenceGroup.getPreferences())) return;
		for(UserPreference preference : pPreferenceGroup.getPreferences()) {
			if(pUniqueUserPreferenceCodes.contains(preference.getCode())) {
				throw new MetadataDuplicateObjectException("User Preference", preference.getCode(), getFileName());
			}
			pUniqueUserPreferenceCodes.add(preference.getCode());
			validateListData(preference.getListDataDefinition(), "User Preference", preference.getCode());
		}
	}
	
	/**
	 * Each listed code must exist in the loaded map, otherwise the whole load fails with a
	 * missing-child exception naming the parent; found groups get this group as parent and are
	 * linked themselves before being added in listed order.
	 */
	private void joinChildPreferencesGroups(UserPreferencesGroup pParentGroup, Map<String, UserPreferencesGroup> pPreferencesGroupMap) {
		String methodName = "joinChildPreferencesGroups";
		LOG.logFinestEntering(methodName, new Object[] {pParentGroup.getCode(), pPreferencesGroupMap});

		// Leaf groups return without a sub-group object list being set.
		if(FlexCommonUtils.isEmpty(pParentGroup.getSubGroups())) {
			LOG.logFinestExiting(methodName);
			return;
		}

		List<UserPreferencesGroup> subGroupObjects = new ArrayList<>();

		for(String subGroupCode : pParentGroup.getSubGroups()) {
			UserPreferencesGroup subGroup = pPreferencesGroupMap.get(subGroupCode);
			if(subGroup == null) {
				throw new MetadataMissingChildException("User Preferences Group", subGroupCode, "Sub Group", "User Preferences Group", pParentGroup.getCode(), "UserPreferences.json");
			}
			subGroup.setParent(pParentGroup);
			joinChildPreferencesGroups(subGroup, pPreferencesGroupMap);
			subGroupObjects.add(subGroup);
		}

		// Assigned only after all children resolved, so a failure deeper in the tree leaves this
		// list unset.
		pParentGroup.setSubGroupObjects(subGroupObjects);

		LOG.logFinestExiting(methodName);
	}
	
}
