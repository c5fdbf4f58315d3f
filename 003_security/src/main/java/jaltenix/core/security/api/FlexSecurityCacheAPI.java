/*
 * Reads user and group details, each call in its own transaction that is closed without a commit.
 * User lookups by name or by id go to FlexSecurityCacheDBAccess, and the full group list comes
 * from GroupDBAccess. Every exception is converted by handleException, and only the group lookup
 * logs its entry and exit, at finer level.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.jdbc.FlexSecurityCacheDBAccess;
import jaltenix.core.security.jdbc.GroupDBAccess;
import jaltenix.core.security.pojo.FlxGroupDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

public class FlexSecurityCacheAPI
        extends FlexCoreSecurityServicesAPI {
    
    //============================================================
    // Custom Methods
    //============================================================
    
    public FlxUserDataObject getUserDetailsByName(String pUserName) {
        String methodName = "getUserDetailsByName";
        FlxUserDataObject result = null;
        try (
                FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
        ) {
            
            FlexSecurityCacheDBAccess dbAccess = new FlexSecurityCacheDBAccess(transaction);
            result = dbAccess.getUserDetailsByName(pUserName);
            
        } catch (Exception pE) {
            throw handleException(pE);
        }
        
        return result;
    }
    
    /**
     * pWithGroups is handed through unchanged to the data access, which decides what it adds to
     * the returned user.
     */
    public FlxUserDataObject getUserDetailsById(Long pUserId, Boolean pWithGroups) {
        String methodName = "getUserDetailsById";
        FlxUserDataObject result = null;
        try (
                FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
        ) {
            
            FlexSecurityCacheDBAccess dbAccess = new FlexSecurityCacheDBAccess(transaction);
            result = dbAccess.getUserDetailsById(pUserId, pWithGroups);
            
        } catch (Exception pE) {
            throw handleException(pE);
        }
        
        return result;
    }
    
    public List<FlxGroupDataObject> getAllGroupDetails() {
        String methodName = "getAllGroupDetails";
        LOG.logFinerEntering(methodName);
        List<FlxGroupDataObject> result = null;
        try (
                FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
        ) {
            
            GroupDBAccess dbAccess = new GroupDBAccess(transaction);
            // Passes null query and order criteria with a page input built from Integer.MAX_VALUE
            // and 0, so the single page fetched can hold as many groups as an int can count.
            PaginatedResponse<FlxGroupDataObject> response = dbAccess.getGroupsByQueryAndOrderCriteria(null, null, new FlexPageInput(Integer.MAX_VALUE, 0));
            // Only the page's items are returned; any other data in the paginated response is
            // dropped here.
            result = response.getItems();
            
        } catch (Exception e) {
            throw handleException(e);
        }
        LOG.logFinerExiting(methodName, result);
        
        return result;
    }
    
    private static final String CLZ_NAM = FlexSecurityCacheAPI.class.getName();
    
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
}
