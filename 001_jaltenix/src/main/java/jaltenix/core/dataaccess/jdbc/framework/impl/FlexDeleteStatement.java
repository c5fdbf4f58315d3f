/*
 * Builds and runs a DELETE on one table from conditions added through the chainable andWhere
 * overloads. Each overload appends to mWhere joined by AND; the bound forms also record a column
 * and a value in parallel lists, which bindParameters binds in that same order. buildSQLString
 * adds the table's static where clause after the caller's conditions when that clause is not
 * empty.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FlexDeleteStatement <R extends FlexDBRow<?, R>> extends FlexCRUDStatement{

  private final FlexDBTable<R> mDbTable;
  protected StringBuilder mWhere = new StringBuilder("");
  private final List<FlexDBColumn> mWhereColumns = new ArrayList<>();
  private final List<Serializable> mWhereValues  = new ArrayList<>();

  public FlexDeleteStatement(final FlexTransaction pTxn, final FlexDBTable<R> pDbTable) {
    super(pTxn);
    mDbTable = pDbTable;
  }

  /**
   * Used to add a where clause to the SQL string.
   */
  public FlexDeleteStatement<R> andWhere(final String pWhereClause){
    // The first condition gets no AND prefix.
    if(mWhere.length()>0){
      mWhere.append(" AND ");
    }
    mWhere.append(pWhereClause);
    return this;
  }

  /**
   * Method that automatically binds a value for a where clause
   */
  public FlexDeleteStatement<R> andWhere(final String pAttributeName, final Serializable pValue){
    final FlexDBColumn dbColumn = mDbTable.getColumnDefByAttributeName(pAttributeName);
    // An unknown attribute name throws at once, before anything is appended or recorded.
    if (dbColumn == null) {
      throw new FlexFrameworkException("Attribute [" + pAttributeName + "] is not valid for " + mDbTable.getClass().getSimpleName());
    }
    if(mWhere.length()>0){
      mWhere.append(" AND ");
    }
    mWhere.append(dbColumn.getColumnName());
    mWhereColumns.add(dbColumn);
    mWhereValues.add(pValue);
    // E.g. andWhere("id = 5") then andWhere("status", "X") yields "id = 5 AND <column of status> =
    // ? " with "X" bound at index 1.
    mWhere.append(" = ? "); // place holder for the value
    return this;
  }

  /**
   * Method that automatically binds a value for a where clause and allows for a specific operand (ie. >, <, <>, LIKE, IN, etc)
   */
  public FlexDeleteStatement<R> andWhere(final String pAttributeName, final String pWhereClause, final Serializable pValue) {
    final FlexDBColumn dbColumn = mDbTable.getColumnDefByAttributeName(pAttributeName);
    if (dbColumn == null) {
      throw new FlexFrameworkException("Attribute [" + pAttributeName + "] is not valid for " + mDbTable.getClass().getSimpleName());
    }
    if (mWhere.length() > 0) {
      mWhere.append(" AND ");
    }
    // The clause text is appended verbatim and must hold exactly one placeholder, since one column
    // and value are recorded per call; e.g. a clause such as "CREATED_ON > ?".
    mWhere.append(pWhereClause);
    mWhereColumns.add(dbColumn);
    mWhereValues.add(pValue);
    return this;
  }

  @Override
  protected String buildSQLString() {
    final String myWhere = mWhere.toString();
    final String staticWhere = mDbTable.getStaticWhereClause(myWhere);
    
    // The static clause is built from the caller's condition text and, when not empty, is ANDed
    // after it.
    String sql = "DELETE FROM " + mDbTable.getSchemaName() + "." + mDbTable.getTableName() + " WHERE " + myWhere;
    if(FlexCommonUtils.isNotEmpty(staticWhere)) {
      sql += " AND " + staticWhere;
    }
    
    return sql;
  }

  @Override
  protected void bindParameters(final PreparedStatement pPreparedStatement, final Object pData) throws SQLException {

    int count = 1;

    for(final FlexDBColumn dbColumn: mWhereColumns){
          // count - 1 indexes the value list, keeping each value paired with the column recorded
          // in the same andWhere call.
          dbColumn.setValue(pPreparedStatement, count, mWhereValues.get(count - 1));
      count++;
    }
  }
}
