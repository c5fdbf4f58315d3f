/*
 * Exposes group membership rows, the result rows of GroupMembersQuery, as a GraphQL graph that
 * offers the ALL query, an export subscription and three mutations. Paged reads and the export
 * stream both go through a new GroupMembersAPI with the caller's filter and order. Lookup by key
 * yields nothing: getIN returns an empty list and getPrimaryKey returns null for every row. The
 * mutations remove one member, add a list of users, or remove a list of users. Each one reads Long
 * ids from its arguments and returns VoidScalar.instance.
 */
package jaltenix.core.security.graphql.graph.jdbc.group;

import jaltenix.core.dataaccess.graphql.graph.jdbc.BaseJDBCGraph;
import jaltenix.core.dataaccess.graphql.schema.mutation.Mutation;
import jaltenix.core.dataaccess.graphql.schema.scalars.LongScalar;
import jaltenix.core.dataaccess.graphql.schema.scalars.VoidScalar;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.api.GroupMembersAPI;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQuery;
import jaltenix.core.security.jdbc.generated.queries.group.GroupMembersQueryExtResultRow;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLOutputType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.reactivestreams.Publisher;

public class GroupMembersGraph extends BaseJDBCGraph<GroupMembersQueryExtResultRow, Long>
{
  private static final GroupMembersGraph singleton = new GroupMembersGraph();
  /**
   * Built once when the class loads and shared by every call to getJDBCDef, so all reads use the
   * same query definition.
   */
  private static final GroupMembersQuery mQueryDef = new GroupMembersQuery();

  public static GroupMembersGraph singleton()
  {
    return GroupMembersGraph.singleton;
  }

  @Override
  public FlexJDBCDef getJDBCDef()
  {
    return GroupMembersGraph.mQueryDef;
  }

  @Override
  protected PaginatedResponse<GroupMembersQueryExtResultRow> get(FlexPageInput pPageData, FlexDBQueryCriteria pQuery, FlexDBOrderByCriteria pOrderBy, DataFetchingEnvironment pDataFetchingEnvironment)
  {
    // Page, filter and sort are forwarded as they are, in the API's query, order, page order.
    return new GroupMembersAPI().getGroupMembersByQueryAndOrderCriteria(pQuery, pOrderBy, pPageData);
  }

  @Override
  public Class<GroupMembersQueryExtResultRow> getPojoClass()
  {
    return GroupMembersQueryExtResultRow.class;
  }

  @Override
  public String getGraphKey()
  {
    return "groupMember";
  }

  @Override
  public String getPluralGraphName()
  {
    return "groupMembers";
  }

  @Override
  protected List<JdbcQueries> generateQueries()
  {
    // ALL is the only JdbcQueries kind asked of the base class for this graph.
    return Arrays.asList(JdbcQueries.ALL);
  }

  @Override
  protected Boolean generateExportSubscription()
  {
    // Turns on the export subscription, which is served by getExportStreamFromCriteria below.
    return true;
  }

  @Override
  protected Publisher<GroupMembersQueryExtResultRow> getExportStreamFromCriteria(FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria,
      DataFetchingEnvironment pDataFetchingEnvironment)
  {
    // This method receives no paging data, so the stream gets a newly constructed FlexPageInput
    // along with the caller's filter and order.
    return new GroupMembersAPI().streamGroupMembers(pQueryCriteria, pOrderByCriteria, new FlexPageInput());
  }

  @Override
  protected List<GroupMembersQueryExtResultRow> getIN(List<Long> pKeys, DataFetchingEnvironment pDataFetchingEnvironment)
  {
    // Returns an empty list for any key list, including an empty one.
    return Collections.emptyList();
  }

  @Override
  public Long getPrimaryKey(GroupMembersQueryExtResultRow pItem)
  {
    // Rows expose no single Long key here, so null is returned whatever the row holds.
    return null;
  }

  @Override
  public List<Mutation> getMutations()
  {
    var list = super.getMutations();
    Mutation deleteGroupMember = new Mutation()
    {
      @Override
      public String getName()
      {
        return "deleteGroupMember";
      }

      @Override
      public String getDescription()
      {
        return "deletes a group members from the group.";
      }

      @Override
      public List<GraphQLArgument> getArgs()
      {
        // Both ids are wrapped in GraphQLNonNull, so GraphQL validation rejects a call that omits
        // either one before runDataFetcher runs.
        return Arrays.asList(GraphQLArgument.newArgument().name("groupId").type(new GraphQLNonNull(LongScalar.instance)).build(),
            GraphQLArgument.newArgument().name("userId").type(new GraphQLNonNull(LongScalar.instance)).build());
      }

      @Override
      public GraphQLOutputType getOutput()
      {
        return VoidScalar.instance;
      }

      @Override
      public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment)
      {
        Long groupId = pDataFetchingEnvironment.getArgument("groupId");
        Long userId = pDataFetchingEnvironment.getArgument("userId");
        new GroupMembersAPI().deleteGroupMember(groupId, userId);
        // Returned only so the result matches the declared VoidScalar output; the work happens in
        // the delete call above.
        return VoidScalar.instance;
      }

    };

    list.add(deleteGroupMember);

    list.add(new Mutation()
    {
      @Override
      public String getName()
      {
        return "createGroupMembers";
      }

      @Override
      public String getDescription()
      {
        return "Adds a list of users to the group.";
      }

      @Override
      public List<GraphQLArgument> getArgs()
      {
        // The list argument must be present, but its elements are not wrapped in GraphQLNonNull,
        // so the schema itself allows null entries in the list.
        return Arrays.asList(new GraphQLArgument[]{GraphQLArgument.newArgument().name("groupMembers").type(new GraphQLNonNull(GraphQLList.list(LongScalar.instance))).build(),
            GraphQLArgument.newArgument().name("groupId").type(new GraphQLNonNull(LongScalar.instance)).build()});
      }

      @Override
      public GraphQLOutputType getOutput()
      {
        return VoidScalar.instance;
      }

      @Override
      public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment)
      {
        // groupMembers holds user ids. For example, groupMembers [3, 5] with groupId 10 asks the
        // API to add users 3 and 5 to group 10.
        List<Long> userIds = pDataFetchingEnvironment.getArgument("groupMembers");
        Long groupId = pDataFetchingEnvironment.getArgument("groupId");
        // The API takes the group id first and the user ids second, the reverse of the order the
        // arguments are declared in.
        new GroupMembersAPI().createGroupMembers(groupId, userIds);
        return VoidScalar.instance;
      }
    });

    list.add(new Mutation()
    {
      @Override
      public String getName()
      {
        return "deleteGroupMembers";
      }

      @Override
      public String getDescription()
      {
        return "Removes a list of users from the group.";
      }

      @Override
      public List<GraphQLArgument> getArgs()
      {
        // Same argument shape as createGroupMembers: a required list of user ids and a required
        // group id.
        return Arrays.asList(new GraphQLArgument[]{GraphQLArgument.newArgument().name("groupMembers").type(new GraphQLNonNull(GraphQLList.list(LongScalar.instance))).build(),
            GraphQLArgument.newArgument().name("groupId").type(new GraphQLNonNull(LongScalar.instance)).build()});
      }

      @Override
      public GraphQLOutputType getOutput()
      {
        return VoidScalar.instance;
      }

      @Override
      public Object runDataFetcher(DataFetchingEnvironment pDataFetchingEnvironment)
      {
        List<Long> userIds = pDataFetchingEnvironment.getArgument("groupMembers");
        Long groupId = pDataFetchingEnvironment.getArgument("groupId");
        // Removes the listed users from the group, again passing the group first. For example, [3]
        // with groupId 10 removes user 3 from group 10.
        new GroupMembersAPI().deleteGroupMembers(groupId, userIds);
        return VoidScalar.instance;
      }
    });
    // Returns the inherited mutations followed by deleteGroupMember, createGroupMembers and
    // deleteGroupMembers, in the order they were added.
    return list;
  }
}
