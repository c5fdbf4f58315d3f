package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Represents a heading for a module step.
 * A module step heading encapsulates information about the text, styles ( bold or underline )
 * and whether it is repeated.
 */
public class ModuleStepHeading implements Serializable
{
  /**
   * A heading's text plus style flags; all flags default to false.
   */
  private String mText;
  private boolean mBold;
  private boolean mRepeated;
  /**
   * Bold, underline and repeated are independent flags; any combination is allowed.
   */
  private boolean mUnderline;

  /**
   * Checks whether the text is bold.
   *
   * @return true if the text is bold, otherwise false
   */
  public boolean isBold()
  {
    return mBold;
  }
  
  /**
   * Sets the bold status of the heading.
   *
   * @param pBold true to make the text bold, false otherwise
   */
  public void setBold(boolean pBold)
  {
    mBold = pBold;
  }

  /**
   * Checks whether the heading is repeated.
   *
   * @return true if the heading is repeated, otherwise false
   */
  public boolean isRepeated()
  {
    return mRepeated;
  }

  /**
   * Sets the repeated status of the heading.
   *
   * @param pRepeated true to mark the heading as repeated, false otherwise
   */
  public void setRepeated(boolean pRepeated)
  {
    mRepeated = pRepeated;
  }

  /**
   * Retrieves the text associated with the heading.
   *
   * @return the text of the heading
   */
  public String getText()
  {
    return mText;
  }

  /**
   * Sets the text for the heading.
   *
   * @param pText the text to be assigned
   */
  public void setText(String pText)
  {
    mText = pText;
  }

  /**
   * Checks whether the text is underlined.
   *
   * @return true if the text is underlined, otherwise false
   */
  public boolean isUnderline()
  {
    return mUnderline;
  }

  /**
   * Sets the underline status of the text.
   *
   * @param pUnderline true to underline the text, false otherwise
   */
  public void setUnderline(boolean pUnderline)
  {
    mUnderline = pUnderline;
  }
}
