package jaltenix.core.dataaccess.jdbc;

import jaltenix.core.dataaccess.api.FlexAPI;
import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Base class for CRUD operations
 */

public abstract class FlexCrudAPI<DataObject extends FlexDataObject,
								  Row extends FlexDBRow<DataObject, Row>,
								  ID extends Serializable,
								  DBAccess extends FlexCrudDBAccess<DataObject, Row, ID>>
							extends FlexAPI {
														
	/** Class Name */
	private static final String CLZ_NAM = FlexCrudAPI.class.getName();
	
	/** Instance of the logger */
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	/**
	 * This method should return the correct DBAccess object that will
	 * 'do the work' for us. This will be used for all 
	 * operations
	 * 
	 * @param pTransaction
	 * 
	 * @return 
	 */
	protected abstract DBAccess getDBAccess(FlexTransaction pTransaction);
	
	/**
	 * This method should return therefore whether or not object level
	 * security is supported based on the data object being worked with.
	 * 
	 * @return
	 */
	protected abstract boolean isObjectLevelSecuritySupported();
	
	/**
	 * This method should be overriden to perform any checks against the object ID 
	 * given to the method to determine whether or not the current user can
	 * READ or is allowed to READ the object. This does not check if the 
	 * object exists!
	 * 
	 * @param pId	An object identifier
	 * 
	 * @throws FlexSecurityViolationException
	 */
	protected abstract void doPreReadAccessCheck(ID pId) throws FlexSecurityViolationException;
	
	/**
	 * This method should be overriden to perform any checks (if applicable) 
	 * based on the object passed in to see if the current user has access 
	 * to view the object. For example, if there was a field related to 
	 * the entity such as "Availability" and a group, etc. Then the
	 * check would validate if the given object matches the current user
	 * information and the Availability field's value.
	 * 
	 * NOTE: If pDataObject is null, this should throw the exception
	 * 
	 * @param pDataObject		The objects data
	 * 
	 * @throws FlexSecurityViolationException
	 */
	protected abstract void doPostReadAccessCheck(DataObject pDataObject) throws FlexSecurityViolationException;
	
	/**
	 * This method should determine whether or not you have 
	 * access to create objects (regardless of fields and fields values)
	 * 
	 * @throws FlexSecurityViolationException
	 */
	protected abstract void doPreCreateAccessCheck() throws FlexSecurityViolationException;
	
	/**
	 * This method should be overriden to perform any checks (if applicable) 
	 * based on the object passed in to see if the current user has access 
	 * to create this type of object
	 * 
	 * @param pDataObject
	 * 
	 * @throws FlexSecurityViolationException
	 */
	protected void doPostCreateAccessCheck(DataObject pDataObject) throws FlexSecurityViolationException {
		//Nothing in base implementation
	}
	
	/**
	 * This method should determine whether or not you have 
	 * access to update the object that is provided
	 * 
	 * @throws FlexSecurityViolationException
	 */
	protected abstract void doPreUpdateAccessCheck(DataObject pDataObject) throws FlexSecurityViolationException;
	
	/**
	 * This method should be overriden to perform any checks (if applicable) 
	 * based on the object passed in to see if the current user has access 
	 * to modify the object
	 * 
	 * @param pDataObject
	 * 
	 * @throws FlexSecurityViolationException
	 */
	protected void doPostUpdateAccessCheck(DataObject pDataObject) throws FlexSecurityViolationException {
		//Nothing in base implementation
	}
	
	/**
	 * This method should determine whether or not you have 
	 * access to delete this object based on the ID
	 * 
	 * @param pId
	 * 
	 * @throws FlexSecurityViolationException
	 */
	protected abstract void doPreDeleteAccessCheck(ID pId) throws FlexSecurityViolationException;
	
	/**
	 * This method should perform a check to see if the current user is allowed
	 * to delete this object based on the object that was retrieved prior
	 * to deletion.
	 * 
	 * @param pDataObject
	 * 
	 * @throws FlexSecurityViolationException
	 */
	protected void doPostDeleteAccessCheck(DataObject pDataObject) throws FlexSecurityViolationException {
		//Nothing in base implementation
	}
	
	/**
	 * Get DataObject by Id
	 * 
	 * @param pId
	 * @return
	 */
	public DataObject getById(ID pId) {
		String methodName = "getById";
		LOG.logInfoEntering(methodName, new Object[] {pId});
		
		// With object-level security the check gets the ID; otherwise it gets null and checks only
		// general read access.
		this.doPreReadAccessCheck(this.isObjectLevelSecuritySupported() ? pId : null);
		
		DataObject pojo = null;
		
		try (FlexTransaction transaction = initiateTransaction(methodName)){
			DBAccess dbAccess = this.getDBAccess(transaction);
			
			pojo = dbAccess.getById(pId);
			
			// The post-read check may receive null when nothing matched, and the abstract contract
			// says it should throw then.
			if (this.isObjectLevelSecuritySupported()) {
				this.doPostReadAccessCheck(pojo);
			}
		} catch (Exception e) {
			// Every failure, including a security violation raised inside the transaction, goes
			// through handleException before it reaches the caller.
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojo);
		
		return pojo;
	}
	
	/** 
	 * Gets DataObjects for the given query and order by criteria
	 * 
	 * @param pQueryCriteria
	 * @param pOrderByCriteria
	 * @param pPageInput
	 * 
	 * @return
	 */
	public PaginatedResponse<DataObject> getDataObjectsByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) {
		String methodName = "getDataObjectsByQueryAndOrderCriteria";
		LOG.logFinestEntering(methodName, new Object[] {pQueryCriteria, pOrderByCriteria, pPageInput});
		
		// With object-level security there is no pre-check here; the DB access layer is told to
		// apply it while querying.
		if (!this.isObjectLevelSecuritySupported()) {
			this.doPreReadAccessCheck(null);
		}
		
		PaginatedResponse<DataObject> paginatedResponse = new PaginatedResponse<DataObject>();
		
		try (FlexTransaction transaction = initiateTransaction(methodName)) {
			DBAccess dbAccess = this.getDBAccess(transaction);
			
			// Must be set before the query so the DB access layer knows whether to filter rows for
			// the user.
			dbAccess.setObjectLevelSecuritySupported(this.isObjectLevelSecuritySupported());
			
			paginatedResponse = dbAccess.getDataObjectsByQueryAndOrderCriteria(pQueryCriteria, pOrderByCriteria, pPageInput);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logFinestExiting(methodName, paginatedResponse.getTotalCount());
		
		return paginatedResponse;
	}
	
	
	/**
	 * Create a object
	 * 
	 * @param pInput
	 * @return
	 */
	public DataObject create(DataObject pInput) {
		String methodName = "create";
		LOG.logInfoEntering(methodName, new Object[] {pInput});
		
		this.doPreCreateAccessCheck();
		
		DataObject newPojo = null;
		
		try (FlexTransaction transaction = initiateTransaction(methodName)) {
			DBAccess dbAccess = this.getDBAccess(transaction);
			
			newPojo = dbAccess.create(pInput);
			
			// Runs after the insert but before commit, so a violation here throws before the
			// commit runs.
			this.doPostCreateAccessCheck(newPojo);
			
			// Commit is explicit; if any step throws, the transaction closes without committing.
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, newPojo);
		
		return newPojo;
	}
	
	/**
	 * Update the object 
	 * 
	 * @param pInput
	 * @return
	 */
	public DataObject update(DataObject pInput) {
		String methodName = "update";
		LOG.logInfoEntering(methodName, new Object[] {pInput});
		
		// Checks the incoming object, not the stored one; the post-check then sees the saved
		// result.
		this.doPreUpdateAccessCheck(pInput);
		
		DataObject newPojo = null;
		
		
		try (FlexTransaction transaction = initiateTransaction(methodName)) {
			DBAccess dbAccess = this.getDBAccess(transaction);
			
			newPojo = dbAccess.update(pInput);
			
			this.doPostUpdateAccessCheck(newPojo);
			
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, newPojo);
		
		return newPojo;
	}
	
	/**
	 * Patch the object 
	 * 
	 * @param pInput
	 * @return
	 */
	public DataObject patch(DataObject pInput) {
		String methodName = "patch";
		LOG.logInfoEntering(methodName, new Object[] {pInput});
		
		// Patch uses the same update access checks as update.
		this.doPreUpdateAccessCheck(pInput);
		
		DataObject newPojo = null;
		
		
		try (FlexTransaction transaction = initiateTransaction(methodName)) {
			DBAccess dbAccess = this.getDBAccess(transaction);
			
			newPojo = dbAccess.patch(pInput);
			
			this.doPostUpdateAccessCheck(newPojo);
			
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, newPojo);
		
		return newPojo;
	}
	
	/**
	 * Deletes the object with the given identifier
	 * 
	 * @param pId
	 * @return
	 */
	public DataObject delete(ID pId) {
		String methodName = "delete";
		LOG.logInfoEntering(methodName, new Object[] {pId});
		
		// The pre-check sees only the ID; the post-check sees the deleted object and runs before
		// commit, so a violation stops the commit.
		this.doPreDeleteAccessCheck(pId);
		
		DataObject deletedPojo = null;
		
		try (FlexTransaction transaction = initiateTransaction(methodName)) {
			DBAccess dbAccess = this.getDBAccess(transaction);
			
			deletedPojo = dbAccess.delete(pId);
			
			// When delete returns null the post-delete check is skipped and null is returned after
			// the commit.
			if (deletedPojo != null) {
				this.doPostDeleteAccessCheck(deletedPojo);
			}
			
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, deletedPojo);
		
		return deletedPojo;
	}
	
	/**
	 * Gets data objects for a list of identifiers. If the identifier does not exist
	 * it will not be included in the list. In the event that none exist, an empty list
	 * is returned.
	 * 
	 * @param pKeys
	 * 
	 * @return
	 */
	public List<DataObject> getDataObjectsIN(List<ID> pKeys) {
		return this.getDataObjectsIN(pKeys, null);
	}
	
	/**
	 * Gets data objects for a list of identifiers. If the identifier does not exist
	 * it will not be included in the list. In the event that none exist, an empty list
	 * is returned.
	 * 
	 * @param pKeys
	 * @param pAdditionalCriteria
	 * 
	 * @return
	 */
	public List<DataObject> getDataObjectsIN(List<ID> pKeys, @Nullable FlexDBQueryCriteria pAdditionalCriteria) {
		String methodName = "getDataObjectsIN";
		LOG.logFinestEntering(methodName, new Object[] {pKeys});
		
		// Same rule as the paged query: the check is done here only without object-level security,
		// otherwise the DB access layer filters.
		if (!this.isObjectLevelSecuritySupported()) {
			this.doPreReadAccessCheck(null);
		}
				
		List<DataObject> pojoList = new ArrayList<DataObject>();
		
		
		try (FlexTransaction transaction = initiateTransaction(methodName)) {
			DBAccess dbAccess = this.getDBAccess(transaction);
			
			// Set before fetching, as in the paged query, so rows the user cannot read are left
			// out of the result.
			dbAccess.setObjectLevelSecuritySupported(this.isObjectLevelSecuritySupported());
			
			pojoList = dbAccess.getDataObjectsIN(pKeys, pAdditionalCriteria);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logFinestExiting(methodName, Integer.valueOf(pojoList.size()));
		
		return pojoList;
		
	}
		
}
