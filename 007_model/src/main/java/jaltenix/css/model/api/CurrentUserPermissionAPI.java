/*
 * Works out what the current user may do. For a list of object ids, each action in the global
 * policy for the object type is tested against the security manager, and the permitted ones are
 * collected per id. Separately, the module codes the user may read are fetched, grouped by
 * application type. The per-object check opens no transaction; the module lookup runs in one.
 */
package jaltenix.css.model.api;

import jaltenix.core.services.security.FlexSecurityManagerFactory;
import jaltenix.core.services.security.IFlexSecurityManager;
import jaltenix.css.model.jdbc.ModuleDBAccess;
import jaltenix.css.model.pojo.ObjectPermissionResponse;
import jaltenix.css.model.pojo.ObjectTypeIdKey;
import jaltenix.css.model.security.ActionSecurityPolicy;
import jaltenix.css.model.security.CSSSecurityActionType;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.css.model.security.CSSSecurityPolicy;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * API Context for retrieving a user's permissions to perform objects.
 *
 */
public class CurrentUserPermissionAPI extends AbstractCSSAPI {
	
	private static final String CLZ_NAM = CurrentUserPermissionAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Get permissions list for several objects.
	 */
	public List<ObjectPermissionResponse> getObjectPermissionsIN(CSSSecurityObjectType pObjectType, List<Long> pObjectIds) {
		String methodName = "getObjectPermissionsIN";
		LOG.logFinerEntering(methodName, pObjectType, pObjectIds);

		IFlexSecurityManager securityManager = FlexSecurityManagerFactory.getInstance();

		List<ObjectPermissionResponse> perms = new ArrayList<>();
		// The object type must have an entry in GLOBAL_PERMISSIONS_MAP under its enum name.
		List<ActionSecurityPolicy> actionPolicyList = CSSSecurityPolicy.GLOBAL_PERMISSIONS_MAP.get(
				pObjectType.name()).getActionPolicyList();
		// One response is built per input id, in input order and including duplicates. An id with
		// no permitted action keeps an empty list instead of being dropped. For example, two ids
		// and three policy actions make six permission checks.
		for (Long objectId : pObjectIds) {
			ObjectPermissionResponse byId = new ObjectPermissionResponse(new ObjectTypeIdKey(pObjectType, objectId));
			byId.setPermissions(new ArrayList<>());
			perms.add(byId);

			for (ActionSecurityPolicy actionPolicy : actionPolicyList) {
				// Actions without object-level support are checked with a null id, so they give
				// the same answer for every id in the list.
				if (securityManager.isActionPermitted(pObjectType.name(), actionPolicy.getActionType(), actionPolicy.isObjectLevelPermissionSupported() ? objectId : null)) {
					// The policy's action type string must match a CSSSecurityActionType constant
					// name, or valueOf throws IllegalArgumentException.
					byId.getPermissions().add(CSSSecurityActionType.valueOf(actionPolicy.getActionType()));
				}
			}
		}

		LOG.logFinerExiting(methodName, perms);
		return perms;
	}

	/**
	 * Grouped lists of permitted module codes that this user can access (READ).
	 *
	 * @return Map with key as ApplicationTypeEnumValue.name() string value.
	 */
	public Map<String, List<String>> getPermittedModuleCodes() {
		String methodName = "getPermittedModuleCodes";
		LOG.logFinerEntering(methodName);

		Map<String, List<String>> modules = useTransaction(methodName,
				t -> new ModuleDBAccess(t).getPermittedModuleCodesForCurrentUser());

		LOG.logFinerExiting(methodName, modules);
		return modules;
	}
}
