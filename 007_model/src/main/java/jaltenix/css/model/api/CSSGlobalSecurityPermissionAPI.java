/*
 * Reads and replaces the global permission set and the module permissions for each application
 * type. Each method checks group-level access through CSSAccessChecker before it opens a
 * transaction, so a failed check reaches no database call. The getters need read access and the
 * updates need grant access. Updates commit inside the transaction and return the object that
 * CSSGlobalSecurityPermissionDBAccess hands back, not the object passed in.
 */
package jaltenix.css.model.api;

import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.css.model.jdbc.CSSGlobalSecurityPermissionDBAccess;
import jaltenix.css.model.pojo.GlobalPermissionsDataObject;
import jaltenix.css.model.pojo.ModulePermissions;
import jaltenix.css.model.security.CSSAccessChecker;
import jaltenix.ff.common.core.logging.FlexLogger;

public class CSSGlobalSecurityPermissionAPI extends AbstractCSSAPI {

	private static final String CLZ_NAM = CSSGlobalSecurityPermissionAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public GlobalPermissionsDataObject getGlobalPermissions() {
		String methodName = "getGlobalPermissions";
		LOG.logInfoEntering(methodName);

		// The check is made on the group security object type, not on a permissions-specific type.
		CSSAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		GlobalPermissionsDataObject pojo = useTransaction(methodName, t ->
				new CSSGlobalSecurityPermissionDBAccess(t).getGlobalPermissions());

		LOG.logInfoExiting(methodName, pojo);
		return pojo;
	}

	public GlobalPermissionsDataObject updateGlobalPermissions(GlobalPermissionsDataObject pPojo) {
		String methodName = "updateGlobalPermissions";
		LOG.logInfoEntering(methodName, pPojo);


		// Grant access is required here rather than update access, and the same applies to module
		// permission updates.
		CSSAccessChecker.checkGrantAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		GlobalPermissionsDataObject output = useTransaction(methodName, t -> {
			CSSGlobalSecurityPermissionDBAccess dbAccess = new CSSGlobalSecurityPermissionDBAccess(t);
			GlobalPermissionsDataObject pojo = dbAccess.updateGlobalPermissions(pPojo);
			t.commit();
			return pojo;
		});

		LOG.logInfoExiting(methodName, output);
		return output;
	}

	/**
	 * Logs at fine level, while the global permission methods log at info level.
	 */
	public ModulePermissions getModulePermissions(String pApplicationType) {
		String methodName = "getModulePermissions";
		LOG.logFineEntering(methodName, pApplicationType);

		CSSAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		ModulePermissions pojo = useTransaction(methodName, t ->
				new CSSGlobalSecurityPermissionDBAccess(t).getModulePermissions(pApplicationType));

		LOG.logFineExiting(methodName, pojo);
		return pojo;
	}

	public ModulePermissions updateModulePermissions(String pApplicationType, ModulePermissions pPojo) {
		String methodName = "updateModulePermissions";
		LOG.logFineEntering(methodName, pApplicationType, pPojo);


		CSSAccessChecker.checkGrantAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		ModulePermissions output = useTransaction(methodName, t -> {
			CSSGlobalSecurityPermissionDBAccess dbAccess = new CSSGlobalSecurityPermissionDBAccess(t);
			// The application type and the pojo are passed together, so the DB access layer
			// decides which module rows the pojo replaces.
			ModulePermissions pojo = dbAccess.updateModulePermissions(pApplicationType, pPojo);
			t.commit();
			return pojo;
		});

		LOG.logFineExiting(methodName, output);
		return output;
	}
}
