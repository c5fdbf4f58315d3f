/*
 * Exposes the public entry points for credentials. Almost every method logs entry, checks read or
 * create/update access for the credential security object type, and opens a
 * FlexCoreCredentialTransaction through initiateTransaction. It then hands the work to
 * CredentialDBAccess, or to MigrateLocalCredentialStoreDBAccess for the local store. Writes
 * commit, every transaction is closed by try-with-resources, and any failure is rethrown through
 * handleException. Secret values are masked in logs. Both downloadPublicKey overloads work in a
 * fresh temporary folder that they delete only when the download fails.
 */
package jaltenix.core.credential.api;

import jaltenix.core.credential.FlexCoreCredentialConstants;
import jaltenix.core.credential.jdbc.CredentialDBAccess;
import jaltenix.core.credential.jdbc.MigrateLocalCredentialStoreDBAccess;
import jaltenix.core.credential.pojo.CredentialDataObject;
import jaltenix.core.credential.pojo.CredentialPrivateKeyPojo;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.services.security.FlexAccessChecker;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.RandomStringUtils;

public class CredentialAPI extends FlexCoreCredentialAPI
{
    /**
     * CLZ_NAM names the logger, so its records carry this class's fully qualified name.
     */
    private static final String CLZ_NAM = CredentialAPI.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * creates the supplied credential
     *
     * @param pDobj
     * @return
     */

    public CredentialDataObject createCredential(CredentialDataObject pDobj)
    {
        String methodName = "createCredential";
        LOG.logInfoEntering(methodName, pDobj);

        // Access is checked before any transaction is opened, and outside the try block, so an
        // exception thrown by the checker doesn't pass through handleException.
        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL);
        CredentialDataObject dobj = null;

        // Commit runs only after createCredential returns. If that call throws, commit is skipped
        // and the transaction is just closed.
        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialDBAccess dbAccess = new CredentialDBAccess(transaction);
            dobj = dbAccess.createCredential(pDobj);
            transaction.commit();
        }
        catch (Exception e)
        {
            // handleException receives the caught exception and returns the one to throw, so every
            // failure in the block leaves through that one point.
            throw handleException(e);
        }
        LOG.logInfoExiting(methodName, dobj);
        return dobj;
    }

    /**
     * get Credential for the credential id
     *
     * @param pId
     * @return
     */

    public CredentialDataObject getCredentialById(Long pId)
    {
        String methodName = "getCredentialById";
        LOG.logInfoEntering(methodName, pId);

        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL);
        CredentialDataObject result = null;

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialDBAccess dbAccess = new CredentialDBAccess(transaction);
            // This read is not followed by a commit; the transaction is only closed.
            result = dbAccess.getCredentialById(pId);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        LOG.logInfoExiting(methodName, result);
        return result;
    }

    /**
     * gets the credentials by filter and order by criteria, paginated by the page input.
     *
     * @param pQueryCriteria
     * @param pOrderByCriteria
     * @param pPageInput
     * @return
     */

    public PaginatedResponse<CredentialDataObject> getCredentialsByQueryAndOrderCriteria(
            FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria,
            FlexPageInput pPageInput)
    {
        String methodName = "getCredentialsByQueryAndOrderCriteria";
        LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL);
        PaginatedResponse<CredentialDataObject> result = null;

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialDBAccess dbAccess = new CredentialDBAccess(transaction);
            // The query, order and page inputs pass through unchanged; filtering and paging happen
            // in CredentialDBAccess.
            result = dbAccess.getCredentialsByQueryAndOrderCriteria(pQueryCriteria, pOrderByCriteria,
                    pPageInput);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        LOG.logInfoExiting(methodName, result);
        return result;
    }

    /**
     * get credentials IN the supplied collection of credential ids
     *
     * @param keys
     * @return
     */
    public List<CredentialDataObject> getCredentialsIN(List<Long> keys)
    {
        String methodName = "getCredentialsIN";
        // Only the method name is logged on entry, not the ids.
        LOG.logInfoEntering(methodName);
        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL);
        List<CredentialDataObject> result = new ArrayList<CredentialDataObject>();

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialDBAccess dbAccess = new CredentialDBAccess(transaction);
            result = dbAccess.getCredentialsIN(keys);
            // Unlike the other read methods in this class, this one commits after reading.
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        LOG.logInfoExiting(methodName);
        return result;
    }

    /**
     * searches credentials by the supplied search parameters and pagination values
     *
     * @param pSearchParams
     * @param pFlexPageInput
     * @return
     */
    public PaginatedResponse<CredentialDataObject> searchCredentials(CredentialDataObject pSearchParams,
            FlexPageInput pFlexPageInput)
    {
        String methodName = "searchCredential";
        LOG.logInfoEntering(methodName, pSearchParams, pFlexPageInput);

        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL);
        PaginatedResponse<CredentialDataObject> result = null;

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialDBAccess dbAccess = new CredentialDBAccess(transaction);
            // The search object carries the search values in the same data object type that is
            // returned.
            result = dbAccess.searchCredentials(pSearchParams, pFlexPageInput);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        LOG.logInfoExiting(methodName, result);
        return result;
    }

    /**
     * updates the supplied credential to new values
     *
     * @param pCredential
     * @return
     */
    public CredentialDataObject updateCredential(CredentialDataObject pCredential)
    {
        String methodName = "updateCredential";
        // Logs only the method name on entry, whereas createCredential logs the whole object.
        LOG.logInfoEntering(methodName);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL);
        CredentialDataObject result = null;
        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialDBAccess dbAccess = new CredentialDBAccess(transaction);
            result = dbAccess.updateCredential(pCredential);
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
     * patches the supplied credential to new values.
     *
     * @param pCredential
     * @return
     */
    public CredentialDataObject patchCredential(CredentialDataObject pCredential)
    {
        String methodName = "patchCredential";
        LOG.logInfoEntering(methodName);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL);
        CredentialDataObject result = null;
        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialDBAccess dbAccess = new CredentialDBAccess(transaction);
            // Follows the same steps as updateCredential; only the CredentialDBAccess call
            // differs, so any difference between patch and update lies there.
            result = dbAccess.patchCredential(pCredential);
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
     * deletes the credential by supplied credential id
     *
     * @param pId
     */

    public void deleteCredentialById(Long pId)
    {
        String methodName = "deleteCredentialById";
        LOG.logInfoEntering(methodName, pId);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL);
        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialDBAccess dbAccess = new CredentialDBAccess(transaction);
            // Commits only after the delete returns; a failing delete leaves the transaction
            // uncommitted.
            dbAccess.deleteCredentialById(pId);
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        LOG.logInfoExiting(methodName);
    }

    /**
     * deletes the credentials by supplied credential ids
     *
     * @param pCredentialIds
     * @return
     */
    public List<Long> deleteCredentials(List<Long> pCredentialIds)
    {
        String methodName = "deleteCredentials";
        // The id-to-name lookup goes through getCredentialsIN, which checks read access and runs
        // its own transaction. Collectors.toMap throws IllegalStateException if two results share
        // a credential id. Each per-id delete goes through deleteCredentialById, which opens and
        // commits its own transaction, so those deletes are not grouped into one transaction.
        LOG.logInfo(methodName, "Deleting credentials {0}.", pCredentialIds);

        // delegate to deleteObjects with a per-id delete and an id-to-name lookup
        return deleteObjects(pCredentialIds, this::deleteCredentialById,
                ids -> getCredentialsIN(ids).stream().collect(
                        Collectors.toMap(CredentialDataObject::getCredentialId,
                                CredentialDataObject::getCredentialName)));
    }

    /**
     * ensures a credential with the supplied name and value in the local credential store.
     *
     * @param pCredentialName
     * @param pCredentialValue
     */
    public void ensureLocalStoreCredential(String pCredentialName, String pCredentialValue)
    {
        String methodName = "ensureLocalStoreCredential";
        // The value is never logged: it appears as "null" or as five asterisks.
        LOG.logInfoEntering(methodName, pCredentialName, pCredentialValue == null ? "null" : "*****");
        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL);

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialDBAccess dbAccess = new CredentialDBAccess(transaction);
            // Whether the credential is added or changed is decided in CredentialDBAccess. This
            // method supplies the transaction and commits.
            dbAccess.ensureLocalStoreCredential(pCredentialName, pCredentialValue);
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        LOG.logInfoExiting(methodName);
    }

    /**
     * Looks up one credential by name in a read-checked transaction, without a commit.
     */
    public CredentialDataObject getCredentialByName(String pCredentialName)
    {
        String methodName = "getCredentialByName";
        LOG.logInfoEntering(methodName, pCredentialName);

        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL);
        CredentialDataObject result = null;

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialDBAccess dbAccess = new CredentialDBAccess(transaction);
            result = dbAccess.getCredentialByName(pCredentialName);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        LOG.logInfoExiting(methodName, result);
        return result;
    }

    /**
     * Returns the stored value as a plain String to the caller. The exit log masks it.
     */
    public String getCredentialValueByName(String pCredentialName)
    {
        String methodName = "getCredentialValueByName";
        LOG.logInfoEntering(methodName, pCredentialName);

        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL);
        String result = null;

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialDBAccess dbAccess = new CredentialDBAccess(transaction);
            result = dbAccess.getCredentialValueByName(pCredentialName);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        // A non-null value is logged as five asterisks, and a null result as null.
        LOG.logInfoExiting(methodName, result != null ? "*****" : null);
        return result;
    }

    /**
     * Uses MigrateLocalCredentialStoreDBAccess rather than CredentialDBAccess. No
     * FlexAccessChecker call comes before the transaction here.
     */
    public void createLocalCredentialStoreIfNeeded()
    {
        String methodName = "createLocalCredentialStoreIfNeeded";
        LOG.logInfoEntering(methodName);

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            MigrateLocalCredentialStoreDBAccess dbAccess = new MigrateLocalCredentialStoreDBAccess(
                    transaction);
            dbAccess.createLocalCredentialStoreIfNeeded();
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        LOG.logInfoExiting(methodName);
    }

    /**
     * Produces a public key file for a stored credential inside a new temporary folder. That
     * folder is kept when the call succeeds.
     */
    public File downloadPublicKey(Long pCredentialId)
    {
        String methodName = "downloadPublicKey";
        LOG.logInfoEntering(methodName, pCredentialId);

        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL);

        // generate folder for temporary public key download
        File publicKeyFolder = new File(System.getProperty("java.io.tmpdir"),
                "publicKey-" + RandomStringUtils.randomAlphanumeric(6));
        File publicKey = null;
        boolean success = false;

        // generate file
        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialDBAccess dbAccess = new CredentialDBAccess(transaction);
            publicKey = dbAccess.downloadPublicKey(pCredentialId, publicKeyFolder);
            // Set only after the file has been produced, so an exception anywhere before this
            // leaves it false.
            success = true;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally
        {
            // Runs on both success and failure, before a thrown exception propagates. On failure
            // the folder is removed. On success it is left in place, so deleting it falls to
            // whoever uses the returned file.
            if (!success)
            {
                FlexFileUtils.delete(publicKeyFolder);
            }
        }

        LOG.logInfoExiting(methodName, publicKey);
        return publicKey;
    }

    /**
     * Does the same as the id overload, but derives the public key from a supplied private key
     * object instead of a stored credential.
     */
    public File downloadPublicKey(CredentialPrivateKeyPojo pCredential)
    {
        String methodName = "downloadPublicKey";
        LOG.logInfoEntering(methodName, pCredential);

        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL);

        // generate folder for temporary public key download
        File publicKeyFolder = new File(System.getProperty("java.io.tmpdir"),
                "publicKey-" + RandomStringUtils.randomAlphanumeric(6));
        File publicKey = null;
        boolean success = false;

        // generate file
        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            // Creates the folder before it is handed to CredentialDBAccess. The id overload makes
            // no such call. If creation fails, success stays false and the finally block removes
            // the folder.
            FlexFileUtils.ensureDirectory(publicKeyFolder);

            CredentialDBAccess dbAccess = new CredentialDBAccess(transaction);
            publicKey = dbAccess.downloadPublicKey(pCredential, publicKeyFolder);
            success = true;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally
        {
            if (!success)
            {
                FlexFileUtils.delete(publicKeyFolder);
            }
        }

        LOG.logInfoExiting(methodName, publicKey);
        return publicKey;
    }
}
