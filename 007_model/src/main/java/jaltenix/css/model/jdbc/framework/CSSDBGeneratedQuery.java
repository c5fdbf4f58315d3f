package jaltenix.css.model.jdbc.framework;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBGeneratedQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;

/**
 * Base class for all generated queries.
 *
 * @param <T> the row class the query builds.
 */
public abstract class CSSDBGeneratedQuery<T extends FlexDBQueryResultRow> extends FlexDBGeneratedQuery<T> {

  public CSSDBGeneratedQuery() {
    // Every query built on this base gets CSS criteria, so the permission clauses in
    // CSSDBQueryCriteria apply to generated queries too.
    registerQueryCriteriaClass(CSSDBQueryCriteria.class);
  }

}
