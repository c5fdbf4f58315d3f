package jaltenix.core.credential.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.dataaccess.pojo.common.ListValueDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.media.Schema.AccessMode;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

/**
 * Definition of one input field that a credential store provider accepts, with its type, limits
 * and display hints.
 */
public class CredentialStoreInputDefDataObject
    extends FlexDataObject
{
	/**
	 * Most getters are marked nullable, so callers must handle null for any of the flags, limits
	 * and display sizes.
	 */
	private static final long serialVersionUID = -5918250467244007630L;
	private Long mCredentialStoreInputDefId;
    private Long mCredentialStoreDefId;
    private String mDefaultValue;
    private String mDescription;
    private Integer mDisplayColumns;
    private String mDisplayName;
    private Integer mDisplayRows;
    private String mInputDatatype;
    private String mInputName;
    private Boolean mIsActive;
    private Boolean mIsEncrypted;
    private Boolean mIsMultiselect;
    private Boolean mIsRequired;
    /**
     * The length and the min and max values are only stored here; nothing in this class checks
     * that min is at most max.
     */
    private Long mLength;
    private Long mMaxValue;
    private Long mMinValue;
    /**
     * Used by CredentialStoreInputDefComparator; leaving it null sorts that input after the
     * numbered ones, by id.
     */
    private Integer mSortNumber;
    private Timestamp mCreatedOn;
    private String mCreatedBy;
    private Timestamp mUpdatedOn;
    private String mUpdatedBy;
    private Integer mVersionNumber;
    /**
     * Raw list source text; whether it is a literal or an expression is given by
     * mIsListDataExpression.
     */
    private String mListData;
    private Boolean mIsListDataExpression;

    /**
     * Holds the list after evaluation and is set from outside; nothing here keeps it in step with
     * mListData.
     */
    private List<ListValueDataObject> mEvaluatedListData;

    /**
     * @return the credentialStoreInputDefId
     */
    public Long getCredentialStoreInputDefId()
    {
        return mCredentialStoreInputDefId;
    }

    
    /**
     * @param pCredentialStoreInputDefId the credentialStoreInputDefId to set
     */
    public void setCredentialStoreInputDefId(Long pCredentialStoreInputDefId)
    {
        // This id is the comparator's tie-breaker, so it must be set before a list of these
        // definitions is sorted.
        mCredentialStoreInputDefId = pCredentialStoreInputDefId;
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
    public void setCredentialStoreDefId(Long pCredentialStoreDefId)
    {
        mCredentialStoreDefId = pCredentialStoreDefId;
    }

    
    /**
     * @return the defaultValue
     */
    @GraphQueryFieldMeta(nullable = true)
    public String getDefaultValue()
    {
        return mDefaultValue;
    }

    
    /**
     * @param pDefaultValue the defaultValue to set
     */
    public void setDefaultValue(String pDefaultValue)
    {
        mDefaultValue = pDefaultValue;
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
     * @return the displayColumns
     */
    @GraphQueryFieldMeta(nullable = true)
    public Integer getDisplayColumns()
    {
        return mDisplayColumns;
    }

    
    /**
     * @param pDisplayColumns the displayColumns to set
     */
    public void setDisplayColumns(Integer pDisplayColumns)
    {
        mDisplayColumns = pDisplayColumns;
    }

    
    /**
     * @return the displayName
     */
    @GraphQueryFieldMeta(nullable = true)
    public String getDisplayName()
    {
        return mDisplayName;
    }

    
    /**
     * @param pDisplayName the displayName to set
     */
    public void setDisplayName(String pDisplayName)
    {
        mDisplayName = pDisplayName;
    }

    
    /**
     * @return the displayRows
     */
    @GraphQueryFieldMeta(nullable = true)
    public Integer getDisplayRows()
    {
        return mDisplayRows;
    }

    
    /**
     * @param pDisplayRows the displayRows to set
     */
    public void setDisplayRows(Integer pDisplayRows)
    {
        mDisplayRows = pDisplayRows;
    }

    
    /**
     * @return the inputDatatype
     */
    public String getInputDatatype()
    {
        return mInputDatatype;
    }

    
    /**
     * @param pInputDatatype the inputDatatype to set
     */
    public void setInputDatatype(String pInputDatatype)
    {
        mInputDatatype = pInputDatatype;
    }

    
    /**
     * @return the inputName
     */
    public String getInputName()
    {
        return mInputName;
    }

    
    /**
     * @param pInputName the inputName to set
     */
    public void setInputName(String pInputName)
    {
        mInputName = pInputName;
    }

    
    /**
     * @return the isActive
     */
    @GraphQueryFieldMeta(nullable = true)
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
     * @return the isEncrypted
     */
    @GraphQueryFieldMeta(nullable = true)
    public Boolean getIsEncrypted()
    {
        return mIsEncrypted;
    }

    
    /**
     * @param pIsEncrypted the isEncrypted to set
     */
    public void setIsEncrypted(Boolean pIsEncrypted)
    {
        mIsEncrypted = pIsEncrypted;
    }

    
    /**
     * @return the isMultiselect
     */
    @GraphQueryFieldMeta(nullable = true)
    public Boolean getIsMultiselect()
    {
        return mIsMultiselect;
    }

    
    /**
     * @param pIsMultiselect the isMultiselect to set
     */
    public void setIsMultiselect(Boolean pIsMultiselect)
    {
        mIsMultiselect = pIsMultiselect;
    }

    
    /**
     * @return the isRequired
     */
    @GraphQueryFieldMeta(nullable = true)
    public Boolean getIsRequired()
    {
        return mIsRequired;
    }

    
    /**
     * @param pIsRequired the isRequired to set
     */
    public void setIsRequired(Boolean pIsRequired)
    {
        mIsRequired = pIsRequired;
    }

    
    /**
     * @return the length
     */
    @GraphQueryFieldMeta(nullable = true)
    public Long getLength()
    {
        return mLength;
    }

    
    /**
     * @param pLength the length to set
     */
    public void setLength(Long pLength)
    {
        mLength = pLength;
    }

    
    /**
     * @return the maxValue
     */
    @GraphQueryFieldMeta(nullable = true)
    public Long getMaxValue()
    {
        return mMaxValue;
    }

    
    /**
     * @param pMaxValue the maxValue to set
     */
    public void setMaxValue(Long pMaxValue)
    {
        mMaxValue = pMaxValue;
    }

    
    /**
     * @return the minValue
     */
    @GraphQueryFieldMeta(nullable = true)
    public Long getMinValue()
    {
        return mMinValue;
    }

    
    /**
     * @param pMinValue the minValue to set
     */
    public void setMinValue(Long pMinValue)
    {
        mMinValue = pMinValue;
    }

    
    /**
     * @return the sortNumber
     */
    @GraphQueryFieldMeta(nullable = true)
    public Integer getSortNumber()
    {
        return mSortNumber;
    }

    
    /**
     * @param pSortNumber the sortNumber to set
     */
    public void setSortNumber(Integer pSortNumber)
    {
        mSortNumber = pSortNumber;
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

    @GraphQueryFieldMeta(skipSchema = true)
    public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment pEnvironment)
    {
        DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
        // Resolved by user name through the "usersByName" loader; a null updatedBy is passed to
        // the loader as it is.
        return loader.load(getUpdatedBy(), pEnvironment);
    }

    @GraphQueryFieldMeta(skipSchema = true)
    public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment pEnvironment)
    {
        DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
        // Shares the "usersByName" loader with getUpdatedByUser, so both user lookups are batched
        // together in a request.
        return loader.load(getCreatedBy(), pEnvironment);
    }
    
    /**
     * @return the list data
     */
    @GraphQueryFieldMeta(nullable = true)
    public String getListData()
    {
        return mListData;
    }

    
    /**
     * @param pListData the list data to set
     */
    public void setListData(String pListData)
    {
        mListData = pListData;
    }

    
    /**
     * @param pIsListDataExpression flag indicating that list data is an expression
     */
    public void setIsListDataExpression(Boolean pIsListDataExpression)
    {
        mIsListDataExpression = pIsListDataExpression;
    }

    
    /**
     * @return flag indicating that list data is an expression
     */
    public Boolean getIsListDataExpression()
    {
        // Returns a Boolean that may be null; unboxing it directly in a condition throws when the
        // flag is unset.
        return mIsListDataExpression;
    }

    
    /**
     * @return the mEvaluatedListData
     */
    public List<ListValueDataObject> getEvaluatedListData()
    {
        // Null until evaluated list data has been set; it is not worked out from mListData on
        // demand.
        return mEvaluatedListData;
    }

    
    /**
     * @param pEvaluatedListData the mEvaluatedListData to set
     */
    public void setEvaluatedListData(List<ListValueDataObject> pEvaluatedListData)
    {
        mEvaluatedListData = pEvaluatedListData;
    }
}
