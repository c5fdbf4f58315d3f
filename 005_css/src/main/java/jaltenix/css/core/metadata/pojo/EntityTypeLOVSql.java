package jaltenix.css.core.metadata.pojo;

/**
 * Adds nothing to CSSListDataSql, so it behaves exactly like its parent and exists only to give
 * entity type LOV SQL its own type.
 */
public class EntityTypeLOVSql extends CSSListDataSql {
  // Nothing to override at the moment,
}
