package jaltenix.core.credential.api;

import jaltenix.core.credential.integration.credstore.Credential;
import jaltenix.core.credential.jdbc.CredentialCacheDBAccess;
import jaltenix.core.credential.pojo.CredentialStoreInputDefDataObject;
import jaltenix.core.credential.pojo.CredentialStorePropDefDataObject;
import jaltenix.fd.model.integration.credstore.CredentialStore;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

/**
 * API for accessing credential cache data.
 */
public class CredentialCacheAPI extends FlexCoreCredentialAPI
{
    private static final String CLZ_NAM = CredentialCacheAPI.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    
    /**
     * Retrieve a credential store object from the cache, given the appropriate id.
     *
     * @param pCredentialStoreId The id of the credential store.
     * @return The credential store object.
     * @exception FlexRuntimeException
     */
    public CredentialStore getCredentialStore(Long pCredentialStoreId)
    {
        String methodName = "getCredentialStore";
        LOG.logFinerEntering(methodName, pCredentialStoreId);

        CredentialStore result = null;

        // The transaction is opened per call and closed by try-with-resources on every path. This
        // is a read, so nothing is committed.
        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            // A new DB accessor is bound to this call's transaction. It must not be kept beyond
            // the try block, because the transaction is closed there.
            CredentialCacheDBAccess d = new CredentialCacheDBAccess(transaction);
            result = d.getCredentialStore(pCredentialStoreId);
        }
        catch (Exception e)
        {
            // handleException returns the exception to throw, and it is thrown here. So this
            // method either returns a result or throws; it never returns after a failure.
            throw handleException(e);
        }
        
        // The result is logged at finer level. It is logged only on success, because the catch
        // block always throws.
        LOG.logFinerExiting(methodName, result);

        return result;
    }

    /**
     * Retrieve a credential object from the cache, given the appropriate id.
     *
     * @param pCredentialId The id of the credential.
     * @return The credential object.
     * @exception FlexRuntimeException
     */
    public Credential getCredential(Long pCredentialId)
    {
        String methodName = "getCredential";
        LOG.logFinerEntering(methodName, pCredentialId);

        Credential result = null;

        // Same pattern as getCredentialStore: one short read-only transaction per lookup, with no
        // commit.
        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialCacheDBAccess d = new CredentialCacheDBAccess(transaction);
            result = d.getCredential(pCredentialId);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        
        LOG.logFinerExiting(methodName, result);

        return result;
    }

    /**
     * Method to retrieve all credentials in the cache.
     * @return The list of credentials in the cache.
     * @exception FlexRuntimeException
     */
    public List<Credential> getAllCredentials()
    {
        String methodName = "getAllCredentials";
        LOG.logFinerEntering(methodName);

        List<Credential> result = null;

        // Reads every credential through one transaction. The list is whatever the accessor
        // returns, and this method adds no filtering or copying.
        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialCacheDBAccess d = new CredentialCacheDBAccess(transaction);
            result = d.getAllCredentials();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        
        LOG.logFinerExiting(methodName, result);

        return result;
    }

    /**
     * Method to retrieve all credential store input definitions from the cache. These
     * include definitions for all credential stores that are set up.
     * @return The list of credential store input definitions from the cache.
     * @exception FlexRuntimeException
     */
    public List<CredentialStoreInputDefDataObject> getAllCredentialStoreInputDefs()
    {
        String methodName = "getAllCredentialStoreInputDefs";
        // Unlike the single-item lookups above, the definition lookups log entry and exit at info
        // level.
        LOG.logInfoEntering(methodName);

        List<CredentialStoreInputDefDataObject> result = null;

        // Read-only transaction covering input definitions for all configured credential stores.
        // Nothing is committed.
        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialCacheDBAccess d = new CredentialCacheDBAccess(transaction);
            result = d.getAllCredentialStoreInputDefs();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        
        LOG.logInfoExiting(methodName, result);

        return result;
    }

    /**
     * Method to retrieve all credential store property definitions from the cache. These
     * include definitions for all credential stores that are set up.
     * @return The list of credential store property definitions from the cache.
     * @exception FlexRuntimeException
     */
    public List<CredentialStorePropDefDataObject> getAllCredentialStorePropDefs()
    {
        String methodName = "getAllCredentialStorePropDefs";
        LOG.logInfoEntering(methodName);

        List<CredentialStorePropDefDataObject> result = null;

        // Read-only transaction covering property definitions for all configured credential
        // stores. Nothing is committed.
        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialCacheDBAccess d = new CredentialCacheDBAccess(transaction);
            result = d.getAllCredentialStorePropDefs();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        
        LOG.logInfoExiting(methodName, result);

        return result;
    }
}
