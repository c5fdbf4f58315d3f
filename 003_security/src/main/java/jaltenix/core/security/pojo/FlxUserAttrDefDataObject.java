/*
 * Holds one user attribute definition as a plain bean: each instance field is a wrapper or
 * reference type, and its getter and setter store and return the value as given, with no
 * validation or defaults. The only behaviour beyond storage is in the annotations on the getters.
 * GraphQL field metadata marks four optional text fields and the version number as nullable.
 * OpenAPI marks the application owner and the four audit fields as read-only, so they appear in
 * responses but are not expected in request bodies.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;

/**
 * User attribute definition record (FF.FLX_USER_ATTR_DEF); audit fields are read-only in the REST schema.
 */
public class FlxUserAttrDefDataObject extends FlexDataObject
{
    /**
     * The fixed serialVersionUID keeps serialized instances readable across recompiles; changing
     * it makes Java deserialization reject streams written with the old value.
     */
    private static final long serialVersionUID = -3415829260813461297L;
    private Long                 mFdUserAttrDefId;
    private String               mDefaultValue;
    private String               mFdUserAttrDatatype;
    private String               mFdUserAttrGroup;
    private String               mFdUserAttrName;
    private String               mFdUserAttrSubtype;
    private String               mFdUserAttrValidations;
    private String               mFdUserAttrValErrMsg;
    /**
     * The three flags are Boolean rather than boolean, so any of them can hold null; unboxing a
     * null throws NullPointerException, which is why the realm code tests such flags with
     * Boolean.TRUE.equals.
     */
    private Boolean              mIsActive;
    private Boolean              mIsEncrypted;
    private Boolean              mIsVisible;
    /**
     * Typed as ApplicationOwnerEnum, so only that enum's constants or null can be stored here.
     */
    private ApplicationOwnerEnum mApplicationOwner;
    private String               mUiAttrHint;
    private String               mUiAttrName;
    private Timestamp            mCreatedOn;
    private String               mCreatedBy;
    private Timestamp            mUpdatedOn;
    private String               mUpdatedBy;
    private Integer              mVersionNumber;

    public FlxUserAttrDefDataObject()
    {
        super();
    }

    public Long getFdUserAttrDefId()
    {
        return mFdUserAttrDefId;
    }

    public void setFdUserAttrDefId(Long pFdUserAttrDefId)
    {
        mFdUserAttrDefId = pFdUserAttrDefId;
    }

    /**
     * Marked nullable in the GraphQL field metadata, as are the subtype, validations and
     * validation error message; the datatype, group and name getters carry no such mark.
     */
    @GraphQueryFieldMeta(nullable = true)
    public String getDefaultValue()
    {
        return mDefaultValue;
    }

    public void setDefaultValue(String pDefaultValue)
    {
        mDefaultValue = pDefaultValue;
    }

    public String getFdUserAttrDatatype()
    {
        return mFdUserAttrDatatype;
    }

    public void setFdUserAttrDatatype(String pFdUserAttrDatatype)
    {
        mFdUserAttrDatatype = pFdUserAttrDatatype;
    }

    public String getFdUserAttrGroup()
    {
        return mFdUserAttrGroup;
    }

    public void setFdUserAttrGroup(String pFdUserAttrGroup)
    {
        mFdUserAttrGroup = pFdUserAttrGroup;
    }

    public String getFdUserAttrName()
    {
        return mFdUserAttrName;
    }

    public void setFdUserAttrName(String pFdUserAttrName)
    {
        mFdUserAttrName = pFdUserAttrName;
    }

    @GraphQueryFieldMeta(nullable = true)
    public String getFdUserAttrSubtype()
    {
        return mFdUserAttrSubtype;
    }

    public void setFdUserAttrSubtype(String pFdUserAttrSubtype)
    {
        mFdUserAttrSubtype = pFdUserAttrSubtype;
    }

    @GraphQueryFieldMeta(nullable = true)
    public String getFdUserAttrValidations()
    {
        return mFdUserAttrValidations;
    }

    public void setFdUserAttrValidations(String pFdUserAttrValidations)
    {
        mFdUserAttrValidations = pFdUserAttrValidations;
    }

    @GraphQueryFieldMeta(nullable = true)
    public String getFdUserAttrValErrMsg()
    {
        return mFdUserAttrValErrMsg;
    }

    public void setFdUserAttrValErrMsg(String pFdUserAttrValErrMsg)
    {
        mFdUserAttrValErrMsg = pFdUserAttrValErrMsg;
    }

    public Boolean getIsActive()
    {
        return mIsActive;
    }

    public void setIsActive(Boolean pIsActive)
    {
        mIsActive = pIsActive;
    }

    public Boolean getIsEncrypted()
    {
        return mIsEncrypted;
    }

    public void setIsEncrypted(Boolean pIsEncrypted)
    {
        mIsEncrypted = pIsEncrypted;
    }

    public Boolean getIsVisible()
    {
        return mIsVisible;
    }

    public void setIsVisible(Boolean pIsVisible)
    {
        mIsVisible = pIsVisible;
    }

    /**
     * Read-only in the OpenAPI schema like the audit fields, although it is not one of them; the
     * setter stays public, so server code can still assign it.
     */
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public ApplicationOwnerEnum getApplicationOwner()
    {
        return mApplicationOwner;
    }

    public void setApplicationOwner(ApplicationOwnerEnum pApplicationOwner)
    {
        mApplicationOwner = pApplicationOwner;
    }

    public String getUiAttrHint()
    {
        return mUiAttrHint;
    }

    public void setUiAttrHint(String pUiAttrHint)
    {
        mUiAttrHint = pUiAttrHint;
    }

    public String getUiAttrName()
    {
        return mUiAttrName;
    }

    public void setUiAttrName(String pUiAttrName)
    {
        mUiAttrName = pUiAttrName;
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

    /**
     * Unlike the audit fields, the version number is not read-only in the OpenAPI schema, so a
     * client may send it back in a request body; for GraphQL it is nullable.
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
