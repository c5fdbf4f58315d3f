package jaltenix.core.dataaccess.utils;

import jaltenix.core.dataaccess.exceptions.FlexIllegalInvocationException;
import jaltenix.core.dataaccess.graphql.FlexGraphQLUtils;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.context.NamedContext;
import jaltenix.ff.common.core.logging.FlexLogger;

import graphql.language.Document;
import graphql.schema.DataFetchingEnvironment;

/**
 * Maintains the jaltenix specific context restricted from outside access.
 */
public class FlexCoreContext
{
    /**
     * Every flag in this group lives in one named context, so ending one execution kind removes
     * only its own keys and leaves the other flags in place.
     */
    public final static String FD_SECURITY_CONTEXT             = "jaltenix.core.security";
    public final static String INTERNAL_EXECUTION_FLAG         = "internalexecution";
    public final static String GRAPHQL_EXECUTION_FLAG          = "graphqlexecution";
    public final static String GRAPHQL_DATA_ENV_FLAG           = "graphqlenv";
    public final static String GRAPHQL_ROOT_QUERY              = "graphqlrootquery";
    public final static String DO_NOT_TRACK_PERMISSION_CHANGES = "donottrackpermissionchanges";

    /**
     * Background execution uses a separate named context, so the graphql and internal end methods
     * never clear it.
     */
    public final static String FD_BACKGROUND_CONTEXT             = "jaltenix.core.background";
    public final static String BACKGROUND_EXECUTION_FLAG         = "backgroundexecution";

    private final static String CLZ_NAM     = FlexCoreContext.class.getName();
    private final static FlexLogger LOG     = FlexLogger.getLogger(CLZ_NAM);
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance,
     * and all state is held in FlexContext, not in this object.
     */
    private final static FlexCoreContext sSingleton = new FlexCoreContext();

    private FlexCoreContext()
    {
    }

    /**
     * @return singleton instance of FlexCoreContext
     */
    static public FlexCoreContext singleton()
    {
        return sSingleton;
    }

    /**
     * Checks if this is an internal execution.
     *
     * @return true if this is an internal execution, false otherwise
     */
    public boolean isInternalExecution()
    {
        NamedContext c = FlexContext.singleton().getContext(FD_SECURITY_CONTEXT);
        return "Y".equals(c.getString(INTERNAL_EXECUTION_FLAG));
    }

    /**
     * Used to initate an internal execution.
     */
    public void initiateInternalExecution()
    {
        // reject callers coming from groovy code before any jaltenix frame is reached
        StackTraceElement[] stack = new Throwable("get stack").getStackTrace();
        // The stack walk runs from the innermost frame outward, so the first frame that decides
        // the outcome is the nearest caller.
        for (StackTraceElement e : stack) 
        {
            // Frames of this method itself are skipped so the check starts at whoever called it.
            if (e.toString().contains("initiateInternalExecution"))
            {
                continue;
            }
            else if (e.getClassName().startsWith("jaltenix."))
            {
                // The first jaltenix frame ends the search, so groovy frames further out than a
                // jaltenix caller are allowed.
                break;
            }
            else if (e.getClassName().startsWith("groovy")
                || (e.getClassName().startsWith("org.codehaus.groovy"))
                || (e.getClassName().startsWith("org.apache.groovy")))
            {
                // Thrown before the flag is set, so a rejected call leaves the context unchanged.
                throw new FlexIllegalInvocationException();
            }
        }

        // Setting the flag happens only after the stack check has passed.
        NamedContext c = FlexContext.singleton().getContext(FD_SECURITY_CONTEXT);
        c.putString(INTERNAL_EXECUTION_FLAG, "Y");
    }

    /**
     * Used to end an internal execution.
     */
    public void endInternalExecution()
    {
        NamedContext c = FlexContext.singleton().getContext(FD_SECURITY_CONTEXT);
        c.remove(INTERNAL_EXECUTION_FLAG);
    }

    /**
     * Used to initate a graphql execution.
     *
     * @param pRootQuery       whether the current query is a root query
     * @param pDataFetchingEnv Provides the DataFetching environment provided
     *                         by the graphql library
     */
    public void initiateGraphqlExecution(Boolean pRootQuery, DataFetchingEnvironment pDataFetchingEnv)
    {
        NamedContext c = FlexContext.singleton().getContext(FD_SECURITY_CONTEXT);
        c.putString(GRAPHQL_EXECUTION_FLAG, "Y");
        // Unboxing a null pRootQuery throws a NullPointerException, and the execution flag has
        // already been set by then.
        c.putString(GRAPHQL_ROOT_QUERY, pRootQuery ? "Y" : "N");
        c.putObject(GRAPHQL_DATA_ENV_FLAG, pDataFetchingEnv);
    }

    /**
     * Checks if this is a graphql execution.
     *
     * @return true if this is a graphql execution, false otherwise
     */
    public boolean isGraphqlExecution()
    {
        NamedContext c = FlexContext.singleton().getContext(FD_SECURITY_CONTEXT);
        return "Y".equals(c.getString(GRAPHQL_EXECUTION_FLAG));
    }

    /**
     * Checks if the current graphql execution is for a root query.
     *
     * @return true if the current graphql execution is for a root query,
     *         false otherwise
     */
    public boolean isGraphqlRootQuery()
    {
        NamedContext c = FlexContext.singleton().getContext(FD_SECURITY_CONTEXT);
        return "Y".equals(c.getString(GRAPHQL_ROOT_QUERY));
    }

    /**
     * Checks if the passed in field was requested as part of a graphql query.
     *
     * This method assumes that all non-query (non fetch) operations such as
     * mutations will have ALL the fields queried for persistence. This method
     * should only be used for pure graphql fetches.
     * Calling this method for a non-fetch operation such as mutation will
     * return true for all fields.
     *
     * @param pField graphql field
     * @return true if the field was requested by the graphql query
     *         false if the field was not requested
     */
    public boolean isGraphqlFieldRequested(String pField)
    {
        // Outside graphql, and for mutations, every field counts as requested, so callers load
        // everything.
        if (!isGraphqlExecution() || isGraphqlMutation())
        {
            return true;
        }

        DataFetchingEnvironment env = getGraphqlDataFetchingEnvironment();
        if (env == null)
        {
            // A graphql execution with no stored environment reports every field as not requested.
            return false;
        }

        // a selection set without fields never contains the requested field
        if (env.getSelectionSet().getFields().size() > 0)
        {
            // Matches the field either at the top level or at any depth under the selection, for
            // example "name" or "a/b/name".
            return env.getSelectionSet().containsAnyOf(pField, "**/" + pField);
        }

        return false;
    }

    /**
     * Checks that the graphql execution is for a mutation.
     *
     * @return true if the graphql execution is for a mutation, false otherwise
     */
    private boolean isGraphqlMutation()
    {
        DataFetchingEnvironment env = getGraphqlDataFetchingEnvironment();
        if (env == null)
        {
            // Reached only when the graphql flag is set without an environment; answering false
            // falls through to the null check in the caller.
            LOG.logWarning("isGraphqlMutation",
                           "Graphql environment was null when it should not have been");
            return false;
        }

        Document doc = FlexGraphQLUtils.getDocument(env);
        return FlexGraphQLUtils.isMutation(doc);
    }

    /**
    * Checks if this is a partial fetch for a graphql execution.
    *
    * This method checks for the partial argument to the query/mutation
    * and depending on flag set to true or false return the value.
    *
    * @return true if the query is partial, false otherwise
    */
    public boolean isGraphqlPartialFetch()
    {
        DataFetchingEnvironment env = getGraphqlDataFetchingEnvironment();
        if (env == null)
        {
            return false;
        }

        // A query without a "partial" argument counts as a full fetch.
        return (Boolean)env.getArgumentOrDefault("partial", false);
    }

    /**
     * Used to fetch the Graphql execution environment.
     *
     * @return the environment set when the graphql execution was initiated
     *         or null if this is not a graphql execution
     */
    public DataFetchingEnvironment getGraphqlDataFetchingEnvironment()
    {
        NamedContext c = FlexContext.singleton().getContext(FD_SECURITY_CONTEXT);
        return (DataFetchingEnvironment)c.getObject(GRAPHQL_DATA_ENV_FLAG);
    }

    /**
     * Used to end a graphql execution.
     */
    public void endGraphqlExecution()
    {
        NamedContext c = FlexContext.singleton().getContext(FD_SECURITY_CONTEXT);
        // All three graphql keys are removed together so the root query and environment never
        // outlive the execution flag.
        c.remove(GRAPHQL_EXECUTION_FLAG);
        c.remove(GRAPHQL_DATA_ENV_FLAG);
        c.remove(GRAPHQL_ROOT_QUERY);
    }

    /**
     * Checks if the changes to the permissions on the object should be
     * persisted to the database.
     *
     * @return true, if changes to a permission should be tracked,
     *         false otherwise
     */
    public boolean shouldTrackPermissionChanges()
    {
        String flag = getDoNotTrackPermissionChanges();
        // Tracking is the default; only the exact value "Y" turns it off, so "y" or "N" still
        // track.
        return flag == null || ("Y".equals(flag) == false);
    }

    /**
     * Retrieves the current value of the do not track permission context.
     *
     * @return the flag value, null if a value does not exist
     */
    public String getDoNotTrackPermissionChanges()
    {
        NamedContext c = FlexContext.singleton().getContext(FD_SECURITY_CONTEXT);
        return c.getString(DO_NOT_TRACK_PERMISSION_CHANGES);
    }

    /**
     * Updates the do not track permission context to the passed in value.
     *
     * @param pFlag Flag value
     */
    public void setDoNotTrackPermissionChanges(String pFlag)
    {
        NamedContext c = FlexContext.singleton().getContext(FD_SECURITY_CONTEXT);
        // Passing null removes the key, which restores the tracking default.
        if (pFlag == null)
        {
            c.remove(DO_NOT_TRACK_PERMISSION_CHANGES);
        }
        else
        {
            c.putString(DO_NOT_TRACK_PERMISSION_CHANGES, pFlag);
        }
    }

    /**
     * Resets the do not track permission context.
     */
    public void endDoNotTrackPermissionChanges()
    {
        NamedContext c = FlexContext.singleton().getContext(FD_SECURITY_CONTEXT);
        c.remove(DO_NOT_TRACK_PERMISSION_CHANGES);
    }

    /**
     * Checks if this is a background execution.
     *
     * @return true if this is a background execution, false otherwise
     */
    public boolean isBackgroundExecution()
    {
        NamedContext c = FlexContext.singleton().getContext(FD_BACKGROUND_CONTEXT);
        return "Y".equals(c.getString(BACKGROUND_EXECUTION_FLAG));
    }

    /**
     * Used to initate a background execution.
     */
    public void initiateBackgroundExecution()
    {
        NamedContext c = FlexContext.singleton().getContext(FD_BACKGROUND_CONTEXT);
        c.putString(BACKGROUND_EXECUTION_FLAG, "Y");
    }

}
