/*
 * Reads and changes credential stores; each call opens its own transaction through
 * initiateTransaction and, in most methods, hands it to a new CredentialStoreDBAccess that does
 * the database work. Every public method except deleteCredentialStores first runs a
 * FlexAccessChecker check on the credential-store security object type: read access for lookups
 * and searches, create/update access for create, update, patch and delete. Writing methods call
 * commit on the transaction inside the try, after the database call returns, while read methods
 * never commit. Any exception raised inside a try block is passed to handleException, and the
 * exception it returns is thrown. The bulk delete builds on the single delete and on
 * getCredentialStoresIN rather than touching the database directly.
 */
package jaltenix.core.credential.api;

import jaltenix.core.credential.FlexCoreCredentialConstants;
import jaltenix.core.credential.jdbc.CredentialStoreDBAccess;
import jaltenix.core.credential.jdbc.entities.CredentialStoreDBRow;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStoreTableDef;
import jaltenix.core.credential.pojo.CredentialStoreDataObject;
import jaltenix.core.credential.pojo.CredentialStorePropertyDataObject;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexSelectPartialStatement;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.services.security.FlexAccessChecker;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 *  API for retrieving and managing credential store data.
 */
public class CredentialStoreAPI extends FlexCoreCredentialAPI
{
    /**
     * The class name doubles as the logger name, so log lines from this API are grouped under it.
     */
    private static final String CLZ_NAM = CredentialStoreAPI.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Method to retrieve the ids of all credential stores based on the given credential store definition.
     * @param pCredentialStoreDefId the id of the credential store definition.
     * @return List of matching credential store ids.
     */
    public List<Long> getCredentialStoreIdsForCredentialStoreDefId(Long pCredentialStoreDefId)
    {
        // Used only to name the transaction, since this method does no entering or exiting
        // logging.
        String methodName = "getCredentialStoreIdsForCredentialStoreDefId";
        // The check runs before the try block, so a denied caller gets the checker's exception
        // directly, not one passed through handleException, and no transaction is opened.
        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTORE);
        // Starts empty so that a definition id matching no rows yields an empty list rather than
        // null.
        List<Long> ids = new ArrayList<>();
        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            // The table definition is a singleton, so the statement and the query criteria below
            // refer to the same table metadata.
            CredentialStoreTableDef def = CredentialStoreTableDef.singleton();
            // -1: no row limit
            FlexSelectPartialStatement<CredentialStoreDBRow> stmt = new FlexSelectPartialStatement<>(transaction, def , -1);
            // Only the credential store id column is selected, and the loop below reads nothing
            // else from each row.
            stmt.select(CredentialStoreDBRow.CREDENTIALSTOREID_NAME);
            FlexDBQueryCriteria query = CredentialStoreTableDef.singleton().createQueryCriteria();
            // Restricts rows to those whose definition id equals the argument; for example, stores
            // 11 and 12 both built from definition 5 produce [11, 12] for an argument of 5.
            query.andEqual(CredentialStoreDBRow.CREDENTIALSTOREDEFID_INDEX, pCredentialStoreDefId);
            stmt.setQueryCriteria(query);
            // execute must run before getRows, because the rows are read from this statement after
            // the query has run.
            stmt.execute();
            for(CredentialStoreDBRow row : stmt.getRows())
                ids.add(row.getCredentialStoreId());
            
            
        }
        catch (Exception e)
        {
            // handleException returns an exception instead of throwing it, so the explicit throw
            // ends the method and leaves ids unreturned on failure.
            throw handleException(e);
        }
        
        return ids;
    }
    /**
     * Passes the caller's query criteria, ordering and page input unchanged to the database layer
     * and returns one page of matching credential stores.
     */
    public PaginatedResponse<CredentialStoreDataObject> getCredentialStoresByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria,
                                                                                                   FlexDBOrderByCriteria pOrderByCriteria,
                                                                                                   FlexPageInput pPageInput)
    {
        String methodName = "getCredentialStoresByQueryAndOrderCriteria";
        LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

        // The access check follows the entry log, so denied calls still appear as entered in the
        // log but never as exited.
        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTORE);
        
        PaginatedResponse<CredentialStoreDataObject> result = null;

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialStoreDBAccess dbAccess =
                new CredentialStoreDBAccess(transaction);
            result = dbAccess.getCredentialStoresByQueryAndOrderCriteria(pQueryCriteria,pOrderByCriteria, pPageInput);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        
        LOG.logInfoExiting(methodName, result);

        return result;
    }
    
    /**
     * Loads the credential stores whose ids appear in keys; deleteCredentialStores uses it to look
     * up store names for the ids it is asked to delete.
     */
    public List<CredentialStoreDataObject> getCredentialStoresIN(List<Long> keys)
    {
        String methodName = "getCredentialStoresIN";        
        LOG.logInfoEntering(methodName, keys);
        
        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTORE);
        
        // The empty list is only a starting value: a successful call replaces it with the database
        // result, and a failure throws before it could be returned.
        List<CredentialStoreDataObject> result = new ArrayList<>();
        
        try(FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            // Opens a transaction separate from any caller's, so when invoked from the bulk delete
            // the name lookup and the deletes do not share a transaction.
            CredentialStoreDBAccess dbAccess =new CredentialStoreDBAccess(transaction);
            result = dbAccess.getCredentialStoresIN(keys);
         
        }catch (Exception e)
        {
            throw handleException(e);
        }
        
        LOG.logInfoExiting(methodName,result);
        
        return result;
        
    }
    /**
     * Method to retrieve a credential store, given its id.
     * @param pId the id of the Credential Store to retrieve.
     * @return CredentialStoreDataObject corresponding to the id provided.
     * @exception FlexRuntimeException
     */
    public CredentialStoreDataObject getCredentialStoreById(Long pId)
    {
        String methodName = "getCredentialStoreById";
        LOG.logInfoEntering(methodName, pId);
        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTORE);
        CredentialStoreDataObject pojo = null;

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialStoreDBAccess dbAccess =
                new CredentialStoreDBAccess(transaction);
            // The result is whatever the database layer returns for this id; this method adds no
            // not-found handling of its own.
            pojo = dbAccess.getCredentialStoreById(pId);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        
        LOG.logInfoExiting(methodName, pojo);

        return pojo;
    } 
 

    /**
     * Method to retrieve credential stores.
     * @return List of CredentialStoreDataObject.
     * @exception FlexRuntimeException
     */
    public List<CredentialStoreDataObject> getCredentialStores()
    {
        String methodName = "getCredentialStores";
        LOG.logInfoEntering(methodName);
        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTORE);
        List<CredentialStoreDataObject> pojoList = null;

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialStoreDBAccess dbAccess =
                new CredentialStoreDBAccess(transaction);
            // Returns every credential store without paging or criteria, so the list size grows
            // with the table.
            pojoList = dbAccess.getCredentialStores();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        
        LOG.logInfoExiting(methodName, pojoList);

        return pojoList;
    }

    /**
     * Method to search credential stores.
     * @param pPojo the CredentialStoreDataObject containing search criteria.
     * @param pFlexPageInput the FlexPageInput specifying pagination.
     * @return PaginatedResponse<CredentialStoreDataObject> containing the search result
     * @exception FlexRuntimeException
     */
    public PaginatedResponse<CredentialStoreDataObject> searchCredentialStores(CredentialStoreDataObject pPojo, FlexPageInput pFlexPageInput)
    {
        String methodName = "searchCredentialStores";
        LOG.logInfoEntering(methodName, pPojo, pFlexPageInput);
        
        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTORE);
        
        PaginatedResponse<CredentialStoreDataObject> result = null;

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialStoreDBAccess dbAccess =
                new CredentialStoreDBAccess(transaction);
            // The fields set on pPojo serve as search criteria, and pFlexPageInput selects the
            // page of results returned.
            result = dbAccess.searchCredentialStores(pPojo, pFlexPageInput);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        
        LOG.logInfoExiting(methodName, result);

        return result;
    }
    
    /**
     * Method to create a credential store.
     * @param pPojo the CredentialStoreDataObject containing the credential store definition to create.
     * @return CredentialStoreDataObject representing the created credential store.
     * @exception FlexRuntimeException
     */
    public CredentialStoreDataObject createCredentialStore(CredentialStoreDataObject pPojo)
    {
        String methodName = "createCredentialStore";
        LOG.logInfoEntering(methodName, pPojo);

        // Creating requires create/update permission; read permission alone is not enough.
        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTORE);
        
        CredentialStoreDataObject pojo = null;

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialStoreDBAccess dbAccess =
                new CredentialStoreDBAccess(transaction);
            pojo = dbAccess.createCredentialStore(pPojo);
            // The commit runs only after createCredentialStore returns normally; if it throws,
            // control jumps to the catch without committing.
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
     * Method to update a credential store. The specified object must contain updated
     * data for all attributes.
     * @param pPojo the CredentialStoreDataObject containing the credential store definition to update.
     * @return CredentialStoreDataObject representing the updated credential store.
     * @exception FlexRuntimeException
     */
    public CredentialStoreDataObject updateCredentialStore(CredentialStoreDataObject pPojo)
    {
        String methodName = "updateCredentialStore";
        LOG.logInfoEntering(methodName, pPojo);

        // Update and patch use the same create/update permission check as create.
        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTORE);
        
        CredentialStoreDataObject pojo = null;

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialStoreDBAccess dbAccess =
                new CredentialStoreDBAccess(transaction);
            pojo = dbAccess.updateCredentialStore(pPojo);
            // Committing here, inside the try, means the full-replacement update is only made
            // permanent when the database call succeeded.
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
     * Method to patch a credential store. It will only update attributes that are
     * specified in the pPojo class.
     * @param pPojo the CredentialStoreDataObject containing the credential store definition to patch.
     * @return CredentialStoreDataObject representing the updated credential store.
     * @exception FlexRuntimeException
     */
    public CredentialStoreDataObject patchCredentialStore(CredentialStoreDataObject pPojo)
    {
        String methodName = "patchCredentialStore";
        LOG.logInfoEntering(methodName, pPojo);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTORE);
        
        CredentialStoreDataObject pojo = null;

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialStoreDBAccess dbAccess =
                new CredentialStoreDBAccess(transaction);
            // Unlike updateCredentialStore, the database layer is asked to apply only the
            // attributes present in pPojo.
            pojo = dbAccess.patchCredentialStore(pPojo);
            // Same commit-before-close order as create and update, so a failed patch leaves
            // nothing committed by this method.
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
     * Method to delete a credential store.
     * @param pCredentialStoreId the id of the credential store to delete.
     * @exception FlexRuntimeException
     */
    public void deleteCredentialStore(Long pCredentialStoreId)
    {
        String methodName = "deleteCredentialStore";
        LOG.logInfoEntering(methodName, pCredentialStoreId);

        FlexAccessChecker.checkCreateUpdateAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTORE);
        
        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialStoreDBAccess dbAccess =
                new CredentialStoreDBAccess(transaction);
            // Deletion is keyed by id alone; this method does no lookup of the store first.
            dbAccess.deleteCredentialStore(pCredentialStoreId);
            // Each single delete commits in its own transaction, so when called once per id from
            // deleteCredentialStores every successful delete is committed on its own, not as one
            // unit.
            transaction.commit();
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        
        // Exit is logged without a result because the method returns nothing.
        LOG.logInfoExiting(methodName);
    }

    /**
     * Delete multiple credential stores.
     * @param pCredentialStoreIds the ids of the credential stores to delete.
     * @return List<Long> of credential store ids returned by the delete operation.
     * @exception FlexRuntimeException
     */
    public List<Long> deleteCredentialStores(List<Long> pCredentialStoreIds)
    {
        // Logs one info line instead of the entering and exiting pair, because the work is done by
        // the single-delete method and deleteObjects.
        String methodName = "deleteCredentialStores";
        LOG.logInfo(methodName, "Deleting credential stores {0}.", pCredentialStoreIds);
        // deleteObjects receives the ids, the single-id delete to apply, and a function mapping
        // ids to an id-to-name map built from getCredentialStoresIN; Collectors.toMap throws if
        // two returned stores share an id or if a store name is null.
        return deleteObjects(pCredentialStoreIds, this::deleteCredentialStore,

            ids -> getCredentialStoresIN(ids).
                stream().collect(Collectors.toMap(CredentialStoreDataObject::getCredentialStoreId,
                                                  CredentialStoreDataObject::getCredentialStoreName)));
    }


    /**
     * Returns the default property definitions for a credential store provider; pReturnInactive is
     * passed unchanged to the database layer.
     */
    public List<CredentialStorePropertyDataObject> getDefaultCredentialStoreProperties(
        Long  pCredentialStoreProviderId, boolean pReturnInactive)
    {
        String methodName = "getDefaultCredentialStoreProperties";
        LOG.logInfoEntering(methodName, pCredentialStoreProviderId, pReturnInactive);

        // Reading default properties only needs read access on credential stores, the same check
        // used by the lookups above.
        FlexAccessChecker.checkReadAccess(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTORE);

        List<CredentialStorePropertyDataObject> pojoList = null;

        try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
        {
            CredentialStoreDBAccess dbAccess =
                new CredentialStoreDBAccess(transaction);
            // No commit follows because this call only reads.
            pojoList = dbAccess.getDefaultCredentialStoreProperties(pCredentialStoreProviderId, pReturnInactive);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, pojoList);

        return pojoList;
    }
}
