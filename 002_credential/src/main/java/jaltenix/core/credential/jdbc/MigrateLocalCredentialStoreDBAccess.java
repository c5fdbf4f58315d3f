/*
 * Creates the credential store named "Local", once, together with a freshly generated encryption
 * key property, inside the caller's transaction. The public method looks the store up by name and,
 * only when it is absent, inserts the store row and then calls the private helper to add the key
 * property. Calls after the first find the existing row and change nothing. SQLExceptions
 * propagate to the caller.
 */
package jaltenix.core.credential.jdbc;

import jaltenix.core.credential.jdbc.entities.CredentialStoreDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStorePropDefDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStorePropertyDBRow;
import jaltenix.core.credential.utils.PropertyEncryption;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.Base64;

public class MigrateLocalCredentialStoreDBAccess extends FlexDBAccess
{
   private static final String CLZ_NAM = MigrateLocalCredentialStoreDBAccess.class.getName();
   private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

   public MigrateLocalCredentialStoreDBAccess(FlexTransaction pFlexTransaction)
   {
      super(pFlexTransaction);
   }

   /**
    * Creates the "Local" credential store if the local credential store does not already exist in the system.
    *
    * @throws SQLException
    */
   public void createLocalCredentialStoreIfNeeded() throws SQLException
   {
      String methodName = "createLocalCredentialStoreIfNeeded";
      LOG.logInfoEntering(methodName);

      // Existence is checked by the name "Local" only. If a Local row already exists without a key
      // property, none is added here.
      CredentialStoreDBRow localStoreRow = new CredentialStoreDBAccess(getTransaction()).getCredentialStoreDBRowByName("Local");
      if (localStoreRow == null)
      {
         // Create the Local credential store only once
         LOG.logInfo(methodName, "Creating Local credential store");
         // The "Local" definition supplies the definition id. The store row is inserted before the
         // property because the property row needs the store id read back from
         // row.getCredentialStoreId().
         CredentialStoreDefDBRow credStoreDefRow = new CredentialStoreProviderDBAccess(getTransaction()).getCredentialStoreDefRowByName("Local");
         Long localDefId = credStoreDefRow.getCredentialStoreDefId();

         CredentialStoreDBRow row = (CredentialStoreDBRow)CredentialStoreDBRow.getTableDef().createNewRow(getTransaction());
         row.setCredentialStoreDefId(localDefId);
         row.setCredentialStoreName("Local");
         row.insert(getTransaction());
         LOG.logInfo(methodName, "Local credential store created with id {0}", row.getCredentialStoreId());

         // Create the encryption key property
         createLocalCredentialStoreEncryptionKeyProperty(row);
      }
      else
      {
         LOG.logInfo(methodName, "Local credential store already exists, no action needed.");
      }

      LOG.logInfoExiting(methodName);
   }

   /**
    * Populates the encryption key property for a new local credential store record.
    * @param pCredStore
    * @throws SQLException
    */
   private void createLocalCredentialStoreEncryptionKeyProperty(CredentialStoreDBRow pCredStore)
         throws SQLException
   {
      String methodName = "createLocalCredentialStoreEncryptionKeyProperty";
      LOG.logFinerEntering(methodName, pCredStore);

      LOG.logInfo(methodName, "Creating encryption key for Local credential store");
      // Matching on both the store's definition id and the property name limits the lookup to the
      // FDCS_LOCAL_ENCRYPTION_KEY definition of the Local store definition.
      FlexDBQueryCriteria criteria = CredentialStorePropDefDBRow.getTableDef().createQueryCriteria();
      criteria.andEqual(CredentialStorePropDefDBRow.CREDENTIALSTOREDEFID_INDEX, pCredStore.getCredentialStoreDefId());
      criteria.andEqual(CredentialStorePropDefDBRow.PROPERTYNAME_INDEX, "FDCS_LOCAL_ENCRYPTION_KEY");
      CredentialStorePropDefDBRow credStorePropDefRow = CredentialStorePropDefDBRow.getTableDef().selectOne(getTransaction(), criteria);

      CredentialStorePropertyDBRow localStorePropertyRow = (CredentialStorePropertyDBRow)CredentialStorePropertyDBRow.getTableDef().createNewRow(getTransaction());
      localStorePropertyRow.setCredentialStoreId(pCredStore.getCredentialStoreId());
      localStorePropertyRow.setCredentialStorePropDefId(credStorePropDefRow.getCredentialStorePropDefId());
      // The "Y" flag matches the check in CredentialCacheDBAccess.getCredentialStore, which
      // decrypts property values flagged this way when the store is loaded.
      localStorePropertyRow.setIsEncrypted("Y");

      LOG.logInfo(methodName, "Generating new encryption key for Local credential store.");
      // 100 random bytes encode to 136 Base64 characters: 33 full three-byte groups give 132
      // characters, and the last single byte gives 4 more, padded with two '='.
      byte[] bytes = new byte[100];
      new SecureRandom().nextBytes(bytes);
      String newEncryptionKey = Base64.getEncoder().encodeToString(bytes);

      // The generated key is stored only in encrypted form, and the insert joins the store row's
      // transaction.
      localStorePropertyRow.setPropertyValue(new PropertyEncryption().encrypt(newEncryptionKey));
      localStorePropertyRow.insert(getTransaction());

      LOG.logFinerExiting(methodName);
   }
}
