/*
 * Records one tracked data load: an id, a file name with a hash, and audit fields for creation,
 * last update and version number. Besides plain accessors it has two GraphQL-resolvable methods
 * that turn the stored creator and updater names into FlxUserDataObject instances through the data
 * loader registered as "usersByName", so that loader must be present in the request's
 * DataFetchingEnvironment.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

/**
 * Data Load Tracking
 */
public class DataLoadTrackDataObject extends FlexDataObject {
    private Long mDataLoadTrackId;
    private String mFileName;
    private String mHash;
    private Timestamp mCreatedOn;
    private String mCreatedBy;
    private Timestamp mUpdatedOn;
    private String mUpdatedBy;
    private Integer mVersionNumber;

    public Long getDataLoadTrackId () {
        return mDataLoadTrackId;
    }

    public void setDataLoadTrackId (Long pDataLoadTrackId) {
        mDataLoadTrackId = pDataLoadTrackId;
    }

    public String getFileName () {
        return mFileName;
    }

    public void setFileName (String pFileName) {
        mFileName = pFileName;
    }

    public String getHash () {
        return mHash;
    }

    public void setHash (String pHash) {
        mHash = pHash;
    }

    public Timestamp getCreatedOn () {
        return mCreatedOn;
    }

    public void setCreatedOn (Timestamp pCreatedOn) {
        mCreatedOn = pCreatedOn;
    }

    public String getCreatedBy () {
        return mCreatedBy;
    }

    public void setCreatedBy (String pCreatedBy) {
        mCreatedBy = pCreatedBy;
    }

    /**
     * Looks up the loader by name on each call and loads the user keyed by the created-by string,
     * passing the environment as key context; DataLoader batches such keys per dispatch and by
     * default caches them, so many rows with the same creator resolve to one user lookup.
     */
    public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment environment) {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getCreatedBy(),environment);
    }

    public Timestamp getUpdatedOn () {
        return mUpdatedOn;
    }

    public void setUpdatedOn (Timestamp pUpdatedOn) {
        mUpdatedOn = pUpdatedOn;
    }

    public String getUpdatedBy () {
        return mUpdatedBy;
    }

    public void setUpdatedBy (String pUpdatedBy) {
        mUpdatedBy = pUpdatedBy;
    }

    /**
     * Same path as getCreatedByUser, keyed by the updated-by name.
     */
    public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment environment) {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getUpdatedBy(),environment);
    }

    @GraphQueryFieldMeta(nullable = true)
    public Integer getVersionNumber () {
        return mVersionNumber;
    }

    public void setVersionNumber (Integer pVersionNumber) {
        mVersionNumber = pVersionNumber;
    }
}
