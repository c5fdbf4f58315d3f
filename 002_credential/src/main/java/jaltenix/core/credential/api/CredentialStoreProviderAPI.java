/*
 * Exposes create, read, search, update, patch and delete operations on credential store provider
 * definitions, plus key and criteria lookups of their input and property definitions. Every public
 * method has the same shape: check permission on the credential store provider security object
 * type, open a transaction through initiateTransaction, wrap it in a DB access object, delegate,
 * and log entry and exit. Only the four writing methods call commit, and only after the delegate
 * returns. Any exception inside the try is passed to handleException, and whatever it returns is
 * thrown.
 */
package jaltenix.core.credential.api;

import jaltenix.core.credential.FlexCoreCredentialConstants;
import jaltenix.core.credential.jdbc.CredentialStoreDBAccess;
import jaltenix.core.credential.jdbc.CredentialStoreProviderDBAccess;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStoreInputDefGenDBRow;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStorePropDefGenDBRow;
import jaltenix.core.credential.pojo.CredentialStoreDefDataObject;
import jaltenix.core.credential.pojo.CredentialStoreInputDefDataObject;
import jaltenix.core.credential.pojo.CredentialStorePropDefDataObject;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.services.security.FlexAccessChecker;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-call state of its own; each method opens its own transaction in a
 * try-with-resources, so no two calls share one.
 */
public class CredentialStoreProviderAPI extends FlexCoreCredentialAPI
{
  private static final String CLZ_NAM = CredentialStoreProviderAPI.class.getName();
  /**
   * A single static logger named after this class serves every method and instance.
   */
  private static final FlexLogger LOG = FlexLogger.getLogger( CLZ_NAM );

  /**
   * Returns the object that CredentialStoreProviderDBAccess hands back for the new provider; this
   * method only forwards pPojo to it.
   */
  public CredentialStoreDefDataObject createCredentialStoreProvider( CredentialStoreDefDataObject pPojo )
  {
    String methodName = "createCredentialStoreProvider";
    LOG.logInfoEntering( methodName, pPojo );

    // The permission check runs before the try block, so a denial is thrown as is, never goes
    // through handleException and never opens a transaction.
    FlexAccessChecker.checkCreateUpdateAccess( FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTOREPROVIDER);

    CredentialStoreDefDataObject pojo = null;

    // try-with-resources closes the transaction on every path, including when the delegate or
    // commit throws.
    try( FlexCoreCredentialTransaction transaction = initiateTransaction(methodName) )
    {
      CredentialStoreProviderDBAccess dbAccess = new CredentialStoreProviderDBAccess(transaction);

      pojo = dbAccess.createCredentialStoreProvider(pPojo);
      // Commit follows the insert, so if createCredentialStoreProvider throws, control jumps to
      // the catch and commit is skipped.
      transaction.commit();
    }
    catch( Exception e )
    {
      // handleException returns an exception that is thrown here, so after a failure the method
      // never reaches the exit log or returns a value.
      throw handleException( e );
    }

    LOG.logInfoExiting( methodName, pojo );
    return pojo;
  }

  /**
   * Read-only lookup by primary key; what a missing id yields is decided by
   * getCredentialStoreProviderById in the DB layer, and this method returns it unchanged.
   */
  public CredentialStoreDefDataObject getCredentialStoreProviderById( Long pId )
  {
    String methodName = "getCredentialStoreProviderId";
    LOG.logInfoEntering( methodName, pId );

    FlexAccessChecker.checkReadAccess( FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTOREPROVIDER);

    CredentialStoreDefDataObject pojo = null;

    try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
    {
      CredentialStoreProviderDBAccess dbAccess = new CredentialStoreProviderDBAccess(transaction);
      // No commit on this read path; the transaction is only closed when the try block ends.
      pojo = dbAccess.getCredentialStoreProviderById(pId);
    }
    catch (Exception e)
    {
      throw handleException( e );
    }

    LOG.logInfoExiting( methodName, pojo );
    return pojo;
  }

  /**
   * Query, order and page inputs are forwarded unchanged; the PaginatedResponse is built entirely
   * by the DB access layer.
   */
  public PaginatedResponse< CredentialStoreDefDataObject > getCredentialStoreProvidersByQueryAndOrderCriteria(
    FlexDBQueryCriteria pQueryCriteria,
    FlexDBOrderByCriteria pOrderByCriteria,
    FlexPageInput pPageInput)
  {
    String methodName = "getCredentialStoreProvidersByQueryAndOrderCriteria";
    LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

    FlexAccessChecker.checkReadAccess( FlexCoreCredentialConstants. SECURITY_OBJECT_TYPE_CREDENTIALSTOREPROVIDER);

    PaginatedResponse< CredentialStoreDefDataObject > pojoList = null;

    try( FlexCoreCredentialTransaction transaction = initiateTransaction(methodName) )
    {
      CredentialStoreProviderDBAccess dbAccess = new CredentialStoreProviderDBAccess( transaction );
      pojoList = dbAccess.getCredentialStoreProvidersByQueryAndOrderCriteria(pQueryCriteria,pOrderByCriteria,pPageInput);
    }
    catch (Exception e)
    {
      throw handleException( e );
    }

    LOG.logInfoExiting( methodName, pojoList );
    return pojoList;
  }

  /**
   * Fetches the providers whose keys appear in pKeys; the list goes through untouched, so empty,
   * null or duplicate keys are handled by CredentialStoreProviderDBAccess.
   */
  public List< CredentialStoreDefDataObject > getCredentialStoreProvidersIN( List<Long> pKeys )
  {
    String methodName = "getCredentialStoreProvidersIN";
    LOG.logInfoEntering( methodName, pKeys );

    FlexAccessChecker.checkReadAccess( FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTOREPROVIDER);

    List< CredentialStoreDefDataObject > pojoList = null;

    try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
    {
      CredentialStoreProviderDBAccess dbAccess = new CredentialStoreProviderDBAccess(transaction);
      pojoList = dbAccess.getCredentialStoreProvidersIN(pKeys);
    }
    catch (Exception e)
    {
      throw handleException( e );
    }

    LOG.logInfoExiting( methodName, pojoList );
    return pojoList;
  }

  /**
   * Passes pPojo as the search input along with the page settings; how its fields become filters
   * is decided by searchCredentialStoreProviders in the DB layer.
   */
  public PaginatedResponse< CredentialStoreDefDataObject > searchCredentialStoreProviders(CredentialStoreDefDataObject pPojo, FlexPageInput pFlexPageInput)
  {
    String methodName = "seachCredentialStoreProviders";
    LOG.logInfoEntering( methodName, pPojo, pFlexPageInput );

    FlexAccessChecker.checkReadAccess( FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTOREPROVIDER);

    PaginatedResponse<CredentialStoreDefDataObject> result = null;

    try (FlexCoreCredentialTransaction transaction = initiateTransaction( methodName ) )
    {
      CredentialStoreProviderDBAccess dbAccess = new CredentialStoreProviderDBAccess(transaction);
      result = dbAccess.searchCredentialStoreProviders( pPojo, pFlexPageInput );
    }
    catch( Exception e )
    {
      throw handleException( e );
    }

    LOG.logInfoExiting( methodName, result );
    return result;
  }

  /**
   * Same flow as create, under the same create/update permission, but delegates to
   * updateCredentialStoreProvider and commits after it returns.
   */
  public CredentialStoreDefDataObject updateCredentialStoreProvider( CredentialStoreDefDataObject pPojo)
  {
    String methodName = "updateCredentialStoreProvider";
    LOG.logInfoEntering( methodName, pPojo );

    FlexAccessChecker.checkCreateUpdateAccess( FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTOREPROVIDER);

    CredentialStoreDefDataObject pojo = null;

    try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
    {
      CredentialStoreProviderDBAccess dbAccess = new CredentialStoreProviderDBAccess(transaction);

      pojo =  dbAccess.updateCredentialStoreProvider(pPojo) ;
      transaction.commit();
    }
    catch (Exception e)
    {
      throw handleException( e );
    }

    LOG.logInfoExiting( methodName, pojo );
    return pojo;
  }

  /**
   * Identical to updateCredentialStoreProvider except for the DB call; any difference between a
   * full update and a patch lives in CredentialStoreProviderDBAccess.
   */
  public CredentialStoreDefDataObject patchCredentialStoreProvider( CredentialStoreDefDataObject pPojo)
  {
    String methodName = "patchCredentialStoreProvider";
    LOG.logInfoEntering( methodName, pPojo );

    FlexAccessChecker.checkCreateUpdateAccess( FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTOREPROVIDER);

    CredentialStoreDefDataObject pojo = null;

    try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
    {
      CredentialStoreProviderDBAccess dbAccess = new CredentialStoreProviderDBAccess(transaction);

      pojo =  dbAccess.patchCredentialStoreProvider(pPojo) ;
      transaction.commit();
    }
    catch (Exception e)
    {
      throw handleException( e );
    }

    LOG.logInfoExiting( methodName, pojo );
    return pojo;
  }

  /**
   * Deletion is guarded by checkCreateUpdateAccess, the same permission the write methods use; no
   * separate delete check is made here.
   */
  public void deleteCredentialStoreProvider( Long pCredentialStoreDefId )
  {
    String methodName = "deleteCredentialStoreProvider";
    LOG.logInfoEntering( methodName, pCredentialStoreDefId );

    FlexAccessChecker.checkCreateUpdateAccess( FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIALSTOREPROVIDER);

    try (FlexCoreCredentialTransaction transaction = initiateTransaction(methodName))
    {
      CredentialStoreProviderDBAccess dbAccess = new CredentialStoreProviderDBAccess(transaction);
      dbAccess.deleteCredentialStoreProvider( pCredentialStoreDefId ) ;
      // Commits only once deletion returns; the method returns nothing, so callers learn of a
      // failure only through the thrown exception.
      transaction.commit();
    }
    catch (Exception e)
    {
      throw handleException( e );
    }

    LOG.logInfoExiting( methodName);
  }

  /**
   * Input definitions are read through the generic CredentialStoreDBAccess rather than the
   * provider-specific class, yet permission is still checked on the provider security object type.
   * Unlike the provider query, this returns a plain List even though a page input is passed down.
   */
  public List< CredentialStoreInputDefDataObject > getCredentialStoreInputDefsByQueryAndOrderCriteria(
    FlexDBQueryCriteria pQueryCriteria,
    FlexDBOrderByCriteria pOrderByCriteria,
    FlexPageInput pPageInput)
  {
    String methodName = "getCredentialStoreInputDefssByQueryAndOrderCriteria";
    LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

    FlexAccessChecker.checkReadAccess( FlexCoreCredentialConstants. SECURITY_OBJECT_TYPE_CREDENTIALSTOREPROVIDER);

    List< CredentialStoreInputDefDataObject > result = null;

    try( FlexCoreCredentialTransaction transaction = initiateTransaction(methodName) )
    {
      CredentialStoreDBAccess dbAccess = new CredentialStoreDBAccess( transaction );
      // The generated table definition selects which table the generic query runs against.
      result = dbAccess.getByQueryAndOrderCriteria(CredentialStoreInputDefGenDBRow.getTableDef(), pQueryCriteria,pOrderByCriteria,pPageInput);
    }
    catch (Exception e)
    {
      throw handleException( e );
    }

    LOG.logInfoExiting( methodName, result );
    return result;
  }

  public List< CredentialStoreInputDefDataObject> getCredentialStoreInputDefsIN( List<Long> keys )
  {
    String methodName = "getCredentialStoreInputDefsIN";
    LOG.logInfoEntering(methodName);

    FlexAccessChecker.checkReadAccess( FlexCoreCredentialConstants. SECURITY_OBJECT_TYPE_CREDENTIALSTOREPROVIDER);

    // This empty list is replaced by getIN's result on success and is never returned on failure,
    // because the catch always throws.
    List< CredentialStoreInputDefDataObject > result = new ArrayList<>();

    try( FlexCoreCredentialTransaction transaction = initiateTransaction(methodName) )
    {
      CredentialStoreDBAccess dbAccess = new CredentialStoreDBAccess( transaction );
      // The id column index tells getIN which column to compare with the given keys.
      result = dbAccess.getIN(CredentialStoreInputDefGenDBRow.getTableDef(),CredentialStoreInputDefGenDBRow.CREDENTIALSTOREINPUTDEFID_INDEX,keys);
    }
    catch (Exception e)
    {
      throw handleException( e );
    }

    LOG.logInfoExiting( methodName );
    return result;
  }

  /**
   * Same pattern as getCredentialStoreInputDefsIN, but against the property definition table and
   * its id column.
   */
  public List< CredentialStorePropDefDataObject > getCredentialStorePropDefsIN( List<Long> keys )
  {
    String methodName = "getCredentialStorePropDefsIN";
    LOG.logInfoEntering(methodName, keys);

    FlexAccessChecker.checkReadAccess( FlexCoreCredentialConstants. SECURITY_OBJECT_TYPE_CREDENTIALSTOREPROVIDER);

    List< CredentialStorePropDefDataObject > result = new ArrayList<>();

    try( FlexCoreCredentialTransaction transaction = initiateTransaction(methodName) )
    {
      CredentialStoreDBAccess dbAccess = new CredentialStoreDBAccess( transaction );
      result = dbAccess.getIN(CredentialStorePropDefGenDBRow.getTableDef(),CredentialStorePropDefGenDBRow.CREDENTIALSTOREPROPDEFID_INDEX,keys);
    }
    catch (Exception e)
    {
      throw handleException( e );
    }

    LOG.logInfoExiting( methodName );
    return result;
  }
}
