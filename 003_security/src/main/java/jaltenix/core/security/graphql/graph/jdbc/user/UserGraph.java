/*
 * Exposes users to GraphQL as one shared BaseJDBCGraph instance, keyed by the Long user id. Paged
 * reads go through get, and id lookups go through getIN, both to UserAPI. The generated mutations
 * are limited to create, update and patch, and update and patch copy the id from the request into
 * the input before delegating. getQueries adds userByName, which defers to a DataLoader so that
 * lookups in one request can be batched, and userPasswordMatch. getMutations adds unlockUser and
 * expireUserPassword. Nested joins always match USER_ID to USER_ID.
 */
package jaltenix.core.security.graphql.graph.jdbc.user;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.graph.NestedJoinKey;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.graphql.schema.query.Query;
import jaltenix.core.dataaccess.graphql.schema.scalars.LongScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.VoidScalar;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.api.UserAPI;
import jaltenix.core.security.jdbc.generated.entities.FlxUserTableDef;
import jaltenix.core.security.pojo.ConfirmPasswordInput;
import jaltenix.core.security.pojo.FlxUserDataObject;

import graphql.Scalars;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLInputType;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.dataloader.DataLoader;

public class UserGraph
   extends BaseJDBCGraph<FlxUserDataObject, Long>
{
   /**
    * Created eagerly when the class loads; the userByName fetcher reads the plural graph name
    * through this instance.
    */
   private static final UserGraph singleton = new UserGraph();

   /**
    * Protected, so callers outside the package and its subclasses obtain the graph through
    * singleton().
    */
   protected UserGraph()
   {

   }

   public static UserGraph singleton()
   {
      return singleton;
   }

   @Override
   public FlexJDBCDef getJDBCDef()
   {
      return FlxUserTableDef.singleton();
   }

   @Override
   public List<Query> getQueries()
   {
      // Extends the base query list rather than replacing it, so the generated queries stay
      // available alongside the two added here.
      List<Query> queries = super.getQueries();

      Query getByUserName = new Query()
      {
         @Override
         public String getName()
         {
            return "userByName";
         }

         @Override
         public String getDescription()
         {
            return "Return a FlexDeploy User by user name";
         }

         @Override
         public List<GraphQLArgument> getArgs()
         {
            return Arrays.asList(GraphQLArgument.newArgument()
               .name("userName")
               .type(GraphQLNonNull.nonNull(Scalars.GraphQLString))
               .build());
         }

         @Override
         public GraphQLOutputType getOutput()
         {
            return UserGraph.this.getGraphType();
         }

         @Override
         public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment)
         {
            // Not used with DataLoader
            return null;
         }

         @Override
         public DataFetcher<CompletableFuture<FlxUserDataObject>> getDataFetcher()
         {
            return (pDataFetchingEnvironment) -> {
               String userName = pDataFetchingEnvironment.getArgument("userName");
               // The loader key is built from getPluralGraphName: "users" plus "ByName" gives
               // "usersByName". A DataLoader must be registered under exactly that name for the
               // request, and renaming the plural name changes the key.
               DataLoader<String, FlxUserDataObject> dl = pDataFetchingEnvironment.getDataLoader(UserGraph.singleton().getPluralGraphName() + "ByName");
               // load returns a CompletableFuture instead of a user. Lookups made during one
               // request are queued and resolved when the loader dispatches, which is why
               // runDataFetcher above is bypassed. The environment is passed as the per-key
               // context.
               return dl.load(userName, pDataFetchingEnvironment);
            };
         }
      };

      Query passwordMatch = new Query()
      {
         @Override
         public String getName()
         {
            return "userPasswordMatch";
         }

         @Override
         public String getDescription()
         {
            return "Validates whether the supplied password matches the authenticated user password";
         }

         @Override
         public List<GraphQLArgument> getArgs()
         {
            // The input type is registered from the ConfirmPasswordInput class each time the
            // arguments are built, and the same name is used for the argument's type below.
            GraphQLInputType input = SchemaUtils.registerInputObject("ConfirmPasswordInput", null, ConfirmPasswordInput.class, false);
            return Arrays.asList(GraphQLArgument.newArgument()
               .name("input")
               .type(GraphQLNonNull.nonNull(input))
               .build());
         }

         @Override
         public GraphQLOutputType getOutput()
         {
            return Scalars.GraphQLBoolean;
         }

         @Override
         public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment)
         {
            // parseArgumentInput returns a list, and get(0) takes the single parsed input. The
            // argument is non-null, so schema validation has already ensured it was supplied.
            ConfirmPasswordInput input = ExecutionUtils.parseArgumentInput(pDataFetchingEnvironment, "input", ConfirmPasswordInput.class, false).get(0);
            // The check runs against the current user inside UserAPI, so no user id is taken from
            // the request. The result is returned as the GraphQLBoolean declared in getOutput.
            return new UserAPI().checkCurrentUserPassword(input);
         }
      };

      // Both custom queries are appended after the inherited ones, in this order.
      queries.addAll(Arrays.asList(getByUserName, passwordMatch));
      return queries;
   }

   @Override
   protected PaginatedResponse<FlxUserDataObject> get(FlexPageInput pPageData, FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, DataFetchingEnvironment pDataFetchingEnvironment)
   {
      return new UserAPI().getUsersByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData);
   }

   @Override
   public Class<FlxUserDataObject> getPojoClass()
   {
      return FlxUserDataObject.class;
   }

   @Override
   public String getGraphKey()
   {
      return "user";
   }

   @Override
   protected List<FlxUserDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment)
   {
      // Resolves a whole list of user ids with one UserAPI call instead of one lookup per id.
      return new UserAPI().getUsersIN(pKeys);
   }

   @Override
   public String getPluralGraphName()
   {
      return "users";
   }

   @Override
   protected List<JdbcMutations> generateMutations()
   {
      // Only these three are generated. DELETE is absent here, while UserTokenGraph generates
      // nothing but DELETE.
      return Arrays.asList(
         JdbcMutations.CREATE,
         JdbcMutations.UPDATE,
         JdbcMutations.PATCH);
   }

   @Override
   protected FlxUserDataObject create(FlxUserDataObject pInput)
   {
      return new UserAPI().createUser(pInput);
   }

   @Override
   protected FlxUserDataObject patch(Long pId, FlxUserDataObject pInput)
   {
      // The id from the request overwrites any userId in the input body, so the API patches the
      // addressed row. This changes the caller's input object in place.
      pInput.setUserId(pId);
      return new UserAPI().patchUser(pInput);
   }

   @Override
   protected FlxUserDataObject update(Long pId, FlxUserDataObject pInput)
   {
      // Same as patch: the id from the request wins over the body's userId before the full update
      // is delegated.
      pInput.setUserId(pId);
      return new UserAPI().updateUser(pInput);
   }

   @Override
   public Long getPrimaryKey(FlxUserDataObject pItem)
   {
      return pItem.getUserId();
   }

   @Override
   public List<Mutation> getMutations()
   {
      // Keeps the generated create, update and patch mutations, then appends the two custom ones.
      List<Mutation> mutations = super.getMutations();

      Mutation unlockUser = new Mutation()
      {
         @Override
         public String getName()
         {
            return "unlockUser";
         }

         @Override
         public String getDescription()
         {
            return "Unlock a FlexDeploy User account";
         }

         @Override
         public List<GraphQLArgument> getArgs()
         {
            return Arrays.asList(GraphQLArgument.newArgument()
               .name("userName")
               .type(GraphQLNonNull.nonNull(Scalars.GraphQLString))
               .build());
         }

         @Override
         public GraphQLOutputType getOutput()
         {
            return UserGraph.this.getGraphType();
         }

         @Override
         public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment)
         {
            String userName = pDataFetchingEnvironment.getArgument("userName");
            // Unlocking is looked up by user name, not by the numeric id that the other mutations
            // use.
            return new UserAPI().unlockUser(userName);
         }
      };

      mutations.add(unlockUser);

      mutations.add(new Mutation()
      {
         @Override
         public String getName()
         {
            return "expireUserPassword";
         }

         @Override
         public String getDescription()
         {
            return "Force a user to reset their password. Only admins can perform this mutation.";
         }

         @Override
         public List<GraphQLArgument> getArgs()
         {
            return Collections.singletonList(GraphQLArgument.newArgument().name("id").type(GraphQLNonNull.nonNull(LongScalar.instance)).build());
         }

         @Override
         public GraphQLOutputType getOutput()
         {
            return VoidScalar.instance;
         }

         @Override
         public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment)
         {
            // The argument is declared non-null with LongScalar, so the value read here arrives as
            // a Long.
            Long userId = pDataFetchingEnvironment.getArgument("id");
            new UserAPI().expireUserPassword(userId);
            // Returns null to match the VoidScalar output; the mutation's effect happens only
            // inside expireUserPassword.
            return null;
         }
      });

      return mutations;
   }

   @Override
   public NestedJoinKey getJoinKey(String pSourceTypeName, String pKey)
   {
      // Both parameters are ignored, so every nested join to a user matches the source's USER_ID
      // column to the user's USER_ID column, whatever the source type or key.
      return new NestedJoinKey("USER_ID", "USER_ID");
   }
}
