package jaltenix.css.model.api;

import jaltenix.core.dataaccess.exceptions.FlexRowNotFoundException;
import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.dataaccess.jdbc.FlexCrudAPI;
import jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.security.exceptions.FlexUserLockedException;
import jaltenix.core.services.security.FlexSecurityObjectType;
import jaltenix.css.model.security.CSSAccessChecker;

import java.io.Serializable;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * CRUD base for CSS APIs; repeats the transaction and exception rules of AbstractCSSAPI because it
 * extends FlexCrudAPI instead.
 */
public abstract class AbstractCSSCrudAPI<DataObject extends FlexDataObject, Row extends FlexDBRow<DataObject, Row>, ID extends Serializable, DBAccess extends FlexCrudDBAccess<DataObject, Row, ID>>
		extends FlexCrudAPI<DataObject, Row, ID, DBAccess> {

	/**
	 * Locked-user exceptions bypass the parent handler so their type reaches the caller unchanged.
	 */
	@Override protected RuntimeException handleException(Exception pCause) {
		if (pCause instanceof FlexUserLockedException)
			throw (FlexUserLockedException) pCause;
		return super.handleException(pCause);
	}

	/**
	 * The transaction is closed before any exception reaches handleException, and the returned
	 * exception is thrown here.
	 */
	protected <T> T useTransaction(final String pMethodName, final TransactionRunner<T> pRunner) {
		try (CSSAPITransaction transaction = initiateTransaction(pMethodName)) {
			return pRunner.run(transaction);
		}
		catch (final Exception e) {
			throw handleException(e);
		}
	}

	protected void consumeTransaction(final String pMethodName, final TransactionConsumer pRunner) {
		try (CSSAPITransaction transaction = initiateTransaction(pMethodName)) {
			pRunner.run(transaction);
		}
		catch (final Exception e) {
			throw handleException(e);
		}
	}

	/**
	 * Null means no security object type, so every pre-access check below is skipped.
	 */
	@Nullable
	protected abstract FlexSecurityObjectType getFlexSecurityObjectType();

	@Override protected CSSAPITransaction initiateTransaction(final String pMethodName) {
		return new CSSAPITransaction(getClass().getName(), pMethodName, mIdentity);
	}

	// -- Security -- //

	/**
	 * Uses the {@link CSSAccessChecker} to check if we can read the data types
	 * belonging to the {@link FlexSecurityObjectType} associated with this API instance.
	 *
	 * @param pId The ID of the data object.
	 *
	 * @throws FlexSecurityViolationException Thrown if security fails.
	 */
	protected void doPreReadAccessCheck(final ID pId)
	throws FlexSecurityViolationException {
		// The ID is not used; read access is checked per object type, not per row.
		if (getFlexSecurityObjectType() != null)
			CSSAccessChecker.checkReadAccess(getFlexSecurityObjectType());
	}

	/**
	 * Hook for subclasses needing a check on the loaded object; the default allows every object.
	 */
	protected void doPostReadAccessCheck(final DataObject pDataObject)
	throws FlexSecurityViolationException {
		// No post-read check by default.
	}

	/**
	 * Uses the {@link CSSAccessChecker} to check if we can create the data types
	 * belonging to the {@link FlexSecurityObjectType} associated with this API instance.
	 *
	 * @throws FlexSecurityViolationException Thrown if security fails.
	 */
	protected void doPreCreateAccessCheck()
	throws FlexSecurityViolationException {
		if (getFlexSecurityObjectType() != null)
			CSSAccessChecker.checkCreateUpdateAccess(getFlexSecurityObjectType());
	}

	/**
	 * Update uses the same create/update permission as create; the object itself is not inspected.
	 */
	protected void doPreUpdateAccessCheck(final DataObject pDataObject)
	throws FlexSecurityViolationException {
		if (getFlexSecurityObjectType() != null)
			CSSAccessChecker.checkCreateUpdateAccess(getFlexSecurityObjectType());
	}

	/**
	 * Uses the {@link CSSAccessChecker} to check if we can delete the data types
	 * belonging to the {@link FlexSecurityObjectType} associated with this API instance.
	 *
	 * @param pId The ID of the data object.
	 *
	 * @throws FlexSecurityViolationException Thrown if security fails.
	 */
	protected void doPreDeleteAccessCheck(final ID pId)
	throws FlexSecurityViolationException {
		// Like read, delete is checked per object type and ignores the ID.
		if (getFlexSecurityObjectType() != null)
			CSSAccessChecker.checkDeleteAccess(getFlexSecurityObjectType());
	}

	// -- Implementations -- //

	@Override public DataObject getById(final ID pId) {
		final DataObject dataobject = super.getById(pId);
		// A missing row throws instead of returning null, so callers never get null from this
		// method.
		if (dataobject == null) {
			// Without a security object type the error names the entity "Row".
			final String name = Optional.ofNullable(getFlexSecurityObjectType())
				.map(FlexSecurityObjectType::getName).orElse("Row");
			// pId.toString() means a null ID fails here with a NullPointerException.
			throw new FlexRowNotFoundException(pId.toString(), name);
		}
		return dataobject;
	}
}
