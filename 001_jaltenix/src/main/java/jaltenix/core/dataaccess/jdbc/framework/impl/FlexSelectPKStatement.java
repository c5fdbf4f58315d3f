/*
 * Runs a SELECT of one table's primary-key columns only and turns each result row into a locked
 * FlexDBKey kept in mRows. Filters come either from andWhere, which builds mWhere plus the
 * parallel bind lists, or from a FlexDBQueryCriteria set from outside, never both. buildSQLString
 * assembles the text, bindParameters fills placeholders from whichever filter source is active,
 * and readResults reads the keys back by position.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBKey;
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
 * Selects the primary keys from a table.
 *
 * @param <T> table row type to which the statement
 *          applies
 */
public class FlexSelectPKStatement<T extends FlexDBRow<?, T>> extends FlexCRUDStatement
{

   private final FlexDBTable<T> mDbTable;
   private final List<FlexDBKey<T>> mRows = new ArrayList<FlexDBKey<T>>();
   protected StringBuilder mWhere = new StringBuilder();
   /**
    * mWhereColumns and mWhereValues stay index-aligned: entry i binds the i-th '?' in mWhere, so
    * they only grow together.
    */
   private final List<FlexDBColumn> mWhereColumns = new ArrayList<FlexDBColumn>();
   private final List<Serializable> mWhereValues = new ArrayList<Serializable>();
   private FlexDBQueryCriteria mQueryCriteria;
   private FlexDBOrderByCriteria mOrderByCriteria;

   /**
    * @param pTxn
    */
   public FlexSelectPKStatement(FlexTransaction pTxn, FlexDBTable<T> pDbTable)
   {
      super(pTxn);
      mDbTable = pDbTable;
   }

   /**
    * @param pTxn
    * @param pRangeSize
    */
   public FlexSelectPKStatement(FlexTransaction pTxn, FlexDBTable<T> pDbTable,
      int pRangeSize)
   {
      super(pTxn, pRangeSize);
      mDbTable = pDbTable;
   }

   /**
    * @param pTxn
    * @param pPageInput
    */
   public FlexSelectPKStatement(FlexTransaction pTxn, FlexDBTable<T> pDbTable,
      FlexPageInput pPageInput)
   {
      super(pTxn, pPageInput);
      mDbTable = pDbTable;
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
    * A null value becomes IS NULL with no placeholder and no bind entry; e.g. andWhere("a", 5),
    * andWhere("b", null), andWhere("c", "x") yields two placeholders bound as 1→5 and 2→"x".
    */
   public FlexSelectPKStatement andWhere(String pAttributeName, Serializable pValue)
   {
      var dbColumn = mDbTable.getColumnDefByAttributeName(pAttributeName);
      // Fails before mWhere is touched, so a rejected attribute leaves the clause unchanged.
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

   public List<FlexDBKey<T>> getRows()
   {
      return mRows;
   }

   @Override
   protected String buildSQLString()
   {
      // andWhere text and query criteria exclude each other because bindParameters binds from only
      // one source.
      if (mWhere.length() > 0 && hasQueryCriteria())
         throw new FlexAPIException("FCDA-99006");
      var selectSql = new FlexSelectSQLString();
      // Key columns are selected in getPrimaryKeyColumns order, which readResults depends on when
      // reading by position.
      for (var dbColumn : mDbTable.getPrimaryKeyColumns())
         selectSql.select(dbColumn);
      selectSql.from(mDbTable);

      var sql = new StringBuilder(selectSql.getSQLString());
      ManageStaticWhereClause.manage(sql, mDbTable, mQueryCriteria, mWhere);
      if (hasOrderByCriteria())
      {
         sql.append(System.lineSeparator());
         sql.append(mOrderByCriteria.getOrderBy());
      }
      // Paging goes after ORDER BY; an empty page string adds nothing.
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
      // Criteria parameters are bound from index 1 in getParams order, each value looked up by
      // attribute name; pData is unused.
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
            // count - 1 turns the 1-based JDBC index into a list index: placeholder 2 takes
            // mWhereValues.get(1).
            dbColumn.setValue(pPreparedStatement, count, mWhereValues.get(count - 1));
            count++;
         }
      }
   }

   @Override
   protected int readResults(ResultSet pResultSet) throws SQLException
   {
      // Result column 1 is the first key column, 2 the second, and so on, each stored under its
      // attribute index.
      var key = new FlexDBKey<T>(mDbTable);
      int counter = 1;
      for (var dbColumn : mDbTable.getPrimaryKeyColumns())
      {
         var value = dbColumn.getValue(pResultSet, counter);
         key.setPrimaryKeyValue(dbColumn.getAttributeIndex(), value);
         counter++;
      }
      // The key is locked only after every key part is set and before it becomes visible through
      // mRows.
      key.lockValues();
      mRows.add(key);
      return 0;
   }
}
