/*
 * Loads credential stores and credentials from the database through the transaction given to the
 * constructor, and turns the rows into runtime objects. getCredentialStore builds one store
 * object, either from a named implementation class or as a generic wrapper around script text, and
 * then fills its properties. Each property value is decrypted when flagged, replaced by its
 * default when empty, and converted by its data type. getCredential and getAllCredentials share
 * one private loader that folds the rows of a details query into credentials with their inputs.
 * The two definition methods map table rows to data objects.
 */
package jaltenix.core.credential.jdbc;

import jaltenix.core.credential.integration.credstore.Credential;
import jaltenix.core.credential.integration.credstore.generic.GenericCredentialStore;
import jaltenix.core.credential.integration.credstore.local.LocalCredentialStore;
import jaltenix.core.credential.jdbc.entities.CredentialStoreDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreInputDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStorePropDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStorePropertyDBRow;
import jaltenix.core.credential.jdbc.generated.queries.credential.CredentialDetailsQuery;
import jaltenix.core.credential.jdbc.generated.queries.credential.CredentialDetailsQueryResultRow;
import jaltenix.core.credential.pojo.CredentialStoreInputDefDataObject;
import jaltenix.core.credential.pojo.CredentialStorePropDefDataObject;
import jaltenix.core.credential.utils.PropertyEncryption;
import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.services.secret.CredentialTypeEnum;
import jaltenix.fd.model.integration.credstore.CredentialStore;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CredentialCacheDBAccess extends FlexDBAccess
{
   private static final String CLZ_NAM = CredentialCacheDBAccess.class.getName();
   private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

   public CredentialCacheDBAccess(FlexTransaction pTxn)
   {
      super(pTxn);
   }


   /**
    * Loads the credential store with the given id, including its properties
    * @param pCredentialStoreId
    * @return credential store
    */
   public CredentialStore getCredentialStore(Long pCredentialStoreId)
   {
      String methodName = "getCredentialStore";
      LOG.logFinerEntering(methodName, pCredentialStoreId);

      CredentialStore store = null;
      try
      {
         // Load credential store instance row
         CredentialStoreDBRow storeRow = CredentialStoreDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pCredentialStoreId);

         // Load credential store definition row
         CredentialStoreDefDBRow storeDefRow = CredentialStoreDefDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), storeRow.getCredentialStoreDefId());
         String implClass = storeDefRow.getImplementationClass();
         String credentialStoreName = storeRow.getCredentialStoreName();
         LOG.logInfo(methodName, "Store class name {0}", implClass);

         // A non-empty implementation class name is instantiated directly. An empty or null name
         // gives a GenericCredentialStore carrying the definition's API text as script source.
         // Either way the store is non-null when the name is set below.
         if(FlexCommonUtils.isNotEmpty(implClass))
         {
            // Instantiate the credential store instance
            store = (CredentialStore)FlexCommonUtils.createInstance(implClass);
         }
         else
         {
            // we use a generic wrapper to handle custom 3rd party groovy classes
            GenericCredentialStore genericStore = new GenericCredentialStore();

            String groovyScriptSource = storeDefRow.getCredentialStoreApiText();
            genericStore.setGroovyScriptSource(groovyScriptSource);

            store = genericStore;
         }

         // Set the credential store name and other static properties (i.e. connection info)
         store.setCredentialStoreName(credentialStoreName);
         LOG.logInfo(methodName, "Created {0} with name {1}", store, credentialStoreName);

         // The map is keyed by each property definition's name, so if two rows share a name the
         // later one overwrites the earlier.
         Map<String, Serializable> properties = new HashMap<String, Serializable>();

         List<CredentialStorePropertyDBRow> propertyRows = storeRow.getCredentialStorePropertyDBRows();
         for(CredentialStorePropertyDBRow propertyRow : propertyRows)
         {
            String value = propertyRow.getPropertyValue();
            CredentialStorePropDefDBRow propertyDefRow = propertyRow.getPropertyDefRow();

            String name = propertyDefRow.getPropertyName();
            String type = propertyDefRow.getPropertyDatatype();

            // Decrypt the value if it is encrypted
            if(FlexCommonUtils.isNotEmpty(value) && (propertyRow.getIsEncrypted().equals("Y")))
            {
               PropertyEncryption decrypt = new PropertyEncryption();
               value = decrypt.decrypt(value);
            }

            // Use the DEFAULT value if the overridden value is empty (user did not configure)
            if(FlexCommonUtils.isEmpty(value))
            {
               value = propertyDefRow.getDefaultValue();
            }

            // Add to list of properties
            DataTypeEnum dataTypeEnum = DataTypeEnum.getInstance(type);
            properties.put(name, dataTypeEnum.fromString(value));

         }

         // The map is handed over once, after every property row has been processed, so the store
         // receives the complete set.
         store.setCSInstanceProperties(properties);
      }
      catch(SQLException e)
      {
         // Only SQLException is wrapped, under code FCDA-99001. Runtime exceptions from
         // createInstance or decrypt pass through unchanged.
         throw new FlexAPIException(e, "FCDA-99001");
      }

      LOG.logFinerExiting(methodName, store);
      return store;
   }

   /**
    * Returns null for a null id or when no row matches. Otherwise it returns the first list
    * element, since the id filter leaves at most that one credential.
    */
   public Credential getCredential(Long pCredentialId)
   {
      if(pCredentialId != null)
      {
         List<Credential> credentials = getAllOrOneCredentials(pCredentialId);
         if(credentials.size() > 0)
         {
         	return credentials.get(0);	
         }
      }
      
      return null;
   }
   
   public List<Credential> getAllCredentials()
   {
   	// A null id means no filter, so every credential is loaded.
   	return getAllOrOneCredentials(null);
   }
   
   
   /**
    * Load all Credentials with their inputs, decrypting encrypted inputs that are not Local credential store inputs.
    * Otherwise if pCredentialId is passed in, load the credential with that id
    * @param pCredentialId
    * @return list of credentials
    * @see jaltenix.core.credential.integration.credstore.Credential
    */
   private List<Credential> getAllOrOneCredentials(Long pCredentialId)
   {
      String methodName = "getAllOrOneCredentials";
      LOG.logFinerEntering(methodName, pCredentialId);

      // Keyed by credential id so that the several rows belonging to one credential fold into a
      // single object.
      Map<Long, Credential> credentials = new HashMap<Long, Credential>();
      try
      {
      	CredentialDetailsQuery q = new CredentialDetailsQuery();
      	// The criteria is created on the query object and never passed to selectAll, so any
      	// filtering goes through q itself. With a null id no criteria is added.
      	if(pCredentialId != null)
      	{
				FlexDBQueryCriteria criteria = q.createQueryCriteria();
      		criteria.andEqual(CredentialDetailsQueryResultRow.CREDENTIALID_INDEX, pCredentialId);
      	}
      	List<CredentialDetailsQueryResultRow> rows = q.selectAll(getTransaction(), -1);
			for(CredentialDetailsQueryResultRow row : rows)
         {
		      // Each row carries one input of a credential. The first row seen for an id builds
		      // the Credential with an empty inputs map, and later rows only add inputs.
		      Credential credential = credentials.get(row.getCredentialId());
		      if(credential == null)
		      {
			      // Create credential
			      credential = new Credential();
			      credential.setCredentialId(row.getCredentialId());
			      credential.setCredentialStoreId(row.getCredentialStoreId());
			      credential.setCredentialName(row.getCredentialName());
			      credential.setCredentialScope(row.getCredentialScope());
			      credential.setInputs(new HashMap<String, Serializable>());
			      credential.setCredentialType(CredentialTypeEnum.valueOf(row.getCredentialType()));
			      credentials.put(row.getCredentialId(), credential);
		      }

		      String value = row.getInputValue();
		      String name = row.getInputName();
		      String type = row.getInputDatatype();

		      // Decrypt the value if it is encrypted
		      if(FlexCommonUtils.isNotEmpty(value) && (row.getIsEncrypted().equals("Y")) && (!LocalCredentialStore.getAllInputDefNames().contains(name)))
		      {
		         PropertyEncryption decrypt = new PropertyEncryption();
		         value = decrypt.decrypt(value);
		      }

		      // Use the DEFAULT value if the overridden value is empty (user did not configure)
		      if(FlexCommonUtils.isEmpty(value))
		      {
		         value = row.getDefaultValue();
		      }

		      // A row lacking a name or type still creates the credential above but adds no input,
		      // so a credential can be returned with an empty inputs map.
		      if(FlexCommonUtils.isNotEmpty(type) && FlexCommonUtils.isNotEmpty(name))
		      {
		         // Add Credential Inputs to map
		         DataTypeEnum dataTypeEnum = DataTypeEnum.getInstance(type);
		         credential.getInputs().put(name, dataTypeEnum.fromString(value));
		      }
         }
      }
      catch(SQLException e)
      {
         throw new FlexAPIException(e, "FCDA-99001");
      }

      // The list order follows HashMap iteration, not the query's row order.
      List<Credential> result = new ArrayList<Credential>(credentials.values());
      LOG.logFinerExiting(methodName, result);
      return result;
   }

   /**
    * Load all credential store input definitions
    * @return list of input definitions
    * @throws SQLException 
    */
   public List<CredentialStoreInputDefDataObject> getAllCredentialStoreInputDefs() throws SQLException
   {
      // Unlike the loaders above, SQLException reaches the caller unwrapped. Each row is converted
      // by toDataObject in the order the select returns it.
      List<CredentialStoreInputDefDataObject> result = new ArrayList<CredentialStoreInputDefDataObject>();

      List<CredentialStoreInputDefDBRow> rows = CredentialStoreInputDefDBRow.getTableDef().selectAllNoCriteria(getTransaction(), -1);
      for(CredentialStoreInputDefDBRow row : rows)
      {
         result.add(row.toDataObject());
      }

      return result;
   }

   /**
    * Load all credential store property definitions
    * @return list of property definitions
    * @throws SQLException 
    */
   public List<CredentialStorePropDefDataObject> getAllCredentialStorePropDefs() throws SQLException
   {
      // Follows the same pattern as the input definitions: rows become data objects in select
      // order and SQLException propagates.
      List<CredentialStorePropDefDataObject> result = new ArrayList<CredentialStorePropDefDataObject>();

      List<CredentialStorePropDefDBRow> rows = CredentialStorePropDefDBRow.getTableDef().selectAllNoCriteria(getTransaction(), -1);
      for(CredentialStorePropDefDBRow row : rows)
      {
         result.add(row.toDataObject());
      }

      return result;
   }
}
