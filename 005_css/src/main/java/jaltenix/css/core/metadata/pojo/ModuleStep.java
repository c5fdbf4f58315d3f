package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Represents a module step in the application, containing information about its role,
 * configuration, and SQL association. Implements Serializable for object persistence.
 */
public class ModuleStep implements Serializable
{
  /**
   * Fixed serialVersionUID keeps serialized steps compatible; changing it breaks reading stored
   * instances.
   */
  private static final long serialVersionUID = 2988687938767774472L;
  private String mCode;
  private String mName;
  private String mDescription;
  private String mShortName;
  private String mOverridePrompt;
  private String mMenuPath;
  /**
   * A primitive boolean defaults to false, so a step is added to a menu unless this is set.
   */
  private boolean mNoMenu;
  private String mFunctionName;
  private String mAdditionalInformation;
  /**
   * Defaults to false when never set.
   */
  private boolean mCustom;
  private String mModuleCode;
  /**
   * The entity type is held twice, as the object and as the string code in mEntityType; setters
   * update only one, so callers must keep them consistent.
   */
  private EntityType mEntityTypeObject;
  private String mEntityType;
  private String mBaseModule;
  /**
   * Same pairing as the entity type: an object form and a string code in mBaseTopLevelStep, set
   * independently.
   */
  private TopLevelBaseModuleStep mBaseTopLevelStepObject;
  private String mBaseTopLevelStep;
  private AdditionalSql mAdditionalSql;
  private String mBaselineAdditionalIdentifier;

  /**
   * Retrieves the base top-level module step object. This object captures the configuration
   * details of the base top level step for module steps.
   *
   * @return the base top-level module step configuration represented as a {@link TopLevelBaseModuleStep} object
   */
  public TopLevelBaseModuleStep getBaseTopLevelStepObject()
  {
    return mBaseTopLevelStepObject;
  }

  /**
   * Retrieves additional information associated with this module step.
   *
   * @return the additional information as a string, or null if not set
   */
  public String getAdditionalInformation()
  {
    return mAdditionalInformation;
  }

  /**
   * Sets additional information for this module step.
   *
   * @param pAdditionalInformation the additional information to be associated with
   *                               this module step, as a string
   */
  public void setAdditionalInformation(String pAdditionalInformation)
  {
    mAdditionalInformation = pAdditionalInformation;
  }

  /**
   * Retrieves the unique code that identifies this module step.
   *
   * @return the module step code
   */
  public String getCode()
  {
    return mCode;
  }

  /**
   * Sets the unique code that identifies this module step.
   *
   * @param pCode the module step code to be set
   */
  public void setCode(String pCode)
  {
    mCode = pCode;
  }

  /**
   * Indicates whether this module step is custom.
   *
   * @return true if this module step is custom, false otherwise
   */
  public boolean isCustom()
  {
    return mCustom;
  }

  /**
   * Sets whether this module step is custom.
   *
   * @param pCustom true to indicate that this module step is custom, false otherwise
   */
  public void setCustom(boolean pCustom)
  {
    mCustom = pCustom;
  }

  /**
   * Retrieves the function name associated with this module step.
   *
   * @return the function name as a string, or null if not set
   */
  public String getFunctionName()
  {
    return mFunctionName;
  }

  /**
   * Sets the function name associated with this module step.
   *
   * @param pFunctionName the function name to be set
   */
  public void setFunctionName(String pFunctionName)
  {
    mFunctionName = pFunctionName;
  }

  /**
   * Retrieves the menu path associated with this module step.
   *
   * @return the menu path as a string, or null if not set
   */
  public String getMenuPath()
  {
    return mMenuPath;
  }

  /**
   * Sets the menu path associated with this module step.
   *
   * @param pMenuPath the menu path to be set
   */
  public void setMenuPath(String pMenuPath)
  {
    mMenuPath = pMenuPath;
  }

  /**
   * Retrieves the name of this module step.
   *
   * @return the module step name
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Sets the name of this module step.
   *
   * @param pName the module step name to be set
   */
  public void setName(String pName)
  {
    mName = pName;
  }

  /**
   * Retrieves the associated entity type object for this module step.
   *
   * @return the associated EntityType object, or null if not set
   */
  public EntityType getEntityTypeObject()
  {
    return mEntityTypeObject;
  }

  /**
   * Sets the associated entity type object for this module step.
   *
   * @param pEntityTypeObject the EntityType object to be associated with this
   *                          module step
   */
  public void setEntityTypeObject(EntityType pEntityTypeObject)
  {
    mEntityTypeObject = pEntityTypeObject;
  }

  /**
   * Retrieves the short name or abbreviation of this module step.
   *
   * @return the short name as a string, or null if not set
   */
  public String getShortName()
  {
    return mShortName;
  }

  /**
   * Sets the short name or abbreviation of this module step.
   *
   * @param pShortName the short name to be set
   */
  public void setShortName(String pShortName)
  {
    mShortName = pShortName;
  }

  /**
   * Sets the base top-level module step object for this module step.
   * This method associates the provided base top-level step object with this module step.
   *
   * @param pBaseTopLevelStepObject the {@link TopLevelBaseModuleStep} object representing
   *                                the base top-level module step configuration
   */
  public void setBaseTopLevelStepObject(TopLevelBaseModuleStep pBaseTopLevelStepObject)
  {
    mBaseTopLevelStepObject = pBaseTopLevelStepObject;
  }

  /**
   * Retrieves the additional SQL associated with this module step.
   *
   * @return an instance of {@link AdditionalSql} representing the additional SQL,
   *         or null if not set
   */
  public AdditionalSql getAdditionalSql()
  {
    return mAdditionalSql;
  }

  /**
   * Associates an additional SQL statement with this module step.
   *
   * @param pAdditionalSql the {@link AdditionalSql} object to be linked to this
   *                       module step
   */
  public void setAdditionalSql(AdditionalSql pAdditionalSql)
  {
    mAdditionalSql = pAdditionalSql;
  }

  /**
   * Retrieves the base top-level step associated with this module step.
   *
   * @return the base top-level step as a string code, or null if not set
   */
  public String getBaseTopLevelStep()
  {
    return mBaseTopLevelStep;
  }

  /**
   * Sets the base top-level step code for this module step.
   *
   * @param pBaseTopLevelStep the base top-level step code to be set
   */
  public void setBaseTopLevelStep(String pBaseTopLevelStep)
  {
    mBaseTopLevelStep = pBaseTopLevelStep;
  }

  /**
   * Retrieves the entity type associated with this module step.
   *
   * @return the entity type as a string, or null if not set
   */
  public String getEntityType()
  {
    return mEntityType;
  }

  /**
   * Sets the entity type associated with this module step.
   *
   * @param pEntityType the entity type to be set for this module step
   */
  public void setEntityType(String pEntityType)
  {
    mEntityType = pEntityType;
  }

  /**
   * Retrieves the base module associated with this module step.
   *
   * @return the base module, or null if not applicable
   */
  public String getBaseModule()
  {
    return mBaseModule;
  }

  /**
   * Sets the base module for this module step.
   *
   * @param pBaseModule the module to be set as the base for this module step
   */
  public void setBaseModule(String pBaseModule)
  {
    mBaseModule = pBaseModule;
  }

  /**
   * Retrieves the description of this module step.
   *
   * @return the description as a string, or null if not set
   */
  public String getDescription()
  {
    return mDescription;
  }

  /**
   * Sets a description for this module step.
   *
   * @param pDescription the description to be set for this module step
   */
  public void setDescription(String pDescription)
  {
    mDescription = pDescription;
  }

  /**
   * Retrieves the override prompt associated with this module step.
   *
   * @return the override prompt as a string, or null if not set
   */
  public String getOverridePrompt()
  {
    return mOverridePrompt;
  }

  /**
   * Sets the override prompt associated with this module step.
   *
   * @param pOverridePrompt the override prompt to be set
   */
  public void setOverridePrompt(String pOverridePrompt)
  {
    mOverridePrompt = pOverridePrompt;
  }

  /**
   * Retrieves the module code associated with this module step.
   *
   * @return the module code as a string, or null if not set
   */
  public String getModuleCode()
  {
    return mModuleCode;
  }

  /**
   * Sets the module code associated with this module step.
   *
   * @param pModuleCode the module code to be set
   */
  public void setModuleCode(String pModuleCode)
  {
    mModuleCode = pModuleCode;
  }

  /**
   * Retrieves the baseline additional identifier associated with this module step.
   *
   * @return the baseline additional identifier as a string, or null if not set
   */
  public String getBaselineAdditionalIdentifier()
  {
    return mBaselineAdditionalIdentifier;
  }

  /**
   * Sets the baseline additional identifier for this module step.
   *
   * @param pBaselineAdditionalIdentifier the baseline additional identifier to be set
   */
  public void setBaselineAdditionalIdentifier(String pBaselineAdditionalIdentifier)
  {
    mBaselineAdditionalIdentifier = pBaselineAdditionalIdentifier;
  }

  /**
   * Indicates whether this module step should NOT be added to a menu.
   *
   * @return true if this module step should not be added to a menu, false otherwise
   */
  public boolean isNoMenu()
  {
    return mNoMenu;
  }

  /**
   * Sets whether this module step should NOT be added to a menu.
   *
   * @param pNoMenu true if this module step should not be added to a menu, false otherwise
   */
  public void setNoMenu(boolean pNoMenu)
  {
    mNoMenu = pNoMenu;
  }
}
