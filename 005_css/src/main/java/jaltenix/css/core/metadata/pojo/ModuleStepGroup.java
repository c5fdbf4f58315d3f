package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Groups module steps under a parent CSSModule. The step list is stored as given and may be null.
 */
public class ModuleStepGroup implements Serializable
{
  private String           mCode;
  private String           mName;
  private String           mDescription;
  private List<ModuleStep> mGroupSteps;
  /**
   * Back-reference to the owning module; if that module also holds this group, recursive walks or
   * serialization can loop.
   */
  private CSSModule        mParent;
  /**
   * Entity type held as an object and as a string code in mEntityType, set independently.
   */
  private EntityType       mEntityTypeObject;
  private String           mEntityType;

  /**
   * Retrieves the list of module steps associated with this group.
   *
   * @return the list of module steps in this group
   */
  public List<ModuleStep> getGroupSteps()
  {
    return mGroupSteps;
  }

  /**
   * Sets the list of module steps for this group.
   *
   * @param pGroupSteps the list of module steps to be associated with this group
   */
  public void setGroupSteps(List<ModuleStep> pGroupSteps)
  {
    mGroupSteps = pGroupSteps;
  }

  /**
   * Retrieves the name of this module step group.
   *
   * @return the name of the module step group
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Sets the name for this module step group.
   *
   * @param pName the name to be assigned to the module step group
   */
  public void setName(String pName)
  {
    mName = pName;
  }

  /**
   * Retrieves the code associated with this module step group.
   *
   * @return the code of the module step group
   */
  public String getCode()
  {
    return mCode;
  }

  /**
   * Sets the code for this module step group.
   *
   * @param pCode the code to be assigned to the module step group
   */
  public void setCode(String pCode)
  {
    mCode = pCode;
  }

  /**
   * Retrieves the entity type object associated with this module step group.
   *
   * @return the entity type object
   */
  public EntityType getEntityTypeObject()
  {
    return mEntityTypeObject;
  }

  /**
   * Sets the entity type object for this module step group.
   *
   * @param pEntityTypeObject the entity type object to be assigned
   */
  public void setEntityTypeObject(EntityType pEntityTypeObject)
  {
    mEntityTypeObject = pEntityTypeObject;
  }

  /**
   * Retrieves the parent module associated with this module step group.
   *
   * @return the parent CSSModule of the module step group
   */
  public CSSModule getParent()
  {
    return mParent;
  }

  /**
   * Sets the parent CSSModule for this module step group.
   *
   * @param pParent the parent CSSModule to be assigned
   */
  public void setParent(CSSModule pParent)
  {
    mParent = pParent;
  }

  /**
   * Retrieves the entity type associated with this module step group.
   *
   * @return the entity type as a string
   */
  public String getEntityType()
  {
    return mEntityType;
  }

  /**
   * Sets the entity type for this module step group.
   *
   * @param pEntityType the entity type to be assigned
   */
  public void setEntityType(String pEntityType)
  {
    mEntityType = pEntityType;
  }

  /**
   * Retrieves the description of this module step group.
   *
   * @return the description of the module step group
   */
  public String getDescription()
  {
    return mDescription;
  }

  /**
   * Sets the description for this module step group.
   *
   * @param pDescription the description to be assigned to the module step group
   */
  public void setDescription(String pDescription)
  {
    mDescription = pDescription;
  }
}
