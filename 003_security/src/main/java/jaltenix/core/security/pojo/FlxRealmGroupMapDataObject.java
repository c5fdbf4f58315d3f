/*
 * Joins one realm group id to one Fd group id, and resolves the Fd group for GraphQL on demand
 * instead of holding it as a field.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.graphql.graph.jdbc.group.GroupGraph;

import graphql.schema.DataFetchingEnvironment;

import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

/**  
 * Links an authentication realm group to a FlexDeploy group.
 */
public class FlxRealmGroupMapDataObject extends FlexDataObject
{

  private static final long serialVersionUID = 4409423023807841907L;
  private Long mRealmGroupId;
  private Long mFdGroupId;

  public Long getRealmGroupId()
  {
    return mRealmGroupId;
  }

  public void setRealmGroupId(Long pRealmGroupId)
  {
    mRealmGroupId = pRealmGroupId;
  }

  public Long getFdGroupId()
  {
    return mFdGroupId;
  }

  public void setFdGroupId(Long pFdGroupId)
  {
    mFdGroupId = pFdGroupId;
  }

  public CompletableFuture<FlxGroupDataObject> getFlexDeployGroup(DataFetchingEnvironment pEnvironment)
  {
    // The loader is looked up by GroupGraph's graph key, so it must be registered under that key
    // for the request. mFdGroupId is the load key, and the environment is passed as the key
    // context.
    final DataLoader<Long, FlxGroupDataObject> dl = pEnvironment.getDataLoader(GroupGraph.singleton().getGraphKey());
    return dl.load(getFdGroupId(), pEnvironment);
  }
}
