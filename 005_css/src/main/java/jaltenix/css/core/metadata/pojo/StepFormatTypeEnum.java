/*
 * Step format kinds T and D, each carrying a display name that getDisplayName returns.
 */
package jaltenix.css.core.metadata.pojo;

public enum StepFormatTypeEnum
{
	T("Title"), D("Field");

	private final String mDisplayName;

	private StepFormatTypeEnum(String pDisplayName)
	{
		this.mDisplayName = pDisplayName;
	}

	public String getDisplayName()
	{
		return this.mDisplayName;
	}
}
