package jaltenix.core.credential.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.dataaccess.pojo.common.ListValueDataObject;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.schema.DataFetchingEnvironment;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

/**
 * Definition of one property that a credential store type exposes. Every getter and setter is a
 * plain field access, so nothing is validated, defaulted or copied here; all fields stay null
 * until set.
 */
public class CredentialStorePropDefDataObject extends FlexDataObject {

	private static final long serialVersionUID = 3983394020280743739L;

	/**
	 * Key read by CredentialStorePropertyComparator as the final tie-breaker, so it must be
	 * non-null for any definition that takes part in sorting.
	 */
	private Long mCredentialStorePropDefId;
	/**
	 * Identifies the credential store definition that owns this property.
	 */
	private Long mCredentialStoreDefId;
	private String mDefaultValue;
	private String mDescription;
	private Integer mDisplayColumns;
	private String mDisplayName;
	private Integer mDisplayRows;
	private Boolean mIsActive;
	/**
	 * Held on the definition as well as on each stored property value, and nothing here keeps the
	 * two in step.
	 */
	private Boolean mIsEncrypted;
	private Boolean mIsMultiselect;
	private Boolean mIsRequired;
	private Long mLength;
	private Long mMaxValue;
	private Long mMinValue;
	private String mPropertyDatatype;
	private String mPropertyName;
	/**
	 * May be null; the comparator then falls back to ordering by definition ID alone.
	 */
	private Integer mSortNumber;
	private Timestamp mCreatedOn;
	private String mCreatedBy;
	private Timestamp mUpdatedOn;
	private String mUpdatedBy;
	private Integer mVersionNumber;
	/**
	 * Raw list source text; whether it is read as literal data or as an expression is decided by
	 * mIsListDataExpression.
	 */
	private String mListData;
	private Boolean mIsListDataExpression;
	/**
	 * Holds the list produced from mListData. It is only set from outside, and the getter returns
	 * the same list instance, so changes made by a caller are seen by every holder of this object.
	 */
	private List<ListValueDataObject> mEvaluatedListData;


	public CredentialStorePropDefDataObject() {
	}


	/**
	 * @return the credentialStorePropDefId
	 */
	public Long getCredentialStorePropDefId() {
		return mCredentialStorePropDefId;
	}


	/**
	 * @param pCredentialStorePropDefId the credentialStorePropDefId to set
	 */
	public void setCredentialStorePropDefId(Long pCredentialStorePropDefId) {
		mCredentialStorePropDefId = pCredentialStorePropDefId;
	}


	/**
	 * @return the credentialStoreDefId
	 */
	public Long getCredentialStoreDefId() {
		return mCredentialStoreDefId;
	}


	/**
	 * @param pCredentialStoreDefId the credentialStoreDefId to set
	 */
	public void setCredentialStoreDefId(Long pCredentialStoreDefId) {
		mCredentialStoreDefId = pCredentialStoreDefId;
	}


	/**
	 * @return the defaultValue
	 */
	@GraphQueryFieldMeta(nullable = true)
	public String getDefaultValue() {
		return mDefaultValue;
	}


	/**
	 * @param pDefaultValue the defaultValue to set
	 */
	public void setDefaultValue(String pDefaultValue) {
		mDefaultValue = pDefaultValue;
	}


	/**
	 * @return the description
	 */
	@GraphQueryFieldMeta(nullable = true)
	public String getDescription() {
		return mDescription;
	}


	/**
	 * @param pDescription the description to set
	 */
	public void setDescription(String pDescription) {
		mDescription = pDescription;
	}


	/**
	 * @return the displayColumns
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Integer getDisplayColumns() {
		return mDisplayColumns;
	}


	/**
	 * @param pDisplayColumns the displayColumns to set
	 */
	public void setDisplayColumns(Integer pDisplayColumns) {
		mDisplayColumns = pDisplayColumns;
	}


	/**
	 * @return the displayName
	 */
	@GraphQueryFieldMeta(nullable = true)
	public String getDisplayName() {
		return mDisplayName;
	}


	/**
	 * @param pDisplayName the displayName to set
	 */
	public void setDisplayName(String pDisplayName) {
		mDisplayName = pDisplayName;
	}


	/**
	 * @return the displayRows
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Integer getDisplayRows() {
		return mDisplayRows;
	}


	/**
	 * @param pDisplayRows the displayRows to set
	 */
	public void setDisplayRows(Integer pDisplayRows) {
		mDisplayRows = pDisplayRows;
	}


	/**
	 * @return the isActive
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Boolean getIsActive() {
		return mIsActive;
	}


	/**
	 * @param pIsActive the isActive to set
	 */
	public void setIsActive(Boolean pIsActive) {
		mIsActive = pIsActive;
	}


	/**
	 * @return the isEncrypted
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Boolean getIsEncrypted() {
		return mIsEncrypted;
	}


	/**
	 * @param pIsEncrypted the isEncrypted to set
	 */
	public void setIsEncrypted(Boolean pIsEncrypted) {
		mIsEncrypted = pIsEncrypted;
	}


	/**
	 * @return the isMultiselect
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Boolean getIsMultiselect() {
		return mIsMultiselect;
	}


	/**
	 * @param pIsMultiselect the isMultiselect to set
	 */
	public void setIsMultiselect(Boolean pIsMultiselect) {
		mIsMultiselect = pIsMultiselect;
	}


	/**
	 * @return the isRequired
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Boolean getIsRequired() {
		return mIsRequired;
	}


	/**
	 * @param pIsRequired the isRequired to set
	 */
	public void setIsRequired(Boolean pIsRequired) {
		mIsRequired = pIsRequired;
	}


	/**
	 * @return the length
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Long getLength() {
		return mLength;
	}


	/**
	 * @param pLength the length to set
	 */
	public void setLength(Long pLength) {
		mLength = pLength;
	}


	/**
	 * @return the maxValue
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Long getMaxValue() {
		return mMaxValue;
	}


	/**
	 * @param pMaxValue the maxValue to set
	 */
	public void setMaxValue(Long pMaxValue) {
		mMaxValue = pMaxValue;
	}


	/**
	 * @return the minValue
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Long getMinValue() {
		return mMinValue;
	}


	/**
	 * @param pMinValue the minValue to set
	 */
	public void setMinValue(Long pMinValue) {
		mMinValue = pMinValue;
	}


	/**
	 * @return the propertyDatatype
	 */
	public String getPropertyDatatype() {
		return mPropertyDatatype;
	}


	/**
	 * @param pPropertyDatatype the propertyDatatype to set
	 */
	public void setPropertyDatatype(String pPropertyDatatype) {
		mPropertyDatatype = pPropertyDatatype;
	}


	/**
	 * @return the propertyName
	 */
	public String getPropertyName() {
		return mPropertyName;
	}


	/**
	 * @param pPropertyName the propertyName to set
	 */
	public void setPropertyName(String pPropertyName) {
		mPropertyName = pPropertyName;
	}


	/**
	 * @return the sortNumber
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Integer getSortNumber() {
		return mSortNumber;
	}


	/**
	 * @param pSortNumber the sortNumber to set
	 */
	public void setSortNumber(Integer pSortNumber) {
		mSortNumber = pSortNumber;
	}


	/**
	 * @return the createdOn
	 */
	@Schema(accessMode = Schema.AccessMode.READ_ONLY)
	public Timestamp getCreatedOn() {
		return mCreatedOn;
	}


	/**
	 * @param pCreatedOn the createdOn to set
	 */
	public void setCreatedOn(Timestamp pCreatedOn) {
		mCreatedOn = pCreatedOn;
	}


	/**
	 * @return the createdBy
	 */
	@Schema(accessMode = Schema.AccessMode.READ_ONLY)
	public String getCreatedBy() {
		return mCreatedBy;
	}


	/**
	 * @param pCreatedBy the createdBy to set
	 */
	public void setCreatedBy(String pCreatedBy) {
		mCreatedBy = pCreatedBy;
	}


	/**
	 * @return the updatedOn
	 */
	@Schema(accessMode = Schema.AccessMode.READ_ONLY)
	public Timestamp getUpdatedOn() {
		return mUpdatedOn;
	}


	/**
	 * @param pUpdatedOn the updatedOn to set
	 */
	public void setUpdatedOn(Timestamp pUpdatedOn) {
		mUpdatedOn = pUpdatedOn;
	}


	/**
	 * @return the updatedBy
	 */
	@Schema(accessMode = Schema.AccessMode.READ_ONLY)
	public String getUpdatedBy() {
		return mUpdatedBy;
	}


	/**
	 * @param pUpdatedBy the updatedBy to set
	 */
	public void setUpdatedBy(String pUpdatedBy) {
		mUpdatedBy = pUpdatedBy;
	}


	/**
	 * @return the versionNumber
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Integer getVersionNumber() {
		return mVersionNumber;
	}


	/**
	 * @param pVersionNumber the versionNumber to set
	 */
	public void setVersionNumber(Integer pVersionNumber) {
		mVersionNumber = pVersionNumber;
	}


	/**
	 * Left out of the generated schema and resolved lazily through the "usersByName" DataLoader,
	 * which batches lookups within one request. The loader must be registered under that exact
	 * name or the call fails.
	 */
	@GraphQueryFieldMeta(skipSchema = true)
	public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment pEnvironment) {
		// The key is the user name stored in updatedBy, not a numeric ID.
		DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
		return loader.load(getUpdatedBy(), pEnvironment);
	}

	/**
	 * Same loader as getUpdatedByUser, so creator and updater lookups are batched together.
	 */
	@GraphQueryFieldMeta(skipSchema = true)
	public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment pEnvironment) {
		DataLoader<String, FlxUserDataObject> loader = pEnvironment.getDataLoader("usersByName");
		return loader.load(getCreatedBy(), pEnvironment);
	}

	/**
	 * @return the listData
	 */
	@GraphQueryFieldMeta(nullable = true)
	public String getListData() {
		return mListData;
	}


	/**
	 * @param pListData the listData to set
	 */
	public void setListData(String pListData) {
		mListData = pListData;
	}
	
	
	/**
	 * @param pIsListDataExpression the isListDataExpression to set
	 */
	public void setIsListDataExpression(Boolean pIsListDataExpression) {
		mIsListDataExpression = pIsListDataExpression;
	}

	/**
	 * @return the isListDataExpression
	 */
	public Boolean getIsListDataExpression() {
		return mIsListDataExpression;
	}


	/**
	 * @return the evaluatedListData
	 */
	public List<ListValueDataObject> getEvaluatedListData() {
		return mEvaluatedListData;
	}


	/**
	 * @param pEvaluatedListData the evaluatedListData to set
	 */
	public void setEvaluatedListData(List<ListValueDataObject> pEvaluatedListData) {
		mEvaluatedListData = pEvaluatedListData;
	}

}
