/*
 * Links one CSS request to one input data source. requestId points at the parent request, while
 * sourceId together with sourceType identifies the source. RequestDataObject.getRequestSources
 * fetches lists of these records by request id. getEnvironment resolves the source only when its
 * type is ENVIRONMENT, and the creator is resolved by name through the usersByName loader.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.css.plugin.input.PluginDataSourceTypeEnum;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

/**
 * The CSS request input data source meta-data
 * <p>
 */

public class RequestDataSourceDataObject extends FlexDataObject
{
    private static final long          serialVersionUID = 6461036413341611791L;
    
    private Long                       mRequestDataSourceId;
    private Long                       mRequestId;
    /**
     * Its meaning depends on mSourceType: for ENVIRONMENT it is the key looked up by the
     * environmentById loader.
     */
    private Long                       mSourceId;
    private Integer                    mSortNumber;
    private PluginDataSourceTypeEnum   mSourceType;
    private Timestamp                  mCreatedOn;
    private String                     mCreatedBy;

    public RequestDataSourceDataObject()
    {
        super();
    }

    public Long getRequestDataSourceId()
    {
        return mRequestDataSourceId;
    }

    public void setRequestDataSourceId(Long pRequestDataSourceId)
    {
        mRequestDataSourceId = pRequestDataSourceId;
    }

    public Long getRequestId()
    {
        return mRequestId;
    }

    public void setRequestId(Long pRequestId)
    {
        mRequestId = pRequestId;
    }

    public Long getSourceId()
    {
        return mSourceId;
    }
   
    public void setSourceId(Long pSourceId)
    {
        mSourceId = pSourceId;
    }

    public PluginDataSourceTypeEnum getSourceType()
    {
        return mSourceType;
    }

    public void setSourceType(PluginDataSourceTypeEnum pSourceType)
    {
        mSourceType = pSourceType;
    }

    public Integer getSortNumber()
    {
        return mSortNumber;
    }

    public void setSortNumber(Integer pSortNumber)
    {
        mSortNumber = pSortNumber;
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

    @Override
    public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment environment)
    {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getCreatedBy(), environment);
    }

    /**
     * Returns a future from environmentById only when sourceType is ENVIRONMENT. For any other
     * type, including a null type, it returns null itself rather than a completed future, so
     * callers must check for null before chaining. The loader is fetched from the environment even
     * on that path.
     */
    public CompletableFuture<EnvironmentDataObject> getEnvironment(DataFetchingEnvironment environment)
    {
        DataLoader<Long, EnvironmentDataObject> loader = environment.getDataLoader("environmentById");
        if(getSourceType() == PluginDataSourceTypeEnum.ENVIRONMENT)
        {
            return loader.load(getSourceId(), environment);
        }
        else
        {
            return null;
        }
    }

}
