/*
 * Represents the link between a group id and a permission id, with audit fields and a version
 * number. The audit getters are marked read-only in the OpenAPI schema. toString prints the
 * identity hash, the two ids and the version, and leaves out the audit fields.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;

public class FlxGroupPermissionDataObject extends FlexDataObject
{
    private static final long serialVersionUID = -1772998413374251578L;

    /**
     * The pair of group id and permission id identifies the link. Neither is validated here, so
     * either may be null until set.
     */
    private Long mGroupId;
    private Long mPermissionId;
    private Timestamp   mCreatedOn;
    private String      mCreatedBy;
    private Timestamp   mUpdatedOn;
    private String      mUpdatedBy;
    /**
     * Nullable in the GraphQL schema through the getter annotation below.
     */
    private Integer     mVersionNumber;
    
    public FlxGroupPermissionDataObject()
    {
        super();
    }
    
    public Long getGroupId()
    {
        return mGroupId;
    }
    
    public void setGroupId(Long pGroupId)
    {
        mGroupId = pGroupId;
    }
    
    public Long getPermissionId()
    {
        return mPermissionId;
    }
    
    public void setPermissionId(Long pPermissionId)
    {
        mPermissionId = pPermissionId;
    }
    
    /**
     * Read-only in the API schema; the setter remains for server-side population.
     */
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public Timestamp getCreatedOn()
    {
        return mCreatedOn;
    }
    
    public void setCreatedOn(Timestamp pCreatedOn)
    {
        mCreatedOn = pCreatedOn;
    }
    
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public String getCreatedBy()
    {
        return mCreatedBy;
    }
    
    public void setCreatedBy(String pCreatedBy)
    {
        mCreatedBy = pCreatedBy;
    }
    
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public Timestamp getUpdatedOn()
    {
        return mUpdatedOn;
    }
    
    public void setUpdatedOn(Timestamp pUpdatedOn)
    {
        mUpdatedOn = pUpdatedOn;
    }
    
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public String getUpdatedBy()
    {
        return mUpdatedBy;
    }
    
    public void setUpdatedBy(String pUpdatedBy)
    {
        mUpdatedBy = pUpdatedBy;
    }
    
    @GraphQueryFieldMeta(nullable = true)
    public Integer getVersionNumber()
    {
        return mVersionNumber;
    }
    
    public void setVersionNumber(Integer pVersionNumber)
    {
        mVersionNumber = pVersionNumber;
    }
    
    /**
     * Produces e.g. "jaltenix.core.security.pojo.FlxGroupPermissionDataObject(12345) [GroupId=3,
     * PermissionId=7, VersionNumber=1]". It uses the fully qualified class name and includes no
     * audit fields.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(getClass().getName());
        
        sb.append("(");
        sb.append(System.identityHashCode(this));
        sb.append(") [");
        sb.append("GroupId=");
        sb.append(mGroupId);
        sb.append(", PermissionId=");
        sb.append(mPermissionId);
        sb.append(", VersionNumber=");
        sb.append(mVersionNumber);
        sb.append("]");
        
        return sb.toString();
    }
}
