/*
 * Records one security object linked to a CSS request: an object id with a free-text object type,
 * the owning request id, and creation audit fields returned through FlexDataObject overrides. Only
 * creation data is kept: there are no updated-on, updated-by or version fields. The creating user
 * is resolved lazily by name through the usersByName loader.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

/**
 * The CSS request input security object meta-data
 * <p>
 */

public class RequestSecurityDataObject extends FlexDataObject
{
    private Long                       mRequestSecurityId;
    private Long                       mObjectId;
    /**
     * A plain String, unlike the enum used for source types in RequestDataSourceDataObject, so any
     * value is accepted. mObjectId is meaningful only together with it.
     */
    private String                     mObjectType;
    private Long                       mRequestId;
    private Timestamp                  mCreatedOn;
    private String                     mCreatedBy;

    public RequestSecurityDataObject()
    {
        super();
    }

    public Long getRequestSecurityId()
    {
        return mRequestSecurityId;
    }

    public void setRequestSecurityId(Long pRequestSecurityId)
    {
        mRequestSecurityId = pRequestSecurityId;
    }

    public Long getObjectId()
    {
        return mObjectId;
    }
   
    public void setObjectId(Long pObjectId)
    {
        mObjectId = pObjectId;
    }

    public String getObjectType()
    {
        return mObjectType;
    }

    public void setObjectType(String pObjectType)
    {
        mObjectType = pObjectType;
    }

    public Long getRequestId()
    {
        return mRequestId;
    }

    public void setRequestId(Long pRequestId)
    {
        mRequestId = pRequestId;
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
     * Passes the createdBy name, not a numeric id, as the loader key, with the environment as key
     * context.
     */
    @Override
    public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment environment)
    {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getCreatedBy(), environment);
    }

}
