/*
 * Core services transaction type; commit and rollback are overridden only to delegate, which makes
 * them callable from API classes in this package.
 */
package jaltenix.core.services.api;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;

public class FlexCoreServicesTransaction extends FlexTransaction {

    protected FlexCoreServicesTransaction(String pClassName, String pMethodName, long pCallerIdentity) {
        super(pClassName, pMethodName, pCallerIdentity);
    }

    @Override
    protected void commit( ) {
        super.commit();
    }

    @Override
    protected void rollback( ) {
        super.rollback();
    }
}
