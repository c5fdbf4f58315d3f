package jaltenix.core.credential.pojo;

import jaltenix.core.credential.graphql.graph.jdbc.credential.CredentialStoreProviderGraph;
import jaltenix.core.dataaccess.graphql.annotations.GraphInputFieldMeta;
import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.media.Schema.AccessMode;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

/**
 * Defines the subset of client side properties.
 */
public class CredentialStoreDataObject
    extends FlexDataObject
{
    /**
     * Plain data holder for one credential store; every field is a nullable wrapper, so an unset
     * value reads back as null rather than zero or false.
     */
    private static final long serialVersionUID = 3128092383333022905L;
    private Long mCredentialStoreId;
    private Long mCredentialStoreDefId;
    private String mCredentialStoreName;
    private String mDescription;
    private Boolean mIsActive;
    private Timestamp mCreatedOn;
    private String mCreatedBy;
    private Timestamp mUpdatedOn;
    private String mUpdatedBy;
    private Integer mVersionNumber;
    /**
     * Starts as null, not an empty list, so callers must tell "not loaded" apart from "no
     * properties"; the getter returns this same list without copying.
     */
    private List<CredentialStorePropertyDataObject> mCredentialStoreProperties = null;

    
    /**
     * @return the credentialStoreId
     */
    public Long getCredentialStoreId()
    {
        return mCredentialStoreId;
    }

    
    /**
     * @param pCredentialStoreId the credentialStoreId to set
     */
    @GraphInputFieldMeta(ignore = true)
    public void setCredentialStoreId(Long pCredentialStoreId)
    {
        // The id is excluded from the GraphQL input type by the annotation, so clients cannot
        // supply it; it is set on the server side.
        mCredentialStoreId = pCredentialStoreId;
    }

    
    /**
     * @return the credentialStoreDefId
     */
    public Long getCredentialStoreDefId()
    {
        return mCredentialStoreDefId;
    }

    
    /**
     * @param pCredentialStoreDefId the credentialStoreDefId to set
     */
    @GraphInputFieldMeta(required = true)
    public void setCredentialStoreDefId(Long pCredentialStoreDefId)
    {
        // Required on GraphQL input; it is also the key that getCredentialStoreProvider uses to
        // find the provider definition.
        mCredentialStoreDefId = pCredentialStoreDefId;
    }

    
    /**
     * @return the credentialStoreName
     */
    public String getCredentialStoreName()
    {
        return mCredentialStoreName;
    }

    
    /**
     * @param pCredentialStoreName the credentialStoreName to set
     */
    @GraphInputFieldMeta(required = true)
    public void setCredentialStoreName(String pCredentialStoreName)
    {
        mCredentialStoreName = pCredentialStoreName;
    }

    
    /**
     * @return the description
     */
    @GraphQueryFieldMeta(nullable = true)
    public String getDescription()
    {
        return mDescription;
    }

    
    /**
     * @param pDescription the description to set
     */
    public void setDescription(String pDescription)
    {
        mDescription = pDescription;
    }

    
    /**
     * @return the isActive
     */
    public Boolean getIsActive()
    {
        return mIsActive;
    }

    
    /**
     * @param pIsActive the isActive to set
     */
    public void setIsActive(Boolean pIsActive)
    {
        mIsActive = pIsActive;
    }

    
    /**
     * @return the createdOn
     */
    @Schema(accessMode = AccessMode.READ_ONLY)
    public Timestamp getCreatedOn()
    {
        // The audit fields are marked read-only in the OpenAPI schema, but their setters stay
        // public so the data layer can fill them.
        return mCreatedOn;
    }

    
    /**
     * @param pCreatedOn the createdOn to set
     */
    public void setCreatedOn(Timestamp pCreatedOn)
    {
        mCreatedOn = pCreatedOn;
    }

    
    /**
     * @return the createdBy
     */
    @Schema(accessMode = AccessMode.READ_ONLY)
    public String getCreatedBy()
    {
        return mCreatedBy;
    }

    
    /**
     * @param pCreatedBy the createdBy to set
     */
    public void setCreatedBy(String pCreatedBy)
    {
        mCreatedBy = pCreatedBy;
    }

    
    /**
     * @return the updatedOn
     */
    @Schema(accessMode = AccessMode.READ_ONLY)
    public Timestamp getUpdatedOn()
    {
        return mUpdatedOn;
    }

    
    /**
     * @param pUpdatedOn the updatedOn to set
     */
    public void setUpdatedOn(Timestamp pUpdatedOn)
    {
        mUpdatedOn = pUpdatedOn;
    }

    
    /**
     * @return the updatedBy
     */
    @Schema(accessMode = AccessMode.READ_ONLY)
    public String getUpdatedBy()
    {
        return mUpdatedBy;
    }

    
    /**
     * @param pUpdatedBy the updatedBy to set
     */
    public void setUpdatedBy(String pUpdatedBy)
    {
        mUpdatedBy = pUpdatedBy;
    }

    
    /**
     * @return the versionNumber
     */
    @GraphQueryFieldMeta(nullable = true)
    public Integer getVersionNumber()
    {
        // Reported as nullable, so an object that was never saved can come back with no version
        // number.
        return mVersionNumber;
    }

    
    /**
     * @param pVersionNumber the versionNumber to set
     */
    public void setVersionNumber(Integer pVersionNumber)
    {
        mVersionNumber = pVersionNumber;
    }

    /**
     * Returns the value of the Credential Store Properties
     *
     * @return the Credential Store Properties
     */
    @GraphQueryFieldMeta(nullable = true)
    public List<CredentialStorePropertyDataObject> getCredentialStoreProperties()
    {
        return mCredentialStoreProperties;
    }

    /**
     * @param pCredentialProperties the properties to set
     */
    public void setCredentialStoreProperties(List<CredentialStorePropertyDataObject> pCredentialProperties)
    {
        mCredentialStoreProperties = pCredentialProperties;
    }
	/**
	 * Left out of the generated schema; the provider is resolved through a batched DataLoader so
	 * that many stores in one query share a single lookup.
	 */
	@GraphQueryFieldMeta(skipSchema = true)
	public CompletableFuture<CredentialStoreDefDataObject> getCredentialStoreProvider(DataFetchingEnvironment pEnvironment)
	{
		DataLoader<Long, CredentialStoreDefDataObject> loader;
		// The loader must be registered under the provider graph's key for this request; the key
		// is read from the singleton so both sides stay in step.
		loader = pEnvironment.getDataLoader(CredentialStoreProviderGraph.singleton().getGraphKey());
		// A null definition id is passed to the loader unchanged; what the loader returns for it
		// depends on how that loader is registered.
		return loader.load(getCredentialStoreDefId(), pEnvironment);
	}

	@GraphQueryFieldMeta(skipSchema=true)
	public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment pEnvironment)
	{
		// Looks users up by user name through the request's "usersByName" loader, so the updatedBy
		// value has to be a user name and not an id.
		DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
		return loader.load(getUpdatedBy(), pEnvironment);
	}

	@GraphQueryFieldMeta(skipSchema=true)
	public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment pEnvironment)
	{
		// Shares the same "usersByName" loader as getUpdatedByUser, so a creator who is also the
		// updater is requested only once within a batch.
		DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
		return loader.load(getCreatedBy(), pEnvironment);
	}
}
