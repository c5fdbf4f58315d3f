/*
 * Exposes system preference rows to GraphQL through the BaseJDBCGraph framework. Paged reads go
 * from get straight to SystemPreferenceAPI, and the API's result is wrapped in a
 * PaginatedResponse. getMutations keeps whatever the base class generates and appends one
 * setSystemPreference mutation that creates or updates a preference. That mutation turns its raw
 * input map into a FlxSystemPreferenceDataObject, hands it to the API and returns the result as
 * this graph's own output type. Table metadata comes from FlxSystemPreferenceDBRow.
 */
package jaltenix.core.security.graphql.graph.jdbc.systempreference;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.api.SystemPreferenceAPI;
import jaltenix.core.security.jdbc.entities.FlxSystemPreferenceDBRow;
import jaltenix.core.security.pojo.FlxSystemPreferenceDataObject;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;

import java.util.List;
import java.util.Map;

public class SystemPreferenceGraph extends BaseJDBCGraph<FlxSystemPreferenceDataObject, String>
{
   @Override
   protected PaginatedResponse<FlxSystemPreferenceDataObject> get(FlexPageInput pPageData, FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, DataFetchingEnvironment pDataFetchingEnvironment)
   {
      // A new SystemPreferenceAPI is built on every call. Its result goes into the
      // PaginatedResponse constructor, whereas in UserGraph the API already returns a
      // PaginatedResponse.
      return new PaginatedResponse<>(new SystemPreferenceAPI().getSystemPreferencesByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData));
   }

   @Override
   public List<Mutation> getMutations()
   {
      // Starting from the base list keeps the mutations the framework generates, so
      // setSystemPreference is added after them rather than replacing them.
      List<Mutation> mutations = super.getMutations();
      Mutation setSystemPreference = new Mutation()
      {
         @Override
         public String getName()
         {
            return "setSystemPreference";
         }

         @Override
         public String getDescription()
         {
            return "Creates or Updates a system preference value.";
         }

         @Override
         public List<GraphQLArgument> getArgs()
         {
            // The argument is wrapped in GraphQLNonNull, so schema validation rejects a request
            // without "input" before runDataFetcher is ever reached.
            return List.of(GraphQLArgument.newArgument()
               .name("input")
               .type(GraphQLNonNull.nonNull(SchemaUtils.registerInputObject("FlxSystemPreferenceDataObject", null, FlxSystemPreferenceDataObject.class, true)))
               .build());
         }

         @Override
         public GraphQLOutputType getOutput()
         {
            // The qualified SystemPreferenceGraph.this reaches the enclosing graph's type from
            // inside the anonymous Mutation, so the mutation returns the same object type that the
            // queries return.
            return SystemPreferenceGraph.this.getGraphType();
         }

         @Override
         public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment)
         {
            // getArgument yields the input object as a raw Map of field values, and
            // ExecutionUtils.toPojo copies it into a FlxSystemPreferenceDataObject before it
            // reaches the API.
            FlxSystemPreferenceDataObject pojo = (FlxSystemPreferenceDataObject) ExecutionUtils.toPojo((Map) pDataFetchingEnvironment.getArgument("input"), FlxSystemPreferenceDataObject.class);
            return new SystemPreferenceAPI().setSystemPreference(pojo);
         }
      };
      mutations.add(setSystemPreference);
      return mutations;
   }

   @Override
   public Class<FlxSystemPreferenceDataObject> getPojoClass()
   {
      return FlxSystemPreferenceDataObject.class;
   }

   @Override
   public String getGraphKey()
   {
      return "systemPreference";
   }

   @Override
   public String getPrimaryKey(FlxSystemPreferenceDataObject pItem)
   {
      return null;
   }

   @Override
   protected List<FlxSystemPreferenceDataObject> getIN(List<String> pKeys, DataFetchingEnvironment pDataFetchingEnvironment)
   {
      return List.of();
   }

   @Override
   public FlexJDBCDef getJDBCDef()
   {
      // Returns the static table definition from the row class, not a singleton instance as the
      // user graphs do.
      return FlxSystemPreferenceDBRow.getTableDef();
   }
}
