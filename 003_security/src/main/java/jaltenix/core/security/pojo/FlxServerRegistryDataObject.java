/*
 * Carries one server registry row: the owning application, the base URL at which the node is
 * reached, its last heartbeat time, its creation time and a version number. It is a plain holder
 * with no derived values. Only the version number getter is flagged nullable for GraphQL, and
 * unlike the permission and preference records it has no created-by or updated-by columns.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;

import java.sql.Timestamp;

/**  
 * Registry entry for a server node, with its base url and heartbeat.
 */
public class FlxServerRegistryDataObject extends FlexDataObject
{

  private static final long serialVersionUID = 5745354605201676286L;
  /**
   * Typed as ApplicationOwnerEnum here, whereas the system preference record keeps its owner as a
   * plain String.
   */
  private ApplicationOwnerEnum mApplicationOwner;
  private String mBaseUrl;
  private Timestamp mHeartBeat;
  private Timestamp mCreatedOn;
  private Integer mVersionNumber;

  public ApplicationOwnerEnum getApplicationOwner()
  {
    return mApplicationOwner;
  }

  public void setApplicationOwner(ApplicationOwnerEnum pApplicationOwner)
  {
    mApplicationOwner = pApplicationOwner;
  }

  /**  
   * The url used to reach the server
   */
  public String getBaseUrl()
  {
    return mBaseUrl;
  }

  public void setBaseUrl(String pBaseUrl)
  {
    mBaseUrl = pBaseUrl;
  }

  public Timestamp getHeartBeat()
  {
    return mHeartBeat;
  }

  public void setHeartBeat(Timestamp pHeartBeat)
  {
    mHeartBeat = pHeartBeat;
  }

  public Timestamp getCreatedOn()
  {
    return mCreatedOn;
  }

  public void setCreatedOn(Timestamp pCreatedOn)
  {
    mCreatedOn = pCreatedOn;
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
}
