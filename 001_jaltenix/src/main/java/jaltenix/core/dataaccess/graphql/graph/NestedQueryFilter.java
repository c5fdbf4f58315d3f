package jaltenix.core.dataaccess.graphql.graph;

import jaltenix.core.dataaccess.graphql.interfaces.TableColumnGetter;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;

/**
 * Defines the set of join properties required for a NestedTable join. These are generally retrieved from the GraphQL
 * Graph structure
 */
public interface NestedQueryFilter
{
    /**
     * How to get columns from the database
     */
    TableColumnGetter getColumnGetter();

    /**
     * Use to detect how to join to a "foreign" data source
     */
    NestedJoinKey getJoinKey(String pParentGraphName, String pChildGraphName);

    /**
     * The JDBC defintion required for fetching the results directly from the database
     */
    FlexJDBCDef getJDBCDef();

    /**
     * Type name of the graph (used for schema allocation)
     */
    String getTypeName();
}
