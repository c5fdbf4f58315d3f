package jaltenix.core.dataaccess;

import jaltenix.core.dataaccess.exceptions.FlexMessages;

/**
 * Module class for component.
 */
public class FlexDataAccessModule {

    /** Singleton instance. */
    private static final FlexDataAccessModule sSingleton = new FlexDataAccessModule();

    /**
     * Hidden Constructor.
     */
    private FlexDataAccessModule() {
    }

    /**
     * Get access to module singleton.
     */
    public static FlexDataAccessModule singleton() {
        // Created eagerly when the class loads, so every caller gets the same instance without
        // synchronization.
        return sSingleton;
    }

    /**
     * Startup module.
     */
    public void startup() {

        // Register messages bundle.
        registerMessageBundle();
    }

    /**
     * Register module message bundle.
     */
    public void registerMessageBundle() {
        // Registers the bundle by class name; the message codes above resolve to text only after
        // startup has run.
        FlexMessages.registerMessagesBundle(FlexDataAccessMessages.class.getName());
    }

    /**
     * Shutdown module.
     */
    public void shutdown() {
    }

}
