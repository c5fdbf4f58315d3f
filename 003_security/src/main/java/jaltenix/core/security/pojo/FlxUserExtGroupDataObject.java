/*
 * Holds one link row between a user id and a group id, as plain getters and setters with no checks
 * on either id. The local realm reads these rows through a user's external group list and turns
 * each group id into a role name alongside the local groups. Only the version number is nullable
 * for GraphQL, and the four audit fields are read-only in OpenAPI.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;

/**
 * Row linking one user to one group that an external realm (LDAP or SSO) assigned, by their ids.
 */
public class FlxUserExtGroupDataObject extends FlexDataObject
{
    private static final long serialVersionUID = -7402263150358806271L;
    private Long                 mUserId;
    /**
     * Only the id is stored; the local realm looks the name up in its group cache and drops a
     * group whose name comes back null.
     */
    private Long                 mGroupId;
    private Timestamp            mCreatedOn;
    private String               mCreatedBy;
    private Timestamp            mUpdatedOn;
    private String               mUpdatedBy;
    private Integer              mVersionNumber;

    public FlxUserExtGroupDataObject()
    {
        super();
    }

    public Long getUserId()
    {
        return mUserId;
    }

    public void setUserId(Long pUserId)
    {
        mUserId = pUserId;
    }

    public Long getGroupId()
    {
        return mGroupId;
    }

    public void setGroupId(Long pGroupId)
    {
        mGroupId = pGroupId;
    }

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


}
