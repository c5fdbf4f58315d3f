/*
 * Runs a batched UPDATE that rewrites each row in the list by its primary key. The SQL is built
 * from the table definition of the first row: every column except the primary key and the
 * created-by/created-on columns goes into SET, and the key columns go into WHERE. For each row,
 * execute checks the row and transaction outside import mode, wraps the superclass execution in
 * the row's before/after update hooks, and reports the row to the transaction. bindParameters must
 * walk the columns in the same order and with the same filter as buildSQLString, so that each
 * value lands on its placeholder.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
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
 * Batch Statement to Update multiple rows in a table using row's primary key(s).
 * <p>
 * All columns except the primary key and created by/on columns are updated.
 */
@SuppressWarnings("unused")
public class FlexUpdateAllByPKBatchStatement<R extends FlexDBRow<?, R>> extends FlexBatchStatement<R> {

    private static final String CLZ_NAM = FlexUpdateAllByPKBatchStatement.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Table definition used for the SQL and for binding every row in the batch; it stays null when
     * the list is null or empty.
     */
    private FlexDBTable<R> mDbTable;


    public FlexUpdateAllByPKBatchStatement(FlexTransaction pTxn, List<R> pRows, int pBatchSize) {
        super(pTxn, pRows, pBatchSize);
        if (pRows != null && pRows.size() > 0) {
            // The first row's definition is used for every row, so all rows in the list are
            // expected to belong to the same table.
            mDbTable = pRows.get(0).getDef();
        }
    }

    @Override
    protected void execute(R row) throws SQLException {
        String methodName = "execute";
        // The checks run only outside import mode; in import mode a row is written without the
        // partial-read, commit-state or validation checks.
        if (mTransaction.isNotImportMode()) {
            if (row.isPartiallyReadRow()) {
                throw new FlexAPIException("FCDA-99005");
            }
            if (mTransaction.isCommitInitiated()) {
                throw new FlexFrameworkException("Update not allowed once commit is initiated.");
            }
            // Validation happens before _beforeUpdate, so an invalid row fails before any update
            // hook runs.
            row.validate(mTransaction);
        }

        boolean success = false;
        try {
            row._beforeUpdate(mTransaction);
            LOG.logFine(methodName, "Updating row {0}", new Object[]{row});

            // rowUpdated and success = true are reached only if the superclass execution returns
            // normally.
            super.execute(row);

            mTransaction.rowUpdated(row);
            success = true;
        } finally {
            // Runs on success and on failure; the success flag tells the hook which case occurred.
            row._afterUpdate(mTransaction, success);
        }
    }

    @Override
    protected String buildSQLString() {
        StringBuilder sql = new StringBuilder("UPDATE ");
        sql.append(mDbTable.getSchemaQualifiedTableName());
        sql.append(" SET ");
        //Columns
        boolean first = true;
        for (FlexDBColumn dbColumn : mDbTable.getColumns()) {
            // This filter must stay identical to the one in bindParameters, or the parameter
            // positions will no longer match the placeholders.
            if (!dbColumn.isPrimaryKey() &&
                    !dbColumn.isCreatedByAttribute() &&
                    !dbColumn.isCreatedOnAttribute()) {
                if (!first) {
                    sql.append(", ");
                }
                sql.append(dbColumn.getColumnName());
                sql.append(" = ?");
                first = false;
            }
        }
        //End of All Columns.
        sql.append(" WHERE ");
        //Primary Key Columns
        first = true;
        // For a two-column key (A, B) this produces " WHERE A = ? AND B = ?".
        for (FlexDBColumn dbColumn : mDbTable.getPrimaryKeyColumns()) {
            if (!first) {
                sql.append(" AND ");
            }
            sql.append(dbColumn.getColumnName());
            sql.append(" = ?");
            first = false;
        }
        //End of Primary Key Columns.

        return sql.toString();
    }

    @Override
    protected void bindParameters(PreparedStatement pPreparedStatement, Object pData) throws SQLException {
        FlexDBRow row = (FlexDBRow) pData;
        //JDBC parameter indexes start at 1.
        int count = 1;
        //set All Columns Parameters first.
        for (FlexDBColumn dbColumn : mDbTable.getColumns()) {
            if (!dbColumn.isPrimaryKey() &&
                    !dbColumn.isCreatedByAttribute() &&
                    !dbColumn.isCreatedOnAttribute()) {
                Serializable value = (Serializable) row.getAttributeValue(dbColumn.getAttributeIndex());
                // Outside import mode the version number column is bound as its stored value plus
                // one (7 is written as 8); in import mode the stored value is written unchanged.
                if (mTransaction.isNotImportMode()) {
                    if (dbColumn.isVersionNumberAttribute()) {
                        Integer versionNumber = (Integer) row.getAttributeValue(dbColumn.getAttributeIndex());
                        value = versionNumber + 1;
                    }
                }
                dbColumn.setValue(pPreparedStatement, count, value);
                count++;
            }
        }
        //set Primary Key Columns Parameters
        for (FlexDBColumn dbColumn : mDbTable.getPrimaryKeyColumns()) {
            // Key values follow all SET values, matching the order of the placeholders in the
            // WHERE clause.
            Serializable value = (Serializable) row.getAttributeValue(dbColumn.getAttributeIndex());
            dbColumn.setValue(pPreparedStatement, count, value);
            count++;
        }

    }
}
