/*
 * Pairs an object key with the security actions allowed on it; the key and list are held as given,
 * and toString prints both.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.css.model.security.CSSSecurityActionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the permitted security actions for an object.
 */
public class ObjectPermissionResponse extends FlexDataObject
{
  private static final long serialVersionUID = -7208510942386923012L;

  /**
   * Starts as an empty list so addPermission works after the first two constructors. The third
   * constructor and setPermissions replace it with the caller's list, which addPermission then
   * changes in place.
   */
  private List<CSSSecurityActionType> mPermissions = new ArrayList<>();
  private ObjectTypeIdKey mId;

  public ObjectPermissionResponse()
  {
  }

  public ObjectPermissionResponse(ObjectTypeIdKey pId) {
    mId = pId;
  }

  public ObjectPermissionResponse(ObjectTypeIdKey pId,
      List<CSSSecurityActionType> pActions)
  {
    mId = pId;
    mPermissions = pActions;
  }

  public void setPermissions(List<CSSSecurityActionType> pPermissions)
  {
    mPermissions = pPermissions;
  }

  public void addPermission(CSSSecurityActionType pPermission)
  {
    mPermissions.add(pPermission);
  }

  /**
   * Flagged skipSchema through GraphQueryFieldMeta, as getGroups is on ModulePermission.
   */
  @GraphQueryFieldMeta(skipSchema = true)
  public List<CSSSecurityActionType> getPermissions()
  {
    return mPermissions;
  }

  public void setId(ObjectTypeIdKey pId) {
    mId = pId;
  }

  public ObjectTypeIdKey getId() {
    return mId;
  }

  @Override
  public String toString() {
    return "ObjectPermissionResponse(mPermissions=" + mPermissions + ", mId=" + mId + ")";
  }
}
