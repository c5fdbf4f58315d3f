/*
 * Holds one permission action on an object (object and action types, display names, description,
 * the ids of granted groups and audit fields) for a GraphQL and OpenAPI model. Group ids are
 * passed to the group cache for sorting when set. getGroups resolves them to group objects by
 * batching them through the request's "groupsById" DataLoader. getGroupIds never returns null, so
 * getGroups can pass its result straight to the loader.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.cache.GroupDetailsCache;
import jaltenix.core.security.pojo.FlxGroupDataObject;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import graphql.schema.DataFetchingEnvironment;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class PermissionActionDataObject extends FlexDataObject
{
    private static final long serialVersionUID = 1L;

    /**
     * Fields are protected, so a subclass that writes mGroupIds directly bypasses both the cache
     * sort in setGroupIds and the null guard in getGroupIds.
     */
    protected Long mPermissionId;
    protected String mObjectType;
    protected String mObjectDisplayName;
    protected String mActionType;
    protected String mActionDisplayName;
    protected String mActionDescription;
    protected List<Long> mGroupIds;
    protected Timestamp mUpdatedOn;
    protected String mUpdatedBy;
    protected Long mObjectId;

    public void setPermissionId(Long pPermissionId)
    {
        mPermissionId = pPermissionId;
    }

    @GraphQueryFieldMeta(nullable = true)
    public Long getPermissionId()
    {
        return mPermissionId;
    }

    public void setActionDescription(String pActionDescription)
    {
        mActionDescription = pActionDescription;
    }

    @GraphQueryFieldMeta(nullable = true)
    public String getActionDescription()
    {
        return mActionDescription;
    }

    public void setObjectType(String pObjectType)
    {
        mObjectType = pObjectType;
    }

    public String getObjectType()
    {
        return mObjectType;
    }

    public void setObjectDisplayName(String pObjectDisplayName)
    {
        mObjectDisplayName = pObjectDisplayName;
    }

    public String getObjectDisplayName()
    {
        return mObjectDisplayName;
    }

    public void setActionType(String pActionType)
    {
        mActionType = pActionType;
    }

    public String getActionType()
    {
        return mActionType;
    }

    public void setActionDisplayName(String pActionDisplayName)
    {
        mActionDisplayName = pActionDisplayName;
    }

    public String getActionDisplayName()
    {
        return mActionDisplayName;
    }

    /**
     * The list is kept by reference, not copied, so the caller's own list is the one handed to
     * GroupDetailsCache, and later changes by either side are shared.
     */
    public void setGroupIds(List<Long> pGroupIds)
    {
        mGroupIds = pGroupIds;

        //if already loaded, sort by group name
        if (FlexCommonUtils.isNotEmpty(mGroupIds))
        {
            GroupDetailsCache.singleton().sortByName(mGroupIds);
        }
    }

    /**
     * Replaces a null field with a new empty ArrayList and stores it, so items added to the
     * returned list stay on this object.
     */
    public List<Long> getGroupIds()
    {
        if (mGroupIds == null)
        {
            mGroupIds = new ArrayList<Long>();
        }

        return mGroupIds;
    }

    public void setUpdatedOn(Timestamp pUpdatedOn)
    {
        mUpdatedOn = pUpdatedOn;
    }

    /**
     * READ_ONLY marks the value in the OpenAPI schema as read only, documenting it as server-set
     * rather than client input; getUpdatedBy and getObjectId are marked the same way.
     */
    @GraphQueryFieldMeta(nullable = true)
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public Timestamp getUpdatedOn()
    {
        return mUpdatedOn;
    }

    public void setUpdatedBy(String pUpdatedBy)
    {
        mUpdatedBy = pUpdatedBy;
    }

    @GraphQueryFieldMeta(nullable = true)
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public String getUpdatedBy()
    {
        return mUpdatedBy;
    }

    public void setObjectId(Long pObjectId)
    {
        mObjectId = pObjectId;
    }

    @GraphQueryFieldMeta(nullable = true)
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public Long getObjectId()
    {
        return mObjectId;
    }

    /**
     * loadMany queues every id on the "groupsById" loader, which must be registered in the
     * environment. The future completes once the loader is dispatched, with results in the same
     * order as getGroupIds.
     */
    @GraphQueryFieldMeta(skipSchema = true)
    public CompletableFuture<List<FlxGroupDataObject>> getGroups(DataFetchingEnvironment environment)
    {
        DataLoader<Long, FlxGroupDataObject> loader = environment.getDataLoader("groupsById");
        return loader.loadMany(getGroupIds());
    }

}
