/*
 * Static helpers that derive default query criteria, default order-by criteria and a
 * field-to-column lookup from a JDBC definition. The two criteria helpers dispatch on the two
 * concrete definition kinds, table or query, and reject anything else.
 */
package jaltenix.core.dataaccess.graphql.reflectionschema;

import com.google.common.base.CaseFormat;

import jaltenix.core.dataaccess.graphql.FlexGraphQLException;
import jaltenix.core.dataaccess.graphql.interfaces.TableColumnGetter;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCDef;

public class GQLSchemaUtils
{
    public static FlexDBQueryCriteria getQueryCriteriaFromJDBCDef(FlexJDBCDef pDef)
    {
        if (pDef instanceof FlexDBTable pTable)
        {
            return pTable.createQueryCriteria();
        }
        else if (pDef instanceof FlexDBQuery pQuery)
        {
            return pQuery.createQueryCriteria();
        }
        // Reached for null and for any definition that is neither a table nor a query; both
        // criteria helpers raise the same internal configuration error.
        throw new FlexGraphQLException("Error generating initial sort and query criteria", "FDGQL_INTERNAL_CONFIG_ERROR");
    }

    public static FlexDBOrderByCriteria getOrderByCriteriaFromJDBCDef(FlexJDBCDef pDef)
    {
        if (pDef instanceof FlexDBTable pTable)
        {
            return pTable.createOrderByCriteria();
        }
        else if (pDef instanceof FlexDBQuery pQuery)
        {
            return pQuery.createOrderByCriteria();
        }
        throw new FlexGraphQLException("Error generating initial sort and query criteria", "FDGQL_INTERNAL_CONFIG_ERROR");
    }

    public static TableColumnGetter getDefaultColumnGetter(FlexJDBCDef pJDBCDef)
    {
        // Treats the field name first as an attribute name in upper camel case, so orderId looks
        // up OrderId, then falls back to the unchanged field name as a column name, and returns
        // null if neither matches.
        return (field) -> {
            FlexDBColumn col = null;
            col = pJDBCDef.getColumnDefByAttributeName(CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_CAMEL, field));
            if (col == null)
            {
                col = pJDBCDef.getColumnDefByColumnName(field);
            }

            return col;
        };
    }
}
