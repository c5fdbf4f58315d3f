/*
 * Groups the permission settings for a module: one ModulePermission that applies to everything,
 * plus a list of override entries. Both are stored as given and are null until set.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.util.List;

public class ModulePermissions extends FlexDataObject
{
  private static final long serialVersionUID = -2252220374673223634L;
  
  private ModulePermission mAllPermission;
  
  private List<ModulePermission>  mOverrides;

  public ModulePermissions()
  {
    super();
  }

  public ModulePermission getAllPermission()
  {
    return mAllPermission;
  }

  public void setAllPermission(ModulePermission pAllPermission)
  {
    mAllPermission = pAllPermission;
  }

  public List<ModulePermission> getOverrides()
  {
    return mOverrides;
  }

  public void setOverrides(List<ModulePermission> pOverrides)
  {
    mOverrides = pOverrides;
  }

  
}
