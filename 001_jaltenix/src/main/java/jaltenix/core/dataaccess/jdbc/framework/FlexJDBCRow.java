package jaltenix.core.dataaccess.jdbc.framework;

import java.io.Serializable;

/**
 * Framework interface to abstract the JDBCRow to hide its implementation from framework classes.
 */
public interface FlexJDBCRow {

    void setAttributeValue(int pAttrIndex, Serializable pValue);

    Serializable getAttributeValue(int pAttrIndex);

    /**
     * Separate from setAttributeValue so a value loaded from the database can be told apart from a
     * user update.
     */
    void fromDatabase(int pAttrIndex, Serializable pValue);
}
