/*
 * A permission names an object type, an action type, an optional object id and an optional
 * for-object type, and is mapped to groups through FlxGroupPermissionDBRow rows. The mapping list
 * is read lazily through a join on PermissionId. managePermissionGroupMappings turns group ids
 * into mapping data objects and hands them to ManageChildRows. Deleting a permission first deletes
 * its mapping rows, and any update that changes ApplicationOwner is rejected. The last three
 * methods derive an admin flag and identity keys from the attributes.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeleteStatement;
import jaltenix.core.dataaccess.jdbc.internal.ManageChildRows;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.core.security.jdbc.generated.entities.FlxPermissionGenDBRow;
import jaltenix.core.security.pojo.FlxGroupPermissionDataObject;
import jaltenix.core.security.pojo.FlxPermissionDataObject;
import jaltenix.core.security.pojo.SecurityObjectAndActionType;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FlxPermissionDBRow extends FlxPermissionGenDBRow {

  // <editor-fold defaultstate="collapsed" desc="Static variables">
  private static final long serialVersionUID = 3726069282929750257L;
  private static final String CLZ_NAM = FlxPermissionDBRow.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Variables for joins">
  private List<FlxGroupPermissionDBRow> mFdGroupPermissionDBRows = null;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Implementation of abstract methods from
  // FlexDBRow">
  @Override
  public FlxPermissionDataObject toDataObject() {
    final FlxPermissionDataObject dobj = new FlxPermissionDataObject();

    dobj.setPermissionId(this.getPermissionId());
    dobj.setActionType(this.getActionType());
    dobj.setObjectId(this.getObjectId());
    dobj.setObjectType(this.getObjectType());
    dobj.setForObjectType(this.getForObjectType());
    // Throws if the stored owner is null or not an ApplicationOwnerEnum constant name.
    dobj.setApplicationOwner(ApplicationOwnerEnum.valueOf(getApplicationOwner()));
    dobj.setCreatedOn(this.getCreatedOn());
    dobj.setCreatedBy(this.getCreatedBy());
    dobj.setUpdatedOn(this.getUpdatedOn());
    dobj.setUpdatedBy(this.getUpdatedBy());
    dobj.setVersionNumber(this.getVersionNumber());

    return dobj;
  }

  @Override
  public void fromDataObject(FlxPermissionDataObject dobj) {
    // Identity attributes go only into new rows; for stored rows only the version can come from
    // the data object, and only when non-null.
    if (this.isNew()) {
      setActionType(dobj.getActionType());
      setObjectId(dobj.getObjectId());
      setObjectType(dobj.getObjectType());
      setForObjectType(dobj.getForObjectType());
    }
    if (dobj.getVersionNumber() != null) {
      this.setVersionNumber(dobj.getVersionNumber());
    }
  }

  @Override
  public void fromDataObjectPatch(FlxPermissionDataObject dobj) {
  }

  @Override
  protected void _initializeCalledFromCreate(final FlexTransaction pTxn) throws SQLException {
    super._initializeCalledFromCreate(pTxn);
    // The id comes from CONFIGURATION_SEQ, the same sequence group ids use, and the owner from the
    // settings provider at creation time.
    setPermissionId(_nextSequenceNumber("CONFIGURATION_SEQ"));
    setFdGroupPermissionDBRows(new ArrayList<>());
    setApplicationOwner(FlexSettingsProviderFactory.getInstance().getApplicationOwner().name());
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Methods for joins">
  public void setFdGroupPermissionDBRows(
      List<FlxGroupPermissionDBRow> pFdGroupPermissionDBRows) {
    mFdGroupPermissionDBRows = pFdGroupPermissionDBRows;
  }

  public List<FlxGroupPermissionDBRow> getFdGroupPermissionDBRows() throws SQLException {
    // Loaded once through the join below; later calls return the cached list.
    if (mFdGroupPermissionDBRows == null) {
      ReadJoinedDBRows<FlxPermissionDBRow, FlxGroupPermissionDBRow> util =
          new ReadJoinedDBRows<>(FlexTransaction.getCurrent(),
              this, getFdGroupPermissionJoinDef());
      util.readChildRows();
    }
    return mFdGroupPermissionDBRows;
  }

  public FlexRowJoinDef<FlxPermissionDBRow, FlxGroupPermissionDBRow> getFdGroupPermissionJoinDef() {
    return new FlexRowJoinDef<FlxPermissionDBRow, FlxGroupPermissionDBRow>("FdGroupPermissionDBRows")
        .parent(getDef(), PERMISSIONID_INDEX)
        .child(FlxGroupPermissionDBRow.getTableDef(), FlxGroupPermissionDBRow.PERMISSIONID_INDEX);
  }

  /**
   * Example: mappings to groups 3 and 8 give [3, 8] in mapping-list order.
   */
  public List<Long> getMappedGroupIds() throws SQLException {
    List<Long> groupIds = new ArrayList<>();

    List<FlxGroupPermissionDBRow> mappings = getFdGroupPermissionDBRows();
    for (FlxGroupPermissionDBRow mapping : mappings) {
      groupIds.add(mapping.getGroupId());
    }
    return groupIds;
  }
  // </editor-fold>

  @Override
  public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {
    super._beforeUpdate(pTxn);

    // ApplicationOwner check
    if (isAttributeUpdated(APPLICATIONOWNER_INDEX)) {
      throw new FlexValidationException("FSEC-06536");
    }
  }

  public boolean managePermissionGroupMappings(List<Long> pGroupIds) throws SQLException {
    final String methodName = "managePermissionGroupMappings";
    LOG.logFinestEntering(methodName, new Object[]{pGroupIds});

    List<FlxGroupPermissionDataObject> groupPermissionObjects = new ArrayList<>();

    // A null list yields no data objects, and the empty list is still passed to
    // manageGroupMappings.
    if (pGroupIds != null) {
      // remove the duplicates
      pGroupIds = new ArrayList<>(new HashSet<>(pGroupIds));

      for (Long groupId : pGroupIds) {
        FlxGroupPermissionDataObject groupPermissionObject = new FlxGroupPermissionDataObject();
        groupPermissionObject.setGroupId(groupId);
        groupPermissionObject.setPermissionId(getPermissionId());
        groupPermissionObjects.add(groupPermissionObject);
      }
    }

    boolean updated = manageGroupMappings(groupPermissionObjects);

    LOG.logFinestExiting(methodName, updated);
    return updated;
  }

  public boolean manageGroupMappings(List<FlxGroupPermissionDataObject> pGroupPermissions)
      throws SQLException {
    final String methodName = "manageGroupMappings";
    LOG.logFinerEntering(methodName, new Object[]{pGroupPermissions});

    // The join ties children to this row's PermissionId; GroupId is the attribute used to check
    // whether a child already exists, and it is marked required.
    ManageChildRows<FlxPermissionDataObject, FlxGroupPermissionDataObject, FlxPermissionDBRow, FlxGroupPermissionDBRow> util =
        new ManageChildRows<FlxPermissionDataObject, FlxGroupPermissionDataObject, FlxPermissionDBRow, FlxGroupPermissionDBRow>(
            getFdGroupPermissionJoinDef());

    util.setParentRow(this);
    util.setChildExistCheckAttributeIndex(FlxGroupPermissionDBRow.GROUPID_INDEX);
    util.setChildExistCheckAttributeName(FlxGroupPermissionDBRow.GROUPID_NAME);
    util.setChildExistCheckAttributeRequired(true);

    // Runs in the current transaction; the flag from ManageChildRows is logged and returned
    // unchanged.
    boolean updated = util.manageChildRows(FlexTransaction.getCurrent(), pGroupPermissions, false);

    LOG.logFinerExiting(methodName, updated);
    return updated;
  }

  @Override
  public void _beforeDelete(FlexTransaction pTxn) throws SQLException {
    super._beforeDelete(pTxn);
    // Mappings are deleted before this row, so no FlxGroupPermissionDBRow is left with the removed
    // permission id.
    cascadeDelete(pTxn);
  }

  private void cascadeDelete(FlexTransaction pTxn) throws SQLException {
    final String methodName = "cascadeDelete";
    LOG.logFinerEntering(methodName);

    // delete all group mappings for this permission
    FlexDeleteStatement<FlxGroupPermissionDBRow> statement1 =
        new FlexDeleteStatement<FlxGroupPermissionDBRow>(pTxn,
            FlxGroupPermissionDBRow.getTableDef());
    // One statement deletes every mapping row whose PermissionId equals this row's.
    statement1.andWhere(FlxGroupPermissionDBRow.PERMISSIONID_NAME, getPermissionId());
    statement1.execute();

    LOG.logFinerExiting(methodName);
  }

  public boolean isAdminPermission() {
    // All three must hold: ObjectType exactly "*", empty ActionType, and null ObjectId; "*" with
    // ActionType "READ" is not admin.
    if ("*".equals(getObjectType()) && FlexCommonUtils.isEmpty(getActionType()) && getObjectId() == null) {
      return true;
    }
    return false;
  }

  public SecurityObjectAndActionType keySecurityObjectAndActionType() {
    // Key uses forObjectType when set, otherwise objectType
    String objectType = FlexCommonUtils.isEmpty(getForObjectType()) ? getObjectType() : getForObjectType();
    return new SecurityObjectAndActionType(objectType, getActionType());
  }

  public String alternateKeyString() {
    // Concatenation prints nulls as "null": ObjectType "REPORT", ActionType "VIEW", ObjectId 42
    // and no ForObjectType give "REPORT-VIEW-42-null".
    return getObjectType() + "-" + getActionType() + "-" + getObjectId() + "-" + getForObjectType();
  }

}
