package jaltenix.css.model.jdbc.framework;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.generated.entities.PluginVersionTableDef;
import jaltenix.css.model.jdbc.generated.entities.ProcessDefinitionTableDef;
import jaltenix.css.model.jdbc.generated.entities.RequestTableDef;

/**
 * Base class all FlexDBTable's should inherit from.
 *
 */
public abstract class CSSDBTable<T extends FlexDBRow<?, T>> extends FlexDBTable<T> {

  /**
   * Instantiates a new FlexCore DB table.
   */
  protected CSSDBTable() {
    // To override default.
    registerQueryCriteriaClass(CSSDBQueryCriteria.class);
  }
  
  /**
   * Excludes soft-deleted rows for plugin version and process definition tables,
   * unless the existing where clause already filters on IS_DELETED.
   *
   * @param pExistingWhereClause the existing where clause
   * @return the static where clause
   */
  @Override
  public String getStaticWhereClause(String pExistingWhereClause) {
    // If the caller already filters on IS_DELETED, no extra filter is added. The check ignores
    // case.
    if (pExistingWhereClause != null && pExistingWhereClause.toUpperCase().contains("IS_DELETED")) {
      return null;
    }

    // Only these two tables hide soft-deleted rows by default; others get no static filter.
    if (this instanceof PluginVersionTableDef || this instanceof ProcessDefinitionTableDef) {
      return "IS_DELETED ='N'";
    }

    return null;
  }

  /**
   * Method to get the alias for SQL generation
   */
  @Override
  public String getAlias() {
    // Request queries use alias R, which addRequestReadSecurityClause depends on.
    if (this instanceof RequestTableDef) {
      return "R";
    }
    return null;
  }


}
