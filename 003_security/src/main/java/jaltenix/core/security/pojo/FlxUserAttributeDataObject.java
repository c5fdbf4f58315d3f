/*
 * Holds one stored attribute value as a plain bean that links a user id to an attribute definition
 * id. Both ids are raw Long values rather than object references, so resolving either side is left
 * to callers. Only the value and the version number are marked nullable for GraphQL, and the four
 * audit fields are read-only in OpenAPI.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;

/**
 * Value of one user attribute for one user (FF.FLX_USER_ATTRIBUTE).
 */
public class FlxUserAttributeDataObject extends FlexDataObject
{
    private static final long serialVersionUID = 4486925617723470316L;
    private Long                 mFdUserAttributeId;
    /**
     * Stored as a String whatever datatype the matching definition records; no conversion and no
     * check against that definition's validations happens in this class.
     */
    private String               mAttributeValue;
    /**
     * Refers to a definition only by its id; nothing here checks that such a definition exists.
     */
    private Long                 mFdUserAttrDefId;
    private Long                 mUserId;
    private Timestamp            mCreatedOn;
    private String               mCreatedBy;
    private Timestamp            mUpdatedOn;
    private String               mUpdatedBy;
    private Integer              mVersionNumber;

    public FlxUserAttributeDataObject()
    {
        super();
    }

    public Long getFdUserAttributeId()
    {
        return mFdUserAttributeId;
    }

    public void setFdUserAttributeId(Long pFdUserAttributeId)
    {
        mFdUserAttributeId = pFdUserAttributeId;
    }

    @GraphQueryFieldMeta(nullable = true)
    public String getAttributeValue()
    {
        return mAttributeValue;
    }

    public void setAttributeValue(String pAttributeValue)
    {
        mAttributeValue = pAttributeValue;
    }

    public Long getFdUserAttrDefId()
    {
        return mFdUserAttrDefId;
    }

    public void setFdUserAttrDefId(Long pFdUserAttrDefId)
    {
        mFdUserAttrDefId = pFdUserAttrDefId;
    }

    public Long getUserId()
    {
        return mUserId;
    }

    public void setUserId(Long pUserId)
    {
        mUserId = pUserId;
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
