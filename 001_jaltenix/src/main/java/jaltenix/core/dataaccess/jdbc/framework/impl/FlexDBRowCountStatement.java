/*
 * Counts the rows of one table that match optional query criteria with a single SELECT count(1).
 * The SQL is the table's schema-qualified name plus whatever ManageStaticWhereClause adds from the
 * table and criteria, the criteria parameters are bound in order, and the inherited execute loop
 * reads the single result row into mTotalRows for getTotalRows.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FlexDBRowCountStatement<T extends FlexDBRow<?, T>> extends FlexCRUDStatement<T> {
    
  private final FlexDBTable<T> mDbTable;
  private FlexDBQueryCriteria mQueryCriteria;
  /**
   * Stays 0 until execute has read the count.
   */
  private int mTotalRows;

  public FlexDBRowCountStatement(final FlexTransaction pTxn, final FlexDBTable<T> pDbTable) {
    super(pTxn);
    mDbTable = pDbTable;
  }

  public void setQueryCriteria(final FlexDBQueryCriteria pQueryCriteria){
    mQueryCriteria = pQueryCriteria;
  }

  public FlexDBQueryCriteria getQueryCriteria(){
    return mQueryCriteria;
  }

  private boolean hasQueryCriteria(){
    return (mQueryCriteria != null && mQueryCriteria.isNotEmpty());
  }

  @Override
  protected String buildSQLString() {
    final StringBuilder sql = new StringBuilder("SELECT count(1) FROM ");

    sql.append(mDbTable.getSchemaQualifiedTableName(true));
    ManageStaticWhereClause.manage(sql, mDbTable, mQueryCriteria, new StringBuilder());
    
    return sql.toString();
  }

  @Override
  protected void bindParameters(final PreparedStatement pPreparedStatement, final Object pData) throws SQLException {
    // Nothing is bound when the criteria are null or empty; otherwise each parameter column gets
    // index 1, 2, ... and the value stored under its attribute name, so the order of getParams
    // must match the placeholders.
    if (hasQueryCriteria()) {
      int count = 1;
      for (final FlexDBColumn dbColumn : mQueryCriteria.getParams()) {
        dbColumn.setValue(pPreparedStatement, count, (Serializable) mQueryCriteria.getParameterValues().get(dbColumn.getAttributeName()));
        count++;
      }
    }
  }

  @Override
  protected int readResults(final ResultSet pResultSet) throws SQLException {
    mTotalRows = FlexIntegerDBColumn.getIntegerValueOfNumeric(pResultSet, 1);
    // A non-zero return makes the base execute loop stop after this first row.
    return 1;
  }

  public int getTotalRows() {
    return mTotalRows;
  }

  @Override
  protected int getFetchSize() {
    return 1;
  }
}
