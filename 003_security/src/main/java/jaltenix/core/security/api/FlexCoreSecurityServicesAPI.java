/*
 * Base class for this package's service APIs, supplying security-services transactions and
 * exception conversion.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.api.FlexAPI;
import jaltenix.core.security.exceptions.FlexUserLockedException;

public class FlexCoreSecurityServicesAPI
        extends FlexAPI {
    
    //============================================================
    // Default Constructors
    //============================================================
    
    protected FlexCoreSecurityServicesAPI() {
        super();
    }
    
    @Override
    protected FlexCoreSecurityServicesTransaction initiateTransaction(String pMethodName) {
        // getClass() names the concrete subclass, such as AuthDeviceAPI, and mIdentity is the
        // inherited caller identity.
        return new FlexCoreSecurityServicesTransaction(this.getClass().getName(), pMethodName, mIdentity);
    }
    
    @Override
    protected RuntimeException handleException(Exception pCause) {
        // A locked-user exception is thrown from here as it is, so it reaches callers unwrapped;
        // anything else gets the superclass conversion.
        if (pCause instanceof FlexUserLockedException) {
            throw (FlexUserLockedException) pCause;
        }
        
        return super.handleException(pCause);
    }
}
