/*
 * Base for core services APIs: initiateTransaction returns a FlexCoreServicesTransaction named
 * after the concrete subclass and method, carrying the caller identity.
 */
package jaltenix.core.services.api;

import jaltenix.core.dataaccess.api.FlexAPI;

public abstract class FlexCoreServicesAPI extends FlexAPI {

    protected FlexCoreServicesAPI( ) {
        super();
    }

    @Override
    protected FlexCoreServicesTransaction initiateTransaction(String pMethodName ) {
        return new FlexCoreServicesTransaction(getClass().getName(), pMethodName, mIdentity);
    }
}
