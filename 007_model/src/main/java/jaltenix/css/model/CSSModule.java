/*
 * Registers this model layer with the core framework. It registers the message bundle and unique
 * constraint names, DML tracker classes for group, group permission and credential input rows, an
 * extended data object for user favorites, and the secret, security and settings providers. It
 * then starts the API executor and adds the GraphQL schema builder. CSSStartup calls startup()
 * after the data access, core services, security and credential modules have started. shutdown()
 * only stops the API executor.
 */
package jaltenix.css.model;

import jaltenix.core.credential.jdbc.entities.CredentialInputDBRow;
import jaltenix.core.dataaccess.exceptions.FlexConstraintViolationException;
import jaltenix.core.dataaccess.exceptions.FlexMessages;
import jaltenix.core.dataaccess.graphql.FlexGraphQLSchema;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;
import jaltenix.core.security.jdbc.entities.FlxGroupPermissionDBRow;
import jaltenix.core.security.jdbc.entities.UserFavoriteDBRow;
import jaltenix.core.services.secret.FlexSecretManagerFactory;
import jaltenix.core.services.security.FlexSecurityManagerFactory;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.css.model.graphql.schema.CSSGraphQLSchemaBuilder;
import jaltenix.css.model.jdbc.entities.tracker.CSSCredentialInputDBRowDMLTracker;
import jaltenix.css.model.jdbc.entities.tracker.CSSGroupDBRowDMLTracker;
import jaltenix.css.model.jdbc.entities.tracker.CSSGroupPermissionDBRowDMLTracker;
import jaltenix.css.model.pojo.UserFavoriteExtDataObject;
import jaltenix.css.model.secret.CSSSecretManager;
import jaltenix.css.model.security.CSSSecurityManager;
import jaltenix.css.model.settings.CSSSettingsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * CSS Model Module initialization class.  Singleton pattern.
 */
public class CSSModule
{
    // Singleton pattern implementation
    private static final CSSModule sSingleton = new CSSModule();

    /**
     * Database constraint names, filled once by the static block when the class loads and handed
     * to FlexConstraintViolationException in registerMessageBundle. The list stays mutable and is
     * passed as it is.
     */
    private static final List<String> sConstraintCodes = new ArrayList<String>();

    static
    {
        sConstraintCodes.add("ENVIRONMENT_UK1");
        sConstraintCodes.add("ENVIRONMENT_UK2");
        sConstraintCodes.add("ENVIRONMENT_PROPERTY_UK1");
        
        sConstraintCodes.add("PLUGIN_UK1");
        sConstraintCodes.add("PLUGIN_UK2");
        
        sConstraintCodes.add("PLUGIN_VERSION_UK1");
        
        sConstraintCodes.add("RUN_SETTINGS_UK1");

        sConstraintCodes.add("REQUEST_INPUT_UK1");

        sConstraintCodes.add("PROCESS_DEFINITION_UK1");
        sConstraintCodes.add("PROCESS_DEFINITION_SCOPE_UK1");

        sConstraintCodes.add("REQUEST_NAME_UK1");
        
        sConstraintCodes.add("SAVED_QUERY_UK1");
        
        sConstraintCodes.add("UQ_PROCESS_ACTIVE");        
    }

    /**
     * Enforce singleton pattern.
     */
    private CSSModule()
    {
    }

    /**
     * Get the singleton instance
     *
     * @return The singleton instance
     */
    public static CSSModule singleton()
    {
        return sSingleton;
    }

    /**
     * Start up the module.
     */
    public void startup()
    {
        // registerMessageBundle is public and can run without the rest of startup; here it runs
        // before any registration.
        registerMessageBundle();

        // Each call pairs a core row class with this module's tracker class, so DML on those rows
        // goes through the CSS trackers.
        FlexDBRow.registerDMLTrackerClass(FlxGroupDBRow.class,          CSSGroupDBRowDMLTracker.class);
        FlexDBRow.registerDMLTrackerClass(FlxGroupPermissionDBRow.class,          CSSGroupPermissionDBRowDMLTracker.class);
        FlexDBRow.registerDMLTrackerClass(CredentialInputDBRow.class, CSSCredentialInputDBRowDMLTracker.class);
        
        // Maps user favorite rows to the extended data object class instead of the default one.
        FlexDBRow.registerDataObjectClass(UserFavoriteDBRow.class, UserFavoriteExtDataObject.class);        

        // The secret manager is registered as a class, while the security manager is a new
        // instance and the settings provider is its shared singleton.
        FlexSecretManagerFactory.registerSecretManager(CSSSecretManager.class);
        
        FlexSecurityManagerFactory.registerFlexSecurityManager(new CSSSecurityManager());
        FlexSettingsProviderFactory.registerFlexSettingsProvider(CSSSettingsProvider.singleton());

        // The API executor is the only component started here that shutdown() later stops.
        CSSAPIExecutor.singleton().startup();

        FlexGraphQLSchema.singleton().registerFlexSchemaBuilder(new CSSGraphQLSchemaBuilder());
    }

    public void registerMessageBundle()
    {
        FlexMessages.registerMessagesBundle("jaltenix.css.model.CSSModelBundle");
        FlexConstraintViolationException.registerConstraintCodes(sConstraintCodes);
    }

    /**
     * Shutdown the module.
     */
    public void shutdown()
    {
        // Only the API executor is stopped; the registrations made in startup stay in place.
        CSSAPIExecutor.singleton().shutdown();
    }
}
