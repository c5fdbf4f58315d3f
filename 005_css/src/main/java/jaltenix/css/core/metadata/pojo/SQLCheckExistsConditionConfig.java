/*
 * Serializable settings for an SQL existence check: an object name and type, a property name and a
 * schema. A code value travels with the object in memory but is left out when it is serialized.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

public class SQLCheckExistsConditionConfig implements Serializable
{

	private static final long serialVersionUID = -774875095777957484L;

	private String mObjectName;

	private String mObjectType;

	private String mPropertyName;

	private String mSchema;
	
	/**
	 * Marked transient, so Java serialization skips it and a deserialized copy has a null code
	 * until setCode is called again.
	 */
	private transient String code;

	public String getObjectName()
	{
		return mObjectName;
	}

	public void setObjectName(String pObjectName)
	{
		mObjectName = pObjectName;
	}

	public String getObjectType()
	{
		return mObjectType;
	}

	public void setObjectType(String pObjectType)
	{
		mObjectType = pObjectType;
	}

	public String getPropertyName()
	{
		return mPropertyName;
	}

	public void setPropertyName(String pPropertyName)
	{
		mPropertyName = pPropertyName;
	}

	public String getSchema()
	{
		return mSchema;
	}

	public void setSchema(String pSchema)
	{
		mSchema = pSchema;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String pCode)
	{
		code = pCode;
	}
}
