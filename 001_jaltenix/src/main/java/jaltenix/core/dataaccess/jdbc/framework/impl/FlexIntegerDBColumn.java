package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.ff.common.core.enums.DataTypeEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Supports Integer in Java and uses ResultSet.getObject to retrieve the Number
 * from the ResultSet to return an Integer.
 */
public class FlexIntegerDBColumn extends FlexDBColumn {

	/* ********************************************************************************************************
	 * ---------------------------------------------------------------------------------------------------------
	 * Constructors *
	 * ------------ *
	 * ---------------------------------------------------------------------------------------------------------
	 * ********************************************************************************************************
	 */
	/**
	 * Instantiates a new number column def.
	 *
	 * @param pColumnIndex
	 *            the column index
	 * @param pAttributeName
	 *            the attribute name
	 */
	public FlexIntegerDBColumn(int pColumnIndex, String pAttributeName) {
		super(pColumnIndex, pAttributeName);
	}

	/**
	 * Instantiates a new number column def.
	 *
	 * @param pColumnIndex
	 *            the column index
	 * @param pAttributeName
	 *            the attribute name
	 * @param pPrecision
	 *            the precision
	 */
	public FlexIntegerDBColumn(int pColumnIndex, String pAttributeName, int pPrecision) {
		super(pColumnIndex, pAttributeName, pPrecision);
	}

	/**
	 * Instantiates a new number column def.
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
	public FlexIntegerDBColumn(int pColumnIndex, String pColumnName, int pSqlType, String pAttributeName) {
		super(pColumnIndex, pColumnName, pSqlType, pAttributeName);
	}

	/**
	 * Instantiates a new instance of a number column def.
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
	public FlexIntegerDBColumn(int pColumnIndex, String pColumnName, int pSqlType,
			boolean pIsPK, boolean pIsRequired, int pPrecision, String pAttributeName) {
		super(pColumnIndex, pColumnName, pSqlType, pIsPK, pIsRequired, pPrecision,	pAttributeName);
	}

	/* ********************************************************************************************************
	 * ---------------------------------------------------------------------------------------------------------
	 * Public Methods *
	 * -------------- *
	 * ---------------------------------------------------------------------------------------------------------
	 * ********************************************************************************************************
	 */
	/**
	 * Get the value of an int column from the result set.
	 *
	 * @param pResultset
	 *            the result set
	 * @param pColumnIndex
	 *            the column index
	 * @return the value
	 * @throws SQLException
	 *             the SQL exception
	 */
	public Serializable getValue(ResultSet pResultset, int pColumnIndex) throws SQLException {
		// Shares the conversion with the static helper, so other column types can turn numeric
		// results into Integer the same way.
		return getIntegerValueOfNumeric(pResultset, pColumnIndex);
	}

	/**
	 * Get the value of an int column from the result set.
	 *
	 * @param pResultset
	 *            the result set
	 * @param pColumnLabel
	 *            the column label
	 * @return the value
	 * @throws SQLException
	 *             the SQL exception
	 */
	public Serializable getValue(ResultSet pResultset, String pColumnLabel) throws SQLException {
		// Same conversion as the index-based getter, but the column is looked up by its label.
		return objectResultToInteger(pResultset.getObject(pColumnLabel));
	}

	/**
	 * Get the Integer from a numeric column of the result set. Static method so that one can call
	 * this from another column like Boolean.
	 *
	 * @param pResultset
	 *            the result set
	 * @param pColumnIndex
	 *            the column index
	 * @return the integer value of number
	 * @throws SQLException
	 *             the SQL exception
	 */
	public static Integer getIntegerValueOfNumeric(ResultSet pResultset, int pColumnIndex)
			throws SQLException {
		return objectResultToInteger(pResultset.getObject(pColumnIndex));
	}

	/**
	 * Drivers can return Long, Integer, Double or BigDecimal for numeric columns, so each is
	 * narrowed to Integer here. A null value gives null.
	 */
	public static Integer objectResultToInteger(Object val) {
		if (val != null) {
			if (val instanceof Long) {
				// Narrows with Java casting rules. Values outside the int range wrap around with
				// no error, so 4294967297L becomes 1.
				return ((Long) val).intValue();
			} else if (val instanceof Integer) {
				return (Integer) val;
			} else if (val instanceof Double) {
				// Drops the fraction toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
				return ((Double) val).intValue();
			} else {
				// Every other type is assumed to be BigDecimal. A Short or a String here throws
				// ClassCastException.
				BigDecimal v = (BigDecimal) val;
				// Drops the fraction and keeps only the low 32 bits when the value is too large
				// for an int.
				return v.intValue();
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
		return DataTypeEnum.Integer.fromString(pStrValue);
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
		return DataTypeEnum.Integer.toString(pValue);
	}
}
