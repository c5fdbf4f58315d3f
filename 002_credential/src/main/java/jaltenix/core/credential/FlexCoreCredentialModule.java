/*
 * Plugs the credential module into the platform through one eagerly built instance. startup
 * registers the message bundle and constraint codes, attaches change-history DML trackers to the
 * credential and credential-input row classes, starts the API executor and adds the GraphQL schema
 * builder. shutdown only stops the executor.
 */
package jaltenix.core.credential;

import jaltenix.core.credential.api.internal.FlexCoreCredentialAPIExecutor;
import jaltenix.core.credential.graphql.FlexCoreCredentialGraphQLSchemaBuilder;
import jaltenix.core.credential.jdbc.entities.CredentialDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialInputDBRow;
import jaltenix.core.credential.jdbc.entities.tracker.CredentialChangeHistoryDMLTracker;
import jaltenix.core.credential.jdbc.entities.tracker.CredentialInputChangeHistoryDMLTracker;
import jaltenix.core.dataaccess.exceptions.FlexConstraintViolationException;
import jaltenix.core.dataaccess.exceptions.FlexMessages;
import jaltenix.core.dataaccess.graphql.FlexGraphQLSchema;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;

import java.util.ArrayList;
import java.util.List;

public class FlexCoreCredentialModule
{
    private static final FlexCoreCredentialModule sSingleton = new FlexCoreCredentialModule();
    /**
     * Filled by the static block below. The class finishes initializing before singleton() can
     * return, so registerMessageBundle always sees this entry.
     */
    private static final List<String> sConstraintCodes = new ArrayList<>();

    static
    {
        sConstraintCodes.add("DUMMY");
    }

    private FlexCoreCredentialModule()
    {
    }

    public static FlexCoreCredentialModule singleton()
    {
        return sSingleton;
    }

    public void startup()
    {
        registerMessageBundle();
        // Trackers and messages are registered before the executor and the GraphQL schema builder
        // are started, so both come up with them already in place.
        FlexDBRow.registerDMLTrackerClass(CredentialDBRow.class, CredentialChangeHistoryDMLTracker.class);
        FlexDBRow.registerDMLTrackerClass(CredentialInputDBRow.class,
                CredentialInputChangeHistoryDMLTracker.class);
        FlexCoreCredentialAPIExecutor.singleton().startup();
        FlexGraphQLSchema.singleton().registerFlexSchemaBuilder(new FlexCoreCredentialGraphQLSchemaBuilder());
    }

    public void registerMessageBundle()
    {
        FlexMessages.registerMessagesBundle(FlexCoreCredentialMessages.class.getName());
        // Passes the whole static list, which holds the single code added in the static block.
        FlexConstraintViolationException.registerConstraintCodes(sConstraintCodes);
    }

    public void shutdown()
    {
        FlexCoreCredentialAPIExecutor.singleton().shutdown();
    }
}
