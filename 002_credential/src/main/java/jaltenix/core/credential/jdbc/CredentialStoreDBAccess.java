package jaltenix.core.credential.jdbc;

import jaltenix.core.credential.FlexCoreCredentialConstants;
import jaltenix.core.credential.jdbc.entities.CredentialDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialInputDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStorePropDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStorePropertyDBRow;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStoreTableDef;
import jaltenix.core.credential.pojo.CredentialStoreDataObject;
import jaltenix.core.credential.pojo.CredentialStorePropDefComparator;
import jaltenix.core.credential.pojo.CredentialStorePropDefDataObject;
import jaltenix.core.credential.pojo.CredentialStorePropertyDataObject;
import jaltenix.core.credential.utils.PropertyEncryption;
import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.jdbc.internal.ManageChildRows;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data access layer for Credential Store.
 */
public class CredentialStoreDBAccess extends FlexDBAccess
{
   /** The class name. */
   private static final String CLZ_NAM = CredentialStoreDBAccess.class.getName();

   /** The {@link FlexLogger} to use for this class. */
   private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

   /**
    * @see FlexDBAccess#FlexDBAccess(FlexTransaction)
    */
   public CredentialStoreDBAccess(FlexTransaction pFlexTransaction)
   {
      super(pFlexTransaction);
   }

   /**
    * Set default property values for properties whose values are null. Unless patching, properties missing
    * from the input list are added there as well.
    * 
    * @param pCredentialStoreDataObject the input POJO for which properties must be set to default
    * @param pCredentialStoreDefId the credential store provider ID (that specifies property definitions)
    * @param pPatch true if this call is servicing a patch operation (missing properties are not added)
    * @throws SQLException if database interaction fails
    */
   private void initializeCredentialStoreProperties(CredentialStoreDataObject pCredentialStoreDataObject,
         Long pCredentialStoreDefId, boolean pPatch)
         throws SQLException
   {
      // note the existing input properties by property definition ID
      Map<Long, CredentialStorePropertyDataObject> propsByDefId = new HashMap<Long, CredentialStorePropertyDataObject>();
      if (pCredentialStoreDataObject.getCredentialStoreProperties() != null)
      {
         // When two input properties share a definition ID, the later one wins and the earlier one
         // is dropped from the list set back below.
         for (CredentialStorePropertyDataObject obj : pCredentialStoreDataObject.getCredentialStoreProperties()) propsByDefId
               .put(obj.getCredentialStorePropDefId(), obj);
      }

      // look at the relevant property definitions to apply defaults to missing properties
      // note that for a Full put the properties may not have been in the input, but now are
      List<CredentialStorePropDefDBRow> credentialPropertyDefs =
            getPropertyDefinitionsByCredentialStoreDefId(pCredentialStoreDefId);
      for (CredentialStorePropDefDBRow defRow : credentialPropertyDefs)
      {
         CredentialStorePropertyDataObject propertyObject = propsByDefId.get(defRow.getCredentialStorePropDefId());

         // Full-Put mode only: ensure the property exists in the input, with null value
         // patch mode does not add properties to the input list
         if (propertyObject == null && !pPatch)
         {
            propertyObject = new CredentialStorePropertyDataObject();
            propertyObject.setCredentialStoreId(pCredentialStoreDataObject.getCredentialStoreId());
            propertyObject.setCredentialStorePropDefId(defRow.getCredentialStorePropDefId());
            propsByDefId.put(defRow.getCredentialStorePropDefId(), propertyObject);
         }

         // set defaults for properties whose values are null
         if (propertyObject != null && propertyObject.getPropertyValue() == null)
         {
            propertyObject.setPropertyValue(defRow.getDefaultValue());
         }
      }

      // set the (possibly modified) properties object list back on the input pojo
      pCredentialStoreDataObject.setCredentialStoreProperties(new ArrayList<CredentialStorePropertyDataObject>(
            propsByDefId.values()));
   }

   /**
    * Manage credential store properties for the given credential store row.
    * <p>
    * This method supports Full Put mode and Patch mode.
    * <ol>
    * <li>Full Put Mode (!pPatch). In this mode, all properties are expected to be in the input POJO, and
    * this code will supply defaults for missing properties.
    * <li>Patch Mode (pPatch). In this mode only those properties that need to be updated are included in the
    * input POJO. This code will NOT supply missing properties.
    * </ol>
    * For the "Local" credential store, credential inputs are re-encrypted when the local encryption key changes.
    * 
    * @param pCredentialStoreDBRow the database row to which properties are being added/updated
    * @param pInputCredentialStoreDO the POJO provided as input for database creation/update
    * @param pIsPatch if patch use case then true, else if PUT approach based then false
    * @return true if the property rows were updated based on input
    * @throws SQLException if database interaction fails
    */
   private boolean manageCredentialProperties(CredentialStoreDBRow pCredentialStoreDBRow,
         CredentialStoreDataObject pInputCredentialStoreDO, boolean pIsPatch)
         throws SQLException
   {
      // initialize the properties from Credential Store Provider defaults
      initializeCredentialStoreProperties(pInputCredentialStoreDO,
            pCredentialStoreDBRow.getCredentialStoreDefId(), pIsPatch);

      boolean isUpdated = false;

      // The same decryptor holds the old key through the whole method, so inputs encrypted under
      // the old key can still be read after the properties below change it.
      PropertyEncryption decryption = new PropertyEncryption();
      String encryptionKeyDbValue = null;
      if ("Local".equals(pCredentialStoreDBRow.getCredentialStoreName()))
      {
         // Read before the property rows are rewritten, so this is the old key. It stays null when
         // the store has no key property, and then the re-encryption block is skipped.
         encryptionKeyDbValue = getLocalEncryptionKey(pCredentialStoreDBRow);
         decryption.setInternalKey(encryptionKeyDbValue);
      }

      // manage the properties on the credential store itself
      ManageChildRows<CredentialStoreDataObject, CredentialStorePropertyDataObject, CredentialStoreDBRow,
            CredentialStorePropertyDBRow> util =
                  new ManageChildRows<CredentialStoreDataObject, CredentialStorePropertyDataObject, CredentialStoreDBRow,
                        CredentialStorePropertyDBRow>(pCredentialStoreDBRow.getCredentialStorePropertyJoinDef());
      util.setParentRow(pCredentialStoreDBRow);
      // Child rows are matched to existing rows by property definition ID, and each input must
      // carry one.
      util.setChildExistCheckAttributeIndex(CredentialStorePropertyDBRow.CREDENTIALSTOREPROPDEFID_INDEX);
      util.setChildExistCheckAttributeName(CredentialStorePropertyDBRow.CREDENTIALSTOREPROPDEFID_NAME);
      util.setChildExistCheckAttributeRequired(true);
      util.manageChildRows(getTransaction(), pInputCredentialStoreDO.getCredentialStoreProperties(), pIsPatch);

      // isUpdated reflects only property row changes. The callers pass it on as the force flag
      // when updating the parent store row.
      if (util.isUpdated()) isUpdated = true;

      // re-encrypt credential inputs when the local encryption key changed to a value that is not masked
      if (encryptionKeyDbValue != null)
      {
         // Re-read after manageChildRows, so this reflects the value just written. A changed key
         // triggers re-encryption only when it does not match the encrypted mask pattern. A masked
         // value echoed back by a client therefore never becomes the new key.
         String newEncryptionKey = getLocalEncryptionKey(pCredentialStoreDBRow);
         // An empty or null new key is tested as "" against the mask pattern. That keeps matcher
         // from receiving null.
         if (FlexCommonUtils.areNotEqual(newEncryptionKey, encryptionKeyDbValue) &&
               !FlexCoreCredentialConstants.ENCRYPTED_MASK_PATTERN.matcher(
                     (FlexCommonUtils.isNotEmpty(newEncryptionKey)) ? newEncryptionKey : "").matches())
         {
            PropertyEncryption encryption = new PropertyEncryption();
            encryption.setInternalKey(newEncryptionKey);

            // retrieve all credentials from the credential store with the FCRD_CREDENTIAL_INPUT loaded
            FlexDBQueryCriteria credentialCriteria = CredentialDBRow.getTableDef().createQueryCriteria();
            credentialCriteria.andEqual(CredentialDBRow.CREDENTIALSTOREID_INDEX,
                  pCredentialStoreDBRow.getCredentialStoreId());

            List<CredentialDBRow> credentialRows = CredentialDBRow.getTableDef().selectAll(getTransaction(),
                  credentialCriteria);
            // The joined read needs a join definition taken from the first row, so it runs only
            // when at least one credential exists.
            if (credentialRows.size() > 0)
            {
               // read joined rows for credentials and inputs in the same query
               ReadJoinedDBRows<CredentialDBRow, CredentialInputDBRow> readChildrenRows =
                     new ReadJoinedDBRows<CredentialDBRow, CredentialInputDBRow>(getTransaction(), credentialRows,
                           credentialRows.get(0).getCredentialInputJoinDef());
               readChildrenRows.readChildRows();
            }

            for (CredentialDBRow row : credentialRows)
            {
               // every input of each credential is re-encrypted
               for (CredentialInputDBRow inputRow : row.getCredentialInputDBRows())
               {
                  // Every re-encrypted input is flagged "Y", even if it was stored unencrypted
                  // before. decrypt is still applied to its raw value.
                  inputRow.setIsEncrypted("Y");
                  inputRow.setInputValue(encryption.encrypt(decryption.decrypt(inputRow.getInputValue())));
                  inputRow.update(getTransaction());
               }

               // force the parent credential row to be updated
               row.update(getTransaction(), true);
            }
         }
      }

      return isUpdated;
   }

   /**
    * Create an object.
    * 
    * @param pInputPojo the {@link CredentialStoreDataObject} to create
    * @return the new {@link CredentialStoreDataObject}
    * @throws SQLException when an error occurs communicating with the database
    */
   public CredentialStoreDataObject createCredentialStore(CredentialStoreDataObject pInputPojo)
         throws SQLException
   {
      final String methodName = "createCredentialStore";
      LOG.logFinerEntering(methodName, new Object[] { pInputPojo });

      validateInputPojoRequired(pInputPojo);

      // Create requires the provider ID from the input, while update and patch take it from the
      // stored row.
      if (pInputPojo.getCredentialStoreDefId() == null)
         throw new FlexMissingRequiredInputException("CredentialStoreDefId");

      validate(pInputPojo, pInputPojo.getCredentialStoreDefId());

      CredentialStoreDBRow newStoreRow =
            (CredentialStoreDBRow)CredentialStoreDBRow.getTableDef().createNewRow(getTransaction());
      newStoreRow.fromDataObject(pInputPojo);

      // The provider ID is set explicitly after fromDataObject, so the store ends up with the ID
      // that was validated above.
      newStoreRow.setCredentialStoreDefId(pInputPojo.getCredentialStoreDefId());
      // The store row is inserted before its properties, so the parent key exists when the child
      // rows are written.
      newStoreRow.insert(getTransaction());

      // maintain credential properties at the store level
      manageCredentialProperties(newStoreRow, pInputPojo, false);

      CredentialStoreDataObject returnPojo = toCredentialStoreDataObject(newStoreRow);
      LOG.logFinerExiting(methodName, returnPojo);
      return returnPojo;
   }

   /**
    * Query credential stores using the passed query and order by criteria.
    * 
    * @param pQueryCriteria the criteria to be used for the query
    * @param pOrderByCriteria the order by criteria
    * @param pPageInput the list page input
    * @return the credential stores
    * @throws SQLException if an exception occurs communicating with the database
    */
   public PaginatedResponse<CredentialStoreDataObject> getCredentialStoresByQueryAndOrderCriteria(
         FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput)
         throws SQLException
   {
      final String methodName = "getCredentialStoresByQueryAndOrderCriteria";
      LOG.logFinerEntering(methodName, new Object[] { pQueryCriteria, pOrderByCriteria, pPageInput });

      // Retrieve base row credentialStore data
      PaginatedResponse<CredentialStoreDBRow> storeRows = CredentialStoreTableDef.singleton().selectAll2(
            getTransaction(), pQueryCriteria, pOrderByCriteria, pPageInput);

      List<CredentialStoreDataObject> pojoList = retrieveChildRowsDataForCredentialStoreObjects(storeRows.getItems());

      PaginatedResponse<CredentialStoreDataObject> result = new PaginatedResponse<CredentialStoreDataObject>(storeRows);
      result.setItems(pojoList);

      LOG.logFinerExiting(methodName, result);
      return result;
   }

   /**
    * Retrieve credential store row data by unique name.
    * 
    * @param pName the credential store name
    * @return the resulting row; will be <code>null</code> if not found
    * @throws SQLException when an error occurs communicating with the database
    */
   public CredentialStoreDBRow getCredentialStoreDBRowByName(String pName)
         throws SQLException
   {
      final String methodName = "getCredentialStoreDBRowByName";
      LOG.logFinestEntering(methodName, new Object[] { pName });

      FlexDBQueryCriteria criteria = CredentialStoreDBRow.getTableDef().createQueryCriteria();
      criteria.andEqual(CredentialStoreDBRow.CREDENTIALSTORENAME_INDEX, pName);

      final CredentialStoreDBRow row = CredentialStoreDBRow.getTableDef().selectOne(
            getTransaction(), criteria);

      LOG.logFinestExiting(methodName, row);
      return row;
   }

   /**
    * Query credentialStores using the passed list of credentialStoreIds.
    * 
    * @param pInputKeys the credentialStore keys
    * @return the list of matching {@link CredentialStoreDataObject} POJOs
    * @throws SQLException if an exception occurs communicating with the database
    */
   public List<CredentialStoreDataObject> getCredentialStoresIN(List<Long> pInputKeys)
         throws SQLException
   {
      final String methodName = "getCredentialStoresIN";
      LOG.logFinerEntering(methodName, new Object[] { pInputKeys });

      FlexDBQueryCriteria criteria = CredentialStoreDBRow.getTableDef().createQueryCriteria();
      // The list is wrapped as a single element of the Object array, so andIN receives the whole
      // list as one argument.
      criteria.andIN(CredentialStoreDBRow.CREDENTIALSTOREID_INDEX, new Object[] { pInputKeys });
      List<CredentialStoreDBRow> storeRows = CredentialStoreDBRow.getTableDef().selectAll(getTransaction(), criteria);

      List<CredentialStoreDataObject> returnPojoList = retrieveChildRowsDataForCredentialStoreObjects(storeRows);

      LOG.logFinerExiting(methodName, returnPojoList);
      return returnPojoList;
   }

   /**
    * Retrieve the {@link CredentialStoreDataObject} by id, with its properties loaded.
    * 
    * @param pInputId the credentialStore ID
    * @return the POJO; which is <code>null</code> when no entity has the specified key
    * @throws SQLException when an error occurs communicating with the database
    */
   public CredentialStoreDataObject getCredentialStoreById(Long pInputId)
         throws SQLException
   {
      final String methodName = "getCredentialStoreById";
      LOG.logFinerEntering(methodName, new Object[] { pInputId });

      CredentialStoreDataObject returnPojo = null;

      // Retrieve credentialStore data
      CredentialStoreDBRow storeRow = CredentialStoreDBRow.getTableDef().selectByPrimaryKey(
            getTransaction(), pInputId);

      if (storeRow != null) returnPojo = toCredentialStoreDataObject(storeRow);

      LOG.logFinerExiting(methodName, returnPojo);
      return returnPojo;
   }

   /**
    * Retrieve all of the credentialStores.
    * 
    * @return the discovered POJOs, with their properties
    * @throws SQLException if an exception occurs communicating with the database
    */
   public List<CredentialStoreDataObject> getCredentialStores()
         throws SQLException
   {
      final String methodName = "getCredentialStores";
      LOG.logFinerEntering(methodName);

      // Retrieve credential store data
      List<CredentialStoreDBRow> storeRows = CredentialStoreDBRow.getTableDef().selectAllNoCriteria(getTransaction(),
            -1);
      List<CredentialStoreDataObject> returnPojoList = retrieveChildRowsDataForCredentialStoreObjects(storeRows);

      LOG.logFinerExiting(methodName, returnPojoList);
      return returnPojoList;
   }

   /**
    * Searches credential store using the passed attributes.
    * 
    * @param pInputPojo is the POJO carrying credential store attributes for search
    * @param pFlexPageInput the list page input
    * @return the discovered POJO objects
    * @throws SQLException if an exception occurs
    */
   public PaginatedResponse<CredentialStoreDataObject> searchCredentialStores(
         CredentialStoreDataObject pInputPojo, FlexPageInput pFlexPageInput)
         throws SQLException
   {
      final String methodName = "searchCredentialStores";
      LOG.logFinerEntering(methodName, new Object[] { pInputPojo, pFlexPageInput });

      FlexDBQueryCriteria criteria = CredentialStoreDBRow.getTableDef().createQueryCriteria();

      if (pInputPojo.getCredentialStoreId() != null)
         criteria.andEqual(CredentialStoreDBRow.CREDENTIALSTOREID_INDEX, pInputPojo.getCredentialStoreId());

      if (pInputPojo.getCredentialStoreDefId() != null)
         criteria.andEqual(CredentialStoreDBRow.CREDENTIALSTOREDEFID_INDEX, pInputPojo.getCredentialStoreDefId());

      if (FlexCommonUtils.isNotEmpty(pInputPojo.getCredentialStoreName()))
         criteria.andLikeIgnoreCase(CredentialStoreDBRow.CREDENTIALSTORENAME_INDEX, pInputPojo.getCredentialStoreName());

      if (FlexCommonUtils.isNotEmpty(pInputPojo.getDescription()))
         criteria.andLikeIgnoreCase(CredentialStoreDBRow.DESCRIPTION_INDEX, pInputPojo.getDescription());

      if (pInputPojo.getIsActive() != null)
         criteria.andEqual(CredentialStoreDBRow.ISACTIVE_INDEX, FlexDataAccessUtils.booleanToYesNoString(pInputPojo
               .getIsActive()));

      FlexDBOrderByCriteria orderBy = CredentialStoreDBRow.getTableDef().createOrderByCriteria();
      // Ordering by ID keeps paging stable across calls.
      orderBy.ascending(CredentialStoreDBRow.CREDENTIALSTOREID_INDEX);

      PaginatedResponse<CredentialStoreDBRow> response = CredentialStoreDBRow.getTableDef().selectAll2(
            getTransaction(), criteria, orderBy, pFlexPageInput);

      List<CredentialStoreDataObject> returnPojoList = retrieveChildRowsDataForCredentialStoreObjects(response
            .getItems());

      PaginatedResponse<CredentialStoreDataObject> result = new PaginatedResponse<CredentialStoreDataObject>(response);
      result.setItems(returnPojoList);

      LOG.logFinerExiting(methodName, result);
      return result;
   }

   /**
    * Update a {@link CredentialStoreDataObject}.
    * 
    * @param pInputPojo the POJO for the credential store so it can be identified from database
    * @return the updated POJO
    * @throws SQLException when an error occurs communicating with the database
    */
   public CredentialStoreDataObject updateCredentialStore(CredentialStoreDataObject pInputPojo)
         throws SQLException
   {
      final String methodName = "updateCredentialStore";
      LOG.logFinerEntering(methodName, new Object[] { pInputPojo });

      validateInputPojoRequired(pInputPojo);

      CredentialStoreDBRow storeRow = CredentialStoreDBRow.getTableDef()
            .selectByPrimaryKeyForUpdate(getTransaction(), pInputPojo.getCredentialStoreId());

      // validate with credential store provider ID from the database
      validate(pInputPojo, storeRow.getCredentialStoreDefId());
      storeRow.fromDataObject(pInputPojo);

      // maintain credential properties at the store level
      boolean forceUpdate = manageCredentialProperties(storeRow, pInputPojo, false);
      // forceUpdate makes the store row update even when only its properties changed.
      storeRow.update(getTransaction(), forceUpdate);

      CredentialStoreDataObject returnPojo = toCredentialStoreDataObject(storeRow);
      LOG.logFinerExiting(methodName, returnPojo);
      return returnPojo;
   }

   /**
    * Patch the credential store.
    * 
    * @param pInputPojo the POJO containing the credential store field data
    * @return the patched POJO
    * @throws SQLException when an error occurs communicating with the database
    */
   public CredentialStoreDataObject patchCredentialStore(CredentialStoreDataObject pInputPojo)
         throws SQLException
   {
      final String methodName = "patchCredentialStore";
      LOG.logFinerEntering(methodName, new Object[] { pInputPojo });

      validateInputPojoRequired(pInputPojo);

      CredentialStoreDBRow storeRow = CredentialStoreDBRow.getTableDef()
            .selectByPrimaryKeyForUpdate(getTransaction(), pInputPojo.getCredentialStoreId());

      // validate with credential store provider ID from the database
      validate(pInputPojo, storeRow.getCredentialStoreDefId());

      // The patch copy is kept separate from fromDataObject, so update and patch differ in how
      // they apply the input fields.
      storeRow.fromDataObjectPatch(pInputPojo);
      boolean forceUpdate = false;

      // maintain credential properties at the store level, only if property list is provided
      if (pInputPojo.getCredentialStoreProperties() != null)
         forceUpdate = manageCredentialProperties(storeRow, pInputPojo, true);

      storeRow.update(getTransaction(), forceUpdate);

      CredentialStoreDataObject returnPojo = toCredentialStoreDataObject(storeRow);
      LOG.logFinerExiting(methodName, returnPojo);
      return returnPojo;
   }

   /**
    * Delete the credential store for the specified ID. Note that if this credential store ID is not valid,
    * there is no exception to indicate there is no matching credential store.
    * 
    * @param pCredentialStoreId the credential store ID
    * @throws SQLException when an error occurs communicating with the database
    */
   public void deleteCredentialStore(Long pCredentialStoreId)
         throws SQLException
   {
      final String methodName = "deleteCredentialStore";
      LOG.logFinerEntering(methodName, new Object[] { pCredentialStoreId });
      CredentialStoreDBRow row = CredentialStoreDBRow.getTableDef().selectByPrimaryKey(
            getTransaction(), pCredentialStoreId);
      // An unknown ID is silently ignored.
      if (row != null) row.delete(getTransaction());
      LOG.logFinerExiting(methodName);
   }

   //**********************************************************************************************************
   // private utilities
   //**********************************************************************************************************

   /**
    * Check for any validation error before proceeding on to persist this entity.
    * 
    * @param pInputPojo the POJO to validate
    * @param pCredentialStoreDefId credential store provider ID
    * @throws SQLException database access exception
    */
   private void validate(CredentialStoreDataObject pInputPojo, Long pCredentialStoreDefId)
         throws SQLException
   {
      CredentialStoreDefDBRow credStoreDefRow =
            CredentialStoreDefDBRow.getTableDef().selectByPrimaryKey(getTransaction(),
                  pCredentialStoreDefId);
      // An unknown provider ID is a validation error rather than a missing-input error.
      if (credStoreDefRow == null)
         throw new FlexValidationException("FCRD-30052", new Object[] { pCredentialStoreDefId });

      if (FlexCommonUtils.isNotEmpty(pInputPojo.getCredentialStoreProperties()))
      {
         List<Long> validPropertyDefIds = new ArrayList<Long>();

         if (FlexCommonUtils.isNotEmpty(credStoreDefRow.getCredentialStorePropDefDBRows()))
         {
            credStoreDefRow.getCredentialStorePropDefDBRows().stream()
                  .forEach(obj -> validPropertyDefIds.add(obj.getCredentialStorePropDefId()));
         }
         for (CredentialStorePropertyDataObject credStorePropertyObj : pInputPojo.getCredentialStoreProperties())
         {
            Long propertyDefId = credStorePropertyObj.getCredentialStorePropDefId();
            // Properties without a definition ID pass this check here. ManageChildRows requires
            // the ID later.
            if ((propertyDefId != null) && (!validPropertyDefIds.contains(propertyDefId)))
               throw new FlexValidationException("FCRD-30051", new Object[] { propertyDefId });
         }
      }
   }

   /**
    * Validate input POJO is non-null (required). Throws exception if not.
    * 
    * @param pInputPojo the POJO
    */
   private void validateInputPojoRequired(CredentialStoreDataObject pInputPojo)
   {
      if (pInputPojo == null) throw new FlexMissingRequiredInputException("CredentialStore");
   }

   /**
    * Convert the {@link CredentialStoreDBRow} to the POJO {@link CredentialStoreDataObject}.
    * 
    * @param pCredStoreRow the credentialStoredb row
    * @return the pojo representation
    * @throws SQLException if database access fails
    */
   private CredentialStoreDataObject toCredentialStoreDataObject(CredentialStoreDBRow pCredStoreRow)
         throws SQLException
   {
      final String methodName = "toCredentialStoreDataObject";
      LOG.logFinerEntering(methodName, new Object[] { pCredStoreRow });

      CredentialStoreDataObject pojo = pCredStoreRow.toDataObject();

      pojo.setCredentialStoreProperties(getCredentialStorePropertiesAndDefaults(
            pCredStoreRow.getCredentialStoreDefId(), pCredStoreRow.getCredentialStorePropertyDBRows()));

      LOG.logFinerExiting(methodName, pojo);
      return pojo;
   }

   /**
    * Retrieve all active credential properties and prefill defaults for those not present in the database.
    * 
    * @param pCredentialStoreProviderId the credential store provider ID
    * @param pExistingPropertyRows list of {@link CredentialStorePropertyDBRow} that have been retrieved from
    *           database
    * @return the full list of active credential store properties
    * @throws SQLException if a database access exception occurs
    */
   private List<CredentialStorePropertyDataObject> getCredentialStorePropertiesAndDefaults(
         Long pCredentialStoreProviderId, List<CredentialStorePropertyDBRow> pExistingPropertyRows)
         throws SQLException
   {
      final String methodName = "getCredentialStorePropertiesAndDefaults";
      LOG.logFinerEntering(methodName, new Object[] { pCredentialStoreProviderId, pExistingPropertyRows });

      // build a map of the existing property rows resulting from the credential store query
      Map<Long, CredentialStorePropertyDBRow> existingPropertyRowsMap =
            new HashMap<Long, CredentialStorePropertyDBRow>();
      // Duplicate definition IDs among existing rows keep the last row.
      pExistingPropertyRows.stream()
            .forEach(row -> existingPropertyRowsMap.put(row.getCredentialStorePropDefId(), row));

      // Provider rows are read with a for-update lock, which holds until the transaction ends.
      CredentialStoreDefDBRow credentialStoreProviderRow =
            CredentialStoreDefDBRow.getTableDef().selectByPrimaryKeyForUpdate(
                  getTransaction(), pCredentialStoreProviderId);

      // must instantiate all possible property definitions, even those not yet in the DB
      List<CredentialStorePropDefDataObject> propDefs = new ArrayList<CredentialStorePropDefDataObject>();
      credentialStoreProviderRow.getCredentialStorePropDefDBRows().stream()
            .forEach(propDefRow -> propDefs.add(propDefRow.toDataObject()));

      // sort property definitions for a consistent order
      Collections.sort(propDefs, new CredentialStorePropDefComparator());

      // create the list of real (and initialized) input properties (order matches properties def order)
      List<CredentialStorePropertyDataObject> credentialStoreProperties =
            new ArrayList<CredentialStorePropertyDataObject>();

      for (CredentialStorePropDefDataObject propDef : propDefs)
      {
         // Inactive definitions are omitted even when a stored value exists.
         if (propDef.getIsActive())
         {
            Long propDefId = propDef.getCredentialStorePropDefId();
            if (existingPropertyRowsMap.containsKey(propDefId))
            {
               credentialStoreProperties.add(existingPropertyRowsMap.get(propDefId).toDataObject());
            }
            else
            {
               // A definition without a stored row gets a placeholder with no store ID, carrying
               // the default value and encryption flag.
               CredentialStorePropertyDataObject property = new CredentialStorePropertyDataObject();
               property.setCredentialStorePropDefId(propDefId);
               property.setIsEncrypted(propDef.getIsEncrypted());
               property.setPropertyValue(propDef.getDefaultValue());
               credentialStoreProperties.add(property);
            }
         }
      }

      LOG.logFinerExiting(methodName, credentialStoreProperties);
      return credentialStoreProperties;
   }

   /**
    * Retrieve data of child rows.
    * 
    * @param pRows the credential store rows
    * @return credential store pojo objects populated with child rows data
    * @throws SQLException if database access fails
    */
   private List<CredentialStoreDataObject> retrieveChildRowsDataForCredentialStoreObjects(List<CredentialStoreDBRow> pRows)
         throws SQLException
   {
      final String methodName = "retrieveChildRowsDataForCredentialStoreObjects";
      LOG.logFinerEntering(methodName, new Object[] { pRows });

      List<CredentialStoreDataObject> pojoList = new ArrayList<CredentialStoreDataObject>();

      // An empty or null input yields an empty list and skips the joined read, which needs a first
      // row.
      if (FlexCommonUtils.isNotEmpty(pRows))
      {
         // read child rows of properties in the same query
         ReadJoinedDBRows<CredentialStoreDBRow, CredentialStorePropertyDBRow> readChildrenRows =
               new ReadJoinedDBRows<CredentialStoreDBRow, CredentialStorePropertyDBRow>(getTransaction(), pRows,
                     pRows.get(0).getCredentialStorePropertyJoinDef());
         // One joined read loads the properties for all rows. Without it, the conversion below
         // would query each store separately.
         readChildrenRows.readChildRows();

         for (CredentialStoreDBRow row : pRows)
         {
            CredentialStoreDataObject credStoreObject = toCredentialStoreDataObject(row);
            pojoList.add(credStoreObject);
         }
      }

      LOG.logFinerExiting(methodName, pojoList);
      return pojoList;
   }

   /**
    * Get credential store property definitions for the specified credential store provider.
    * 
    * @param pCredStoreDefId the credential store provider ID
    * @return list of {@link CredentialStorePropDefDBRow}
    * @throws SQLException if database access fails
    */
   private List<CredentialStorePropDefDBRow> getPropertyDefinitionsByCredentialStoreDefId(Long pCredStoreDefId)
         throws SQLException
   {
      // query the relevant property definitions to determine if anything needs to be initialized
      // this handles missing properties on full-put, and null values on full-put or patch
      FlexDBQueryCriteria queryCriteriaPropDef = CredentialStorePropDefDBRow.getTableDef().createQueryCriteria();
      queryCriteriaPropDef.andEqual(CredentialStorePropDefDBRow.CREDENTIALSTOREDEFID_INDEX, pCredStoreDefId);
      FlexDBOrderByCriteria orderByPropDefId = CredentialStorePropDefDBRow.getTableDef().createOrderByCriteria();
      orderByPropDefId.ascending(CredentialStorePropDefDBRow.CREDENTIALSTOREPROPDEFID_INDEX);

      return CredentialStorePropDefDBRow.getTableDef().selectAll(getTransaction(), queryCriteriaPropDef,
            orderByPropDefId);
   }

   /**
    * Retrieves the credential store row by its ID.
    * 
    * @param pCredentialStoreId the row ID of Credential Store
    * @return the retrieved row
    * @throws SQLException if database access encounters an error
    */
   public CredentialStoreDBRow getCredentialStoreDBRowById(Long pCredentialStoreId)
         throws SQLException
   {
      final String methodName = "getCredentialStoreDBRowById";
      LOG.logFinerEntering(methodName, new Object[] { pCredentialStoreId });

      CredentialStoreDBRow row = CredentialStoreDBRow.getTableDef().selectByPrimaryKey(
            getTransaction(), pCredentialStoreId);

      LOG.logFinerExiting(methodName);
      return row;
   }

   /**
    * Retrieve the credential store default properties.
    * 
    * @param pCredentialStoreProviderId the credential store provider ID
    * @param pReturnInactive if <code>true</code>, return inactive properties
    * @return properties fully populated with encrypted flag and default value from provider definition
    * @throws SQLException when excetion in database
    */
   public List<CredentialStorePropertyDataObject> getDefaultCredentialStoreProperties(
         Long pCredentialStoreProviderId, boolean pReturnInactive)
         throws SQLException
   {
      final String methodName = "getDefaultCredentialStoreProperties";
      LOG.logFinerEntering(methodName, new Object[] { pCredentialStoreProviderId, pReturnInactive });

      CredentialStoreDefDBRow credentialStoreProviderRow =
            CredentialStoreDefDBRow.getTableDef().selectByPrimaryKeyForUpdate(
                  getTransaction(), pCredentialStoreProviderId);

      // must instantiate all possible property definitions
      List<CredentialStorePropDefDataObject> propDefs = new ArrayList<CredentialStorePropDefDataObject>();
      credentialStoreProviderRow.getCredentialStorePropDefDBRows().stream()
            .forEach(propDefRow -> propDefs.add(propDefRow.toDataObject()));

      // sort property definitions for a consistent order
      Collections.sort(propDefs, new CredentialStorePropDefComparator());

      // create the list of properties filled in from defaults
      List<CredentialStorePropertyDataObject> credentialStoreProperties =
            new ArrayList<CredentialStorePropertyDataObject>();

      for (CredentialStorePropDefDataObject propDef : propDefs)
      {
         // only include inactive properties if a flag is set
         if (propDef.getIsActive() || pReturnInactive)
         {
            CredentialStorePropertyDataObject property = new CredentialStorePropertyDataObject();
            property.setCredentialStorePropDefId(propDef.getCredentialStorePropDefId());
            property.setIsEncrypted(propDef.getIsEncrypted());
            property.setPropertyValue(propDef.getDefaultValue());
            credentialStoreProperties.add(property);
         }
      }

      LOG.logFinerExiting(methodName, credentialStoreProperties);
      return credentialStoreProperties;
   }

   /**
    * Find the local encryption key property of the credential store and return its decrypted value.
    * 
    * @param pCredentialStoreDBRow the credential store row
    * @return the decrypted key, or <code>null</code> if the property is not present
    * @throws SQLException if database access fails
    */
   private String getLocalEncryptionKey(CredentialStoreDBRow pCredentialStoreDBRow)
         throws SQLException
   {
      final String methodName = "getLocalEncryptionKey";
      LOG.logFinerEntering(methodName);

      String encryptionKey = null;
      for (CredentialStorePropertyDBRow row : pCredentialStoreDBRow.getCredentialStorePropertyDBRows())
      {
         // Stops at the first row whose definition is named FDCS_LOCAL_ENCRYPTION_KEY.
         if ("FDCS_LOCAL_ENCRYPTION_KEY".equals(row.getPropertyDefRow()
               .getPropertyName()))
         {
            // Decrypted with a fresh PropertyEncryption that has no internal key set, unlike the
            // keyed instances used for credential inputs.
            encryptionKey = new PropertyEncryption().decrypt(row.getPropertyValue());
            break;
         }
      }

      LOG.logFinerExiting(methodName);
      return encryptionKey;
   }
}
