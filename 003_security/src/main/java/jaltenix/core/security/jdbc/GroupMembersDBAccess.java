package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.exceptions.FlexRowNotFoundException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexSelectPartialStatement;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.jdbc.entities.FlxUserGroupDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxUserGroupTableDef;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQuery;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQueryExtResultRow;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQueryResultRow;
import jaltenix.core.security.pojo.FlxGroupDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.security.pojo.FlxUserGroupDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 *	Class to create, update or delete group members.
 */

public class GroupMembersDBAccess extends FlexDBAccess {
	private static final String CLZ_NAM = GroupMembersDBAccess.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public GroupMembersDBAccess(FlexTransaction pTxn) {
		super(pTxn);
	}

	/**
	 * Create new user group entries given data objects of users and group.
	 * @param pUserGroupObjects - Object with mapping between one group and one or multiple users.
	 */
	public void createGroupMembers(List<FlxUserGroupDataObject> pUserGroupObjects) throws SQLException {
		String methodName = "createGroupMembers";
		LOG.logFinerEntering(methodName, pUserGroupObjects);

		// Membership is read only for the first element's group, so every element in the list must
		// share that group id; an empty list throws on get(0).
		Set<Long> existingUsers = getExistingUserIdsFromGroup(pUserGroupObjects.get(0).getGroupId());

		for (FlxUserGroupDataObject userGroupObject : pUserGroupObjects) {
			// A user already in the group is skipped rather than inserted again; duplicates within
			// the input list itself are not filtered out.
			if (!existingUsers.contains(userGroupObject.getUserId())) {
				// insert new relation between group and user if non-existent
				FlxUserGroupDBRow row = (FlxUserGroupDBRow) FlxUserGroupDBRow.getTableDef()
						.createNewRow(getTransaction());
				row.fromDataObject(userGroupObject);
				row.insert(getTransaction());
			}
		}

		LOG.logFinerExiting(methodName);
	}

	/**
	 * Add new user(s) into a group.
	 * @param pGroupId - Existing group Id.
	 * @param pUserIds - Existing user Ids.
	 */
	public void createGroupMembers(Long pGroupId, List<Long> pUserIds) throws SQLException {
		String methodName = "createGroupMembers";
		LOG.logFinerEntering(methodName, pGroupId, pUserIds);

		// check group Id exists
		GroupDBAccess groupDBAccess = new GroupDBAccess(getTransaction());
		// The group is checked before any user, so a missing group is reported even when the user
		// ids are also invalid.
		FlxGroupDataObject groupRow = groupDBAccess.getGroupById(pGroupId)	;
		if (groupRow == null) {
			throw new FlexRowNotFoundException(pGroupId, "Group");
		}

		// check user Ids exist
		UserDBAccess userDBAccess = new UserDBAccess(getTransaction());
		Set<Long> validUsers = userDBAccess.getValidUserIds(pUserIds);

		// Only the requested user ids are checked for existing membership, which keeps the query
		// bounded by the input size.
		Set<Long> existingUsersInGroups = getMemberUsersByGroupIdAndUserId(pGroupId, pUserIds);

		for (Long userId : pUserIds) {
			// Ids are validated one by one inside the loop, so rows for earlier valid ids may
			// already be inserted when a later invalid id throws; the surrounding transaction
			// decides whether they persist.
			if (!validUsers.contains(userId)) {
				throw new FlexRowNotFoundException(userId, "User");
			}
			// Existing memberships are skipped, so re-adding a member is a no-op rather than an
			// error.
			if (!existingUsersInGroups.contains(userId)) {
				// create new user group entry
				FlxUserGroupDBRow row = (FlxUserGroupDBRow) FlxUserGroupDBRow.getTableDef()
						.createNewRow(getTransaction());
				row.setGroupId(pGroupId);
				row.setUserId(userId);
				row.insert(getTransaction());
			}
		}
		LOG.logFinerExiting(methodName);
	}

	/**
	 * Delete members from a group given group and user Ids.
	 * @param pGroupId  - Existing group Id of a group.
	 * @param pUserIds - Existing user Ids of the group.
	 */
	public void deleteGroupMembers(Long pGroupId, List<Long> pUserIds) throws SQLException {
		String methodName = "deleteGroupMembers";
		LOG.logFinerEntering(methodName, pGroupId, pUserIds);

		// Only rows that actually exist are deleted; requested ids that are not members are
		// ignored without error.
		List<FlxUserGroupDBRow> existingUsers = getExistingUsersFromGroup(pGroupId, pUserIds);
		for (FlxUserGroupDBRow row : existingUsers) {
			// delete the user-group entry from table
			row.delete(getTransaction());
		}
		LOG.logFinerExiting(methodName);
	}

	/**
	 * Retrieve existing members within a group given set of groupIds.
	 * @param pGroupIds - Group Id list.
	 * @return - List of user-group relation query result rows.
	 */
	public List<GroupMembersQueryExtResultRow> getMembersInGroups(List<Long> pGroupIds)
			throws SQLException {
		LOG.logFinerEntering("getMembersInGroups", pGroupIds);
		List<GroupMembersQueryExtResultRow> response;
		GroupMembersQuery query = new GroupMembersQuery();
		query.createQueryCriteria()
				.andIN(GroupMembersQueryResultRow.GROUPID_INDEX, pGroupIds);
		// Passing -1 here appears to request all matching rows rather than a limited page.
		response = query.selectAll(getTransaction(), -1);
		LOG.logFinerExiting("getMembersInGroups", response);
		return response;
	}

	/**
	 * Retrieve group members by executing the group members query with the given criteria.
	 * @param pQueryCriteria - Search criteria.
	 * @param pOrderByCriteria - Sort criteria.
	 * @param pPageInput  - Pagination information.
	 * @return Paginated response of {@link GroupMembersQueryExtResultRow} objects.
	 */
	public PaginatedResponse<GroupMembersQueryExtResultRow> getGroupMembersByQueryAndOrderCriteria(
			FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria,
			FlexPageInput pPageInput) throws SQLException {
		PaginatedResponse<GroupMembersQueryExtResultRow> response;
		LOG.logFinerEntering("getFdUserGroupsByQueryAndOrderCriteria", pQueryCriteria, pOrderByCriteria, pPageInput);
		GroupMembersQuery query = new GroupMembersQuery();
		query.setQueryCriteria(pQueryCriteria);
		query.setOrderByCriteria(pOrderByCriteria);
		// The caller's criteria and ordering are applied as given, and paging follows pPageInput.
		response = query.selectAll2(getTransaction(), pPageInput);
		LOG.logFinerExiting("getFdUserGroupsByQueryAndOrderCriteria", response);
		return response;
	}

	/**
	 * Delete a single (User - Group) entry or row, given group and user Ids.
	 * @param pGroupId - Existing group Id.
	 * @param pUserId - User Id.
	 *
	 */
	public void deleteGroupMember(Long pGroupId, Long pUserId) throws SQLException {
		String methodName = "deleteGroupMember";
		LOG.logFinerEntering(methodName, pGroupId, pUserId);

		FlexDBQueryCriteria criteria = FlxUserGroupDBRow.getTableDef().createQueryCriteria();
		criteria.andEqual(FlxUserGroupDBRow.USERID_INDEX, pUserId);
		criteria.andEqual(FlxUserGroupDBRow.GROUPID_INDEX, pGroupId);

		// check group Id exists
		GroupDBAccess groupDBAccess = new GroupDBAccess(getTransaction());
		// Unlike the list delete, this version fails when the group or user is missing, and only a
		// missing relation is tolerated.
		FlxGroupDataObject groupRow = groupDBAccess.getGroupById(pGroupId)	;
		if (groupRow == null) {
			throw new FlexRowNotFoundException(pGroupId, "Group");
		}

		// check user Id exists
		UserDBAccess userDBAccess = new UserDBAccess(getTransaction());
		FlxUserDataObject userRow = userDBAccess.getUserById(pUserId);
		if (userRow == null) {
			throw new FlexRowNotFoundException(pUserId, "User");
		}

		// selectOne is used because a group and user pair is expected to map to at most one row.
		FlxUserGroupDBRow row = FlxUserGroupDBRow.getTableDef().selectOne(getTransaction(), criteria);

		// if relation non-existent, silently return without deleting
		if (row != null) {
			row.delete(getTransaction());
		}
		LOG.logFinerExiting(methodName);
	}

	/**
	 * Obtain a list of existing user Ids in a give group.
	 * @param pGroupId - Existing group.
	 * @return List of user Ids corresponding to existing members of the group.
	 */
	private Set<Long> getExistingUserIdsFromGroup(Long pGroupId) throws SQLException {
		String methodName = "getExistingUserIdsFromGroup";
		LOG.logFinerEntering(methodName);

		List<FlxUserGroupDBRow> userRows = getExistingUsersFromGroup(pGroupId);
		Set<Long> userIds = userRows.stream()
				.map(FlxUserGroupDBRow::getUserId).collect(Collectors.toSet());

		LOG.logFinerExiting(methodName, userIds);
		return userIds;
	}

	/**
	 * Obtain a list of existing users in a give group.
	 * @param pGroupId - Existing group.
	 * @return List of {@link FlxUserGroupDBRow} corresponding to existing members of the group.
	 */
	private List<FlxUserGroupDBRow> getExistingUsersFromGroup(Long pGroupId) throws SQLException {
		String methodName = "getExistingUsersFromGroup";
		LOG.logFinerEntering(methodName);

		FlexDBQueryCriteria criteria = FlxUserGroupDBRow.getTableDef().createQueryCriteria();
		criteria.andEqual(FlxUserGroupDBRow.GROUPID_INDEX, pGroupId);

		List<FlxUserGroupDBRow> userRows	= FlxUserGroupDBRow.getTableDef().selectAll(getTransaction(),
				criteria);

		LOG.logFinerExiting(methodName);
		return userRows;
	}

	/**
	 * Obtain a list of existing users in a give group.
	 * @param pGroupId - Existing group.
	 * @param pUserIds - Existing user Ids.
	 * @return List of {@link FlxUserGroupDBRow} corresponding to existing members of the group.
	 */
	private List<FlxUserGroupDBRow> getExistingUsersFromGroup(Long pGroupId, List<Long> pUserIds) throws SQLException {
		String methodName = "getExistingUsersFromGroup";
		LOG.logFinerEntering(methodName);

		FlexDBQueryCriteria criteria = FlxUserGroupDBRow.getTableDef().createQueryCriteria();
		criteria.andEqual(FlxUserGroupDBRow.GROUPID_INDEX, pGroupId);
		criteria.andIN(FlxUserGroupDBRow.USERID_INDEX, pUserIds);

		List<FlxUserGroupDBRow> userRows	= FlxUserGroupDBRow.getTableDef().
				selectAll(getTransaction(),	criteria);

		LOG.logFinerExiting(methodName);
		return userRows;
	}

	private Set<Long> getMemberUsersByGroupIdAndUserId(Long pGroupId, List<Long> pUserIds) throws SQLException {
		final String methodName = "getMemberUsersByGroupIdAndUserId";

		LOG.logFinerEntering(methodName, pGroupId, pUserIds);

		FlexDBQueryCriteria criteria = FlxUserGroupDBRow.getTableDef().createQueryCriteria();
		criteria.andEqual(FlxUserGroupDBRow.GROUPID_INDEX, pGroupId);
		criteria.andIN(FlxUserGroupDBRow.USERID_INDEX, pUserIds);

		// Execute query
		FlexSelectPartialStatement<FlxUserGroupDBRow> stmt = new FlexSelectPartialStatement<>(
				getTransaction(), FlxUserGroupTableDef.singleton(), -1);
		// Only the user id column is fetched, since only membership presence matters.
		stmt.select(FlxUserGroupDBRow.USERID_NAME);
		stmt.setQueryCriteria(criteria);
		stmt.execute();

		// Process result
		List<FlxUserGroupDBRow> existingRows = stmt.getRows();
		Set<Long> existingUserGroups = new HashSet<>();
		for(FlxUserGroupDBRow existingRow : existingRows) {
			existingUserGroups.add(existingRow.getUserId());
		}

		LOG.logFinerExiting(methodName, existingUserGroups);

		return existingUserGroups;
	}

	public void createGroupMember(String pGroupName, String pUserName) throws SQLException {
		final String methodName = "createGroupMember";
		LOG.logFinerEntering(methodName, pGroupName, pUserName);

		if (FlexCommonUtils.isEmpty(pGroupName)) {
			throw new FlexMissingRequiredInputException("Groupname");
		}

		if (FlexCommonUtils.isEmpty(pUserName)) {
			throw new FlexMissingRequiredInputException("Username");
		}

		GroupDBAccess groupDBAccess = new GroupDBAccess(getTransaction());
		UserDBAccess userDBAccess = new UserDBAccess(getTransaction());

		// Retrieve group and user ids
		Long groupId = groupDBAccess.getGroupIdByGroupName(pGroupName);
		Long userId = userDBAccess.getUserIdByUserName(pUserName);
		if (groupId == null) {
			throw new FlexValidationException("FSEC-25505",
					new Object[]{pGroupName});
		}

		if (userId == null) {
			throw new FlexValidationException("FSEC-25506",
					new Object[]{pUserName});
		}

		// Invoke createGroupMembers with ids
		List<Long> userIds = new ArrayList<>();
		userIds.add(userId);
		// Delegates to the id-based method, which checks again that the group and user exist and
		// skips an existing membership.
		createGroupMembers(groupId, userIds);

		LOG.logFinerExiting(methodName);
	}

	public void deleteGroupMember(String pGroupName, String pUserName) throws SQLException {
		final String methodName = "deleteGroupMember";
		LOG.logFinerEntering(methodName, pGroupName, pUserName);

		if (FlexCommonUtils.isEmpty(pGroupName)) {
			throw new FlexMissingRequiredInputException("Groupname");
		}

		if (FlexCommonUtils.isEmpty(pUserName)) {
			throw new FlexMissingRequiredInputException("Username");
		}

		GroupDBAccess groupDBAccess = new GroupDBAccess(getTransaction());
		UserDBAccess userDBAccess = new UserDBAccess(getTransaction());

		// Retrieve group and user ids
		Long groupId = groupDBAccess.getGroupIdByGroupName(pGroupName);
		Long userId = userDBAccess.getUserIdByUserName(pUserName);
		if (groupId == null) {
			throw new FlexValidationException("FSEC-25505",
					new Object[]{pGroupName});
		}

		if (userId == null) {
			throw new FlexValidationException("FSEC-25506",
					new Object[]{pUserName});
		}

		// Invoke deleteGroupMember with ids
		deleteGroupMember(groupId, userId);

		LOG.logFinerExiting(methodName);
	}
}
