/*
 * Holds one user account as a bean for GraphQL and REST, plus two GraphQL resolvers that turn the
 * created-by and updated-by user names into full user objects. Plain getters and setters carry the
 * login bookkeeping the local realm reads: the active and local flags, the failed-attempt count,
 * the password-expired flag, and the user's local and external group lists. The audit names are
 * resolved through the request's "usersByName" DataLoader, so lookups for many users in one
 * response go through one loader that can batch and cache them instead of each issuing its own
 * query.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import graphql.schema.DataFetchingEnvironment;
import io.swagger.v3.oas.annotations.media.Schema;
import org.dataloader.DataLoader;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * User record (FF.FLX_USER) exposed through GraphQL and REST. The password is only taken as input:
 * it is never read back into this object, never part of the schema output and never in toString.
 */
public class FlxUserDataObject extends FlexDataObject
{
    private static final long serialVersionUID = -2213795346120577453L;
    /**
     * An immutable one-element list shared by all instances; the entry matches the field name
     * mPassword, so it has to change together with that field if the field is renamed.
     */
    private static final List<String> OMITTED_ATTRIBUTES = Collections.singletonList("mPassword");
    private Long                 mUserId;
    private String               mUserName;
    private String               mEmail;
    private String               mFirstName;
    private String               mLastName;
    private String               mPassword;
    private Boolean              mIsActive;
    /**
     * The local realm refuses any user whose flag here is not exactly TRUE, so null counts as
     * non-local.
     */
    private Boolean              mLocalUser;
    private Timestamp            mLastLoginOn;
    private Timestamp            mLastLoginFailedOn;
    /**
     * The local realm passes this value unchanged to UserAccountStatus to decide whether the
     * account is locked, and increases or resets it through its executor on failed or successful
     * logins.
     */
    private Integer              mLoginFailedAttempts;
    private Timestamp            mPasswordUpdatedOn;
    private Boolean              mTwoFactorAuthEnabled;
    private Boolean              mPasswordExpired;
    private Timestamp            mPasswordExpiresOn;
    /**
     * Both lists hold link rows with group ids, not group objects; the realm turns each id into a
     * role name through the group cache. They stay null unless set.
     */
    private List<FlxUserGroupDataObject> mUserGroups;
    private List<FlxUserExtGroupDataObject> mExtUserGroups;
    private Timestamp            mCreatedOn;
    private String               mCreatedBy;
    private Timestamp            mUpdatedOn;
    private String               mUpdatedBy;
    private Integer              mVersionNumber;

    public FlxUserDataObject()
    {
        super();
    }

    public Long getUserId()
    {
        return mUserId;
    }

    public void setUserId(Long pUserId)
    {
        mUserId = pUserId;
    }

    public String getUserName()
    {
        return mUserName;
    }

    public void setUserName(String pUserName)
    {
        mUserName = pUserName;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public void setEmail(String pEmail)
    {
        mEmail = pEmail;
    }

    public String getFirstName()
    {
        return mFirstName;
    }

    public void setFirstName(String pFirstName)
    {
        mFirstName = pFirstName;
    }

    public String getLastName()
    {
        return mLastName;
    }

    public void setLastName(String pLastName)
    {
        mLastName = pLastName;
    }

    /**
     * The getter stays public, so server code can still read whatever was set even though GraphQL
     * skips this field.
     */
    @GraphQueryFieldMeta(ignore = true)
    public String getPassword()
    {
        return mPassword;
    }

    public void setPassword(String pPassword)
    {
        mPassword = pPassword;
    }

    public Boolean getIsActive()
    {
        return mIsActive;
    }

    public void setIsActive(Boolean pIsActive)
    {
        mIsActive = pIsActive;
    }

    public Boolean getLocalUser()
    {
        return mLocalUser;
    }

    public void setLocalUser(Boolean pLocalUser)
    {
        mLocalUser = pLocalUser;
    }

    @GraphQueryFieldMeta(nullable = true)
    public Timestamp getLastLoginOn()
    {
        return mLastLoginOn;
    }

    public void setLastLoginOn(Timestamp pLastLoginOn)
    {
        mLastLoginOn = pLastLoginOn;
    }

    @GraphQueryFieldMeta(nullable = true)
    public Timestamp getLastLoginFailedOn()
    {
        return mLastLoginFailedOn;
    }

    public void setLastLoginFailedOn(Timestamp pLastLoginFailedOn)
    {
        mLastLoginFailedOn = pLastLoginFailedOn;
    }

    @GraphQueryFieldMeta(nullable = true)
    public Integer getLoginFailedAttempts()
    {
        return mLoginFailedAttempts;
    }

    public void setLoginFailedAttempts(Integer pLoginFailedAttempts)
    {
        mLoginFailedAttempts = pLoginFailedAttempts;
    }

    /**
     * Read-only for OpenAPI, whereas the expiry flag and date below are only marked nullable for
     * GraphQL and are not read-only in the REST schema.
     */
    @Schema(accessMode = Schema.AccessMode.READ_ONLY)
    public Timestamp getPasswordUpdatedOn()
    {
        return mPasswordUpdatedOn;
    }

    public void setPasswordUpdatedOn(Timestamp pPasswordUpdatedOn)
    {
        mPasswordUpdatedOn = pPasswordUpdatedOn;
    }

    @GraphQueryFieldMeta(nullable = true)
    public Boolean getTwoFactorAuthEnabled()
    {
        return mTwoFactorAuthEnabled;
    }

    public void setTwoFactorAuthEnabled(Boolean pTwoFactorAuthEnabled)
    {
        mTwoFactorAuthEnabled = pTwoFactorAuthEnabled;
    }

    /**
     * When this is exactly TRUE the local realm refuses an otherwise correct password after
     * resetting the failed-attempt count; null or FALSE lets the login continue.
     */
    @GraphQueryFieldMeta(nullable = true)
    public Boolean getPasswordExpired()
    {
        return mPasswordExpired;
    }

    public void setPasswordExpired(Boolean pPasswordExpired)
    {
        mPasswordExpired = pPasswordExpired;
    }

    @GraphQueryFieldMeta(nullable = true)
    public Timestamp getPasswordExpiresOn()
    {
        return mPasswordExpiresOn;
    }

    public void setPasswordExpiresOn(Timestamp pPasswordExpiresOn)
    {
        mPasswordExpiresOn = pPasswordExpiresOn;
    }

    @GraphQueryFieldMeta(nullable = true)
    public List<FlxUserGroupDataObject> getUserGroups()
    {
        return mUserGroups;
    }

    public void setUserGroups(List<FlxUserGroupDataObject> pUserGroups)
    {
        mUserGroups = pUserGroups;
    }

    @GraphQueryFieldMeta(nullable = true)
    public List<FlxUserExtGroupDataObject> getExtUserGroups()
    {
        return mExtUserGroups;
    }

    public void setExtUserGroups(List<FlxUserExtGroupDataObject> pExtUserGroups)
    {
        mExtUserGroups = pExtUserGroups;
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

    /**
     * The password (raw on input, hashed in the database) never appears in toString.
     */
    @Override
    protected List<String> toStringOmittedAttributes()
    {
        return OMITTED_ATTRIBUTES;
    }

    /**
     * Left out of the generated schema by its metadata, but takes the DataFetchingEnvironment so
     * it can return a future from the request's usersByName loader, keyed by the created-by name
     * with the environment passed as key context.
     */
    @GraphQueryFieldMeta(skipSchema = true)
    public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment pEnvironment)
    {
        // The loader is fetched on each call from the environment, so the current request's
        // DataLoader registry and its per-request cache are the ones used.
        DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
        return loader.load(this.getCreatedBy(), pEnvironment);
    }

    /**
     * Same lookup as getCreatedByUser, keyed by the updated-by name instead.
     */
    @GraphQueryFieldMeta(skipSchema = true)
    public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment pEnvironment)
    {
        DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
        return loader.load(this.getUpdatedBy(), pEnvironment);
    }

}
