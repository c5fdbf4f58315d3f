/*
 * Stores a license key row with its id, the key text, audit timestamps and names, and a version
 * number. Two methods resolve the creator and updater names into user objects asynchronously
 * through the "usersByName" data loader from the GraphQL environment; everything else is plain
 * storage.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class LicenseInfoDataObject extends FlexDataObject
{
  private Long mLicenseInfoId;
  /**
   * The raw key string, which this class neither parses nor checks.
   */
  private String mLicenseKey;
  private Timestamp mCreatedOn;
  private String mCreatedBy;
  private Timestamp mUpdatedOn;
  private String mUpdatedBy;
  private Integer mVersionNumber;
  
  public LicenseInfoDataObject()
  {
    super();
  }

  public Long getLicenseInfoId()
  {
    return mLicenseInfoId;
  }

  public void setLicenseInfoId(Long pLicenseInfoId)
  {
    mLicenseInfoId = pLicenseInfoId;
  }

  public String getLicenseKey()
  {
    return mLicenseKey;
  }

  public void setLicenseKey(String pLicenseKey)
  {
    mLicenseKey = pLicenseKey;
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
   * Same lookup as getCreatedByUser but keyed by the updater's name, so both can be served by one
   * batch.
   */
  public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment environment)
  {
    DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
    return loader.load(getUpdatedBy(), environment);
  }

  /**
   * Version number is the only getter in this class flagged nullable.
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
