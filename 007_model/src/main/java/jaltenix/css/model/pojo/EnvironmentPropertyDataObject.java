/*
 * Holds one property of an environment: the owning environment id, a property code, a value of any
 * Serializable type, an optional credential id, an active flag and audit fields. The creator and
 * updater names resolve to FlxUserDataObject instances on demand through the "usersByName"
 * DataLoader, which must be registered in the request, and toString prints a short summary of
 * selected fields.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class EnvironmentPropertyDataObject extends FlexDataObject {
    private static final long serialVersionUID = -3237454106575638233L;

    private Long mEnvironmentPropertyId;
    /**
     * Boxed and marked nullable on its getter, so a property may have no credential id at all.
     */
    private Long mCredentialId;
    private Long mEnvironmentId;
    private Boolean mIsActive;
    private String mPropertyCode;
    /**
     * Typed only as Serializable, so the value may be a string, number or any other serializable
     * object; readers must check its runtime type before casting.
     */
    private Serializable mPropertyValue;
    private Timestamp mCreatedOn;
    private String mCreatedBy;
    private Timestamp mUpdatedOn;
    private String mUpdatedBy;
    private Integer mVersionNumber;

    public Long getEnvironmentPropertyId() {
        return mEnvironmentPropertyId;
    }

    public void setEnvironmentPropertyId(Long pEnvironmentPropertyId) {
        mEnvironmentPropertyId = pEnvironmentPropertyId;
    }

    @GraphQueryFieldMeta(nullable = true)
    public Long getCredentialId() {
        return mCredentialId;
    }

    public void setCredentialId(Long pCredentialId) {
        mCredentialId = pCredentialId;
    }

    public Long getEnvironmentId() {
        return mEnvironmentId;
    }

    public void setEnvironmentId(Long pEnvironmentId) {
        mEnvironmentId = pEnvironmentId;
    }

    public Boolean getIsActive() {
        return mIsActive;
    }

    public void setIsActive(Boolean pIsActive) {
        mIsActive = pIsActive;
    }

    public String getPropertyCode() {
        return mPropertyCode;
    }

    public void setPropertyCode(String pPropertyCode) {
        mPropertyCode = pPropertyCode;
    }

    @GraphQueryFieldMeta (nullable = true)
    public Serializable getPropertyValue() {
        return mPropertyValue;
    }

    public void setPropertyValue(Serializable pPropertyValue) {
        mPropertyValue = pPropertyValue;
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
     * Resolves the creator lazily: the loader is fetched by name on each call and the created-by
     * string is the key, with the environment as key context, so the user is loaded in a batch
     * with other pending keys.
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
     * Same as getCreatedByUser, keyed by the updated-by name.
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

    /**
     * Prints only the environment id, property id, code and update fields; the value, credential
     * id, active flag, creation fields and version are left out, so the value never appears in the
     * text.
     */
    @Override
    public String toString() {
        return "EnvironmentPropertyDataObject{" +
                "mEnvironmentId=" + mEnvironmentId +
                ", mEnvironmentPropertyId=" + mEnvironmentPropertyId +
                ", mPropertyCode='" + mPropertyCode + '\'' +
                ", mUpdatedOn=" + mUpdatedOn +
                ", mUpdatedBy='" + mUpdatedBy + '\'' +
                '}';
    }
}
