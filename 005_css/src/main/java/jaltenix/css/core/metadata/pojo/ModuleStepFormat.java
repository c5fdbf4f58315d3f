package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Represents the format of a module step, containing details about its structure
 * and tagging conventions.
 */
public class ModuleStepFormat implements Serializable
{
  /**
   * Type, tags and name are all null until set.
   */
  private StepFormatTypeEnum mType;
  private String mStartFieldTag;
  private String mEndFieldTag;
  private String mName;

  /**
   * Retrieves the end field tag associated with this module step format.
   *
   * @return the end field tag
   */
  public String getEndFieldTag()
  {
    return mEndFieldTag;
  }

  /**
   * Sets the end field tag for this module step format.
   *
   * @param pEndFieldTag the end field tag to be set
   */
  public void setEndFieldTag(String pEndFieldTag)
  {
    mEndFieldTag = pEndFieldTag;
  }

  /**
   * Retrieves the name of this module step format.
   *
   * @return the module step format name
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Sets the name of this module step format.
   *
   * @param pName the name to be set
   */
  public void setName(String pName)
  {
    mName = pName;
  }

  /**
   * Retrieves the start field tag associated with this module step format.
   *
   * @return the start field tag
   */
  public String getStartFieldTag()
  {
    return mStartFieldTag;
  }

  /**
   * Sets the start field tag for this module step format.
   *
   * @param pStartFieldTag the start field tag to be set
   */
  public void setStartFieldTag(String pStartFieldTag)
  {
    mStartFieldTag = pStartFieldTag;
  }

  /**
   * Retrieves the type of the module step format.
   *
   * @return the step format type as an instance of {@link StepFormatTypeEnum}
   */
  public StepFormatTypeEnum getType()
  {
    return mType;
  }

  /**
   * Sets the type of the module step format.
   *
   * @param pType the step format type as an instance of {@link StepFormatTypeEnum}
   */
  public void setType(StepFormatTypeEnum pType)
  {
    mType = pType;
  }

  /**
   * Provides a string representation of the module step format.
   *
   * @return a formatted string containing the format name, type, and end field tag
   */
  @Override
  public String toString()
  {
    // Start field tag is not included; null values print as "null" through String.format.
    return String.format("[Name: %s, Type: %s, End Tag: %s]", this.getName(), this.getType(),
        this.getEndFieldTag());
  }
}
