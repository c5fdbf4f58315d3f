/*
 * An immutable key made of a security object type and a numeric id, with both fields final and set
 * once by the constructor.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.css.model.security.CSSSecurityObjectType;

public class ObjectTypeIdKey extends FlexDataObject
{
  private static final long serialVersionUID = -9197551063773180073L;

  private final CSSSecurityObjectType mObjectType;
  private final Long mId;

  public ObjectTypeIdKey(CSSSecurityObjectType pObjectType, Long pId)
  {
    mObjectType = pObjectType;
    mId = pId;
  }

  public CSSSecurityObjectType getObjectType() {
    return mObjectType;
  }

  public Long getId() {
    return mId;
  }

  /**
   * Two keys are equal when their object types are the same instance (compared with ==) and their
   * ids are equal by value; any other class, or null, gives false.
   */
  @Override
  public boolean equals(Object pObject)
  {
    if (pObject instanceof ObjectTypeIdKey other) {
      return other.getObjectType() == this.getObjectType() &&
          other.getId().equals(this.getId());
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    return super.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectTypeIdKey(mObjectType=" + mObjectType + ", mId=" + mId + ")";
  }
}
