/*
 * Serializable holder for one step's query text: an alias, free-text from, where, group and order
 * strings, string-typed audit values, and the list of ModuleStepSqlTable entries the query draws
 * on. It has no logic of its own. Every getter returns the stored reference and every setter
 * replaces it, so the object is filled in by whoever loads the metadata and read as-is afterwards.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.List;

public class ModuleStepSql implements Serializable
{

	/**
	 * Fixed serialization id; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 4443365259159595142L;

	private String mAlias;

	/**
	 * Dates are kept as plain strings, so no parsing or format check happens here.
	 */
	private String mCreationDate;

	private String mLastUpdateDate;

	private String mCreatedBy;

	private String mLastUpdatedBy;

	/**
	 * A String rather than a boolean, so any value, including null, is stored exactly as given.
	 */
	private String mInactive;

	private String mFrom;

	private String mWhere;

	private String mGroup;

	private String mOrder;

	/**
	 * No default list is created, so this is null until setStepSqlTables runs; readers must check
	 * before iterating.
	 */
	private List<ModuleStepSqlTable> mStepSqlTables;

	public String getCreatedBy()
	{
		return mCreatedBy;
	}

	public void setCreatedBy(String pCreatedBy)
	{
		mCreatedBy = pCreatedBy;
	}

	public String getCreationDate()
	{
		return mCreationDate;
	}

	public void setCreationDate(String pCreationDate)
	{
		mCreationDate = pCreationDate;
	}

	public String getFrom()
	{
		return mFrom;
	}

	public void setFrom(String pFrom)
	{
		mFrom = pFrom;
	}

	public String getInactive()
	{
		return mInactive;
	}

	public void setInactive(String pInactive)
	{
		mInactive = pInactive;
	}

	public String getLastUpdateDate()
	{
		return mLastUpdateDate;
	}

	public void setLastUpdateDate(String pLastUpdateDate)
	{
		mLastUpdateDate = pLastUpdateDate;
	}

	public String getLastUpdatedBy()
	{
		return mLastUpdatedBy;
	}

	public void setLastUpdatedBy(String pLastUpdatedBy)
	{
		mLastUpdatedBy = pLastUpdatedBy;
	}

	public String getOrder()
	{
		return mOrder;
	}

	public void setOrder(String pOrder)
	{
		mOrder = pOrder;
	}

	/**
	 * Returns the live list, not a copy; adding or removing entries through it changes this
	 * object.
	 */
	public List<ModuleStepSqlTable> getStepSqlTables()
	{
		return mStepSqlTables;
	}

	public void setStepSqlTables(List<ModuleStepSqlTable> pStepSqlTables)
	{
		mStepSqlTables = pStepSqlTables;
	}

	public String getWhere()
	{
		return mWhere;
	}

	public void setWhere(String pWhere)
	{
		mWhere = pWhere;
	}

	public String getAlias()
	{
		return mAlias;
	}

	public void setAlias(String pAlias)
	{
		mAlias = pAlias;
	}

	public String getGroup()
	{
		return mGroup;
	}

	public void setGroup(String pGroup)
	{
		mGroup = pGroup;
	}

}
