/*
 * Exposes read and write operations on security groups, each following one pattern: log entry,
 * check the caller's group access, open a transaction named after the method, delegate to a
 * GroupDBAccess bound to that transaction, then log exit and return the result. Lookups and
 * searches call FlexAccessChecker.checkReadAccess and never commit, while create, patch, update
 * and copy call checkCreateUpdateAccess and commit after the data-access call returns. Each
 * transaction is closed by try-with-resources whether the call succeeds or fails, and any
 * exception raised inside it is replaced by whatever handleException returns. No state is kept
 * between calls apart from the static logger.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.jdbc.GroupDBAccess;
import jaltenix.core.security.pojo.CopyGroupInput;
import jaltenix.core.security.pojo.FlxGroupDataObject;
import jaltenix.core.services.security.FlexAccessChecker;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

public class GroupAPI extends FlexCoreSecurityServicesAPI {
	/**
	 * Fully qualified class name, used only to obtain the logger below.
	 */
	private static final String CLZ_NAM = GroupAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public GroupAPI() {
		// Do nothing
	}

	/**
	 * Returns whatever GroupDBAccess.getGroupById yields for the id, null included; this method
	 * adds no check of its own on the result.
	 */
	public FlxGroupDataObject getGroupById(Long pGroupId) {
		String methodName = "getGroupById";
		LOG.logInfoEntering(methodName, pGroupId);

		// The access check runs before the try, so a denial propagates as thrown rather than
		// through handleException, and no transaction is opened.
		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		FlxGroupDataObject pojo = null;
		// The transaction is named after the method and closed when the block exits, on success or
		// failure; a read never calls commit.
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupDBAccess dbAccess = new GroupDBAccess(transaction);
			pojo = dbAccess.getGroupById(pGroupId);
		} catch (Exception e) {
			// By the time this catch runs, try-with-resources has already closed the transaction;
			// handleException turns the caught exception into the one actually thrown.
			throw handleException(e);
		}

		// Exit is logged only on success, because the throw above skips it.
		LOG.logInfoExiting(methodName, pojo);

		return pojo;
	}

	public FlxGroupDataObject getGroupByName(String pGroupName) {
		String methodName = "getGroupByName";
		LOG.logInfoEntering(methodName, pGroupName);

		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		FlxGroupDataObject pojo = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupDBAccess dbAccess = new GroupDBAccess(transaction);
			pojo = dbAccess.getGroupByName(pGroupName);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojo);

		return pojo;
	}

	/**
	 * Filtering and paging are delegated entirely: the example group object and page input go to
	 * GroupDBAccess.searchGroups as given, and its PaginatedResponse is returned.
	 */
	public PaginatedResponse<FlxGroupDataObject> searchGroups(FlxGroupDataObject pGroupObject, FlexPageInput pFlexPageInput) {
		String methodName = "searchGroups";
		LOG.logInfoEntering(methodName, pGroupObject, pFlexPageInput);

		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		PaginatedResponse<FlxGroupDataObject> result = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupDBAccess dbAccess = new GroupDBAccess(transaction);
			result = dbAccess.searchGroups(pGroupObject, pFlexPageInput);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, result);

		return result;
	}

	/**
	 * Fetches the groups for a list of ids in one data-access call; the list is passed on
	 * unchecked, so empty or null lists behave as GroupDBAccess.getGroupsIN defines.
	 */
	public List<FlxGroupDataObject> getGroupsIN(List<Long> pGroupIds) {
		String methodName = "getGroupsIN";
		LOG.logInfoEntering(methodName, pGroupIds);

		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		List<FlxGroupDataObject> pojoList = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupDBAccess dbAccess = new GroupDBAccess(transaction);
			pojoList = dbAccess.getGroupsIN(pGroupIds);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojoList);

		return pojoList;
	}

	public List<FlxGroupDataObject> getGroupsINByName(List<String> pGroupNames) {
		String methodName = "getGroupsINByName";
		LOG.logInfoEntering(methodName, pGroupNames);

		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		List<FlxGroupDataObject> pojoList = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupDBAccess dbAccess = new GroupDBAccess(transaction);
			pojoList = dbAccess.getGroupsINByName(pGroupNames);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojoList);

		return pojoList;
	}

	/**
	 * Callers supply filter, sort and page objects directly, yet the same read check guards this
	 * as the simple lookups.
	 */
	public PaginatedResponse<FlxGroupDataObject> getGroupsByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) {
		String methodName = "getGroupsByQueryAndOrderCriteria";
		LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		PaginatedResponse<FlxGroupDataObject> response = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupDBAccess dbAccess = new GroupDBAccess(transaction);
			response = dbAccess.getGroupsByQueryAndOrderCriteria(pQueryCriteria, pOrderByCriteria, pPageInput);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, response);

		return response;
	}

	/**
	 * Takes no input; which groups are returned is decided by GroupDBAccess.getAdminGroups.
	 */
	public List<FlxGroupDataObject> getAdminGroups() {
		String methodName = "getAdminGroups";
		LOG.logInfoEntering(methodName);

		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		List<FlxGroupDataObject> pojoList = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupDBAccess dbAccess = new GroupDBAccess(transaction);
			pojoList = dbAccess.getAdminGroups();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojoList);

		return pojoList;
	}

	/**
	 * Returns the group object produced by GroupDBAccess.createGroup, not the argument passed in.
	 */
	public FlxGroupDataObject createGroup(FlxGroupDataObject pGroupDataObject) {
		String methodName = "createGroup";
		LOG.logInfoEntering(methodName, pGroupDataObject);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		FlxGroupDataObject pojo = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupDBAccess dbAccess = new GroupDBAccess(transaction);
			pojo = dbAccess.createGroup(pGroupDataObject);
			// Commit follows the data-access call inside the try; if that call throws, commit is
			// skipped and the transaction is closed without it.
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojo);

		return pojo;
	}

	/**
	 * Same access, transaction and commit flow as updateGroup; which fields are written is decided
	 * by GroupDBAccess.patchGroup.
	 */
	public FlxGroupDataObject patchGroup(FlxGroupDataObject pGroupDataObject) {
		String methodName = "patchGroup";
		LOG.logInfoEntering(methodName, pGroupDataObject);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		FlxGroupDataObject pojo = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupDBAccess dbAccess = new GroupDBAccess(transaction);
			pojo = dbAccess.patchGroup(pGroupDataObject);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojo);

		return pojo;
	}

	/**
	 * Returns the group object GroupDBAccess.updateGroup produces, committing in the same
	 * transaction.
	 */
	public FlxGroupDataObject updateGroup(FlxGroupDataObject pGroupDataObject) {
		String methodName = "updateGroup";
		LOG.logInfoEntering(methodName, pGroupDataObject);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		FlxGroupDataObject pojo = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupDBAccess dbAccess = new GroupDBAccess(transaction);
			pojo = dbAccess.updateGroup(pGroupDataObject);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojo);

		return pojo;
	}

	/**
	 * Takes a CopyGroupInput rather than a group object and returns the group
	 * GroupDBAccess.copyGroup creates; it needs create/update access, not read access, even though
	 * it reads the source group.
	 */
	public FlxGroupDataObject copyGroup(CopyGroupInput pCopyGroupObject) {
		String methodName = "copyGroup";
		LOG.logInfoEntering(methodName, pCopyGroupObject);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		FlxGroupDataObject pojo = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupDBAccess dbAccess = new GroupDBAccess(transaction);
			pojo = dbAccess.copyGroup(pCopyGroupObject);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojo);

		return pojo;
	}
}
