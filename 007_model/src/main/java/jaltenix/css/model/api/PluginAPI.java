/*
 * CRUD API for plugin records, using the plugin security object type with object-level security
 * off. Each transaction gets its own PluginDBAccess. The API also adds a lookup of the active
 * plugin details for an application type.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.security.FlexSecurityObjectType;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.PluginDBAccess;
import jaltenix.css.model.jdbc.entities.PluginDBRow;
import jaltenix.css.model.plugin.ActivePluginDetails;
import jaltenix.css.model.pojo.PluginDataObject;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.ff.common.core.logging.FlexLogger;

public class PluginAPI extends AbstractCSSCrudAPI<PluginDataObject, PluginDBRow, Long, PluginDBAccess> {
	private static final String CLZ_NAM = PluginAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	@Override
	protected FlexSecurityObjectType getFlexSecurityObjectType() {
		return CSSSecurityConstants.SECURITY_OBJECT_TYPE_PLUGIN;
	}

	@Override
	protected PluginDBAccess getDBAccess(FlexTransaction pTransaction) {
		return new PluginDBAccess(pTransaction);
	}

	@Override
	protected boolean isObjectLevelSecuritySupported() {
		return false;
	}

	/**
	 * Reads the active plugin details for the given application type in one transaction. No access
	 * check is made here, and the result is returned exactly as PluginDBAccess builds it.
	 */
	public ActivePluginDetails getActivePluginDetails(CSSApplicationTypeEnum pApplicationType) {
		String methodName = "getActivePluginDetails";
		LOG.logInfoEntering(methodName, pApplicationType);
		ActivePluginDetails pluginDetails = useTransaction(methodName,
				t -> getDBAccess(t).getActivePluginDetails(pApplicationType));
		LOG.logInfoExiting(methodName, pluginDetails);
		return pluginDetails;
	}
}
