/*
 * Lists the conditions a field filter can use, each with the label shown for it and whether case
 * insensitive matching applies to it. Only the text comparisons support casing; Between, Empty and
 * IsNotEmpty do not.
 */
package jaltenix.css.core.process.input.enums;

/**
 * Conditions of a field filter. Text conditions support case insensitive matching.
 */
public enum CSSConditionType
{
  Equals("Equals", true),
  NotEquals("Does Not Equal", true),
  Between("Between", false),
  StartsWith("Starts With", true),
  DoesNotStartWith("Does Not Start With", true),
  Includes("Includes", true),
  DoesNotInclude("Does Not Include", true),
  EndsWith("Ends With", true),
  DoesNotEndWith("Does Not End With", true),
  Empty("Is Empty", false),
  IsNotEmpty("Is Not Empty", false);

  private final String mDisplayName;
  private final boolean mSupportsCasing;

  CSSConditionType(String pDisplayName, boolean pSupportsCasing)
  {
    mDisplayName = pDisplayName;
    mSupportsCasing = pSupportsCasing;
  }

  public String getDisplayName()
  {
    return mDisplayName;
  }

  public boolean isSupportsCasing()
  {
    return mSupportsCasing;
  }
}
