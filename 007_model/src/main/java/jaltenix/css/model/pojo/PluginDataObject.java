/*
 * Carries a plugin's id, code, name, application type, active flag, active version id, version
 * number and creation and update audit data. The two user accessors turn the stored user name
 * strings into user objects through the request's "usersByName" DataLoader, so many plugins naming
 * the same user share one batched, cached lookup.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class PluginDataObject extends FlexDataObject
{
    /**
     * Fixed serialization id; changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = -518284858395410914L;

    private Long mPluginId;
    private Long mActivePluginVersionId;
    private String mApplicationType;
    private String mCode;
    private String mDescription;
    /**
     * Primitive boolean, so an object never given a value reports false rather than null.
     */
    private boolean mIsActive;
    private String mName;
    private Timestamp mCreatedOn;
    private String mCreatedBy;
    private Timestamp mUpdatedOn;
    private String mUpdatedBy;
    private Integer mVersionNumber;

    public Long getPluginId()
    {
        return mPluginId;
    }

    public void setPluginId(Long pPluginId)
    {
        mPluginId = pPluginId;
    }

    @GraphQueryFieldMeta(nullable = true)
    public Long getActivePluginVersionId()
    {
        return mActivePluginVersionId;
    }

    public void setActivePluginVersionId(Long pActivePluginVersionId)
    {
        mActivePluginVersionId = pActivePluginVersionId;
    }

    public String getApplicationType()
    {
        return mApplicationType;
    }

    public void setApplicationType(String pApplicationType)
    {
        mApplicationType = pApplicationType;
    }

    public String getCode()
    {
        return mCode;
    }

    public void setCode(String pCode)
    {
        mCode = pCode;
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

    /**
     * Named getIsActive, so bean-based tools see the property as isActive rather than active.
     */
    public boolean getIsActive()
    {
        return mIsActive;
    }

    public void setIsActive(boolean pIsActive)
    {
        mIsActive = pIsActive;
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String pName)
    {
        mName = pName;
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
     * Uses mCreatedBy as the key on the "usersByName" loader and passes the environment as key
     * context to the batch function. The future completes only after the loader is dispatched, and
     * a repeated name is served from that loader's cache.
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
     * Same lookup as getCreatedByUser, keyed by mUpdatedBy instead.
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

}
