/*
 * Functional contract for a paged query: given page input, filter criteria, ordering criteria and
 * the GraphQL fetching environment, it returns one PaginatedResponse page of serializable items.
 */
package jaltenix.core.dataaccess.graphql.interfaces;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;

import graphql.schema.DataFetchingEnvironment;

import java.io.Serializable;

@FunctionalInterface
public interface PageQueryGetter<T extends Serializable> {

	PaginatedResponse<T> get(FlexPageInput pPageInput, FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria,
			DataFetchingEnvironment pEnvironment);

}
