/*
 * Fetches permission records for a list of ids. It opens a security-services transaction, hands it
 * to PermissionDBAccess and returns that call's list. It never commits, and any failure goes
 * through handleException, which supplies the exception that is thrown.
 */
package jaltenix.core.security.api;

import jaltenix.core.security.jdbc.PermissionDBAccess;
import jaltenix.core.security.pojo.FlxPermissionDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class PermissionAPI extends FlexCoreSecurityServicesAPI
{
    private static final String CLZ_NAM = PermissionAPI.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public List<FlxPermissionDataObject> getPermissionsIN(List<Long> pPermissionIds)
    {
        String methodName = "getPermissionsIN";
        LOG.logInfoEntering(methodName, pPermissionIds);

        List<FlxPermissionDataObject> rows = new ArrayList<FlxPermissionDataObject>();

        // Try-with-resources closes the transaction before the catch block runs, so the exit log
        // is written only when the lookup succeeds.
        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);)
        {
            PermissionDBAccess dbAccess = new PermissionDBAccess(transaction);
            rows = dbAccess.getPermissionsIN(pPermissionIds);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, rows);
        return rows;
    }

}
