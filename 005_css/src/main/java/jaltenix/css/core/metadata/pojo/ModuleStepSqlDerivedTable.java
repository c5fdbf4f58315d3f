/*
 * Describes one derived table attached to a ModuleStepSqlTable: a schema, an object name, an extra
 * where text, and a check-exists condition. The condition can be held as raw text, as a
 * CheckExistsCondition object, or both.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

public class ModuleStepSqlDerivedTable implements Serializable
{

	/**
	 * The two condition fields have independent setters, so nothing here keeps the raw text and
	 * the object in step with each other.
	 */
	private String mCheckExistsCondition;
	private CheckExistsCondition mCheckExistsConditionObject;

	private String mSchema;

	private String mObjectName;

	private String mWhere;

	public String getObjectName()
	{
		return mObjectName;
	}

	public void setObjectName(String pObjectName)
	{
		mObjectName = pObjectName;
	}

	public String getSchema()
	{
		return mSchema;
	}

	public void setSchema(String pSchema)
	{
		mSchema = pSchema;
	}

	public String getWhere()
	{
		return mWhere;
	}

	public void setWhere(String pWhere)
	{
		mWhere = pWhere;
	}

	public CheckExistsCondition getCheckExistsConditionObject()
	{
		return mCheckExistsConditionObject;
	}

	public void setCheckExistsConditionObject(CheckExistsCondition pCheckExistsConditionObject)
	{
		mCheckExistsConditionObject = pCheckExistsConditionObject;
	}

	public String getCheckExistsCondition()
	{
		return mCheckExistsCondition;
	}

	public void setCheckExistsCondition(String pCheckExistsCondition)
	{
		mCheckExistsCondition = pCheckExistsCondition;
	}
}
