/*
 * Base for a Supplier that runs on another thread, such as a GraphQL data fetch, while carrying
 * the caller's user profile, Shiro Subject, session and call-context ids and internal-execution
 * flag. The constructors capture these from a FlexGraphQLContext or from the current thread. get()
 * replays them on the running thread and calls the subclass's execute(). It then ends the GraphQL
 * execution, unbinds the Subject and removes the root context.
 */
package jaltenix.core.dataaccess.api.internal;

import jaltenix.core.dataaccess.graphql.FlexGraphQLContext;
import jaltenix.core.dataaccess.utils.FlexCoreContext;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.context.NamedContext;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;

import graphql.schema.DataFetchingEnvironment;

import java.util.UUID;
import java.util.function.Supplier;

import org.apache.shiro.subject.Subject;
import org.apache.shiro.subject.support.SubjectThreadState;
import org.apache.shiro.util.ThreadState;

public abstract class AbstractAsyncSupplier< T > implements Supplier< T > {


    private static final String CLZ_NAM = AbstractAsyncSupplier.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger( CLZ_NAM );


    protected FlexUserProfile mUserProfile;
    protected Subject mSubject;

    private Boolean mRootQuery = false;

    private String mInternalSessionId = null;
    private DataFetchingEnvironment mGraphqlEnvironment = null;
    private String mCallContextId = null;
    private boolean mInternalExecution = false;

    /**
     * The environment's context must be a FlexGraphQLContext or the cast fails; the environment
     * itself is stored after the delegated constructor and handed to initiateGraphqlExecution in
     * get.
     */
    protected AbstractAsyncSupplier(DataFetchingEnvironment pDataFetchingEnvironment, Boolean pRootQuery) {
        this((FlexGraphQLContext) pDataFetchingEnvironment.getContext(), pRootQuery);
        setDataFetchingEnvironment(pDataFetchingEnvironment);
    }

    /**
     * Reads the session id, call-context id and internal flag from the current thread's context,
     * so it must be built on the calling thread; such a supplier is never a root query.
     */
    protected AbstractAsyncSupplier(FlexUserProfile pProfile, Subject pSubject) {
        this.mUserProfile = pProfile;
        this.mSubject = pSubject;

        this.mRootQuery = false;
        NamedContext flexContext = FlexContext.singleton().getFlexFoundationContext();
        this.mInternalSessionId = flexContext.getString( "internalSessionId" );
        this.mCallContextId = flexContext.getString( "callContextId" );
        this.mInternalExecution = FlexCoreContext.singleton().isInternalExecution();
    }

    protected AbstractAsyncSupplier(FlexGraphQLContext pContext, Boolean pRootQuery) {
        this.mUserProfile = pContext.getUserProfile();
        this.mSubject = pContext.getSubject();
        this.mRootQuery = pRootQuery;
        this.mInternalSessionId = pContext.getInternalSessionId();
        this.mCallContextId = pContext.getCallContextId();
        this.mInternalExecution = pContext.isInternalExecution();
    }

    public void setDataFetchingEnvironment(DataFetchingEnvironment pDataFetchingEnvironment) {
        this.mGraphqlEnvironment = pDataFetchingEnvironment;
    }

    protected void setUserProfile(FlexUserProfile pUserProfile) {
        this.mUserProfile = pUserProfile;
    }

    /**
     * Ids absent at construction are generated once and kept in the fields, so a second get() on
     * the same instance reuses them.
     */
    private void initFlexContext() {
        // Now init any things needed on this thread for flex core stuff
        Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
        FlexContext.singleton().setUserProfile(mUserProfile);
        NamedContext flexContext = FlexContext.singleton().getFlexFoundationContext();
        if (mCallContextId == null) {
            mCallContextId = UUID.randomUUID().toString();
        }
        if (mInternalSessionId == null) {
            mInternalSessionId = UUID.randomUUID().toString();
        }
        flexContext.putString( "callContextId", mCallContextId );
        flexContext.putString( "internalSessionId", mInternalSessionId );
    }

    @Override
    public T get() {
        String methodName = "get";
        T result = null;
        ThreadState threadState = null;
        initFlexContext();

        try {
            // bind the Subject to this thread
            if (mSubject != null) {
                threadState = new SubjectThreadState( mSubject );
                threadState.bind();
            }

            if (mInternalExecution) {
                FlexCoreContext.singleton().initiateInternalExecution();
            }

            FlexCoreContext.singleton().initiateGraphqlExecution(mRootQuery, mGraphqlEnvironment);

            result = execute();
        } catch (FlexRuntimeException re){
            throw re;
        } catch (Exception e){
            LOG.logInfo(methodName, "Unknown Exception",e);
            throw e;
        } finally {
            // Cleanup order is GraphQL execution end, then Subject unbinding, then root context
            // removal; the Subject is cleared only if it was bound above.
            FlexCoreContext.singleton().endGraphqlExecution();
            if (threadState != null){
                threadState.clear();
            }
            FlexContext.singleton().removeRootContext();
        }

        return result;
    }

    protected abstract T execute();
}
