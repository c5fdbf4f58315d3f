package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxUserExtGroupDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxUserExtGroupDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * FlxUserExtGroupDBRow represents a row in FLX_USER_EXT_GROUP table
 */
public class FlxUserExtGroupGenDBRow
	extends FlexCoreSecurityServicesDBRow<FlxUserExtGroupDataObject, FlxUserExtGroupDBRow>
{


	private static final long serialVersionUID = 1L;






	/** index of attribute in record USER_ID */
	public static final int USERID_INDEX
		= FlxUserExtGroupTableDef.AttributesEnum.UserId.attributeIndex();
	/** name of attribute USER_ID */
	public static final String USERID_NAME
		= FlxUserExtGroupTableDef.AttributesEnum.UserId.name();

	/** index of attribute in record GROUP_ID */
	public static final int GROUPID_INDEX
		= FlxUserExtGroupTableDef.AttributesEnum.GroupId.attributeIndex();
	/** name of attribute GROUP_ID */
	public static final String GROUPID_NAME
		= FlxUserExtGroupTableDef.AttributesEnum.GroupId.name();

	/** index of attribute in record CREATED_ON */
	public static final int CREATEDON_INDEX
		= FlxUserExtGroupTableDef.AttributesEnum.CreatedOn.attributeIndex();
	/** name of attribute CREATED_ON */
	public static final String CREATEDON_NAME
		= FlxUserExtGroupTableDef.AttributesEnum.CreatedOn.name();

	/** index of attribute in record CREATED_BY */
	public static final int CREATEDBY_INDEX
		= FlxUserExtGroupTableDef.AttributesEnum.CreatedBy.attributeIndex();
	/** name of attribute CREATED_BY */
	public static final String CREATEDBY_NAME
		= FlxUserExtGroupTableDef.AttributesEnum.CreatedBy.name();

	/** index of attribute in record UPDATED_ON */
	public static final int UPDATEDON_INDEX
		= FlxUserExtGroupTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	/** name of attribute UPDATED_ON */
	public static final String UPDATEDON_NAME
		= FlxUserExtGroupTableDef.AttributesEnum.UpdatedOn.name();

	/** index of attribute in record UPDATED_BY */
	public static final int UPDATEDBY_INDEX
		= FlxUserExtGroupTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	/** name of attribute UPDATED_BY */
	public static final String UPDATEDBY_NAME
		= FlxUserExtGroupTableDef.AttributesEnum.UpdatedBy.name();

	/** index of attribute in record VERSION_NUMBER */
	public static final int VERSIONNUMBER_INDEX
		= FlxUserExtGroupTableDef.AttributesEnum.VersionNumber.attributeIndex();
	/** name of attribute VERSION_NUMBER */
	public static final String VERSIONNUMBER_NAME
		= FlxUserExtGroupTableDef.AttributesEnum.VersionNumber.name();

	/**
	 * Creates a new row bound to the FLX_USER_EXT_GROUP table definition
	 */
	protected FlxUserExtGroupGenDBRow()
	{
		// Binds the row to the shared FLX_USER_EXT_GROUP definition so every row built this way
		// uses one column layout.
		super(FlxUserExtGroupTableDef.singleton());
	}

	/**
	 * Creates a new instance of FlxUserExtGroupDBRow
	 */
	protected FlxUserExtGroupGenDBRow(FlexDBTable<FlxUserExtGroupDBRow> pDef)
	{
		// A definition passed here must keep the attribute order that the index constants assume.
		super(pDef);
	}

	/**
	 * Static access to the same singleton used by the no-argument constructor.
	 */
	public static FlxUserExtGroupTableDef getTableDef()
	{
		return FlxUserExtGroupTableDef.singleton();
	}

	/*-
	 *********************************************************
	 * Some boilerplate
	 *********************************************************
	 */
	private void readObject(ObjectInputStream in)
		throws java.io.IOException, ClassNotFoundException
	{
		// The table definition is restored from the singleton after the default fields are read,
		// so a deserialized row points at the live definition.
		in.defaultReadObject();
		// Without this call a deserialized row has no definition and index-based access cannot be
		// resolved.
		setDef(FlxUserExtGroupTableDef.singleton());
	}



	/**
	 * The cast depends on USER_ID being built as a Long column in the table definition.
	 */
	public Long getUserId()
	{
		return (Long)getAttributeValue(USERID_INDEX);
	}

	public void setUserId(Long pUserId)
	{
		setAttributeValue(USERID_INDEX, pUserId);
	}

	/**
	 * GROUP_ID is also a Long column; together with USER_ID it carries the key flag in the table
	 * definition.
	 */
	public Long getGroupId()
	{
		return (Long)getAttributeValue(GROUPID_INDEX);
	}

	public void setGroupId(Long pGroupId)
	{
		setAttributeValue(GROUPID_INDEX, pGroupId);
	}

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
	 * Typed as Integer to match the FlexIntegerDBColumn declared for VERSION_NUMBER.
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
