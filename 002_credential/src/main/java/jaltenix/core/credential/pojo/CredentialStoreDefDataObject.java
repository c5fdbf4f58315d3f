package jaltenix.core.credential.pojo;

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
public class CredentialStoreDefDataObject
    extends FlexDataObject
{
	/**
	 * Provider definition: it describes a kind of credential store, along with the inputs and
	 * properties that each instance of it takes.
	 */
	private static final long serialVersionUID = -2288570947979603613L;
    private Long mCredentialStoreDefId;
    private String mCredentialStoreDefName;
    private String mDescription;
    /**
     * Kept as a plain string and never resolved or loaded by this class.
     */
    private String mImplementationClass;
    private Boolean mIsActive;
    private Boolean mIsCustom;
    private Timestamp mCreatedOn;
    private String mCreatedBy;
    private Timestamp mUpdatedOn;
    private String mUpdatedBy;
    private Integer mVersionNumber;
    /**
     * Stored and returned unchanged; this class does not read or parse the text.
     */
    private String mCredentialStoreApiTextValue;
    /**
     * Neither list is sorted here; use CredentialStoreInputDefComparator or
     * CredentialStorePropDefComparator when an ordering matters.
     */
    private List<CredentialStoreInputDefDataObject> mCredentialStoreInputDefs;
    private List<CredentialStorePropDefDataObject> mCredentialStorePropDefs;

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
    public void setCredentialStoreDefId(Long pCredentialStoreDefId)
    {
        mCredentialStoreDefId = pCredentialStoreDefId;
    }

    
    /**
     * @return the credential Store Provider Name
     */
    public String getCredentialStoreDefName()
    {
        return mCredentialStoreDefName;
    }

    
    /**
     * @param pCredentialStoreDefName the Credential Store Provider Name to set
     */
    public void setCredentialStoreDefName(String pCredentialStoreDefName)
    {
        mCredentialStoreDefName = pCredentialStoreDefName;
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
     * @return the implementationClass
     */
    @GraphQueryFieldMeta(nullable = true)
    public String getImplementationClass()
    {
        return mImplementationClass;
    }

    
    /**
     * @param pImplementationClass the implementationClass to set
     */
    public void setImplementationClass(String pImplementationClass)
    {
        mImplementationClass = pImplementationClass;
    }

    
    /**
     * @return the IsActive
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
     * @return the isCustom
     */
    public Boolean getIsCustom()
    {
        return mIsCustom;
    }

    
    /**
     * @param pIsCustom the isCustom to set
     */
    public void setIsCustom(Boolean pIsCustom)
    {
        mIsCustom = pIsCustom;
    }

    
    /**
     * @return the createdOn
     */
    @Schema(accessMode = AccessMode.READ_ONLY)
    public Timestamp getCreatedOn()
    {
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
     * @param pCredentialStoreApiTextValue the CredentialStoreApiTextValue to set
     */
    public void setCredentialStoreApiTextValue(String pCredentialStoreApiTextValue)
    {
    	mCredentialStoreApiTextValue = pCredentialStoreApiTextValue;
    }
    
    /**
     * @return the CredentialStoreApiTextValue
     */
    @GraphQueryFieldMeta(nullable = true)
    public String getCredentialStoreApiTextValue()
    {
        return mCredentialStoreApiTextValue;
    }
    
    /**
     * @param pCredentialStoreInputDefs the CredentialStoreInputDefs to set
     */
    public void setCredentialStoreInputDefs(List<CredentialStoreInputDefDataObject> pCredentialStoreInputDefs)
    {
    	mCredentialStoreInputDefs = pCredentialStoreInputDefs;
    }

    /**
     * @return the CredentialStoreInputDefs
     */
    @GraphQueryFieldMeta(nullable = true)
    public List<CredentialStoreInputDefDataObject> getCredentialStoreInputDefs()
    {
        // Returns the list that was set, not a copy, and may be null when the definitions were
        // never loaded.
        return mCredentialStoreInputDefs;
    }

	/**
	 * @param pCredentialStorePropDefs the property definitions to set
	 */
	public void setCredentialStorePropDefs(List<CredentialStorePropDefDataObject> pCredentialStorePropDefs)
	{
		mCredentialStorePropDefs = pCredentialStorePropDefs;
	}

	/**
	 * @return the property definitions
	 */
    @GraphQueryFieldMeta(nullable = true)
	public List<CredentialStorePropDefDataObject> getCredentialStorePropDefs()
	{
		// Returns the list that was set, not a copy, and may be null when the definitions were
		// never loaded.
		return mCredentialStorePropDefs;
	}
    
	/**
	 * Left out of the generated schema and resolved per request through the "usersByName"
	 * DataLoader, with updatedBy as the key.
	 */
	@GraphQueryFieldMeta(skipSchema = true)
	public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment pEnvironment)
	{
		DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
		return loader.load(getUpdatedBy(), pEnvironment);
	}

	@GraphQueryFieldMeta(skipSchema = true)
	public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment pEnvironment)
	{
		// Uses the same loader as getUpdatedByUser, so the createdBy value must likewise be a user
		// name.
		DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
		return loader.load(getCreatedBy(), pEnvironment);
	}


}
