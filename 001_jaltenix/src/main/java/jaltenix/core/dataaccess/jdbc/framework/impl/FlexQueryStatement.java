/*
 * Runs a query definition's SQL, paged when a page input is given, and builds one row object per
 * result row. Each row goes into a RowsCollector. The collector is also told when execution
 * completes or fails, and getRows and getFirstRow read from it. Static where values are bound
 * first, then criteria values, matching the placeholder order the definition's SQL must use. A
 * replacement collector set with setRowsCollector only receives rows read after the swap.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class FlexQueryStatement<T extends FlexDBQueryResultRow> extends FlexCRUDStatement
{
  /**
   * Range size used by the constructor that takes no range or page input.
   */
  public static final int DEFAULT_RANGE_SIZE = 100;
  protected FlexDBQuery<T> mQueryDef;
  /**
   * Default collector; setRowsCollector replaces it.
   */
  protected RowsCollector<T> mRC = new RowsCollector<T>();

  public FlexQueryStatement(final FlexTransaction pFlexTransaction, final FlexDBQuery<T> pQueryDef)
  {
    super(pFlexTransaction, DEFAULT_RANGE_SIZE);
    mQueryDef = pQueryDef;
  }

  public FlexQueryStatement(final FlexTransaction pFlexTransaction, int pRangeSize, final FlexDBQuery<T> pQueryDef)
  {
    super(pFlexTransaction, pRangeSize);
    mQueryDef = pQueryDef;
  }

  public FlexQueryStatement(FlexTransaction pFlexTransaction, FlexDBQuery<T> pQueryDef, FlexPageInput pPageInput)
  {
    super(pFlexTransaction, pPageInput);
    mQueryDef = pQueryDef;
  }

  public void setRowsCollector(RowsCollector<T> pRC)
  {
    mRC = pRC;
  }

  public List<T> getRows()
  {
    return mRC.getRows();
  }

  public T getFirstRow()
  {
    // Returns null rather than throwing when the collector holds no rows.
    if (FlexCommonUtils.isEmpty(mRC.getRows()))
    {
      return null;
    }
    else
    {
      return mRC.getRows().get(0);
    }
  }

  @Override
  protected String buildSQLString()
  {
    // The page input goes to the definition so it can add paging to the SQL it returns.
    return mQueryDef.getSQLString(getPageInput());
  }

  @Override
  protected void bindParameters(PreparedStatement pPreparedStatement, Object pData) throws SQLException
  {
    // Indexes start at 1 and continue from the static params into the criteria params. With three
    // static params, the first criteria value binds at index 4.
    int count = 1;
    List<FlexDBColumn> staticWhereParams = mQueryDef.getStaticWhereParams();
    for (FlexDBColumn dbColumn : staticWhereParams)
    {
      dbColumn.setValue(pPreparedStatement, count, mQueryDef.getWhereParamValue(dbColumn.getAttributeName()));
      count++;
    }
    FlexDBQueryCriteria criteria = mQueryDef.getQueryCriteria();
    if (criteria != null && criteria.getParams().size() > 0)
    {
      for (FlexDBColumn dbColumn : criteria.getParams())
      {
        dbColumn.setValue(pPreparedStatement, count, criteria.getParameterValues().get(dbColumn.getAttributeName()));
        count++;
      }
    }
  }

  public T toFlexDBQueryResultRow(ResultSet pResultSet) throws SQLException
  {
    // A fresh row instance is made for each result row.
    T row = mQueryDef.createRowInstance();
    for (FlexDBColumn dbColumn : mQueryDef.getColumns())
    {
      // Each column is read by its position in the result set and stored by its attribute index
      // through fromDatabase.
      Serializable value = dbColumn.getValue(pResultSet, dbColumn.getColumnIndex());
      row.fromDatabase(dbColumn.getAttributeIndex(), value);
    }
    return row;
  }

  @Override
  protected int readResults(ResultSet pResultSet) throws SQLException
  {
    // Whatever mRC.add returns is passed back as this read's result.
    return mRC.add(toFlexDBQueryResultRow(pResultSet));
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
}
