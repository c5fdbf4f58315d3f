/*
 * Keeps per-object permission rows for environments and process definitions in step with the
 * global permission rows, which have object id -1. Object-level rows exist only for actions whose
 * policy supports object-level permissions. Their group mappings come from caller input when the
 * object overrides security, and otherwise from the global row for the same object type and
 * action. Every mapping change first goes through removeAdminGroups. Where the shared
 * FlexCoreContext flag DoNotTrackPermissionChanges is changed, its old value is saved and restored
 * in a finally block, so it is reset even when a query or mapping call throws.
 */
package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.utils.FlexCoreContext;
import jaltenix.core.security.jdbc.GroupDBAccess;
import jaltenix.core.security.jdbc.entities.FlxPermissionDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxPermissionCriteria;
import jaltenix.core.security.jdbc.generated.entities.FlxPermissionTableDef;
import jaltenix.core.security.pojo.FlxGroupDataObject;
import jaltenix.css.model.pojo.PermissionActionDataObject;
import jaltenix.css.model.security.ActionSecurityPolicy;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.css.model.security.CSSSecurityPolicy;
import jaltenix.css.model.security.ObjectSecurityPolicy;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ObjectLevelPermissionDBAccess extends AbstractCSSDBAccess {

  private static final String CLZ_NAM = ObjectLevelPermissionDBAccess.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  public ObjectLevelPermissionDBAccess(FlexTransaction pTxn) {
    super(pTxn);
  }

  /**
   * Limits the criteria to environments that inherit global security: the subquery keeps
   * environment ids whose SECURITY_OVERRIDDEN is 'N' or null, so a null flag counts as not
   * overridden.
   */
  private void andObjectIdInSecurityNotOverriddenEnvironments(
      FlxPermissionCriteria permissionCrit) {
    permissionCrit
        .andWhereClause(
            "OBJECT_ID IN (SELECT ENVIRONMENT_ID FROM CSS.ENVIRONMENT"
                + " WHERE SECURITY_OVERRIDDEN='N' or SECURITY_OVERRIDDEN is null)");
  }

  /**
   * The same inheriting-objects filter as the environment variant, applied to process definition
   * ids.
   */
  private void andObjectIdInSecurityNotOverriddenProcessDefinitions(
      FlxPermissionCriteria permissionCrit) {
    permissionCrit
        .andWhereClause(
            "OBJECT_ID IN (SELECT PROCESS_DEFINITION_ID FROM CSS.PROCESS_DEFINITION"
                + " WHERE SECURITY_OVERRIDDEN='N' or SECURITY_OVERRIDDEN is null)");
  }

  /**
   * Pushes a changed set of global groups to every object-level row of the given type and action
   * whose object does not override security. Only ENVIRONMENT and PROCESS_DEFINITION are accepted.
   * Any other type throws FlexFrameworkException inside the try, so the finally still restores the
   * flag.
   */
  public void recalculateOnGlobalPermissionChange(CSSSecurityObjectType pSecurityObjectType,
      String pActionType,
      List<Long> pGroupIds) throws SQLException {

    String methodName = "recalculateOnGlobalPermissionChange";
    LOG.logFinerEntering(methodName, new Object[]{pSecurityObjectType, pActionType, pGroupIds});

    //Force Global Permissions
    String currentSetting = FlexCoreContext.singleton().getDoNotTrackPermissionChanges();
    // The flag stays "Y" for the whole loop, because these rows only mirror the global change; the
    // value read just above is what the finally puts back.
    try {
      FlexCoreContext.singleton().setDoNotTrackPermissionChanges("Y");

      FlxPermissionTableDef permissionDef = FlxPermissionDBRow.getTableDef();
      FlxPermissionCriteria permissionCrit = (FlxPermissionCriteria) permissionDef.createQueryCriteria();
      permissionCrit.andEqual(FlxPermissionDBRow.OBJECTTYPE_INDEX, pSecurityObjectType.name());
      permissionCrit.andEqual(FlxPermissionDBRow.ACTIONTYPE_INDEX, pActionType);
      //Filter permissions based on if object level security is overridden.
      if (pSecurityObjectType == CSSSecurityObjectType.ENVIRONMENT) {
        andObjectIdInSecurityNotOverriddenEnvironments(permissionCrit);
      } else if (pSecurityObjectType == CSSSecurityObjectType.PROCESS_DEFINITION) {
        andObjectIdInSecurityNotOverriddenProcessDefinitions(permissionCrit);
      } else {
        throw new FlexFrameworkException(pSecurityObjectType + " Global Permissions not implemented.");
      }

      // Loop through permissions and set groups accordingly.
      List<FlxPermissionDBRow> objectLevelPermRows = permissionDef.selectAll(getTransaction(), permissionCrit, -1);
      for (FlxPermissionDBRow objectLevelPermRow : objectLevelPermRows) {
        boolean updated = objectLevelPermRow.managePermissionGroupMappings(removeAdminGroups(pGroupIds));
        objectLevelPermRow.update(getTransaction(), updated);
      }
    } finally {
      FlexCoreContext.singleton().setDoNotTrackPermissionChanges(currentSetting);
    }

    LOG.logFinerExiting(methodName);
  }

  /**
   * Creates the object-level rows for a newly created object. pPermissions and pSecurityOverridden
   * must be non-null, because the loop and the unboxing at the if fail otherwise. The type must
   * also have an entry in GLOBAL_PERMISSIONS_MAP. Null entries in pPermissions are skipped.
   */
  public void calculateOnObjectCreation(CSSSecurityObjectType pSecurityObjectType,
      Long pObjectId,
      List<PermissionActionDataObject> pPermissions, Boolean pSecurityOverridden) throws SQLException {

    String methodName = "calculateOnObjectCreation";
    LOG.logFinerEntering(methodName, new Object[]{pSecurityObjectType, pObjectId, pPermissions, pSecurityOverridden});

    //Set the correct objectType if invalid or missing.
    for (PermissionActionDataObject action : pPermissions) {
      // The object type is stamped before autoAssignPermissions runs, so it sees the created
      // object's type whatever the caller sent.
      if (action != null) {
        action.setObjectType(pSecurityObjectType.name());
      }
    }

    //Determine actions that can be overridden and create an auto assign list.
    autoAssignPermissions(pPermissions);

    //Insert PermRows for all object permissions that can be overridden
    List<FlxPermissionDBRow> objectLevelPermRows = new ArrayList<>();
    // One row is inserted per action policy with object-level support, and actions without that
    // support get no row. Rows are inserted before any groups are mapped onto them.
    ObjectSecurityPolicy objectSecurityPolicy = CSSSecurityPolicy.GLOBAL_PERMISSIONS_MAP.get(pSecurityObjectType.name());
    for (ActionSecurityPolicy actionPolicy : objectSecurityPolicy.getActionPolicyList()) {
      if (actionPolicy.isObjectLevelPermissionSupported()) {
        FlxPermissionDBRow permRow = FlxPermissionDBRow.getTableDef().createNewRow(getTransaction());
        permRow.setActionType(actionPolicy.getActionType());
        permRow.setObjectId(pObjectId);
        permRow.setObjectType(pSecurityObjectType.name());
        permRow.insert(getTransaction());
        objectLevelPermRows.add(permRow);
      }
    }

    // When input repeats an action type, the last entry wins in the map. A row whose action has no
    // input entry gets no mapping call here. This branch leaves the tracking flag as it finds it.
    if (pSecurityOverridden) {
      //Set the correct groups from the input.
      //Force mappings to assign/remove the correct groups
      Map<String, PermissionActionDataObject> inputActionsMap = new HashMap<>();
      for (PermissionActionDataObject action : pPermissions) {
        if (action != null) {
          inputActionsMap.put(action.getActionType(), action);
        }
      }
      for (FlxPermissionDBRow objectLevelPermRow : objectLevelPermRows) {
        PermissionActionDataObject currentAction = inputActionsMap.get(objectLevelPermRow.getActionType());
        if (currentAction != null) {
          objectLevelPermRow.managePermissionGroupMappings(removeAdminGroups(currentAction.getGroupIds()));
        }
      }
    } else {
      //Force global permissions by grabbing global permission groups
      String currentSetting = FlexCoreContext.singleton().getDoNotTrackPermissionChanges();
      try {
        FlexCoreContext.singleton().setDoNotTrackPermissionChanges("Y");
        // Each row copies the global row's groups for its action. If that global row is missing,
        // getGlobalGroupIdsForAction yields an empty list.
        for (FlxPermissionDBRow objectLevelPermRow : objectLevelPermRows) {
          objectLevelPermRow
              .managePermissionGroupMappings(removeAdminGroups(getGlobalGroupIdsForAction(pSecurityObjectType,
                  objectLevelPermRow.getActionType())));
        }
      } finally {
        FlexCoreContext.singleton().setDoNotTrackPermissionChanges(currentSetting);
      }
    }

    LOG.logFinerExiting(methodName);
  }

  /**
   * Re-syncs an existing object's rows after its permissions or override setting change. It
   * creates rows for supported actions that have none, and returns true when any row's mappings
   * changed. Example: with two supported actions where only one row's groups differ, the result is
   * true, and only that row is force-updated if it already existed.
   */
  public boolean recalculateOnObjectPermissionChange(CSSSecurityObjectType pSecurityObjectType,
      Long pObjectId, List<PermissionActionDataObject> pPermissions, Boolean pSecurityOverridden)
      throws SQLException {

    String methodName = "recalculateOnObjectPermissionChange";
    LOG.logFinerEntering(methodName, new Object[]{pSecurityObjectType, pObjectId, pPermissions, pSecurityOverridden});

    boolean permissionsChanged = false;

    //Process Input
    Map<String, PermissionActionDataObject> inputActionsMap = new HashMap<>();
    // A later entry with the same action type replaces an earlier one.
    for (PermissionActionDataObject action : pPermissions) {
      if (action != null) {
        inputActionsMap.put(action.getActionType(), action);
        action.setObjectType(pSecurityObjectType.name());
      }
    }

    //Determine actions that can be overridden and create an auto assign list.
    autoAssignPermissions(pPermissions);

    //Create permission rows for all object permissions that can be overridden if they don't yet exist.
    List<FlxPermissionDBRow> objectLevelPermRows = getObjectLevelPermissionRows(pSecurityObjectType, pObjectId, true);
    for (FlxPermissionDBRow objectLevelPermRow : objectLevelPermRows) {
      // groupIds stays null when overriding and the input lacks this action. removeAdminGroups
      // then turns it into an empty list.
      List<Long> groupIds = null;
      //Forced overriding security.
      if (pSecurityOverridden) {
        PermissionActionDataObject currentAction = inputActionsMap.get(objectLevelPermRow.getActionType());
        if (currentAction != null) {
          groupIds = currentAction.getGroupIds();
        }
      } else {
        //Force inheriting security
        groupIds = getGlobalGroupIdsForAction(pSecurityObjectType, objectLevelPermRow.getActionType());
      }
      //Only track permission changes when security is overridden
      String currentSetting = FlexCoreContext.singleton().getDoNotTrackPermissionChanges();
      try {
        // The flag is set and restored separately for each row, so each iteration leaves the
        // shared context as it found it.
        FlexCoreContext.singleton().setDoNotTrackPermissionChanges(pSecurityOverridden ? "N" : "Y");
        boolean updated = objectLevelPermRow.managePermissionGroupMappings(removeAdminGroups(groupIds));
        permissionsChanged = permissionsChanged || updated;
        // Rows that getObjectLevelPermissionRows just inserted are skipped. Only pre-existing rows
        // whose mappings changed are written with forceUpdate.
        if (!objectLevelPermRow.isNew() && updated) {
          objectLevelPermRow.forceUpdate(getTransaction());
        }
      } finally {
        FlexCoreContext.singleton().setDoNotTrackPermissionChanges(currentSetting);
      }
    }

    LOG.logFinerExiting(methodName, permissionsChanged);
    return permissionsChanged;
  }

  /**
   * Reads the global row for a type and action (object id -1) and returns its mapped group ids.
   * With no such row it returns the freshly created empty list.
   */
  public List<Long> getGlobalGroupIdsForAction(CSSSecurityObjectType pSecurityObjectType, String pActionType)
      throws SQLException {
    String methodName = "getGlobalGroupIdsForAction";

    LOG.logFinerEntering(methodName, new Object[]{pSecurityObjectType, pActionType});
    List<Long> groupIds = new ArrayList<Long>();

    FlxPermissionTableDef permissionDef = FlxPermissionDBRow.getTableDef();
    FlexDBQueryCriteria permissionCrit = permissionDef.createQueryCriteria();
    permissionCrit.andEqual(FlxPermissionDBRow.OBJECTTYPE_INDEX, pSecurityObjectType.name());
    permissionCrit.andEqual(FlxPermissionDBRow.ACTIONTYPE_INDEX, pActionType);
    permissionCrit.andEqual(FlxPermissionDBRow.OBJECTID_INDEX, -1L);
    FlxPermissionDBRow globalPermRow =
        permissionDef.selectOne(getTransaction(), permissionCrit,
            permissionDef.createOrderByCriteria());

    if (globalPermRow != null) {
      groupIds = globalPermRow.getMappedGroupIds();
    }

    LOG.logFinerExiting(methodName, groupIds);
    return groupIds;
  }

  /**
   * Describes every action in the type's policy, including actions without object-level support,
   * keyed by action type. An action with no stored row gets an empty group list and no permission
   * id. Reading never creates rows, because it passes false for pCreateMissingPerms.
   */
  public Map<String, PermissionActionDataObject> getObjectLevelPermissionsForObjectType(
      CSSSecurityObjectType pSecurityObjectType, Long pObjectId) throws SQLException {
    String methodName = "getObjectLevelPermissionsForObjectType";

    LOG.logFinerEntering(methodName, new Object[]{pSecurityObjectType, pObjectId});
    // Get permission rows for potential permissions which should exist
    List<FlxPermissionDBRow> objectLevelPermRows = getObjectLevelPermissionRows(pSecurityObjectType, pObjectId, false);
    // Collectors.toMap throws IllegalStateException if two stored rows for this object share an
    // action type.
    Map<String, FlxPermissionDBRow> map = objectLevelPermRows.stream()
        .collect(Collectors.toMap(FlxPermissionDBRow::getActionType, Function.identity()));

    //Loop through each action to populate result.
    ObjectSecurityPolicy objectPolicy = CSSSecurityPolicy.GLOBAL_PERMISSIONS_MAP.get(pSecurityObjectType.name());
    Map<String, PermissionActionDataObject> permissionsByAction = new HashMap<>();
    for (ActionSecurityPolicy actionPolicy : objectPolicy.getActionPolicyList()) {
      FlxPermissionDBRow permissionDBRow = map.get(actionPolicy.getActionType());
      PermissionActionDataObject actionObject = new PermissionActionDataObject();
      actionObject.setObjectType(objectPolicy.getObjectType());
      actionObject.setObjectDisplayName(objectPolicy.getObjectDisplayName());
      if (permissionDBRow != null) {
        actionObject.setGroupIds(permissionDBRow.getMappedGroupIds());
        actionObject.setPermissionId(permissionDBRow.getPermissionId());
      } else {
        actionObject.setGroupIds(new ArrayList<>());
      }
      actionObject.setObjectId(pObjectId);
      actionObject.setActionType(actionPolicy.getActionType());
      actionObject.setActionDisplayName(actionPolicy.getActionDisplayName());
      actionObject.setActionDescription(actionPolicy.getDescription());
      permissionsByAction.put(actionObject.getActionType(), actionObject);
    }

    LOG.logFinerExiting(methodName, permissionsByAction);
    return permissionsByAction;
  }

  /**
   * Loads the object's rows for actions that support object-level permissions. With
   * pCreateMissingPerms true, it inserts a row for each such action that lacks one and appends
   * that row to the result. Example: supported actions A, B and C with only A stored gives two
   * inserts and three returned rows.
   */
  private List<FlxPermissionDBRow> getObjectLevelPermissionRows(CSSSecurityObjectType pSecurityObjectType, Long pObjectId, boolean pCreateMissingPerms)
      throws SQLException {
    List<String> actionTypes = CSSSecurityPolicy.GLOBAL_PERMISSIONS_MAP.get(pSecurityObjectType.name())
        .getActionPolicyList().stream()
        .filter(ActionSecurityPolicy::isObjectLevelPermissionSupported)
        .map(ActionSecurityPolicy::getActionType)
        .toList();
    // Get permission rows for potential permissions which should exist
    FlexDBQueryCriteria permissionCrit = FlxPermissionDBRow.getTableDef().createQueryCriteria();
    permissionCrit.andEqual(FlxPermissionDBRow.OBJECTTYPE_INDEX, pSecurityObjectType.name());
    permissionCrit.andIN(FlxPermissionDBRow.ACTIONTYPE_INDEX, new Object[]{new ArrayList<>(actionTypes)});
    permissionCrit.andEqual(FlxPermissionDBRow.OBJECTID_INDEX, pObjectId);
    List<FlxPermissionDBRow> objectLevelPermRows = FlxPermissionDBRow.getTableDef()
        .selectAll(getTransaction(), permissionCrit, -1);

    // The lookup map here is built the same way, so duplicate stored action types also throw
    // IllegalStateException.
    if (pCreateMissingPerms) {
      Map<String, FlxPermissionDBRow> map = objectLevelPermRows.stream()
          .collect(Collectors.toMap(FlxPermissionDBRow::getActionType, Function.identity()));

      //Add any missing perms.
      for (String actionType : actionTypes) {
        if (!map.containsKey(actionType)) {
          FlxPermissionDBRow permRow = FlxPermissionDBRow.getTableDef().createNewRow(getTransaction());
          permRow.setActionType(actionType);
          permRow.setObjectId(pObjectId);
          permRow.setObjectType(pSecurityObjectType.name());
          objectLevelPermRows.add(permRow);
          permRow.insert(getTransaction());
        }
      }
    }
    return objectLevelPermRows;
  }

  /**
   * Returns the given list with every admin group id removed, or a new empty list for null. The
   * removal changes the passed list itself, so that list must be mutable. Admin groups are queried
   * again on every call.
   */
  private List<Long> removeAdminGroups(List<Long> pGroupIds) throws SQLException {
    if (pGroupIds == null) {
      pGroupIds = new ArrayList<>();
    }

    GroupDBAccess dbAccess = new GroupDBAccess(getTransaction());
    List<Long> adminGroupIds = dbAccess.getAdminGroups().stream()
        .map(FlxGroupDataObject::getGroupId)
        .toList();
    pGroupIds.removeAll(adminGroupIds);

    return pGroupIds;
  }
}
