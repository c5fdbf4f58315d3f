package jaltenix.core.credential.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;
import java.util.List;

/**
 * POJO for holding the value of one input of a credential
 *
 */
public class CredentialInputDataObject extends FlexDataObject {

	private static final long serialVersionUID = 4702925181939733561L;
	/**
	 * Keeps the possibly secret input value out of toString output, so it does not reach logs.
	 */
	private static final List<String> OMITTED = List.of("mInputValue");

	private Long mCredentialInputId;
	private Long mCredentialId;
	private Long mCredentialStoreInputDefId;
	private Boolean mIsEncrypted;
	private String mFileName;
	private String mInputValue;
	private Timestamp mCreatedOn;
	private String mCreatedBy;
	private Timestamp mUpdatedOn;
	private String mUpdatedBy;
	private Integer mVersionNumber;

	public CredentialInputDataObject() {
	}

	/**
	 * Entries are field names as declared, such as mInputValue, not property names. The list is
	 * immutable, so any further secret fields must be added in OMITTED itself.
	 */
	@Override
	protected List<String> toStringOmittedAttributes() {
		return OMITTED;
	}

	/**
	 * @return the credentialInputId
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Long getCredentialInputId() {
		return mCredentialInputId;
	}

	/**
	 * @param pCredentialInputId the credentialInputId to set
	 */
	public void setCredentialInputId(Long pCredentialInputId) {
		mCredentialInputId = pCredentialInputId;
	}

	/**
	 * @return the credentialId
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Long getCredentialId() {
		return mCredentialId;
	}

	/**
	 * @param pCredentialId the credentialId to set
	 */
	public void setCredentialId(Long pCredentialId) {
		mCredentialId = pCredentialId;
	}

	/**
	 * @return the credentialStoreInputDefId
	 */
	public Long getCredentialStoreInputDefId() {
		// The store input definition id carries no nullable mark, unlike the id fields above it.
		return mCredentialStoreInputDefId;
	}

	/**
	 * @param pCredentialStoreInputDefId the credentialStoreInputDefId to set
	 */
	public void setCredentialStoreInputDefId(Long pCredentialStoreInputDefId) {
		mCredentialStoreInputDefId = pCredentialStoreInputDefId;
	}

	/**
	 * @return the isEncrypted
	 */
	public Boolean getIsEncrypted() {
		// This is a Boolean, not a boolean, so it can be null as well as true or false.
		return mIsEncrypted;
	}

	/**
	 * @param pIsEncrypted the isEncrypted to set
	 */
	public void setIsEncrypted(Boolean pIsEncrypted) {
		mIsEncrypted = pIsEncrypted;
	}

	/**
	 * @return the fileName
	 */
	@GraphQueryFieldMeta(nullable = true)
	public String getFileName() {
		return mFileName;
	}

	/**
	 * @param pFileName the fileName to set
	 */
	public void setFileName(String pFileName) {
		mFileName = pFileName;
	}

	/**
	 * @return the inputValue
	 */
	@GraphQueryFieldMeta(nullable = true)
	public String getInputValue() {
		// Only toString leaves this value out. This getter, and the nullable GraphQL field built
		// on it, return the value as stored.
		return mInputValue;
	}

	/**
	 * @param pInputValue the inputValue to set
	 */
	public void setInputValue(String pInputValue) {
		mInputValue = pInputValue;
	}

	/**
	 * @return the createdOn
	 */
	@Schema(accessMode = Schema.AccessMode.READ_ONLY)
	@GraphQueryFieldMeta(nullable = true)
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
	@GraphQueryFieldMeta(nullable = true)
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
	@GraphQueryFieldMeta(nullable = true)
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
	@GraphQueryFieldMeta(nullable = true)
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
		// The version number stays null until a value is set.
		return mVersionNumber;
	}

	/**
	 * @param pVersionNumber the versionNumber to set
	 */
	public void setVersionNumber(Integer pVersionNumber) {
		mVersionNumber = pVersionNumber;
	}
}
