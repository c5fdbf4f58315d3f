package jaltenix.css.core.metadata.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Represents a group of CSS modules and sub-groups.
 */
public class ModuleGroup implements Serializable
{
  /**
   * Fixed serialVersionUID keeps serialized groups compatible across builds; change it only on a
   * deliberate format break.
   */
  private static final long   serialVersionUID = -7972417624099690142L;
  private String              mCode;
  private String              mName;
  private String              mDescription;
  /**
   * Parent link points back up the tree while mSubModuleGroups points down, so the graph has
   * cycles and naive recursive walks or serialization of both sides can loop without end.
   */
  private ModuleGroup         mParent;
  /**
   * The JSON name "moduleGroups" maps to this field, not "subModuleGroups"; renaming the
   * annotation breaks existing documents.
   */
  @JsonProperty("moduleGroups")
  private List<ModuleGroup>   mSubModuleGroups;
  private List<CSSModule>     mModules;
  /**
   * Keys are module codes and values are lists of step codes to exclude; null when never set.
   */
  private Map<String, List<String>> mExcludedModuleSteps;
  private String mLicenseArea;

  /**
   * Gets the code associated with the module group.
   * @return the code of the module group.
   */
  public String getCode()
  {
    return mCode;
  }

  /**
   * Sets the code associated with the module group.
   * @param pCode the code to set for the module group.
   */
  public void setCode(String pCode)
  {
    mCode = pCode;
  }

  /**
   * Gets the list of CSS modules belonging to this module group.
   * @return the list of CSS modules.
   */
  public List<CSSModule> getModules()
  {
    return mModules;
  }

  /**
   * Sets the list of CSS modules for this module group.
   * @param pModules the list of CSS modules to set.
   */
  public void setModules(List<CSSModule> pModules)
  {
    mModules = pModules;
  }

  /**
   * Gets the name of the module group.
   * @return the name of the module group.
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Sets the name of the module group.
   * @param pName the name to set for the module group.
   */
  public void setName(String pName)
  {
    mName = pName;
  }

  /**
   * Gets the parent module group of this module group.
   * @return the parent module group.
   */
  public ModuleGroup getParent()
  {
    return mParent;
  }

  /**
   * Sets the parent module group for this module group.
   * @param pParent the parent module group to set.
   */
  public void setParent(ModuleGroup pParent)
  {
    mParent = pParent;
  }

  /**
   * Gets the list of sub-module groups belonging to this module group.
   * @return the list of sub-module groups.
   */
  public List<ModuleGroup> getSubModuleGroups()
  {
    return mSubModuleGroups;
  }

  /**
   * Finds and returns the sub-module group with the specified sub-module code.
   *
   * @param pSubModuleCode the code of the sub-module group to be returned.
   * @return the sub-module group with the specified code, or null if not found.
   */
  @Nullable
  public ModuleGroup getSubModuleGroup(String pSubModuleCode) {
    // Throws NullPointerException when the sub-group list is null or a sub-group has a null code;
    // when codes repeat, the first match in list order wins.
    return this.getSubModuleGroups().stream()
      .filter(smg -> smg.getCode().equals(pSubModuleCode)).findFirst().orElse(null);
  }

  /**
   * Sets the list of sub-module groups for this module group.
   * @param pSubModuleGroups the list of sub-module groups to set.
   */
  public void setSubModuleGroups(List<ModuleGroup> pSubModuleGroups)
  {
    mSubModuleGroups = pSubModuleGroups;
  }

  /**
   * Returns the description of the object.
   * 
   * @return the description associated with the object.
   */
  public String getDescription()
  {
    return mDescription;
  }

  /**
   * Sets the description for this object.
   * 
   * @param pDescription The description to be set for this object.
   */
  public void setDescription(String pDescription)
  {
    mDescription = pDescription;
  }

  /**
   * Gets the license area associated with this ModuleGroup.
   *
   * @return the license area
   */
  public String getLicenseArea() {
    return mLicenseArea;
  }

  /**
   * Sets the license area for this ModuleGroup.
   *
   * @param pLicenseArea the license area to set
   */
  public void setLicenseArea(String pLicenseArea) {
    mLicenseArea = pLicenseArea;
  }

  /**
   * Gets the map of excluded module steps associated with this module group.
   *
   * @return the map of excluded module steps, where the keys are module codes
   *         and the values are lists of step codes
   */
  public Map<String, List<String>> getExcludedModuleSteps() {
    return mExcludedModuleSteps;
  }

  /**
   * Sets the map of excluded module steps for this module group.
   *
   * @param pExcludedModuleSteps the map of excluded module steps, where the keys are module codes
   *                             and the values are lists of step codes
   */
  public void setExcludedModuleSteps(Map<String, List<String>> pExcludedModuleSteps) {
    mExcludedModuleSteps = pExcludedModuleSteps;
  }
}
