/*
 * Exposes user tokens to GraphQL as one shared BaseJDBCGraph instance keyed by the Long token id.
 * Reads go through get to UserTokenAPI. The framework generates only the ALL query and only the
 * DELETE mutation, and delete passes the id to the API. Tokens are created by a separate
 * createUserToken mutation that parses one input object and returns a String rather than a token
 * object.
 */
package jaltenix.core.security.graphql.graph.jdbc.user;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.api.UserTokenAPI;
import jaltenix.core.security.jdbc.generated.entities.FlxUserTokenTableDef;
import jaltenix.core.security.pojo.FlxUserTokenDataObject;

import graphql.Scalars;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLOutputType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UserTokenGraph
   extends BaseJDBCGraph<FlxUserTokenDataObject, Long>
{
   /**
    * Shared instance returned by singleton(), created when the class loads.
    */
   private final static UserTokenGraph singleton = new UserTokenGraph();

   public static UserTokenGraph singleton()
   {
      return singleton;
   }

   @Override
   public FlexJDBCDef getJDBCDef()
   {
      return FlxUserTokenTableDef.singleton();
   }

   @Override
   protected PaginatedResponse<FlxUserTokenDataObject> get(FlexPageInput pPageData, FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, DataFetchingEnvironment pDataFetchingEnvironment)
   {
      return new UserTokenAPI().getUserTokensByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData);
   }

   @Override
   public Class<FlxUserTokenDataObject> getPojoClass()
   {
      return FlxUserTokenDataObject.class;
   }

   @Override
   public String getGraphKey()
   {
      return "userToken";
   }

   @Override
   public String getPluralGraphName()
   {
      return "userTokens";
   }

   @Override
   public Long getPrimaryKey(FlxUserTokenDataObject pItem)
   {
      // Tokens are identified by their own token id, which is what the generated DELETE mutation
      // passes to delete.
      return pItem.getFdUserTokenId();
   }

   @Override
   protected List<JdbcQueries> generateQueries()
   {
      // Only ALL is generated, so no other query kinds are built for tokens by the framework.
      return Arrays.asList(
         JdbcQueries.ALL);
   }

   @Override
   protected List<JdbcMutations> generateMutations()
   {
      // DELETE is the only generated mutation; creation is added by hand in getMutations instead.
      return Arrays.asList(
         JdbcMutations.DELETE);
   }

   @Override
   protected Long delete(Long pId)
   {
      // The Long returned by the API becomes the result of the generated DELETE mutation.
      return new UserTokenAPI().deleteUserToken(pId);
   }

   @Override
   public List<Mutation> getMutations()
   {
      // Keeps the generated DELETE mutation and appends createUserToken after it.
      List<Mutation> mutations = super.getMutations();

      Mutation createUserToken = new Mutation()
      {
         @Override
         public String getName()
         {
            return "createUserToken";
         }

         @Override
         public String getDescription()
         {
            return "Creates A User Token";
         }

         @Override
         public List<GraphQLArgument> getArgs()
         {
            return Arrays.asList(
               GraphQLArgument
                  .newArgument()
                  .name("input")
                  .type(SchemaUtils.registerInputObject("FlxUserTokenDataObject", null, FlxUserTokenDataObject.class, false))
                  .build()
            );
         }

         @Override
         public GraphQLOutputType getOutput()
         {
            // The mutation answers with a plain GraphQL String, the value returned by
            // createUserToken, and not with this graph's object type.
            return Scalars.GraphQLString;
         }

         @Override
         public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment)
         {
            // parseArgumentInput returns a list, and only its first element is passed on to the
            // API.
            FlxUserTokenDataObject input = ExecutionUtils.parseArgumentInput(pDataFetchingEnvironment, "input", FlxUserTokenDataObject.class, false).get(0);
            return new UserTokenAPI().createUserToken(input);
         }
      };

      mutations.add(createUserToken);
      return mutations;
   }

   @Override
   protected List<FlxUserTokenDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment)
   {
      return Collections.emptyList();
   }
}
