/*
 * Reads and writes user preferences through UserPreferenceDBAccess, with each call running in its
 * own transaction named after the method. setUserPreference and the two simple getters commit
 * before the transaction closes, whereas the criteria-based query returns without a commit.
 * Failures, including those from closing the transaction, are translated by handleException and
 * thrown, so the exit log is written only after success.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.security.jdbc.UserPreferenceDBAccess;
import jaltenix.core.security.pojo.FlxUserPreferenceDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

public class UserPreferenceAPI extends FlexCoreSecurityServicesAPI {

	private static final String CLZ_NAM = UserPreferenceAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	public FlxUserPreferenceDataObject setUserPreference(FlxUserPreferenceDataObject pPojo) {
	  final String methodName = "setUserPreference";
	  LOG.logInfoEntering(methodName, pPojo);
	  
	  FlxUserPreferenceDataObject pojo = null;
	  
	  try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
	   UserPreferenceDBAccess dbAccess = new UserPreferenceDBAccess(transaction);
	   // The caller receives the object returned by setPreference, not pPojo itself.
	   pojo = dbAccess.setPreference(pPojo);
	   transaction.commit();
	  } catch (Exception e) {
	   // A failure in setPreference or in the commit surfaces to the caller the same way, as the
	   // exception handleException builds from e.
	   throw handleException(e);
	  }
	  LOG.logInfoExiting(methodName, pojo);
	  return pojo;
	 }

	 public List<FlxUserPreferenceDataObject> getUserPreferences() {
	  final String methodName = "getUserPreferences";
	  LOG.logInfoEntering(methodName);
	  
	  List<FlxUserPreferenceDataObject> pojoList = null;
	  
	  try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
	   UserPreferenceDBAccess dbAccess = new UserPreferenceDBAccess(transaction);
	   // No user argument is passed, so the selection of preferences is left entirely to
	   // UserPreferenceDBAccess.
	   pojoList = dbAccess.getUserPreferences();
	   transaction.commit();
	  } catch (Exception e) {
	   throw handleException(e);
	  }
	  
	  LOG.logInfoExiting(methodName, pojoList);  
	  return pojoList;
	 }
	 
	 public FlxUserPreferenceDataObject getUserPreferenceByKey(String pKey, String pApplicationOwner) {
	  final String methodName = "getUserPreferenceByKey";
	  LOG.logInfoEntering(methodName, pKey, pApplicationOwner);
	  
	  FlxUserPreferenceDataObject pojo = null;
	  
	  try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
	   UserPreferenceDBAccess dbAccess = new UserPreferenceDBAccess(transaction);
	   // Both the key and the application owner are handed to the lookup unchanged, with no null
	   // check on either here.
	   pojo = dbAccess.getUserPreferenceByKey(pKey, pApplicationOwner);
	   transaction.commit();
	  } catch (Exception e) {
	   throw handleException(e);
	  }
	  
	  LOG.logInfoExiting(methodName, pojo);  
	  return pojo;
	 }

	 /**
	  * Get user preferences based on FlexDBQueryCriteria
	  */
	 public List<FlxUserPreferenceDataObject> getUserPreferencesByQueryAndOrderCriteria(
			 FlexDBQueryCriteria pQueryCriteria,
			 FlexDBOrderByCriteria pOrderByCriteria,
			 FlexPageInput pPageInput) {

		  final String methodName = "getUserPreferencesByQueryAndOrderCriteria";
		  LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

		  List<FlxUserPreferenceDataObject> pojoList = null;

		  try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
		   UserPreferenceDBAccess dbAccess = new UserPreferenceDBAccess(transaction);
		   // The three criteria objects are forwarded unchanged, so filtering, ordering and paging
		   // are all applied by the database access class.
		   pojoList = dbAccess.getUserPreferencesByQueryAndOrderCriteria(pQueryCriteria,
				   															pOrderByCriteria,
				   															pPageInput);
		  } catch (Exception e) {
		   throw handleException(e);
		  }

		  LOG.logInfoExiting(methodName, pojoList);
		  return pojoList;
	 }
}
