/*
 * Represents a failed GraphQL execution that carries exactly one error built from the given
 * message and no data.
 */
package jaltenix.core.dataaccess.graphql.schema;

import graphql.ExecutionResult;
import graphql.GraphQLError;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FlexErrorExecutionResult implements ExecutionResult
{
    private final String mMessage;

    public FlexErrorExecutionResult(final String pMessage)
    {
        mMessage = pMessage;
    }

    @Override
    public List<GraphQLError> getErrors()
    {
        // Wraps the message in a new SimpleFlexGraphQLError on every call, returning an immutable
        // one-element list.
        return Collections.singletonList(new SimpleFlexGraphQLError(mMessage));
    }

    @Override
    public <T> T getData()
    {
        // Always null, matching isDataPresent returning false.
        return null;
    }

    @Override
    public boolean isDataPresent()
    {
        return false;
    }

    public Map<Object, Object> getExtensions()
    {
        return null;
    }

    public Map<String, Object> toSpecification()
    {
        return null;
    }
}
