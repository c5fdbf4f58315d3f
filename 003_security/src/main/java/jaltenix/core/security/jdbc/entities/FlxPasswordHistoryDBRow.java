/*
 * Row of a user's password history, converting to FlxPasswordHistoryDataObject with the password,
 * the user id and the creation audit fields only.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.security.jdbc.generated.entities.FlxPasswordHistoryGenDBRow;
import jaltenix.core.security.pojo.FlxPasswordHistoryDataObject;

public class FlxPasswordHistoryDBRow extends FlxPasswordHistoryGenDBRow {

  // <editor-fold defaultstate="collapsed" desc="Static variables">
  private static final long serialVersionUID = 6024142531768604246L;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Implementation of abstract methods from
  // FlexDBRow">
  @Override
  public FlxPasswordHistoryDataObject toDataObject() {
    final FlxPasswordHistoryDataObject dobj = new FlxPasswordHistoryDataObject();

    dobj.setPassword(this.getPassword());
    dobj.setUserId(this.getUserId());
    dobj.setCreatedOn(this.getCreatedOn());
    dobj.setCreatedBy(this.getCreatedBy());

    return dobj;
  }

  @Override
  public void fromDataObject(FlxPasswordHistoryDataObject dobj) {
    // Password and user id are taken only for new rows; this method never alters an existing
    // history entry.
    if (this.isNew()) {
      setPassword(dobj.getPassword());
      setUserId(dobj.getUserId());
    }
  }
  // </editor-fold>
}
