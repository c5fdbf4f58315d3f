/*
 * Exposes the current user's two-factor authentication devices for paged reading and removes a
 * given list of them. Each method opens its own transaction through the inherited
 * initiateTransaction and hands it to a new AuthDeviceDBAccess, which does the database work. Any
 * exception is converted with handleException. Only the delete commits; the read lets the
 * try-with-resources block close the transaction without a commit.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.jdbc.AuthDeviceDBAccess;
import jaltenix.core.security.pojo.FlxTwoFactorAuthDeviceDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

public class AuthDeviceAPI
        extends FlexCoreSecurityServicesAPI  {
    
    //============================================================
    // Custom Members
    //============================================================
    
    private static final String CLZ_NAM = AuthDeviceAPI.class.getName();
    
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    
    /**
     * The page input and order criteria are passed through unchanged, and no user id is supplied
     * here, so AuthDeviceDBAccess decides whose devices are read.
     */
    public PaginatedResponse<FlxTwoFactorAuthDeviceDataObject> getAuthDevicesForCurrentUser(FlexPageInput pPageData, FlexDBOrderByCriteria pOrderByCriteria) {
        String methodName = "getAuthDevicesForCurrentUser";
        LOG.logInfoEntering(methodName, new Object[] { pPageData, pOrderByCriteria });
        
        PaginatedResponse<FlxTwoFactorAuthDeviceDataObject> response = null;
        
        try (
                FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
        ) {
            
            AuthDeviceDBAccess dbAccess = new AuthDeviceDBAccess(transaction);
            response = dbAccess.getAuthDevicesForCurrentUser(pPageData, pOrderByCriteria);
            
        } catch (Exception e) {
            throw handleException(e);
        }
        
        LOG.logInfoExiting(methodName, response);
        return response;
    }
    
    public void deleteAuthDevices(List<FlxTwoFactorAuthDeviceDataObject> pPojoList) {
        String methodName = "deleteAuthDevices";
        LOG.logInfoEntering(methodName, new Object[] { pPojoList });
        try (
                FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
        ) {
            
            AuthDeviceDBAccess dbAccess = new AuthDeviceDBAccess(transaction);
            dbAccess.deleteAuthDevices(pPojoList);
            
            // The commit must come after the delete and inside the try block: if deleteAuthDevices
            // throws, control jumps to the catch and the deletion is never committed.
            transaction.commit();
            
        } catch (Exception e) {
            throw handleException(e);
        }
        
        LOG.logInfoExiting(methodName);
    }
}
