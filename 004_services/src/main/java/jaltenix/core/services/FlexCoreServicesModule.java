package jaltenix.core.services;

import jaltenix.core.dataaccess.exceptions.FlexConstraintViolationException;
import jaltenix.core.dataaccess.exceptions.FlexMessages;
import jaltenix.core.services.api.internal.FlexCoreServicesAPIExecutor;

import java.util.ArrayList;
import java.util.List;

public class FlexCoreServicesModule {
    /**
     * Created eagerly at class load, so singleton() never returns null and needs no
     * synchronization.
     */
    private static final FlexCoreServicesModule sSingleton = new FlexCoreServicesModule();
    //These are used for identifying the Unique constraint code thrown by sql exceptions during main DB access calls
    private static final List<String> sConstraintCodes = new ArrayList<>();
    static {
        // We would need to change this code if there is another unique key defined in the database
        sConstraintCodes.add("DB_PROPERTIES_UK1");
        sConstraintCodes.add("LIST_UK1");
    }

	/*
		private Constructor so a singleton can only be created by instantiating the singleton( )
	*/
	private FlexCoreServicesModule( ) {
		super( );
	}

	/**
	 * return the singleton instance of this class
	 * 
	 * @return singleton instance
	 */
	public static FlexCoreServicesModule singleton() {
		return sSingleton;
	}

	/**
	 * Startup method, registers message bundles and starts the API executors
	 * 
	 */
	public void startup( ) {
		//register all message bundles
		registerMessageBundle();
		//startup all API executors
        FlexCoreServicesAPIExecutor.singleton().startup();
	}

    /**
     * Register all message bundles
     *
     */
    public void registerMessageBundle( ) {
        // Bundles must be registered before any API call can raise one of the FLCS codes, which is
        // why startup does this before starting the executors.
        FlexMessages.registerMessagesBundle(FlexCoreServicesMessages.class.getName());
        FlexConstraintViolationException.registerConstraintCodes(sConstraintCodes);
    }

	/**
	 * Shutdown method, nullify or clean up resources
	 * 
	 */
	public void shutdown( ) {
		//shutdown all API executors
		FlexCoreServicesAPIExecutor.singleton().shutdown();
	}
}
