/*
 * Models a process definition: application and run type, name, description, owner id, active and
 * deleted flags, a security-overridden flag, version number and audit data. The user accessors
 * resolve creator and updater names through the "usersByName" DataLoader. getPermissions loads
 * this definition's permission entry through "objectPermissions" and passes the pending result,
 * with the owner id, to ObjectPermissionDataLoader.ensureOwnerPermissions.
 * ProcessDefinitionWithScope extends this class and can copy an instance's properties into itself.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.graphql.graph.dataloaders.ObjectPermissionDataLoader;
import jaltenix.css.model.security.CSSSecurityActionType;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.css.orchestration.CSSRunTypeEnum;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class ProcessDefinitionDataObject extends FlexDataObject
{
    /**
     * Fixed serialization id; changing it breaks deserialization of previously serialized
     * definitions.
     */
    private static final long serialVersionUID = -455018017654208363L;

    private Long mProcessDefinitionId;
    private CSSApplicationTypeEnum mApplicationType;
    private CSSRunTypeEnum mRunType;
    private String mDescription;
    /**
     * Boxed like mIsDeleted and mSecurityOverridden, so an unset flag is null rather than false,
     * and unboxing it into a boolean throws NullPointerException.
     */
    private Boolean mIsActive;
    private Boolean mIsDeleted;
    private String mName;
    /**
     * Owner id that getPermissions hands to ensureOwnerPermissions alongside the loaded
     * permissions.
     */
    private Long mOwnerId;
    private Timestamp mCreatedOn;
    private String mCreatedBy;
    private Timestamp mUpdatedOn;
    private String mUpdatedBy;
    private Integer mVersionNumber;
    private Boolean mSecurityOverridden;

    public Long getProcessDefinitionId()
    {
        return mProcessDefinitionId;
    }

    public void setProcessDefinitionId(Long pProcessDefinitionId)
    {
        mProcessDefinitionId = pProcessDefinitionId;
    }

    public CSSApplicationTypeEnum getApplicationType()
    {
        return mApplicationType;
    }

    public void setApplicationType(CSSApplicationTypeEnum pApplicationType)
    {
        mApplicationType = pApplicationType;
    }

    @GraphQueryFieldMeta(nullable = true)
    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String pDescription)
    {
        mDescription = pDescription;
    }

    public Boolean getIsActive()
    {
        return mIsActive;
    }

    public void setIsActive(Boolean pIsActive)
    {
        mIsActive = pIsActive;
    }

    /**
     * Named getDeleted and setDeleted while the field is mIsDeleted, so bean tooling sees the
     * property as deleted, whereas the active flag is exposed as isActive.
     */
    public Boolean getDeleted()
    {
        return mIsDeleted;
    }

    public void setDeleted(Boolean pIsDeleted)
    {
        mIsDeleted = pIsDeleted;
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String pName)
    {
        mName = pName;
    }

    public Long getOwnerId()
    {
        return mOwnerId;
    }

    public void setOwnerId(Long pOwnerId)
    {
        mOwnerId = pOwnerId;
    }

    public Timestamp getCreatedOn()
    {
        return mCreatedOn;
    }

    public void setCreatedOn(Timestamp pCreatedOn)
    {
        mCreatedOn = pCreatedOn;
    }

    public String getCreatedBy()
    {
        return mCreatedBy;
    }

    public void setCreatedBy(String pCreatedBy)
    {
        mCreatedBy = pCreatedBy;
    }

    /**
     * Resolves mCreatedBy through the "usersByName" loader with the environment as key context;
     * the future completes on dispatch.
     */
    public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment environment)
    {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getCreatedBy(), environment);
    }

    public Timestamp getUpdatedOn()
    {
        return mUpdatedOn;
    }

    public void setUpdatedOn(Timestamp pUpdatedOn)
    {
        mUpdatedOn = pUpdatedOn;
    }

    public String getUpdatedBy()
    {
        return mUpdatedBy;
    }

    public void setUpdatedBy(String pUpdatedBy)
    {
        mUpdatedBy = pUpdatedBy;
    }
    
    /**
     * Same lookup as getCreatedByUser, keyed by mUpdatedBy.
     */
    public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment environment)
    {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getUpdatedBy(), environment);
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
    
    @GraphQueryFieldMeta(nullable = true)
    public CSSRunTypeEnum getRunType()
    {
        return mRunType;
    }
    
    public void setRunType(CSSRunTypeEnum pRunType)
    {
        mRunType = pRunType;
    }
    
    public Boolean getSecurityOverridden()
    {
        return mSecurityOverridden;
    }

    public void setSecurityOverridden(Boolean pSecurityOverridden)
    {
        mSecurityOverridden = pSecurityOverridden;
    }

    /**
     * The key pairs the PROCESS_DEFINITION object type with this definition's id, so the
     * "objectPermissions" loader batches and caches per definition. The READ and UPDATE actions go
     * in an immutable List.of, and the future returned is the one ensureOwnerPermissions gives
     * back, not the raw load.
     */
    @GraphQueryFieldMeta(nullable = true)
    public CompletableFuture<ObjectPermissionResponse> getPermissions(DataFetchingEnvironment environment)
    {
        DataLoader<ObjectTypeIdKey, ObjectPermissionResponse> loader = environment.getDataLoader("objectPermissions");
        return ObjectPermissionDataLoader.ensureOwnerPermissions(
                            loader.load(new ObjectTypeIdKey(CSSSecurityObjectType.PROCESS_DEFINITION, getProcessDefinitionId())), 
                            getOwnerId(), 
                            List.of(CSSSecurityActionType.READ, CSSSecurityActionType.UPDATE));
    }

}
