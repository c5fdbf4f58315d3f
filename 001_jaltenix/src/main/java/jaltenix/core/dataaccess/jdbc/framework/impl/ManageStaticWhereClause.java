/*
 * Appends the WHERE part of a query to a SQL buffer and merges in the table's static WHERE clause,
 * choosing among query criteria, a plain where buffer, or no conditions at all.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

class ManageStaticWhereClause {

    static void manage(StringBuilder pEntireSql, FlexDBTable<?> pDbTable, FlexDBQueryCriteria pQueryCriteria, StringBuilder pWhere) {
        //start: handle static where clause concatenation.
        if (pQueryCriteria != null && pQueryCriteria.isNotEmpty()) {
            // When criteria are present they win, and the plain where buffer is ignored.
            String staticWhere = pDbTable.getStaticWhereClause(pQueryCriteria.getWhere());
            if (FlexCommonUtils.isNotEmpty(staticWhere)) {
                // This adds the static clause to the caller's criteria object itself; getWhere
                // output is then appended as it is.
                pQueryCriteria.andWhereClause(staticWhere);
            }
            pEntireSql.append(pQueryCriteria.getWhere());
        } else if (!pWhere.isEmpty()) {
            // For a plain buffer, " WHERE " is added here and the static clause is joined with "
            // AND ".
            String staticWhere = pDbTable.getStaticWhereClause(pWhere.toString());
            pEntireSql.append(" WHERE ").append(pWhere);
            if (FlexCommonUtils.isNotEmpty(staticWhere)) {
                pEntireSql.append(" AND ").append(staticWhere);
            }
        } else {
            // With no conditions, the static clause alone forms the WHERE; if it is empty, nothing
            // is appended.
            String staticWhere = pDbTable.getStaticWhereClause(null);
            if (FlexCommonUtils.isNotEmpty(staticWhere)) {
                pEntireSql.append(" WHERE ").append(staticWhere);
            }
        }
        //end: handle static where clause concatenation.
    }
}
