package jaltenix.core.dataaccess.api;

import jaltenix.core.dataaccess.FlexDataAccessMessages;
import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexConstraintViolationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;

/**
 * Base for all the API's. All the API classes should extend this abstract class. It is also responsible for the following:
 * <ul>
 *     <li>Declaring how a new {@link FlexTransaction} is initiated.</li>
 *     <li>Provides generic methods to be used by its successors such as {@link #toString(PaginatedResponse)} or {@link #getCurrentUsername()}.</li>
 *     <li>Exception handling depending on the instance type of the {@link Exception} object.</li>
 * </ul>
 *
 */
public abstract class FlexAPI {

    /**
     * Identity hash of this instance, taken once at construction; it is not guaranteed unique
     * across instances.
     */
    protected final long mIdentity;

    /**
     * Hidden Constructor.
     */
    protected FlexAPI() {
        super();
        mIdentity = System.identityHashCode(this);
    }

    /**
     * Method to handle any exception and convert it to appropriate exception type.
     * @param pCause Original cause of exception
     * @return RuntimeException object that was thrown.
     */
    protected RuntimeException handleException(Exception pCause) {

        // Calls made through a dynamic proxy wrap checked exceptions twice; unwrap them to reach
        // the real cause before classifying it.
        if (pCause instanceof UndeclaredThrowableException udt
            && (udt.getUndeclaredThrowable() instanceof InvocationTargetException)) {
            InvocationTargetException ite = (InvocationTargetException)udt.getUndeclaredThrowable();
            // A target that is an Error is left wrapped and ends up as an internal failure.
            if (ite.getTargetException() instanceof Exception) {
                pCause = (Exception) ite.getTargetException();
            }
        }

        // This method always throws; the return type only lets callers write "throw
        // handleException(e)".
        if (pCause instanceof FlexAPIException) {
            throw (FlexAPIException) pCause;
        }
        else if (pCause instanceof SQLIntegrityConstraintViolationException) {
            throw new FlexConstraintViolationException((SQLException)pCause);
        }
        else if (pCause instanceof SQLException &&
                ( pCause.getMessage() != null && (containsMessage(pCause, "duplicate key value violates unique constraint") ||
                  containsMessage(pCause, "violates foreign key constraint")))) {
            throw new FlexConstraintViolationException((SQLException)pCause);
        }
        else if (pCause instanceof FlexCheckedException) {
            // Keeps only the message text; the checked exception's stack trace is dropped.
            throw new FlexAPIException(FlexDataAccessMessages.MESSAGE_WRAPPER_ERROR_CODE, pCause.getMessage());
        } else {
            //technical errors
            throw new FlexAPIException(pCause, FlexDataAccessMessages.EXC_FW_INTERNAL_FAILURE);
        }

    }

    /**
     * Walks the cause chain until it ends; this loops forever if the chain contains a cycle.
     */
    private boolean containsMessage(Throwable pCause, String pMessage){
        Throwable cause = pCause;
        while (cause != null){
            if (cause.getMessage() != null && cause.getMessage().contains(pMessage)){
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }
    /**
     * Initiate new Transaction with given name.
     * @return Reference to the {@link FlexTransaction} object.
     */
    protected abstract FlexTransaction initiateTransaction(String pTransactionName);

    /**
     * Method to get the currently logged-in user name.
     * @return Currently logged-in user name.
     */
    protected String getCurrentUsername() {
        // Assumes a user profile is bound to the current thread; if none is bound this throws a
        // NullPointerException.
        FlexUserProfile up = FlexContext.singleton().getUserProfile();
        return up.getUserName();
    }

    /**
     * Method to get the currently logged-in user's internal ID.
     * @return ID of the user.
     */
    protected Long getCurrentUserId() {
        FlexUserProfile up = FlexContext.singleton().getUserProfile();
        return up.getUserInternalId();
    }
    
    protected FlexUserProfile getCurrentUser() {
        return FlexContext.singleton().getUserProfile();
    }

    /**
     * Return string representation of the paginated response.
     * @param pResult response to describe
     * @param <T> type of the response items
     * @return string form of the response, or "null"
     */
    protected <T extends Serializable> String toString(PaginatedResponse<T> pResult) {

        if (pResult != null) {
            // Uses the response's own toString.
            return ""+pResult;
        }
        else {
            return "null";
        }
    }

}
