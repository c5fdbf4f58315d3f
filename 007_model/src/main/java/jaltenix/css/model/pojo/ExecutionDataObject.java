/*
 * Holds one execution row (its id, status, plugin version and request ids, start and end times,
 * error text and audit columns) behind plain accessors that do no checking. Three methods that
 * take a DataFetchingEnvironment turn the stored creator name, updater name and plugin version id
 * into futures of the related objects. Each hands its key to a data loader found by name in that
 * environment, so the lookups for many rows can be batched by the dataloader library.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.css.model.enums.CSSExecutionStatusEnum;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class ExecutionDataObject extends FlexDataObject
{
  private static final long serialVersionUID = 3264763947343688290L;
  
  private Long                  mExecutionId;
  private Timestamp             mEndTime;
  private CSSExecutionStatusEnum mExecutionStatus;
  private String                mErrorMessage;
  /**
   * This is the key that getPluginVersion hands to the "pluginVersionById" loader; if it is never
   * set, null is the key.
   */
  private Long                 mPluginVersionId;
  private Long                  mRequestId;
  private Timestamp             mStartTime;
  private Timestamp             mCreatedOn;
  /**
   * Holds a user name, not a user object; getCreatedByUser resolves it through the "usersByName"
   * loader.
   */
  private String                mCreatedBy;
  private Timestamp             mUpdatedOn;
  private String                mUpdatedBy;
  private Integer               mVersionNumber;
  
  
  public ExecutionDataObject()
  {
    super();
  }

  public Long getExecutionId()
  {
    return mExecutionId;
  }

  public void setExecutionId(Long pExecutionId)
  {
    mExecutionId = pExecutionId;
  }
  
  /**
   * End time, start time, error message and version number are the getters flagged nullable
   * through GraphQueryFieldMeta; the id, status and audit getters are not.
   */
  @GraphQueryFieldMeta(nullable = true)
  public Timestamp getEndTime()
  {
    return mEndTime;
  }

  public void setEndTime(Timestamp pEndTime)
  {
    mEndTime = pEndTime;
  }

  public CSSExecutionStatusEnum getExecutionStatus()
  {
    return mExecutionStatus;
  }

  public void setExecutionStatus(CSSExecutionStatusEnum pExecutionStatus)
  {
    mExecutionStatus = pExecutionStatus;
  }

  @GraphQueryFieldMeta(nullable = true)
  public String getErrorMessage()
  {
    return mErrorMessage;
  }

  public void setErrorMessage(String pErrorMessage)
  {
    mErrorMessage = pErrorMessage;
  }

  public Long getPluginVersionId()
  {
    return mPluginVersionId;
  }

  public void setPluginVersionId(Long pPluginVersionId)
  {
    mPluginVersionId = pPluginVersionId;
  }

  public Long getRequestId()
  {
    return mRequestId;
  }

  public void setRequestId(Long pRequestId)
  {
    mRequestId = pRequestId;
  }

  @GraphQueryFieldMeta(nullable = true)
  public Timestamp getStartTime()
  {
    return mStartTime;
  }

  public void setStartTime(Timestamp pStartTime)
  {
    mStartTime = pStartTime;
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
   * Returns a pending future at once. The dataloader library queues the created-by name as a key,
   * with the environment as its key context, and fills the future when the loader registered as
   * "usersByName" on this request is dispatched.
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
   * Same lookup as getCreatedByUser but keyed by the updater's name, so both can be answered by
   * one batch of the same loader.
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

  /**
   * Uses mPluginVersionId as the key for the "pluginVersionById" loader; the future completes when
   * that loader's batch runs.
   */
  public CompletableFuture<PluginVersionDataObject> getPluginVersion(DataFetchingEnvironment environment)
  {
    DataLoader<Long, PluginVersionDataObject> loader = environment.getDataLoader("pluginVersionById");
    return loader.load(getPluginVersionId(), environment);
  }
}
