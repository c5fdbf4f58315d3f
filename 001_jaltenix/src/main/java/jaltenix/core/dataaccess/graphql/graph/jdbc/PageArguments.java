/*
 * Carries the outcome of BaseJDBCGraph.parsePageArguments: either the built query criteria,
 * order-by criteria and page input, or a non-null error list with those left unset.
 */
package jaltenix.core.dataaccess.graphql.graph.jdbc;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;

import graphql.GraphQLError;

import java.util.List;

public class PageArguments {

  private FlexDBOrderByCriteria mOrderBy;
  private FlexDBQueryCriteria mQuery;
  private FlexPageInput mPage;
  /**
   * Non-null marks failed argument parsing; callers test this before using the other fields.
   */
  private List<GraphQLError> mErrors;

  public List<GraphQLError> getErrors() {
    return mErrors;
  }

  public void setErrors(List<GraphQLError> pErrors) {
    mErrors = pErrors;
  }

  public FlexDBOrderByCriteria getOrderBy() {
    return mOrderBy;
  }

  public void setOrderBy(FlexDBOrderByCriteria pOrderBy) {
    mOrderBy = pOrderBy;
  }

  public FlexDBQueryCriteria getQuery() {
    return mQuery;
  }

  public void setQuery(FlexDBQueryCriteria pQuery) {
    mQuery = pQuery;
  }

  public FlexPageInput getPage() {
    return mPage;
  }

  public void setPage(FlexPageInput pPage) {
    mPage = pPage;
  }
}
