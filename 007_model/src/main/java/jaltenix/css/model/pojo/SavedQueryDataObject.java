/*
 * Holds one saved query: a name, an owner id, a page name and the query itself as a string. It
 * also carries the full set of created and updated audit fields and a version number, returned
 * through FlexDataObject overrides. The creating and updating users are resolved lazily by user
 * name through the usersByName loader. The query data is stored as an opaque string, and nothing
 * here parses it.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class SavedQueryDataObject extends FlexDataObject
{
    
    /**
     * Every field is filled by setters only; the no-argument constructor just calls the base
     * constructor, so a new instance starts all null.
     */
    private Long                       mSavedQueryId;
    private String                     mName;
    /**
     * Numeric owner id, kept separate from the createdBy and updatedBy names used for user lookup.
     */
    private Long                       mOwnerId;
    private String                     mPageName;
    private String                     mSavedQueryData;

    private Timestamp                  mCreatedOn;
    private String                     mCreatedBy;
    private Timestamp                  mUpdatedOn;
    private String                     mUpdatedBy;
    private Integer                    mVersionNumber;
   
    public SavedQueryDataObject()
    {
        super();
    }

    public Long getSavedQueryId()
    {
        return mSavedQueryId;
    }

    public void setSavedQueryId(Long pSavedQueryId)
    {
        mSavedQueryId = pSavedQueryId;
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

    public String getPageName()
    {
        return mPageName;
    }

    public void setPageName(String pPageName)
    {
        mPageName = pPageName;
    }

    /**
     * Only the query data and version number getters are annotated nullable=true; name and page
     * name are not.
     */
    @GraphQueryFieldMeta(nullable=true)
    public String getSavedQueryData()
    {
        return mSavedQueryData;
    }

    public void setSavedQueryData(String pSavedQueryData)
    {
        mSavedQueryData = pSavedQueryData;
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
     * Queues the createdBy name on the usersByName loader and returns the pending future. The
     * value arrives only once the loader is dispatched, so callers should chain on the future
     * rather than block on it inside the same fetch.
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
     * Keyed by updatedBy, which stays null on a new instance until setUpdatedBy runs.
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
