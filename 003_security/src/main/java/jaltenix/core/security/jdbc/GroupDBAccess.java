package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexSelectPartialStatement;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;
import jaltenix.core.security.jdbc.entities.FlxGroupPermissionDBRow;
import jaltenix.core.security.jdbc.entities.FlxPermissionDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxGroupTableDef;
import jaltenix.core.security.jdbc.generated.queries.group.AdminGroupQuery;
import jaltenix.core.security.jdbc.generated.queries.group.AdminGroupQueryResultRow;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQuery;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQueryExtResultRow;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQueryResultRow;
import jaltenix.core.security.jdbc.generated.queries.security.GroupPermissionsQuery;
import jaltenix.core.security.jdbc.generated.queries.security.GroupPermissionsQueryResultRow;
import jaltenix.core.security.pojo.CopyGroupInput;
import jaltenix.core.security.pojo.FlxGroupDataObject;
import jaltenix.core.services.pojo.CSVFile;
import jaltenix.core.services.pojo.CSVRow;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/**
 * DB Access object for the group tables
 */
public class GroupDBAccess extends SecurityGroupDBAccess {
    private static final String CLZ_NAM = GroupDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * This is the message pattern for the per-row info log in uploadSecurityGroups; {0} is
     * replaced by the CSV row.
     */
    private static final String PROCESSING_ROW_0 = "Processing row {0}";


    public GroupDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    /**
     * Given a group id,  return the corresponding group object.
     * @param pGroupId
     * @return
     * @throws SQLException
     */
    public FlxGroupDataObject getGroupById(Long pGroupId)
        throws SQLException {
        String methodName = "getGroupById";
        LOG.logFinerEntering(methodName, pGroupId);
        FlxGroupDataObject groupObject = null;

        FlxGroupDBRow groupRow =  FlxGroupDBRow.getTableDef().selectByPrimaryKey(getTransaction(),pGroupId);
        if (groupRow != null) {
            groupObject = toGroupDataObject(groupRow);
        }
        LOG.logFinerExiting(methodName, groupObject);

        return groupObject;
    }

    /**
     * Given a group name, return the corresponding group object.
     * @param pGroupName
     * @return
     * @throws SQLException
     */
    public FlxGroupDataObject getGroupByName(String pGroupName)
        throws SQLException {
        String methodName = "getGroupByName";
        LOG.logFinerEntering(methodName, pGroupName);
        FlxGroupDataObject groupObject = null;
        FlxGroupDBRow groupRow  =getGroupRowByName(pGroupName);
        if (groupRow != null) {
            groupObject = toGroupDataObject(groupRow);
        }
        LOG.logFinerExiting(methodName, groupObject);
        return groupObject;
    }

    /**
     * Given a group name, return the corresponding group row.
     * @param pGroupName
     * @return
     * @throws SQLException
     */
    public FlxGroupDBRow getGroupRowByName(String pGroupName)
        throws SQLException {
        String methodName = "getGroupRowByName";
        LOG.logFinerEntering(methodName, pGroupName);
        FlxGroupTableDef def = FlxGroupTableDef.singleton();
        FlexDBQueryCriteria criteria = def.createQueryCriteria();
        criteria.andEqual(FlxGroupDBRow.GROUPNAME_INDEX, pGroupName);

        FlxGroupDBRow groupRow =  (FlxGroupDBRow) def.selectOne(getTransaction(),criteria);
        LOG.logFinerExiting(methodName, groupRow);
        return groupRow;
    }

    /**
     * Get the Group Id based upon the group name provided. If the group is not found or it is inactive,
     * then a null value is returned.
     * @param pGroupName
     * @return Group Id
     * @throws SQLException
     */
    public Long getActiveGroupIdByName(String pGroupName) throws SQLException {
        String methodName = "getActiveGroupIdByName";
        LOG.logFinerEntering(methodName, pGroupName);
        Long groupId = null;

        FlxGroupTableDef def = FlxGroupTableDef.singleton();
        FlexDBQueryCriteria criteria = def.createQueryCriteria();
        criteria.andEqual(FlxGroupDBRow.GROUPNAME_INDEX, pGroupName);
        // Only groups whose active flag is exactly "Y" match, so inactive and unknown names both
        // give null.
        criteria.andEqual(FlxGroupDBRow.ISACTIVE_INDEX, "Y");

        // The limit of -1 is also used by the other unbounded selects in this class; only the
        // group id column is fetched.
        FlexSelectPartialStatement<FlxGroupDBRow> stmt = new FlexSelectPartialStatement<FlxGroupDBRow>(getTransaction(), FlxGroupDBRow.getTableDef(), -1);
        stmt.select(FlxGroupDBRow.GROUPID_NAME);
        stmt.setQueryCriteria(criteria);
        stmt.execute();
        List<FlxGroupDBRow> rows = stmt.getRows();
        if (FlexCommonUtils.isNotEmpty(rows)){
            // If more than one row matches, the first row returned is used.
            groupId = rows.get(0).getGroupId();
        }
        LOG.logFinerExiting(methodName, groupId);
        return groupId;
    }

    /**
     * Perform search on the FDG Group table based on criteria setup
     * @param pGroup
     * @return
     * @throws SQLException
     */
    public PaginatedResponse<FlxGroupDataObject> searchGroups(FlxGroupDataObject pGroup, FlexPageInput pFlexPageInput) throws SQLException {
        String methodName = "searchGroups";
        LOG.logFinerEntering(methodName, pGroup);

        FlxGroupTableDef def = FlxGroupTableDef.singleton();
        FlexDBQueryCriteria crit = def.createQueryCriteria();

        if (pGroup.getGroupId() != null) {
            crit.andEqual(FlxGroupDBRow.GROUPID_INDEX, pGroup.getGroupId());
        }
        if (FlexCommonUtils.isNotEmpty(pGroup.getDescription())) {
            crit.andLikeIgnoreCase(FlxGroupDBRow.DESCRIPTION_INDEX, pGroup.getDescription());
        }

        if (FlexCommonUtils.isNotEmpty(pGroup.getGroupName())) {
            crit.andLikeIgnoreCase(FlxGroupDBRow.GROUPNAME_INDEX, pGroup.getGroupName());
        }
        if (pGroup.getIsActive() != null) {
            // The Boolean filter is compared with the stored Y/N form of the column.
            crit.andEqual(FlxGroupDBRow.ISACTIVE_INDEX, FlexDataAccessUtils.booleanToYesNoString(pGroup.getIsActive()));
        }
        if (pGroup.getIsAdminGroup() != null) {
            crit.andEqual(FlxGroupDBRow.ISADMINGROUP_INDEX, FlexDataAccessUtils.booleanToYesNoString(pGroup.getIsAdminGroup()));
        }

        //Create the order criteria instance
        FlexDBOrderByCriteria ord = def.createOrderByCriteria();
        // Ordering by group id gives pages a stable order, so rows are not repeated or skipped
        // between pages.
        ord.ascending(FlxGroupDBRow.GROUPID_INDEX);

        
        //Select with the page input applied
        PaginatedResponse<FlxGroupDBRow> response =  (PaginatedResponse<FlxGroupDBRow>) FlxGroupDBRow.getTableDef().selectAll2(getTransaction(), crit, ord, pFlexPageInput);

        //Convert the rows into a list of pojo objects
        List<FlxGroupDataObject> groupList = toGroupDataObjects(response.getItems());
        // The paging details are taken from the row response, and then the items are replaced with
        // the converted objects.
        PaginatedResponse<FlxGroupDataObject> result = new PaginatedResponse<>(response);
        result.setItems(groupList);
        LOG.logFinerExiting(methodName, groupList);
        return result;
    }

    /**
     * Given a list of group ids al all the corresponding group objects back
     * @param pGroupIds
     * @return
     * @throws SQLException
     */
    public List<FlxGroupDataObject> getGroupsIN(List<Long> pGroupIds) throws SQLException {
        String methodName = "getGroupsIN";
        LOG.logFinerEntering(methodName, pGroupIds);
        FlxGroupTableDef def = FlxGroupTableDef.singleton();
        FlexDBQueryCriteria criteria = def.createQueryCriteria();
        criteria.andIN(FlxGroupDBRow.GROUPID_INDEX, pGroupIds);
        List<FlxGroupDBRow> groupRows  = def.selectAll(getTransaction(), criteria);
        List<FlxGroupDataObject> groupList = toGroupDataObjects(groupRows);
        LOG.logFinerExiting(methodName, groupList);
        return groupList;
    }

    /**
     * Given a list of group names, retrieve all the corresponding group object for all the group names provided.
     * @param pGroupNames
     * @return
     * @throws SQLException
     */
    public List<FlxGroupDataObject> getGroupsINByName(List<String> pGroupNames) throws SQLException {
        String methodName = "getGroupsINByName";
        LOG.logFinerEntering(methodName, pGroupNames);
        FlxGroupTableDef def = FlxGroupTableDef.singleton();
        FlexDBQueryCriteria criteria = def.createQueryCriteria();
        criteria.andIN(FlxGroupDBRow.GROUPNAME_INDEX, pGroupNames);
        List<FlxGroupDBRow> groupRows  = def.selectAll(getTransaction(), criteria);
        List<FlxGroupDataObject> groupList = toGroupDataObjects(groupRows);
        LOG.logFinerExiting(methodName, groupList);
        return groupList;
    }

    /**
     * Flex provided framework method to accept query criteria and ordering while pagination information
     * as a well - optional method
     * @param pQueryCriteria
     * @param pOrderByCriteria
     * @param pPageInput
     * @return
     * @throws SQLException
     */
    public PaginatedResponse<FlxGroupDataObject> getGroupsByQueryAndOrderCriteria(
        FlexDBQueryCriteria pQueryCriteria,
        FlexDBOrderByCriteria pOrderByCriteria,
        FlexPageInput pPageInput
    ) throws SQLException{
        String methodName = "getGroupsByQueryAndOrderCriteria";
        LOG.logFinerEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

        // Without paging input, a default FlexPageInput is used so that selectAll2 always receives
        // one.
        if (pPageInput == null) {
            pPageInput = new FlexPageInput();
        }
        PaginatedResponse<FlxGroupDBRow> rowsResponse = (PaginatedResponse<FlxGroupDBRow>)
            FlxGroupTableDef.singleton().selectAll2(getTransaction(), pQueryCriteria, pOrderByCriteria, pPageInput);

        List<FlxGroupDataObject> groupList = toGroupDataObjects(rowsResponse.getItems());
        PaginatedResponse<FlxGroupDataObject> result = new PaginatedResponse<>(rowsResponse);
        result.setItems(groupList);
        LOG.logFinerExiting(methodName, result);
        return result;
    }


    /**
     * Convenience method to retrieve the group id based on a user-supplied group name
     * @param pGroupName
     * @return
     * @throws SQLException
     */
    public Long getGroupIdByGroupName(String pGroupName) throws SQLException {
        String methodName = "getGroupIdByGroupName";
        LOG.logFinerEntering(methodName, pGroupName);
        Long groupId = null;

        // The limit of 1 stops the fetch after the first match. If several groups share the name,
        // which one is returned is not fixed.
        FlexSelectPartialStatement<FlxGroupDBRow> stmt = new FlexSelectPartialStatement<FlxGroupDBRow>(getTransaction(), FlxGroupTableDef.singleton(), 1);
        stmt.select(FlxGroupDBRow.GROUPID_NAME);
        stmt.andWhere(FlxGroupDBRow.GROUPNAME_NAME, pGroupName);
        stmt.execute();
        List<FlxGroupDBRow> rows = stmt.getRows();
        if (FlexCommonUtils.isNotEmpty(rows)){
            groupId = rows.get(0).getGroupId();
        }
        LOG.logFinerExiting(methodName, groupId);
        return groupId;
    }

    /**
     * Convenience method to retrieve the group name based on a user-supplied group ID
     * @param pGroupId
     * @return
     * @throws SQLException
     */
    public String getGroupNameById(Long pGroupId) throws SQLException {
        String methodName = "getGroupNameById";
        LOG.logFinerEntering(methodName, pGroupId);
        String groupName = null;

        FlexSelectPartialStatement<FlxGroupDBRow> stmt = new FlexSelectPartialStatement<FlxGroupDBRow>(getTransaction(), FlxGroupTableDef.singleton(), 1);
        stmt.select(FlxGroupDBRow.GROUPNAME_NAME);
        stmt.andWhere(FlxGroupDBRow.GROUPID_NAME, pGroupId);
        stmt.execute();
        List<FlxGroupDBRow> rows = stmt.getRows();
        if (FlexCommonUtils.isNotEmpty(rows)){
            groupName = rows.get(0).getGroupName();
        }
        LOG.logFinerExiting(methodName, groupName);
        return groupName;
    }

    /**
     * Convenience method to retrieve the group ids based on a user-supplied list of group names
     * @param pGroupNames
     * @return
     * @throws SQLException
     */
    public List<Long> getGroupIds(List<String> pGroupNames) throws SQLException {
        String methodName = "getGroupIds";
        LOG.logFinerEntering(methodName, pGroupNames);
        List<Long> groupIds = new ArrayList<>();
        // A null or empty list of names returns an empty list and runs no query. Names with no
        // matching group are silently left out.
        if(FlexCommonUtils.isNotEmpty(pGroupNames)){
            FlexSelectPartialStatement<FlxGroupDBRow> stmt = new FlexSelectPartialStatement<FlxGroupDBRow>(getTransaction(), FlxGroupDBRow.getTableDef(), -1);
            stmt.select(FlxGroupDBRow.GROUPID_NAME);
            FlexDBQueryCriteria criteria = FlxGroupDBRow.getTableDef().createQueryCriteria();
            criteria.andIN(FlxGroupDBRow.GROUPNAME_INDEX, pGroupNames);
            stmt.setQueryCriteria(criteria);
            stmt.execute();
            List<FlxGroupDBRow> rows = stmt.getRows();
            if (FlexCommonUtils.isNotEmpty(rows)){
                for (FlxGroupDBRow row: rows){
                    groupIds.add(row.getGroupId());
                }
            }
        }
        LOG.logFinerExiting(methodName, groupIds);
        return groupIds;
    }

    /**
     * Method to determine if a Group is active based on the provided group id
     * @param pGroupId
     * @return
     * @throws SQLException
     */
    public boolean isGroupActive(Long pGroupId)throws SQLException {
        String methodName = "isGroupActive";
        LOG.logFinerEntering(methodName, pGroupId);
        boolean isActive = false;
        FlexSelectPartialStatement<FlxGroupDBRow> stmt = new FlexSelectPartialStatement<FlxGroupDBRow>(getTransaction(), FlxGroupTableDef.singleton(), 1);
        stmt.select(FlxGroupDBRow.ISACTIVE_NAME);
        stmt.andWhere(FlxGroupDBRow.GROUPID_NAME, pGroupId);
        stmt.execute();
        List<FlxGroupDBRow> rows = stmt.getRows();
        if (FlexCommonUtils.isNotEmpty(rows)){
            FlxGroupDBRow groupRow = rows.get(0);
            // A missing group and any active value other than "Y" both give false.
            if (groupRow !=null && "Y".equals(groupRow.getIsActive())){
                isActive = true;
            }
        }
        LOG.logFinerExiting(methodName, isActive);
        return isActive;
    }

    /**
     * Given a group id, return back all the active group members
     * @param pGroupId
     * @return
     * @throws SQLException
     */
    public List<GroupMembersQueryExtResultRow> getActiveGroupMembers(Long pGroupId)throws SQLException {
        String methodName = "getActiveGroupMembers";
        LOG.logFinerEntering(methodName, pGroupId);
        GroupMembersQuery query = new GroupMembersQuery();
        FlexDBQueryCriteria queryCriteria = query.createQueryCriteria();
        queryCriteria.andEqual(GroupMembersQueryResultRow.GROUPID_INDEX, pGroupId);
        queryCriteria.andEqual(GroupMembersQueryResultRow.ISACTIVE_INDEX, "Y");
        queryCriteria.andEqual(GroupMembersQueryResultRow.GROUPISACTIVE_INDEX, "Y");
        List<GroupMembersQueryExtResultRow> rows = query.selectAll(getTransaction(), -1);
        LOG.logFinerExiting(methodName, rows);
        return  rows;
    }

    /**
     * Given a group name, return back all the active group members
     * @param pGroupName
     * @return
     * @throws SQLException
     */
    public List<GroupMembersQueryExtResultRow> getActiveGroupMembers(String pGroupName)throws SQLException {
        String methodName = "getActiveGroupMembers";
        LOG.logFinerEntering(methodName, pGroupName);
        GroupMembersQuery query = new GroupMembersQuery();
        FlexDBQueryCriteria queryCriteria = query.createQueryCriteria();
        queryCriteria.andEqual(GroupMembersQueryResultRow.GROUPNAME_INDEX, pGroupName);
        queryCriteria.andEqual(GroupMembersQueryResultRow.ISACTIVE_INDEX, "Y");
        queryCriteria.andEqual(GroupMembersQueryResultRow.GROUPISACTIVE_INDEX, "Y");
        List<GroupMembersQueryExtResultRow> rows = query.selectAll(getTransaction(), -1);
        LOG.logFinerExiting(methodName, rows);
        return  rows;
    }


    /**
     * Method to determine if a group is an ADmin group or not
     * @param pGroupId
     * @return
     * @throws SQLException
     */
    private Boolean isAdminGroup( Long pGroupId)throws SQLException {
        String methodName = "isAdminGroup";
        LOG.logFinerEntering(methodName, pGroupId);
        AdminGroupQuery query = new AdminGroupQuery();
        FlexDBQueryCriteria criteria = query.createQueryCriteria();

        // The criteria here, and in getActiveGroupMembers, are built from the query but never
        // attached with setQueryCriteria, unlike getActiveAdminGroupIds.
        criteria.andEqual(AdminGroupQueryResultRow.GROUPID_INDEX, pGroupId);
        AdminGroupQueryResultRow row = (AdminGroupQueryResultRow) query.selectOne(getTransaction());
        // A group counts as admin exactly when AdminGroupQuery returns a row for it.
        Boolean isAdmin = (row != null);
        LOG.logFinerExiting(methodName, isAdmin);
        return isAdmin;
    }

    /**
     * Method to convert the group row object into a separate jaltenix group object, where the group object
     * can be used externally to the database.
     * @param pGroupRow
     * @return
     * @throws SQLException
     */
    private FlxGroupDataObject toGroupDataObject(FlxGroupDBRow pGroupRow)
        throws SQLException {
        String methodName = "toGroupDataObject";
        LOG.logFinerEntering(methodName, pGroupRow);
        FlxGroupDataObject groupDataObject = (FlxGroupDataObject) pGroupRow.toDataObject();
        // This costs one AdminGroupQuery per group. For lists, use toGroupDataObjects, which loads
        // the admin ids once.
        groupDataObject.setIsAdminGroup(isAdminGroup(pGroupRow.getGroupId()));
        LOG.logFinerExiting(methodName, groupDataObject);
        return groupDataObject;
    }

    /**
     * Perform transform on a list of DB group rows and return a list of group data objects back to the caller
     * @param pGroupRows
     * @return
     * @throws SQLException
     */

    private List<FlxGroupDataObject> toGroupDataObjects(List<FlxGroupDBRow> pGroupRows) throws SQLException {
        String methodName = "toGroupDataObjects";
        LOG.logFinerEntering(methodName, pGroupRows);
        List<Long> adminIds = new ArrayList<>();
        AdminGroupQuery query = new AdminGroupQuery();
        // The admin query runs once with no criteria, giving every admin group id. It is then
        // matched in memory, so converting N rows costs one query instead of N.
        List<AdminGroupQueryResultRow> adminResultRows = query.selectAll(getTransaction(), -1);

        for (AdminGroupQueryResultRow adminResultRow : adminResultRows) {
            adminIds.add(adminResultRow.getGroupId());
        }

        List<FlxGroupDataObject> groupObjects = new ArrayList<>();
        for (FlxGroupDBRow groupRow : pGroupRows) {
            FlxGroupDataObject groupObject = groupRow.toDataObject();
            // The lookup is a linear scan of the list. An empty input list still runs the admin
            // query once.
            groupObject.setIsAdminGroup(adminIds.contains(groupRow.getGroupId()));
            groupObjects.add(groupObject);
        }
        LOG.logFinerExiting(methodName, groupObjects);

        return groupObjects;
    }


    /**
     * This method returns all the groups that have the administrative privilege
     * @return
     * @throws SQLException
     */
    public List<FlxGroupDataObject> getAdminGroups() throws SQLException {
        String methodName = "getAdminGroups";
        LOG.logFinerEntering(methodName);
        AdminGroupQuery query = new AdminGroupQuery();
        List<AdminGroupQueryResultRow> rows = query.selectAll(getTransaction(), -1);
        List<Long> adminGroupIds = new ArrayList<Long>();
        for (AdminGroupQueryResultRow row: rows){
            adminGroupIds.add(row.getGroupId());
        }
        // If there are no admin groups, this passes an empty id list to the IN criteria.
        List<FlxGroupDataObject> adminGroups = getGroupsIN(adminGroupIds);
        LOG.logFinerExiting(methodName, adminGroups);
        return adminGroups;
    }

    /**
     * This method returns a list of the IDs of all active groups that have administrative privileges
     */
    public List<Long> getActiveAdminGroupIds() throws SQLException{
        String methodName = "getActiveAdminGroupIds";
        LOG.logFinerEntering(methodName);

        AdminGroupQuery query = new AdminGroupQuery();
        FlexDBQueryCriteria queryCriteria = query.createQueryCriteria();
        queryCriteria.andEqual(AdminGroupQueryResultRow.ISACTIVE_INDEX, "Y");
        // The criteria are attached to the query explicitly, so only active admin groups are
        // returned.
        query.setQueryCriteria(queryCriteria);
        List<AdminGroupQueryResultRow> rows = query.selectAll(getTransaction(), -1);

        List<Long> adminGroupIds = rows.stream()
                .map(r->r.getGroupId())
                .collect(Collectors.toList());

        LOG.logFinerExiting(methodName, adminGroupIds);
        return adminGroupIds;
    }



    /**
     * When creating a group, the caller may optionally set up the group as an administrative
     * group.  In such case, the admin privilege will be mapped to the group.
     * @param pGroupDataObject
     * @return
     * @throws SQLException
     */
    public FlxGroupDataObject createGroup(FlxGroupDataObject pGroupDataObject) throws SQLException {
        String methodName = "createGroup";
        LOG.logFinerEntering(methodName, pGroupDataObject);
        validate(pGroupDataObject);
        FlxGroupDataObject result = null;
        FlxGroupDBRow row = (FlxGroupDBRow) FlxGroupDBRow.getTableDef().createNewRow(getTransaction());
        row.fromDataObject(pGroupDataObject);
        row.insert(getTransaction());

        PermissionDBAccess permissionDBAccess = new PermissionDBAccess(getTransaction());

        // A null admin flag is treated as false. The admin mapping is created only after the group
        // row has been inserted, because it refers to the new group.
        if ((pGroupDataObject.getIsAdminGroup() != null) && pGroupDataObject.getIsAdminGroup()){
            row.createGroupPermissionMappingRow(permissionDBAccess.getAdminPermissionId());
        }
        result = toGroupDataObject(row);
        LOG.logFinerExiting(methodName, result);
        return result;
    }

    /**
     * Patch the group.  The row is loaded for update and only the values that are not null
     * are applied by fromDataObjectPatch.  The admin permission mapping is only managed
     * when the admin flag is provided.
     * @param pGroupDataObject
     * @return
     * @throws SQLException
     */
    public FlxGroupDataObject patchGroup(FlxGroupDataObject pGroupDataObject) throws SQLException {
        String methodName = "patchGroup";
        LOG.logFinerEntering(methodName, pGroupDataObject);
        validate(pGroupDataObject);

        // The row is locked for update for the rest of the transaction. It is null when no group
        // has this id, and fromDataObjectPatch then fails.
        FlxGroupDBRow row = FlxGroupDBRow.getTableDef().selectByPrimaryKeyForUpdate(this.getTransaction(), pGroupDataObject.getGroupId());
        row.fromDataObjectPatch(pGroupDataObject);
        // When the admin flag is null, the admin mapping is left exactly as it is. Calling
        // manageGroupAdminPermissions here would strip admin rights, because that method treats
        // null as false.
        if(pGroupDataObject.getIsAdminGroup() != null){
            manageGroupAdminPermissions(row, pGroupDataObject.getIsAdminGroup());
        }
        row.update(this.getTransaction());
        FlxGroupDataObject result = this.toGroupDataObject(row);
        LOG.logFinerExiting(methodName, result);
        return result;
    }

    /**
     * Only a null input is rejected here; a null group id is not checked.
     */
    private void validate(FlxGroupDataObject pPojo) {
        if (pPojo == null) {
            throw new FlexMissingRequiredInputException("Group");
        }
    }

    /**
     * Update the group.  When caller sets the group up as an administrative group,
     * then the admin privilege is mapped to the group; when the caller removes the
     * admin bit, then the mapping is removed.
     * @param pGroupDataObject
     */
    public FlxGroupDataObject updateGroup(FlxGroupDataObject pGroupDataObject)
        throws SQLException {
        String methodName = "updateGroup";
        LOG.logFinerEntering(methodName, pGroupDataObject);
        validate(pGroupDataObject);
        // The row is locked until the transaction ends. If no group has this id, the result is
        // null and the next line fails.
        FlxGroupDBRow row = FlxGroupDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pGroupDataObject.getGroupId());
        row.fromDataObject(pGroupDataObject);

        // Unlike patchGroup, this always reconciles the admin mapping, so an update sent without
        // the admin flag removes admin rights.
        manageGroupAdminPermissions(row, pGroupDataObject.getIsAdminGroup());
        row.update(getTransaction());
        FlxGroupDataObject result = toGroupDataObject(row);
        LOG.logFinerExiting(methodName, result);
        return result;
    }


    /**
     * Returns null when no group has this id.
     */
    public @Nullable FlxGroupDBRow getGroupRowById(Long pGroupId) throws SQLException {
        return (FlxGroupDBRow) FlxGroupTableDef.singleton().selectByPrimaryKey(getTransaction(), pGroupId);
   }

    /**
     * Create a new group from the target group data object and insert it.
     * If requested, the permissions and the admin setting of the source group are copied to it.
     * @param pGroupInput
     */
    public FlxGroupDataObject copyGroup(CopyGroupInput pGroupInput) throws SQLException {
        final String methodName = "copyGroup";
        LOG.logFinestEntering(methodName, pGroupInput);
        // Unless permissions are copied, the copy is reported as non-admin. The admin mapping is
        // itself one of the copied permissions, so it arrives only through copyPermissions.
        boolean isAdminGroup = false;  // not an admin group unless the permissions are copied
        // The source is loaded before the target is inserted. If the source id does not match a
        // group, this returns null, and the admin lookup below fails only when permissions are
        // being copied.
        FlxGroupDataObject sourceGroupRowObject = this.getGroupById(pGroupInput.getSourceGroupId());
        
        FlxGroupDBRow targetGroupRow =
            (FlxGroupDBRow) FlxGroupDBRow.getTableDef().createNewRow(getTransaction());
        targetGroupRow.fromDataObject(pGroupInput.getTargetGroupDataObject());
        targetGroupRow.insert(getTransaction());
        
        // Copy if the user chooses permissions.
        if(pGroupInput.isCopyPermissions()) {
            // copy the permissions from the source to target
            this.copyPermissions(pGroupInput.getSourceGroupId(), targetGroupRow);
            // The admin flag is read from the source rather than recomputed for the new group. The
            // copied rows include the admin mapping whenever the source has it.
            isAdminGroup = sourceGroupRowObject.getIsAdminGroup();
        }
       
        // Convert the created group to a data object to pass back
        FlxGroupDataObject result = targetGroupRow.toDataObject();
        result.setIsAdminGroup(isAdminGroup);

        LOG.logFinestExiting(methodName, result);
        return result;
    }

  /**
    * This method copies the FdGroupPermissions from one group to another.
    *
    * @param pCopyFromGroupId -- group id of the group whose permissions we need to copy
    * @param pGroupRow -- group row whose permissions need to be updated
    * @throws SQLException
    */
    private void copyPermissions(Long pCopyFromGroupId,
                                 FlxGroupDBRow pGroupRow) throws SQLException {
        final String methodName = "copyPermissions";
        LOG.logFinestEntering(methodName, pCopyFromGroupId, pGroupRow);

        List<FlxGroupPermissionDBRow> permissions = this.getAllPermissionsByGroupId(pCopyFromGroupId);
        for (FlxGroupPermissionDBRow permissionRow : permissions) {
            // Every mapping of the source is recreated on the target, including the admin
            // permission if the source has it.
            pGroupRow.createGroupPermissionMappingRow(permissionRow.getPermissionId());
        }

        LOG.logFinestExiting(methodName);
    }

    private List<FlxGroupPermissionDBRow> getAllPermissionsByGroupId(Long pGroupId) throws SQLException {
        final String methodName = "getAllPermissionsByGroupId";
        LOG.logFinestEntering(methodName, pGroupId);

        FlexDBQueryCriteria criteria = FlxGroupPermissionDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(FlxGroupPermissionDBRow.GROUPID_INDEX, pGroupId);
        List<FlxGroupPermissionDBRow> permissions = FlxGroupPermissionDBRow.getTableDef().selectAll(getTransaction(), criteria);

        LOG.logFinestExiting(methodName, permissions);
        return permissions;
    }
 
        /**
   * This method changes group admin permissions.
   *
   * @param pGroupRow -- group row whose permissions need to be updated
   * @param pIsAdminGroup -- whether the group should be an admin group; null is treated as false
   * @throws SQLException
   */
    public void manageGroupAdminPermissions(FlxGroupDBRow pGroupRow, Boolean pIsAdminGroup) throws SQLException {
        final String methodName = "manageGroupAdminPermissions";
        LOG.logFinestEntering(methodName, pGroupRow, pIsAdminGroup);

        // A missing flag counts as "not admin", so any existing admin mapping is removed.
        // updateGroup relies on this: a null admin flag there strips admin rights. patchGroup
        // avoids it by not calling this method when the flag is null.
        if (pIsAdminGroup == null) {
            pIsAdminGroup = Boolean.FALSE;
        }

        // Get the Admin Permission id
        PermissionDBAccess permissionDBAccess = new PermissionDBAccess(this.getTransaction());
        Long adminPermissionId = permissionDBAccess.getAdminPermissionId();

        // Get the permissions associated with this Group.
        List<FlxGroupPermissionDBRow> groupPermissionRows = pGroupRow.getFdGroupPermissionsDBRows();

        if(!pIsAdminGroup) {
          // Delete all the group permissions related to Administration permission
            for (FlxGroupPermissionDBRow grpPermissionRow : groupPermissionRows) {
                if (grpPermissionRow.getPermissionId().equals(adminPermissionId)) {
                    grpPermissionRow.delete(FlexTransaction.getCurrent());
                }
            }
        } 
        else {
              // Delete all the rows except:
              //     -- Adminstration
              //     -- Explicitly granted Dashboards and Saved Quries

              // 1. Get a set of permissions that should not be deleted.  We have to do this in order to preserve
              // permissions related to indivuals objects (DASHBOARD or SAVED_QUERY) when turning on as Admin group. 
              // Admin by definition has access to everything. But maintain individual list to go back to.
              GroupPermissionsQuery q = new GroupPermissionsQuery();
              FlexDBQueryCriteria criteria = q.createQueryCriteria();
              criteria.andEqual(GroupPermissionsQueryResultRow.GROUPID_INDEX, pGroupRow.getGroupId());
              criteria.andIN(GroupPermissionsQueryResultRow.OBJECTTYPE_INDEX, new Object [] {"SAVED_QUERY", "DASHBOARD"});

              // These are the permission ids of the group's SAVED_QUERY and DASHBOARD permissions.
              // They are kept when the group becomes admin, so turning admin off later brings back
              // the group's earlier object-level access.
              Set<Long> doNotDeletePermIds = q.selectAll(getTransaction(), -1).stream()
                      .map(GroupPermissionsQueryResultRow::getPermissionId)
                      .collect(Collectors.toSet());

              // 2. Delete all the group permissions except the preserved ones
              List<FlxGroupPermissionDBRow> toBeDeleted = new ArrayList<>();
              boolean adminPermissionFound = false;
              for (FlxGroupPermissionDBRow groupPermissionRow : groupPermissionRows) {
                  // The admin mapping is never put in the delete list. The flag records whether it
                  // already exists, so it is not inserted a second time.
                  if (groupPermissionRow.getPermissionId().equals(adminPermissionId)) {
                      adminPermissionFound = true;
                  } 
                  else {
                      if (!doNotDeletePermIds.contains(groupPermissionRow.getPermissionId())) {
                          toBeDeleted.add(groupPermissionRow);
                      }
                  }
              }
              // 3. Call foundation method to batch delete the permissions
              batchDelete(toBeDeleted, 500);
              if (!adminPermissionFound) {
                  pGroupRow.createGroupPermissionMappingRow(adminPermissionId);
              }
        }

        LOG.logFinestExiting(methodName);
    }
    

    public void uploadSecurityGroups( CSVFile pCSVFile) 
            throws SQLException {
        String methodName = "uploadSecurityGroups";
        LOG.logFinerEntering(methodName, pCSVFile);

        // Cache the groups and permission ids already fetched so that
        // they are not fetched again for later rows.
        Map<String, FlxGroupDBRow> groups = new HashMap<>();
        Map<String, Long> permissionIds = new HashMap<>();
        
        for (CSVRow csvRow : pCSVFile.getRows()) {
            
            // Each CSV row is logged at info level before it is processed, so the row that caused
            // a failure can be identified in the log.
            LOG.logInfo(methodName, PROCESSING_ROW_0, csvRow);
            String groupName = csvRow.getString("GROUP_NAME");
            String objectType = csvRow.getString("OBJECT_TYPE");
            String actionType = csvRow.getString("ACTION_TYPE");
            Long objectId = csvRow.getLong("OBJECT_ID");

            // ensure the group exists
            FlxGroupDBRow groupRow = groups.get(groupName);
            // The cache is checked first, so a group that was inserted on an earlier row is found
            // again. It may not be visible to a fresh query, and looking it up again would risk
            // inserting it twice.
            if(groupRow == null){
                groupRow = getGroupRowByName(groupName);
            }
            if(groupRow == null) {
                groupRow = (FlxGroupDBRow) FlxGroupDBRow.getTableDef().createNewRow(getTransaction());
                groupRow.setGroupName(groupName);
                groupRow.setDescription(csvRow.getString("DESCRIPTION"));
                groupRow.setIsActive(csvRow.getString("GROUP_IS_ACTIVE"));
                groupRow.insert(getTransaction());
            }
            // This assumes the spreadsheet is the single source of truth - if the group is changed on 
            // one row then we allocate that behavior on all rows for the group
            else if (!groupRow.isNew()) {
                groupRow.setDescription(csvRow.getString("DESCRIPTION"));
                groupRow.setIsActive(csvRow.getString("GROUP_IS_ACTIVE"));
                groupRow.update(getTransaction());
            }
            groups.put(groupName, groupRow);

            // This cache key joins object type, action type and object id, using the literal
            // "null" for a missing part. For example, type "DASHBOARD", no action and id 42 give
            // "DASHBOARDnull42". The parts have no separator, so two different triples can produce
            // the same key.
            String permissionString = objectType;
            permissionString += ((FlexCommonUtils.isNotEmpty(actionType)) ? actionType : "null");
            permissionString += ((objectId != null) ? objectId : "null");
            
            Long permissionId = permissionIds.get(permissionString);
            if(permissionId == null) {
                // ensure the permission exists
                FlxPermissionDBRow permissionRow = new PermissionDBAccess(getTransaction()).getPermissionRow(objectType, actionType, objectId);

                if (permissionRow == null) {
                    permissionRow = 
                        (FlxPermissionDBRow)FlxPermissionDBRow.getTableDef().createNewRow(getTransaction());
                    permissionRow.setObjectType(objectType);
                    // An empty action type is left unset rather than stored as an empty string.
                    // The key above treats both cases the same, as "null".
                    if(FlexCommonUtils.isNotEmpty(actionType)) {
                        permissionRow.setActionType(actionType);
                    }
                    permissionRow.setObjectId(objectId);
                    permissionRow.insert(getTransaction());
                }              
                permissionId = permissionRow.getPermissionId();
            }
            permissionIds.put(permissionString, permissionId);
            
            // ensure the group/permission mapping exists
            boolean mappingExists = false;
            // This loop scans the group's mappings so that a permission repeated on several rows,
            // or already granted before the upload, is mapped only once.
            for(FlxGroupPermissionDBRow mapping : groupRow.getFdGroupPermissionsDBRows()) {
                if(permissionId.equals(mapping.getPermissionId())) {
                    mappingExists = true;
                    break;
                }
            }
            if(!mappingExists) {
                groupRow.createGroupPermissionMappingRow(permissionId);
            }
        }
        LOG.logFinerExiting(methodName);
    }
    

}
