/*
 * Wraps a list of global permission actions so it can travel as one object; the list reference is
 * stored and returned as given and stays null until set.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.util.List;

public class GlobalPermissionsDataObject extends FlexDataObject
{
  
  private static final long serialVersionUID = 1L;
  
  private List<PermissionActionDataObject> mGlobalPermissions;

  public GlobalPermissionsDataObject()
  {
    super();
  }

  public void setGlobalPermissions(List<PermissionActionDataObject> pGlobalPermissions)
  {
    mGlobalPermissions = pGlobalPermissions;
  }

  public List<PermissionActionDataObject> getGlobalPermissions()
  {
    return mGlobalPermissions;
  }

}
