/*
 * Carries one object-type/action pair with its permission result. SelfREST builds one of these for
 * each pair it checks and adds it to CurrentUser's permission list.
 */
package jaltenix.css.ws.rest.v1.user;

import jaltenix.ff.common.core.pojos.BasePOJO;

/**
 * Tells the front-end whether the user may perform a given action on a given
 * security object type.
 */
public class CurrentUserGlobalPermission extends BasePOJO
{
	private static final long serialVersionUID = 7392053991349398470L;

	private String mSecurityObjectType;

	private String mSecurityActionType;

	/**
	 * Defaults to false, so an entry whose setHasAccess is never called reports no access.
	 */
	private boolean mHasAccess;

	public void setSecurityObjectType(String pSecurityObjectType)
	{
		mSecurityObjectType = pSecurityObjectType;
	}

	public String getSecurityObjectType()
	{
		return mSecurityObjectType;
	}

	public void setSecurityActionType(String pSecurityActionType)
	{
		mSecurityActionType = pSecurityActionType;
	}

	public String getSecurityActionType()
	{
		return mSecurityActionType;
	}

	public void setHasAccess(boolean pHasAccess)
	{
		mHasAccess = pHasAccess;
	}

	public boolean isHasAccess()
	{
		return mHasAccess;
	}


}
