/*
 * Deletes a list of rows by primary key through FlexBatchStatement, taking the SQL and key columns
 * from the first row's table definition. Each per-row execute refuses to run once the transaction
 * has started committing, delegates to the batch base, records the deletion on the transaction
 * and, outside import mode, calls the row's _afterDelete hook with whether the delete succeeded.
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

public class FlexDeleteAllByPKBatchStatement <R extends FlexDBRow<?, R>> extends FlexBatchStatement<R>{

  private static final String    CLZ_NAM                    = FlexDeleteAllByPKBatchStatement.class.getName();
  private static final FlexLogger LOG                        = FlexLogger.getLogger(CLZ_NAM);

  private FlexDBTable<R> mDbTable;

  public FlexDeleteAllByPKBatchStatement(final FlexTransaction pFlexTransaction, final List<R> pRows, final int pBatchSize) {
    super(pFlexTransaction, pRows, pBatchSize);
    // A null or empty list leaves mDbTable null; all rows are expected to share the first row's
    // table definition.
    if (pRows != null && pRows.size() > 0) {
      mDbTable = (pRows.get(0)).getDef();
    }
  }

  public FlexDBTable<R> getDbTable(){
    return mDbTable;
  }

  @Override
  protected void execute(final R row) throws SQLException {
    final String methodName = "execute";
    if (mTransaction.isCommitInitiated()) {
      throw new FlexFrameworkException("Delete not allowed once commit is initiated.");
    }

    boolean success = false;
    try {
      LOG.logFine(methodName, "Deleting row {0}", row);
      super.execute(row);
      mTransaction.rowDeleted(row);
      success = true;
    } finally {
      if (mTransaction.isNotImportMode()) {
        row._afterDelete(mTransaction, success);
      }
    }
  }

  @Override
  protected String buildSQLString() {
    return getDbTable().getDeleteByPKSQLString();
  }

  @Override
  protected void bindParameters(final PreparedStatement pPreparedStatement, final Object pData) throws SQLException {
    final R row = (R) pData;

    int count = 1;
    // Key values are bound in getPrimaryKeyColumns order starting at index 1, each read from the
    // row by the column's attribute index.
    for (final FlexDBColumn dbColumn : mDbTable.getPrimaryKeyColumns()) {
      final Serializable value = row.getAttributeValue(dbColumn.getAttributeIndex());
      dbColumn.setValue(pPreparedStatement, count, value);
      count++;
    }
  }
}
