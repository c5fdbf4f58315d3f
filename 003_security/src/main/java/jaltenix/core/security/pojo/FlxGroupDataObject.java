/*
 * Represents a security group with its name, description, active and admin flags, owning
 * application, audit fields and version number. The audit and owner getters are marked read-only
 * in the OpenAPI schema. Two GraphQL resolver methods turn the stored creator and updater names
 * into user objects. They do this through a DataLoader registered under "usersByName", so lookups
 * are batched by the data loading library.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;

import graphql.schema.DataFetchingEnvironment;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class FlxGroupDataObject extends FlexDataObject
{
    private static final long   serialVersionUID = 6328488239720912067L;
    private Long                mGroupId;
    private String              mDescription;
    private String              mGroupName;
    private Boolean             mIsActive;
    private Boolean             mIsAdminGroup;
    private Timestamp           mCreatedOn;
    private String              mCreatedBy;
    private Timestamp           mUpdatedOn;
    private String              mUpdatedBy;
    private Integer             mVersionNumber;
    /**
     * Owner application as an enum value; the getter is documented read-only, so API clients see
     * it in responses rather than as a settable field.
     */
    private ApplicationOwnerEnum mApplicationOwner;
    
    public FlxGroupDataObject()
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
    
    /**
     * Allowed to be null in the GraphQL schema, unlike fields without this annotation.
     */
    @GraphQueryFieldMeta(nullable=true)
    public String getDescription()
    {
        return mDescription;
    }
    
    public void setDescription(String pDescription)
    {
        mDescription = pDescription;
    }
    
    public String getGroupName()
    {
        return mGroupName;
    }
    
    public void setGroupName(String pGroupName)
    {
        mGroupName = pGroupName;
    }
    
    public Boolean getIsActive()
    {
        return mIsActive;
    }
    
    public void setIsActive(Boolean pIsActive)
    {
        mIsActive = pIsActive;
    }
    
    @GraphQueryFieldMeta(nullable=true)
    public Boolean getIsAdminGroup()
    {
        return mIsAdminGroup;
    }
    
    public void setIsAdminGroup(Boolean pIsAdminGroup)
    {
        mIsAdminGroup = pIsAdminGroup;
    }

    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public ApplicationOwnerEnum getApplicationOwner()
    {
        return mApplicationOwner;
    }

    public void setApplicationOwner(ApplicationOwnerEnum pApplicationOwner)
    {
        mApplicationOwner = pApplicationOwner;
    }


    /**
     * The audit fields are marked read-only in the schema but still have public setters that
     * server code can use to fill them.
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
     * Nullable in the GraphQL schema, so a group that has not been saved yet can report no
     * version.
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
    
    /**
     * Formats as simple class name, id and name, e.g. "FlxGroupDataObject : 12-Admins"; unset
     * fields print as "null".
     */
    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " : " + mGroupId + "-" + mGroupName;
    }

    /**
     * Excluded from the generated schema. It resolves the createdBy name through the "usersByName"
     * loader, which the calling environment must have registered. It passes env as the key
     * context, and the future completes when the loader dispatches its batch.
     */
    @GraphQueryFieldMeta(skipSchema = true)
    public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment env)
    {
        DataLoader<String, FlxUserDataObject> loader = env.
            getDataLoader("usersByName");
            return loader.load(this.getCreatedBy(), env);
    }
    /**
     * Same lookup as getCreatedByUser, keyed by the updatedBy name instead.
     */
    @GraphQueryFieldMeta(skipSchema = true)
    public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment env)
    {
    	DataLoader<String, FlxUserDataObject> loader = env.
        		getDataLoader("usersByName");
            return loader.load(this.getUpdatedBy(), env);
    }
}
