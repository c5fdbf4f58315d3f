package jaltenix.core.dataaccess.jdbc.framework;

import java.util.List;

/**
 * Framework interface to abstract the UnboundDef to hide its implementation from framework classes.
 */
public interface FlexJDBCDef {

    /**
     * Columns mapped to row attributes; getAdditionalColumns covers any extra ones.
     */
    List<FlexDBColumn> getColumns();

    List<FlexDBColumn> getAdditionalColumns();

    /**
     * Lookup by attribute name, column name or attribute index over the same column definitions.
     */
    FlexDBColumn getColumnDefByAttributeName(String pAttrName);

    FlexDBColumn getColumnDefByColumnName(String pColName);

    FlexDBColumn getColumnDefByAttributeIndex(int pAttIdx);
}
