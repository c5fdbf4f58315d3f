/*
 * Describes one link between a child step and its parent: a name, the parent field code, and the
 * SQL fields on each side with the operator that joins them. The operator defaults to equality.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

public class SubBaseModuleStepParameter implements Serializable
{

	private String mName;

	private String mParentFieldCode;

	private String mThisSqlField;

	private String mParentSqlField;

	private String mJoinOperator;

	/**
	 * getJoinOperator returns "=" unless setJoinOperator is called later, including with null.
	 */
	public SubBaseModuleStepParameter()
	{
		this.setJoinOperator("=");
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String pName)
	{
		mName = pName;
	}

	public String getParentFieldCode()
	{
		return mParentFieldCode;
	}

	public void setParentFieldCode(String pParentFieldCode)
	{
		mParentFieldCode = pParentFieldCode;
	}

	public String getParentSqlField()
	{
		return mParentSqlField;
	}

	public void setParentSqlField(String pParentSqlField)
	{
		mParentSqlField = pParentSqlField;
	}

	public String getThisSqlField()
	{
		return mThisSqlField;
	}

	public void setThisSqlField(String pThisSqlField)
	{
		mThisSqlField = pThisSqlField;
	}

	/**
	 * Builds the key from the index alone and uses none of this object's fields. For example, 0
	 * gives CSS_JOIN_KEY_0, 12 gives CSS_JOIN_KEY_12 and -1 gives CSS_JOIN_KEY_-1.
	 */
	public String getChildJoinKey(int pIndex)
	{
		return String.format("CSS_JOIN_KEY_%s", pIndex);
	}

	public String getJoinOperator()
	{
		return mJoinOperator;
	}

	public void setJoinOperator(String pJoinOperator)
	{
		mJoinOperator = pJoinOperator;
	}

}
