/*
 * Selects rows of one table and hands each to a RowsCollector. Rows are filtered by either
 * andWhere terms or a query criteria object, and may be ordered and paged. The andWhere calls
 * build WHERE text plus two parallel lists of columns and values, and bindParameters binds those
 * lists in the same order. Each fetched row is checked against the transaction's row store by
 * class and key, and a cached instance is used in its place when present. Filters, criteria and
 * ordering must be set before the statement executes, since buildSQLString and bindParameters read
 * them then.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FlexSelectAllStatement<T extends FlexDBRow<?, T>> extends FlexCRUDStatement<T>
{
  /**
   * Default collector; setRowsCollector replaces it.
   */
  protected RowsCollector<T> mRC = new RowsCollector<T>();
  protected FlexDBTable<T> mDbTable;
  protected StringBuilder mWhere = new StringBuilder();
  /**
   * mWhereColumns and mWhereValues grow together. Entry i in each gives the column type and value
   * for the (i+1)th placeholder in mWhere.
   */
  protected List<FlexDBColumn> mWhereColumns = new ArrayList<FlexDBColumn>();
  protected List<Serializable> mWhereValues = new ArrayList<Serializable>();

  protected FlexDBQueryCriteria mQueryCriteria;
  protected FlexDBOrderByCriteria mOrderByCriteria;

  public FlexSelectAllStatement(final FlexTransaction pTxn, FlexDBTable<T> pDbTable)
  {
    super(pTxn);
    mDbTable = pDbTable;
  }

  public FlexSelectAllStatement(final FlexTransaction pTxn, FlexDBTable<T> pDbTable, int pRangeSize)
  {
    super(pTxn, pRangeSize);
    mDbTable = pDbTable;
  }

  public FlexSelectAllStatement(FlexTransaction pTxn, FlexDBTable<T> pDbTable, FlexPageInput pPageInput)
  {
    super(pTxn, pPageInput);
    mDbTable = pDbTable;
  }

  public void setRowsCollector(RowsCollector<T> pRC)
  {
    mRC = pRC;
  }

  public void setQueryCriteria(FlexDBQueryCriteria pQueryCriteria)
  {
    mQueryCriteria = pQueryCriteria;
  }

  public FlexDBQueryCriteria getQueryCriteria()
  {
    return mQueryCriteria;
  }

  public void setOrderByCriteria(FlexDBOrderByCriteria pOrderByCriteria)
  {
    mOrderByCriteria = pOrderByCriteria;
  }

  public FlexDBOrderByCriteria getOrderByCriteria()
  {
    return mOrderByCriteria;
  }

  protected boolean hasOrderByCriteria()
  {
    // True only when ordering is set and not empty. The same rule applies to hasQueryCriteria
    // below.
    return (mOrderByCriteria != null && mOrderByCriteria.isNotEmpty());
  }

  protected boolean hasQueryCriteria()
  {
    return (mQueryCriteria != null && mQueryCriteria.isNotEmpty());
  }

  public FlexSelectAllStatement<T> andWhere(String pAttributeName, String pWhereClause, Serializable pValue)
  {
    FlexDBColumn dbColumn = mDbTable.getColumnDefByAttributeName(pAttributeName);
    if (dbColumn == null)
    {
      // An unknown attribute name fails here, when the filter is added, not later at execution.
      throw new FlexFrameworkException("Attribute [" + pAttributeName + "] is not valid for " + mDbTable.getClass().getSimpleName());
    }

    if (mWhere.isEmpty() == false)
    {
      mWhere.append(" AND ");
    }

    // The caller's clause text is added as given. When pValue is non-null it must hold exactly one
    // placeholder, because one column and value pair is recorded for it. When pValue is null it
    // must hold none.
    mWhere.append(pWhereClause);
    if (pValue != null)
    {
      mWhereColumns.add(dbColumn);
      mWhereValues.add(pValue);
    }

    return this;
  }

  public FlexSelectAllStatement<T> andWhere(String pAttributeName, Serializable pValue)
  {
    FlexDBColumn dbColumn = mDbTable.getColumnDefByAttributeName(pAttributeName);
    if (dbColumn == null)
    {
      throw new FlexFrameworkException("Attribute [" + pAttributeName + "] is not valid for " + mDbTable.getClass().getSimpleName());
    }

    return andWhere(dbColumn, pValue);
  }

  public FlexSelectAllStatement<T> andWhere(FlexDBColumn dbColumn, Serializable pValue)
  {
    if (mWhere.isEmpty() == false)
    {
      mWhere.append(" AND ");
    }

    mWhere.append(dbColumn.getColumnName());
    // A null value becomes IS NULL with nothing to bind, because "= NULL" never matches in SQL.
    // For example, andWhere(A, 5) then andWhere(B, null) gives "A = ?  AND B IS NULL " with one
    // bound value.
    if (pValue == null)
    {
      mWhere.append(" IS NULL ");
    }
    else
    {
      mWhereColumns.add(dbColumn);
      mWhereValues.add(pValue);
      mWhere.append(" = ? ");
    }

    return this;
  }

  public List<T> getRows()
  {
    return mRC.getRows();
  }

  @Override
  protected void onExecuteComplete()
  {
    mRC.onComplete();
  }

  @Override
  protected void onExecuteError(Throwable t)
  {
    mRC.onError(t);
  }

  protected String getSelectAllString()
  {
    return mDbTable.getSelectAllSQLString();
  }

  @Override
  protected String buildSQLString()
  {
    // andWhere terms and non-empty criteria cannot be combined: this throws FCDA-99006.
    // bindParameters binds from only one of the two sources.
    if ((mWhere.isEmpty() == false) && hasQueryCriteria())
    {
      throw new FlexAPIException("FCDA-99006");
    }

    StringBuilder sql = new StringBuilder(getSelectAllString());

    ManageStaticWhereClause.manage(sql, mDbTable, mQueryCriteria, mWhere);
    if (hasOrderByCriteria())
    {
      // ORDER BY and page text each go on a new line, and paging always comes after the ordering.
      sql.append(System.lineSeparator());
      sql.append(mOrderByCriteria.getOrderBy());
    }

    final String pageCriteria = getPageCriteriaAsString(getPageInput());
    // An empty page string means nothing is appended.
    if (pageCriteria.isEmpty() == false)
    {
      sql.append(System.lineSeparator());
      sql.append(pageCriteria);
    }

    return sql.toString();
  }

  @Override
  protected void bindParameters(PreparedStatement pPreparedStatement, Object pData) throws SQLException
  {
    if (hasQueryCriteria())
    {
      // Criteria params bind from index 1, in the order getParams returns them, with values looked
      // up by attribute name.
      int count = 1;
      for (FlexDBColumn dbColumn : mQueryCriteria.getParams())
      {
        dbColumn.setValue(pPreparedStatement, count, mQueryCriteria.getParameterValues().get(dbColumn.getAttributeName()));
        count++;
      }
    }
    else if (mWhere.isEmpty() == false)
    {
      int count = 1;
      for (FlexDBColumn dbColumn : mWhereColumns)
      {
        // count - 1 maps the 1-based JDBC index to the 0-based list index. The second recorded
        // column binds mWhereValues.get(1) at index 2.
        dbColumn.setValue(pPreparedStatement, count, mWhereValues.get(count - 1));
        count++;
      }
    }
  }

  @Override
  protected int readResults(ResultSet pResultSet) throws SQLException
  {
    T row = mDbTable.createRowInstance();
    // A row read from the database is marked as not new and valid before its values are filled in.
    row.setNew(false);
    row.setValid(true);

    for (FlexDBColumn dbColumn : mDbTable.getColumns())
    {
      Serializable value = dbColumn.getValue(pResultSet, dbColumn.getColumnIndex());
      row.fromDatabase(dbColumn.getAttributeIndex(), value);
    }

    // If the transaction already holds a row with the same class and key, that instance is used
    // and the values just read are dropped. Otherwise the new row is passed to rowSelected.
    final T cached = mTransaction.getFromRowStore(row.getRowClass(), row.getKey());
    if (cached != null)
    {
      row = cached;
    }
    else
    {
      mTransaction.rowSelected(row);
    }

    // Whatever mRC.add returns is passed back as this read's result.
    return mRC.add(row);
  }
}
