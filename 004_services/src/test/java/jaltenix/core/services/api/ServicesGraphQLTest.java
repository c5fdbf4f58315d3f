/*
 * Runs GraphQL queries end to end against a test database, through a graph registered for
 * FF.DB_PROPERTIES. setUp inserts three rows that share a per-run name, then registers a schema
 * builder whose only graph is DbPropertiesGraph. That graph's get method receives the criteria,
 * ordering and paging built from the query arguments, runs them through the table definition in
 * its own transaction, and returns the page together with its total count. The tests check sorting
 * and paging with the total, an eqi filter on the numeric id, and that a dotted field path is
 * rejected on a graph with no relationships.
 */
package jaltenix.core.services.api;

import jaltenix.core.dataaccess.TestDatabase;
import jaltenix.core.dataaccess.graphql.FlexGraphQL;
import jaltenix.core.dataaccess.graphql.FlexGraphQLSchema;
import jaltenix.core.dataaccess.graphql.IFlexGraphQLSchemaBuilder;
import jaltenix.core.dataaccess.graphql.dataloader.FlexGraphQLDataLoader;
import jaltenix.core.dataaccess.graphql.graph.BaseGraph;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.graph.relationship.GraphRelationship;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.services.jdbc.entities.DbPropertiesDBRow;
import jaltenix.core.services.jdbc.generated.entities.DbPropertiesTableDef;
import jaltenix.core.services.pojo.DbPropertiesDataObject;
import jaltenix.ff.common.core.context.FlexContext;

import graphql.ExecutionResult;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A paged GraphQL query over a table graph: where, sort and page arguments become criteria on FF.DB_PROPERTIES.
 */
public class ServicesGraphQLTest
{
  /**
   * Unique per run: the nanosecond clock in base 36, upper-cased. Rows left by earlier runs never
   * match the name filter, so the expected count stays 3.
   */
  private static final String NAME = "GQL_" + Long.toString(System.nanoTime(), 36).toUpperCase();

  /**
   * Minimal graph keyed by a Long id and wired straight to the DB_PROPERTIES table definition.
   */
  static class DbPropertiesGraph extends BaseJDBCGraph<DbPropertiesDataObject, Long>
  {
    public FlexJDBCDef getJDBCDef()
    {
      return DbPropertiesTableDef.singleton();
    }

    /**
     * Opens a transaction per call and lets selectAll2 apply the where criteria, order and page.
     * Each row is converted to its data object, and the total count is copied across: with limit 2
     * the page holds two items while totalCount stays 3. Any failure, checked or not, is rethrown
     * wrapped in RuntimeException.
     */
    protected PaginatedResponse<DbPropertiesDataObject> get(FlexPageInput pPage, FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy,
                                                            DataFetchingEnvironment pEnv)
    {
      try (FlexCoreServicesTransaction t = txn())
      {
        PaginatedResponse<DbPropertiesDBRow> rows = DbPropertiesTableDef.singleton().selectAll2(t, pQuery, pOrderBy, pPage);
        List<DbPropertiesDataObject> items = new ArrayList<>();
        for (DbPropertiesDBRow row : rows.getItems())
        {
          items.add(row.toDataObject());
        }
        PaginatedResponse<DbPropertiesDataObject> page = new PaginatedResponse<>(items);
        page.setTotalCount(rows.getTotalCount());
        return page;
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    }

    public Class<DbPropertiesDataObject> getPojoClass()
    {
      return DbPropertiesDataObject.class;
    }

    /**
     * The queries below ask for testDbPropertys, which is this key with an s appended.
     */
    public String getGraphKey()
    {
      return "testDbProperty";
    }

    /**
     * No relationships, so a dotted field path such as owner.name has nothing to follow.
     */
    public List<GraphRelationship> getRelationships()
    {
      return Collections.emptyList();
    }

    /**
     * Loading by a batch of keys returns nothing; the tests use only the paged query.
     */
    protected List<DbPropertiesDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pEnv)
    {
      return Collections.emptyList();
    }

    public Long getPrimaryKey(DbPropertiesDataObject pItem)
    {
      return pItem.getDbPropertiesId();
    }
  }

  /**
   * Each call builds a new transaction; callers close it with try-with-resources.
   */
  private static FlexCoreServicesTransaction txn()
  {
    return new FlexCoreServicesTransaction(ServicesGraphQLTest.class.getName(), "test", 0);
  }

  @BeforeClass
  public static void setUp()
    throws Exception
  {
    // Points the data layer at the test database before any transaction is opened.
    TestDatabase.use();
    // Sets the user on the shared context before the inserts run.
    FlexContext.singleton().getUserProfile().setUserName("tester");
    try (FlexCoreServicesTransaction t = txn())
    {
      // The rows go in as B, A, C, so the descending sort in the first test has to reorder them.
      for (String key : new String[] {"B", "A", "C"})
      {
        DbPropertiesDBRow row = DbPropertiesTableDef.singleton().createNewRow(t);
        row.setDbPropertiesName(NAME);
        row.setDbPropertiesKey(key);
        row.setDataType("String");
        row.setIsActive("Y");
        row.setIsEncrypted("N");
        row.setIsRequired("N");
        row.setIsListDataExpression("N");
        row.insert(t);
      }
      // Committed before the graph is registered, so rows written here are committed before any
      // query transaction opens.
      t.commit();
    }
    // Registers a builder that contributes only the graph; its schema and code-registry hooks do
    // nothing.
    FlexGraphQLSchema.singleton().registerFlexSchemaBuilder(new IFlexGraphQLSchemaBuilder()
    {
      public List<BaseGraph<?, ?>> getGraphs()
      {
        return List.of(new DbPropertiesGraph());
      }

      public List<FlexGraphQLDataLoader<?, ?>> getDataLoaders()
      {
        return Collections.emptyList();
      }

      public void generateBaseSchema(GraphQLSchema.Builder pBuilder)
      {
      }

      public void buildJavaSchema(GraphQLObjectType.Builder pQuery, GraphQLObjectType.Builder pMutation,
                                  GraphQLObjectType.Builder pSubscription, GraphQLCodeRegistry.Builder pCodeRegistry)
      {
      }
    });
  }

  @Test
  public void pagedQueryWithWhereSortAndPage()
  {
    // Filters on this run's name, sorts keys descending and asks for the first two rows: A, B, C
    // sorted descending is C, B, A, and limit 2 leaves C, B.
    ExecutionResult result = FlexGraphQL.execute("{ testDbPropertys(where: [{field: \"dbPropertiesName\", type: eq, value: \"" + NAME + "\"}], "
                                                  + "sort: [{field: \"dbPropertiesKey\", direction: desc}], page: {limit: 2, offset: 0}) "
                                                  + "{ totalCount items { dbPropertiesKey } } }", null);
    assertTrue(result.getErrors().toString(), result.getErrors().isEmpty());
    Map<?, ?> page = (Map<?, ?>) ((Map<?, ?>) result.getData()).get("testDbPropertys");
    assertEquals("[{dbPropertiesKey=C}, {dbPropertiesKey=B}]", page.get("items").toString());
    // totalCount counts all three matching rows, not just the two on the page.
    assertEquals(3, page.get("totalCount"));
  }

  @Test
  public void eqiFilterOnNumericFieldMatchesTheValue()
  {
    // First fetches the ids of this run's rows, to get a real id for the next filter.
    Map<?, ?> all = (Map<?, ?>) ((Map<?, ?>) FlexGraphQL.execute("{ testDbPropertys(where: [{field: \"dbPropertiesName\", type: eq, value: \"" + NAME + "\"}]) "
                                                               + "{ items { dbPropertiesId } } }", null).getData()).get("testDbPropertys");
    Object id = ((Map<?, ?>) ((List<?>) all.get("items")).get(0)).get("dbPropertiesId");
    // Applies eqi to the numeric id column, with the id passed as a quoted string; exactly that
    // one row must come back.
    ExecutionResult result = FlexGraphQL.execute("{ testDbPropertys(where: [{field: \"dbPropertiesId\", type: eqi, value: \"" + id + "\"}]) "
                                                  + "{ items { dbPropertiesId } } }", null);
    assertTrue(result.getErrors().toString(), result.getErrors().isEmpty());
    assertEquals("[{dbPropertiesId=" + id + "}]", ((Map<?, ?>) ((Map<?, ?>) result.getData()).get("testDbPropertys")).get("items").toString());
  }

  @Test
  public void unknownChainedFieldIsRejectedWithError()
  {
    // owner.name is a chained field on a graph without relationships, so the call must report
    // errors.
    ExecutionResult result = FlexGraphQL.execute("{ testDbPropertys(where: [{field: \"owner.name\", type: eq, value: \"x\"}]) { items { dbPropertiesKey } } }", null);
    assertFalse(result.getErrors().isEmpty());
  }
}
