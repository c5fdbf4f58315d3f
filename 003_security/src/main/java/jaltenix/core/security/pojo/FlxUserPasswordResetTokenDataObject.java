/*
 * Holds one password-reset token row: the token's id, expiry time, stored hash, owning user id and
 * creation audit columns. The hash is kept out of toString output through the omitted-attribute
 * list, and the creating user can be resolved on demand through the name-keyed GraphQL data
 * loader.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import graphql.schema.DataFetchingEnvironment;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class FlxUserPasswordResetTokenDataObject extends FlexDataObject {
	private static final long serialVersionUID = -7800785054292523820L;
	/**
	 * The entry matches the field name exactly, so it has to change with any rename of
	 * mResetTokenHash.
	 */
	private static final List<String> OMITTED = List.of("mResetTokenHash");

	@Override
	protected List<String> toStringOmittedAttributes() {
	    return OMITTED;
	}
	
	// Columns
	private Long      mResetTokenId; 
	private Timestamp mResetTokenExpiry; 
	private String    mResetTokenHash; 
	private Long      mUserId; 
	private Timestamp mCreatedOn; 
	private String    mCreatedBy;

	public Long getResetTokenId() {
		return mResetTokenId;
	}

	public void setResetTokenId(Long pResetTokenId) {
		mResetTokenId = pResetTokenId;
	}

	public Timestamp getResetTokenExpiry() {
		return mResetTokenExpiry;
	}

	public void setResetTokenExpiry(Timestamp pResetTokenExpiry) {
		mResetTokenExpiry = pResetTokenExpiry;
	}

	public String getResetTokenHash() {
		return mResetTokenHash;
	}

	public void setResetTokenHash(String pResetTokenHash) {
		mResetTokenHash = pResetTokenHash;
	}

	public Long getUserId() {
		return mUserId;
	}

	public void setUserId(Long pUserId) {
		mUserId = pUserId;
	}

	public Timestamp getCreatedOn() {
		return mCreatedOn;
	}

	public void setCreatedOn(Timestamp pCreatedOn) {
		mCreatedOn = pCreatedOn;
	}

	public String getCreatedBy() {
		return mCreatedBy;
	}

	public void setCreatedBy(String pCreatedBy) {
		mCreatedBy = pCreatedBy;
	}

	/**
	 * Queues the mCreatedBy name on the "usersByName" loader registered for the request; the
	 * returned future completes when that loader dispatches.
	 */
	public CompletableFuture<FlxUserDataObject> getCreatedByUser(DataFetchingEnvironment environment) {
		DataLoader<String, FlxUserDataObject> loader = environment.getDataLoader("usersByName");
		return loader.load(this.getCreatedBy(), environment);
	}
}
