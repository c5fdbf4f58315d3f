/*
 * Holds one input record of a CSS request: a RequestInputEnum code naming the kind of input, the
 * input payload as a string, and the owning request id, plus creation audit fields.
 * RequestDataObject resolves a request's steps, entities and run options each to one of these
 * records, through loaders keyed by request id. The creator is resolved lazily by name through the
 * usersByName loader.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.graphql.annotations.ScalarEnum;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.css.model.enums.RequestInputEnum;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

/**
 * The CSS request input meta-data
 * <p>
 */

public class RequestInputDataObject extends FlexDataObject
{
    private static final long          serialVersionUID = 5909544969534937215L;
    
    private Long                       mRequestInputId;
    /**
     * Enum-typed, so only the defined input kinds can be stored, unlike the free-text payload next
     * to it.
     */
    private RequestInputEnum           mCode;
    /**
     * Held as a plain String but exposed with the JSON scalar type and as nullable. Nothing here
     * parses the text or checks its form.
     */
    private String                     mInputData;
    private Long                       mRequestId;
    private Timestamp                  mCreatedOn;
    private String                     mCreatedBy;

    public RequestInputDataObject()
    {
        super();
    }

    public Long getRequestInputId()
    {
        return mRequestInputId;
    }

    public void setRequestInputId(Long pRequestInputId)
    {
        mRequestInputId = pRequestInputId;
    }

    public RequestInputEnum getCode()
    {
        return mCode;
    }

    public void setCode(RequestInputEnum pCode)
    {
        mCode = pCode;
    }

    @GraphQueryFieldMeta(nullable=true, scalarType=ScalarEnum.JSON)
    public String getInputData()
    {
        return mInputData;
    }
   
    public void setInputData(String pInputData)
    {
        mInputData = pInputData;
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
     * Keys the lookup by the createdBy user name, not by a numeric id; the environment goes in as
     * key context.
     */
    @Override
    public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment environment)
    {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getCreatedBy(), environment);
    }

}
