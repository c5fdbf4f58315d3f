/*
 * Runs a SELECT of a caller-chosen set of columns from one table and hands each result row, filled
 * only in those columns, to a RowsCollector. Callers name columns with select and filter either
 * through andWhere calls or through a FlexDBQueryCriteria, but not both at once. buildSQLString
 * lists the selected columns in call order and appends where, order-by and page text;
 * bindParameters binds from the active filter source; readResults reads values back positionally
 * in that same column order.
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

/**
 * Selects specified set of columns from a table.
 *
 * @param <T> the table row type to which the statement applies
 */
public class FlexSelectPartialStatement<T extends FlexDBRow<?, T>> extends FlexCRUDStatement<T>
{

   private final FlexDBTable<T> mDbTable;
   /**
    * Receives every row built by readResults; getRows and the return value of readResults both
    * come from it, so a replacement collector set through setRowsCollector controls both.
    */
   private RowsCollector<T> mRC = new RowsCollector<T>();
   /**
    * Selected columns in call order, with no duplicate check; this order is both the SELECT list
    * order and the read order in readResults.
    */
   private final List<FlexDBColumn> mSelectColumns = new ArrayList<FlexDBColumn>();
   protected StringBuilder mWhere = new StringBuilder();
   private final List<FlexDBColumn> mWhereColumns = new ArrayList<FlexDBColumn>();
   private final List<Serializable> mWhereValues = new ArrayList<Serializable>();
   private FlexDBQueryCriteria mQueryCriteria;
   private FlexDBOrderByCriteria mOrderByCriteria;

   /**
    *
    * @param pTxn
    * @param pRangeSize
    */
   public FlexSelectPartialStatement(FlexTransaction pTxn, FlexDBTable<T> pDbTable, int pRangeSize)
   {
      super(pTxn, pRangeSize);
      mDbTable = pDbTable;
   }

   /**
    *
    * @param pTxn
    * @param pPageInput
    */
   public FlexSelectPartialStatement(FlexTransaction pTxn, FlexDBTable<T> pDbTable, FlexPageInput pPageInput)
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

   private boolean hasOrderByCriteria()
   {
      return mOrderByCriteria != null && mOrderByCriteria.isNotEmpty();
   }

   private boolean hasQueryCriteria()
   {
      return mQueryCriteria != null && mQueryCriteria.isNotEmpty();
   }

   /**
    * The SELECT list is built only from columns added here, so at least one call is needed before
    * execution to produce a column list.
    */
   public FlexSelectPartialStatement<T> select(String pAttributeName)
   {
      var dbColumn = mDbTable.getColumnDefByAttributeName(pAttributeName);
      if (dbColumn == null)
         throw new FlexFrameworkException("Attribute [" + pAttributeName + "] is not valid for " + mDbTable.getClass().getSimpleName());

      mSelectColumns.add(dbColumn);
      return this;
   }

   /**
    * pWhereClause is appended verbatim and the attribute only picks the column used for binding.
    * The clause must hold exactly one '?' when pValue is non-null and none when it is null,
    * because one bind entry is added only for a non-null value.
    */
   public FlexSelectPartialStatement<T> andWhere(String pAttributeName, String pWhereClause, Serializable pValue)
   {
      var dbColumn = mDbTable.getColumnDefByAttributeName(pAttributeName);
      if (dbColumn == null)
         throw new FlexFrameworkException("Attribute [" + pAttributeName + "] is not valid for " + mDbTable.getClass().getSimpleName());

      if (mWhere.length() > 0)
         mWhere.append(" AND ");

      mWhere.append(pWhereClause);
      if (pValue != null)
      {
         mWhereColumns.add(dbColumn);
         mWhereValues.add(pValue);
      }
      return this;
   }

   /**
    * Writes "column = ?" for a value and "column IS NULL" for null, adding a bind entry only in
    * the first case.
    */
   public FlexSelectPartialStatement<T> andWhere(String pAttributeName, Serializable pValue)
   {
      var dbColumn = mDbTable.getColumnDefByAttributeName(pAttributeName);
      if (dbColumn == null)
         throw new FlexFrameworkException("Attribute [" + pAttributeName + "] is not valid for " + mDbTable.getClass().getSimpleName());

      if (mWhere.length() > 0)
         mWhere.append(" AND ");

      mWhere.append(dbColumn.getColumnName());
      if (pValue == null)
         mWhere.append(" IS NULL ");
      else
      {
         mWhereColumns.add(dbColumn);
         mWhereValues.add(pValue);
         mWhere.append(" = ? ");
      }
      return this;
   }

   /**
    * @return the rows populated after executing the statement.
    */
   public List<T> getRows()
   {
      return mRC.getRows();
   }

   @Override
   protected String buildSQLString()
   {
      // Rejects a statement carrying both andWhere text and query criteria, since only one source
      // can be bound.
      if (mWhere.length() > 0 && hasQueryCriteria())
         throw new FlexAPIException("FCDA-99006");
      var selectSql = new FlexSelectSQLString();
      for (var dbColumn : mSelectColumns)
         selectSql.select(dbColumn);
      selectSql.from(mDbTable);

      var sql = new StringBuilder(selectSql.getSQLString());
      ManageStaticWhereClause.manage(sql, mDbTable, mQueryCriteria, mWhere);
      if (hasOrderByCriteria())
      {
         sql.append(System.lineSeparator());
         sql.append(mOrderByCriteria.getOrderBy());
      }
      var pageCriteria = getPageCriteriaAsString(getPageInput());
      if (!pageCriteria.isEmpty())
      {
         sql.append(System.lineSeparator());
         sql.append(pageCriteria);
      }
      return sql.toString();
   }

   @SuppressWarnings(
   {
      "rawtypes",
      "unchecked"
   })
   @Override
   protected void bindParameters(PreparedStatement pPreparedStatement, Object pData) throws SQLException
   {
      if (hasQueryCriteria())
      {
         int count = 1;
         for (var dbColumn : mQueryCriteria.getParams())
         {
            dbColumn.setValue(pPreparedStatement, count, (Serializable) mQueryCriteria.getParameterValues().get(dbColumn.getAttributeName()));
            count++;
         }
      }
      else if (mWhere.length() > 0)
      {
         int count = 1;
         for (var dbColumn : mWhereColumns)
         {
            // Values are taken by position, so the n-th placeholder gets the n-th value added
            // through either andWhere overload.
            dbColumn.setValue(pPreparedStatement, count, mWhereValues.get(count - 1));
            count++;
         }
      }
   }

   @Override
   protected int readResults(ResultSet pResultSet) throws SQLException
   {
      // Rows are marked as already persisted and valid; attributes outside mSelectColumns are left
      // as createRowInstance made them.
      var row = mDbTable.createRowInstance();
      row.setNew(false);
      row.setValid(true);
      int index = 1;
      for (var dbColumn : mSelectColumns)
      {
         var value = dbColumn.getValue(pResultSet, index);
         // Result index 1 matches the first select call, 2 the second, and so on.
         row.fromDatabase(dbColumn.getAttributeIndex(), value);
         index++;
      }
      // The collector's result becomes this method's return value.
      return mRC.add(row);
   }
}
