/*
 * Manages a user's favorites by opening a transaction per call and delegating to
 * UserFavoriteDBAccess, committing only for create and delete. Before a create or delete, the
 * object type is checked through the security manager singleton; this check runs outside the try
 * block, so a rejection is not passed through handleException and no transaction is opened.
 * Queries by object type or by criteria return the list produced by the database layer unchanged.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.security.jdbc.UserFavoriteDBAccess;
import jaltenix.core.security.pojo.UserFavoriteDataObject;
import jaltenix.core.services.security.FlexSecurityManagerFactory;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class UserFavoriteAPI extends FlexCoreSecurityServicesAPI {

	private static final String CLZ_NAM = UserFavoriteAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public UserFavoriteDataObject createUserFavorite(UserFavoriteDataObject pPojo) {
		final String methodName = "createUserFavorite";
		LOG.logInfoEntering(methodName, pPojo);
		UserFavoriteDataObject pojo = null;

		// A null pojo skips type validation and is still handed to the database access class,
		// which decides how to treat it.
		if (pPojo != null) {			
			validateSecurityObjectType(pPojo.getObjectType());
		}

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserFavoriteDBAccess dbAccess = new UserFavoriteDBAccess(transaction);
			pojo = dbAccess.createUserFavorite(pPojo);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojo);
		return pojo;
	}    
	
	public List<UserFavoriteDataObject> getUserFavoritesByObjectType(String pObjectType) {
		final String methodName = "getUserFavoritesByObjectType";		
		LOG.logInfoEntering(methodName, pObjectType);

		// The empty list is overwritten by the database result on success, and a failure throws,
		// so this initial list is never itself returned.
		List<UserFavoriteDataObject> pojoList = new ArrayList<>();

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {   
			UserFavoriteDBAccess dbAccess = new UserFavoriteDBAccess(transaction);
			// No object type validation happens here, unlike in create and delete.
			pojoList = dbAccess.getUserFavoritesByObjectType(pObjectType);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojoList);
		return pojoList;
	}

	public Long deleteUserFavorite(String pObjectType, Long pObjectId) {
		final String methodName = "deleteUserFavorite";
		LOG.logInfoEntering(methodName, pObjectType, pObjectId);
		
		validateSecurityObjectType(pObjectType);
		
		Long objId = null;

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			UserFavoriteDBAccess dbAccess = new UserFavoriteDBAccess(transaction);
			// The Long returned by the database layer is passed back unchanged and is not included
			// in the exit log.
			objId = dbAccess.deleteUserFavorite(pObjectType,pObjectId);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
		return objId;
	}
	
	public List<UserFavoriteDataObject> getUserFavoritesByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria,
			                                                                    FlexDBOrderByCriteria pOrderByCriteria,
			                                                                    FlexPageInput pPageInput) {
		final String methodName = "getUserFavoritesByQueryAndOrderCriteria";		
		LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);
		
		List<UserFavoriteDataObject> pojoList = null;
		
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {   
			UserFavoriteDBAccess dbAccess = new UserFavoriteDBAccess(transaction);
			pojoList = dbAccess.getUserFavoritesByQueryAndOrderCriteria(pQueryCriteria,
					                                                   pOrderByCriteria,
					                                                   pPageInput);			
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojoList);		
		return pojoList;
	}
	
	private void validateSecurityObjectType(String pObjectType) {
		// Shared by create and delete; the factory's singleton security manager performs the
		// actual check, and this class adds no rules of its own.
		FlexSecurityManagerFactory.getInstance().validateSecurityObjectType(pObjectType);
	}
}
