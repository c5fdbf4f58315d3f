/*
 * Adds hand-written behaviour on top of the generated group row. It converts to and from
 * FlxGroupDataObject, sets a sequence id and defaults on creation, adds validators, and keeps a
 * lazily loaded list of the group's permission mapping rows. createGroupPermissionMappingRow
 * inserts a mapping in the current transaction and appends it to that list, so the list and the
 * table stay in step. Updates of a stored row reject any change to the application owner, and each
 * commit clears GroupDetailsCache.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.core.security.cache.GroupDetailsCache;
import jaltenix.core.security.jdbc.generated.entities.FlxGroupGenDBRow;
import jaltenix.core.security.pojo.FlxGroupDataObject;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FlxGroupDBRow extends FlxGroupGenDBRow {
  // <editor-fold defaultstate="collapsed" desc="Static variables">
  private static final long serialVersionUID = 6980667034333755243L;
  private static final String CLZ_NAM = FlxGroupDBRow.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Variables for joins">
  private List<FlxGroupPermissionDBRow> mFdGroupPermissionsDBRows;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Implementation of abstract methods from
  // FlexDBRow">
  @Override
  public FlxGroupDataObject toDataObject() {
    final FlxGroupDataObject dobj = new FlxGroupDataObject();

    dobj.setGroupId(this.getGroupId());
    dobj.setDescription(this.getDescription());
    dobj.setGroupName(this.getGroupName());
    dobj.setIsActive(toBooleanObject(this.getIsActive()));
    // valueOf needs the stored owner string to match an ApplicationOwnerEnum constant name
    // exactly; another value throws IllegalArgumentException and null throws NullPointerException.
    dobj.setApplicationOwner(ApplicationOwnerEnum.valueOf(getApplicationOwner()));
    dobj.setCreatedOn(this.getCreatedOn());
    dobj.setCreatedBy(this.getCreatedBy());
    dobj.setUpdatedOn(this.getUpdatedOn());
    dobj.setUpdatedBy(this.getUpdatedBy());
    dobj.setVersionNumber(this.getVersionNumber());

    return dobj;
  }

  @Override
  public void fromDataObject(FlxGroupDataObject dobj) {
    // GroupId and ApplicationOwner are not taken from the data object, so a full copy cannot
    // change the key or the owner.
    setDescription(dobj.getDescription());
    setGroupName(dobj.getGroupName());
    setIsActive(fromBooleanObjectDefaultY(dobj.getIsActive()));
    // The version is copied only when supplied, so a data object without one keeps the row's
    // current version.
    if (dobj.getVersionNumber() != null) {
      this.setVersionNumber(dobj.getVersionNumber());
    }
  }

  @Override
  protected void _initializeCalledFromCreate(final FlexTransaction pTxn) throws SQLException {
    final String methodName = "_initializeCalledFromCreate";
    LOG.logFinerEntering(methodName, new Object[]{pTxn});

    // Parent setup runs first; then the id is drawn from CONFIGURATION_SEQ, the group starts
    // active ("Y"), and the owner is the one the settings provider reports at creation.
    super._initializeCalledFromCreate(pTxn);
    setGroupId(_nextSequenceNumber("CONFIGURATION_SEQ"));
    setIsActive("Y");
    setApplicationOwner(FlexSettingsProviderFactory.getInstance().getApplicationOwner().name());
    setFdGroupPermissionsDBRows(new ArrayList<>());

    LOG.logFinerExiting(methodName);
  }

  @Override
  @SuppressWarnings("rawtypes")
  protected void _defineAdditionalValidators(List<FlexRowValidator<FlxGroupDBRow>> pAllValidators) {
    final String methodName = "_defineAdditionalValidators";
    LOG.logFinerEntering(methodName, new Object[]{pAllValidators});

    super._defineAdditionalValidators(pAllValidators);
    // Group names must pass the LESS_PERMISSIVE_NAME character check, and IsActive must be a
    // yes/no value.
    pAllValidators.add(_allowedCharValidator(GROUPNAME_INDEX,
        FlexDBRow.AllowedCharValidations.LESS_PERMISSIVE_NAME));

    pAllValidators.add(_yesNoValidator(ISACTIVE_INDEX));

    LOG.logFinerExiting(methodName);
  }

  @Override
  public void fromDataObjectPatch(FlxGroupDataObject dobj) {
    // Each field is written only when non-null: a patch holding only isActive=true changes
    // IsActive and leaves the name, description and version untouched.
    if (dobj.getGroupName() != null) {
      setGroupName(dobj.getGroupName());
    }
    if (dobj.getIsActive() != null) {
      setIsActive(FlexDataAccessUtils.booleanToYesNoString(dobj.getIsActive()));
    }
    if (dobj.getDescription() != null) {
      setDescription(dobj.getDescription());
    }

    if (dobj.getVersionNumber() != null) {
      setVersionNumber(dobj.getVersionNumber());
    }
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Methods for joins">
  public FlexRowJoinDef<FlxGroupDBRow, FlxGroupPermissionDBRow> getFdGroupPermissionsJoinDef() {
    // Joins this row's GroupId to FlxGroupPermissionDBRow.GroupId; the join name matches the stem
    // of the FdGroupPermissionsDBRows accessors.
    return new FlexRowJoinDef<FlxGroupDBRow, FlxGroupPermissionDBRow>("FdGroupPermissionsDBRows")
        .parent(getDef(), GROUPID_INDEX)
        .child(FlxGroupPermissionDBRow.getTableDef(), FlxGroupPermissionDBRow.GROUPID_INDEX);
  }

  public void setFdGroupPermissionsDBRows(
      List<FlxGroupPermissionDBRow> pFdGroupPermissionsDBRows) {
    mFdGroupPermissionsDBRows = pFdGroupPermissionsDBRows;
  }

  public List<FlxGroupPermissionDBRow> getFdGroupPermissionsDBRows() throws SQLException {
    // Read on first access only; later calls return the cached list until the setter replaces it.
    if (mFdGroupPermissionsDBRows == null) {
      ReadJoinedDBRows<FlxGroupDBRow, FlxGroupPermissionDBRow> util =
          new ReadJoinedDBRows<FlxGroupDBRow, FlxGroupPermissionDBRow>(FlexTransaction.getCurrent(),
              this, getFdGroupPermissionsJoinDef());
      util.readChildRows();
    }
    return mFdGroupPermissionsDBRows;
  }

  public void createGroupPermissionMappingRow(Long pPermissionId) throws SQLException {
    final String methodName = "createGroupPermissionMappingRow";
    LOG.logFinestEntering(methodName, new Object[]{pPermissionId});

    // create mapping record
    FlxGroupPermissionDBRow grpPermissionRow =
        (FlxGroupPermissionDBRow) FlxGroupPermissionDBRow.getTableDef()
            .createNewRow(FlexTransaction.getCurrent());
    grpPermissionRow.setPermissionId(pPermissionId);
    grpPermissionRow.setGroupId(getGroupId());
    // The list is loaded before the insert, so a lazy read cannot already contain the new row when
    // it is appended below.
    List<FlxGroupPermissionDBRow> permissionRows = getFdGroupPermissionsDBRows();
    grpPermissionRow.insert(FlexTransaction.getCurrent());
    permissionRows.add(grpPermissionRow);

    LOG.logFinestExiting(methodName);
  }
  // </editor-fold>

  @Override
  public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {
    super._beforeUpdate(pTxn);

    // New row check
    if (!isNew()) {
      // ApplicationOwner check
      if (isAttributeUpdated(APPLICATIONOWNER_INDEX)) {
        throw new FlexValidationException("FSEC-06536");
      }
    }
  }

  @Override
  public void _afterCommit() {
    final String methodName = "_afterCommit";
    LOG.logFinerEntering(methodName);

    super._afterCommit();
    // Empties the group details cache after commit, so later lookups do not see details cached
    // before this change.
    GroupDetailsCache.singleton().clear();

    LOG.logFinerExiting(methodName);
  }
}
