/*
 * Manages environments on top of the generic CRUD base class. This class supplies the base class
 * with EnvironmentDBAccess and with access checks on the environment security object type, most of
 * them per environment id. Connection tests go through the PluginIntegrationFactory instance for
 * the environment's application type. One path loads the stored properties by id. The other builds
 * the property map from supplied values and secrets, and only this one stores its result in
 * EnvironmentHealthCache. Status lookups for active environments read that cache. Access checks
 * run before the transaction opens.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.services.secret.Secret;
import jaltenix.core.services.security.FlexSecurityObjectType;
import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.environment.CSSEnvironmentTestResponse;
import jaltenix.css.model.cache.EnvironmentHealthCache;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.enums.EnvironmentStatusEnum;
import jaltenix.css.model.jdbc.EnvironmentDBAccess;
import jaltenix.css.model.jdbc.EnvironmentPropertyDBAccess;
import jaltenix.css.model.jdbc.entities.EnvironmentDBRow;
import jaltenix.css.model.jdbc.generated.queries.environment.EnvironmentCredentialUsageQueryResultRow;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.model.pojo.EnvironmentDataObject;
import jaltenix.css.model.pojo.EnvironmentPropertyDataObject;
import jaltenix.css.model.pojo.EnvironmentStatusDataObject;
import jaltenix.css.model.pojo.EnvironmentWithPermissions;
import jaltenix.css.model.pojo.EnvironmentWithProperties;
import jaltenix.css.model.secret.CSSSecretManager;
import jaltenix.css.model.security.CSSAccessChecker;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Environment API class for managing environment
 */
public class EnvironmentAPI extends AbstractCSSCrudAPI<EnvironmentDataObject, EnvironmentDBRow, Long, EnvironmentDBAccess> {
    private static final FlexLogger LOG = FlexLogger.getLogger(EnvironmentAPI.class.getName());
    
    public List<EnvironmentDataObject> getEnvironmentsByApplicationType(CSSApplicationTypeEnum pApplicationType) {
        String methodName = "getEnvironmentsByApplicationType";
        LOG.logInfoEntering(methodName, pApplicationType);
        List<EnvironmentDataObject> environments = useTransaction(methodName, t -> getDBAccess(t).getEnvironmentsByApplicationType(pApplicationType));
        LOG.logInfoExiting(methodName, environments);
        return environments;
    }
    
    public EnvironmentWithProperties getEnvironmentWithProperties(Long pEnvironmentId) {
        String methodName = "getEnvironmentWithProperties";
        LOG.logFinerEntering(methodName, pEnvironmentId);
        
        // Object-level read check on this id, made before any query.
        CSSAccessChecker.checkReadAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT, pEnvironmentId);
        
        EnvironmentWithProperties response = useTransaction(methodName, t -> {
            EnvironmentDataObject environment = getDBAccess(t).getById(pEnvironmentId);
            EnvironmentWithProperties environmentWithProperties = new EnvironmentWithProperties(environment);
            // Properties are read on the same transaction as the environment row and attached to a
            // wrapper built from it.
            environmentWithProperties.setProperties(new EnvironmentPropertyDBAccess(t).getEnvironmentPropertyValues(pEnvironmentId));
            
            return environmentWithProperties;
        });
        LOG.logFinerExiting(methodName);
        return response;
    }
    
    /**
     * Never throws for a failed test. Any exception becomes a failed response carrying a message
     * extracted from it, including a read-access denial, a plugin error or a missing environment.
     * This result is not written to EnvironmentHealthCache.
     */
    public CSSEnvironmentTestResponse testConnection(Long pEnvironmentId) {
        String methodName = "testConnection";
        LOG.logInfoEntering(methodName, pEnvironmentId);
        CSSEnvironmentTestResponse response = null;
        try {
            // Going through the checked getter applies the read access check to this test as well.
            EnvironmentWithProperties environment = getEnvironmentWithProperties(pEnvironmentId);
            CSSEnvironment cssEnvironment =
                    PluginIntegrationFactory.getInstance(environment.getApplicationType()).getEnvironmentInstance(environment.getName(), environment.getProperties());
            // A new factory instance is fetched for each call; the environment's testConnection
            // runs through runStatement.
            response = PluginIntegrationFactory.getInstance(environment.getApplicationType()).runStatement(cssEnvironment::testConnection);
        } catch (Exception e) {
            LOG.logWarning(methodName, e, "Test connection failed for {0}", pEnvironmentId);
            response = new CSSEnvironmentTestResponse(false, FlexCommonUtils.extractErrorMessage(e, 100));
        }
        LOG.logInfoExiting(methodName, response);
        return response;
    }
    
    /**
     * Tests settings given by the caller instead of loading stored ones, and makes no access check
     * of its own. Unlike the id-based version, plugin and secret errors propagate to the caller,
     * except for setup errors.
     */
    public CSSEnvironmentTestResponse testConnection(EnvironmentDataObject environment, List<EnvironmentPropertyDataObject> properties) {
        String methodName = "testConnection";
        LOG.logInfoEntering(methodName, environment);
        
        Map<String, Serializable> envProperties = new HashMap<>();
        for (EnvironmentPropertyDataObject p : properties) {
            // A property with a credential id contributes the secret's values, keyed through its
            // property code. Any other property contributes its plain value under its code.
            // Because this is a HashMap, a later entry with the same key replaces an earlier one.
            if (p.getCredentialId() != null) {
                // Add credential values to envProperties.
                try {
                    Secret secret = new CSSSecretManager().getSecret(p.getCredentialId());
                    envProperties.putAll(secret.getSecretValuesMap(p.getPropertyCode()));
                } catch (FlexCheckedException pE) {
                    // The checked exception from the secret lookup is converted by handleException
                    // and thrown, which stops the whole test.
                    throw handleException(pE);
                }
            }else {
                envProperties.put(p.getPropertyCode(), p.getPropertyValue());
            }
        }
        
        CSSEnvironment cssEnvironment =
                PluginIntegrationFactory.getInstance(environment.getApplicationType()).getEnvironmentInstance(environment.getName(), envProperties);
        try {
            // Setup runs before the test. A setup failure is only logged, so testConnection still
            // runs and reports the real outcome.
            PluginIntegrationFactory.getInstance(environment.getApplicationType()).runStatement(() -> {cssEnvironment.setup(); return null;});
        } catch(Exception e) {
            LOG.logWarning(methodName, e, "Ignore setup failure for {0}", cssEnvironment);
        }
        CSSEnvironmentTestResponse response = PluginIntegrationFactory.getInstance(environment.getApplicationType()).runStatement(cssEnvironment::testConnection);
        // The result is cached under the environment id taken from the supplied object, and
        // getEnvironmentStatusesIN reads from this cache.
        EnvironmentHealthCache.singleton().updateEnvironmentStatus(environment.getEnvironmentId(), response);
        LOG.logInfoExiting(methodName, response);
        return response;
    }
    
    /**
     * Returns one status for each environment among the ids that exists and has ISACTIVE "Y". Ids
     * that are inactive or not found are absent from the result, and no ids gives an empty list.
     */
    public List<EnvironmentStatusDataObject> getEnvironmentStatusesIN(List<Long> pEnvironmentIds) {
        String methodName = "getEnvironmentStatusesIN";
        LOG.logInfoEntering(methodName, pEnvironmentIds);
        List<EnvironmentStatusDataObject> result = new ArrayList<>();
        FlexDBQueryCriteria criteria = EnvironmentDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(EnvironmentDBRow.ISACTIVE_INDEX, "Y");
        // The query goes through the generic getDataObjectsIN with the extra active-only criteria;
        // the lookup is made on a fresh EnvironmentAPI instance.
        List<EnvironmentDataObject> environments = new EnvironmentAPI().getDataObjectsIN(pEnvironmentIds, criteria);
        if (FlexCommonUtils.isNotEmpty(environments)) {
            environments.forEach(env -> {
                EnvironmentStatusDataObject status = new EnvironmentStatusDataObject();
                status.setEnvironmentId(env.getEnvironmentId());
                // Each returned environment needs a cache entry, because the response is used
                // without a null check. A successful response maps to HEALTHY; anything else maps
                // to UNHEALTHY and copies the response message.
                CSSEnvironmentTestResponse testResponse = EnvironmentHealthCache.singleton().get(env.getEnvironmentId());
                if (testResponse.isSuccess()) {
                    status.setStatus(EnvironmentStatusEnum.HEALTHY);
                } else {
                    status.setStatus(EnvironmentStatusEnum.UNHEALTHY);
                    status.setMessage(testResponse.getMessage());
                }
                result.add(status);
            });
        }
        LOG.logInfoExiting(methodName, result);
        return result;
    }
    
    @Override
    protected EnvironmentDBAccess getDBAccess(FlexTransaction pTransaction) {
        return new EnvironmentDBAccess(pTransaction);
    }
    
    /**
     * Returns true, telling the base class that environments are secured by id.
     */
    protected boolean isObjectLevelSecuritySupported() {
        return true;
    }
    
    @Override
    protected FlexSecurityObjectType getFlexSecurityObjectType() {
        return CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT;
    }
    
    public EnvironmentWithPermissions getEnvironmentWithPermissions(Long pEnvironmentId) {
        String methodName = "getEnvironmentWithPermissions";
        LOG.logInfoEntering(methodName, pEnvironmentId);
        CSSAccessChecker.checkReadAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT, pEnvironmentId);
        // Read access is checked on the id before the combined environment and permission data is
        // loaded.
        EnvironmentWithPermissions response = useTransaction(methodName, t -> getDBAccess(t).getEnvironmentWithPermissions(pEnvironmentId));
        LOG.logInfoExiting(methodName, response);
        return response;
    }
    
    public EnvironmentWithPermissions createEnvironmentWithPermissions(EnvironmentWithPermissions pPojo) {
        String methodName = "createEnvironmentWithPermissions";
        LOG.logInfoEntering(methodName, pPojo);
        
        // Uses the same type-level create check that the base class create path calls.
        doPreCreateAccessCheck();
        
        EnvironmentWithPermissions response = useTransaction(methodName, t -> {
            // The environment and its permissions are written on one transaction and committed
            // together.
            EnvironmentWithPermissions envWithPermissions = getDBAccess(t).createEnvironmentWithPermissions(pPojo);
            t.commit();
            return envWithPermissions;
        });
        
        LOG.logInfoExiting(methodName, response);
        
        return response;
    }
    
    public EnvironmentWithPermissions updateEnvironmentWithPermissions(EnvironmentWithPermissions pPojo) {
        String methodName = "updateEnvironmentWithPermissions";
        LOG.logInfoEntering(methodName, pPojo);
        
        // A null pojo skips the access check and is handed to the DB access layer as is.
        if (pPojo != null) {
            CSSAccessChecker.checkCreateUpdateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT, pPojo.getEnvironmentId());
        }
        
        EnvironmentWithPermissions response = useTransaction(methodName, t -> {
            EnvironmentWithPermissions envWithPermissions = getDBAccess(t).updateEnvironmentWithPermissions(pPojo);
            t.commit();
            return envWithPermissions;
        });
        
        LOG.logInfoExiting(methodName, response);
        
        return response;
    }
    
    /**
     * The create check is made at type level, because a new environment has no id yet.
     */
    @Override
    protected void doPreCreateAccessCheck() throws FlexSecurityViolationException {
    
        CSSAccessChecker.checkCreateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT);
    }
    
    @Override
    protected void doPreReadAccessCheck(Long pId) throws FlexSecurityViolationException {
    
        CSSAccessChecker.checkReadAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT, pId);
    }
    
    /**
     * A null data object skips the check, as in updateEnvironmentWithPermissions.
     */
    @Override
    protected void doPreUpdateAccessCheck(EnvironmentDataObject pDataObject) throws FlexSecurityViolationException {
    
        if (pDataObject != null) {
            CSSAccessChecker.checkCreateUpdateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT, pDataObject.getEnvironmentId());
        }
    }
    
    @Override
    protected void doPreDeleteAccessCheck(Long pId) throws FlexSecurityViolationException {
        // getFlexSecurityObjectType returns the environment type here, so the delete check always
        // runs.
        if (getFlexSecurityObjectType() != null) {
            CSSAccessChecker.checkDeleteAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT, pId);
        }
    }
    
    public List<EnvironmentCredentialUsageQueryResultRow> getCredentialUsageForEnvironment(Long pEnvironmentId) {
        String methodName = "getCredentialUsageForEnvironment";
        LOG.logInfoEntering(methodName, pEnvironmentId);
        
        // Object-level read access on the environment is required before its credential usage rows
        // are queried.
        CSSAccessChecker.checkReadAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT, pEnvironmentId);
        
        List<EnvironmentCredentialUsageQueryResultRow> response = useTransaction(methodName, t -> {
            return getDBAccess(t).getCredentialUsageForEnvironment(pEnvironmentId);
        });
        
        LOG.logInfoExiting(methodName, response);
        
        return response;
    }
    
}
