package jaltenix.core.dataaccess.graphql.schema.enums;

/**
 * A list of all the available values for Where input objects
 */
public enum WhereTypeEnum
{
  eq("Equals", true),   // Equals
  ne("Not Equal", true),   // Not Equal
  eqi("Equals (case insensitive)", true), // Equals Case Insensitive
  start("Starts With", true),   // Starts With
  end("Ends With", true),   // Ends With
  gt("Greater Than", true),   // Greater Than
  lt("Less Than", true),   // Less Than
  inc("Includes", true),   // Includes
  inci("Includes (case insensitive)", true),  // Includes Case Insensitive
  ninc("Doesn't Include", true),  // Doesn't Include
  btwn("Between", true),   // Between
  rel("Relative", true),   // Relative
  empty("Empty", false),   // Empty
  nempty("Not Empty", false);  // Not Empty

  private final String  mDisplayName;
  /**
   * False only for empty and nempty, the two comparators that test presence and so take no
   * comparison value.
   */
  private final boolean mNeedsValue;

  WhereTypeEnum(String pDisplayName, boolean pNeedsValue)
  {
    mDisplayName = pDisplayName;
    mNeedsValue = pNeedsValue;
  }
  public String getDisplayName()
  {
    return mDisplayName;
  }
  public boolean isNeedsValue()
  {
    return mNeedsValue;
  }
}
