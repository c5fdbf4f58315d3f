/*
 * Counts the rows a query would return. It wraps the query's count SQL, or a given override, in an
 * outer SELECT count(1) and reads the one result column into mTotalRows. Parameters are bound in
 * the order the wrapped SQL expects: static where values first, then criteria values. mTotalRows
 * stays 0 until readResults has run, so getTotalRows only means something after the statement
 * executes.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQuery;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryResultRow;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class FlexQueryCountStatement<T extends FlexDBQueryResultRow> extends FlexCRUDStatement<T>
{
  protected FlexDBQuery<?> mQueryDef;
  private int mTotalRows;
  private String mOriginalSqlOverride;

  public FlexQueryCountStatement(FlexTransaction pFlexTransaction, FlexDBQuery<?> pQueryDef)
  {
    super(pFlexTransaction);
    mQueryDef = pQueryDef;
  }

  public FlexQueryCountStatement(FlexTransaction pFlexTransaction, FlexDBQuery<?> pQueryDef, String pOriginalSqlOverride)
  {
    super(pFlexTransaction);
    mQueryDef = pQueryDef;
    mOriginalSqlOverride = pOriginalSqlOverride;
  }

  public int getTotalRows()
  {
    return mTotalRows;
  }

  @Override
  protected String buildSQLString()
  {
    // The order-by is saved and cleared while the SQL is built. The finally block puts it back
    // even if building throws, so the shared query definition is left as it was.
    final FlexDBOrderByCriteria orderBy = mQueryDef.getOrderByCriteria();
    try
    {
      mQueryDef.setOrderByCriteria(null);
      String originalSql = mOriginalSqlOverride;
      // When no override was supplied, as judged by FlexCommonUtils.isEmpty, the query's own count
      // SQL is used.
      if (FlexCommonUtils.isEmpty(originalSql))
      {
        originalSql = mQueryDef.getSQLCountString();
      }
      // QR names the derived table in FROM, which many databases require for a subquery.
      return "SELECT count(1) FROM (" + originalSql + ") QR";
    }
    finally
    {
      mQueryDef.setOrderByCriteria(orderBy);
    }
  }

  @Override
  protected void bindParameters(PreparedStatement pPreparedStatement, Object pData) throws SQLException
  {
    // JDBC indexes start at 1, and count carries on across both loops. For example, with two
    // static params at 1 and 2, the first criteria param binds at 3.
    int count = 1;
    List<FlexDBColumn> staticWhereParams = mQueryDef.getStaticWhereParams();
    for (FlexDBColumn dbColumn : staticWhereParams)
    {
      dbColumn.setValue(pPreparedStatement, count, mQueryDef.getWhereParamValue(dbColumn.getAttributeName()));
      count++;
    }
    FlexDBQueryCriteria criteria = mQueryDef.getQueryCriteria();
    if (criteria != null && criteria.getParams().isEmpty() == false)
    {
      for (FlexDBColumn dbColumn : criteria.getParams())
      {
        // Criteria values are looked up by attribute name, so each criteria column needs an entry
        // under its name.
        dbColumn.setValue(pPreparedStatement, count, criteria.getParameterValues().get(dbColumn.getAttributeName()));
        count++;
      }
    }
  }

  @Override
  protected int readResults(ResultSet pResultSet) throws SQLException
  {
    // SQL should return one row 
    mTotalRows = FlexIntegerDBColumn.getIntegerValueOfNumeric(pResultSet, 1);
    // The count query yields one row, which is read here, so one row is reported handled.
    return 1;
  }

  @Override
  protected int getFetchSize()
  {
    // Only one row comes back, so a fetch size of 1 is enough.
    return 1;
  }
}
