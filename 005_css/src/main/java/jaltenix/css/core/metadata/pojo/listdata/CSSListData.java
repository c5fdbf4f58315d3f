/*
 * List data that comes either from static items or from SQL definitions. mSourceType chooses which
 * source applies, and its CSSListDataSourceType constant supplies the validator that checks that
 * source. A select-object flag travels with the data.
 */
package jaltenix.css.core.metadata.pojo.listdata;

import jaltenix.css.core.metadata.pojo.CSSListDataSql;
import jaltenix.css.core.metadata.pojo.CSSListItem;

import java.io.Serializable;
import java.util.List;

public class CSSListData implements Serializable
{

	private static final long serialVersionUID = -5203142201601963858L;

	private List<CSSListItem> mStaticValues;

	/**
	 * Decides which list must be filled: the Static validator checks only staticValues and the Sql
	 * validator checks only lovSqls, leaving the other list unchecked.
	 */
	private CSSListDataSourceType mSourceType;

	private List<CSSListDataSql> mLovSqls;
	
	/**
	 * Defaults to false.
	 */
	private boolean mSelectObject;

	public List<CSSListItem> getStaticValues()
	{
		return mStaticValues;
	}

	public void setStaticValues(List<CSSListItem> pStaticValues)
	{
		mStaticValues = pStaticValues;
	}

	public CSSListDataSourceType getSourceType()
	{
		return mSourceType;
	}

	public void setSourceType(CSSListDataSourceType pSourceType)
	{
		mSourceType = pSourceType;
	}

	public List<CSSListDataSql> getLovSqls()
	{
		return mLovSqls;
	}

	public void setLovSqls(List<CSSListDataSql> pLovSqls)
	{
		mLovSqls = pLovSqls;
	}

	public boolean isSelectObject()
	{
		return mSelectObject;
	}

	public void setSelectObject(boolean pSelectObject)
	{
		mSelectObject = pSelectObject;
	}
}
