/*
 * Stores a named, owned set of run settings. The settings themselves live in one
 * RunSettingsDataPojo (run options, module code, entities and steps) rather than in separate
 * fields. Alongside it sit a name, an optional description, an owner id, and the full set of
 * created and updated audit fields plus a version number. The audit getters override
 * FlexDataObject, and the two user getters resolve the creator and updater names through the
 * usersByName loader. There is no explicit constructor, so a new instance starts with every field
 * null.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class RunSettingsDataObject extends FlexDataObject
{
    private static final long          serialVersionUID = -4386588816957741770L;

    private Long mRunSettingsId;
    /**
     * Structured payload. The getter hands back this same instance, so a caller that changes it
     * changes this object.
     */
    private RunSettingsDataPojo mData;
    private String mDescription;
    private String mName;
    /**
     * Numeric owner id, while createdBy and updatedBy are user names used as loader keys.
     */
    private Long mOwnerId;
    
    private Timestamp                  mCreatedOn;
    private String                     mCreatedBy;
    private Timestamp                  mUpdatedOn;
    private String                     mUpdatedBy;
    private Integer                    mVersionNumber;
    
    public Long getRunSettingsId()
    {
        return mRunSettingsId;
    }
    public void setRunSettingsId(Long pRunSettingsId)
    {
        mRunSettingsId = pRunSettingsId;
    }
    public RunSettingsDataPojo getData()
    {
        return mData;
    }
    public void setData(RunSettingsDataPojo pData)
    {
        mData = pData;
    }
    /**
     * Description and version number are the only getters annotated nullable=true here; name and
     * data carry no such flag.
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
    
    @Override
    public Timestamp getCreatedOn()
    {
        return mCreatedOn;
    }

    public void setCreatedOn(Timestamp pCreatedOn)
    {
        mCreatedOn = pCreatedOn;
    }

    @Override
    public String getCreatedBy()
    {
        return mCreatedBy;
    }

    public void setCreatedBy(String pCreatedBy)
    {
        mCreatedBy = pCreatedBy;
    }

    /**
     * Queues the createdBy name on usersByName and returns the pending future, which completes
     * only once the loader is dispatched.
     */
    @Override
    public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment environment)
    {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getCreatedBy(), environment);
    }

    @Override
    public Timestamp getUpdatedOn()
    {
        return mUpdatedOn;
    }

    public void setUpdatedOn(Timestamp pUpdatedOn)
    {
        mUpdatedOn = pUpdatedOn;
    }

    @Override
    public String getUpdatedBy()
    {
        return mUpdatedBy;
    }

    public void setUpdatedBy(String pUpdatedBy)
    {
        mUpdatedBy = pUpdatedBy;
    }

    /**
     * Keyed by the updatedBy name; until setUpdatedBy is called, that key is null.
     */
    @Override
    public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment environment)
    {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getUpdatedBy(), environment);
    }

    @GraphQueryFieldMeta(nullable=true)
    public Integer getVersionNumber()
    {
        return mVersionNumber;
    }

    public void setVersionNumber(Integer pVersionNumber)
    {
        mVersionNumber = pVersionNumber;
    }
    
}
