/*
 * Describes a user's favorite: the owning user id, the type and id of the favored object with an
 * optional parent id, the owning application, and audit fields for creation, update and version.
 * Only getters, setters and schema metadata are defined here; anything else is inherited from
 * FlexDataObject.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphInputFieldMeta;
import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;

public class UserFavoriteDataObject
    extends FlexDataObject
{
    private static final long serialVersionUID = -2652642383340312074L;

    private Long mUserId;
    private Timestamp mCreatedOn;
    private String mCreatedBy;
    private Timestamp mUpdatedOn;
    private String mUpdatedBy;
    private Integer mVersionNumber;
    private String mObjectType;
    private Long mObjectId;
    private Long mParentObjectId;
    private ApplicationOwnerEnum mApplicationOwner;

    public Long getUserId()
    {
        return mUserId;
    }

    public void setUserId(Long pUserId)
    {
        mUserId = pUserId;
    }

    /**
     * The audit getters are marked READ_ONLY in the OpenAPI schema, so API docs show them as
     * output only. Their setters stay public for the code that fills them.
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

    /**
     * Marked nullable for queries. Nothing here assigns a version, so it stays null until a caller
     * sets one.
     */
    @GraphQueryFieldMeta(nullable = true)
    public Integer getVersionNumber()
    {
        return mVersionNumber;
    }

    public void setVersionNumber(Integer pVersionNumber)
    {
        mVersionNumber = pVersionNumber;
    }

    public Long getObjectId()
    {
        return mObjectId;
    }

    /**
     * Object id and object type are the two setters marked required for GraphQL input.
     */
    @GraphInputFieldMeta(required = true)
    public void setObjectId(Long pObjectId)
    {
        mObjectId = pObjectId;
    }

    public String getObjectType()
    {
        return mObjectType;
    }

    @GraphInputFieldMeta(required = true)
    public void setObjectType(String pObjectType)
    {
        mObjectType = pObjectType;
    }

    public Long getParentObjectId()
    {
        return mParentObjectId;
    }

    /**
     * Parent id is optional. Its nullable query metadata sits on the setter, not on the getter as
     * it does for getVersionNumber.
     */
    @GraphQueryFieldMeta(nullable = true)
    public void setParentObjectId(Long pParentObjectId)
    {
        mParentObjectId = pParentObjectId;
    }

    public ApplicationOwnerEnum getApplicationOwner()
    {
        return mApplicationOwner;
    }

    public void setApplicationOwner(ApplicationOwnerEnum pApplicationOwner)
    {
        mApplicationOwner = pApplicationOwner;
    }
}
