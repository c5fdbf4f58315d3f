package jaltenix.css.model.security;

import jaltenix.core.security.jdbc.generated.queries.security.GroupPermissionsQueryResultRow;
import jaltenix.core.security.shiro.permission.FlexShiroObjectPermission;
import jaltenix.core.security.shiro.permission.PermittedObjectIds;
import jaltenix.core.services.security.FlexShiroConsolidatedPermissions;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.shiro.authz.Permission;

/**
 * This class defines a consolidated representation of security (read or manage object) permissions 
 * for all of the {@link FlexGroup}s to which the current {@link Subject} is assigned. Present
 * implementation is pretty simple.
 */
public class CSSShiroConsolidatedPermissions extends FlexShiroConsolidatedPermissions
{	
	/**
	 * Once set, implies() grants every permission without consulting mPermissions.
	 */
	private boolean mAdminPermission = false;
	
	private final Map<String, Map<String, PermittedObjectIds>> mPermissions = new HashMap<String, Map<String, PermittedObjectIds>>();
	
	private static final long serialVersionUID = -8176300077075100132L;

	/**
	 * Non parameterized constructor. Only for deserialization purpose.
	 */
	public CSSShiroConsolidatedPermissions()
	{
	}
	
	/**
	 * Constructor which consolidates all the supplied permissions.
	 * 
	 * @param pGroupName Group name.
	 * 
	 * @param pShiroPermissions Shiro permissions.
	 */
	public CSSShiroConsolidatedPermissions(String pGroupName, List<GroupPermissionsQueryResultRow> pShiroPermissions)
	{
		super(pGroupName);
		
		for (GroupPermissionsQueryResultRow groupPermissionsQueryResultRow : pShiroPermissions)
		{
			// An admin row ends the loop and discards anything collected so far, so the admin
			// grant is the whole result no matter where the row appears in the list.
			if (isAdminPermission(groupPermissionsQueryResultRow))
			{
				this.mAdminPermission = true;
				
				this.mPermissions.clear();
				
				break;
			}
			
			// A null object id passes this check and is added below, so such a row is kept rather
			// than skipped.
			if (groupPermissionsQueryResultRow.getObjectId()!=null && groupPermissionsQueryResultRow.getObjectId() < 0)
			{
				//	Actions that are granted non-concrete object IDs (meaning IDs less than zero) are currently not considered.
				//	That means they are currently treated as they don't exist actually.
				continue;
			}
			
			// Type and action are trimmed before use as keys, so lookups in implies() must use the
			// trimmed codes; a null type or action here would throw.
			String objectType = groupPermissionsQueryResultRow.getObjectType().trim();
			
			String actionType = groupPermissionsQueryResultRow.getActionType().trim();
			
			Long objectId = groupPermissionsQueryResultRow.getObjectId();
			
			// Two-level map: object type, then action type, then the set of permitted object ids.
			Map<String, PermittedObjectIds> permittedObjectIdsMapByActionType = mPermissions.computeIfAbsent(objectType, key -> new HashMap<String, PermittedObjectIds>());
			
			PermittedObjectIds permittedObjectIds = permittedObjectIdsMapByActionType.computeIfAbsent(actionType, key -> new PermittedObjectIds());
			
			permittedObjectIds.addPermittedObjectId(objectId);				
		}		
	}
	
	/**
	 * Returns true if the given group-permission is the admin permission.
	 * Admin permission has an empty or "*" value against the column objectType, an empty value 
	 * against the column actionType and null value against the column objectId.
	 * 
	 * @param pGroupPermissionsQueryResultRow A group-permission.
	 * 
	 * @return Returns true if the given group-permission is the admin permission.
	 */
	private boolean isAdminPermission(GroupPermissionsQueryResultRow pGroupPermissionsQueryResultRow)
	{
		// An empty or "*" object type alone is not enough; the action must also be empty and the
		// object id null.
		if (FlexCommonUtils.isEmpty(pGroupPermissionsQueryResultRow.getObjectType()) || "*".equals(pGroupPermissionsQueryResultRow.getObjectType()))
		{
			return FlexCommonUtils.isEmpty(pGroupPermissionsQueryResultRow.getActionType()) && pGroupPermissionsQueryResultRow.getObjectId()==null; 
		}
		
		return false;
	}
	
	/* (non-Javadoc)
	 * @see jaltenix.core.services.security.FlexShiroConsolidatedPermissions#implies(org.apache.shiro.authz.Permission)
	 */
	public boolean implies(Permission p)
	{
		if (this.mAdminPermission)
		{
			return true;
		}
		
		// Any Permission other than FlexShiroObjectPermission fails this cast with
		// ClassCastException unless the admin flag returned first.
		FlexShiroObjectPermission permission = (FlexShiroObjectPermission) p;
		
		Map<String, PermittedObjectIds> permittedObjectIdsMapByActionType = mPermissions.get(permission.getObjectType());
		
		if (permittedObjectIdsMapByActionType != null)
		{
			PermittedObjectIds permittedObjectIds = permittedObjectIdsMapByActionType.get(permission.getActionType());
			
			if (permittedObjectIds != null)
			{
				return permittedObjectIds.isPermitted(permission.getObjectId());
			}
		}

		// Unknown object type or action type denies by default.
		return false;
	}
}
