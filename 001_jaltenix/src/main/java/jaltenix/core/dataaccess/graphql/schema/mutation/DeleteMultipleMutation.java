/*
 * Defines a GraphQL mutation that deletes several records by their long ids. The id list goes
 * straight to the supplied delete function. The list that function returns becomes the result,
 * typed as a list of longs.
 */
package jaltenix.core.dataaccess.graphql.schema.mutation;

import jaltenix.core.dataaccess.graphql.schema.scalars.LongScalar;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public class DeleteMultipleMutation extends Mutation {
    private final String mPluralEntityName;
    private final Function<List<Long>, List<Long>> mDeleteFunction;

    public DeleteMultipleMutation(String pPluralEntityName, Function<List<Long>, List<Long>> pDeleteFunction) {
        mPluralEntityName = pPluralEntityName;
        mDeleteFunction = pDeleteFunction;
    }

    @Override
    public String getName() {
        // The plural name is appended as it is, with no case conversion. So "Users" gives
        // "deleteUsers", but "users" gives "deleteusers".
        return String.format("delete%s", mPluralEntityName);
    }

    @Override
    public String getDescription() {
        return String.format("Deletes multiple %s.", mPluralEntityName);
    }

    @Override
    public List<GraphQLArgument> getArgs() {
        return Arrays.asList(
                GraphQLArgument.newArgument().name("ids").type(GraphQLNonNull.nonNull(GraphQLList.list(LongScalar.instance))).build()
        );
    }

    @Override
    public GraphQLOutputType getOutput() {
        return GraphQLList.list(LongScalar.instance);
    }

    @Override
    public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment) {
        List<Long> ids = pDataFetchingEnvironment.getArgument("ids");
        return mDeleteFunction.apply(ids);
    }
}
