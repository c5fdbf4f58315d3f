/*
 * Subclasses FlexTransaction; the constructor and both overrides only delegate to the parent and
 * keep commit and rollback protected.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;

public class CSSAPITransaction extends FlexTransaction {
	/** Internal use constructor only. **/
	protected CSSAPITransaction(String pClassName, String pMethodName, long pCallerIdentity) {
		super(pClassName, pMethodName, pCallerIdentity);
	}

	@Override
	protected void commit() {
		super.commit();
	}

	@Override
	protected void rollback() {
		super.rollback();
	}
}
