package jaltenix.core.credential.pojo;

import jaltenix.core.credential.enums.CredentialScopeEnum;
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
 * Client side view of one credential (FF.CREDENTIAL) with its inputs.
 */
public class CredentialDataObject
    extends FlexDataObject
{
    private static final long serialVersionUID = -2711486052265939514L;
    private Long mCredentialId;
    private String mCredentialName;
    /**
     * This is persisted by constant name, as described on CredentialScopeEnum.
     */
    private CredentialScopeEnum mCredentialScope;
    private Long mCredentialStoreId;
    private String mCredentialType;
    /**
     * This is a Boolean, not a boolean, so it can be null as well as true or false.
     */
    private Boolean mIsActive;
    private String mTestConnectionType;
    private Long mTestPropertyKeyDefId1;
    private Long mTestPropertyKeyDefId2;
    private Long mTestPropertyKeyDefId3;
    private Long mTestPropertyKeyDefId4;
    private Long mTestPropertyKeyDefId5;
    private String mTestValue1;
    private String mTestValue2;
    private String mTestValue3;
    private String mTestValue4;
    private String mTestValue5;
    private Timestamp mCreatedOn;
    private String mCreatedBy;
    private Timestamp mUpdatedOn;
    private String mUpdatedBy;
    /**
     * The version is an Integer and stays null until a value is set.
     */
    private Integer mVersionNumber;
    /**
     * The list starts out null. Both the getter and the setter hand over the same list reference,
     * so changes made through either one are shared.
     */
    private List<CredentialInputDataObject> mCredentialInputs = null;

    
    /**
     * @return the credentialId
     */
    public Long getCredentialId()
    {
        return mCredentialId;
    }

    
    /**
     * @param pCredentialId the credentialId to set
     */
    @GraphInputFieldMeta(ignore = true)
    public void setCredentialId(Long pCredentialId)
    {
        // This is the only setter of the object marked ignore for GraphQL input.
        mCredentialId = pCredentialId;
    }

    
    /**
     * @return the credentialName
     */
    public String getCredentialName()
    {
        return mCredentialName;
    }

    
    /**
     * @param pCredentialName the credentialName to set
     */
    @GraphInputFieldMeta(required = true)
    public void setCredentialName(String pCredentialName)
    {
        // The name, scope, store id and type setters are the only inputs marked required.
        mCredentialName = pCredentialName;
    }

    
    /**
     * @return the credentialScope
     */
    public CredentialScopeEnum getCredentialScope()
    {
        return mCredentialScope;
    }

    
    /**
     * @param pCredentialScope the credentialScope to set
     */
    @GraphInputFieldMeta(required = true)
    public void setCredentialScope(CredentialScopeEnum pCredentialScope)
    {
        mCredentialScope = pCredentialScope;
    }

    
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
    @GraphInputFieldMeta(required = true)
    public void setCredentialStoreId(Long pCredentialStoreId)
    {
        mCredentialStoreId = pCredentialStoreId;
    }

    
    /**
     * @return the credentialType
     */
    public String getCredentialType()
    {
        return mCredentialType;
    }

    
    /**
     * @param pCredentialType the credentialType to set
     */
    @GraphInputFieldMeta(required = true)
    public void setCredentialType(String pCredentialType)
    {
        mCredentialType = pCredentialType;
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
     * @return the testConnectionType
     */
    @GraphQueryFieldMeta(nullable = true)
    public String getTestConnectionType()
    {
        return mTestConnectionType;
    }

    
    /**
     * @param pTestConnectionType the testConnectionType to set
     */
    public void setTestConnectionType(String pTestConnectionType)
    {
        mTestConnectionType = pTestConnectionType;
    }

    
    /**
     * @return the testPropertyKeyDefId1
     */
    @GraphQueryFieldMeta(nullable = true)
    public Long getTestPropertyKeyDefId1()
    {
        return mTestPropertyKeyDefId1;
    }

    
    /**
     * @param pTestPropertyKeyDefId1 the testPropertyKeyDefId1 to set
     */
    public void setTestPropertyKeyDefId1(Long pTestPropertyKeyDefId1)
    {
        mTestPropertyKeyDefId1 = pTestPropertyKeyDefId1;
    }

    
    /**
     * @return the testPropertyKeyDefId2
     */
    @GraphQueryFieldMeta(nullable = true)
    public Long getTestPropertyKeyDefId2()
    {
        return mTestPropertyKeyDefId2;
    }

    
    /**
     * @param pTestPropertyKeyDefId2 the testPropertyKeyDefId2 to set
     */
    public void setTestPropertyKeyDefId2(Long pTestPropertyKeyDefId2)
    {
        mTestPropertyKeyDefId2 = pTestPropertyKeyDefId2;
    }

    
    /**
     * @return the testPropertyKeyDefId3
     */
    @GraphQueryFieldMeta(nullable = true)
    public Long getTestPropertyKeyDefId3()
    {
        return mTestPropertyKeyDefId3;
    }

    
    /**
     * @param pTestPropertyKeyDefId3 the testPropertyKeyDefId3 to set
     */
    public void setTestPropertyKeyDefId3(Long pTestPropertyKeyDefId3)
    {
        mTestPropertyKeyDefId3 = pTestPropertyKeyDefId3;
    }

    
    /**
     * @return the testPropertyKeyDefId4
     */
    @GraphQueryFieldMeta(nullable = true)
    public Long getTestPropertyKeyDefId4()
    {
        return mTestPropertyKeyDefId4;
    }

    
    /**
     * @param pTestPropertyKeyDefId4 the testPropertyKeyDefId4 to set
     */
    public void setTestPropertyKeyDefId4(Long pTestPropertyKeyDefId4)
    {
        mTestPropertyKeyDefId4 = pTestPropertyKeyDefId4;
    }

    
    /**
     * @return the testPropertyKeyDefId5
     */
    @GraphQueryFieldMeta(nullable = true)
    public Long getTestPropertyKeyDefId5()
    {
        return mTestPropertyKeyDefId5;
    }

    
    /**
     * @param pTestPropertyKeyDefId5 the testPropertyKeyDefId5 to set
     */
    public void setTestPropertyKeyDefId5(Long pTestPropertyKeyDefId5)
    {
        mTestPropertyKeyDefId5 = pTestPropertyKeyDefId5;
    }

    
    /**
     * @return the testValue1
     */
    @GraphQueryFieldMeta(nullable = true)
    public String getTestValue1()
    {
        return mTestValue1;
    }

    
    /**
     * @param pTestValue1 the testValue1 to set
     */
    public void setTestValue1(String pTestValue1)
    {
        mTestValue1 = pTestValue1;
    }

    
    /**
     * @return the testValue2
     */
    @GraphQueryFieldMeta(nullable = true)
    public String getTestValue2()
    {
        return mTestValue2;
    }

    
    /**
     * @param pTestValue2 the testValue2 to set
     */
    public void setTestValue2(String pTestValue2)
    {
        mTestValue2 = pTestValue2;
    }

    
    /**
     * @return the testValue3
     */
    @GraphQueryFieldMeta(nullable = true)
    public String getTestValue3()
    {
        return mTestValue3;
    }

    
    /**
     * @param pTestValue3 the testValue3 to set
     */
    public void setTestValue3(String pTestValue3)
    {
        mTestValue3 = pTestValue3;
    }

    
    /**
     * @return the testValue4
     */
    @GraphQueryFieldMeta(nullable = true)
    public String getTestValue4()
    {
        return mTestValue4;
    }

    
    /**
     * @param pTestValue4 the testValue4 to set
     */
    public void setTestValue4(String pTestValue4)
    {
        mTestValue4 = pTestValue4;
    }

    
    /**
     * @return the testValue5
     */
    @GraphQueryFieldMeta(nullable = true)
    public String getTestValue5()
    {
        return mTestValue5;
    }

    
    /**
     * @param pTestValue5 the testValue5 to set
     */
    public void setTestValue5(String pTestValue5)
    {
        mTestValue5 = pTestValue5;
    }

    
    /**
     * @return the createdOn
     */
    @Schema(accessMode = AccessMode.READ_ONLY)
    public Timestamp getCreatedOn()
    {
        // READ_ONLY marks the audit fields as response-only in the OpenAPI description. Their
        // setters remain so values can be filled in when loading.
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
        // Unlike the audit fields, the version number carries only the nullable mark, with no
        // read-only schema mark.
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
     * @return the credential inputs
     */
    @GraphQueryFieldMeta(nullable = true)
    public List<CredentialInputDataObject> getCredentialInputs()
    {
        // The same list instance is returned, not a copy.
        return mCredentialInputs;
    }

    /**
     * @param pCredentialInputs the credential inputs to set
     */
    public void setCredentialInputs(List<CredentialInputDataObject> pCredentialInputs)
    {
        mCredentialInputs = pCredentialInputs;
    }

	/**
	 * skipSchema sets this resolver apart from the plain getters. It takes the fetching
	 * environment, which a bean getter cannot.
	 */
	@GraphQueryFieldMeta(skipSchema=true)
	public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment pEnvironment)
	{
		// The loader is looked up by the name "usersByName" on each call. A loader must be
		// registered under exactly that name.
		DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
		// The environment is passed as the key context for the batch load. Loads made in one
		// dispatch are batched together.
		return loader.load(getUpdatedBy(), pEnvironment);
	}

	@GraphQueryFieldMeta(skipSchema=true)
	public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment pEnvironment)
	{
		// This uses the same loader as getUpdatedByUser, keyed by the creator's name instead.
		DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
		return loader.load(getCreatedBy(), pEnvironment);
	}
}
