/*
 * Typed row for the group table that reads and writes each column by its attribute index in the
 * base row's value store. Index and name constants come from the FlxGroupTableDef enums, and each
 * getter casts the stored value to the column's Java type. After deserialization the row is
 * reattached to the shared table definition singleton.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxGroupDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

public class FlxGroupGenDBRow extends FlexCoreSecurityServicesDBRow<FlxGroupDataObject, FlxGroupDBRow>
{

	private static final long serialVersionUID = 1L;

	/**
	 * Each constant is read from the enum's attributeIndex or name when the class loads, so these
	 * values always follow the enum.
	 */
	public static final int GROUPID_INDEX = FlxGroupTableDef.AttributesEnum.GroupId.attributeIndex();
	public static final String GROUPID_NAME = FlxGroupTableDef.AttributesEnum.GroupId.name();

	public static final int APPLICATIONOWNER_INDEX = FlxGroupTableDef.AttributesEnum.ApplicationOwner.attributeIndex();
	public static final String APPLICATIONOWNER_NAME = FlxGroupTableDef.AttributesEnum.ApplicationOwner.name();

	public static final int DESCRIPTION_INDEX = FlxGroupTableDef.AttributesEnum.Description.attributeIndex();
	public static final String DESCRIPTION_NAME = FlxGroupTableDef.AttributesEnum.Description.name();

	public static final int GROUPNAME_INDEX = FlxGroupTableDef.AttributesEnum.GroupName.attributeIndex();
	public static final String GROUPNAME_NAME = FlxGroupTableDef.AttributesEnum.GroupName.name();

	public static final int ISACTIVE_INDEX = FlxGroupTableDef.AttributesEnum.IsActive.attributeIndex();
	public static final String ISACTIVE_NAME = FlxGroupTableDef.AttributesEnum.IsActive.name();	
	
	public static final int CREATEDON_INDEX = FlxGroupTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = FlxGroupTableDef.AttributesEnum.CreatedOn.name();	
	
	public static final int CREATEDBY_INDEX = FlxGroupTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = FlxGroupTableDef.AttributesEnum.CreatedBy.name();
	
	public static final int UPDATEDON_INDEX = FlxGroupTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	public static final String UPDATEDON_NAME = FlxGroupTableDef.AttributesEnum.UpdatedOn.name();	
	
	public static final int UPDATEDBY_INDEX = FlxGroupTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	public static final String UPDATEDBY_NAME = FlxGroupTableDef.AttributesEnum.UpdatedBy.name();	
	
	public static final int VERSIONNUMBER_INDEX = FlxGroupTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public static final String VERSIONNUMBER_NAME = FlxGroupTableDef.AttributesEnum.VersionNumber.name();	

	/**
	 * Taken from the additional attributes enum rather than the column enum, and this class gives
	 * it no accessor. FlxGroupCriteria compares indexes against FlxGroupDBRow.ISADMINGROUP_INDEX
	 * to rewrite admin-group tests.
	 */
	public static final int ISADMINGROUP_INDEX = FlxGroupTableDef.AdditionalAttributesEnum.IsAdminGroup.attributeIndex();
	public static final String ISADMINGROUP_NAME = FlxGroupTableDef.AdditionalAttributesEnum.IsAdminGroup.name();


	
    /**
     * Binds the row to the shared group table definition. Use the other constructor to supply a
     * different definition.
     */
    protected FlxGroupGenDBRow()
    {
            super( FlxGroupTableDef.singleton() );
    }

    protected FlxGroupGenDBRow( FlexDBTable<FlxGroupDBRow> pDef )
    {
            super( pDef );
    }

    /**
     * Returns the same singleton that the no-argument constructor and readObject use.
     */
    public static FlxGroupTableDef getTableDef() 
    {
            return FlxGroupTableDef.singleton();
    }

    /**
     * Restores the serialized fields first and then sets the definition to the singleton, so a
     * deserialized row ends up tied to the same shared definition as a newly built row.
     */
    private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException
    {
            in.defaultReadObject();
            setDef( FlxGroupTableDef.singleton() );
    }

    /**
     * Casts to Long, so a value of another type stored at this index throws ClassCastException
     * here rather than when it was set.
     */
    public Long getGroupId()           
    {
            return (Long) getAttributeValue(GROUPID_INDEX);
    }

    public void setGroupId( Long pGroupId )           
    {
            setAttributeValue( GROUPID_INDEX, pGroupId );
    }

    public String getApplicationOwner()           
    {
            return (String) getAttributeValue(APPLICATIONOWNER_INDEX);
    }

    public void setApplicationOwner( String pApplicationOwner )           
    {
            setAttributeValue( APPLICATIONOWNER_INDEX, pApplicationOwner );
    }

    public String getDescription()           
    {
            return (String) getAttributeValue(DESCRIPTION_INDEX);
    }

    public void setDescription( String pDescription )           
    {
            setAttributeValue( DESCRIPTION_INDEX, pDescription );
    }

    public String getGroupName()           
    {
            return (String) getAttributeValue(GROUPNAME_INDEX);
    }

    public void setGroupName( String pGroupName )           
    {
            setAttributeValue( GROUPNAME_INDEX, pGroupName );
    }

    /**
     * Stored as a String, not a boolean. This class does not check which codes it holds.
     */
    public String getIsActive()           
    {
            return (String) getAttributeValue(ISACTIVE_INDEX);
    }

    public void setIsActive( String pIsActive )           
    {
            setAttributeValue( ISACTIVE_INDEX, pIsActive );
    }    
    
    /**
     * Audit columns use java.sql.Timestamp, and the setters store the value exactly as passed.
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
     * VersionNumber is an Integer while the ids are Long. The setter's parameter type keeps the
     * stored value in line with this cast.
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
