/*
 * Inserts a list of rows through a batch statement, binding every column of the table, primary
 * keys included, into the table's insert-all SQL string. Each row handed to execute(R) is
 * validated outside import mode and refused once the transaction has started committing. The row's
 * before and after insert hooks also run only outside import mode. The superclass runs the
 * statement for the row, and only after that succeeds is the row reported to the transaction.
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
import java.util.List;

/**
 * This insert statement will insert all the parameters including PKs.
 *
 * @param <R>
 *            the type parameter
 */
public class FlexInsertAllBatchStatement<R extends FlexDBRow<?, R>> extends FlexBatchStatement<R> {
	/** Debug Stuff. */
	private static final String      CLZ_NAM     = FlexInsertAllBatchStatement.class.getName();
	private static final FlexLogger  LOG         = FlexLogger.getLogger(CLZ_NAM);

	private FlexDBTable<R>           mDbTable;

	/**
	 * Instantiates a new batch insert statement.
	 *
	 * @param pTxn
	 *            the transaction
	 * @param pRows
	 *            the list of rows to insert.
	 * @param pBatchSize
	 *            the batch size
	 */
	public FlexInsertAllBatchStatement(FlexTransaction pTxn, List<R> pRows, int pBatchSize) {
		// The table definition comes from the first row only, so every row in the list is bound
		// against that row's column set; with a null or empty list mDbTable is left null.
		super(pTxn, pRows, pBatchSize);
		if (pRows != null && pRows.size() > 0) {
			mDbTable = pRows.get(0).getDef();
		}
	}

	public FlexDBTable<R> getDbTable() {
		return mDbTable;
	}

	@Override
	protected void execute(R pDbRow) throws SQLException {
		final String MTH_NAM = "execute";
		// Validation happens before the commit check and outside the try, so a row that fails
		// validation reaches neither insert hook.
		if (!mTransaction.isImportMode()) pDbRow.validate(mTransaction);
		if (mTransaction.isCommitInitiated())
			throw new FlexFrameworkException("Insert not allowed once commit is initiated.");
		// success stays false if _beforeInsert, the superclass execute or rowInserted throws, so
		// _afterInsert in the finally block sees the failure while the exception still propagates.
		boolean success = false;
		try {
			if (mTransaction.isNotImportMode()) pDbRow._beforeInsert(mTransaction);
			LOG.logFine(MTH_NAM, "Inserting row {0}", new Object[] { pDbRow });
			super.execute(pDbRow);
			// Reached only after the superclass execute returns without throwing.
			mTransaction.rowInserted(pDbRow);
			success = true;
		} finally {
			if (mTransaction.isNotImportMode()) pDbRow._afterInsert(mTransaction, success);
		}
	}

	@Override
	protected String buildSQLString() {
		return getDbTable().getInsertAllSQLString();
	}

	@Override
	protected void bindParameters(PreparedStatement pPreparedStatement, Object pData) throws SQLException {
		FlexDBRow row = (FlexDBRow) pData;
		for (FlexDBColumn dbColumn : mDbTable.getColumns()) {
			Serializable value = row.getAttributeValue(dbColumn.getAttributeIndex());
			// The parameter position is the column's own column index, not a running counter, so
			// the insert-all SQL must place its placeholders in that index order.
			dbColumn.setValue(pPreparedStatement, dbColumn.getColumnIndex(), value);
		}
	}
}
