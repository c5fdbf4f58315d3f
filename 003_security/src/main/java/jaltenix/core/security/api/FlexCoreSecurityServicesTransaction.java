/*
 * Transaction type used by this package's APIs. The constructor, commit and rollback only call the
 * superclass. Redeclaring them here makes them reachable from classes in this package, as when
 * AuthDeviceAPI calls commit.
 */
package jaltenix.core.security.api;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;

public class FlexCoreSecurityServicesTransaction
        extends FlexTransaction {
    
    //============================================================
    // Constructors
    //============================================================
    
    protected FlexCoreSecurityServicesTransaction(String pClassName, String pMethodName, long pCallerIdentity) {
        super(pClassName, pMethodName, pCallerIdentity);
    }
    
    //============================================================
    // Methods
    //============================================================
    
    @Override
    protected void commit() {
        super.commit();
    }
    
    @Override
    protected void rollback() {
        super.rollback();
    }
}
