package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.ff.common.core.enums.DataTypeEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This adapter handles translation between a class FlexDBColumn, its constant data, 
 * and the Serializable object, the instance of this column that holds real data.
 * This implemenation handles long fields.
 */
public class FlexLongDBColumn extends FlexDBColumn {
    /* ********************************************************************************************************
     * ---------------------------------------------------------------------------------------------------------
     * Constructors *
     * ------------ *
     * ---------------------------------------------------------------------------------------------------------
     * ********************************************************************************************************
     */
    /**
     * Instantiates a new long column def.
     * 
     * @param pColumnIndex
     *            the column index
     * @param pAttributeName
     *            the attribute name
     */
    public FlexLongDBColumn(int pColumnIndex, String pAttributeName) {
        super(pColumnIndex, pAttributeName);
    }

    /**
     * Instantiates a new long column def.
     * 
     * @param pColumnIndex
     *            the column index
     * @param pAttributeName
     *            the attribute name
     * @param pPrecision
     *            the precision
     */
    public FlexLongDBColumn(int pColumnIndex, String pAttributeName, int pPrecision) {
        super(pColumnIndex, pAttributeName, pPrecision);
    }

    /**
     * Instantiates a new long column def.
     * 
     * @param pColumnIndex
     *            the column index
     * @param pColumnName
     *            the column name
     * @param pSqlType
     *            the SQL type
     * @param pAttributeName
     *            the attribute name
     */
    public FlexLongDBColumn(int pColumnIndex, String pColumnName, int pSqlType, String pAttributeName) {
        super(pColumnIndex, pColumnName, pSqlType, pAttributeName);
    }

    /**
     * Instantiates a new instance of a long column def.
     * 
     * @param pColumnIndex
     *            the column index
     * @param pColumnName
     *            the column name
     * @param pSqlType
     *            the SQL type
     * @param pIsPK
     *            the is pk
     * @param pIsRequired
     *            the is required
     * @param pPrecision
     *            the precision
     * @param pAttributeName
     *            the attribute name
     */
    public FlexLongDBColumn(int pColumnIndex, String pColumnName, int pSqlType, boolean pIsPK, boolean pIsRequired, int pPrecision,
            String pAttributeName) {
        super(pColumnIndex, pColumnName, pSqlType, pIsPK, pIsRequired, pPrecision, pAttributeName);
    }
    /* ********************************************************************************************************
     * ---------------------------------------------------------------------------------------------------------
     * Public Methods *
     * -------------- *
     * ---------------------------------------------------------------------------------------------------------
     * ********************************************************************************************************
     */
    @Override
    public Serializable getValue(ResultSet pResultset, int pColumnIndex) throws SQLException {
    	// Drivers can return several numeric types for the same column, so each one is widened or
    	// narrowed to Long. SQL NULL gives null.
    	Object val = pResultset.getObject(pColumnIndex);
		if (val != null) {
			if (val instanceof Long) {
				return (Long) val;
			} else if (val instanceof Integer) {
				return ((Integer) val).longValue();
			} else if (val instanceof Double) {
				// Drops the fraction toward zero, so 7.8 becomes 7.
				return ((Double) val).longValue();
			} else {
				// Any type not handled above is assumed to be BigDecimal. Anything else throws
				// ClassCastException.
				BigDecimal v = (BigDecimal) val;
				// Drops the fraction. Values beyond the long range keep only their low 64 bits,
				// with no error.
				return v.longValue();
			}
		}
		return null;
    }

    @Override
    public Serializable getValue(ResultSet pResultset, String pColumnLabel) throws SQLException {
    	// Same conversion as the index-based getter, but the column is looked up by its label.
    	Object val = pResultset.getObject(pColumnLabel);
		if (val != null) {
			if (val instanceof Long) {
				return (Long) val;
			} else if (val instanceof Integer) {
				return ((Integer) val).longValue();
			} else if (val instanceof Double) {
				return ((Double) val).longValue();
			} else {
				BigDecimal v = (BigDecimal) val;
				return v.longValue();
			}
		}
		return null;
    }

    /**
     * From string.
     * 
     * @param pStrValue
     *            the str value
     * @return the serializable
     */
    @Override
    public Serializable fromString(String pStrValue) {
        return DataTypeEnum.Long.fromString(pStrValue);
    }

    /**
     * To string.
     * 
     * @param pValue
     *            the value
     * @return the string
     */
    @Override
    public String toString(Serializable pValue) {
        return DataTypeEnum.Long.toString(pValue);
    }
}
