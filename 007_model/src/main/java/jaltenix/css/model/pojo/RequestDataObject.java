/*
 * Holds one CSS request record: its id, optional name, application and run type, status, the
 * requesting user id, the requested, start and end times, an optional process definition id, and
 * the audit fields that the FlexDataObject base exposes through overrides. Plain setters fill the
 * scalar fields. Each CompletableFuture getter takes a DataFetchingEnvironment and passes a key
 * read from this object to a named DataLoader. That lets steps, entities, run options, data
 * sources, executions, the process definition and the creating and updating users be resolved
 * lazily and batched across many requests. Because of this, requestId, processDefinitionId or the
 * audit user names must be set before a query resolves those fields.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.enums.CSSRequestStatusEnum;
import jaltenix.css.orchestration.CSSRunTypeEnum;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import org.dataloader.DataLoader;

/**
 * Persist the meta-data of a CSS request
 * <p>
 */

public class RequestDataObject extends FlexDataObject
{
    private static final long          serialVersionUID = 8401256872918539715L;

    /**
     * Key passed to every request-scoped loader below (steps, entities, options, sources,
     * executions); while unset, those loaders are handed null.
     */
    private Long                       mRequestId;
    @Nullable
    private String                     mName;
    private CSSApplicationTypeEnum     mApplicationType;
    private Timestamp                  mEndTime;
    /**
     * A numeric user id, whereas createdBy and updatedBy are user names resolved through the
     * usersByName loader.
     */
    private Long                       mRequestedByUserId;
    private Timestamp                  mRequestedOn;
    private CSSRequestStatusEnum       mRequestStatus;
    private CSSRunTypeEnum             mRunType;
    private Long                       mProcessDefinitionId;
    private Timestamp                  mStartTime;
    private Timestamp                  mCreatedOn;
    private String                     mCreatedBy;
    private Timestamp                  mUpdatedOn;
    private String                     mUpdatedBy;
    private Integer                    mVersionNumber;

    public RequestDataObject()
    {
        super();
    }

    public Long getRequestId()
    {
        return mRequestId;
    }

    public void setRequestId(Long pRequestId)
    {
        mRequestId = pRequestId;
    }

    @Nullable
    public String getName()
    {
        return mName;
    }

    public void setName(@Nullable String pName)
    {
        mName = pName;
    }

    public CSSApplicationTypeEnum getApplicationType()
    {
        return mApplicationType;
    }

    public void setApplicationType(CSSApplicationTypeEnum pApplicationType)
    {
        mApplicationType = pApplicationType;
    }    

    /**
     * Annotated nullable=true, as are start time, version number and process definition id; the
     * other scalar getters carry no such flag.
     */
    @GraphQueryFieldMeta(nullable=true)
    public Timestamp getEndTime()
    {
        return mEndTime;
    }

    public void setEndTime(Timestamp pEndTime)
    {
        mEndTime = pEndTime;
    }

    public Long getRequestedByUserId()
    {
        return mRequestedByUserId;
    }

    public void setRequestedByUserId(Long pRequestedByUserId)
    {
        mRequestedByUserId = pRequestedByUserId;
    }

    public Timestamp getRequestedOn()
    {
        return mRequestedOn;
    }

    public void setRequestedOn(Timestamp pRequestedOn)
    {
        mRequestedOn = pRequestedOn;
    }

    public CSSRequestStatusEnum getRequestStatus()
    {
        return mRequestStatus;
    }

    public void setRequestStatus(CSSRequestStatusEnum pRequestStatus)
    {
        mRequestStatus = pRequestStatus;
    }

    public CSSRunTypeEnum getRunType()
    {
        return mRunType;
    }

    public void setRunType(CSSRunTypeEnum pRunType)
    {
        mRunType = pRunType;
    }

    @GraphQueryFieldMeta(nullable=true)
    public Timestamp getStartTime()
    {
        return mStartTime;
    }

    public void setStartTime(Timestamp pStartTime)
    {
        mStartTime = pStartTime;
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
     * Queues the createdBy name on the loader registered as usersByName and returns its future,
     * with the environment passed as key context. The name must match a registry entry. The
     * loader's type arguments are not checked by the compiler, so a mismatch only shows when the
     * result is used.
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
     * Same pattern as getCreatedByUser, keyed by the updatedBy name instead.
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

    /**
     * Steps, entities and run options each use a different loader name but the same request id
     * key. Each resolves to a single RequestInputDataObject, not a list.
     */
    public CompletableFuture<RequestInputDataObject> getRequestSteps(DataFetchingEnvironment pEnvironment)
    {
        DataLoader<Long, RequestInputDataObject> loader = pEnvironment.getDataLoader("requestSteps");
        return loader.load(getRequestId(), pEnvironment);
    }

    public CompletableFuture<RequestInputDataObject> getRequestEntities(DataFetchingEnvironment pEnvironment)
    {
        DataLoader<Long, RequestInputDataObject> loader = pEnvironment.getDataLoader("requestEntities");
        return loader.load(getRequestId(), pEnvironment);
    }

    public CompletableFuture<RequestInputDataObject> getRequestOptions(DataFetchingEnvironment pEnvironment)
    {
        // The loader name here is requestRunOptions, not requestOptions, and it must match that
        // registry entry exactly.
        DataLoader<Long, RequestInputDataObject> loader = pEnvironment.getDataLoader("requestRunOptions");
        return loader.load(getRequestId(), pEnvironment);
    }

    /**
     * Unlike the three input getters, the data source and execution loaders resolve to a list per
     * request id.
     */
    public CompletableFuture<List<RequestDataSourceDataObject>> getRequestSources(DataFetchingEnvironment pEnvironment)
    {
        DataLoader<Long, List<RequestDataSourceDataObject>> loader = pEnvironment.getDataLoader("requestDataSources");
        return loader.load(getRequestId(), pEnvironment);
    }

    @GraphQueryFieldMeta(nullable=true)
    public Long getProcessDefinitionId()
    {
        return mProcessDefinitionId;
    }

    public void setProcessDefinitionId(Long pProcessDefinitionId)
    {
        mProcessDefinitionId = pProcessDefinitionId;
    }

    /**
     * Keyed by processDefinitionId rather than requestId, so the result depends on that nullable
     * field having been set.
     */
    public CompletableFuture<ProcessDefinitionDataObject> getProcessDefinition(DataFetchingEnvironment environment)
    {
        DataLoader<Long, ProcessDefinitionDataObject> loader = environment.getDataLoader("processDefinition");
        return loader.load(getProcessDefinitionId(), environment);
    }

    public CompletableFuture<List<ExecutionDataObject>> getRequestExecutions(DataFetchingEnvironment environment)
    {
        DataLoader<Long, List<ExecutionDataObject>> loader = environment.getDataLoader("requestExecutions");
        return loader.load(getRequestId(), environment);
    }

}
