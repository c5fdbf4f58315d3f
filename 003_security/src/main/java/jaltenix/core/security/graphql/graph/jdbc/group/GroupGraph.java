/*
 * Exposes security groups as a GraphQL graph on top of a JDBC base graph, using FlxGroupTableDef
 * as the table definition, with "group" and "groups" as its names. Paged reads, key lookups,
 * create, patch, update and the extra operations each build a new GroupAPI and hand the work to
 * it. The inherited query list gets an adminGroups query added, and the inherited mutation list
 * gets a copyGroup mutation.
 */
package jaltenix.core.security.graphql.graph.jdbc.group;

import jaltenix.core.dataaccess.graphql.execution.ExecutionUtils;
import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.schema.SchemaUtils;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.graphql.schema.query.Query;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.api.GroupAPI;
import jaltenix.core.security.jdbc.generated.entities.FlxGroupTableDef;
import jaltenix.core.security.pojo.CopyGroupInput;
import jaltenix.core.security.pojo.FlxGroupDataObject;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLOutputType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GroupGraph extends BaseJDBCGraph<FlxGroupDataObject, Long>
{
  /**
   * Created once when the class loads; callers reach it through singleton() instead of
   * constructing their own.
   */
  private static final GroupGraph singleton = new GroupGraph();

  public static GroupGraph singleton()
  {
    return GroupGraph.singleton;
  }

  @Override
  public FlexJDBCDef getJDBCDef()
  {
    return FlxGroupTableDef.singleton();
  }

  @Override
  protected PaginatedResponse<FlxGroupDataObject> get(FlexPageInput pPageData, FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, DataFetchingEnvironment pDataFetchingEnvironment)
  {
    // Filter, sort and page data pass through unchanged, but the API takes them in the order
    // query, order, page rather than the page-first order used here.
    return new GroupAPI().getGroupsByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData);
  }

  @Override
  public Class<FlxGroupDataObject> getPojoClass()
  {
    return FlxGroupDataObject.class;
  }

  @Override
  public String getGraphKey()
  {
    return "group";
  }

  @Override
  public String getPluralGraphName()
  {
    return "groups";
  }

  @Override
  public List<Query> getQueries()
  {
    // Starts from the list the base class builds, so the result is every inherited query plus
    // adminGroups.
    var list = super.getQueries();
    Query adminGroups = new Query()
    {
      @Override
      public String getName()
      {
        return "adminGroups";
      }

      @Override
      public String getDescription()
      {
        return "Return all admin groups within FlexDeploy";
      }

      @Override
      public List<GraphQLArgument> getArgs()
      {
        return Collections.emptyList();
      }

      @Override
      public GraphQLOutputType getOutput()
      {
        // GroupGraph.this reaches the enclosing graph from inside the anonymous class, so the
        // output is a list of this graph's own group type.
        return new GraphQLList(GroupGraph.this.getGraphType());
      }

      @Override
      public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment)
      {
        // Takes no arguments, so the fetcher ignores the environment and returns the API result as
        // it is.
        return new GroupAPI().getAdminGroups();
      }
    };

    list.add(adminGroups);
    return list;
  }

  @Override
  protected List<FlxGroupDataObject> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment)
  {
    return new GroupAPI().getGroupsIN(pKeys);
  }

  @Override
  public Long getPrimaryKey(FlxGroupDataObject pItem)
  {
    // The group id is the Long key declared in the class's type parameters.
    return pItem.getGroupId();
  }

  @Override
  protected List<JdbcMutations> generateMutations()
  {
    // CREATE, PATCH and UPDATE are the only JdbcMutations values listed.
    return Arrays.asList(JdbcMutations.CREATE, JdbcMutations.PATCH, JdbcMutations.UPDATE);
  }

  protected FlxGroupDataObject create(FlxGroupDataObject pInput)
  {
    return new GroupAPI().createGroup(pInput);
  }

  protected FlxGroupDataObject patch(Long pId, FlxGroupDataObject pInput)
  {
    // The id from the mutation argument overwrites any id already in the input, so the argument
    // picks the row. For example, patch(7, input holding id 9) patches group 7 and leaves the
    // input holding 7.
    pInput.setGroupId(pId);
    return new GroupAPI().patchGroup(pInput);
  }

  protected FlxGroupDataObject update(Long pId, FlxGroupDataObject pInput)
  {
    // As in patch, the argument id replaces the input's id before the full update runs.
    pInput.setGroupId(pId);
    return new GroupAPI().updateGroup(pInput);
  }

  @Override
  public List<Mutation> getMutations()
  {
    var list = super.getMutations();

    Mutation copyGroup = new Mutation()
    {
      @Override
      public String getName()
      {
        return "copyGroup";
      }

      @Override
      public String getDescription()
      {
        return "Copies a group.";
      }

      @Override
      public List<GraphQLArgument> getArgs()
      {
        // Registers the CopyGroupInput input object type, built from the CopyGroupInput class,
        // under that name for the single "input" argument.
        var groupInput = SchemaUtils.registerInputObject("CopyGroupInput", null, CopyGroupInput.class, false);
        return Arrays.asList(GraphQLArgument.newArgument().name("input").type(groupInput).build());
      }

      @Override
      public GraphQLOutputType getOutput()
      {
        return GroupGraph.this.getGraphType();
      }

      @Override
      public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment)
      {
        // The parser returns a list, and only its first element is passed to the copy.
        CopyGroupInput input = ExecutionUtils.parseArgumentInput(pDataFetchingEnvironment, "input", CopyGroupInput.class, false).get(0);
        return new GroupAPI().copyGroup(input);
      }
    };

    list.add(copyGroup);
    return list;
  }
}
