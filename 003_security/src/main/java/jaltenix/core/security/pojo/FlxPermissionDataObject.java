/*
 * Holds one permission record: an action type granted on an object type, optionally narrowed to
 * one object id and to a target object type. It also carries audit columns, a version number, an
 * owning application and the group-permission links loaded with it. Getters flagged through
 * GraphQueryFieldMeta are nullable in the GraphQL schema, and those marked READ_ONLY with the
 * OpenAPI Schema annotation are documented as read-only for API clients. Two derived keys, one
 * coarse and one exact, are built from the same four fields on each call with no caching, so they
 * always reflect the current field values.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;
import java.util.List;

/**  
 * System and Object Permissions.
 */
public class FlxPermissionDataObject extends FlexDataObject
{

  private static final long serialVersionUID = 3153501942440832070L;
  private Long mPermissionId;
  private String mActionType;
  private Long mObjectId;
  private String mObjectType;
  /**
   * When non-empty, this replaces mObjectType in keySecurityObjectAndActionType;
   * alternateKeyString always includes it, printing the text null when it is unset.
   */
  private String mForObjectType;
  private Timestamp mCreatedOn;
  private String mCreatedBy;
  private Timestamp mUpdatedOn;
  private String mUpdatedBy;
  private Integer mVersionNumber;
  private ApplicationOwnerEnum mApplicationOwner;

  /**
   * The setter keeps the caller's list reference and the getter hands back that same list, so
   * changes made through either side show up here; toString leaves this list out.
   */
  private List<FlxGroupPermissionDataObject> mFdGroupPermissions;

  public Long getPermissionId()
  {
    return mPermissionId;
  }

  public void setPermissionId(Long pPermissionId)
  {
    mPermissionId = pPermissionId;
  }

  @GraphQueryFieldMeta(nullable = true)
  public String getActionType()
  {
    return mActionType;
  }

  public void setActionType(String pActionType)
  {
    mActionType = pActionType;
  }

  @GraphQueryFieldMeta(nullable = true)
  public Long getObjectId()
  {
    return mObjectId;
  }

  public void setObjectId(Long pObjectId)
  {
    mObjectId = pObjectId;
  }

  public String getObjectType()
  {
    return mObjectType;
  }

  public void setObjectType(String pObjectType)
  {
    mObjectType = pObjectType;
  }

  public void setForObjectType(String pForObjectType)
  {
    mForObjectType = pForObjectType;
  }

  @GraphQueryFieldMeta(nullable = true)
  public String getForObjectType()
  {
    return mForObjectType;
  }

  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public ApplicationOwnerEnum getApplicationOwner()
  {
    return mApplicationOwner;
  }

  public void setApplicationOwner(ApplicationOwnerEnum pApplicationOwner)
  {
    mApplicationOwner = pApplicationOwner;
  }

  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public Timestamp getCreatedOn()
  {
    return mCreatedOn;
  }

  public void setCreatedOn(Timestamp pCreatedOn)
  {
    mCreatedOn = pCreatedOn;
  }

  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public String getCreatedBy()
  {
    return mCreatedBy;
  }

  public void setCreatedBy(String pCreatedBy)
  {
    mCreatedBy = pCreatedBy;
  }

  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public Timestamp getUpdatedOn()
  {
    return mUpdatedOn;
  }

  public void setUpdatedOn(Timestamp pUpdatedOn)
  {
    mUpdatedOn = pUpdatedOn;
  }

  @Schema(accessMode = Schema.AccessMode.READ_ONLY)
  public String getUpdatedBy()
  {
    return mUpdatedBy;
  }

  public void setUpdatedBy(String pUpdatedBy)
  {
    mUpdatedBy = pUpdatedBy;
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

  public void setFdGroupPermissions(List<FlxGroupPermissionDataObject> pFdGroupPermissions)
  {
    mFdGroupPermissions = pFdGroupPermissions;
  }

  public List<FlxGroupPermissionDataObject> getFdGroupPermissions()
  {
    return mFdGroupPermissions;
  }

  @Override
  public String toString()
  {
    // The class name plus identity hash tell apart two instances with equal fields in logs. Only
    // the key fields and the version are printed, and unset fields print as null, for example
    // PermissionId=null.
    StringBuilder sb = new StringBuilder(getClass().getName());
    sb.append("(");
    sb.append(System.identityHashCode(this));
    sb.append(") [");
    sb.append("PermissionId=");
    sb.append(mPermissionId);
    sb.append(", ActionType=");
    sb.append(mActionType);
    sb.append(", ObjectId=");
    sb.append(mObjectId);
    sb.append(", ObjectType=");
    sb.append(mObjectType);
    sb.append(", ForObjectType=");
    sb.append(mForObjectType);
    sb.append(", VersionNumber=");
    sb.append(mVersionNumber);
    sb.append("]");
    return sb.toString();
  }

  public SecurityObjectAndActionType keySecurityObjectAndActionType()
  {
    // The for-object type wins when set: ObjectType A with ForObjectType B gives the key (B,
    // action), while an empty or null ForObjectType gives (A, action). The object id never takes
    // part in this key.
    String objectType = FlexCommonUtils.isEmpty(getForObjectType()) ? getObjectType() : getForObjectType();
    return new SecurityObjectAndActionType(objectType, getActionType());
  }

  public String alternateKeyString()
  {
    // Unlike the security key, this keeps all four fields apart: ObjectType X, ActionType Y,
    // ObjectId 5 and no for-type give X-Y-5-null.
    return getObjectType() + "-" + getActionType() + "-" + getObjectId() + "-" + getForObjectType();
  }
}
