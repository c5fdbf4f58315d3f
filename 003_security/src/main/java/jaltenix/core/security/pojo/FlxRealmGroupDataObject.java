/*
 * Holds one group name as reported by an authentication realm, keyed by its own realm group id and
 * tied to its realm through mRealmId, together with the mappings that link it to Fd groups.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.util.List;

/**  
 * A group provided by an authentication realm, with its mappings to FlexDeploy groups.
 */
public class FlxRealmGroupDataObject extends FlexDataObject
{

  private static final long serialVersionUID = 5417679245535248191L;
  private Long mRealmGroupId;
  private String mGroupName;
  private Long mRealmId;

  private List<FlxRealmGroupMapDataObject> mRealmGroupMappings;

  public Long getRealmGroupId()
  {
    return mRealmGroupId;
  }

  public void setRealmGroupId(Long pRealmGroupId)
  {
    mRealmGroupId = pRealmGroupId;
  }

  public String getGroupName()
  {
    return mGroupName;
  }

  public void setGroupName(String pGroupName)
  {
    mGroupName = pGroupName;
  }

  public Long getRealmId()
  {
    return mRealmId;
  }

  public void setRealmId(Long pRealmId)
  {
    mRealmId = pRealmId;
  }

  public void setRealmGroupMappings(List<FlxRealmGroupMapDataObject> pRealmGroupMappings)
  {
    mRealmGroupMappings = pRealmGroupMappings;
  }

  /**
   * Flagged nullable for GraphQL, so null is a permitted result when no list was set. The list is
   * stored and returned by reference, not copied.
   */
  @GraphQueryFieldMeta(nullable = true)
  public List<FlxRealmGroupMapDataObject> getRealmGroupMappings()
  {
    return mRealmGroupMappings;
  }
}
