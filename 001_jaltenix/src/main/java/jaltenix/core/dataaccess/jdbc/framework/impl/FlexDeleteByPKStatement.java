/*
 * Deletes one row by primary key, given either a key or a full row. With a row, outside import
 * mode, on a table that has a version number attribute, it uses optimistic locking: the SQL also
 * matches the version number, and a delete that affects anything other than exactly one row raises
 * FlexOptimisticLockException. When a row was given and import mode is off, the row's
 * _beforeDelete and _afterDelete hooks bracket the base execute, and a successful delete is
 * registered with the transaction.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.exceptions.FlexOptimisticLockException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBKey;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class FlexDeleteByPKStatement<R extends FlexDBRow<?, R>> extends FlexCRUDStatement {

  private static final String    CLZ_NAM                    = FlexDeleteByPKStatement.class.getName();
  private static final FlexLogger LOG                        = FlexLogger.getLogger(CLZ_NAM);

  private final FlexDBTable<R>   mDbTable;
  private R                      mRow                       = null;
  private FlexDBKey<R>           mRowKey                    = null;
  private boolean                mUseOptimisticLocking      = false;

  public FlexDeleteByPKStatement(final FlexTransaction pTxn, final FlexDBKey<R> pDbKey) {
    super(pTxn);
    // The key path validates the key before init; the row path does no validation here.
    mDbTable = pDbKey.getDef();
    setInputData(pDbKey);
    pDbKey.validate();
    init();
  }

  public FlexDeleteByPKStatement(final FlexTransaction pTxn, final R pDbRow) {
    super(pTxn);
    mDbTable = pDbRow.getDef();
    setInputData(pDbRow);
    init();

  }

  /**
   * mRow is set only when a row was given, while mRowKey is always set, from the row's key or from
   * the key itself; locking is decided here, before the SQL string is first built.
   */
  private void init(){
    // Determine if we should use optimistic locking
    // Yes, if a row was given, we are not in import mode
    //  and table has a version number attribute
    if (getInputData() instanceof FlexDBRow && 
        mTransaction.isNotImportMode() && 
        mDbTable.hasVersionNumberAttribute())
    {
      mUseOptimisticLocking = true;
    }

    if (getInputData() instanceof FlexDBRow) {
      mRow = (R) getInputData();
      mRowKey = mRow.getKey();
    }
    else {
      mRowKey = (FlexDBKey<R>) getInputData();
    }
  }

  @Override
  public void execute() throws SQLException {
    final String methodName = "execute";
    boolean success = false;
    try {
      // The commit check sits inside the try, so this rejection also triggers _afterDelete with
      // success false for a given row.
      if (mTransaction.isCommitInitiated()) {
        throw new FlexFrameworkException("Delete not allowed once commit is initiated.");
      }

      if (mRow != null && mTransaction.isNotImportMode()) {
        mRow._beforeDelete(mTransaction);
      }
      LOG.logFine(methodName, "Deleting row {0}", mRow);
      super.execute();

      // E.g. 0 rows affected means the row's version changed or the row is gone; the check applies
      // only in locking mode, so a key-only delete that affects 0 rows returns normally.
      if (mUseOptimisticLocking && (getRowsAffected() == 1) == false) {
        LOG.logWarning(methodName, "Another user has updated or deleted row {0}", mRowKey);
        throw new FlexOptimisticLockException();
      }
      if (mRow != null) {
        mTransaction.rowDeleted(mRow);  // Add the row to the txn
      }
    } catch(final Throwable e){
      // The delete failed, so call _afterDelete with success=false before rethrowing.
      if(mRow != null && mTransaction.isNotImportMode()) {
        mRow._afterDelete(mTransaction, success);
      }

      throw e;
    }
    // success is set only after the try completes, so inside the catch block it is always false.
    success = true;

    if (mRow != null && mTransaction.isNotImportMode()) {
      mRow._afterDelete(mTransaction, success);
    }
  }

  @Override
  protected String buildSQLString() {
    if (mUseOptimisticLocking) {
      return mDbTable.getDeleteByPKAndVersionNumberSQLString();
    }
    return mDbTable.getDeleteByPKSQLString();
  }

  @Override
  protected void bindParameters(final PreparedStatement pPreparedStatement, final Object pData) throws SQLException {
    int count = 1;
    for (final FlexDBColumn dbColumn : mDbTable.getPrimaryKeyColumns()) {
      final Serializable value = mRowKey.getPrimaryKeyValue(dbColumn.getAttributeIndex());
      dbColumn.setValue(pPreparedStatement, count, value);
      count++;
    }

    // The version number is bound after all key columns, at the next index; mRow is non-null
    // whenever locking is on, since locking requires a row input.
    if (mUseOptimisticLocking) {
      final FlexDBColumn versionNumberColumn = mDbTable.getVersionNumberColumn();
      final Serializable value = mRow.getAttributeValue(versionNumberColumn.getAttributeIndex());
      versionNumberColumn.setValue(pPreparedStatement, count, value);
      count++;
    }
  }
}
