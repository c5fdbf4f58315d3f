/*
 * Base for work that runs on another thread as a Callable while acting as the user of the thread
 * that created it. The constructor runs on the creating thread and copies that thread's user
 * profile. call() later installs the copy on the worker thread, marks the run as internal and
 * background through FlexCoreContext, and invokes the subclass's invokeMethod. It clears the
 * thread's root context both before and after, so nothing carries over between tasks on a reused
 * thread.
 */
package jaltenix.core.dataaccess.api.internal;

import jaltenix.core.dataaccess.utils.FlexCoreContext;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.concurrent.Callable;

public abstract class AbstractAsyncAPICall< T > implements Callable< T > {

    private static final String CLZ_NAM = AbstractAsyncAPICall.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger( CLZ_NAM );


    protected FlexUserProfile mUserProfile;
    protected Long mUserId;

    protected AbstractAsyncAPICall() {
        // Take on the context of the calling thread
        initContext( FlexContext.singleton() );
    }

    protected void initContext(FlexContext pCallingContext) {
        mUserProfile = getUserProfile(pCallingContext);
    }

    /**
     * Builds a new profile rather than sharing the caller's object, copying roles, date and time
     * formats, internal id, locale, name and time zone; with no calling profile only the user name
     * gets set.
     */
    protected FlexUserProfile getUserProfile(FlexContext pContext) {

        FlexUserProfile callingProfile = pContext.getUserProfile();

        FlexUserProfile asyncProfile = new FlexUserProfile();

        // copy the supporting values of the calling profile into the async user profile
        if (callingProfile != null) {
            asyncProfile.setRoles(callingProfile.getRoles());
            asyncProfile.setUserDateFormat(callingProfile.getUserDateFormat());
            asyncProfile.setUserInternalId(callingProfile.getUserInternalId());
            asyncProfile.setUserLocale(callingProfile.getUserLocale());
            asyncProfile.setUserName(callingProfile.getUserName());
            asyncProfile.setUserTimeFormat(callingProfile.getUserTimeFormat());
            asyncProfile.setUserTimeZone(callingProfile.getUserTimeZone());
        }
        // A missing or empty user name falls back to the lower-cased simple class name, so a
        // GenericCall run without a named user acts as genericcall.
        if (FlexCommonUtils.isEmpty(asyncProfile.getUserName())) {
            asyncProfile.setUserName(this.getClass().getSimpleName().toLowerCase());
        }
        return asyncProfile;
    }

    @Override
    public T call() throws Exception {

        // Since call will be executed a new thread, cleanup possibly existing root context on that thread.
        FlexContext.singleton().removeRootContext();

        FlexContext.singleton().setUserProfile(mUserProfile);
        // Runs outside the try, so if it throws, neither _afterInvoke nor the final root context
        // removal happens.
        _beforeInvoke();
        String methodName = "call";
        LOG.logFiner(methodName,"Invoked on {0}", this);
        LOG.logFinestEntering(methodName);
        T result = null;
        try {
            result = invokeMethod();
        } catch (Exception e){
            LOG.logWarning(methodName, e, "Failure in " + this.getClass().getName());
            try {
                _onError(e);
            } catch (Exception ee){
                LOG.logWarning(methodName, ee, "Ignore failure during onError processing.");
            }
            throw e;
        } finally {
            _afterInvoke();
            FlexContext.singleton().removeRootContext();
        }
        LOG.logFinestExiting(methodName);
        return result;
    }

    protected void _beforeInvoke(){
        FlexCoreContext.singleton().initiateInternalExecution();
        // Mark this as a background execution.
        FlexCoreContext.singleton().initiateBackgroundExecution();
    }

    protected void _onError(Exception e){

    }

    protected void _afterInvoke(){
        FlexCoreContext.singleton().endInternalExecution();
    }

    public abstract T invokeMethod() throws Exception;


    protected void updateThreadIdentifier(String pIdentifier) {

        String methodName = "updateThreadIdentifier";

        LOG.logFinestEntering( methodName, pIdentifier);
        try {
            String currentThreadName = Thread.currentThread().getName();
            // Keeps at most the first two dash-separated segments and appends the identifier:
            // pool-1-thread-3 with 42 becomes pool-1-42, while main, having fewer than three
            // segments, becomes main-42.
            String[] threadNameSegments = currentThreadName.split("-");
            String newThreadName;
            if (threadNameSegments.length < 3) {
                newThreadName = currentThreadName + "-" + pIdentifier;
            }
            else {
                newThreadName = String.format( "%s-%s-%s", threadNameSegments[0], threadNameSegments[1], pIdentifier );
            }
            Thread.currentThread().setName( newThreadName );
        }
        catch (Throwable t) {
            LOG.logSevere(methodName, "Failed updating thread identifier. Processing will continue.", t);
        }
        LOG.logFinestExiting( methodName);
    }

}
