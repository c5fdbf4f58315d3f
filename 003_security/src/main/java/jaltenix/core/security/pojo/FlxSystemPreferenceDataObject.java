/*
 * Holds one system preference: its key, owning application, declared data type, the value as a
 * String, audit columns and a version number. The value is kept exactly as set, with no conversion
 * against the declared type. The two user getters turn the created-by and updated-by names into
 * user objects through the usersByName DataLoader. This lets a GraphQL query over many preferences
 * batch those user lookups instead of fetching each one separately.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import graphql.schema.DataFetchingEnvironment;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class FlxSystemPreferenceDataObject extends FlexDataObject
{

  private static final long serialVersionUID = -4097271827320067103L;
  // property fields
  private String mPreferenceKey;
  /**
   * A plain String here, unlike the enum used by the permission and server registry records, and
   * documented as read-only in the OpenAPI schema.
   */
  private String mApplicationOwner;
  /**
   * A nested enum from UserPreferenceValue; its getter is nullable for GraphQL, so a preference
   * may carry no declared type.
   */
  private UserPreferenceValue.PreferenceDataTypeEnum mPreferenceDataType;
  private String mPreferenceValue;
  private Timestamp mCreatedOn;
  private String mCreatedBy;
  private Timestamp mUpdatedOn;
  private String mUpdatedBy;
  private Integer mVersionNumber;

  // constructors
  public FlxSystemPreferenceDataObject()
  {
  }

  /**  
   * The unique key identifying the specific system preference.
   */
  public String getPreferenceKey()
  {
    return mPreferenceKey;
  }

  public void setPreferenceKey(String pPreferenceKey)
  {
    mPreferenceKey = pPreferenceKey;
  }

  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public String getApplicationOwner()
  {
    return mApplicationOwner;
  }

  public void setApplicationOwner(String pApplicationOwner)
  {
    mApplicationOwner = pApplicationOwner;
  }

  /**  
   * Type of value stored
   */
  @GraphQueryFieldMeta(nullable = true)
  public UserPreferenceValue.PreferenceDataTypeEnum getPreferenceDataType()
  {
    return mPreferenceDataType;
  }

  public void setPreferenceDataType(UserPreferenceValue.PreferenceDataTypeEnum pPreferenceDataType)
  {
    mPreferenceDataType = pPreferenceDataType;
  }

  /**  
   * The value stored for the preference key
   */
  @GraphQueryFieldMeta(nullable = true)
  public String getPreferenceValue()
  {
    return mPreferenceValue;
  }

  public void setPreferenceValue(String pPreferenceValue)
  {
    mPreferenceValue = pPreferenceValue;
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
   * Returns a future rather than the user, which completes when the usersByName loader dispatches.
   * That loader must be registered for the request, and the load key is the raw mCreatedBy name.
   */
  public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment pEnvironment)
  {
    final DataLoader<String, FlxUserDataObject> lDataLoader = pEnvironment.getDataLoader("usersByName");
    return lDataLoader.load(getCreatedBy(), pEnvironment);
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
   * Same lookup as getCreatedByUser but keyed by mUpdatedBy, so both calls in one request go
   * through the same named loader.
   */
  public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment pEnvironment)
  {
    final DataLoader<String, FlxUserDataObject> lDataLoader = pEnvironment.getDataLoader("usersByName");
    return lDataLoader.load(getUpdatedBy(), pEnvironment);
  }

  /**  
   * Version number.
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
