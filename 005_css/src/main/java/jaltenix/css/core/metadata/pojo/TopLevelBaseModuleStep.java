/*
 * A BaseModuleStep subtype that adds a base module code, a page orientation string and a flag that
 * disallows compare.
 */
package jaltenix.css.core.metadata.pojo;

public class TopLevelBaseModuleStep extends BaseModuleStep
{

	private static final long serialVersionUID = 2735012858973299420L;

	private String mBaseModuleCode;

	/**
	 * Free text with no check against a fixed set of orientations.
	 */
	private String mPageOrientation;

	/**
	 * Defaults to false, so compare stays allowed unless it is set.
	 */
	private boolean mDisallowCompare;

	public String getBaseModuleCode()
	{
		return mBaseModuleCode;
	}

	public void setBaseModuleCode(String pBaseModuleCode)
	{
		mBaseModuleCode = pBaseModuleCode;
	}

	public boolean isDisallowCompare()
	{
		return mDisallowCompare;
	}

	public void setDisallowCompare(boolean pDisallowCompare)
	{
		mDisallowCompare = pDisallowCompare;
	}

	public String getPageOrientation()
	{
		return mPageOrientation;
	}

	public void setPageOrientation(String pPageOrientation)
	{
		mPageOrientation = pPageOrientation;
	}
}
