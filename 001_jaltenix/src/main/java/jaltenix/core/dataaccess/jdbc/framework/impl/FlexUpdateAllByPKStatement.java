/*
 * Updates a single row by its primary key, optionally guarded by the table's version number
 * column. Outside import mode, execute checks the row and skips it when it is unmodified, unless
 * setForceUpdate(true) was called; it then wraps the superclass execution in the row's
 * before/after update hooks. buildSQLString builds the SQL and, at the same time, records the
 * column and value for each placeholder in two parallel lists. bindParameters replays those lists
 * by position, so buildSQLString must run first. With optimistic locking, any affected-row count
 * other than one is treated as a concurrent change and raises FlexOptimisticLockException.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.exceptions.FlexOptimisticLockException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Statement to Update a row in a table using row's primary key.
 * <p>
 * Outside import mode, a FlexOptimisticLockException is thrown when the table has a version number column and
 * the row was updated or deleted by another user.
 */
@SuppressWarnings("unused")
public class FlexUpdateAllByPKStatement<R extends FlexDBRow<?, R>> extends FlexCRUDStatement<R> {

    private static final String CLZ_NAM = FlexUpdateAllByPKStatement.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private final FlexDBTable<R> mDbTable;
    private R mRow = null;
    /**
     * Placeholder columns and values, kept in placeholder order; filled by buildSQLString and read
     * by bindParameters.
     */
    private List<FlexDBColumn> mParameterColumns;
    private List<Serializable> mParameterValues;
    /**
     * False by default, so unmodified rows are skipped outside import mode.
     */
    private boolean mForceUpdate = false;

    public FlexUpdateAllByPKStatement(FlexTransaction pTxn, R pRow) {
        super(pTxn);
        mDbTable = pRow.getDef();
        // init reads the row back from the input data, so setInputData has to be called before it.
        setInputData(pRow);
        init();
    }

    /**
     * Forces the UPDATE to run even when the row is not modified.
     *
     * @param pForceUpdate
     */
    public void setForceUpdate(boolean pForceUpdate) {
        mForceUpdate = pForceUpdate;
    }

    private boolean useOptimisticLocking() {
        // Locking is off in import mode and for tables without a version number column.
        return mTransaction.isNotImportMode() && mDbTable.hasVersionNumberAttribute();
    }

    /**
     * This is the actual INPUT data.
     */
    private void init() {
        mRow = (R) getInputData();
    }

    /**
     * Updates the row, skipping unmodified rows outside import mode unless the update is forced.
     */
    @Override
    public void execute() throws SQLException {
        String methodName = "execute";
        boolean execute = true;
        // In import mode the row is always written, with no modified check, validation or hooks.
        if (mTransaction.isNotImportMode()) {
            if (mRow.isPartiallyReadRow()) {
                throw new FlexAPIException("FCDA-99005");
            }
            if (mTransaction.isCommitInitiated()) {
                throw new FlexFrameworkException("Update not allowed once commit is initiated.");
            }
            if (!mRow.isModified() && !mForceUpdate) {
                LOG.logFinest(methodName, "Row not modified, so skip update {0}", new Object[]{mRow});
                execute = false;
            } else {
                mRow.validate(mTransaction);
                execute = true;
            }
        }

        if (execute) {
            boolean success = false;
            try {
                // Hooks run only outside import mode, the same condition used in the finally
                // block.
                if (mTransaction.isNotImportMode()) {
                    mRow._beforeUpdate(mTransaction);
                }
                LOG.logFine(methodName, "Updating row {0}", new Object[]{mRow});

                super.execute();
                // The WHERE clause also matches the old version number, so an affected count of
                // zero means the row was changed or removed after it was read.
                if (useOptimisticLocking() && (getRowsAffected() != 1)) {
                    LOG.logWarning(methodName, "Another user has updated or deleted row {0}", new Object[]{mRow.getKey()});
                    throw new FlexOptimisticLockException();
                }

                mTransaction.rowUpdated(mRow);
                success = true;
            } finally {
                if (mTransaction.isNotImportMode()) {
                    mRow._afterUpdate(mTransaction, success);
                }
            }
        }
    }

    @Override
    protected String buildSQLString() {
        // The extra slot leaves room for the version number parameter appended to the WHERE
        // clause.
        mParameterColumns = new ArrayList<>(mDbTable.getColumns().size() + 1);
        mParameterValues = new ArrayList<>(mDbTable.getColumns().size() + 1);

        StringBuilder sql = new StringBuilder("UPDATE ");
        sql.append(mDbTable.getSchemaQualifiedTableName());
        sql.append(" SET ");
        //Columns
        boolean first = true;
        for (FlexDBColumn dbColumn : mDbTable.getColumns()) {
            // Outside import mode, SET contains only the updated-by/updated-on columns, the
            // version number and the attributes the row marks as updated; import mode writes every
            // non-key column. Example: if only NAME changed, SET holds NAME, the two audit columns
            // and the version column.
            if (!dbColumn.isPrimaryKey() &&
                    ((mTransaction.isImportMode()) ||
                            dbColumn.isUpdatedByAttribute() ||
                            dbColumn.isUpdatedOnAttribute() ||
                            dbColumn.isVersionNumberAttribute() ||
                            mRow.isAttributeUpdated(dbColumn.getAttributeIndex()))) {
                if (!first) {
                    sql.append(", ");
                }
                sql.append(dbColumn.getColumnName());
                sql.append(" = ?");
                first = false;
                mParameterColumns.add(dbColumn);
                if (mTransaction.isNotImportMode()) {
                    // The version is written as stored plus one, while the WHERE clause below
                    // compares against the unchanged stored value; version 7 gives "VERSION = ?"
                    // bound to 8 in SET and to 7 in WHERE.
                    if (dbColumn.isVersionNumberAttribute()) {
                        Integer versionNumber = (Integer) mRow.getAttributeValue(dbColumn.getAttributeIndex());
                        mParameterValues.add(versionNumber + 1);
                    } else {
                        mParameterValues.add(mRow.getAttributeValue(dbColumn.getAttributeIndex()));
                    }
                } else {
                    mParameterValues.add(mRow.getAttributeValue(dbColumn.getAttributeIndex()));
                }
            }
        }
        //End of All Columns.
        sql.append(" WHERE ");
        //Primary Key Columns
        first = true;
        for (FlexDBColumn dbColumn : mDbTable.getPrimaryKeyColumns()) {
            if (!first) {
                sql.append(" AND ");
            }
            sql.append(dbColumn.getColumnName());
            sql.append(" = ?");
            first = false;
            //set Primary Key Columns Parameters
            mParameterColumns.add(dbColumn);
            mParameterValues.add(mRow.getAttributeValue(dbColumn.getAttributeIndex()));
        }
        //End of Primary Key Columns.
        if (useOptimisticLocking()) {
            FlexDBColumn versionNumberColumn = mDbTable.getVersionNumberColumn();
            sql.append(" AND ");
            sql.append(versionNumberColumn.getColumnName());
            sql.append(" = ?");
            mParameterColumns.add(versionNumberColumn);
            mParameterValues.add(mRow.getAttributeValue(versionNumberColumn.getAttributeIndex()));
        }
        return sql.toString();
    }


    @Override
    protected void bindParameters(PreparedStatement pPreparedStatement, Object pData) throws SQLException {
        //JDBC parameter indexes start at 1.
        int count = 1;
        //set Parameters first.
        for (FlexDBColumn dbColumn : mParameterColumns) {
            // count - 1 turns the 1-based JDBC index into the 0-based list index.
            Serializable value = mParameterValues.get(count - 1);
            dbColumn.setValue(pPreparedStatement, count, value);
            count++;
        }

    }

}
