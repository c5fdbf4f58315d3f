/*
 * Holds one configurable property as a plain bean: its key, its value as text, the declared data
 * type, display layout, validation limits and script, list data, and two sets of audit fields, one
 * for the record and one for the value. Every getter and setter reads or writes one field
 * directly, with no checks or conversion. Getters carrying GraphQueryFieldMeta(nullable = true)
 * declare that in their GraphQL field metadata; the remaining getters carry no such mark.
 */
package jaltenix.core.services.pojo;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.dataaccess.pojo.common.ListValueDataObject;

import java.sql.Timestamp;
import java.util.List;

public class DbPropertiesDataObject extends FlexDataObject {
	/**
	 * serialVersionUID - determines serialization of this POJO.
	 */
	private static final long serialVersionUID = -1629328388044014626L;
	private Long mDbPropertiesId;
	private String mDataType;
	private String mDbPropertiesKey;
	private String mDescription;
	private Integer mDisplayColumns;
	private String mDisplayName;
	private Integer mDisplayRows;
	/**
	 * The three flags are primitives, so a new object reports false for each until a setter runs.
	 */
	private boolean mIsActive;
	private boolean mIsEncrypted;
	private boolean mIsRequired;
	/**
	 * Both limits are nullable Long values, and nothing here checks that mMinValue is at most
	 * mMaxValue; a property with min 10 and max 5 is stored as given.
	 */
	private Long mMaxValue;
	private Long mMinValue;
	private Integer mSequenceNumber;
	private String mValidationMessage;
	private String mValidationScript;
	private Timestamp mCreatedOn;
	private String mCreatedBy;
	private Timestamp mUpdatedOn;
	private String mUpdatedBy;
	private Integer mVersionNumber;
	/**
	 * The value is kept as text whatever mDataType says, so a numeric property with value "42"
	 * stays the String "42" here.
	 */
	private String mDbPropertiesValue;
	private Long mCredentialId;
	/**
	 * These audit fields track changes to the value apart from mUpdatedOn and mUpdatedBy, and
	 * their getters are the ones marked nullable.
	 */
	private Timestamp mValueUpdatedOn;
	private String mValueUpdatedBy;
	private String mListData;
	/**
	 * A wrapper Boolean, unlike the three flags above, so it starts null and
	 * getIsListDataExpression can return null as well as true or false.
	 */
	private Boolean mIsListDataExpression;

	public Long getDbPropertiesId() {
		return this.mDbPropertiesId;
	}

	public void setDbPropertiesId(Long pDbPropertiesId) {
		this.mDbPropertiesId = pDbPropertiesId;
	}

	public String getDataType() {
		return this.mDataType;
	}

	public void setDataType(String pDataType) {
		this.mDataType = pDataType;
	}

	public String getDbPropertiesKey() {
		return this.mDbPropertiesKey;
	}

	public void setDbPropertiesKey(String pDbPropertiesKey) {
		this.mDbPropertiesKey = pDbPropertiesKey;
	}

	public String getDescription() {
		return this.mDescription;
	}

	public void setDescription(String pDescription) {
		this.mDescription = pDescription;
	}

	/**
	 * Display sizes are Integer objects and may be left null; the annotation declares that to the
	 * GraphQL metadata.
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Integer getDisplayColumns() {
		return this.mDisplayColumns;
	}

	public void setDisplayColumns(Integer pDisplayColumns) {
		this.mDisplayColumns = pDisplayColumns;
	}

	public String getDisplayName() {
		return this.mDisplayName;
	}

	public void setDisplayName(String pDisplayName) {
		this.mDisplayName = pDisplayName;
	}

	@GraphQueryFieldMeta(nullable = true)
	public Integer getDisplayRows() {
		return this.mDisplayRows;
	}

	public void setDisplayRows(Integer pDisplayRows) {
		this.mDisplayRows = pDisplayRows;
	}

	/**
	 * Named getIsActive rather than isActive, so bean introspection sees a property called
	 * isActive.
	 */
	public boolean getIsActive() {
		return this.mIsActive;
	}

	public void setIsActive(boolean pIsActive) {
		this.mIsActive = pIsActive;
	}

	public boolean getIsEncrypted() {
		return this.mIsEncrypted;
	}

	public void setIsEncrypted(boolean pIsEncrypted) {
		this.mIsEncrypted = pIsEncrypted;
	}

	public boolean getIsRequired() {
		return this.mIsRequired;
	}

	public void setIsRequired(boolean pIsRequired) {
		this.mIsRequired = pIsRequired;
	}

	@GraphQueryFieldMeta(nullable = true)
	public Long getMaxValue() {
		return this.mMaxValue;
	}

	public void setMaxValue(Long pMaxValue) {
		this.mMaxValue = pMaxValue;
	}

	@GraphQueryFieldMeta(nullable = true)
	public Long getMinValue() {
		return this.mMinValue;
	}

	public void setMinValue(Long pMinValue) {
		this.mMinValue = pMinValue;
	}

	/**
	 * Sequence number is an Integer with no nullable mark and no default; a new object returns
	 * null here.
	 */
	public Integer getSequenceNumber() {
		return this.mSequenceNumber;
	}

	public void setSequenceNumber(Integer pSequenceNumber) {
		this.mSequenceNumber = pSequenceNumber;
	}

	@GraphQueryFieldMeta(nullable = true)
	public String getValidationMessage() {
		return this.mValidationMessage;
	}

	public void setValidationMessage(String pValidationMessage) {
		this.mValidationMessage = pValidationMessage;
	}

	@GraphQueryFieldMeta(nullable = true)
	public String getValidationScript() {
		return this.mValidationScript;
	}

	public void setValidationScript(String pValidationScript) {
		this.mValidationScript = pValidationScript;
	}

	/**
	 * Record audit fields carry no nullable mark, unlike the value audit fields below.
	 */
	public Timestamp getCreatedOn() {
		return this.mCreatedOn;
	}

	public void setCreatedOn(Timestamp pCreatedOn) {
		this.mCreatedOn = pCreatedOn;
	}

	public String getCreatedBy() {
		return this.mCreatedBy;
	}

	public void setCreatedBy(String pCreatedBy) {
		this.mCreatedBy = pCreatedBy;
	}

	public Timestamp getUpdatedOn() {
		return this.mUpdatedOn;
	}

	public void setUpdatedOn(Timestamp pUpdatedOn) {
		this.mUpdatedOn = pUpdatedOn;
	}

	public String getUpdatedBy() {
		return this.mUpdatedBy;
	}

	public void setUpdatedBy(String pUpdatedBy) {
		this.mUpdatedBy = pUpdatedBy;
	}

	public Integer getVersionNumber() {
		return this.mVersionNumber;
	}

	public void setVersionNumber(Integer pVersionNumber) {
		this.mVersionNumber = pVersionNumber;
	}

	public void setDbPropertiesValue(String pDbPropertiesValue) {
		this.mDbPropertiesValue = pDbPropertiesValue;
	}

	@GraphQueryFieldMeta(nullable = true)
	public String getDbPropertiesValue() {
		return this.mDbPropertiesValue;
	}

	public void setValueUpdatedOn(Timestamp pValueUpdatedOn) {
		this.mValueUpdatedOn = pValueUpdatedOn;
	}
	
	@GraphQueryFieldMeta(nullable = true)
	public Timestamp getValueUpdatedOn() {
		return this.mValueUpdatedOn;
	}

	public void setValueUpdatedBy(String pValueUpdatedBy) {
		this.mValueUpdatedBy = pValueUpdatedBy;
	}
	
	@GraphQueryFieldMeta(nullable = true)
	public String getValueUpdatedBy() {
		return this.mValueUpdatedBy;
	}

	/**
	 * Credential id is a nullable Long reference; this bean only stores it and resolves nothing.
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Long getCredentialId() {
		return this.mCredentialId;
	}

	public void setCredentialId(Long pCredentialId) {
		this.mCredentialId = pCredentialId;
	}

	/**
	 * @return mListData
	 */
	@GraphQueryFieldMeta(nullable = true)
	public String getListData() {
		// Returns the raw list text unparsed; whether it is an expression is recorded separately
		// in mIsListDataExpression.
		return mListData;
	}

	/**
	 * @param pListData the mListData to set
	 */
	public void setListData(String pListData) {
		this.mListData = pListData;
	}

	/**
	 * @param pIsListDataExpression the mIsListDataExpression to set
	 */
	public void setIsListDataExpression(Boolean pIsListDataExpression) {
		this.mIsListDataExpression = pIsListDataExpression;
	}

	/**
	 * @return mIsListDataExpression
	 */
	public Boolean getIsListDataExpression() {
		return mIsListDataExpression;
	}
	
	/**
	 * Not implemented in this class; always throws.
	 * 
	 * @throws FlexFrameworkException always
	 */
	public List<ListValueDataObject> getEvaluatedListData() {
		throw new FlexFrameworkException("not implemented");
	}
	
}
