/*
 * Holds one log entry written for an execution: its own id, the owning execution's id, level,
 * message text, message time, source class and method, thread, and creation audit fields. Apart
 * from plain accessors, the only logic is getCreatedByUser, which resolves the stored creator name
 * asynchronously through the "usersByName" data loader taken from the GraphQL environment.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class ExecutionLogsDataObject extends FlexDataObject
{

  private static final long  serialVersionUID = 6653229054435441823L;

  private Long               mExecutionLogsId;
  /**
   * Links the entry to an ExecutionDataObject by a bare id, not by a loaded reference.
   */
  private Long               mExecutionId;
  /**
   * The level is free text, unlike the status enum on executions, so no fixed set of values is
   * enforced here.
   */
  private String              mLogLevel;
  private String              mMessage;
  /**
   * Kept as a separate field from mCreatedOn; this class never copies one into the other.
   */
  private Timestamp          mMessageDate;
  private Timestamp          mCreatedOn;
  private String              mCreatedBy;
  private String mClassAndMethod;
  private String mThreadNumber;

  public ExecutionLogsDataObject()
  {
    super();
  }

  public Long getExecutionLogsId()
  {
    return mExecutionLogsId;
  }

  public void setExecutionLogsId(Long pExecutionLogsId)
  {
    mExecutionLogsId = pExecutionLogsId;
  }

  public Long getExecutionId()
  {
    return mExecutionId;
  }

  public void setExecutionId(Long pExecutionId)
  {
    mExecutionId = pExecutionId;
  }

  public String getLogLevel()
  {
    return mLogLevel;
  }

  public void setLogLevel(String pLogLevel)
  {
    mLogLevel = pLogLevel;
  }

  public String getMessage()
  {
    return mMessage;
  }

  public void setMessage(String pMessage)
  {
    mMessage = pMessage;
  }

  public Timestamp getMessageDate()
  {
    return mMessageDate;
  }

  public void setMessageDate(Timestamp pMessageDate)
  {
    mMessageDate = pMessageDate;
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
   * Queues the creator name as a key, with the environment as key context; the future completes
   * when the "usersByName" loader is dispatched.
   */
  public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment environment)
  {
    DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
    return loader.load(getCreatedBy(), environment);
  }

  /**
   * Class-and-method and thread number are the only getters here flagged nullable.
   */
  @GraphQueryFieldMeta(nullable = true)
  public String getClassAndMethod()
  {
    return mClassAndMethod;
  }

  public void setClassAndMethod(String pClassAndMethod)
  {
    mClassAndMethod = pClassAndMethod;
  }

  @GraphQueryFieldMeta(nullable = true)
  public String getThreadNumber()
  {
    return mThreadNumber;
  }

  public void setThreadNumber(String pThreadNumber)
  {
    mThreadNumber = pThreadNumber;
  }
}
