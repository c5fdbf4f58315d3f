/*
 * Converts the link between a realm group id and a group id to and from data objects.
 * fromDataObject copies both ids only while the row is new, so an existing link cannot be
 * repointed through it.
 */
package jaltenix.core.security.jdbc.entities;

import jaltenix.core.security.jdbc.generated.entities.FlxRealmGroupMapGenDBRow;
import jaltenix.core.security.pojo.FlxRealmGroupMapDataObject;

public class FlxRealmGroupMapDBRow extends FlxRealmGroupMapGenDBRow {
  /**
   * For serialization
   */
  private static final long serialVersionUID = 3376376256788511382L;

  @Override
  public FlxRealmGroupMapDataObject toDataObject() {
    FlxRealmGroupMapDataObject dobj = new FlxRealmGroupMapDataObject();
    dobj.setRealmGroupId(getRealmGroupId());
    dobj.setFdGroupId(getFdGroupId());
    return dobj;
  }

  @Override
  public void fromDataObject(final FlxRealmGroupMapDataObject dobj) {
    if (isNew()) {
      setRealmGroupId(dobj.getRealmGroupId());
      setFdGroupId(dobj.getFdGroupId());
    }
  }

}
