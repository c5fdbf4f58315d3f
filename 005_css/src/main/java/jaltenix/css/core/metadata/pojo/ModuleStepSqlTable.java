/*
 * One table in a step's query, with a code, an alias, a primary flag and its derived tables.
 * ModuleStepSql holds a list of these, and each holds a list of ModuleStepSqlDerivedTable, forming
 * a three-level tree.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.List;

public class ModuleStepSqlTable implements Serializable
{

	private String mCode;

	private String mAlias;

	/**
	 * Defaults to false; nothing here limits how many tables in one list are marked primary.
	 */
	private boolean mPrimary;

	private List<ModuleStepSqlDerivedTable> mDerivedTables;

	public String getAlias()
	{
		return mAlias;
	}

	public void setAlias(String pAlias)
	{
		mAlias = pAlias;
	}

	public String getCode()
	{
		return mCode;
	}

	public void setCode(String pCode)
	{
		mCode = pCode;
	}

	public List<ModuleStepSqlDerivedTable> getDerivedTables()
	{
		return mDerivedTables;
	}

	public void setDerivedTables(List<ModuleStepSqlDerivedTable> pDerivedTables)
	{
		mDerivedTables = pDerivedTables;
	}

	public boolean isPrimary()
	{
		return mPrimary;
	}

	public void setPrimary(boolean pPrimary)
	{
		mPrimary = pPrimary;
	}

}
