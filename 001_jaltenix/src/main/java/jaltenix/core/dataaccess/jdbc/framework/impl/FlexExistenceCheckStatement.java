package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBKey;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Used to check if a select statement on a primary key of a row returns a row
 * or not. It does not retrieve all the columns, just the first column of the
 * primary key.
 *
 * @param <R>
 *            the type parameter
 */
public class FlexExistenceCheckStatement<R extends FlexDBRow<?, R>> extends FlexCRUDStatement<FlexDBKey<R>> {
	/** DB Def. */
	private final FlexDBTable<R> mDbTable;
	/** Have we found a row or not. */
	private boolean mRowExists = false;

	/**
	 * Instantiates a new check existence statement. Does not allow running a
	 * batch.
	 *
	 * @param pTxn
	 *            the transaction
	 * @param pDbKey
	 *            the DB key
	 */
	public FlexExistenceCheckStatement(FlexTransaction pTxn, FlexDBKey<R> pDbKey) {
		// The 1 matches a single input row. This statement is never run as a batch.
		super(pTxn, 1);
		mDbTable = pDbKey.getDef();
		setInputData(pDbKey);
		// The key is validated after it is stored as input data, so an invalid key throws from the
		// constructor before any SQL runs.
		pDbKey.validate();
	}

	/**
	 * Checks if a row was found or not.
	 *
	 * @return true, if successful
	 */
	public boolean rowExists() {
		return mRowExists;
	}

	public FlexDBTable getDbTable() {
		return mDbTable;
	}

	@Override
	protected String buildSQLString() {
		return getDbTable().getExistenceCheckSQLString();
	}

	@Override
	protected void bindParameters(PreparedStatement pPreparedStatement, Object pData) throws SQLException {
		FlexDBKey<R>   row         = (FlexDBKey<R>) pData;
		int            count       = 1;

		// Placeholders are numbered from 1 in the order of getPrimaryKeyColumns(). That order must
		// match the placeholders in getExistenceCheckSQLString().
		for (FlexDBColumn dbColumn : mDbTable.getPrimaryKeyColumns()) {
			Serializable value = row.getPrimaryKeyValue(dbColumn.getAttributeIndex());
			dbColumn.setValue(pPreparedStatement, count, value);
			count++;
		}
	}

	@Override
	protected int readResults(ResultSet pResultSet) throws SQLException {
		// Only the first primary key column is read back. A non-null value means a row matched. A
		// row with a null in that column would read as missing.
		FlexDBColumn dbColumn = mDbTable.getPrimaryKeyColumns().get(0);
		Serializable value    = dbColumn.getValue(pResultSet, 1);
		mRowExists = (value != null);
		// The return value is always 0. Callers check the result through rowExists().
		return 0;
	}
}
