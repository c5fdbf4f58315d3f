/*
 * Holds the connection and search settings for an LDAP realm: server URL, bind user, user and
 * group search bases and filters, a group-mapping switch, timeouts, referral handling and the
 * realm's group mappings. The bind password is not stored as text: mSystemPassword holds the Long
 * id of a secret, and getSystemPasswordInternal resolves that id through the secret manager when
 * the plain value is needed. The group search settings, timeouts and realm groups are declared
 * nullable for GraphQL queries.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.core.services.secret.FlexSecretManagerFactory;
import jaltenix.core.services.secret.IFlexSecretManager;
import jaltenix.fd.model.integration.credstore.CredentialValue;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;

import java.util.List;

public class LDAPRealmDataObject extends FlxRealmDataObject {
	private static final long serialVersionUID = -97903665958185273L;
	
	// Columns
	private String      mUserSearchBase;
	private String 		mUrl;
	private String    	mSystemUserName;
	private String    	mUserSearchFilter;
	private String    	mGroupSearchBase;
	private String      mGroupSearchFilter;
	private Boolean    	mIsGroupMappingEnabled;
	private Integer    	mConnectTimeout;
	private Integer    	mReadTimeout;
	private Boolean    	mFollowReferrals;
	/**
	 * The id of a stored secret, not the password itself; getSystemPassword returns that id
	 * unchanged.
	 */
	private Long        mSystemPassword;
	
	private List<FlxRealmGroupDataObject> 	mRealmGroups;

	public void setUserSearchBase(String pUserSearchBase) {
		mUserSearchBase = pUserSearchBase;
	}
	
	public String getUserSearchBase() {
		return mUserSearchBase;
	}
	
	public void setUserSearchFilter(String pUserSearchFilter) {
		mUserSearchFilter = pUserSearchFilter;
	}
	
	public String getUserSearchFilter() {
		return mUserSearchFilter;
	}

	public void setUrl(String pUrl) {
		mUrl = pUrl;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setSystemUserName(String pSystemUserName) {
		mSystemUserName = pSystemUserName;
	}

	public String getSystemUserName() {
		return mSystemUserName;
	}

	public void setSystemPassword(Long pSystemPassword) {
		mSystemPassword = pSystemPassword;
	}

	public Long getSystemPassword() {
		return mSystemPassword;
	}

	public void setGroupSearchBase(String pGroupSearchBase) {
		mGroupSearchBase = pGroupSearchBase;
	}
	
	/**
	 * Nullable in the GraphQL query type, as are the group filter, both timeouts and the realm
	 * groups, so realms without these settings return null for them.
	 */
	@GraphQueryFieldMeta(nullable=true)
	public String getGroupSearchBase() {
		return mGroupSearchBase;
	}

	public void setGroupSearchFilter(String pGroupSearchFilter) {
		mGroupSearchFilter = pGroupSearchFilter;
	}
	
	@GraphQueryFieldMeta(nullable=true)
	public String getGroupSearchFilter() {
		return mGroupSearchFilter;
	}

	public void setConnectTimeout(Integer pConnectTimeout) {
		mConnectTimeout = pConnectTimeout;
	}

	@GraphQueryFieldMeta(nullable=true)
	public Integer getConnectTimeout() {
		return mConnectTimeout;
	}

	public void setReadTimeout(Integer pReadTimeout) {
		mReadTimeout = pReadTimeout;
	}

	@GraphQueryFieldMeta(nullable=true)
	public Integer getReadTimeout() {
		return mReadTimeout;
	}

	public void setFollowReferrals(Boolean pFollowReferrals) {
		mFollowReferrals = pFollowReferrals;
	}

	public Boolean getFollowReferrals() {
		return mFollowReferrals;
	}

	public void setRealmGroups(List<FlxRealmGroupDataObject> pRealmGroups) {
		mRealmGroups = pRealmGroups;
	}

	@GraphQueryFieldMeta(nullable=true)
	public List<FlxRealmGroupDataObject> getRealmGroups() {
		return mRealmGroups;
	}

	public void setIsGroupMappingEnabled(Boolean pIsGroupMappingEnabled) {
		mIsGroupMappingEnabled = pIsGroupMappingEnabled;
	}

	public Boolean getIsGroupMappingEnabled() {
		return mIsGroupMappingEnabled;
	}

	/**
	 * Looks up the secret by the stored id and returns the value of its first entry. The whole
	 * lookup runs on every call, since nothing here caches the result.
	 */
	public String getSystemPasswordInternal() throws FlexCheckedException {
		IFlexSecretManager secretManager = FlexSecretManagerFactory.getInstance();
		// An empty value list throws IndexOutOfBoundsException and a first value that is not a
		// CredentialValue throws ClassCastException; neither is wrapped in FlexCheckedException.
		String secret = ((CredentialValue) secretManager.getSecret(this.getSystemPassword()).getValues().get(0)).getValue();
		return secret;
	}
}
