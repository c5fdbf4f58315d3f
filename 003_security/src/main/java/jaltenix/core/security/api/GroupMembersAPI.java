/*
 * Manages which users belong to which security groups: adding and removing members by id or by
 * name, and reading members by a list of group ids, by criteria with paging, or as a reactive
 * stream. Every method checks group-level access first, read access for lookups and create/update
 * access for both additions and removals. Most methods open a transaction named after the method,
 * delegate to a GroupMembersDBAccess bound to it, commit only for changes, and let
 * try-with-resources close it while failures pass through handleException. streamGroupMembers
 * differs: it builds the select itself and hands the open transaction to the returned publisher
 * instead of closing it.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexSelectAllStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.RowsPublisherCollector;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.jdbc.GroupMembersDBAccess;
import jaltenix.core.security.jdbc.entities.FlxUserGroupDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxUserGroupTableDef;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQueryExtResultRow;
import jaltenix.core.security.pojo.FlxUserGroupDataObject;
import jaltenix.core.services.security.FlexAccessChecker;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

public class GroupMembersAPI extends FlexCoreSecurityServicesAPI {
	private static final String CLZ_NAM = GroupMembersAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Adds memberships given as full user-group objects; all of them go through one data-access
	 * call followed by one commit, which runs only if that call returns.
	 */
	public void createGroupMembers(List<FlxUserGroupDataObject> pUserGroupObjects) {
		String methodName = "createGroupMembers";
		LOG.logInfoEntering(methodName, pUserGroupObjects);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupMembersDBAccess dbAccess = new GroupMembersDBAccess(transaction);
			dbAccess.createGroupMembers(pUserGroupObjects);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}

	/**
	 * Overload keyed by one group id and many user ids, with the same transaction and commit flow
	 * as the object-list form.
	 */
	public void createGroupMembers(Long pGroupId, List<Long> pUserIds) {
		String methodName = "createGroupMembers";
		LOG.logInfoEntering(methodName, pGroupId, pUserIds);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupMembersDBAccess dbAccess = new GroupMembersDBAccess(transaction);
			dbAccess.createGroupMembers(pGroupId, pUserIds);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}

	/**
	 * Removal is guarded by checkCreateUpdateAccess, the same check as additions; no separate
	 * delete check is made.
	 */
	public void deleteGroupMembers(Long pGroupId, List<Long> pUserIds) {
		String methodName = "deleteGroupMembers";
		LOG.logInfoEntering(methodName, pGroupId, pUserIds);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupMembersDBAccess dbAccess = new GroupMembersDBAccess(transaction);
			dbAccess.deleteGroupMembers(pGroupId, pUserIds);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}

	/**
	 * Returns pages of GroupMembersQueryExtResultRow built by GroupMembersDBAccess from the given
	 * criteria, order and page input; nothing is committed.
	 */
	public PaginatedResponse<GroupMembersQueryExtResultRow> getGroupMembersByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria,
			FlexPageInput pPageInput) {
		String methodName = "getGroupMembersByQueryAndOrderCriteria";
		LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		PaginatedResponse<GroupMembersQueryExtResultRow> pojoList = null;
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupMembersDBAccess dbAccess = new GroupMembersDBAccess(transaction);
			pojoList = dbAccess.getGroupMembersByQueryAndOrderCriteria(pQueryCriteria, pOrderByCriteria, pPageInput);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, pojoList);

		return pojoList;
	}

	public List<GroupMembersQueryExtResultRow> getMembersInGroups(List<Long> pGroupIds) {
		String methodName = "getMembersInGroups";
		LOG.logInfoEntering(methodName, pGroupIds);

		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		// On success this empty list is replaced by the data-access result and on failure the
		// method throws, so the value returned is always what getMembersInGroups gave.
		List<GroupMembersQueryExtResultRow> members = new ArrayList<>();
		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupMembersDBAccess dbAccess = new GroupMembersDBAccess(transaction);
			members = dbAccess.getMembersInGroups(pGroupIds);
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName, members);

		return members;
	}

	/**
	 * Returns a publisher rather than a list: the select over user-group rows is configured here,
	 * but no rows are read before this method returns.
	 */
	public Publisher<GroupMembersQueryExtResultRow> streamGroupMembers(FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) {
		String methodName = "streamGroupMembers";
		LOG.logInfoEntering(methodName, pQueryCriteria, pOrderByCriteria);

		FlexAccessChecker.checkReadAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		// Opened without try-with-resources and handed to the collector below together with the
		// statement, so it stays open after this method returns; anything thrown while building
		// the statement propagates without passing through handleException.
		FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName);
		FlxUserGroupTableDef def = FlxUserGroupTableDef.singleton();
		// The page input goes into the statement constructor, while criteria and ordering are set
		// on it afterwards.
		FlexSelectAllStatement<FlxUserGroupDBRow> stmt = new FlexSelectAllStatement<>(transaction, def, pPageInput);
		stmt.setQueryCriteria(pQueryCriteria);
		stmt.setOrderByCriteria(pOrderByCriteria);

		RowsPublisherCollector<FlxUserGroupDBRow, GroupMembersQueryExtResultRow> rowPublisher = new RowsPublisherCollector<>(stmt, transaction);
		// Statement and collector reference each other: the collector is built around the
		// statement, and the statement is then given the collector to deliver its rows to.
		stmt.setRowsCollector(rowPublisher);

		// Exit is logged with no result, because rows reach a subscriber through the publisher
		// only after this call.
		LOG.logInfoExiting(methodName);

		return rowPublisher;
	}

	/**
	 * Removes a single membership identified by group id and user id in its own committed
	 * transaction.
	 */
	public void deleteGroupMember(Long pGroupId, Long pUserId) {
		String methodName = "deleteGroupMember";
		LOG.logInfoEntering(methodName, pGroupId, pUserId);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupMembersDBAccess dbAccess = new GroupMembersDBAccess(transaction);
			dbAccess.deleteGroupMember(pGroupId, pUserId);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}

	/**
	 * Adds one membership identified by names, which are passed as given to
	 * GroupMembersDBAccess.createGroupMember.
	 */
	public void createGroupMember(String pGroupName, String pUserName) {
		String methodName = "createGroupMember";
		LOG.logInfoEntering(methodName, pGroupName, pUserName);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupMembersDBAccess dbAccess = new GroupMembersDBAccess(transaction);
			dbAccess.createGroupMember(pGroupName, pUserName);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}

	/**
	 * Name-based counterpart of the id-based deleteGroupMember, with the same access check and
	 * commit.
	 */
	public void deleteGroupMember(String pGroupName, String pUserName) {
		String methodName = "deleteGroupMember";
		LOG.logInfoEntering(methodName, pGroupName, pUserName);

		FlexAccessChecker.checkCreateUpdateAccess(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP);

		try (FlexCoreSecurityServicesTransaction transaction = initiateTransaction(methodName)) {
			GroupMembersDBAccess dbAccess = new GroupMembersDBAccess(transaction);
			dbAccess.deleteGroupMember(pGroupName, pUserName);
			transaction.commit();
		} catch (Exception e) {
			throw handleException(e);
		}

		LOG.logInfoExiting(methodName);
	}
}
