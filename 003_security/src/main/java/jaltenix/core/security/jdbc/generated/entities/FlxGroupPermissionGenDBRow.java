/*
 * Typed row for the table linking groups to permissions, holding a group id, a permission id and
 * audit columns. Each column is read and written by its attribute index in the base row's value
 * store. Constants come from FlxGroupPermissionTableDef's attribute enum, and deserialization
 * reattaches the row to that table's shared definition.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxGroupPermissionDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxGroupPermissionDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

public class FlxGroupPermissionGenDBRow extends FlexCoreSecurityServicesDBRow<FlxGroupPermissionDataObject, FlxGroupPermissionDBRow>
{

	private static final long serialVersionUID = 1L;

	/**
	 * Indexes and names are read from the enum when the class loads, so they always follow its
	 * attributeIndex values.
	 */
	public static final int GROUPID_INDEX = FlxGroupPermissionTableDef.AttributesEnum.GroupId.attributeIndex();
	public static final String GROUPID_NAME = FlxGroupPermissionTableDef.AttributesEnum.GroupId.name();

	public static final int PERMISSIONID_INDEX = FlxGroupPermissionTableDef.AttributesEnum.PermissionId.attributeIndex();
	public static final String PERMISSIONID_NAME = FlxGroupPermissionTableDef.AttributesEnum.PermissionId.name();

	public static final int CREATEDON_INDEX = FlxGroupPermissionTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = FlxGroupPermissionTableDef.AttributesEnum.CreatedOn.name();	
	
	public static final int CREATEDBY_INDEX = FlxGroupPermissionTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = FlxGroupPermissionTableDef.AttributesEnum.CreatedBy.name();
	
	public static final int UPDATEDON_INDEX = FlxGroupPermissionTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	public static final String UPDATEDON_NAME = FlxGroupPermissionTableDef.AttributesEnum.UpdatedOn.name();	
	
	public static final int UPDATEDBY_INDEX = FlxGroupPermissionTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	public static final String UPDATEDBY_NAME = FlxGroupPermissionTableDef.AttributesEnum.UpdatedBy.name();	
	
	/**
	 * Only the column enum is used here. Unlike the group row, this row declares no additional
	 * attribute.
	 */
	public static final int VERSIONNUMBER_INDEX = FlxGroupPermissionTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public static final String VERSIONNUMBER_NAME = FlxGroupPermissionTableDef.AttributesEnum.VersionNumber.name();	



	
    /**
     * Binds the row to the shared link table definition singleton.
     */
    protected FlxGroupPermissionGenDBRow()
    {
            super( FlxGroupPermissionTableDef.singleton() );
    }

    protected FlxGroupPermissionGenDBRow( FlexDBTable<FlxGroupPermissionDBRow> pDef )
    {
            super( pDef );
    }

    public static FlxGroupPermissionTableDef getTableDef() 
    {
            return FlxGroupPermissionTableDef.singleton();
    }

    /**
     * Fields are restored before the definition is set, so the row ends up tied to the shared
     * singleton instead of carrying its own copy.
     */
    private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException
    {
            in.defaultReadObject();
            setDef( FlxGroupPermissionTableDef.singleton() );
    }

    /**
     * Casts to Long, so a value of another type at this index throws ClassCastException on read.
     */
    public Long getGroupId()           
    {
            return (Long) getAttributeValue(GROUPID_INDEX);
    }

    public void setGroupId( Long pGroupId )           
    {
            setAttributeValue( GROUPID_INDEX, pGroupId );
    }

    /**
     * getStaticWhereClause filters this table on PERMISSION_ID through the owner of the referenced
     * permission, so rows whose permission belongs to another owner are not returned.
     */
    public Long getPermissionId()           
    {
            return (Long) getAttributeValue(PERMISSIONID_INDEX);
    }

    public void setPermissionId( Long pPermissionId )           
    {
            setAttributeValue( PERMISSIONID_INDEX, pPermissionId );
    }

    /**
     * Audit timestamps use java.sql.Timestamp and are stored exactly as passed.
     */
    public Timestamp getCreatedOn()
    {
            return (Timestamp) getAttributeValue(CREATEDON_INDEX);
    }
    
    public void setCreatedOn( Timestamp pCreatedOn )
    {
        setAttributeValue( CREATEDON_INDEX, pCreatedOn );
    }

    public String getCreatedBy()
    {
            return (String) getAttributeValue(CREATEDBY_INDEX);
    }
    
    public void setCreatedBy( String pCreatedBy )
    {
        setAttributeValue( CREATEDBY_INDEX, pCreatedBy );
    }

    public Timestamp getUpdatedOn()
    {
            return (Timestamp) getAttributeValue(UPDATEDON_INDEX);
    }
    
    public void setUpdatedOn( Timestamp pUpdatedOn )
    {
        setAttributeValue( UPDATEDON_INDEX, pUpdatedOn );
    }

    public String getUpdatedBy()
    {
            return (String) getAttributeValue(UPDATEDBY_INDEX);
    }
    
    public void setUpdatedBy( String pUpdatedBy )
    {
        setAttributeValue( UPDATEDBY_INDEX, pUpdatedBy );
    }    

    /**
     * Declared as Integer, unlike the Long ids. The setter's parameter type keeps the stored value
     * in line with this cast.
     */
    public Integer getVersionNumber()
    {
            return (Integer) getAttributeValue(VERSIONNUMBER_INDEX);
    }
    
    public void setVersionNumber( Integer pVersionNumber )
    {
        setAttributeValue( VERSIONNUMBER_INDEX, pVersionNumber );
    }
    
}
