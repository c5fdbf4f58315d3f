/*
 * Functional contract that looks up a database column descriptor by its column name.
 */
package jaltenix.core.dataaccess.graphql.interfaces;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;

@FunctionalInterface
public interface TableColumnGetter {

	FlexDBColumn get(String pColumnName);

}
