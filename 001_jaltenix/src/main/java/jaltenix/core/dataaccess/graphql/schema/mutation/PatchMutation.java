/*
 * Defines a GraphQL mutation that partially updates one record. It takes a required primary-key
 * "id" and a required "input" object, and it returns the output type. The input type is registered
 * from the POJO class with the flag true, whereas UpdateMutation passes false. runDataFetcher
 * converts the input map into a POJO, then passes the id and the POJO to the patch fetcher, whose
 * return value becomes the result.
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

public class PatchMutation<K, T extends Serializable> extends Mutation {
    /**
     * Most fields are protected, unlike in the other mutations, so subclasses can read or replace
     * them; only the key type stays private.
     */
    protected String mGraphKey;
    protected GraphQLNamedOutputType mOutputObject;
    protected GraphQLInputObjectType mInputObject;
    protected Class<T> mPojoClass;
    protected UpdateMutationFetcher<K,T> mPatchFetcher;
    private GraphQLScalarType mPrimaryKeyGraphType;

    public PatchMutation(String pGraphKey, GraphQLNamedOutputType pOutputObject, Class<T> pPojoClass, UpdateMutationFetcher<K, T> pPatchFetcher, GraphQLScalarType pPrimaryKeyGraphType) {
        mGraphKey = pGraphKey;
        mOutputObject = pOutputObject;
        mPojoClass = pPojoClass;
        mPatchFetcher = pPatchFetcher;
        // This is registered under the output object's name rather than the POJO's simple name. It
        // depends on mOutputObject having been assigned above.
        mInputObject = SchemaUtils.registerInputObject(mOutputObject.getName(), null, pPojoClass, true);
        mPrimaryKeyGraphType = pPrimaryKeyGraphType;
    }

    @Override
    public String getName() {
        // A key of "orderLine" yields "patchOrderLine".
        return String.format("patch%s", CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_CAMEL, mGraphKey));
    }

    @Override
    public String getDescription() {
        return String.format("Patches(partial updates) a %s record", mOutputObject.getName());
    }

    @Override
    public List<GraphQLArgument> getArgs() {
        return Arrays.asList(
                GraphQLArgument.newArgument().name("id").type(GraphQLNonNull.nonNull(mPrimaryKeyGraphType)).build(),
                GraphQLArgument.newArgument().name("input").type(GraphQLNonNull.nonNull(mInputObject)).build()
        );
    }

    @Override
    public GraphQLOutputType getOutput() {
        return mOutputObject;
    }

    @Override
    public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
        Map<String, Object> input = pDataFetchingEnvironment.getArgument("input");
        K id = pDataFetchingEnvironment.getArgument("id");
        T pojo = ExecutionUtils.toPojo(input, mPojoClass);
        return mPatchFetcher.get(id, pojo);
    }
}
