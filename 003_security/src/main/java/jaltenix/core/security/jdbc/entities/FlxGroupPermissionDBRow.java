/*
 * Mapping row between a group and a permission. It converts to and from
 * FlxGroupPermissionDataObject and accepts keys only while the row is new. Before any DML it looks
 * up the referenced permission and blocks admin permissions for users who are not administrators.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.security.jdbc.generated.entities.FlxGroupPermissionGenDBRow;
import jaltenix.core.security.pojo.FlxGroupPermissionDataObject;
import jaltenix.core.services.security.FlexSecurityManagerFactory;

import java.sql.SQLException;

public class FlxGroupPermissionDBRow extends FlxGroupPermissionGenDBRow {

  // <editor-fold defaultstate="collapsed" desc="Static variables">
  private static final long serialVersionUID = 835360871730869225L;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Implementation of abstract methods from
  // FlexDBRow">
  @Override
  public FlxGroupPermissionDataObject toDataObject() {
    final FlxGroupPermissionDataObject dobj = new FlxGroupPermissionDataObject();

    dobj.setGroupId(this.getGroupId());
    dobj.setPermissionId(this.getPermissionId());
    dobj.setCreatedOn(this.getCreatedOn());
    dobj.setCreatedBy(this.getCreatedBy());
    dobj.setUpdatedOn(this.getUpdatedOn());
    dobj.setUpdatedBy(this.getUpdatedBy());
    dobj.setVersionNumber(this.getVersionNumber());

    return dobj;
  }

  @Override
  public void fromDataObject(FlxGroupPermissionDataObject dobj) {
    // Group and permission ids are keys, so they are copied only into new rows; for a stored row
    // the data object changes nothing.
    if (this.isNew()) {
      setPermissionId(dobj.getPermissionId());
      setGroupId(dobj.getGroupId());
    }
  }

  @Override
  public void fromDataObjectPatch(FlxGroupPermissionDataObject dobj) {
  }
  // </editor-fold>

  @Override
  public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
    // pDMLType is not inspected, so the check runs for every DML type, and a permission id with no
    // matching row passes. Example: mapping a permission with ObjectType "*", empty ActionType and
    // null ObjectId fails for a non-administrator.
    super._beforeDML(pDMLType, pTxn);

    // restrict mapping of admin permissions if current user is not administrator
    FlxPermissionDBRow p =
        FlxPermissionDBRow.getTableDef().selectByPrimaryKey(pTxn,
            getPermissionId());
    if (p != null && p.isAdminPermission()
        && !FlexSecurityManagerFactory.getInstance().isAdministrator()) {
      throw new FlexSecurityViolationException("FSEC-98534");
    }
  }
}
