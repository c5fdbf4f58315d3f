/*
 * Tracks changes to group-permission links. Before any DML, it registers permission cache clearing
 * for the group. After a successful insert or delete, and only when the core context asks for
 * permission changes to be tracked, it writes a change history entry. The entry gives the group
 * and a readable permission name built from the permission row and the CSS security policy map.
 * The insert and delete paths differ only in recording the name as a new value or an old value.
 */
package jaltenix.css.model.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowDMLTracker;
import jaltenix.core.dataaccess.utils.FlexCoreContext;
import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;
import jaltenix.core.security.jdbc.entities.FlxGroupPermissionDBRow;
import jaltenix.core.security.jdbc.entities.FlxPermissionDBRow;
import jaltenix.core.services.jdbc.entities.tracker.CreateFlxChangeHistory;
import jaltenix.css.model.jdbc.entities.EnvironmentDBRow;
import jaltenix.css.model.jdbc.entities.ProcessDefinitionDBRow;
import jaltenix.css.model.security.ActionSecurityPolicy;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.css.model.security.CSSSecurityPolicy;
import jaltenix.css.model.security.ObjectSecurityPolicy;

import java.sql.SQLException;

public class CSSGroupPermissionDBRowDMLTracker
    extends FlexDBRowDMLTracker<FlxGroupPermissionDBRow> {

  private Long getPermissionId() {
    return getRow().getPermissionId();
  }

  private Long getGroupId() {
    return getRow().getGroupId();
  }

  @Override
  public void _afterInsert(FlexTransaction pTxn, boolean pSuccess) throws SQLException {
    super._afterInsert(pTxn, pSuccess);

    // No history is written if the insert failed or tracking is turned off.
    if (pSuccess && FlexCoreContext.singleton().shouldTrackPermissionChanges()) {
      FlxGroupDBRow groupRow =
          FlxGroupDBRow.getTableDef().selectByPrimaryKey(pTxn, getGroupId());

      String groupName = null;

      // A missing group row leaves the name null but still records history against the group id.
      if (groupRow != null) {
        groupName = groupRow.getGroupName();
      }

      String permissionName = getPermissionDisplayName(pTxn, getPermissionId());

      // Records an "added" PERMISSION attribute with the readable permission name as the new
      // value.
      new CreateFlxChangeHistory(pTxn).added()
          .changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP, getGroupId(),
              groupName)
          .attribute("PERMISSION").newValue(permissionName).recordHistory();
    }
  }

  @Override
  public void _afterDelete(FlexTransaction pTxn, boolean pSuccess) throws SQLException {
    super._afterDelete(pTxn, pSuccess);

    if (pSuccess && FlexCoreContext.singleton().shouldTrackPermissionChanges()) {
      FlxGroupDBRow groupRow =
          FlxGroupDBRow.getTableDef().selectByPrimaryKey(pTxn, getGroupId());

      String groupName = null;

      if (groupRow != null) {
        groupName = groupRow.getGroupName();
      }

      String permissionName = getPermissionDisplayName(pTxn, getPermissionId());

      // Records a "removed" PERMISSION attribute with the readable permission name as the old
      // value.
      new CreateFlxChangeHistory(pTxn).removed().changeFor(
          FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP, getGroupId(), groupName)
          .attribute("PERMISSION").oldValue(permissionName).recordHistory();
    }
  }

  // Builds "object type, action, object name" for the change history
  private String getPermissionDisplayName(FlexTransaction pTxn, Long pId) throws SQLException {
    FlxPermissionDBRow p =
        FlxPermissionDBRow.getTableDef().selectByPrimaryKey(pTxn, pId);

    if (p != null) {
      // Admin permissions skip the object and action lookup and are shown just as "Admin".
      if (p.isAdminPermission()) {
        return "Admin";
      }

      String objectName = "";
      // A null or negative object id means the permission applies to all objects and becomes
      // "All"; otherwise the id is shown, e.g. 42 becomes "42", unless a name is found below.
      if (p.getObjectId() != null && p.getObjectId() >= 0) {
        objectName = "" + p.getObjectId();
        // For environments and process definitions, the name column is looked up; if no row is
        // found, the id text is kept.
        if (CSSSecurityObjectType.ENVIRONMENT.name().equals(p.getObjectType())) {
          objectName = EnvironmentDBRow.getTableDef()
              .selectStringColumnByPrimaryKey(pTxn, p.getObjectId(), EnvironmentDBRow.NAME_NAME)
              .orElse("" + p.getObjectId());
        } else if (CSSSecurityObjectType.PROCESS_DEFINITION.name().equals(p.getObjectType())) {
          objectName = ProcessDefinitionDBRow.getTableDef()
              .selectStringColumnByPrimaryKey(pTxn, p.getObjectId(),
                  ProcessDefinitionDBRow.NAME_NAME)
              .orElse("" + p.getObjectId());
        }
      } else {
        objectName = "All";
      }

      // Unknown object types give null here, so the raw type string is used in the output.
      CSSSecurityObjectType objectType = CSSSecurityObjectType.getInstance(p.getObjectType());

      ActionSecurityPolicy actionPolicy = null;
      ObjectSecurityPolicy objectPolicy =
          CSSSecurityPolicy.GLOBAL_PERMISSIONS_MAP.get(p.getObjectType());
      if (objectPolicy != null) {
        actionPolicy = objectPolicy.getActionType(p.getActionType());
      }

      // For example, an environment permission whose object 42 is named "prod" gives the type
      // display name, the action display name and "prod", joined by ", ".
      return (objectType != null ? objectType.getFlexSecurityObjectType().getName()
          : p.getObjectType()) + ", "
          + (actionPolicy != null ? actionPolicy.getActionDisplayName() : p.getActionType())
          + ", " + objectName;
    }

    // A missing permission row falls back to the id alone, so the history entry still records
    // something.
    return "" + pId;
  }

  @Override
  public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
    super._beforeDML(pDMLType, pTxn);
    // The group is read by id because this row holds only the group id; if the group is missing,
    // no cache clear is registered.
    FlxGroupDBRow groupRow =
        FlxGroupDBRow.getTableDef().selectByPrimaryKey(pTxn, getGroupId());

    if (groupRow != null) {
      pTxn.addCommitTracker(new SecurityPermissionsCacheClearTracker(groupRow.getGroupName()));
      // Registers both the current and the stored group name, the same pair
      // CSSGroupDBRowDMLTracker registers.
      pTxn.addCommitTracker(new SecurityPermissionsCacheClearTracker(
          (String) groupRow.getDbAttributeValue(FlxGroupDBRow.GROUPNAME_INDEX)));
    }
  }
}
