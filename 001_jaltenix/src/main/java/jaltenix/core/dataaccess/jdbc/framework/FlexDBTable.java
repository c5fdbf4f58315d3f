/*
 * Describes one database table and serves as the shared entry point for reading its rows over
 * JDBC. A subclass supplies the column list, schema and table name. The constructor derives the
 * key columns, the name lookups and the version column from that list, and builds the fixed SQL
 * strings once. The select methods build FlexSelectAllStatement, FlexSelectPKStatement,
 * FlexSelectPartialStatement or FlexDBRowCountStatement objects, attach criteria, ordering or
 * paging, execute them and return their rows. Two static maps are shared by all instances and hold
 * the criteria class for each concrete table class; validators and attribute-set behaviors are
 * swapped under the instance lock.
 */
package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.exceptions.FlexRowNotFoundException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDBRowCountStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowAttributeSetBehavior;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexSelectAllStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexSelectPKStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexSelectPartialStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexSelectSQLString;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base for table definitions, parameterised by the row type T that this table produces. Because
 * initialize() runs inside this constructor, initStructure, initAdditionalColumnStructure,
 * getSchemaName, getTableName and getAlias run before any subclass field initializer. Their
 * results therefore cannot depend on subclass instance fields.
 */
public abstract class FlexDBTable<T extends FlexDBRow<?, T>> implements FlexJDBCDef
{
   /**
    * Cache of the resolved criteria class for each concrete table class, filled lazily by
    * createQueryCriteria. It is static and concurrent because every instance of every table shares
    * it.
    */
   private final static Map<Class<? extends FlexDBTable>, Class> CRITERIA_CLASS                  = new ConcurrentHashMap<>();
   /**
    * Criteria classes registered through registerQueryCriteriaClass. createQueryCriteria uses them
    * only when no class is found by the naming convention.
    */
   private final static Map<Class<? extends FlexDBTable>, Class<? extends FlexDBQueryCriteria>> REGISTERED_CRITERIA_CLASS = new ConcurrentHashMap<>();

   /**
    * Key columns as a subset of mColumns, kept in the same order as mColumns; the key-based SQL
    * and createPrimaryKey(List) rely on that order.
    */
   protected List<FlexDBColumn>                    mPrimaryKeyColumns;
   protected List<FlexDBColumn>                    mColumns;
   protected List<FlexDBColumn>                    mAdditionalColumns = new ArrayList<>();
   /**
    * Lookup built from the main columns only. If two columns share a name, the later one in the
    * list wins because put overwrites.
    */
   protected Map<String, FlexDBColumn> mByColumnName      = new HashMap<>();
   /**
    * Lookup built from the main columns only; additional columns are found by the linear scan in
    * getColumnDefByAttributeName.
    */
   protected Map<String, FlexDBColumn> mByAttributeName   = new HashMap<>();

   /**
    * Set only when a main column has the attribute name "VersionNumber"; null otherwise, which
    * makes hasVersionNumberAttribute false.
    */
   private FlexDBColumn mVersionNumberColumn;

   // Core SQL Strings: These are built on initialization.
   private String mExistenceCheckSQLString;
   private String mSelectAllSQLString;
   private String mInsertAllSQLString;
   private String mDeleteByPKSQLString;
   private String mDeleteByPKAndVersionNumberSQLString;
   private String mUpdateAllByPKSQLString;

   /**
    * Behaviors grouped by attribute index. This stays null until setAttributeSetBehaviors is first
    * called, so readers must allow for null.
    */
   private Map<Integer, List<FlexRowAttributeSetBehavior<T>>> mAttributeSetBehaviors = null;
   /**
    * Stays null until setRowValidators is first called. After that it is never null, because a
    * null argument is replaced by an empty list.
    */
   private List<FlexRowValidator<T>>                          mRowValidators         = null;

   protected FlexDBTable()
   {
      initialize();
   }

   protected FlexLogger getLogger()
   {
      // Logs under the runtime class name, so entries carry the concrete subclass name and not
      // this base class.
      return FlexLogger.getLogger(getClass().getName());
   }

   private void initialize()
   {
      String methodName = "initialize";
      getLogger().logFinerEntering(methodName);

      // Initialize Columns and Primary Key Columns
      List<FlexDBColumn> columns = initStructure();
      // Collections.unmodifiableList wraps the list returned by initStructure rather than copying
      // it. A subclass must not change that list afterwards, or the column set would shift under
      // the prebuilt SQL.
      mColumns = Collections.unmodifiableList(columns);

      // Collects key columns in column order. A table with no key column leaves this empty, and
      // the key-based SQL then gets an empty condition list.
      List<FlexDBColumn> pk = new ArrayList<>();
      for (FlexDBColumn c : columns)
      {
         if (c.isPrimaryKey())
         {
            pk.add(c);
         }
      }
      mPrimaryKeyColumns = Collections.unmodifiableList(pk);

      // Create Maps of Columns by Column and Attribute name.
      for (FlexDBColumn col : columns)
      {
         mByColumnName.put(col.getColumnName(), col);
         mByAttributeName.put(col.getAttributeName(), col);
      }
      // Looked up by attribute name in the main columns only, so a version column placed among the
      // additional columns is not seen here.
      mVersionNumberColumn = mByAttributeName.get("VersionNumber");

      // Must run after mColumns and mPrimaryKeyColumns are set, since every builder reads them. It
      // runs before the additional columns are loaded, so no prebuilt SQL ever includes an
      // additional column.
      prepareSQLStrings();

      List<FlexDBColumn> additionalColumns = initAdditionalColumnStructure();
      // Replaces the empty list from the field initializer, so this getter never returns null
      // unless a subclass override returns null.
      mAdditionalColumns = Collections.unmodifiableList(additionalColumns);
      getLogger().logFinerExiting(methodName);
   }

   ///////////////////////////////////////////////////////////////////////////////////////////
   // METHODS THAT MUST BE IMPLEMENTED
   ///////////////////////////////////////////////////////////////////////////////////////////
   /**
    * Defines all columns in a table.
    */
   protected abstract List<FlexDBColumn> initStructure();

   /**
    * Defines the "Additional Columns" that are not part of the main column list.
    */
   protected List<FlexDBColumn> initAdditionalColumnStructure()
   {
      // Default is an empty list, so getColumnDefByAttributeName skips its fallback scan.
      return new ArrayList<>();
   }

   public List<FlexDBColumn> getPrimaryKeyColumns()
   {
      return mPrimaryKeyColumns;
   }

   @Override
   public List<FlexDBColumn> getColumns()
   {
      return mColumns;
   }

   public abstract String getSchemaName();

   public abstract String getTableName();

   public String getAlias()
   {
      return null;
   }

   public String getSchemaQualifiedTableName()
   {
      return getSchemaQualifiedTableName(false);
   }

   public String getSchemaQualifiedTableName(Boolean includeAlias)
   {
      // Example: schema "APP", table "ORDERS", alias "o". With includeAlias true the result is
      // "APP.ORDERS o"; with false it is "APP.ORDERS". With a non-null alias, a null includeAlias
      // throws NullPointerException when it is unboxed.
      StringBuilder sb = new StringBuilder(getSchemaName() + "." + getTableName());
      if (getAlias() != null && includeAlias)
      {
         sb.append(" ").append(getAlias());
      }
      return sb.toString();
   }

   @Override
   public FlexDBColumn getColumnDefByColumnName(String pColumnName)
   {
      return mByColumnName.get(pColumnName);
   }

   @Override
   public FlexDBColumn getColumnDefByAttributeIndex(int pIndex)
   {
      // The index is a position in mColumns, so an index outside 0..size-1 throws
      // IndexOutOfBoundsException. Additional columns cannot be reached this way.
      return mColumns.get(pIndex);
   }

   @Override
   public FlexDBColumn getColumnDefByAttributeName(String pAttributeName)
   {
      // Checks the main-column map first, then scans the additional columns in order and returns
      // the first attribute-name match. It returns null when neither holds the name.
      FlexDBColumn dbColumn = mByAttributeName.get(pAttributeName);
      if(dbColumn == null && (mAdditionalColumns != null && !mAdditionalColumns.isEmpty()))
      {
         for(FlexDBColumn c: mAdditionalColumns)
         {
            if(c.getAttributeName().equals(pAttributeName))
               return c;
         }
      }
      return dbColumn;
   }

   ///////////////////////////////////////////////////////////////////////
   // GENERATE SQL
   ///////////////////////////////////////////////////////////////////////
   private void prepareSQLStrings()
   {
      // Each builder reads only the column lists and the table name, so their order among
      // themselves does not matter.
      buildExistenceCheckSQLString();
      buildSelectAllSQLString();
      buildInsertAllSQLString();
      buildUpdateAllByPKSQLString();
      buildDeleteByPKSQLString();
      buildDeleteByPKAndVersionNumberSQLString();
   }

   private void buildExistenceCheckSQLString()
   {
      // Selects only the key columns and adds one WHERE condition per key column. It is built
      // without the table alias, unlike the select-all string.
      FlexSelectSQLString sql = new FlexSelectSQLString();
      for (FlexDBColumn dbColumn : mPrimaryKeyColumns)
      {
         sql.select(dbColumn);
      }
      sql.from(this);
      for (FlexDBColumn dbColumn : mPrimaryKeyColumns)
      {
         sql.andWhere(dbColumn);
      }
      mExistenceCheckSQLString = sql.getSQLString();
   }

   private void buildSelectAllSQLString()
   {
      // The only prebuilt string that uses getAlias(); insert, update and delete always use the
      // bare schema-qualified name.
      FlexSelectSQLString sql = new FlexSelectSQLString(getAlias());
      for (FlexDBColumn dbColumn : mColumns)
      {
         sql.select(dbColumn);
      }
      sql.from(this);
      mSelectAllSQLString = sql.getSQLString();
   }

   /**
    * Example: columns ID and NAME in table APP.T give "INSERT INTO APP.T (ID, NAME) VALUES (?,
    * ?)". Placeholders follow mColumns order, so values must be bound in that same order.
    */
   private void buildInsertAllSQLString()
   {
      StringBuilder sql = new StringBuilder("INSERT INTO ");
      sql.append(getSchemaQualifiedTableName());
      sql.append(" (");
      boolean first = true;
      for (FlexDBColumn dbColumn : mColumns)
      {
         if (!first)
         {
            sql.append(", ");
         }
         sql.append(dbColumn.getColumnName());
         first = false;
      }
      sql.append(") VALUES (");
      first = true;
      for (FlexDBColumn dbColumn : mColumns)
      {
         if (!first)
         {
            sql.append(", ");
         }
         sql.append("?");
         first = false;
      }
      sql.append(")");
      mInsertAllSQLString = sql.toString();
   }

   /**
    * Example: columns ID (key), NAME and VERSION give "UPDATE APP.T SET NAME = ?, VERSION = ?
    * WHERE ID = ?". Non-key values are bound first in column order, then the key values.
    */
   private void buildUpdateAllByPKSQLString()
   {
      StringBuilder sql = new StringBuilder("UPDATE ");
      sql.append(getSchemaQualifiedTableName());
      sql.append(" SET ");
      boolean first = true;
      for (FlexDBColumn dbColumn : mColumns)
      {
         // Key columns are left out of SET and appear only in the WHERE clause.
         if (!dbColumn.isPrimaryKey())
         {
            if (!first)
            {
               sql.append(", ");
            }
            sql.append(dbColumn.getColumnName());
            sql.append(" = ?");
            first = false;
         }
      }
      sql.append(" WHERE ");
      first = true;
      for (FlexDBColumn dbColumn : mPrimaryKeyColumns)
      {
         if (!first)
         {
            sql.append(" AND ");
         }
         sql.append(dbColumn.getColumnName());
         sql.append(" = ?");
         first = false;
      }
      mUpdateAllByPKSQLString = sql.toString();
   }

   /**
    * The builder's length, not a flag, marks the first column. Example: keys ID and LINE give
    * "DELETE FROM APP.T WHERE ID = ? AND LINE = ?".
    */
   private void buildDeleteByPKSQLString()
   {
      StringBuilder sb = new StringBuilder();
      for (FlexDBColumn dbColumn : mPrimaryKeyColumns)
      {
         if (sb.length() > 0)
         {
            sb.append(" AND ");
         }
         sb.append(dbColumn.getColumnName());
         sb.append(" = ?");
      }
      mDeleteByPKSQLString = "DELETE FROM " + getSchemaQualifiedTableName() + " WHERE " + sb;
   }

   private void buildDeleteByPKAndVersionNumberSQLString()
   {
      StringBuilder sb = new StringBuilder();
      for (FlexDBColumn dbColumn : mPrimaryKeyColumns)
      {
         if (sb.length() > 0)
         {
            sb.append(" AND ");
         }
         sb.append(dbColumn.getColumnName());
         sb.append(" = ?");
      }

      // Adds only the first main column flagged by isVersionNumberAttribute. Example: key ID plus
      // version VER gives "... WHERE ID = ? AND VER = ?". With no flagged column, the string
      // matches the plain delete-by-key string.
      for (FlexDBColumn dbColumn : mColumns)
      {
         if (dbColumn.isVersionNumberAttribute())
         {
            sb.append(" AND ");
            sb.append(dbColumn.getColumnName());
            sb.append(" = ?");
            break;
         }
      }

      mDeleteByPKAndVersionNumberSQLString = "DELETE FROM " + getSchemaQualifiedTableName() + " WHERE " + sb;
   }

   /**
    * These getters return strings fixed at construction; later changes to the column lists are not
    * reflected.
    */
   public String getExistenceCheckSQLString()
   {
      return mExistenceCheckSQLString;
   }

   public String getSelectAllSQLString()
   {
      return mSelectAllSQLString;
   }

   public String getInsertAllSQLString()
   {
      return mInsertAllSQLString;
   }

   public String getDeleteByPKSQLString()
   {
      return mDeleteByPKSQLString;
   }

   public String getDeleteByPKAndVersionNumberSQLString()
   {
      return mDeleteByPKAndVersionNumberSQLString;
   }

   public String getUpdateAllByPKSQLString()
   {
      return mUpdateAllByPKSQLString;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // selectAll Methods 
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   /**
    * Selects the primary key for all rows from this table
    * 
    * @param pTxn Session to use for this database call
    */
   public List<FlexDBKey<T>> selectAllPrimaryKeys(FlexTransaction pTxn)
            throws SQLException
   {
      String methodName =  "selectAllPrimaryKeys";
      getLogger().logFinerEntering(methodName, pTxn);
      // Built with no criteria or paging, so every key in the table is fetched.
      FlexSelectPKStatement<T> stmt = new FlexSelectPKStatement<>(pTxn, this);
      stmt.execute();
      List<FlexDBKey<T>> rows = stmt.getRows();
      getLogger().logFinerExiting(methodName, rows.size());
      return rows;
   }

   /**
    * Select by example.
    */
   public List<T> selectAllByExample(FlexTransaction pTxn, T pRow)
            throws SQLException
   {
      // Forwards -1 as the range size, the same value the one-criteria selectAll overloads pass.
      return selectAllByExample(pTxn, pRow, -1);
   }

   public List<T> selectAllByExample(FlexTransaction pTxn, T pRow, int pRangeSize)
            throws SQLException
   {
      // Wraps the range size into a page input with offset 0.
      return selectAllByExample(pTxn, pRow, new FlexPageInput(pRangeSize, 0));
   }

   public List<T> selectAllByExample(FlexTransaction pTxn, T pRow, FlexPageInput pPageInput)
            throws SQLException
   {
      String methodName = "selectAllByExample";
      getLogger().logFinerEntering(methodName, pTxn, pRow != null ? pRow.debugString() : null, pPageInput);
      if (pRow == null)
      {
         throw new FlexFrameworkException("SelectAllByExample requires a non-null example row.");
      }
      FlexSelectAllStatement<T> stmt = getSelectAllStatement(pTxn, pPageInput);
      // Walks the columns of the example row's own definition. Each non-null attribute adds one
      // condition by attribute name, so an example with every attribute null adds no conditions.
      for (FlexDBColumn dbColumn : pRow.getDef().getColumns())
      {
         Serializable value = pRow.getAttributeValue(dbColumn.getAttributeIndex());
         if (value != null)
         {
            stmt.andWhere(dbColumn.getAttributeName(), value);
         }
      }
      stmt.execute();

      List<T> rows = stmt.getRows();
      getLogger().logFinerExiting(methodName, rows.size());
      return rows;
   }

   public T selectFirstByExample(FlexTransaction pTxn, T pRow)
            throws SQLException
   {
      String methodName = "selectFirstByExample";
      getLogger().logFinerEntering(methodName, pTxn, pRow != null ? pRow.debugString() : null);
      if (pRow == null)
      {
         throw new FlexFrameworkException("SelectAllByExample requires a non-null example row.");
      }
      // Range size 1, so at most one row is fetched. Which row that is depends on the statement's
      // ordering, since none is set here.
      FlexSelectAllStatement<T> stmt = new FlexSelectAllStatement<>(pTxn, this, 1);
      for (FlexDBColumn dbColumn : pRow.getDef().getColumns())
      {
         Serializable value = pRow.getAttributeValue(dbColumn.getAttributeIndex());
         if (value != null)
         {
            stmt.andWhere(dbColumn.getAttributeName(), value);
         }
      }
      stmt.execute();

      List<T> rows = stmt.getRows();
      T row = null;
      // Returns null when nothing matches.
      if(!rows.isEmpty())
      {
         row = rows.get(0);
      }
      getLogger().logFinerExiting(methodName, row);
      return row;
   }

   /**
    * This method returns the first row matching the Query Criteria row
    */
   public T selectFirst(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria)
               throws SQLException
   {
      // Asks selectAll for at most one row and returns null when the list is empty.
      List<T> rows = selectAll(pTxn, pQueryCriteria, 1);
      if(FlexCommonUtils.isEmpty(rows))
         return null;
      return rows.get(0);
   }

   /**
    * This method returns <code>pRangeSize</code> number of rows from the database but does not apply any query criteria.
    *
    * @param pTxn The transaction to issue this statement
    * @param pRangeSize The maximum number of rows to return
    *
    * @return List of Rows
    */
   public List<T> selectAllNoCriteria(FlexTransaction pTxn, int pRangeSize) throws SQLException
   {
      // Null criteria and null ordering; only the range size limits the result.
      return selectAll(pTxn, null, null, pRangeSize);
   }

   /**
    * This method returns <code>pRangeSize</code> number of rows from the database where rows match the <code>pQueryCriteria</code>
    *
    * @param pTxn The transaction to issue this statement
    * @param pQueryCriteria The criteria to add to the WHERE clause
    * @param pRangeSize The maximum number of rows to return
    *
    * @return List of Rows
    */
   public List<T> selectAll(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria, int pRangeSize) throws SQLException
   {
      return selectAll(pTxn, pQueryCriteria, null, pRangeSize);
   }

   public List<T> selectAll(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria, FlexPageInput pPageInput)
         throws SQLException
   {
      return selectAll(pTxn, pQueryCriteria, null, pPageInput);
   }

   /** Same as selectAll but only 1 argument. This allows for overloading and avoids ambiguous methods with selectAll(pTxn, pQueryCriteria, -1). */
   public List<T> selectAll(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria) throws SQLException
   {
      // Passes null ordering and -1 as the range size.
      return selectAll(pTxn, pQueryCriteria, null, -1);
   }

   public List<T> selectAll(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria) throws SQLException
   {
      return selectAll(pTxn, pQueryCriteria, pOrderByCriteria, -1);
   }

   public T selectOne(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria) throws SQLException
   {
      return selectOne(pTxn, pQueryCriteria, null);
   }

   public T selectOne(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria) throws SQLException
   {
      T row = null;
      // Fetches with a range size of 1, so if several rows match, only one is returned; no error
      // is raised for the extra matches.
      List<T> rows = selectAll(pTxn, pQueryCriteria, pOrderByCriteria, 1);
      if (!rows.isEmpty())
      {
         row = rows.get(0);
      }
      return row;
   }

   /**
    * @param pQueryCriteria Criteria row for this query.
    * @param pRangeSize Total Number of items to return
    */
   public List<T> selectAll(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, int pRangeSize)
         throws SQLException
   {
      String methodName = "selectAll";
      getLogger().logFinerEntering(methodName, pTxn, pQueryCriteria, pOrderByCriteria, pRangeSize);
      // Criteria and ordering may be null; both are set before execute, which is the only point
      // where the statement runs.
      FlexSelectAllStatement<T> stmt = getSelectAllStatement(pTxn, pRangeSize);

      stmt.setQueryCriteria(pQueryCriteria);
      stmt.setOrderByCriteria(pOrderByCriteria);

      stmt.execute();
      List<T> rows = stmt.getRows();
      getLogger().logFinerExiting(methodName, rows.size());
      return rows;
   }

   public String getStaticWhereClause(String pExistingWhereClause)
   {
      // Returns null by default; a subclass can override it to supply its own clause.
      return null;
   }

   /**
    * This method returns rows from the database that match pQueryCriteria and limited to, sorted, and at an offset.
    * @param pTxn
    * @param pQueryCriteria
    * @param pOrderByCriteria
    * @param pPageInput
    * @return List of Rows
    * @throws SQLException
    */
   public List<T> selectAll(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput)
         throws SQLException
   {
      String methodName = "selectAll";
      getLogger().logFinerEntering(methodName, pTxn, pQueryCriteria, pOrderByCriteria, pPageInput);
      // Same flow as the range-size overload, but offset and limit come from the page input.
      FlexSelectAllStatement<T> stmt = getSelectAllStatement(pTxn, pPageInput);

      stmt.setQueryCriteria(pQueryCriteria);
      stmt.setOrderByCriteria(pOrderByCriteria);

      stmt.execute();
      List<T> rows = stmt.getRows();
      getLogger().logFinerExiting(methodName, rows.size());
      return rows;
   }

   private FlexSelectAllStatement<T> getSelectAllStatement(FlexTransaction pTxn, FlexPageInput pPageInput)
   {
      return new FlexSelectAllStatement<>(pTxn, this, pPageInput);
   }

   private FlexSelectAllStatement<T> getSelectAllStatement(FlexTransaction pTxn, int pRangeSize)
   {
      return new FlexSelectAllStatement<>(pTxn, this, pRangeSize);
   }

   /**
    * @param pTxn
    * @param pQueryCriteria
    * @param pOrderByCriteria
    * @param pPageInput
    */
   public PaginatedResponse<T> selectAll2(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria,
            FlexPageInput pPageInput)
               throws SQLException
   {
      String methodName = "selectAll2";
      getLogger().logFinerEntering(methodName, pTxn, pQueryCriteria, pOrderByCriteria, pPageInput);

      // A null page input is replaced by a default FlexPageInput, so the offset and limit read
      // below are always present.
      if (pPageInput == null)
      {
         pPageInput = new FlexPageInput();
      }
      if (pOrderByCriteria == null)
      {
         pOrderByCriteria = createOrderByCriteria();
      }
      // Adds the primary-key ordering to whatever ordering is in use. A caller-supplied
      // FlexDBOrderByCriteria object is modified by this call.
      pOrderByCriteria.appendPrimaryKeyOrderBy();

      PaginatedResponse<T> result = new PaginatedResponse<>();
      result.setCurrentOffset(pPageInput.getOffset());
      result.setLimit(pPageInput.getLimit());

      FlexSelectAllStatement<T> stmt = getSelectAllStatement(pTxn, pPageInput);
      stmt.setQueryCriteria(pQueryCriteria);
      stmt.setOrderByCriteria(pOrderByCriteria);
      stmt.execute();
      List<T> rows = stmt.getRows();
      result.setItems(rows);

      if (pPageInput.isReturnTotalCount())
      {
         // A second count query is needed only when more rows might exist beyond this page.
         // Example: limit 20, offset 0, 7 rows returned gives a total of 7 with no query. Exactly
         // 20 rows, or any nonzero offset such as 40, runs FlexDBRowCountStatement with the same
         // criteria.
         if(rows.size() == pPageInput.getLimit() ||  pPageInput.getOffset() !=0 )
         {
            FlexDBRowCountStatement<T> countStmt = new FlexDBRowCountStatement<>(pTxn, this);
            countStmt.setQueryCriteria(pQueryCriteria);
            countStmt.execute();
            result.setTotalCount(countStmt.getTotalRows());
         }
         else 
         {
            result.setTotalCount(rows.size());
         }
      }

      getLogger().logFinerExiting(methodName, result);
      return result;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // selectAllPrimaryKeys Example Methods
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public List<FlexDBKey<T>> selectAllPrimaryKeysByExample(FlexTransaction pTxn, T pExampleRow)
            throws SQLException
   {
      // Forwards -1 as the range size, as selectAllByExample does.
      return selectAllPrimaryKeysByExample(pTxn, pExampleRow, -1);
   }

   public List<FlexDBKey<T>> selectAllPrimaryKeysByExample(FlexTransaction pTxn, T pExampleRow, int pRangeSize)
            throws SQLException
   {
      return selectAllPrimaryKeysByExample(pTxn, pExampleRow, new FlexPageInput(pRangeSize, 0));
   }

   public List<FlexDBKey<T>> selectAllPrimaryKeysByExample(FlexTransaction pTxn, T pExampleRow, FlexPageInput pPageInput)
            throws SQLException
   {
      String methodName = "selectAllPrimaryKeysByExample";
      getLogger().logFinerEntering(methodName, pTxn, pExampleRow != null ? pExampleRow.debugString() : null, pPageInput);
      if (pExampleRow == null)
      {
         throw new FlexFrameworkException("When using selectAllPrimaryKeysByExample, The example row must not be null.");
      }
      FlexSelectPKStatement<T> stmt = new FlexSelectPKStatement<>(pTxn, this, pPageInput);
      // As in selectAllByExample, only non-null attributes of the example row become conditions.
      for (FlexDBColumn dbColumn : pExampleRow.getDef().getColumns())
      {
         Serializable value = pExampleRow.getAttributeValue(dbColumn.getAttributeIndex());
         if (value != null)
         {
            stmt.andWhere(dbColumn.getAttributeName(), value);
         }
      }
      stmt.execute();

      List<FlexDBKey<T>> rows = stmt.getRows();
      getLogger().logFinerExiting(methodName, rows.size());
      return rows;
   }

   public List<FlexDBKey<T>> selectAllPrimaryKeys(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria, int pRangeSize)
            throws SQLException
   {
      return selectAllPrimaryKeys(pTxn, pQueryCriteria, (FlexDBOrderByCriteria)null, pRangeSize);
   }

   public List<FlexDBKey<T>> selectAllPrimaryKeys(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria, FlexPageInput pPageInput)
         throws SQLException
   {
      return selectAllPrimaryKeys(pTxn, pQueryCriteria, null, pPageInput);
   }

   /** Same as selectAllPrimaryKeys but only 1 argument. This allows for overloading and avoids ambiguous methods with selectAllPrimaryKeys(pTxn, pQueryCriteria, -1). */
   public List<FlexDBKey<T>> selectAllPrimaryKeys(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria)
            throws SQLException
   {
      return selectAllPrimaryKeys(pTxn, pQueryCriteria, (FlexDBOrderByCriteria)null, -1);
   }

   public List<FlexDBKey<T>> selectAllPrimaryKeys(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria)
            throws SQLException
   {
      return selectAllPrimaryKeys(pTxn, pQueryCriteria, pOrderByCriteria, -1);
   }

   public List<FlexDBKey<T>> selectAllPrimaryKeys(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, int pRangeSize)
            throws SQLException
   {
      // Converts the range size into a page input with offset 0 so that all key queries go through
      // one method.
      return selectAllPrimaryKeys(pTxn, pQueryCriteria, pOrderByCriteria, new FlexPageInput(pRangeSize, 0));
   }

   public List<FlexDBKey<T>> selectAllPrimaryKeys(FlexTransaction pTxn, FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria,
         FlexPageInput pPageInput)
               throws SQLException
   {
      String methodName = "selectAllPrimaryKeys";
      getLogger().logFinerEntering(methodName, pTxn, pQueryCriteria, pOrderByCriteria, pPageInput);
      // Key-only statement; criteria and ordering may be null.
      FlexSelectPKStatement<T> stmt = new FlexSelectPKStatement<>(pTxn, this, pPageInput);
      stmt.setQueryCriteria(pQueryCriteria);
      stmt.setOrderByCriteria(pOrderByCriteria);
      stmt.execute();
      List<FlexDBKey<T>> rows = stmt.getRows();
      getLogger().logFinerExiting(methodName, rows.size());
      return rows;
   }

   @Override
   public String toString()
   {
      // Example: a subclass named OrderTableDef for table ORDERS prints "OrderTableDef(ORDERS)".
      return getClass().getSimpleName() + "(" + getTableName() + ")";
   }

   ///////////////////////////////////////////////////////////////////////
   // Methods for creating new rows and selecting existing rows.
   ///////////////////////////////////////////////////////////////////////
   public T createRowInstance()
   {
      // The cast to T is unchecked, so this returns a plain FlexDBRow unless a subclass overrides
      // the method.
      return (T) new FlexDBRow(this);
   }

   /**
    * This method creates and initializes a new instance of the row class.
    *
    * @param pTxn The transaction passed on to the row's initialization.
    * @return A new initialized row
    */
   public T createNewRow(FlexTransaction pTxn)
            throws SQLException
   {
      String methodName = "createNewRow";
      getLogger().logFinest(methodName, "Creating new row");
      T row = createRowInstance();

      // Call package method to setup some minimum information on the row that
      // needs to exist before an application has a chance to do anything.
      row._initializeCalledFromCreate(pTxn);
      // Runs after _initializeCalledFromCreate, so any setup that step does on the row is already
      // in place.
      row.initializeAttributeReadOnCreate();
      return row;
   }

   @Nullable
   public T selectByPrimaryKey(FlexTransaction pTxn, Serializable pKeyValue)
            throws SQLException
   {
      String methodName = "selectByPrimaryKey";
      getLogger().logFinerEntering(methodName, pTxn, pKeyValue);

      T row = null;
      // A null key returns null without any query. A non-null key is passed to createPrimaryKey,
      // which throws unless the table has exactly one key column.
      if (pKeyValue != null)
      {
         FlexDBKey<T> key = createPrimaryKey(pKeyValue);
         row = selectByPrimaryKey(pTxn, key);
      }
      getLogger().logFinerExiting(methodName, row);
      return row;
   }

   /**
    * Selects the row with primary key value <code>pKeyValue</code>, failing if it does not exist.
    *
    * @param pTxn Session to use.
    * @param pKeyValue the value to search by
    * @return The matching row.
    *
    * @throws FlexRowNotFoundException row not found
    */
   @Nonnull
   public T selectByPrimaryKeyForUpdate(FlexTransaction pTxn, Serializable pKeyValue)
         throws SQLException
   {
      String methodName = "selectByPrimaryKeyForUpdate";
      getLogger().logFinerEntering(methodName, pTxn, pKeyValue);
      // No row lock is taken here; the only difference from selectByPrimaryKey is that a missing
      // row raises an exception instead of returning null.
      T row = selectByPrimaryKey(pTxn, pKeyValue);
      if(row == null)
      {
         // The entity name is the class simple name with "TableDef" removed, for example
         // OrderTableDef becomes Order. A null key is reported as "null".
         throw new FlexRowNotFoundException(pKeyValue+"", this.getClass().getSimpleName().replace("TableDef", ""));
      }
      getLogger().logFinerExiting(methodName, row);
      return row;
   }

   public FlexDBKey<T> createPrimaryKey(Serializable pKeyValue)
   {
      // Throws for any key column count other than one, zero included.
      if (mPrimaryKeyColumns.size() != 1)
      {
         throw new FlexFrameworkException("More than one Primary Key column found, createPrimaryKey not supported for " + getClass().getSimpleName());
      }
      FlexDBKey<T> key = new FlexDBKey<>(this);
      key.setPrimaryKeyValue(getPrimaryKeyColumns().get(0).getAttributeIndex(), pKeyValue);
      // Called after the value is set, so the key is complete before it is locked.
      key.lockValues();
      return key;
   }
   
   public FlexDBKey<T> createPrimaryKey(List<Serializable> pKeyValue)
   {
      FlexDBKey<T> key = new FlexDBKey<>(this);
      List<FlexDBColumn> primaryCols = getPrimaryKeyColumns();
      // Values are matched to key columns by position. A list shorter than the key count throws
      // IndexOutOfBoundsException, and extra values are ignored.
      for (int i = 0; i < primaryCols.size(); i++)
      {
         key.setPrimaryKeyColumnValue(primaryCols.get(i).getColumnName(), pKeyValue.get(i));
      }
      key.lockValues();
      return key;
   }
   
   @Nullable
   public T selectByPrimaryKey(FlexTransaction pTxn, FlexDBKey<T> pKey)
            throws SQLException
   {
      String methodName = "selectByPrimaryKey";
      getLogger().logFinerEntering(methodName, pTxn, pKey);
      FlexSelectAllStatement<T> stmt = new FlexSelectAllStatement<>(pTxn, this, 1);

      // Check if the row already exists in the rowstore.
      T row = pTxn.getFromRowStore(createRowInstance().getRowClass(), pKey);
      if (row == null)
      {
         // If not found in rowstore, load it from the database
         for (FlexDBColumn pk : mPrimaryKeyColumns)
         {
            // Adds one condition per key column, each taking its value from the key by attribute
            // index.
            stmt.andWhere(pk, pKey.getPrimaryKeyValue(pk.getAttributeIndex()));
         }
         stmt.execute();
         List<T> rows = stmt.getRows();
         // Accepts only exactly one row; the statement's range size of 1 means more cannot come
         // back, and zero rows leaves the result null.
         if (rows != null && rows.size() == 1)
         {
            row = rows.get(0);
         }
      }
      getLogger().logFinerExiting(methodName, row);
      return row;
   }

   ///////////////////////////////////////////////////////////////////////
   // Optimistic Locking Utilities
   ///////////////////////////////////////////////////////////////////////
   public boolean hasVersionNumberAttribute()
   {
      // True only when initialize found a main column with the attribute name "VersionNumber".
      return mVersionNumberColumn != null;
   }

   public FlexDBColumn getVersionNumberColumn()
   {
      return mVersionNumberColumn;
   }

   /////////////////////////////////////////////////////////////
   // Register RowValidators for the table
   /////////////////////////////////////////////////////////////
   synchronized List<FlexRowValidator<T>> getRowValidators()
   {
      // Synchronized with the setter so readers see the most recently published list; may be null
      // before the first set.
      return mRowValidators;
   }

   synchronized void setRowValidators(List<FlexRowValidator<T>> pRowValidators)
   {
      String methodName = "setRowValidators";
      getLogger().logFinerEntering(methodName, pRowValidators);
      // Initialize a default in the case of null being passed in.
      if (pRowValidators == null)
      {
         pRowValidators = new ArrayList<>();
      }
      // The unmodifiable wrapper blocks changes through this reference, but the caller's list is
      // wrapped, not copied.
      mRowValidators = Collections.unmodifiableList(pRowValidators);
      getLogger().logFinerExiting(methodName);
   }

   /////////////////////////////////////////////////////////////
   // Register AttributeSetBehaviors for the Table
   /////////////////////////////////////////////////////////////
   synchronized Map<Integer, List<FlexRowAttributeSetBehavior<T>>> getAttributeSetBehaviorMap()
   {
      // Returns null until setAttributeSetBehaviors is first called.
      return mAttributeSetBehaviors;
   }

   synchronized void setAttributeSetBehaviors(List<FlexRowAttributeSetBehavior<T>> pAttributeSetBehaviors)
   {
      String methodName = "setAttributeSetBehaviors";
      getLogger().logFinerEntering(methodName, pAttributeSetBehaviors);
      Map<Integer, List<FlexRowAttributeSetBehavior<T>>> map = new HashMap<>();
      if (pAttributeSetBehaviors != null)
      {
         for (FlexRowAttributeSetBehavior<T> attSetBehavior : pAttributeSetBehaviors)
         {
            // Groups behaviors by attribute index and keeps input order within each group.
            // Example: behaviors a and b on index 2 and c on index 5 give {2=[a, b], 5=[c]}.
            List<FlexRowAttributeSetBehavior<T>> list = map.computeIfAbsent(attSetBehavior.getAttributeIndex(), k -> new ArrayList<FlexRowAttributeSetBehavior<T>>());
            list.add(attSetBehavior);
         }
      }
      // The whole map is replaced in one assignment, and a null argument yields an empty map.
      mAttributeSetBehaviors = Collections.unmodifiableMap(map);
      getLogger().logFinerExiting(methodName);
   }

   public FlexDBQueryCriteria createQueryCriteria()
   {
      String methodName = "createQueryCriteria";
      getLogger().logFinest(methodName, "creating query criteria");

      // Keyed by the concrete table class, so all instances of one table class share the resolved
      // criteria class.
      Class criteriaClazz = CRITERIA_CLASS.get(getClass());
      if (criteriaClazz == null)
      {
         try
         {
            // Naming convention: every "TableDef" in the fully qualified name, package included,
            // becomes "Criteria". For example, x.OrderTableDef becomes x.OrderCriteria.
            criteriaClazz = Class.forName(getClass().getName().replace("TableDef", "Criteria"));
         }
         catch (ClassNotFoundException e)
         {
            // Fall back to a registered criteria class, then to the generic one.
            criteriaClazz = REGISTERED_CRITERIA_CLASS.get(getClass());
            if (criteriaClazz == null)
            {
               criteriaClazz = FlexDBQueryCriteria.class;
            }
         }

         // The result is cached even when it is the generic class. A criteria class registered
         // after the first call for this table class is therefore never picked up.
         CRITERIA_CLASS.put(getClass(), criteriaClazz);
      }

      // The generic class is built directly with this table. Any other class is created through
      // FlexCommonUtils.createInstance and then given this table through setDef.
      if (FlexDBQueryCriteria.class.equals(criteriaClazz))
      {
         return new FlexDBQueryCriteria(this);
      }
      else
      {
         FlexDBQueryCriteria c = (FlexDBQueryCriteria) FlexCommonUtils.createInstance(criteriaClazz);
         c.setDef(this);
         return c;
      }
   }

   public FlexDBOrderByCriteria createOrderByCriteria()
   {
      String methodName = "createOrderByCriteria";
      getLogger().logFinest(methodName, "creating order by criteria");
      // Returns a fresh object each time; selectAll2 changes the one it receives, so sharing one
      // instance across calls would carry those additions along.
      return new FlexDBOrderByCriteria(this);
   }

   @Override
   public List<FlexDBColumn> getAdditionalColumns()
   {
      return mAdditionalColumns;
   }

   public List<String> getPublicFields()
   {
      // Returns null by default; callers must handle null unless a subclass overrides this.
      return null;
   }

   public Optional<String> selectStringColumnByPrimaryKey(FlexTransaction pTxn, Serializable pKeyValue, @Nonnull String pColumnName)
         throws SQLException
   {
      return selectColumnByPrimaryKey(pTxn, pKeyValue, pColumnName, String.class);
   }
   public Optional<Long> selectLongColumnByPrimaryKey(FlexTransaction pTxn, Serializable pKeyValue, @Nonnull String pColumnName)
         throws SQLException
   {
      return selectColumnByPrimaryKey(pTxn, pKeyValue, pColumnName, Long.class);
   }

   private <OUT extends Serializable> Optional<OUT> selectColumnByPrimaryKey(FlexTransaction pTxn, Serializable pKeyValue, @Nonnull String pColumnName,
         @Nonnull Class<OUT> pClass)
            throws SQLException
   {
      // A null key gives an empty result without calling createPrimaryKey. A non-null key requires
      // exactly one key column.
      if (pKeyValue == null)
      {
         return Optional.empty();
      }
      FlexDBKey<T> key = createPrimaryKey(pKeyValue);

      // Check if the row already exists in the rowstore.
      T row = pTxn.getFromRowStore(createRowInstance().getRowClass(), key);
      if(row != null)
      {
         // pClass only fixes the generic type; the cast is unchecked, so a stored value of another
         // type surfaces as a ClassCastException where the caller uses it.
         return Optional.ofNullable((OUT) row.getAttributeValue(pColumnName));
      }

      // Fetches only the requested column, limited to one row, with a single condition on the
      // first key column's attribute name.
      FlexSelectPartialStatement<T> stmt = new FlexSelectPartialStatement<>(pTxn, this, 1);
      stmt.select(pColumnName);
      stmt.andWhere(getPrimaryKeyColumns().get(0).getAttributeName(), pKeyValue);
      stmt.execute();
      if (!stmt.getRows().isEmpty())
      {
         // ofNullable turns a stored null into an empty Optional, the same result as when no row
         // is found.
         return Optional.ofNullable((OUT) stmt.getRows().get(0).getAttributeValue(pColumnName));
      }
      return Optional.empty();
   }

   /*
    *  Registers a query criteria class for this table class so that
    *  createQueryCriteria() returns it when no criteria class is found by name.
    */
   protected void registerQueryCriteriaClass(Class<? extends FlexDBQueryCriteria> pCriteriaClazz)
   {
      String methodName = "registerQueryCriteriaClass";
      getLogger().logInfo(methodName, "Register QueryCriteria class {0}", pCriteriaClazz);
      // Stored statically against the concrete table class, so every instance of that class shares
      // it. It takes effect only if registered before the first createQueryCriteria call for that
      // class caches a result.
      REGISTERED_CRITERIA_CLASS.put(getClass(), pCriteriaClazz);
   }
}
