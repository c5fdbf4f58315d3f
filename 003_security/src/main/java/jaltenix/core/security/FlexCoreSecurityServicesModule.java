/*
 * Starts and stops the security services module through a single shared instance. startup
 * registers the message bundle and unique constraint names first, then attaches a change-history
 * DML tracker to five row classes for users, groups, realms and their mappings. It then starts the
 * API executor and adds the security GraphQL schema builder. shutdown stops only the API executor.
 */
package jaltenix.core.security;

import jaltenix.core.dataaccess.exceptions.FlexConstraintViolationException;
import jaltenix.core.dataaccess.exceptions.FlexMessages;
import jaltenix.core.dataaccess.graphql.FlexGraphQLSchema;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.security.api.internal.FlexCoreSecurityServicesAPIExecutor;
import jaltenix.core.security.graphql.FlexCoreSecurityServicesGraphQLSchemaBuilder;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;
import jaltenix.core.security.jdbc.entities.FlxRealmDBRow;
import jaltenix.core.security.jdbc.entities.FlxRealmGroupMapDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserDBRow;
import jaltenix.core.security.jdbc.entities.FlxUserGroupDBRow;
import jaltenix.core.security.jdbc.entities.tracker.FdGroupChangeHistoryDMLTracker;
import jaltenix.core.security.jdbc.entities.tracker.FlxRealmChangeHistoryDMLTracker;
import jaltenix.core.security.jdbc.entities.tracker.FlxRealmGroupMapChangeHistoryDMLTracker;
import jaltenix.core.security.jdbc.entities.tracker.FlxUserChangeHistoryDMLTracker;
import jaltenix.core.security.jdbc.entities.tracker.FlxUserGroupChangeHistoryDMLTracker;

import java.util.ArrayList;
import java.util.List;

public class FlexCoreSecurityServicesModule {

    /**
     * Created eagerly when the class loads. With the private constructor, this is the only
     * instance singleton() ever returns.
     */
    private static final FlexCoreSecurityServicesModule sSingleton = new FlexCoreSecurityServicesModule();

    /**
     * Filled once in the static block before any method can run. It is handed to
     * FlexConstraintViolationException in registerMessageBundle.
     */
    private static final List<String> sConstraintCodes;

    static {
        sConstraintCodes = new ArrayList<>();
        sConstraintCodes.add("FD_GROUP_UK1");
        sConstraintCodes.add("FD_PERMISSION_UK1");
        sConstraintCodes.add("FD_REALM_UK1");
        sConstraintCodes.add("UN_FD_REALM_GROUP_NAME");
        sConstraintCodes.add("FD_USER_UK1");
        sConstraintCodes.add("FLX_USER_PREFERENCE_UK1");
        sConstraintCodes.add("FD_USER_ATTRIBUTE_UK1");
        sConstraintCodes.add("FD_USER_ATTR_DEF_UK1");
        sConstraintCodes.add("FD_USER_TOKEN_UK1");
        sConstraintCodes.add("FD_USER_TOKEN_UK2");

    }

    private FlexCoreSecurityServicesModule() {
    }

    public static FlexCoreSecurityServicesModule singleton() {
        return sSingleton;
    }

    public void startup() {
        // Messages and constraint codes are registered before the trackers, executor and schema
        // are set up.
        this.registerMessageBundle();
        // Each call pairs a row class with its change-history tracker class. All five follow the
        // same pattern, so a new tracked row class needs its own line here.
        FlexDBRow.registerDMLTrackerClass(FlxUserGroupDBRow.class, FlxUserGroupChangeHistoryDMLTracker.class);
        FlexDBRow.registerDMLTrackerClass(FlxRealmGroupMapDBRow.class, FlxRealmGroupMapChangeHistoryDMLTracker.class);
        FlexDBRow.registerDMLTrackerClass(FlxUserDBRow.class, FlxUserChangeHistoryDMLTracker.class);
        FlexDBRow.registerDMLTrackerClass(FlxRealmDBRow.class, FlxRealmChangeHistoryDMLTracker.class);
        FlexDBRow.registerDMLTrackerClass(FlxGroupDBRow.class, FdGroupChangeHistoryDMLTracker.class);
        FlexCoreSecurityServicesAPIExecutor.singleton().startup();
        FlexGraphQLSchema.singleton().registerFlexSchemaBuilder(new FlexCoreSecurityServicesGraphQLSchemaBuilder());
    }

    /**
     * Public and callable on its own without startup. Besides the messages bundle, it also
     * registers sConstraintCodes.
     */
    public void registerMessageBundle() {
        FlexMessages.registerMessagesBundle(FlexCoreSecurityServicesMessages.class.getName());
        FlexConstraintViolationException.registerConstraintCodes(sConstraintCodes);
    }

    /**
     * Reverses only the executor start. The DML trackers, message bundle, constraint codes and
     * schema builder registered in startup stay in place.
     */
    public void shutdown() {
        FlexCoreSecurityServicesAPIExecutor.singleton().shutdown();
    }

}
