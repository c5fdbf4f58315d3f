/*
 * Describes an application environment: its id, application type, code, name, description, active
 * flag, a security-overridden flag and audit fields. Plain accessors hold the stored values, while
 * four methods taking a DataFetchingEnvironment resolve related data lazily through named
 * DataLoader instances: users by name for the creator and updater, environment status by id, and
 * object permissions by a type-and-id key. Those loaders must be registered in the request under
 * "usersByName", "environmentStatusById" and "objectPermissions".
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.security.CSSSecurityObjectType;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

/**
 * Data object for application environment
 */
public class EnvironmentDataObject extends FlexDataObject {
    private static final long serialVersionUID = -61347807975529410L;

    private Long mEnvironmentId;
    private CSSApplicationTypeEnum mApplicationType;
    private String mCode;
    private String mDescription;
    /**
     * Boxed Boolean, so besides true and false the flag can be null when never set.
     */
    private Boolean mIsActive;
    private String mName;
    private Timestamp mCreatedOn;
    private String mCreatedBy;
    private Timestamp mUpdatedOn;
    private String mUpdatedBy;
    private Integer mVersionNumber;
    /**
     * Boxed like the active flag, so getSecurityOverridden returns null when it was never set.
     */
    private Boolean mSecurityOverridden;

    public Long getEnvironmentId() {
        return mEnvironmentId;
    }

    public void setEnvironmentId(Long pEnvironmentId) {
        mEnvironmentId = pEnvironmentId;
    }

    public CSSApplicationTypeEnum getApplicationType() {
        return mApplicationType;
    }

    public void setApplicationType(CSSApplicationTypeEnum pApplicationType) {
        mApplicationType = pApplicationType;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String pCode) {
        mCode = pCode;
    }

    @GraphQueryFieldMeta(nullable = true)
    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String pDescription) {
        mDescription = pDescription;
    }

    public Boolean getIsActive() {
        return mIsActive;
    }

    public void setIsActive(Boolean pIsActive) {
        mIsActive = pIsActive;
    }

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public Timestamp getCreatedOn() {
        return mCreatedOn;
    }

    public void setCreatedOn(Timestamp pCreatedOn) {
        mCreatedOn = pCreatedOn;
    }

    public String getCreatedBy() {
        return mCreatedBy;
    }

    public void setCreatedBy(String pCreatedBy) {
        mCreatedBy = pCreatedBy;
    }

    /**
     * Loads the creating user keyed by the created-by name, with the environment passed as key
     * context for the batch loader; repeated names within one dispatch are batched into one
     * request.
     */
    public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment environment) {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getCreatedBy(),environment);
    }

    public Timestamp getUpdatedOn() {
        return mUpdatedOn;
    }

    public void setUpdatedOn(Timestamp pUpdatedOn) {
        mUpdatedOn = pUpdatedOn;
    }

    public String getUpdatedBy() {
        return mUpdatedBy;
    }

    public void setUpdatedBy(String pUpdatedBy) {
        mUpdatedBy = pUpdatedBy;
    }

    /**
     * Mirrors getCreatedByUser for the updated-by name.
     */
    public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment environment) {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getUpdatedBy(),environment);
    }

    @GraphQueryFieldMeta(nullable = true)
    public Integer getVersionNumber() {
        return mVersionNumber;
    }

    public void setVersionNumber(Integer pVersionNumber) {
        mVersionNumber = pVersionNumber;
    }

    public Boolean getSecurityOverridden() {
        return mSecurityOverridden;
    }

    public void setSecurityOverridden(Boolean pSecurityOverridden) {
        mSecurityOverridden = pSecurityOverridden;
    }

    /**
     * Keys the status lookup by this environment's id alone and passes no key context, unlike the
     * user lookups; the returned future completes only once the loader is dispatched.
     */
    @GraphQueryFieldMeta(nullable = true)
    public CompletableFuture<EnvironmentStatusDataObject> getStatus(DataFetchingEnvironment environment) {
        DataLoader<Long, EnvironmentStatusDataObject> loader = environment.getDataLoader("environmentStatusById");
        return loader.load (getEnvironmentId());
    }

    /**
     * Builds the key from the ENVIRONMENT security object type plus this id, then loads the
     * permission response for it without key context.
     */
    @GraphQueryFieldMeta(nullable = true)
    public CompletableFuture<ObjectPermissionResponse> getPermissions(DataFetchingEnvironment environment) {
        DataLoader<ObjectTypeIdKey, ObjectPermissionResponse> loader = environment.getDataLoader("objectPermissions");
        return loader.load(new ObjectTypeIdKey(CSSSecurityObjectType.ENVIRONMENT, this.getEnvironmentId()));
    }
}
