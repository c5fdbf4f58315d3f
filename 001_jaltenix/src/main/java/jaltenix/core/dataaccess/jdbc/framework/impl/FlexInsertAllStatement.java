/*
 * Inserts a single row with every table column, primary keys included, using the table
 * definition's insert-all SQL string. execute() validates the row outside import mode and refuses
 * to run once commit is initiated. It then calls the before-insert hook and delegates the
 * statement run to the superclass. After that it records the row with the transaction and finally
 * calls the after-insert hook with the outcome.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This insert statement will insert all the parameters including PKs.
 *
 * @param <R>
 *            the type parameter
 */
public class FlexInsertAllStatement<R extends FlexDBRow<?, R>> extends FlexCRUDStatement<R> {
	/** Debug Stuff. */
	private static final String      CLZ_NAM     = FlexInsertAllStatement.class.getName();
	private static final FlexLogger  LOG         = FlexLogger.getLogger(CLZ_NAM);

	private final FlexDBTable<R>           mDbTable;

	/**
	 * Instantiates a new insert statement. Does not allow running a batch.
	 *
	 * @param pTxn
	 *            the transaction
	 * @param pDbRow
	 *            the row to insert
	 */
	public FlexInsertAllStatement(FlexTransaction pTxn, R pDbRow) {
		super(pTxn, 1);
		mDbTable  = pDbRow.getDef();
		// execute() reads this row back through getInputData, so it is the same object that is
		// validated, hooked and recorded as inserted.
		setInputData(pDbRow);
	}

	public FlexDBTable<R> getDbTable() {
		return mDbTable;
	}

	@Override
	public void execute() throws SQLException  {
		final String MTH_NAM = "execute";
		R pDbRow = (R) getInputData();
		// Validation and the commit check sit outside the try, so if either throws, neither
		// _beforeInsert nor _afterInsert runs.
		if (!mTransaction.isImportMode()) pDbRow.validate(mTransaction);
		if (mTransaction.isCommitInitiated())
			throw new FlexFrameworkException("Insert not allowed once commit is initiated.");
		boolean success = false;
		try {
			if (mTransaction.isNotImportMode()) pDbRow._beforeInsert(mTransaction);
			LOG.logFine(MTH_NAM, "Inserting row {0}", new Object[] { pDbRow });
			super.execute();
			mTransaction.rowInserted(pDbRow);
			success = true;
		} finally {
			// Runs with success false when _beforeInsert, the superclass execute or rowInserted
			// throws; in import mode no hook runs at all.
			if (mTransaction.isNotImportMode()) pDbRow._afterInsert(mTransaction, success);
		}
	}

	@Override
	protected String buildSQLString() {
		return getDbTable().getInsertAllSQLString();
	}

	@Override
	protected void bindParameters(PreparedStatement pPreparedStatement, Object pData) throws SQLException {
		R   row       = (R) pData;
		for (FlexDBColumn dbColumn : mDbTable.getColumns()) {
			Serializable value = row.getAttributeValue(dbColumn.getAttributeIndex());
			// Each value is bound at its column index, so the SQL placeholders must follow the
			// same index order as the table's columns.
			dbColumn.setValue(pPreparedStatement, dbColumn.getColumnIndex(), value);
		}
	}
}
