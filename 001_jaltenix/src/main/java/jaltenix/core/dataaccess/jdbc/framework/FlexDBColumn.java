package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.ff.common.core.enums.DataTypeEnum;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Metadata about Table Column. Each column has a column index, an attribute name and optionally a column name,
 * SQL type, primary key and required flags and a precision.
 */
public abstract class FlexDBColumn {
    private final int mColumnIndex;
    private final String mAttributeName;
    private String mColumnName;
    private int mSqlType;
    private boolean mPrimaryKey;
    private boolean mRequired;
    private int mPrecision;

    /**
     * Column name and SQL type stay null and 0 here, so setValue with a null value passes 0 as the
     * SQL type to setNull.
     */
    public FlexDBColumn(int pColumnIndex, String pAttributeName) {
        mColumnIndex = pColumnIndex;
        mAttributeName = pAttributeName;
    }

    public FlexDBColumn(int pColumnIndex, String pAttributeName, int pPrecision) {
        mColumnIndex = pColumnIndex;
        mAttributeName = pAttributeName;
        mPrecision = pPrecision;
    }

    public FlexDBColumn(int pColumnIndex, String pColumnName, int pSqlType, String pAttributeName) {
        mColumnIndex = pColumnIndex;
        mColumnName = pColumnName;
        mSqlType = pSqlType;
        mAttributeName = pAttributeName;
    }

    public FlexDBColumn(int pColumnIndex, String pColumnName, int pSqlType, boolean pIsPK, boolean pIsRequired, int pPrecision, String pAttributeName) {
        mColumnIndex = pColumnIndex;
        mColumnName = pColumnName;
        mSqlType = pSqlType;
        mPrimaryKey = pIsPK;
        mRequired = pIsRequired;
        mPrecision = pPrecision;
        mAttributeName = pAttributeName;
    }

    @Override
    public String toString() {
        return super.toString() + " - AttributeName=" + mAttributeName + ", ColumnName=" + mColumnName + ", ColumnIndex="
            + getColumnIndex() + ", AttributeIndex=" + getAttributeIndex();
    }

    /** This is the column index as defined by JDBC (i.e. first column is index 1). */
    public int getColumnIndex() {
        return mColumnIndex;
    }

    /** This is the array/collection index (i.e. first item is index 0) */
    public int getAttributeIndex() {
        // JDBC columns start at 1 and value arrays at 0, so column index 3 maps to attribute index
        // 2; index 0 would give -1.
        return mColumnIndex - 1;
    }

    public String getColumnName() {
        return mColumnName;
    }

    /** Is this attribute part of the primary key of the ORM row? */
    public boolean isPrimaryKey() {
        return mPrimaryKey;
    }

    /** This is the name of the Java Bean attribute */
    public String getAttributeName() {
        return mAttributeName;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public int getSqlType() {
        return mSqlType;
    }

    public int getPrecision() {
        return mPrecision;
    }

    // CHECKSTYLE:OFF

    /** Gets the value of the designated column */
    public Serializable getValue(ResultSet pResultset, int pColumnIndex) throws SQLException {
        // The cast throws ClassCastException if the driver returns a value that is not
        // Serializable.
        return (Serializable) pResultset.getObject(pColumnIndex);
    }

    public Serializable getValue(ResultSet pResultset, String pColumnLabel) throws SQLException {
        return (Serializable) pResultset.getObject(pColumnLabel);
    }

    // CHECKSTYLE:ON

    /** Sets the value of the designated column */
    public void setValue(PreparedStatement pPS, int pIndex, Serializable pValue) throws SQLException {
        // setNull needs the declared SQL type, so null values cannot go through setObject.
        if (pValue == null) {
            pPS.setNull(pIndex, getSqlType());
        } else {
            pPS.setObject(pIndex, pValue);
        }

    }

    /**
     * Identity conversion by default; subclasses for typed columns are expected to override this
     * and toString(Serializable) as a pair.
     */
    public Serializable fromString(String pStrValue) {
        return pStrValue;
    }

    public String toString(Serializable pValue) {
        return DataTypeEnum.String.toString(pValue);
    }

    public boolean isAuditAttribute() {
        // Audit attributes are recognised only by exact, case-sensitive attribute name.
        return isCreatedByAttribute() || isCreatedOnAttribute() || isUpdatedByAttribute() || isUpdatedOnAttribute();
    }

    public boolean isCreatedByAttribute() {
        return "CreatedBy".equals(mAttributeName);
    }

    public boolean isCreatedOnAttribute() {
        return "CreatedOn".equals(mAttributeName);
    }

    public boolean isUpdatedByAttribute() {
        return "UpdatedBy".equals(mAttributeName);
    }

    public boolean isUpdatedOnAttribute() {
        return "UpdatedOn".equals(mAttributeName);
    }

    public boolean isVersionNumberAttribute() {
        return "VersionNumber".equals(mAttributeName);
    }

    boolean printDebugValue() {
        // Any attribute whose name contains "Credential" is kept out of debug output.
        if (mAttributeName.contains("Credential")) {
            return false;
        } else {
            return true;
        }
    }

}
