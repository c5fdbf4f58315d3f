/*
 * Holds the primary key values of one table row in an array sized to all of the table's columns,
 * so each value sits at its column's zero-based attribute index and non-key slots stay null.
 * Values can be set by index, attribute name or column name; the name lookups go through the table
 * definition and reject columns that are not part of the key. After lockValues, every setter
 * throws. validate checks that each key column has a value, and delete hands the key to a
 * delete-by-primary-key statement run in the given transaction.
 */
package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeleteByPKStatement;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * The primary key values of a table row.
 */
public class FlexDBKey<T extends FlexDBRow<?, T>> implements Serializable {

    private static final long serialVersionUID = -8949345987375842048L;
    private static final String CLZ_NAM = FlexDBKey.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Marked transient, so it is not serialized and a deserialized key has no definition.
     */
    private final transient FlexDBTable<T> mDef;
    private final Serializable[] mValues;
    private boolean mValuesLocked;

    public FlexDBKey(FlexDBTable<T> pDef) {
        mDef = pDef;
        // Sized to every column rather than only key columns so attribute indexes can be used
        // directly; e.g. in a 5-column table whose key is JDBC column 1, the key value lives in
        // slot 0.
        mValues = new Serializable[pDef.getColumns().size()];
    }

    public void lockValues() {
        mValuesLocked = true;
    }

    public FlexDBTable<T> getDef() {
        return mDef;
    }

    private FlexDBColumn getAttributeDefinition(String pAttributeName) {
        FlexDBColumn dbColumn = mDef.getColumnDefByAttributeName(pAttributeName);
        // An unknown attribute and a non-key attribute both end in the same exception.
        if (dbColumn == null || !dbColumn.isPrimaryKey()) {
            throw new FlexFrameworkException("Attribute [" + pAttributeName + "] is not valid primary key for " + mDef.getTableName());
        }
        return dbColumn;
    }

    private FlexDBColumn getColumnDefinition(String pColumnName) {
        FlexDBColumn dbColumn = mDef.getColumnDefByColumnName(pColumnName);
        if (dbColumn == null || !dbColumn.isPrimaryKey()) {
            throw new FlexFrameworkException("Attribute [" + pColumnName + "] is not valid primary key for " + mDef.getTableName());
        }
        return dbColumn;
    }


    public Serializable getPrimaryKeyValue(int pAttributeIndex) {
        return mValues[pAttributeIndex];
    }

    /**
     * Index-based setter skips the key-column check done by the name-based setters, but still
     * honours the lock.
     */
    public void setPrimaryKeyValue(int pAttributeIndex, Serializable pValue) {
        if (mValuesLocked) {
            throw new FlexFrameworkException("Illegal Access to set Attribute at index " + pAttributeIndex);
        }
        mValues[pAttributeIndex] = pValue;
    }

    public Serializable getPrimaryKeyValue(String pAttributeName) {
        FlexDBColumn dbColumn = getAttributeDefinition(pAttributeName);
        return getPrimaryKeyValue(dbColumn.getAttributeIndex());
    }

    public void setPrimaryKeyValue(String pAttributeName, Serializable pValue) {
        FlexDBColumn dbColumn = getAttributeDefinition(pAttributeName);
        setPrimaryKeyValue(dbColumn.getAttributeIndex(), pValue);
    }

    public Serializable getPrimaryKeyColumnValue(String pColumnName) {
        FlexDBColumn dbColumn = getColumnDefinition(pColumnName);
        return getPrimaryKeyValue(dbColumn.getAttributeIndex());
    }

    public void setPrimaryKeyColumnValue(String pColumnName, Serializable pValue) {
        FlexDBColumn dbColumn = getColumnDefinition(pColumnName);
        setPrimaryKeyValue(dbColumn.getAttributeIndex(), pValue);
    }

    /**
     * Example: table ORDERS with key column ID holding 7L gives "Key(ORDERS) - [ID (Long):7]",
     * while a null value prints without a type as "ID:null".
     */
    @Override
    public String toString() {
        // Each value is shown with its type
        StringBuilder sb = new StringBuilder("Key(" + mDef.getTableName());
        sb.append(") - [");
        boolean first = true;
        for (FlexDBColumn dbColumn : mDef.getPrimaryKeyColumns()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(dbColumn.getColumnName());
            Serializable val = mValues[dbColumn.getAttributeIndex()];
            if (val != null) {
                sb.append(" (");
                sb.append(val.getClass().getSimpleName());
                sb.append(")");
            }
            sb.append(":");
            sb.append(val);
        }
        sb.append("]");
        return sb.toString();
    }

    /** Validates that all primary key values are set */
    public void validate() {
        // Stops at the first key column without a value, in the order getPrimaryKeyColumns returns
        // them.
        for (FlexDBColumn dbColumn : mDef.getPrimaryKeyColumns()) {
            Serializable value = getPrimaryKeyValue(dbColumn.getAttributeIndex());
            if (value == null) {
                throw new FlexFrameworkException("Primary key value not supplied for [" + dbColumn.getAttributeName() + "].");
            }
        }
    }

    public void delete(FlexTransaction pTxn) throws SQLException {
        String methodName = "delete";
        LOG.logFine(methodName, "Deleting row using key {0}", new Object[]{this});
        FlexDeleteByPKStatement stmt = new FlexDeleteByPKStatement<T>(pTxn, this);
        stmt.execute();
    }

    @Override
    public boolean equals(Object pObj) {
        if (pObj instanceof FlexDBKey) {
            FlexDBKey other = (FlexDBKey) pObj;
            // Definitions are compared by identity, so keys from two distinct definition objects
            // are never equal, even with the same values.
            if (mDef != other.mDef) {
                return false;
            }
            if (mValues.length != other.mValues.length) {
                return false;
            }
            for (int i = 0; i < mValues.length; i++) {
                if (FlexCommonUtils.areNotEqual(mValues[i], other.mValues[i])) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hash of the concatenated string forms of all values
        String key = "";
        // Keys with different values can share a hash, e.g. values 1 and 23 and values 12 and 3
        // both concatenate to "123"; a null value contributes "null".
        for (Serializable v : mValues) {
            key = key + v;
        }
        return key.hashCode();
    }

}
