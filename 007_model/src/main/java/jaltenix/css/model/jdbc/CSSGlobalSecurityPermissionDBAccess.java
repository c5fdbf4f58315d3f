package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.core.security.jdbc.GroupDBAccess;
import jaltenix.core.security.jdbc.entities.FlxGroupPermissionDBRow;
import jaltenix.core.security.jdbc.entities.FlxPermissionDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxPermissionGenDBRow;
import jaltenix.core.security.pojo.FlxGroupDataObject;
import jaltenix.css.core.metadata.pojo.CSSModuleSummary;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.entities.ModuleDBRow;
import jaltenix.css.model.jdbc.generated.queries.plugin.PluginModulesQuery;
import jaltenix.css.model.jdbc.generated.queries.plugin.PluginModulesQueryResultRow;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.model.pojo.GlobalPermissionsDataObject;
import jaltenix.css.model.pojo.ModulePermission;
import jaltenix.css.model.pojo.ModulePermissions;
import jaltenix.css.model.pojo.PermissionActionDataObject;
import jaltenix.css.model.security.ActionSecurityPolicy;
import jaltenix.css.model.security.CSSSecurityActionType;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.css.model.security.CSSSecurityPolicy;
import jaltenix.css.model.security.ObjectSecurityPolicy;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * Data access for global and per-module permissions. Global permission rows have a null or -1
 * object id and any object type except MODULE. Module permission rows are MODULE/READ rows keyed
 * by module id, where id -1 stands for "all modules".
 */
public class CSSGlobalSecurityPermissionDBAccess  extends AbstractCSSDBAccess {
	private static final String CLZ_NAM = CSSGlobalSecurityPermissionDBAccess.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Loaded lazily on first use and then reused for the life of this instance. An admin group
	 * added later is not seen by this object.
	 */
	List<Long> mAdminGroupIds; // assume that the set of these ids will be static through out the server run

	/**
	 * Constructor
	 *
	 * @param pTxn database transaction
	 */
	public CSSGlobalSecurityPermissionDBAccess(FlexTransaction pTxn) {
		super(pTxn);
	}

	/**
	 * retrieve all global permissions
	 * @return all global permissions
	 * @throws SQLException database exception thrown
	 */
	public GlobalPermissionsDataObject getGlobalPermissions() throws SQLException {
		final String methodName = "getGlobalPermissions";
		LOG.logFinerEntering(methodName);

		GlobalPermissionsDataObject globalPermissionsObject = new GlobalPermissionsDataObject();

		List<FlxPermissionDBRow> permissionRows = readGlobalPermissionDBRowsWithJoinedRows();

		Map<String, FlxPermissionDBRow> permissionRowsMap = new HashMap<>();
		// put all global permission rows in this map
		for(FlxPermissionDBRow permissionRow : permissionRows) {
			// The key is the plain concatenation of object type and action type with no separator.
			// If two rows share a key, the later row wins in the map.
			String key = permissionRow.getObjectType() + permissionRow.getActionType();
			permissionRowsMap.put(key, permissionRow);
		}

		// create what the client expects
		List<Long> adminGroupIds = getAdminGroupIds();

		List<PermissionActionDataObject> actionList = new ArrayList<>();
		// from the global security policy metadata
		for (ObjectSecurityPolicy permissionMetadata : CSSSecurityPolicy.GLOBAL_PERMISSIONS_LIST) {
			for (ActionSecurityPolicy actionMetadata : permissionMetadata.getActionPolicyList()) {
				final String key = permissionMetadata.getObjectType() + actionMetadata.getActionType();
				// Using remove() means each stored row is matched at most once. Metadata entries
				// with no stored row still produce an action object, with no permission id and an
				// empty group list.
				final FlxPermissionDBRow permissionRow = permissionRowsMap.remove(key);

				PermissionActionDataObject actionObject = new PermissionActionDataObject();
				actionObject.setObjectType(permissionMetadata.getObjectType());
				actionObject.setObjectDisplayName(permissionMetadata.getObjectDisplayName());
				actionObject.setActionType(actionMetadata.getActionType());
				actionObject.setActionDescription(actionMetadata.getDescription());
				actionObject.setActionDisplayName(actionMetadata.getActionDisplayName());

				List<Long> groupIds = new ArrayList<>();
				if (permissionRow != null) {
					actionObject.setPermissionId(permissionRow.getPermissionId());
					for(FlxGroupPermissionDBRow groupPermRow : permissionRow.getFdGroupPermissionDBRows()) {
						// pick only non-admin ones
						if(!adminGroupIds.contains(groupPermRow.getGroupId())) {
							groupIds.add(groupPermRow.getGroupId());
						}
					}
					actionObject.setUpdatedBy(permissionRow.getUpdatedBy());
					actionObject.setUpdatedOn(permissionRow.getUpdatedOn());
				}
				actionObject.setGroupIds(groupIds);
				actionList.add(actionObject);
			}
		}
		// The list is built from metadata order, so sorting gives the client a stable order:
		// display name first, then action declaration order.
		actionList.sort(new GlobalPermissionComparator()); // sort here...

		globalPermissionsObject.setGlobalPermissions(actionList);

		LOG.logFinerExiting(methodName, globalPermissionsObject);
		return globalPermissionsObject;
	}

	/**
	 * Get List of Admin Group Ids.
	 * it assumes them to be static for a server lifetime
	 * @return list of admin group ids
	 * @throws SQLException database error
	 */
	private @NotNull List<Long> getAdminGroupIds() throws SQLException {
		// This lazy initialisation is not synchronized. The stored list comes from toList() and is
		// unmodifiable, so callers must not change it.
		if(mAdminGroupIds == null) {
			GroupDBAccess dbAccess = new GroupDBAccess(getTransaction());
			mAdminGroupIds = dbAccess.getAdminGroups().stream().map(FlxGroupDataObject::getGroupId).toList();
		}
		return mAdminGroupIds;
	}

	/**
	 * This methods removes all admin group ids and also duplicates if any
	 * @param pGroupIds list to be updated
	 * @return updated list
	 * @throws SQLException database errors
	 */
	private List<Long> removeDuplicateAndAdminGroups(List<Long> pGroupIds) throws SQLException {
		// A null input is treated as an empty list. Using a set drops duplicates, so the output
		// order is not defined.
		Set<Long> updated = new HashSet<>(pGroupIds == null ? new ArrayList<>() : pGroupIds);
		getAdminGroupIds().forEach(updated::remove);
		return new ArrayList<>(updated);
	}


	/**
	 * update global permissions
	 *
	 * @param pPojo set of global updates
	 * @return new global permissions
	 * @throws SQLException exception
	 */
	public GlobalPermissionsDataObject updateGlobalPermissions(GlobalPermissionsDataObject pPojo) throws SQLException {
		final String methodName = "updateGlobalPermissions";
		LOG.logFinerEntering(methodName, pPojo);

		List<PermissionActionDataObject> inputActionList = pPojo.getGlobalPermissions();
		// Metadata-driven assignments are applied before admin groups are stripped, so an admin
		// group added at this step is removed again below.
		autoAssignPermissions(inputActionList);

		List<Long> adminGroupIds = getAdminGroupIds();
		for(PermissionActionDataObject p : inputActionList) {
			if(p.getGroupIds() != null) {
				// The caller's lists are edited in place, which requires them to be mutable.
				// Duplicates are dropped along with admin ids.
				Set<Long> dup = new HashSet<>(p.getGroupIds());
				adminGroupIds.forEach(dup::remove);
				p.getGroupIds().clear();
				p.getGroupIds().addAll(dup);
			}
		}

		final List<FlxPermissionDBRow> allPermRows = readGlobalPermissionDBRowsWithJoinedRows();
		// remove deprecated permissions and associations
		removeDeprecatedGlobalPermissionRows(allPermRows);

		final GlobalPermissionsDataObject newSummaryObject = new GlobalPermissionsDataObject();
		final Map<String, PermissionActionDataObject> newActionsMap = new HashMap<>();

		// build a map of current permissions for easy update
		Map<String, FlxPermissionDBRow> currentPermMap = new HashMap<>();
		for(FlxPermissionDBRow permissionRow : allPermRows) {
			currentPermMap.put(permissionRow.getObjectType() + permissionRow.getActionType(), permissionRow);
		}

		for (PermissionActionDataObject inputAction: inputActionList) {
			// remove permission row from our processing map since we are going to process it
			final String key = inputAction.getObjectType() + inputAction.getActionType();
			FlxPermissionDBRow permRow = currentPermMap.remove(key);

			// If the input's object type is not in GLOBAL_PERMISSIONS_MAP, objectSecurityPolicy is
			// null and this line throws.
			final ObjectSecurityPolicy objectSecurityPolicy = CSSSecurityPolicy.GLOBAL_PERMISSIONS_MAP.get(inputAction.getObjectType());
			final ActionSecurityPolicy actionSecurityPolicy = objectSecurityPolicy.getActionType(inputAction.getActionType());

			if (permRow == null) {
				permRow = FlxPermissionDBRow.getTableDef().createNewRow(getTransaction());
				permRow.setActionType(inputAction.getActionType());
				permRow.setObjectType(inputAction.getObjectType());
				if (objectSecurityPolicy.isObjectLevelPermissionSupported() && actionSecurityPolicy.isObjectLevelPermissionSupported()) {
					// -1 will indicate this is a global permission even if the object repo is object and action levels
					permRow.setObjectId(-1L);
				} else {
					permRow.setObjectId(null);
				}
				permRow.insert(getTransaction());
			}

			boolean updated = permRow.managePermissionGroupMappings(inputAction.getGroupIds());
			// A row that was just inserted is already persisted, so only an existing row whose
			// mappings changed needs a forced update.
			if (!permRow.isNew() && updated) {
				permRow.forceUpdate(getTransaction());
			}

			// Object-level permissions are recalculated only when the group mappings actually
			// changed and both the object and the action support object-level permissions.
			if(updated && (objectSecurityPolicy.isObjectLevelPermissionSupported() && actionSecurityPolicy.isObjectLevelPermissionSupported())) {
				new ObjectLevelPermissionDBAccess(getTransaction()).recalculateOnGlobalPermissionChange(CSSSecurityObjectType.valueOf(inputAction.getObjectType()),
						inputAction.getActionType(), inputAction.getGroupIds());
			}

			// This can return null when the row's action is not in the metadata. A null value in
			// this list would then fail inside the comparator.
			PermissionActionDataObject newActionObject = toGlobalPermissionActionDataObject(inputAction.getObjectType(), permRow);
			newActionsMap.put(key, newActionObject);
		}

		// convert to list as expected
		List<PermissionActionDataObject> newActionObjectsList = new ArrayList<>(newActionsMap.values());
		newActionObjectsList.sort(new GlobalPermissionComparator()); // sort here...
		newSummaryObject.setGlobalPermissions(newActionObjectsList);

		LOG.logFinerExiting(methodName, newSummaryObject);
		return newSummaryObject;
	}

	/**
	 * utility to create REST POJO to return to client
	 * @param pObjectType object type
	 * @param pPermissionRow permission db row
	 * @return REST pojo
	 * @throws SQLException thrown exception
	 */
	private PermissionActionDataObject toGlobalPermissionActionDataObject(String pObjectType, FlxPermissionDBRow pPermissionRow) throws SQLException {
		final String methodName = "toGlobalPermissionActionDataObject";
		LOG.logFinerEntering(methodName, pObjectType, pPermissionRow);

		PermissionActionDataObject newActionObject = new PermissionActionDataObject();
		ObjectSecurityPolicy objectTypeMetadata = CSSSecurityPolicy.GLOBAL_PERMISSIONS_MAP.get(pObjectType);
		ActionSecurityPolicy actionMetadata = null;
		for (ActionSecurityPolicy action: objectTypeMetadata.getActionPolicyList()) {
			if (action.getActionType().equals(pPermissionRow.getActionType())) {
				actionMetadata = action;
			}
		}
		if (actionMetadata == null) {
			return null;
		}

		newActionObject.setPermissionId(pPermissionRow.getPermissionId());
		newActionObject.setActionDescription(actionMetadata.getDescription());
		newActionObject.setObjectType(pObjectType);
		newActionObject.setObjectDisplayName(objectTypeMetadata.getObjectDisplayName());
		newActionObject.setActionType(pPermissionRow.getActionType());
		newActionObject.setActionDisplayName(actionMetadata.getActionDisplayName());
		newActionObject.setUpdatedBy(pPermissionRow.getUpdatedBy());
		newActionObject.setUpdatedOn(pPermissionRow.getUpdatedOn());

		List<Long> groupIds = new ArrayList<>();
		for (FlxGroupPermissionDBRow groupPermRow: pPermissionRow.getFdGroupPermissionDBRows()) {
			groupIds.add(groupPermRow.getGroupId());
		}
		newActionObject.setGroupIds(groupIds);

		LOG.logFinerExiting(methodName, newActionObject);
		return newActionObject;
	}

	/**
	 * sorts by object display name, then by the declaration order of the action types
	 */
	static class GlobalPermissionComparator implements Comparator<PermissionActionDataObject> {
		private final List<CSSSecurityActionType> actionTypes = Arrays.asList(CSSSecurityActionType.values());

		@Override
		public int compare(PermissionActionDataObject p1, PermissionActionDataObject p2) {

			// Display names and action types must be non-null. An action type that is not in
			// CSSSecurityActionType makes valueOf throw.
			int objectTypeDisplayNameCmp = p1.getObjectDisplayName().compareTo(p2.getObjectDisplayName());
			if (objectTypeDisplayNameCmp != 0) {
				return objectTypeDisplayNameCmp;
			}

			int index1 = actionTypes.indexOf(CSSSecurityActionType.valueOf(p1.getActionType()));
			int index2 = actionTypes.indexOf(CSSSecurityActionType.valueOf(p2.getActionType()));
			return Integer.compare(index1, index2);
		}
	}


	/**
	 * Utility method to read global permission rows along with join rows
	 *
	 * @return permission rows
	 * @throws SQLException database errors
	 */
	private List<FlxPermissionDBRow> readGlobalPermissionDBRowsWithJoinedRows() throws SQLException {
		final String methodName = "readGlobalPermissionDBRowsWithJoinedRows";
		LOG.logFinerEntering(methodName);

		FlexDBQueryCriteria queryCriteria = FlxPermissionDBRow.getTableDef().createQueryCriteria();

		// Selects rows where the object id is blank or -1, meaning rows that are global whether or
		// not the object supports object-level permissions.
		queryCriteria.andStartParentheses();
		queryCriteria.orIsBlank(FlxPermissionDBRow.OBJECTID_INDEX);
		queryCriteria.orEqual(FlxPermissionDBRow.OBJECTID_INDEX, -1L);
		queryCriteria.endParentheses();

		queryCriteria.andIsNotBlank(FlxPermissionDBRow.ACTIONTYPE_INDEX);
		// MODULE rows are excluded because they are handled by the module permission methods
		// instead.
		queryCriteria.andNotEqual(FlxPermissionDBRow.OBJECTTYPE_INDEX, CSSSecurityObjectType.MODULE.name());

		// The -1 limit is passed so that all matching rows are read.
		List<FlxPermissionDBRow> permissionRows = FlxPermissionDBRow.getTableDef().selectAll(getTransaction(), queryCriteria, -1);

		readJoinedRows(permissionRows);

		LOG.logFinerExiting(methodName, permissionRows);
		return permissionRows;
	}

	/**
	 * Utility method re-sync the persisted set of global permissions with current list in-memory
	 *
	 * @param pPermissionRows permission rows
	 * @throws SQLException database errors
	 */
	private void removeDeprecatedGlobalPermissionRows(List<FlxPermissionDBRow> pPermissionRows) throws SQLException {
		final String methodName = "removeDeprecatedGlobalPermissionRows";
		LOG.logFinerEntering(methodName, pPermissionRows);
		final List<ObjectSecurityPolicy> globalPermissionsList = CSSSecurityPolicy.GLOBAL_PERMISSIONS_LIST;

		Set<String> keys = new HashSet<>();
		for(ObjectSecurityPolicy meta : globalPermissionsList) {
			for(ActionSecurityPolicy action : meta.getActionPolicyList()) {
				keys.add(meta.getObjectType() + action.getActionType());
			}
		}

		// remove permission rows that do not exist in metadata
		Iterator<FlxPermissionDBRow> permissionIT = pPermissionRows.iterator();
		while(permissionIT.hasNext() ) {
			FlxPermissionDBRow row = permissionIT.next();
			final String key = row.getObjectType() + row.getActionType();
			if(!keys.contains(key)) {
				permissionIT.remove();
				row.delete(getTransaction());
				LOG.logInfo(methodName,"Deleting Permission and Group Mappings with objectType " + row.getObjectType() + " and actionType " + row.getActionType() + " as it is not defined in possible Global Permissions List.");
			}
		}

		LOG.logFinerExiting(methodName);
	}

	/**
	 * utility method to read join rows
	 *
	 * @param pRows rows for which to read joined rows
	 * @throws SQLException error reading joined rows
	 */
	private void readJoinedRows(List<FlxPermissionDBRow> pRows) throws SQLException {
		// The join definition is taken from the first row, so an empty list skips the join read
		// altogether.
		if(FlexCommonUtils.isNotEmpty(pRows)) {
			// read child group permission rows
			ReadJoinedDBRows<FlxPermissionDBRow, FlxGroupPermissionDBRow> readChildrenRows =
					new ReadJoinedDBRows<>(getTransaction(), pRows, pRows.get(0).getFdGroupPermissionJoinDef());
			readChildrenRows.readChildRows();
		}
	}

	/**
	 * Utility method to read all module permissions with joined rows
	 * @param pApplicationType the plugin for which to read rows
	 * @return Map of module Id vs module Permission row
	 */
	private Map<Long, FlxPermissionDBRow> readObjectIdVsModulePermissionDBRowsWithJoinedRows(String pApplicationType) throws SQLException {
		final String methodName = "readModulePermissionDBRowsWithJoinedRows";
		LOG.logFinerEntering(methodName);

		FlexDBQueryCriteria queryCriteria = FlxPermissionDBRow.getTableDef().createQueryCriteria();
		queryCriteria.andEqual(FlxPermissionDBRow.ACTIONTYPE_INDEX, CSSSecurityActionType.READ.name());
		queryCriteria.andEqual(FlxPermissionDBRow.OBJECTTYPE_INDEX, CSSSecurityObjectType.MODULE.name());
		queryCriteria.andEqual(FlxPermissionDBRow.FOROBJECTTYPE_INDEX, pApplicationType);

		List<FlxPermissionDBRow> permissionRows = FlxPermissionDBRow.getTableDef().selectAll(getTransaction(), queryCriteria, -1);

		readJoinedRows(permissionRows);

		// Keyed by object id, where -1 is the all-modules row. A duplicate object id makes toMap
		// throw IllegalStateException.
		Map<Long, FlxPermissionDBRow> map = permissionRows.stream().collect(Collectors.toMap(FlxPermissionGenDBRow::getObjectId, Function.identity()));
		LOG.logFinerExiting(methodName, map);
		return map;
	}

	/**
	 * Utility to get Module details from the database
	 * @param pApplicationType plugin id for which to get module details
	 * @return modulecode vs details
	 */
	private Map<String, PluginModulesQueryResultRow> getModuleDetails(String pApplicationType) throws SQLException {
		final String methodName = "getModuleDetails";
		LOG.logFinerEntering(methodName, pApplicationType);

		PluginModulesQuery q = new PluginModulesQuery();
		q.createQueryCriteria().andEqual(PluginModulesQueryResultRow.APPLICATIONTYPE_INDEX, pApplicationType);
		List<PluginModulesQueryResultRow> rows = q.selectAll(getTransaction(), -1);

		// A duplicate module code makes toMap throw.
		Map<String, PluginModulesQueryResultRow> modules = rows.stream().collect(Collectors.toMap(PluginModulesQueryResultRow::getCode, Function.identity()));

		LOG.logFinerExiting(methodName, modules);
		return modules;
	}

	/**
	 * Method to return module permissions to client
	 * @param pApplicationType plugin for which to return module permissions
	 * @return module permissions
	 */
	public ModulePermissions getModulePermissions(String pApplicationType) throws SQLException {
		final String methodName = "getModulePermissions";
		LOG.logFinerEntering(methodName, pApplicationType);
		ModulePermissions result = new ModulePermissions();
		List<ModulePermission> overrides = new ArrayList<>();
		result.setOverrides(overrides);

		Map<String, PluginModulesQueryResultRow> moduleDetailsByCode = getModuleDetails(pApplicationType);

		Map<Long, FlxPermissionDBRow> existingRows = readObjectIdVsModulePermissionDBRowsWithJoinedRows(pApplicationType);

		Map<String, CSSModuleSummary> cssModules = PluginIntegrationFactory.getInstance(CSSApplicationTypeEnum.valueOf(pApplicationType))
				.getMetadata().getModuleSummaries().stream().collect(Collectors.toMap(CSSModuleSummary::getCode, Function.identity()));

		// A missing all-modules row produces a permission with no update info. This relies on
		// ModulePermission starting with a non-null group list, because the list is used below.
		ModulePermission all = toModulePermissionDataObject(existingRows.get(-1L)); // it will be fine even if it is null
		all.setCode("ALL");
		all.setName("All");
		result.setAllPermission(all);

		for(PluginModulesQueryResultRow row : moduleDetailsByCode.values()) {
			// Only modules flagged as overridden are listed. All other modules follow the
			// all-modules permission.
			if("Y".equals(row.getSecurityOverridden())) {
				Long objectId = row.getModuleId();
				ModulePermission p = toModulePermissionDataObject(existingRows.get(objectId));
				// drop groups that are already granted through the all-modules permission
				p.getGroupIds().removeAll(all.getGroupIds());

				p.setCode(row.getCode());
				// This throws a NullPointerException if a module in the database has no summary in
				// the plugin metadata.
				p.setName(cssModules.get(row.getCode()).getName());
				p.setRootGroupName(cssModules.get(row.getCode()).getRootGroupName());
				overrides.add(p);
			}
		}

		overrides.sort(Comparator.comparing(ModulePermission::getName));
		LOG.logFinerExiting(methodName, result);
		return result;
	}

	/**
	 * utility to create POJOs to be exchanged between client and server
	 * @param pRow db row from which to read data
	 * @return POJO
	 * @throws SQLException errors...
	 */
	private ModulePermission toModulePermissionDataObject(FlxPermissionDBRow pRow) throws SQLException {
		ModulePermission p = new ModulePermission();
		if(pRow != null) {
			p.setUpdatedBy(pRow.getUpdatedBy());
			p.setUpdatedOn(pRow.getUpdatedOn());
			List<Long> groupIds = new ArrayList<>();

			for(FlxGroupPermissionDBRow groupPermRow : pRow.getFdGroupPermissionDBRows()) {
				groupIds.add(groupPermRow.getGroupId());
			}

			p.setGroupIds(groupIds);
		}
		return p;
	}

	/**
	 * Update method for module permissions
	 * @param pApplicationType plugin for which to update
	 * @return updated module permissions
	 */
	public ModulePermissions updateModulePermissions(String pApplicationType, ModulePermissions pPojo) throws SQLException {
		final String methodName = "updateModulePermissions";
		LOG.logFinerEntering(methodName, pApplicationType, pPojo);

		// recreate the exact same data structure as received, essentially removing any admin groups added by the received payload and/or duplicates
		prepareForUpdate(pPojo);

		Long pluginId = new PluginDBAccess(getTransaction()).getPluginIdForApplicationType(CSSApplicationTypeEnum.valueOf(pApplicationType));
		List<ModuleDBRow> moduleRows = new ModuleDBAccess(getTransaction()).getAllModuleRowsForPlugin(pluginId);

		Map<Long, FlxPermissionDBRow> existingRows = readObjectIdVsModulePermissionDBRowsWithJoinedRows(pApplicationType);
		// A duplicate module code among the overrides makes toMap throw.
		Map<String, ModulePermission> inputsOverridesByModule = pPojo.getOverrides().stream().collect(Collectors.toMap(ModulePermission::getCode, Function.identity()));

		// deal with the all groups permissions first
		FlxPermissionDBRow allPermission = ensureModulePermissionRowForModuleId(existingRows, pApplicationType, -1L);
		boolean updated = allPermission.managePermissionGroupMappings(pPojo.getAllPermission().getGroupIds());
		if (!allPermission.isNew() && updated) {
			allPermission.forceUpdate(getTransaction());
		}

		for(ModuleDBRow moduleRow : moduleRows) {
			Long moduleId = moduleRow.getModuleId();
			FlxPermissionDBRow permissionRow = ensureModulePermissionRowForModuleId(existingRows, pApplicationType, moduleId);
			ModulePermission input = inputsOverridesByModule.get(moduleRow.getCode());

			if(input != null) {
				moduleRow.setSecurityOverridden("Y");
			} else {
				moduleRow.setSecurityOverridden("N");
			}

			moduleRow.update(getTransaction());

			// A module without an override gets a copy of the all-modules groups. This keeps every
			// per-module row in sync with the "All" setting.
			updated = permissionRow.managePermissionGroupMappings(input != null ? input.getGroupIds() : pPojo.getAllPermission().getGroupIds());
			if (!permissionRow.isNew() && updated) {
				permissionRow.forceUpdate(getTransaction());
			}
		}

		// The data is read back through the same path the client uses, so the result matches a
		// later get.
		ModulePermissions result = getModulePermissions(pApplicationType);
		LOG.logFinerExiting(methodName, result);
		return result;
	}

	/**
	 * utility to ensure that a permission db row exists for the specified module id
	 * @param pExistingRows existing list of db rows
	 * @param pApplicationType application type
	 * @param pModuleId module id for which to ensure permission db row
	 * @return the ensured permission db row
	 * @throws SQLException error
	 */
	private FlxPermissionDBRow ensureModulePermissionRowForModuleId(Map<Long, FlxPermissionDBRow> pExistingRows, String pApplicationType, Long pModuleId)
			throws SQLException {
		// The entry is taken out of the map, so a second call for the same id would insert a
		// duplicate row.
		FlxPermissionDBRow row = pExistingRows.remove(pModuleId);
		if (row == null) {
			row = FlxPermissionDBRow.getTableDef().createNewRow(getTransaction());
			row.setObjectType(CSSSecurityObjectType.MODULE.name());
			row.setActionType(CSSSecurityActionType.READ.name());
			row.setObjectId(pModuleId);
			row.setForObjectType(pApplicationType);
			row.insert(getTransaction());
		}
		return row;
	}

	/**
	 * data sanity method to recreate the exact same data structure as received, essentially removing any admin groups added by the received payload
	 * and/or remove duplicates
	 *
	 * @param pPojo input pojo to prepare
	 * @throws SQLException error
	 */
	private void prepareForUpdate(ModulePermissions pPojo) throws SQLException {
		// This throws if the all-permission object or the overrides list is null.
		pPojo.getAllPermission().setGroupIds(removeDuplicateAndAdminGroups(pPojo.getAllPermission().getGroupIds()));
		for (ModulePermission p : pPojo.getOverrides()) {
			p.setGroupIds(removeDuplicateAndAdminGroups(p.getGroupIds()));
		}
	}
}
