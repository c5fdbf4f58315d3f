package jaltenix.core.security.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeleteStatement;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.core.security.jdbc.generated.entities.FlxRealmGroupGenDBRow;
import jaltenix.core.security.pojo.FlxRealmGroupDataObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Row for one group in a realm. Deleting it also deletes its group map rows.
 */
public class FlxRealmGroupDBRow extends FlxRealmGroupGenDBRow {
  /**
   * For serialization
   */
  private static final long serialVersionUID = 1918593696599360928L;

  /**
   * @hidden
   */
  private List<FlxRealmGroupMapDBRow> mFdRealmGroupMapDBRows = null;

  @Override
  protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
    super._initializeCalledFromCreate(pTxn);
    // Draws from the same CONFIGURATION_SEQ as realms, so realm ids and group ids never collide.
    setRealmGroupId(_nextSequenceNumber("CONFIGURATION_SEQ")); //$NON-NLS-1$
    setFdRealmGroupMapDBRows(new ArrayList<FlxRealmGroupMapDBRow>());
  }

  @Override
  public void setGroupName(final String pGroupName) {
    super.setGroupName(pGroupName);
  }

  @Override
  public String getGroupName() {
    return super.getGroupName();
  }

  @Override
  public void _beforeDelete(FlexTransaction pTxn) throws SQLException {
    super._beforeDelete(pTxn);
    cascadeDelete(pTxn);
  }

  /**
   * Removes the map rows that reference this group before the group row itself goes.
   */
  private void cascadeDelete(FlexTransaction pTxn) throws SQLException {
    FlexDeleteStatement<FlxRealmGroupMapDBRow> statement = new FlexDeleteStatement<FlxRealmGroupMapDBRow>(pTxn, FlxRealmGroupMapDBRow.getTableDef());
    statement.andWhere(FlxRealmGroupMapDBRow.REALMGROUPID_NAME, getRealmGroupId());
    statement.execute();
  }

  @Override
  public FlxRealmGroupDataObject toDataObject() {
    FlxRealmGroupDataObject dobj = new FlxRealmGroupDataObject();
    dobj.setRealmGroupId(getRealmGroupId());
    dobj.setGroupName(getGroupName());
    dobj.setRealmId(getRealmId());
    return dobj;
  }

  @Override
  public void fromDataObject(final FlxRealmGroupDataObject dobj) {
    setGroupName(dobj.getGroupName());
    // The owning realm is set only on create, so fromDataObject cannot move an existing group to
    // another realm.
    if (isNew()) {
      setRealmId(dobj.getRealmId());
    }
  }

  /**
   * Return the join definition for retrieving a FlxRealmGroup along with its
   * child collection of FlxRealmGroupMap.
   *
   * @return the FlxRealmGroup with FlxRealmGroupMap join definition
   */
  public FlexRowJoinDef<FlxRealmGroupDBRow, FlxRealmGroupMapDBRow> getFdRealmGroupMapJoinDef() {
    // The name "FdRealmGroupMapDBRows" has to match this class's setter and getter for the child
    // list.
    return new FlexRowJoinDef<FlxRealmGroupDBRow, FlxRealmGroupMapDBRow>("FdRealmGroupMapDBRows").parent(getDef(), REALMGROUPID_INDEX)
        .child(FlxRealmGroupMapDBRow.getTableDef(), FlxRealmGroupMapDBRow.REALMGROUPID_INDEX);
  }

  /**
   * Set the variable that will hold the list of FlxRealmGroupMap row objects
   * that are associated with this FlxRealmGroup object.
   *
   * @param pFdRealmGroupMapDBRows the array of FlxRealmGroupMap objects to set
   */
  public void setFdRealmGroupMapDBRows(final List<FlxRealmGroupMapDBRow> pFdRealmGroupMapDBRows) {
    mFdRealmGroupMapDBRows = pFdRealmGroupMapDBRows;
  }

  /**
   * Return the collection of FlxRealmGroupMap objects that are children of this
   * FlxRealmGroup.  Note that if the child data has not been previously read
   * and stored a query will be executed to retrieve the data from the
   * underlying database.
   *
   * @return the array of FlxRealmGroupMap row objects
   * @exception SQLException if an error occurs reading the child rows from the database
   */
  public List<FlxRealmGroupMapDBRow> getFdRealmGroupMapDBRows() throws SQLException {
    // Null means the children were never loaded. readChildRows is expected to fill the field
    // through the setter.
    if (FlxRealmGroupDBRow.this.mFdRealmGroupMapDBRows == null) {
      ReadJoinedDBRows<FlxRealmGroupDBRow, FlxRealmGroupMapDBRow> util = new ReadJoinedDBRows<FlxRealmGroupDBRow, FlxRealmGroupMapDBRow>(FlexTransaction.getCurrent(), this,
          getFdRealmGroupMapJoinDef());
      util.readChildRows();
    }
    return FlxRealmGroupDBRow.this.mFdRealmGroupMapDBRows;
  }
}
