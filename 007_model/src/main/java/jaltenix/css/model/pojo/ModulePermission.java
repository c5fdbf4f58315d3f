/*
 * Describes who may use a module: its code and name, a root group name, the ids of permitted
 * groups and update audit fields. getGroups turns the stored ids into group objects through the
 * "groupsById" data loader in one loadMany call, and is flagged skipSchema.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxGroupDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class ModulePermission extends FlexDataObject
{
  private static final long serialVersionUID = 8702086873197597798L;

  private String mCode;
  private String          mName;
  private String          mRootGroupName;
  private List<Long>      mGroupIds;
  /**
   * Protected, unlike the other fields, so subclasses can read and write the update fields
   * directly.
   */
  protected Timestamp           mUpdatedOn;
  protected String           mUpdatedBy;

  public ModulePermission()
  {
    super();
  }

  public String getCode()
  {
    return mCode;
  }

  public void setCode(String pCode)
  {
    mCode = pCode;
  }

  /**
   * Creates and keeps an empty list on first read when none is set. Callers, including getGroups,
   * can then add ids or iterate without a null check; setGroupIds(null) restores the lazy case.
   */
  public List<Long> getGroupIds()
  {
    if (mGroupIds == null)
    {
      mGroupIds = new ArrayList<>();
    }
    return mGroupIds;
  }

  public void setGroupIds(List<Long> pGroupIds)
  {
    mGroupIds = pGroupIds;
  }

  public String getName()
  {
    return mName;
  }

  public void setName(String pName)
  {
    mName = pName;
  }
  
  public String getRootGroupName()
  {
    return mRootGroupName;
  }

  public void setRootGroupName(String pRootGroupName)
  {
    mRootGroupName = pRootGroupName;
  }

  public String getUpdatedBy()
  {
    return mUpdatedBy;
  }

  public void setUpdatedBy(String pUpdatedBy)
  {
    mUpdatedBy = pUpdatedBy;
  }

  public Timestamp getUpdatedOn()
  {
    return mUpdatedOn;
  }

  public void setUpdatedOn(Timestamp pUpdatedOn)
  {
    mUpdatedOn = pUpdatedOn;
  }
  
  /**
   * loadMany queues every id in list order and returns one future for the whole list, filled when
   * the loader is dispatched; unlike the single-key loads, no key context is passed.
   */
  @GraphQueryFieldMeta(skipSchema = true)
  public CompletableFuture<List<FlxGroupDataObject>> getGroups(DataFetchingEnvironment environment)
  {
    DataLoader<Long, FlxGroupDataObject> loader = environment.getDataLoader("groupsById");
    return loader.loadMany(getGroupIds());
  }
}
