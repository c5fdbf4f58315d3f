/*
 * Defines a GraphQL mutation that fully replaces one record. Its schema declares a required "id",
 * typed by the given primary-key scalar, and a required "input" object, and it returns the output
 * type. When it runs, the input map becomes a POJO of the given class. That POJO is passed with
 * the id to the update fetcher, whose return value is the result.
 */
package jaltenix.core.dataaccess.graphql.schema.mutation;

import com.google.common.base.CaseFormat;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.interfaces.UpdateMutationFetcher;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLInputObjectType;
import graphql.schema.GraphQLNamedOutputType;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;
import graphql.schema.GraphQLScalarType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class UpdateMutation<K, T extends Serializable> extends Mutation {
    private GraphQLNamedOutputType mOutputObject;
    private GraphQLInputObjectType mInputObject;
    private Class<T> mPojoClass;
    private UpdateMutationFetcher<K, T> mUpdateFetcher;
    private GraphQLScalarType mPrimaryKeyGraphType;
    private String mGraphKey;

    public UpdateMutation(String pGraphKey, GraphQLNamedOutputType pOutputObject, Class<T> pPojoClass, UpdateMutationFetcher<K, T> pUpdateMutationFetcher, GraphQLScalarType pPrimaryKeyGraphType) {
        mGraphKey = pGraphKey;
        mOutputObject = pOutputObject;
        mUpdateFetcher = pUpdateMutationFetcher;
        // This reads mOutputObject, so that assignment must come first. The input type is
        // registered under the output object's name with the flag false, while PatchMutation
        // passes true for the same name.
        mInputObject = SchemaUtils.registerInputObject(mOutputObject.getName(), null, pPojoClass, false);
        mPojoClass = pPojoClass;
        mPrimaryKeyGraphType = pPrimaryKeyGraphType;
    }

    public String getName() {
        // For example, a key of "orderLine" yields "updateOrderLine".
        return String.format("update%s", CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_CAMEL, mGraphKey));
    }

    public String getDescription() {
        return String.format("Fully updates a %s record", mOutputObject.getName());
    }

    public List<GraphQLArgument> getArgs() {
        return Arrays.asList(
                GraphQLArgument.newArgument().name("id").type(GraphQLNonNull.nonNull(mPrimaryKeyGraphType)).build(),
                GraphQLArgument.newArgument().name("input").type(GraphQLNonNull.nonNull(mInputObject)).build()
        );
    }

    public GraphQLOutputType getOutput() {
        return mOutputObject;
    }

    public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
        Map<String, Object> input = pDataFetchingEnvironment.getArgument("input");
        // The id is read separately from the input object. Its unchecked cast to K fails only
        // where the fetcher uses it as K.
        K id = pDataFetchingEnvironment.getArgument("id");
        T pojo = ExecutionUtils.toPojo(input, mPojoClass);
        return mUpdateFetcher.get(id, pojo);
    }
}
