package jaltenix.core.credential.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;

import graphql.schema.DataFetchingEnvironment;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

/**
 * POJO for holding values of properties for a credential store
 *
 */
public class CredentialStorePropertyDataObject extends FlexDataObject {

	private static final long serialVersionUID = -1160941489938458242L;
	/**
	 * Keeps the possibly secret property value out of toString output, so it does not reach logs.
	 * The string must match the field name exactly.
	 */
	private static final List<String> OMITTED = List.of("mPropertyValue");

	private Long mCredentialStorePropertyId;
	private Long mCredentialStoreId;
	private Long mCredentialStorePropDefId;
	/**
	 * Kept per stored value, separate from the definition's own encryption flag.
	 */
	private Boolean mIsEncrypted;
	/**
	 * May contain sensitive data and is omitted from toString through OMITTED. Renaming this field
	 * requires changing that list as well.
	 */
	private String mPropertyValue;
	private Timestamp mCreatedOn;
	private String mCreatedBy;
	private Timestamp mUpdatedOn;
	private String mUpdatedBy;
	private Integer mVersionNumber;

	public CredentialStorePropertyDataObject() {
	}

	/**
	 * Hook that FlexDataObject's toString uses to skip listed attributes; the returned list is
	 * immutable.
	 */
	@Override
	protected List<String> toStringOmittedAttributes() {
		return OMITTED;
	}


	/**
	 * @return the credentialStorePropertyId
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Long getCredentialStorePropertyId() {
		return mCredentialStorePropertyId;
	}

	/**
	 * @param pCredentialStorePropertyId the credentialStorePropertyId to set
	 */
	public void setCredentialStorePropertyId(Long pCredentialStorePropertyId) {
		mCredentialStorePropertyId = pCredentialStorePropertyId;
	}

	/**
	 * @return the credentialStoreId
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Long getCredentialStoreId() {
		return mCredentialStoreId;
	}

	/**
	 * @param pCredentialStoreId the credentialStoreId to set
	 */
	public void setCredentialStoreId(Long pCredentialStoreId) {
		mCredentialStoreId = pCredentialStoreId;
	}

	/**
	 * @return the credentialStorePropDefId
	 */
	public Long getCredentialStorePropDefId() {
		// Must be non-null and present in CredentialStoreProviderCache for the comparator to sort
		// this object.
		return mCredentialStorePropDefId;
	}

	/**
	 * @param pCredentialStorePropDefId the credentialStorePropDefId to set
	 */
	public void setCredentialStorePropDefId(Long pCredentialStorePropDefId) {
		mCredentialStorePropDefId = pCredentialStorePropDefId;
	}

	/**
	 * @return the isEncrypted
	 */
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
	 * @return the propertyValue
	 */
	@GraphQueryFieldMeta(nullable = true)
	public String getPropertyValue() {
		return mPropertyValue;
	}

	/**
	 * @param pPropertyValue the propertyValue to set
	 */
	public void setPropertyValue(String pPropertyValue) {
		mPropertyValue = pPropertyValue;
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
		return mVersionNumber;
	}

	/**
	 * @param pVersionNumber the versionNumber to set
	 */
	public void setVersionNumber(Integer pVersionNumber) {
		mVersionNumber = pVersionNumber;
	}

	/**
	 * Resolved through the "credentialStorePropDefById" DataLoader, keyed by
	 * mCredentialStorePropDefId, so definition lookups are batched for each GraphQL request.
	 */
	public CompletableFuture<CredentialStorePropDefDataObject> getCredentialStorePropDef(DataFetchingEnvironment environment) {
		DataLoader<Long, CredentialStorePropDefDataObject> loader = environment.getDataLoader("credentialStorePropDefById");
		return loader.load(getCredentialStorePropDefId(), environment);
	}

}
