/*
 * Records and lists the objects a user has recently accessed, delegating each operation to
 * UserRecentlyAccessedDBAccess inside a per-call transaction. Only createUserRecentlyAccessed
 * commits, and only it validates the object type, using the security manager singleton before any
 * transaction is opened. The three queries differ only in how rows are chosen: by page, by object
 * type, or by caller-supplied query, order and page criteria.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.security.jdbc.UserRecentlyAccessedDBAccess;
import jaltenix.core.security.pojo.UserRecentlyAccessedDataObject;
import jaltenix.core.services.security.FlexSecurityManagerFactory;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class UserRecentlyAccessedAPI extends FlexCoreSecurityServicesAPI {

	private static final String CLZ_NAM = UserRecentlyAccessedAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	public UserRecentlyAccessedDataObject createUserRecentlyAccessed(UserRecentlyAccessedDataObject pPojo) {
		final String methodName = "createUserRecentlyAccessed";
		LOG.logInfoEntering(methodName, pPojo);

		UserRecentlyAccessedDataObject newPojo = null;
		
		
		// Validation runs outside the try block, so an invalid type is rejected before a
		// transaction exists and its exception reaches the caller without handleException; a null
		// pojo skips the check.
		if (pPojo != null) {			
			validateSecurityObjectType(pPojo.getObjectType());
		}

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {

			UserRecentlyAccessedDBAccess dbAccess = new UserRecentlyAccessedDBAccess(transaction);
			newPojo = dbAccess.createUserRecentlyAccessed(pPojo);
			// The commit follows the insert, so a failed insert never reaches it.
			transaction.commit();

		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, newPojo);
		return newPojo;
	}

	public List<UserRecentlyAccessedDataObject> getAllUserRecentlyAccessed(FlexPageInput pPageInput) {
		final String methodName = "getAllUserRecentlyAccessed";		
		LOG.logInfoEntering(methodName); 
		// This empty list is either replaced by the database result or abandoned when an exception
		// is thrown, so the returned list is always whatever the database layer produced.
		List<UserRecentlyAccessedDataObject> pojos = new ArrayList<>();

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserRecentlyAccessedDBAccess dbAccess = new UserRecentlyAccessedDBAccess(transaction);
			// Paging is entirely delegated; pPageInput is passed through without a null check.
			pojos = dbAccess.getAllUserRecentlyAccessed(pPageInput);
		} catch (Exception e) {
			throw handleException(e);
		}
		LOG.logInfoExiting(methodName, pojos);
		return pojos;
	}

	public List<UserRecentlyAccessedDataObject> getUserRecentlyAccessedByObjectType(String pObjectType) {
		final String methodName = "getUserRecentlyAccessedByObjectType";		
		LOG.logInfoEntering(methodName);
		
		List<UserRecentlyAccessedDataObject> pojos = new ArrayList<>();

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserRecentlyAccessedDBAccess dbAccess = new UserRecentlyAccessedDBAccess(transaction);
			// The object type is not validated here, unlike in createUserRecentlyAccessed.
			pojos = dbAccess.getUserRecentlyAccessedByObjectType(pObjectType);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojos);
		return pojos;
	}
	
	public List<UserRecentlyAccessedDataObject> getUserRecentlyAccessedByQueryAndOrderCriteria(
			 FlexDBQueryCriteria pQueryCriteria,
			 FlexDBOrderByCriteria pOrderByCriteria,
			 FlexPageInput pPageInput) {

		  final String methodName = "getUserRecentlyAccessedByQueryAndOrderCriteria";
		  LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

		  List<UserRecentlyAccessedDataObject> pojoList = null;

		  try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
		   UserRecentlyAccessedDBAccess dbAccess = new UserRecentlyAccessedDBAccess(transaction);
		   // Query, order and page criteria are forwarded unchanged, and no commit follows this
		   // query.
		   pojoList = dbAccess.getUserRecentlyAccessedByQueryAndOrderCriteria(pQueryCriteria,
				   															pOrderByCriteria,
				   															pPageInput);
		  } catch (Exception e) {
		   throw handleException(e);
		  }
		  LOG.logInfoExiting(methodName, pojoList);  
		  return pojoList;
	}

	private void validateSecurityObjectType(String pObjectType) {		
		// Delegates to the security manager obtained from the factory singleton; this class adds
		// no rules of its own.
		FlexSecurityManagerFactory.getInstance().validateSecurityObjectType(pObjectType);
	}
}
