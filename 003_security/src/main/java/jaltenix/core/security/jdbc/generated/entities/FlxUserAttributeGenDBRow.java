package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxUserAttributeDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxUserAttributeDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * FlxUserAttributeDBRow represents a row in FLX_USER_ATTRIBUTE table
 */
public class FlxUserAttributeGenDBRow
	extends FlexCoreSecurityServicesDBRow<FlxUserAttributeDataObject, FlxUserAttributeDBRow>
{


	private static final long serialVersionUID = 1L;






	/** index of attribute in record FD_USER_ATTRIBUTE_ID */
	public static final int FDUSERATTRIBUTEID_INDEX
		= FlxUserAttributeTableDef.AttributesEnum.FdUserAttributeId.attributeIndex();
	/** name of attribute FD_USER_ATTRIBUTE_ID */
	public static final String FDUSERATTRIBUTEID_NAME
		= FlxUserAttributeTableDef.AttributesEnum.FdUserAttributeId.name();

	/** index of attribute in record ATTRIBUTE_VALUE */
	public static final int ATTRIBUTEVALUE_INDEX
		= FlxUserAttributeTableDef.AttributesEnum.AttributeValue.attributeIndex();
	/** name of attribute ATTRIBUTE_VALUE */
	public static final String ATTRIBUTEVALUE_NAME
		= FlxUserAttributeTableDef.AttributesEnum.AttributeValue.name();

	/** index of attribute in record FD_USER_ATTR_DEF_ID */
	public static final int FDUSERATTRDEFID_INDEX
		= FlxUserAttributeTableDef.AttributesEnum.FdUserAttrDefId.attributeIndex();
	/** name of attribute FD_USER_ATTR_DEF_ID */
	public static final String FDUSERATTRDEFID_NAME
		= FlxUserAttributeTableDef.AttributesEnum.FdUserAttrDefId.name();

	/** index of attribute in record USER_ID */
	public static final int USERID_INDEX
		= FlxUserAttributeTableDef.AttributesEnum.UserId.attributeIndex();
	/** name of attribute USER_ID */
	public static final String USERID_NAME
		= FlxUserAttributeTableDef.AttributesEnum.UserId.name();

	/** index of attribute in record CREATED_ON */
	public static final int CREATEDON_INDEX
		= FlxUserAttributeTableDef.AttributesEnum.CreatedOn.attributeIndex();
	/** name of attribute CREATED_ON */
	public static final String CREATEDON_NAME
		= FlxUserAttributeTableDef.AttributesEnum.CreatedOn.name();

	/** index of attribute in record CREATED_BY */
	public static final int CREATEDBY_INDEX
		= FlxUserAttributeTableDef.AttributesEnum.CreatedBy.attributeIndex();
	/** name of attribute CREATED_BY */
	public static final String CREATEDBY_NAME
		= FlxUserAttributeTableDef.AttributesEnum.CreatedBy.name();

	/** index of attribute in record UPDATED_ON */
	public static final int UPDATEDON_INDEX
		= FlxUserAttributeTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	/** name of attribute UPDATED_ON */
	public static final String UPDATEDON_NAME
		= FlxUserAttributeTableDef.AttributesEnum.UpdatedOn.name();

	/** index of attribute in record UPDATED_BY */
	public static final int UPDATEDBY_INDEX
		= FlxUserAttributeTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	/** name of attribute UPDATED_BY */
	public static final String UPDATEDBY_NAME
		= FlxUserAttributeTableDef.AttributesEnum.UpdatedBy.name();

	/** index of attribute in record VERSION_NUMBER */
	public static final int VERSIONNUMBER_INDEX
		= FlxUserAttributeTableDef.AttributesEnum.VersionNumber.attributeIndex();
	/** name of attribute VERSION_NUMBER */
	public static final String VERSIONNUMBER_NAME
		= FlxUserAttributeTableDef.AttributesEnum.VersionNumber.name();

	/**
	 * Creates a new row bound to the FLX_USER_ATTRIBUTE table definition
	 */
	protected FlxUserAttributeGenDBRow()
	{
		// Binds the row to the shared table definition, so every row built this way shares one
		// column layout rather than owning its own.
		super(FlxUserAttributeTableDef.singleton());
	}

	/**
	 * Creates a new instance of FlxUserAttributeDBRow
	 */
	protected FlxUserAttributeGenDBRow(FlexDBTable<FlxUserAttributeDBRow> pDef)
	{
		// Lets a subclass or caller supply the table definition; it must list the same attributes
		// in the same order, since the index constants below assume that order.
		super(pDef);
	}

	/**
	 * Gives static access to the same singleton the no-argument constructor uses, without needing
	 * a row instance.
	 */
	public static FlxUserAttributeTableDef getTableDef()
	{
		return FlxUserAttributeTableDef.singleton();
	}

	/*-
	 *********************************************************
	 * Some boilerplate
	 *********************************************************
	 */
	private void readObject(ObjectInputStream in)
		throws java.io.IOException, ClassNotFoundException
	{
		// The definition is restored from the singleton after the default fields are read, so a
		// deserialized row points at the live table definition and not a separate copy.
		in.defaultReadObject();
		// Without this call a deserialized row would have no table definition and attribute
		// lookups by index could not be resolved.
		setDef(FlxUserAttributeTableDef.singleton());
	}



	/**
	 * The cast relies on the column for this index being built as a Long column; changing the
	 * column type in the table definition breaks this cast at run time.
	 */
	public Long getFdUserAttributeId()
	{
		return (Long)getAttributeValue(FDUSERATTRIBUTEID_INDEX);
	}

	public void setFdUserAttributeId(Long pFdUserAttributeId)
	{
		setAttributeValue(FDUSERATTRIBUTEID_INDEX, pFdUserAttributeId);
	}

	/**
	 * This getter takes no arguments, while the inherited getAttributeValue(int) looks a value up
	 * by index; the two are overloads, not the same method.
	 */
	public String getAttributeValue()
	{
		return (String)getAttributeValue(ATTRIBUTEVALUE_INDEX);
	}

	/**
	 * Calls the inherited two-argument setAttributeValue; this one-argument overload only stores
	 * the ATTRIBUTE_VALUE column.
	 */
	public void setAttributeValue(String pAttributeValue)
	{
		setAttributeValue(ATTRIBUTEVALUE_INDEX, pAttributeValue);
	}

	public Long getFdUserAttrDefId()
	{
		return (Long)getAttributeValue(FDUSERATTRDEFID_INDEX);
	}

	public void setFdUserAttrDefId(Long pFdUserAttrDefId)
	{
		setAttributeValue(FDUSERATTRDEFID_INDEX, pFdUserAttrDefId);
	}

	public Long getUserId()
	{
		return (Long)getAttributeValue(USERID_INDEX);
	}

	public void setUserId(Long pUserId)
	{
		setAttributeValue(USERID_INDEX, pUserId);
	}

	/**
	 * Returns null if the timestamp was never set or the column was read as null.
	 */
	public Timestamp getCreatedOn()
	{
		return (Timestamp)getAttributeValue(CREATEDON_INDEX);
	}

	public void setCreatedOn(Timestamp pCreatedOn)
	{
		setAttributeValue(CREATEDON_INDEX, pCreatedOn);
	}

	public String getCreatedBy()
	{
		return (String)getAttributeValue(CREATEDBY_INDEX);
	}

	public void setCreatedBy(String pCreatedBy)
	{
		setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
	}

	public Timestamp getUpdatedOn()
	{
		return (Timestamp)getAttributeValue(UPDATEDON_INDEX);
	}

	public void setUpdatedOn(Timestamp pUpdatedOn)
	{
		setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
	}

	public String getUpdatedBy()
	{
		return (String)getAttributeValue(UPDATEDBY_INDEX);
	}

	public void setUpdatedBy(String pUpdatedBy)
	{
		setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
	}

	/**
	 * Typed as Integer to match the FlexIntegerDBColumn declared for VERSION_NUMBER; a Long stored
	 * here would fail the cast.
	 */
	public Integer getVersionNumber()
	{
		return (Integer)getAttributeValue(VERSIONNUMBER_INDEX);
	}

	public void setVersionNumber(Integer pVersionNumber)
	{
		setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
	}

}
