package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import graphql.schema.DataFetchingEnvironment;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

/**  
 * Realm authentication providers.
 */
public class FlxRealmDataObject extends FlexDataObject
{

  private static final long serialVersionUID = -2465420780381373289L;
  private Long mRealmId;
  private String mRealmName;
  private Boolean mIsActive;
  private String mRealmClass;
  private Integer mRealmIndex;
  private String mRealmConfig;
  private String mDescription;
  private Timestamp mCreatedOn;
  private String mCreatedBy;
  private Timestamp mUpdatedOn;
  private String mUpdatedBy;
  private Integer mVersionNumber;

  /**
   * The unique numeric identifier for the authentication realm
   * @param pRealmId
   */
  public void setRealmId(Long pRealmId)
  {
    mRealmId = pRealmId;
  }

  public Long getRealmId()
  {
    return mRealmId;
  }

  /**  
   * The name of the authentication realm
   */
  public void setRealmName(String pRealmName)
  {
    mRealmName = pRealmName;
  }

  public String getRealmName()
  {
    return mRealmName;
  }

  public void setIsActive(Boolean pIsActive)
  {
    mIsActive = pIsActive;
  }

  public Boolean getIsActive()
  {
    return mIsActive;
  }

  /**  
   * This determines the class that provides the login implementation.
   * @param pRealmClass
   */
  public void setRealmClass(String pRealmClass)
  {
    mRealmClass = pRealmClass;
  }

  public String getRealmClass()
  {
    return mRealmClass;
  }

  /**  
   * An index indicating the order in which authentication realms will be processed.
   * @param pRealmIndex
   */
  public void setRealmIndex(Integer pRealmIndex)
  {
    mRealmIndex = pRealmIndex;
  }

  /**  
   * The order in which the realm is sorted for authentication.
   * @return order sequenced
   */
  public Integer getRealmIndex()
  {
    return mRealmIndex;
  }

  /**  
   * If the realm_class requires a configuration string, it will be stored here. Otherwise it may be null.
   * @param pRealmConfig
   */
  public void setRealmConfig(String pRealmConfig)
  {
    mRealmConfig = pRealmConfig;
  }

  /**
   * Realm configuration and description are nullable in the graph schema, matching the note that
   * the configuration may be null.
   */
  @GraphQueryFieldMeta(nullable = true)
  public String getRealmConfig()
  {
    return mRealmConfig;
  }

  /**  
   * The description of the authentication provider.
   * @param pDescription
   */
  public void setDescription(String pDescription)
  {
    mDescription = pDescription;
  }

  @GraphQueryFieldMeta(nullable = true)
  public String getDescription()
  {
    return mDescription;
  }

  public void setCreatedOn(Timestamp pCreatedOn)
  {
    mCreatedOn = pCreatedOn;
  }

  /**
   * Audit fields are read-only in the REST schema.
   */
  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public Timestamp getCreatedOn()
  {
    return mCreatedOn;
  }

  public void setCreatedBy(String pCreatedBy)
  {
    mCreatedBy = pCreatedBy;
  }

  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public String getCreatedBy()
  {
    return mCreatedBy;
  }

  public void setUpdatedOn(Timestamp pUpdatedOn)
  {
    mUpdatedOn = pUpdatedOn;
  }

  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public Timestamp getUpdatedOn()
  {
    return mUpdatedOn;
  }

  public void setUpdatedBy(String pUpdatedBy)
  {
    mUpdatedBy = pUpdatedBy;
  }

  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public String getUpdatedBy()
  {
    return mUpdatedBy;
  }

  /**  
   * Realm version number.
   * @param pVersionNumber
   */
  public void setVersionNumber(Integer pVersionNumber)
  {
    mVersionNumber = pVersionNumber;
  }

  @GraphQueryFieldMeta(nullable = true)
  public Integer getVersionNumber()
  {
    return mVersionNumber;
  }

  /**
   * These accessors are skipped when the schema is generated and take the fetching environment, so
   * the user lookup runs only when a query asks for it.
   */
  @GraphQueryFieldMeta(skipSchema = true)
  public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment pEnvironment)
  {
    // Lookups go through the request's "usersByName" data loader, so user lookups within one
    // request are batched and cached by user name.
    final DataLoader<String, FlxUserDataObject> lDataLoader = pEnvironment.getDataLoader("usersByName");
    // The created-by or updated-by name is the key. A null name is handed to the loader as it is.
    return lDataLoader.load(getUpdatedBy(), pEnvironment);
  }

  @GraphQueryFieldMeta(skipSchema = true)
  public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment pEnvironment)
  {
    final DataLoader<String, FlxUserDataObject> lDataLoader = pEnvironment.getDataLoader("usersByName");
    return lDataLoader.load(getCreatedBy(), pEnvironment);
  }
}
