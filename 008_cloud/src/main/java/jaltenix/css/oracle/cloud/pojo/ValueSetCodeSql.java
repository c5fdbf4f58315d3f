/*
 * Immutable, serializable holder for the SQL parts that resolve one value set code.
 */
package jaltenix.css.oracle.cloud.pojo;

import java.io.Serializable;

public record ValueSetCodeSql(
        String valueSetCode, String valueColumnName, String idColumnName,
        String fromClause, String whereClause
) implements Serializable {
}
