/*
 * Provides environment property operations: default property lists built from a plugin's metadata,
 * and reading, replacing or patching the stored properties of one environment. Both write paths
 * check create/update access, write and commit inside a transaction, then run a connection test
 * against the environment and store the result in the shared EnvironmentHealthCache. The cached
 * health is therefore refreshed after each write that completes. The read path checks read access
 * and queries inside a transaction.
 */
package jaltenix.css.model.api;

import jaltenix.css.core.environment.CSSEnvironmentTestResponse;
import jaltenix.css.core.metadata.pojo.propertydefinition.CSSPropertyDefinition;
import jaltenix.css.core.metadata.pojo.propertydefinition.CSSPropertyDefinitionSet;
import jaltenix.css.model.cache.EnvironmentHealthCache;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.EnvironmentPropertyDBAccess;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.model.pojo.EnvironmentPropertyDataObject;
import jaltenix.css.model.security.CSSAccessChecker;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentPropertyAPI extends AbstractCSSAPI {

	private static final FlexLogger LOG = FlexLogger.getLogger(EnvironmentPropertyAPI.class.getName());

	/**
	 * Builds unsaved property objects from the environment property definitions of the plugin for
	 * the given application type, in the order toPropertyDefinitionList returns them. Each object
	 * takes the definition's code, active flag and default value and gets no environment id. No
	 * access check or database access is involved.
	 */
	public List<EnvironmentPropertyDataObject> getDefaultEnvironmentPropertiesByApplicationType(
			CSSApplicationTypeEnum pApplicationType) {
		String methodName = "getDefaultEnvironmentPropertiesByApplicationType";
		LOG.logInfoEntering(methodName, pApplicationType);
		CSSPropertyDefinitionSet propertyDefinitionSet = PluginIntegrationFactory.getInstance(pApplicationType)
				.getMetadata().getEnvironmentPropertyDefinitionSet();
		List<EnvironmentPropertyDataObject> result = new ArrayList<>();
		for (CSSPropertyDefinition definition : propertyDefinitionSet.toPropertyDefinitionList()) {
			EnvironmentPropertyDataObject property = new EnvironmentPropertyDataObject();
			property.setPropertyCode(definition.getCode());
			property.setIsActive(definition.isActive());
			property.setPropertyValue(definition.getDefaultValue());
			result.add(property);
		}
		LOG.logInfoExiting(methodName, result);
		return result;
	}

	/**
	 * Delegates the write to updateEnvironmentProperties of EnvironmentPropertyDBAccess and
	 * returns the list that call produces. The list is not re-read after the connection test.
	 */
	public List<EnvironmentPropertyDataObject> updateEnvironmentProperties(Long pEnvironmentId,
			List<EnvironmentPropertyDataObject> pProperties) {
		String methodName = "updateEnvironmentProperties";
		LOG.logInfoEntering(methodName, pEnvironmentId, pProperties);
		CSSAccessChecker.checkCreateUpdateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT, pEnvironmentId);
		List<EnvironmentPropertyDataObject> result = useTransaction(methodName, t -> {
			List<EnvironmentPropertyDataObject> properties = new EnvironmentPropertyDBAccess(t)
					.updateEnvironmentProperties(pEnvironmentId, pProperties);
			// The commit happens inside the callback. The connection test and cache update below
			// run only after this transaction block has returned.
			t.commit();
			return properties;
		});
		// A separate EnvironmentAPI instance runs the test. Its response replaces the cached
		// status for this environment id, so later health reads reflect the properties just
		// written.
		CSSEnvironmentTestResponse response = new EnvironmentAPI().testConnection(pEnvironmentId);
		EnvironmentHealthCache.singleton().updateEnvironmentStatus(pEnvironmentId, response);
		LOG.logInfoExiting(methodName, result);
		return result;
	}

	/**
	 * Same sequence as updateEnvironmentProperties: access check, write and commit, connection
	 * test, cache update. Only the EnvironmentPropertyDBAccess method that performs the write
	 * differs.
	 */
	public List<EnvironmentPropertyDataObject> patchEnvironmentProperties(Long pEnvironmentId,
			List<EnvironmentPropertyDataObject> pProperties) {
		String methodName = "patchEnvironmentProperties";
		LOG.logInfoEntering(methodName, pEnvironmentId, pProperties);
		CSSAccessChecker.checkCreateUpdateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT, pEnvironmentId);
		List<EnvironmentPropertyDataObject> result = useTransaction(methodName, t -> {
			List<EnvironmentPropertyDataObject> properties = new EnvironmentPropertyDBAccess(t)
					.patchEnvironmentProperties(pEnvironmentId, pProperties);
			t.commit();
			return properties;
		});
		CSSEnvironmentTestResponse response = new EnvironmentAPI().testConnection(pEnvironmentId);
		EnvironmentHealthCache.singleton().updateEnvironmentStatus(pEnvironmentId, response);
		LOG.logInfoExiting(methodName, result);
		return result;
	}

	/**
	 * Read access is checked for this environment before the query runs. The list comes straight
	 * from EnvironmentPropertyDBAccess.
	 */
	public List<EnvironmentPropertyDataObject> getEnvironmentPropertiesByEnvironmentId(Long pEnvironmentId) {
		String methodName = "getEnvironmentPropertiesByEnvironmentId";
		LOG.logInfoEntering(methodName, pEnvironmentId);
		CSSAccessChecker.checkReadAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT, pEnvironmentId);
		List<EnvironmentPropertyDataObject> result = useTransaction(methodName,
				t -> new EnvironmentPropertyDBAccess(t).getEnvironmentPropertiesByEnvironmentId(pEnvironmentId));
		LOG.logInfoExiting(methodName, result);
		return result;
	}

}
