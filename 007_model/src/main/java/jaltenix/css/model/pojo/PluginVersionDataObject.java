/*
 * Describes one version of a plugin: its version string, description, installer and install time,
 * active flag, version number and audit data, plus the owning plugin's id. Three asynchronous
 * accessors resolve stored keys through per-request DataLoaders. Creator and updater names go
 * through "usersByName", and the plugin id goes through "pluginsById", which links each version
 * back to its PluginDataObject. Each returns a future that completes only when its loader batch is
 * dispatched.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class PluginVersionDataObject extends FlexDataObject
{
    /**
     * Fixed serialization id; changing it breaks deserialization of instances written under the
     * old id.
     */
    private static final long serialVersionUID = -870816097137438514L;
    private Long mPluginVersionId;
    private String mDescription;
    private String mInstalledBy;
    private Timestamp mInstalledOn;
    /**
     * Primitive boolean, so an unset flag reads as false, not null.
     */
    private boolean mIsActive;
    /**
     * Key used by getPlugin on the "pluginsById" loader; the class holds the id only, never the
     * plugin object itself.
     */
    private Long mPluginId;
    /**
     * A String label kept apart from the Integer mVersionNumber; the two are set independently and
     * nothing here keeps them in step.
     */
    private String mPluginVersion;
    private Timestamp mCreatedOn;
    private String mCreatedBy;
    private Timestamp mUpdatedOn;
    private String mUpdatedBy;
    private Integer mVersionNumber;

    public Long getPluginVersionId()
    {
        return mPluginVersionId;
    }

    public void setPluginVersionId(Long pPluginVersionId)
    {
        mPluginVersionId = pPluginVersionId;
    }

    @GraphQueryFieldMeta(nullable = true)
    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String pDescription)
    {
        mDescription = pDescription;
    }

    public String getInstalledBy()
    {
        return mInstalledBy;
    }

    public void setInstalledBy(String pInstalledBy)
    {
        mInstalledBy = pInstalledBy;
    }

    public Timestamp getInstalledOn()
    {
        return mInstalledOn;
    }

    public void setInstalledOn(Timestamp pInstalledOn)
    {
        mInstalledOn = pInstalledOn;
    }

    public boolean getIsActive()
    {
        return mIsActive;
    }

    public void setIsActive(boolean pIsActive)
    {
        mIsActive = pIsActive;
    }

    public Long getPluginId()
    {
        return mPluginId;
    }

    public void setPluginId(Long pPluginId)
    {
        mPluginId = pPluginId;
    }

    public String getPluginVersion()
    {
        return mPluginVersion;
    }

    public void setPluginVersion(String pPluginVersion)
    {
        mPluginVersion = pPluginVersion;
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
     * Resolves mCreatedBy through the "usersByName" loader with the environment as key context;
     * objects naming the same user share one cached load.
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
     * Same as getCreatedByUser, keyed by mUpdatedBy.
     */
    public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment environment)
    {
        DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
        return loader.load(getUpdatedBy(), environment);
    }

    /**
     * Loads the parent plugin by mPluginId from the "pluginsById" loader, passing the environment
     * as key context. Versions of the same plugin share one cached load, and the loader must be
     * registered in the environment.
     */
    public CompletableFuture<PluginDataObject> getPlugin(DataFetchingEnvironment environment)
    {
        DataLoader<Long, PluginDataObject> loader = environment.getDataLoader("pluginsById");
        return loader.load(getPluginId(), environment);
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

}
