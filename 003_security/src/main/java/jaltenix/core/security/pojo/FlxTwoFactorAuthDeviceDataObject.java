/*
 * Records one device on which a user has passed two-factor login, identified by the user id
 * together with a device fingerprint. It also holds a user-readable description, the time of the
 * last successful 2FA login, audit columns and a version. The three-argument constructor fills
 * only the key pair and the description, so the last-login time and the audit fields must be set
 * afterwards. The getters for user id, fingerprint and last-login time are declared non-nullable
 * for GraphQL.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;

public class FlxTwoFactorAuthDeviceDataObject extends FlexDataObject
{

  private static final long serialVersionUID = -2090460633400711065L;
  // primary keys
  private Long mUserId;
  private String mFingerprint;
  // simple properties
  private String mDeviceIdentification;
  private Timestamp mLastSuccessful2faLogin;
  private Timestamp mCreatedOn;
  private String mCreatedBy;
  private Timestamp mUpdatedOn;
  private String mUpdatedBy;
  private Integer mVersionNumber;

  // constructors
  public FlxTwoFactorAuthDeviceDataObject()
  {
  }

  /**
   * Leaves mLastSuccessful2faLogin null even though its getter is declared non-nullable, so
   * callers must set it before the object is returned through GraphQL.
   */
  public FlxTwoFactorAuthDeviceDataObject(Long pUserId, String pFingerprint, String pIdentification)
  {
    mUserId = pUserId;
    mFingerprint = pFingerprint;
    mDeviceIdentification = pIdentification;
  }

  // property field accessors
  public void setUserId(final Long pUserId)
  {
    mUserId = pUserId;
  }

  @GraphQueryFieldMeta(nullable = false)
  public Long getUserId()
  {
    return mUserId;
  }

  public void setFingerprint(final String pFingerprint)
  {
    mFingerprint = pFingerprint;
  }

  @GraphQueryFieldMeta(nullable = false)
  public String getFingerprint()
  {
    return mFingerprint;
  }

  /**  
   * Identifying information that helps the user tell which device this applies to.
   */
  public void setDeviceIdentification(final String pDeviceIdentification)
  {
    mDeviceIdentification = pDeviceIdentification;
  }

  @GraphQueryFieldMeta(nullable = true)
  public String getDeviceIdentification()
  {
    return mDeviceIdentification;
  }

  /**  
   * Timestamp of the last time that the device was authorized for a successful 2FA login
   */
  @GraphQueryFieldMeta(nullable = false)
  public Timestamp getLastSuccessful2faLogin()
  {
    return mLastSuccessful2faLogin;
  }

  /**
   * This setter is the only way this timestamp gets a value; neither constructor sets it.
   */
  public void setLastSuccessful2faLogin(final Timestamp pLastSuccessful2faLogin)
  {
    mLastSuccessful2faLogin = pLastSuccessful2faLogin;
  }

  /**
   * The audit columns are documented as read-only in the OpenAPI schema, but their setters stay
   * public and are the only way to fill them.
   */
  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public Timestamp getCreatedOn()
  {
    return mCreatedOn;
  }

  public void setCreatedOn(final Timestamp pCreatedOn)
  {
    mCreatedOn = pCreatedOn;
  }

  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public String getCreatedBy()
  {
    return mCreatedBy;
  }

  public void setCreatedBy(final String pCreatedBy)
  {
    mCreatedBy = pCreatedBy;
  }

  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public Timestamp getUpdatedOn()
  {
    return mUpdatedOn;
  }

  public void setUpdatedOn(final Timestamp pUpdatedOn)
  {
    mUpdatedOn = pUpdatedOn;
  }

  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public String getUpdatedBy()
  {
    return mUpdatedBy;
  }

  public void setUpdatedBy(final String pUpdatedBy)
  {
    mUpdatedBy = pUpdatedBy;
  }

  /**
   * Apart from the device identification, this is the only getter here explicitly flagged nullable
   * for GraphQL.
   */
  @GraphQueryFieldMeta(nullable = true)
  public Integer getVersionNumber()
  {
    return mVersionNumber;
  }

  public void setVersionNumber(final Integer pVersionNumber)
  {
    mVersionNumber = pVersionNumber;
  }
}
