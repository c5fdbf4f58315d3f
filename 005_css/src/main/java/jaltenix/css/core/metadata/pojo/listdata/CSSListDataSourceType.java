/*
 * Maps each list-data source kind to a display name and a validator.
 */
package jaltenix.css.core.metadata.pojo.listdata;

public enum CSSListDataSourceType
{
	/**
	 * Each constant creates its validator once during enum initialization and reuses it for every
	 * lookup. Both validators shown keep no state.
	 */
	Static("Static",new StaticListDataValidator()),
	Sql("Sql",new SqlListDataValidator());

	private final String mDisplayName;
	
	private final IListDataValidator mValidator;

	private CSSListDataSourceType(String pDisplayName,IListDataValidator pValidator)
	{
		mDisplayName = pDisplayName;
		mValidator = pValidator;
	}

	public String getDisplayName()
	{
		return this.mDisplayName;
	}

	public IListDataValidator getValidator()
	{
		return mValidator;
	}
}
