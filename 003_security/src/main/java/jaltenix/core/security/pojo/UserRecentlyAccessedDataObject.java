/*
 * Records that a user accessed an object: the user id, access time, object type and id, optional
 * parent id and owning application. Identity is the user plus the object type and id, so records
 * that differ only in access time, parent or application compare equal.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphInputFieldMeta;
import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.Timestamp;
import java.util.Objects;

public class UserRecentlyAccessedDataObject
    extends FlexDataObject
{
    private static final long serialVersionUID = 5118610298199049391L;
    
    private Long mUserId;
    private Timestamp mAccessedOn;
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
    
    public Timestamp getAccessedOn()
    {
        return mAccessedOn;
    }
          
    public void setAccessedOn(Timestamp pAccessedOn)
    {
        mAccessedOn = pAccessedOn;
    }
    
    /**
     * For example, two records for user 7 and object 42 of the same type, accessed at different
     * times, are equal, so a set keeps only one of them. A null argument fails the instanceof test
     * and returns false.
     */
    @Override
    public boolean equals(Object pObject)
    {
        if(pObject instanceof UserRecentlyAccessedDataObject)
        {
            UserRecentlyAccessedDataObject other = (UserRecentlyAccessedDataObject)pObject;
            return (FlexCommonUtils.areEqual(mObjectId, other.mObjectId) && FlexCommonUtils.areEqual(mObjectType, other.mObjectType) && FlexCommonUtils.areEqual(mUserId, other.mUserId));
        }
        return false;
    }
    
    @Override
    public int hashCode()
    {
        // Hashes the same three fields that equals compares, so equal records land in the same
        // bucket.
        return Objects.hash(mObjectId, mObjectType, mUserId);
    }
    
    public Long getObjectId()
    {
        return mObjectId;
    }

    /**
     * Object id and type are part of identity and are required on input.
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
     * The nullable metadata sits on the setter, and parent id plays no part in equality.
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
