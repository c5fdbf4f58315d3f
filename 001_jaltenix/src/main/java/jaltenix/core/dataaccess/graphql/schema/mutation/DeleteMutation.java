/*
 * Defines a GraphQL mutation that deletes one record by primary key. The caller supplies the key's
 * scalar type, which types both the required "id" argument and the result. runDataFetcher reads
 * the id as K and returns what the delete fetcher returns for it.
 */
package jaltenix.core.dataaccess.graphql.schema.mutation;

import com.google.common.base.CaseFormat;

import jaltenix.core.dataaccess.graphql.interfaces.DeleteMutationFetcher;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLNamedOutputType;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;
import graphql.schema.GraphQLScalarType;

import java.util.Arrays;
import java.util.List;

public class DeleteMutation<K> extends Mutation {
    private final GraphQLNamedOutputType mDataObject;
    private final DeleteMutationFetcher<K> mDeleteFetcher;
    private final String mGraphKey;
    private final GraphQLScalarType mPrimaryKeyGraphType;

    public DeleteMutation(String pGraphKey, GraphQLNamedOutputType pDataObject, DeleteMutationFetcher<K> pDeleteFetcher, GraphQLScalarType pPrimaryKeyGraphType) {
        mGraphKey = pGraphKey;
        mDeleteFetcher = pDeleteFetcher;
        mDataObject = pDataObject;
        mPrimaryKeyGraphType = pPrimaryKeyGraphType;
    }

    public String getName() {
        // A key of "orderLine" becomes "deleteOrderLine" through Guava's lower-to-upper camel
        // conversion.
        return String.format("delete%s", CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_CAMEL, mGraphKey));
    }

    public String getDescription() {
        // The record name comes from the output object type, not from the graph key used in
        // getName.
        return String.format("Deletes a(n) %s record", mDataObject.getName());
    }

    public List<GraphQLArgument> getArgs() {
        return Arrays.asList(
                GraphQLArgument.newArgument().name("id").type(GraphQLNonNull.nonNull(mPrimaryKeyGraphType)).build()
        );
    }

    public GraphQLOutputType getOutput() {
        return mPrimaryKeyGraphType;
    }

    public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
        // The value reaches K through an unchecked generic cast. If the scalar produces another
        // Java type, the failure appears only where the fetcher uses the id as K.
        K id = pDataFetchingEnvironment.getArgument("id");
        return mDeleteFetcher.get(id);
    }
}
