package jaltenix.core.services.settings;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

public class FlexSettingsProviderFactory {

	private static final String CLZ_NAM = FlexSettingsProviderFactory.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	/**
	 * Set once through registerFlexSettingsProvider and read by getInstance; the field is not
	 * volatile and access is not synchronized.
	 */
	private static IFlexSettingsProvider sFlexSettingsProvider = null;
	
	private FlexSettingsProviderFactory() {
		// Hidden constructor to prevent instantiation. This class is expected
		// to be used in a static fashion.
	}
	
	/**
	 * Under Tomcat only the first registration takes effect and later calls are ignored; elsewhere
	 * each call replaces the provider, and passing null clears it.
	 */
	public static void registerFlexSettingsProvider(IFlexSettingsProvider pFlexSettingsProvider) {

		final String methodName = "registerFlexSettingsProvider";
		LOG.logInfo(methodName, "Register FlexSettingsProvider {0}", new Object[]{pFlexSettingsProvider});

		// Do not replace an already registered provider while inside Tomcat.
		if (sFlexSettingsProvider == null || !FlexCommonUtils.isTomcat()) {
			sFlexSettingsProvider = pFlexSettingsProvider;
		}
	}

	public static IFlexSettingsProvider getInstance() {
		
		// Fails fast rather than returning null, so callers never need a null check but must
		// register a provider before the first use.
		if (sFlexSettingsProvider == null) {
			throw new FlexFrameworkException("IFlexSettingsProvider not registered.");
		}
		
		return sFlexSettingsProvider;
	}
}
