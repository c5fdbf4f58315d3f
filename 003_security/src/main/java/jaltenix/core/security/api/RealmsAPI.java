/*
 * Provides realm and external-group operations, each as one unit of work. Each operation checks
 * access, opens a security-services transaction, builds a RealmsDBAccess on it and delegates to
 * it; write operations then commit. Read operations call checkReadAccess and never commit, while
 * most write operations call checkCreateUpdateAccess and commit only after the database call
 * returns. Any exception raised inside is passed to handleException and the result is thrown, so
 * these methods declare no checked exceptions and the exit log appears only on success.
 * refreshExternalGroups also holds a named FlexAPILock for its realm id around its transaction,
 * and no state is shared between calls beyond the static logger.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.jdbc.RealmsDBAccess;
import jaltenix.core.security.pojo.FlxRealmDataObject;
import jaltenix.core.security.pojo.FlxRealmGroupDataObject;
import jaltenix.core.security.pojo.LDAPRealmDataObject;
import jaltenix.core.security.pojo.SSORealmDataObject;
import jaltenix.core.security.pojo.StatusMessagePojo;
import jaltenix.core.services.api.FlexAPILock;
import jaltenix.core.services.security.FlexAccessChecker;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RealmsAPI extends FlexCoreSecurityServicesAPI
{
    /**
     * Used only to obtain the logger below.
     */
    private static final String CLZ_NAM = RealmsAPI.class.getName();

    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Returns whatever RealmsDBAccess.getRealm yields for the id. The read-access check runs
     * before any transaction is opened, and no commit follows because nothing is written.
     */
    public FlxRealmDataObject getRealm(Long pRealmId)
    {
        String methodName = "getRealm";
        LOG.logInfoEntering(methodName, pRealmId);

        FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        FlxRealmDataObject result = null;

        // Try-with-resources closes the transaction before the catch block runs, so
        // handleException always sees the failure with the transaction already closed.
        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            result = dbAccess.getRealm(pRealmId);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, result);
        return result;
    }

    /**
     * Same flow as the id lookup but keyed by name. Both overloads log under the name getRealm, so
     * the log lines alone do not tell them apart.
     */
    public FlxRealmDataObject getRealm(String pRealmName)
    {
        String methodName = "getRealm";
        LOG.logInfoEntering(methodName, pRealmName);

        FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        FlxRealmDataObject result = null;

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            result = dbAccess.getRealm(pRealmName);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, result);
        return result;
    }

    /**
     * The list comes straight from RealmsDBAccess and is returned unchanged, so whether it is
     * empty and how it is ordered are decided there.
     */
    public List<FlxRealmDataObject> getRealmsByClassName(String pRealmClass)
    {
        String methodName = "getRealmsByClassName";
        LOG.logInfoEntering(methodName, pRealmClass);

        FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        List<FlxRealmDataObject> pojoList = null;
        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);)
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            pojoList = dbAccess.getRealmsByClassName(pRealmClass);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, pojoList);
        return pojoList;
    }

    /**
     * Unlike getRealm, the exit log records no result, so the returned list never reaches the log.
     */
    public List<FlxRealmDataObject> getAllRealms()
    {
        String methodName = "getAllRealms";
        LOG.logInfoEntering(methodName);

        FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        List<FlxRealmDataObject> rows = null;

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);)
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            rows = dbAccess.getAllRealms();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName);
        return rows;
    }

    /**
     * Fetches realms for a batch of ids in one transaction. The ids are not logged on entry, nor
     * the rows on exit, and an empty or null list is passed to RealmsDBAccess unchanged.
     */
    public List<FlxRealmDataObject> getRealmsIN(List<Long> pRealms)
    {
        String methodName = "getRealmsIN";
        LOG.logInfoEntering(methodName);

        FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        List<FlxRealmDataObject> rows = null;

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);)
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            rows = dbAccess.getRealmsIN(pRealms);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName);
        return rows;
    }

    /**
     * Criteria, ordering and paging input are forwarded untouched to RealmsDBAccess, which builds
     * and runs the query. All three are logged on entry, but the resulting rows are not logged on
     * exit.
     */
    public List<FlxRealmDataObject> getRealmsByQueryAndOrderCriteria(
        FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput)
    {
        String methodName = "getRealmsByQueryAndOrderCriteria";
        LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

        FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        List<FlxRealmDataObject> rows = null;

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);)
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            rows = dbAccess.getRealmsByQueryAndOrderCriteria(pQueryCriteria, pOrderByCriteria, pPageInput);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName);
        return rows;

    }

    /**
     * Needs only read access and never commits. The connection check and the status object it
     * returns come wholly from RealmsDBAccess, run inside a transaction that is closed without a
     * commit.
     */
    public StatusMessagePojo testConnection(LDAPRealmDataObject pRealmDataObject)
    {
        String methodName = "testConnection";
        LOG.logInfoEntering(methodName, pRealmDataObject);

        FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        StatusMessagePojo result = null;
        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            result = dbAccess.testConnection(pRealmDataObject);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, result);
        return result;
    }

    /**
     * Read-only like testConnection: the group list is produced by RealmsDBAccess inside an
     * uncommitted transaction and logged on exit.
     */
    public List<FlxRealmGroupDataObject> getSsoExternalGroup(SSORealmDataObject pRealmDataObject)
    {
        String methodName = "getSsoExternalGroup";
        LOG.logInfoEntering(methodName, pRealmDataObject);

        FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        List<FlxRealmGroupDataObject> groups = null;

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            groups = dbAccess.getSsoExternalGroup(pRealmDataObject);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, groups);
        return groups;
    }

    /**
     * This write path uses the create/update check instead of the read check. Commit runs only
     * after createExternalGroup returns, so a failure there skips the commit and the exception is
     * thrown instead of a group being returned.
     */
    public FlxRealmGroupDataObject createExternalGroup(FlxRealmGroupDataObject pRealmGroupDataObject)
    {
        String methodName = "createExternalGroup";
        LOG.logInfoEntering(methodName, pRealmGroupDataObject);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        FlxRealmGroupDataObject group = null;

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            group = dbAccess.createExternalGroup(pRealmGroupDataObject);
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, group);
        return group;
    }

    /**
     * Mirrors createExternalGroup. The value returned is what RealmsDBAccess hands back after the
     * update, not the argument itself.
     */
    public FlxRealmGroupDataObject updateExternalGroup(FlxRealmGroupDataObject pRealmGroupDataObject)
    {
        String methodName = "updateExternalGroup";
        LOG.logInfoEntering(methodName, pRealmGroupDataObject);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        FlxRealmGroupDataObject group = null;

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            group = dbAccess.updateExternalGroup(pRealmGroupDataObject);
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, group);
        return group;
    }

    /**
     * Returns the id it was given rather than anything read back, so the return value does not
     * depend on what the delete found. Only a thrown exception signals failure.
     */
    public Long deleteExternalGroup(Long pRealmGroupDataObjectId)
    {
        String methodName = "deleteExternalGroup";
        LOG.logInfoEntering(methodName, pRealmGroupDataObjectId);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            dbAccess.deleteExternalGroup(pRealmGroupDataObjectId);
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, pRealmGroupDataObjectId);
        return pRealmGroupDataObjectId;
    }

    /**
     * Rebuilds a realm's external groups while holding a lock named after that realm's id. The
     * transaction, its commit and the rethrow of any failure all happen inside the locked span.
     */
    public List<FlxRealmGroupDataObject> refreshExternalGroups(LDAPRealmDataObject pRealmDataObject)
    {
        String methodName = "refreshExternalGroups";
        LOG.logInfoEntering(methodName, pRealmDataObject);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        List<FlxRealmGroupDataObject> groups = null;

        // Set only after lock returns, so the finally block never unlocks when lock itself threw.
        // Failures from lock do not go through handleException because the outer try has no catch.
        boolean locked = false;
        // Use max time of 30 min for locking since the refresh might take quite some time
        FlexAPILock apiLock = new FlexAPILock(20, 100L);
        try
        {
            // The key is the fixed name plus the realm id turned into text by string
            // concatenation. A null id becomes the text null under Java string rules, while a null
            // realm object throws here before locked is set.
            apiLock.lock("Realm-GroupRefresh", "" + pRealmDataObject.getRealmId(), FlexAPILock.THIRTY_MINS);
            locked = true;

            // Nested inside the locked try, so the commit happens before unlock. An exception
            // rethrown from the inner catch still passes through the finally block, which releases
            // the lock.
            try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
            {
                RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
                groups = dbAccess.refreshExternalGroups(pRealmDataObject);
                transaction.commit();
            }
            catch (Exception e)
            {
                throw handleException(e);
            }
        }
        finally
        {
            if (locked)
            {
                // Passes the same name and id string as the lock call, which is what pairs the
                // two; changing either one without the other would leave the lock held.
                apiLock.unlock("Realm-GroupRefresh", "" + pRealmDataObject.getRealmId());
            }
        }

        LOG.logInfoExiting(methodName, groups);
        return groups;
    }

    /**
     * Applies the new order in one committed transaction. The realm list is not logged, and how
     * the order is read from it is decided by RealmsDBAccess.
     */
    public void reorderRealms(List<FlxRealmDataObject> pRealms)
    {
        String methodName = "reorderRealms";
        LOG.logInfoEntering(methodName);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            dbAccess.reorderRealms(pRealms);
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName);
    }

    /**
     * Returns the realm object produced by RealmsDBAccess, handed back only once the commit has
     * succeeded, not the argument passed in.
     */
    public FlxRealmDataObject createRealm(FlxRealmDataObject pBaseRealmDataObject)
    {
        String methodName = "createRealm";
        LOG.logInfoEntering(methodName, pBaseRealmDataObject);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        FlxRealmDataObject result = null;

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            result = dbAccess.createRealm(pBaseRealmDataObject);
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, result);
        return result;
    }

    /**
     * Same flow as createRealm: the result from RealmsDBAccess is returned only after a successful
     * commit.
     */
    public FlxRealmDataObject updateRealm(FlxRealmDataObject pBaseRealmDataObject)
    {
        String methodName = "updateRealm";
        LOG.logInfoEntering(methodName, pBaseRealmDataObject);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        FlxRealmDataObject result = null;

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            result = dbAccess.updateRealm(pBaseRealmDataObject);
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, result);
        return result;
    }

    /**
     * patchRealm and updateRealm differ only in which RealmsDBAccess method they call; the access
     * check, commit and error path are identical.
     */
    public FlxRealmDataObject patchRealm(FlxRealmDataObject pBaseRealmDataObject)
    {
        String methodName = "patchRealm";
        LOG.logInfoEntering(methodName, pBaseRealmDataObject);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        FlxRealmDataObject result = null;

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            result = dbAccess.patchRealm(pBaseRealmDataObject);
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, result);
        return result;
    }

    /**
     * Returns nothing, so success is known only by the absence of an exception after the commit.
     */
    public void deleteRealm(Long pRealmId)
    {
        String methodName = "deleteRealm";
        LOG.logInfoEntering(methodName, pRealmId);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            dbAccess.deleteRealm(pRealmId);
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName);
    }

    /**
     * Unlike the other write methods here, it makes no access check and logs at finest level. The
     * entry log records the group names but not the realm id.
     */
    public void updateRealmGroups(Long pRealmId, Collection<String> groupNames)
    {
        String methodName = "updateRealmGroups";
        LOG.logFinestEntering(methodName, groupNames);

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            dbAccess.updateRealmGroups(pRealmId, groupNames);
            // Choosing not to commit in this method.

        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logFinestExiting(methodName);
    }

    /**
     * Runs with no access check and commits whatever RealmsDBAccess.ensureFlexLocalRealm does. It
     * takes no input and returns nothing.
     */
    public void ensureFlexLocalRealm()
    {
        String methodName = "ensureFlexLocalRealm";
        LOG.logInfoEntering(methodName);

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            dbAccess.ensureFlexLocalRealm();
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName);
    }

    /**
     * The file content is handed to RealmsDBAccess as a single string and is not logged. Any realm
     * writes that call makes are committed together or not at all by this method.
     */
    public void migrateSSOConfigFileToRealm(String pFileContent)
    {
        String methodName = "migrateSSOConfigFileToRealm";
        LOG.logInfoEntering(methodName);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            dbAccess.migrateSSOConfigFileToRealm(pFileContent);
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName);
    }

    /**
     * The returned list is the one RealmsDBAccess produces inside the transaction, handed back
     * after the commit and not logged on exit.
     */
    public List<FlxRealmDataObject> enableSSORealm()
    {
        String methodName = "enableSSORealm";
        LOG.logInfoEntering(methodName);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        List<FlxRealmDataObject> pojoList = new ArrayList<FlxRealmDataObject>();
        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            pojoList = dbAccess.enableSSORealm();
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName);
        return pojoList;
    }

    /**
     * Mirrors enableSSORealm, with the same access check, commit and return path.
     */
    public List<FlxRealmDataObject> disableSSORealm()
    {
        String methodName = "disableSSORealm";
        LOG.logInfoEntering(methodName);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_REALM);

        List<FlxRealmDataObject> pojoList = new ArrayList<FlxRealmDataObject>();
        try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName))
        {
            RealmsDBAccess dbAccess = new RealmsDBAccess(transaction);
            pojoList = dbAccess.disableSSORealm();
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName);
        return pojoList;
    }
}
