/*
 * Holds one user access token row: id, active flag, last-access time and origin, expiry, stored
 * token hash, display name, owning user, and audit and version columns. The hash is excluded from
 * toString through the omitted-attribute list. The creating and updating users are resolved on
 * demand through the request's "usersByName" GraphQL data loader. Several members carry
 * SuggestionMethodMeta with internalPublic = true, and setUserId is flagged ignore for GraphQL
 * input.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphInputFieldMeta;
import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.ff.common.core.suggestions.SuggestionMethodMeta;

import graphql.schema.DataFetchingEnvironment;

import io.swagger.v3.oas.annotations.media.Schema;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class FlxUserTokenDataObject extends FlexDataObject {
    private static final long serialVersionUID = -4531502320843524877L;
    /**
     * Must match the field name mTokenHash exactly, so a rename of that field needs this entry
     * changed with it.
     */
    private static final List<String> OMITTED = List.of("mTokenHash");

	@Override
	protected List<String> toStringOmittedAttributes() {
	    return OMITTED;
	}
	
	// Columns
	private Long      mFdUserTokenId;
	/**
	 * A Boolean wrapper, so the flag can be null as well as true or false; a check such as
	 * Boolean.TRUE.equals(getIsActive()) avoids an unboxing NullPointerException.
	 */
	private Boolean   mIsActive;
	private Timestamp mLastAccessedOn;
	private String    mLastAccessedOrigin;
	private Timestamp mTokenExpirationDate;
	private String	  mTokenHash;
	private String    mTokenName;
	private Long      mUserId;
	private Timestamp mCreatedOn;
	private String    mCreatedBy;
	private Timestamp mUpdatedOn;
	private String    mUpdatedBy;
	private Integer   mVersionNumber;

	public Long getFdUserTokenId() {
		return mFdUserTokenId;
	}

	public void setFdUserTokenId(Long fdUserTokenId) {
		mFdUserTokenId = fdUserTokenId;
	}

	public Boolean getIsActive() {
		return mIsActive;
	}

	public void setIsActive(Boolean isActive) {
		mIsActive = isActive;
	}

	/**
	 * This getter and the origin and expiry getters below are nullable in the GraphQL query type,
	 * so a missing value is returned as null instead of a field error.
	 */
	@GraphQueryFieldMeta(nullable = true)
	public Timestamp getLastAccessedOn() {
		return mLastAccessedOn;
	}

	public void setLastAccessedOn(Timestamp lastAccessedOn) {
		mLastAccessedOn = lastAccessedOn;
	}

	@GraphQueryFieldMeta(nullable = true)
	public String getLastAccessedOrigin() {
		return mLastAccessedOrigin;
	}

	public void setLastAccessedOrigin(String lastAccessedOrigin) {
		mLastAccessedOrigin = lastAccessedOrigin;
	}

	@GraphQueryFieldMeta(nullable = true)
	public Timestamp getTokenExpirationDate() {
		return mTokenExpirationDate;
	}

	public void setTokenExpirationDate(Timestamp tokenExpirationDate) {
		mTokenExpirationDate = tokenExpirationDate;
	}

	@SuggestionMethodMeta(internalPublic = true)
	public String getTokenHash() {
		return mTokenHash;
	}

	@SuggestionMethodMeta(internalPublic = true)
	public void setTokenHash(String tokenHash) {
		mTokenHash = tokenHash;
	}

	public String getTokenName() {
		return mTokenName;
	}

	public void setTokenName(String tokenName) {
		mTokenName = tokenName;
	}

	public Long getUserId() {
		return mUserId;
	}

	/**
	 * The ignore flag keeps this setter out of the GraphQL input type, so mUserId has to be
	 * assigned in code rather than taken from input fields.
	 */
	@GraphInputFieldMeta(ignore = true)
	public void setUserId(Long userId) {
		mUserId = userId;
	}

	@Schema(accessMode = Schema.AccessMode.READ_ONLY)
	public Timestamp getCreatedOn() {
		return mCreatedOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		mCreatedOn = createdOn;
	}

	@Schema(accessMode = Schema.AccessMode.READ_ONLY)
	public String getCreatedBy() {
		return mCreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		mCreatedBy = createdBy;
	}

	/**
	 * Resolves the creator by the name in mCreatedBy through the request's name-keyed loader,
	 * passing the environment as key context; the future completes when that loader dispatches.
	 */
	@SuggestionMethodMeta(internalPublic = true)
	public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment environment) {
		DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
		return loader.load(this.getCreatedBy(), environment);
	}

	@Schema(accessMode = Schema.AccessMode.READ_ONLY)
	public Timestamp getUpdatedOn() {
		return mUpdatedOn;
	}

	public void setUpdatedOn(Timestamp updatedOn) {
		mUpdatedOn = updatedOn;
	}

	@Schema(accessMode = Schema.AccessMode.READ_ONLY)
	public String getUpdatedBy() {
		return mUpdatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		mUpdatedBy = updatedBy;
	}

	/**
	 * Same lookup as getCreatedByUser but keyed by mUpdatedBy, so both audit users can be batched
	 * in one dispatch of the shared loader.
	 */
	@SuggestionMethodMeta(internalPublic = true)
	public CompletableFuture<FlxUserDataObject> getUpdatedByUser(DataFetchingEnvironment environment) {
		DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
		return loader.load(this.getUpdatedBy(), environment);
	}

	@GraphQueryFieldMeta(nullable = true)
	@SuggestionMethodMeta(internalPublic = true)
	public Integer getVersionNumber() {
		return mVersionNumber;
	}

	@SuggestionMethodMeta(internalPublic = true)
	public void setVersionNumber(Integer versionNumber) {
		mVersionNumber = versionNumber;
	}
}
