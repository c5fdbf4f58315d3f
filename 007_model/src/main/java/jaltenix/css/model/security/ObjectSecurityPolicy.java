/*
 * Holds the security metadata for one object type: its code, its display name and a read-only list
 * of action policies, with lookups and flattened views built by walking that list in order. The
 * constructor is package-private, so instances are built inside this package from a
 * CSSSecurityObjectType and its action policies.
 */
package jaltenix.css.model.security;

import jaltenix.core.security.pojo.SecurityObjectAndActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ObjectSecurityPolicy 
{
	private final String mObjectType;
	
	private final String mObjectDisplayName;
	
	private final List<ActionSecurityPolicy> mActionPolicyList;
	
	ObjectSecurityPolicy(CSSSecurityObjectType pCSSSecurityObjectType, List<ActionSecurityPolicy> pActionPolicyList)
	{
		this.mObjectType = pCSSSecurityObjectType.getFlexSecurityObjectType().getCode();
		
		this.mObjectDisplayName = pCSSSecurityObjectType.getFlexSecurityObjectType().getName();
		
		// The list is wrapped as an unmodifiable view, not copied, so changes the caller makes to
		// its own list still show through this view.
		this.mActionPolicyList = Collections.unmodifiableList(pActionPolicyList); 
	}
	
	public String getObjectType() 
	{
		return mObjectType;
	}
	
	public String getObjectDisplayName() 
	{
		return mObjectDisplayName;
	}
	
	public List<ActionSecurityPolicy> getActionPolicyList() 
	{
		return mActionPolicyList;
	}

	/**
	 * Linear scan that returns the first policy whose action type equals the argument, or null
	 * when none matches; a null argument also gives null.
	 */
	public ActionSecurityPolicy getActionType(String pActionType)
	{
		for (ActionSecurityPolicy actionType : mActionPolicyList)
		{
			if(actionType.getActionType().equals(pActionType))
			{
				return actionType;
			}
		}

		return null;
	}

	/**
	 * True as soon as any one action policy supports object-level permissions; false for an empty
	 * list.
	 */
	public boolean isObjectLevelPermissionSupported()
	{
		for (ActionSecurityPolicy actionTypeMetaData : getActionPolicyList())
		{
			if(actionTypeMetaData.isObjectLevelPermissionSupported())
			{
				return true;
			}
		}

		return false;
	}

	public List<String> getActionTypeStringList()
	{
		List<String> actionTypes = new ArrayList<String>();
		
		for (ActionSecurityPolicy actionTypeMetaData : getActionPolicyList())
		{
			actionTypes.add(actionTypeMetaData.getActionType());
		}

		return actionTypes;
	}

	/**
	 * Pairs this object's type code with each action type, in list order, as new
	 * SecurityObjectAndActionType values.
	 */
	public List<SecurityObjectAndActionType> getSecurityObjectAndActionTypeList()
	{
		List<SecurityObjectAndActionType> list = new ArrayList<SecurityObjectAndActionType>();
		
		for (ActionSecurityPolicy actionTypeMetaData : getActionPolicyList())
		{
			list.add(new SecurityObjectAndActionType(mObjectType, actionTypeMetaData.getActionType()));
		}

		return list;
	}
}
