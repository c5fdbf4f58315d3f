/*
 * Holds one module row: id, active flag, code, owning plugin id, a security-override flag and
 * audit fields. The getters and setters only store values. The two user methods turn the creator
 * and updater names into futures of user objects via the "usersByName" data loader taken from the
 * GraphQL environment.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class ModuleDataObject extends FlexDataObject
{

  private static final long  serialVersionUID = 2792200651851132734L;

  private Long               mModuleId;
  /**
   * A primitive boolean, so a new object reads as inactive until setIsActive(true) is called; its
   * getter is getIsActive rather than isActive.
   */
  private boolean            mIsActive;
  private String             mCode;
  /**
   * A plain id of the owning plugin; no loader method here resolves it.
   */
  private Long              mPluginId;
  /**
   * A boxed Boolean, unlike mIsActive, so it can stay null, and its getter is flagged nullable.
   */
  private Boolean            mSecurityOverridden;
  private Timestamp          mCreatedOn;
  private String             mCreatedBy;
  private Timestamp          mUpdatedOn;
  private String             mUpdatedBy;
  private Integer            mVersionNumber;

  public ModuleDataObject()
  {
    super();
  }

  public Long getModuleId()
  {
    return mModuleId;
  }

  public void setModuleId(Long pModuleId)
  {
    mModuleId = pModuleId;
  }

  public boolean getIsActive()
  {
    return mIsActive;
  }

  public void setIsActive(boolean pIsActive)
  {
    mIsActive = pIsActive;
  }

  public String getCode()
  {
    return mCode;
  }

  public void setCode(String pCode)
  {
    mCode = pCode;
  }

  public Long getPluginId()
  {
    return mPluginId;
  }

  public void setPluginId(Long pPluginId)
  {
    mPluginId = pPluginId;
  }

  @GraphQueryFieldMeta(nullable = true)
  public Boolean getSecurityOverridden()
  {
    return mSecurityOverridden;
  }

  public void setSecurityOverridden(Boolean pSecurityOverridden)
  {
    mSecurityOverridden = pSecurityOverridden;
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
   * Queues the creator name, with the environment as key context; the future completes when the
   * "usersByName" loader is dispatched.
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
   * Same lookup keyed by the updater's name, so both names can share one batch.
   */
  public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment environment)
  {
    DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
    return loader.load(getUpdatedBy(), environment);
  }

  /**
   * Security-overridden and version number are the only getters flagged nullable here.
   */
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
