/*
 * Defines a GraphQL mutation that creates one record. Its schema exposes one required "input"
 * argument, typed by an input object built from the POJO class, and returns the given output type.
 * When it runs, runDataFetcher turns the input map into a POJO of that class and passes it to the
 * create fetcher. Whatever the fetcher returns becomes the mutation result.
 */
package jaltenix.core.dataaccess.graphql.schema.mutation;

import com.google.common.base.CaseFormat;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.interfaces.CreateMutationFetcher;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLInputObjectType;
import graphql.schema.GraphQLNamedOutputType;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CreateMutation<T extends Serializable> extends Mutation {
    private final GraphQLNamedOutputType mOutputObject;
    private final Class<T> mPojoClass;
    private final CreateMutationFetcher<T> mCreateFetcher;
    private final GraphQLInputObjectType mInputObject;
    private final String mGraphKey;

    public CreateMutation(String pGraphKey, GraphQLNamedOutputType pOutputObject, Class<T> pPojoClass, CreateMutationFetcher<T> pCreateMutation) {
        mGraphKey = pGraphKey;
        this.mOutputObject = pOutputObject;
        this.mPojoClass = pPojoClass;
        this.mCreateFetcher = pCreateMutation;
        // The input type is registered once here, under the POJO's simple class name with the flag
        // false. getArgs then reuses the same type on every call.
        this.mInputObject = SchemaUtils.registerInputObject(pPojoClass.getSimpleName(), null, pPojoClass, false);
    }

    public String getName() {
        // Guava converts the lower-camel key to upper camel, so a key of "userAccount" gives
        // "createUserAccount".
        return String.format("create%s", CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_CAMEL, mGraphKey));
    }

    public String getDescription() {
        return String.format("Creates a new %s record", mOutputObject.getName());
    }

    public List<GraphQLArgument> getArgs() {
        return Arrays.asList(
                GraphQLArgument.newArgument().name("input").type(GraphQLNonNull.nonNull(mInputObject)).build()
        );
    }

    public GraphQLOutputType getOutput() {
        return mOutputObject;
    }

    public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
        Map<String, Object> input = pDataFetchingEnvironment.getArgument("input");
        T pojo = ExecutionUtils.toPojo(input, mPojoClass);
        return mCreateFetcher.get(pojo);
    }
}
