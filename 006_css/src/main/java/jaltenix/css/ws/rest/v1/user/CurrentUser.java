/*
 * Holds the current user's details, which SelfREST fills and returns as the JSON body of GET
 * v1/self. These are the identity fields, roles, an administrator flag, a two-factor flag and a
 * list of per-action permissions. It is a plain mutable bean with no validation.
 */
package jaltenix.css.ws.rest.v1.user;

import jaltenix.ff.common.core.pojos.BasePOJO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TimeZone;

public class CurrentUser extends BasePOJO
{
	private static final long serialVersionUID = -2972101292614020740L;

	private Long mUserId;
	private String mUserName;
	private String mFirstName;
	private String mLastName;
	private String mEmail;
	/**
	 * Taken from the JVM default when the object is built. SelfREST never sets it, so that default
	 * is the value it returns.
	 */
	private TimeZone mUserTimeZone = TimeZone.getDefault();
	private Collection<String> mRoles;
	private boolean mIsAdministrator;
	
	/**
	 * Starts as an empty list because SelfREST adds entries through getPermissions() without
	 * setting the list first. Passing null to setPermissions would make those adds throw.
	 */
	private Collection<CurrentUserGlobalPermission> mPermissions = new ArrayList<>();
	
	/**
	 * Stays false unless set, and SelfREST sets it only for users found in the user details cache
	 * with an id.
	 */
	private boolean mIsTwoFactorAuthSupported = false;
	
	public void setUserId(Long pAUserId)
	{
		mUserId = pAUserId;
	}
	
	public Long getUserId()
	{
		return mUserId;
	}

	public void setUserName(String pAUserName)
	{
		mUserName = pAUserName;
	}

	public String getUserName()
	{
		return mUserName;
	}

	public void setFirstName(String pAFirstName)
	{
		mFirstName = pAFirstName;
	}

	public String getFirstName()
	{
		return mFirstName;
	}

	public void setLastName(String pALastName)
	{
		mLastName = pALastName;
	}

	public String getLastName()
	{
		return mLastName;
	}

	public void setUserTimeZone(TimeZone pAUserTimeZone)
	{
		mUserTimeZone = pAUserTimeZone;
	}

	public TimeZone getUserTimeZone()
	{
		return mUserTimeZone;
	}

	public void setRoles(Collection<String> pARoles)
	{
		mRoles = pARoles;
	}

	public Collection<String> getRoles()
	{
		return mRoles;
	}

	public void setPermissions(Collection<CurrentUserGlobalPermission> pAPermissions)
	{
		mPermissions = pAPermissions;
	}

	public Collection<CurrentUserGlobalPermission> getPermissions()
	{
		return mPermissions;
	}
	
	public void setEmail(String pEmail)
	{
		this.mEmail = pEmail;
	}

	public String getEmail()
	{
		return mEmail;
	}

	public void setIsAdministrator(boolean pIsAdministrator)
	{
		this.mIsAdministrator = pIsAdministrator;
	}

	public boolean isIsAdministrator()
	{
		return mIsAdministrator;
	}

	public void setIsTwoFactorAuthSupported(boolean pIsTwoFactorAuthSupported)
	{
		this.mIsTwoFactorAuthSupported = pIsTwoFactorAuthSupported;
	}

	public boolean isIsTwoFactorAuthSupported()
	{
		return mIsTwoFactorAuthSupported;
	}
}
