/*
 * Holds a fixed set of query classes whose constructors must bind the application owner, and
 * reports whether a given query is one of them. A single instance is built eagerly and shared. The
 * set is filled once in the constructor and is only read after that.
 */
package jaltenix.core.security.jdbc.framework;

import jaltenix.core.security.jdbc.generated.queries.group.AdminGroupQuery;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQuery;
import jaltenix.core.security.jdbc.generated.queries.security.GroupPermissionsQuery;
import jaltenix.core.security.jdbc.generated.queries.user.FlxGroupsLOVQuery;
import jaltenix.core.security.jdbc.generated.queries.user.FlxUserFDUserAttributeQuery;
import jaltenix.core.security.jdbc.generated.queries.user.UserAccountXrefQuery;
import jaltenix.core.security.jdbc.generated.queries.user.UserGroupsQuery;

import java.util.HashSet;
import java.util.Set;

/**
 * A registry that has the queries that should have the Flex application owner bound to the Application Owner where clause parameters
 *
 */
public class FlexCoreSecurityServicesQueryBindRegistry
{
	/**
	 * The instance initializer that creates the set runs before this constructor body, so the adds
	 * below find the set ready.
	 */
	private FlexCoreSecurityServicesQueryBindRegistry()
	{
		BindApplicationOwnerRegistry.add(GroupPermissionsQuery.class);
		BindApplicationOwnerRegistry.add(AdminGroupQuery.class);
		BindApplicationOwnerRegistry.add(GroupMembersQuery.class);
		BindApplicationOwnerRegistry.add(FlxGroupsLOVQuery.class);
		BindApplicationOwnerRegistry.add(UserGroupsQuery.class);
		BindApplicationOwnerRegistry.add(FlxUserFDUserAttributeQuery.class);
		BindApplicationOwnerRegistry.add(UserAccountXrefQuery.class);
	}
	
	private final Set<Class<? extends FlexCoreSecurityServicesDBGeneratedQuery<?>>> BindApplicationOwnerRegistry;
	
	
	/**
	 * Built during class initialization, before singleton() can first return it.
	 */
	private static final FlexCoreSecurityServicesQueryBindRegistry INSTANCE = new FlexCoreSecurityServicesQueryBindRegistry();
	
	{
		BindApplicationOwnerRegistry = new HashSet<Class<? extends FlexCoreSecurityServicesDBGeneratedQuery<?>>>();
	}
	
	public static FlexCoreSecurityServicesQueryBindRegistry singleton()
	{
		return INSTANCE;
	}
	
	public boolean shouldBindApplicationOwner( FlexCoreSecurityServicesDBGeneratedQuery<?> pQuery )
	{
		// Compares the exact runtime class, so a subclass of a listed query does not match unless
		// it is listed too.
		return BindApplicationOwnerRegistry.contains( pQuery.getClass() );
	}
}
