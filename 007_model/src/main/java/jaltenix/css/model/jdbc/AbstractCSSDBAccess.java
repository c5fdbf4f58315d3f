package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.css.model.pojo.PermissionActionDataObject;
import jaltenix.css.model.security.CSSSecurityActionType;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.css.model.security.CSSSecurityPolicy;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Base class for CSS JDBC data access classes.
 * 
 */
public abstract class AbstractCSSDBAccess extends FlexDBAccess {
	/** Class Name Constant. */
	private static final String CLZ_NAM = AbstractCSSDBAccess.class.getName();
	/** Logger Constant. */
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Class constructor.
	 * 
	 * @param pTxn
	 *            - The transaction for this JDBC data access.
	 */
	public AbstractCSSDBAccess(FlexTransaction pTxn) {
		super(pTxn);
	}
	
	/**
	 * Add automatic permissions to any object based on the entitlements already selected, as defined by the security policy.
	 * 
	 * @param pInput The initial set of permissions chosen.
	 */
	protected void autoAssignPermissions(List<PermissionActionDataObject> pInput) {
		String methodName = "autoAssignPermissions";
		LOG.logFinerEntering(methodName, new Object[] { pInput });
		// Added right permissions are appended to the input, so a pair processed later can treat
		// them as its own left side, letting rules chain within one call; pairs already processed
		// are not revisited.
		for (Map.Entry<CSSSecurityObjectType, List<Pair<CSSSecurityActionType, CSSSecurityActionType>>> byOT : CSSSecurityPolicy.AUTO_PERMISSIONS.entrySet()) {
			String objectType = byOT.getKey().name();
			for (Pair<CSSSecurityActionType, CSSSecurityActionType> pair : byOT.getValue()) {
				// Only the first matching entry for this object type and action is used; later
				// duplicates in the input are ignored on both sides.
				PermissionActionDataObject leftPerm = pInput.stream().filter(p -> objectType.equals(p.getObjectType())
						&& p.getActionType().equals(pair.getLeft().name())).findFirst().orElse(null);
				// A left permission with no groups adds nothing, so the right side is left
				// untouched.
				if (leftPerm != null && FlexCommonUtils.isNotEmpty(leftPerm.getGroupIds())) {
					// We found the left side of the entry in the input. Now add the missing permission
					LOG.logInfo(methodName, "Automatically adding {0} permission on {1} for groups {2}", new Object[] { pair.getRight().name(), objectType, leftPerm.getGroupIds() });
					PermissionActionDataObject rightPerm = pInput.stream().filter(p -> objectType.equals(p.getObjectType())
							&& p.getActionType().equals(pair.getRight().name())).findFirst().orElse(null);
					// The new right permission gets its own copy of the left group list, so later
					// edits to either list do not show in the other.
					if (rightPerm == null) {
						rightPerm = new PermissionActionDataObject();
						rightPerm.setGroupIds(new ArrayList<>(leftPerm.getGroupIds()));
						rightPerm.setActionType(pair.getRight().name());
						rightPerm.setObjectType(objectType);
						pInput.add(rightPerm);
					} else {
						// A null group list is replaced outright rather than merged, again with a
						// copy of the left list.
						if (rightPerm.getGroupIds() == null) {
							rightPerm.setGroupIds(new ArrayList<>(leftPerm.getGroupIds()));
						} else {
							// If there are already groups, just add on the missing groups
							rightPerm.getGroupIds().addAll(leftPerm.getGroupIds());
							// Remove any duplicates, just in case the user already had any of these selected
							rightPerm.setGroupIds(new ArrayList<>(new HashSet<>(rightPerm.getGroupIds())));
						}
					}
				}
			}
		}
		LOG.logFinerExiting(methodName);
	}
}
