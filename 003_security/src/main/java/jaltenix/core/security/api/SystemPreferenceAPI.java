/*
 * Reads and writes system preference records through SystemPreferenceDBAccess, one
 * security-services transaction per call. The only write method, setSystemPreference, commits
 * after its database call, and the three read methods never commit. None of the methods makes an
 * access check. Any exception is passed through handleException and the result is thrown, so each
 * exit log, which records the returned value, is written only on success.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.security.jdbc.SystemPreferenceDBAccess;
import jaltenix.core.security.pojo.FlxSystemPreferenceDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

public class SystemPreferenceAPI extends FlexCoreSecurityServicesAPI
{
    private static final FlexLogger LOG =
        FlexLogger.getLogger(SystemPreferenceAPI.class.getName());

    /**
     * Returns the object SystemPreferenceDBAccess hands back, which need not be pPojo itself.
     * Commit follows the database call, so a failure there skips it.
     */
    public FlxSystemPreferenceDataObject setSystemPreference(
            FlxSystemPreferenceDataObject pPojo)
    {
        String methodName = "setSystemPreference";
        LOG.logInfoEntering(methodName, pPojo);

        FlxSystemPreferenceDataObject pojo = null;

        // Try-with-resources closes the transaction before the catch runs, whether or not commit
        // was reached.
        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            SystemPreferenceDBAccess dbAccess = new SystemPreferenceDBAccess(
            transaction);
            pojo = dbAccess.setSystemPreference(pPojo);
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, pojo);
        return pojo;
    }

    /**
     * Returns the list SystemPreferenceDBAccess finds for the given application owner. The owner
     * string is logged on entry and the list on exit.
     */
    public List<FlxSystemPreferenceDataObject> getSystemPreferencesByApplication(
            String pApplicationOwner)
    {
        String methodName = "getSystemPreferencesByApplication";
        LOG.logInfoEntering(methodName, pApplicationOwner);

        List<FlxSystemPreferenceDataObject> pojoList = null;
        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            SystemPreferenceDBAccess dbAccess = new SystemPreferenceDBAccess(
            transaction);
            pojoList = dbAccess.getSystemPreferencesByApplication(pApplicationOwner);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, pojoList);
        return pojoList;
    }

    /**
     * Passes both key and owner through unchanged. What comes back when no preference matches is
     * decided by SystemPreferenceDBAccess.
     */
    public FlxSystemPreferenceDataObject getSystemPreferenceByKey(String pKey,
            String pApplicationOwner)
    {
        String methodName = "getSystemPreferenceByKey";
        LOG.logInfoEntering(methodName, pKey, pApplicationOwner);

        FlxSystemPreferenceDataObject pojo = null;
        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            SystemPreferenceDBAccess dbAccess = new SystemPreferenceDBAccess(
            transaction);
            pojo = dbAccess.getSystemPreferenceByKey(pKey, pApplicationOwner);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, pojo);
        return pojo;
    }

    /**
     * Forwards criteria, ordering and paging unchanged to SystemPreferenceDBAccess. Unlike the
     * realm query in RealmsAPI, it also logs the resulting list on exit.
     */
    public List<FlxSystemPreferenceDataObject> getSystemPreferencesByQueryAndOrderCriteria(
            FlexDBQueryCriteria pQueryCriteria,
            FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput)
    {
        String methodName = "getSystemPreferencesByQueryAndOrderCriteria";
        LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria,
            pPageInput);

        List<FlxSystemPreferenceDataObject> pojoList = null;
        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            SystemPreferenceDBAccess dbAccess = new SystemPreferenceDBAccess(
            transaction);
            pojoList = dbAccess.getSystemPreferencesByQueryAndOrderCriteria(
            pQueryCriteria, pOrderByCriteria, pPageInput);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, pojoList);
        return pojoList;
    }
}
