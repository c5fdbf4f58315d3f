package jaltenix.core.dataaccess.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeleteAllByPKBatchStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexInsertAllBatchStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexUpdateAllByPKBatchStatement;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Base JDBC DataAccess class.
 * This class provides helper methods for various access patterns.
 */
public class FlexDBAccess {
    /**
     * Local reference to the transaction.
     */
    private final FlexTransaction mTransaction;

    /**
     * db access constructor.
     *
     * @param pTxn flex transaction
     */
    public FlexDBAccess(FlexTransaction pTxn) {
        mTransaction = pTxn;
    }

    /**
     * getTransaction.
     *
     * @return flex transaction
     */
    protected FlexTransaction getTransaction() {
        return mTransaction;
    }

    /**
     * getLogger.
     *
     * @return flex logger
     */
    protected FlexLogger getLogger() {
        // The logger is looked up on each call and named after the runtime subclass, not
        // FlexDBAccess.
        return FlexLogger.getLogger(getClass().getName());
    }

    /**
     * Convenience utility to map rows to a hash map of primary keys and rows.
     * This methods assumes a numeric (Long) PK
     *
     * @param pRows list of rows
     * @return map of primary keys and rows
     */
    protected <T extends FlexDataObject, S extends FlexDBRow<T, S>> Map<Long, S> toLongPrimaryKeyMap(List<S> pRows) {
        Map<Long, S> map = new HashMap<Long, S>();
        if (FlexCommonUtils.isNotEmpty(pRows)) {
            // The first row's definition stands for all rows; mixing table types in one list is
            // not checked.
            List<FlexDBColumn> pkColumns = pRows.get(0).getDef().getPrimaryKeyColumns();
            // Only a single Long key column is supported; composite or non-Long keys are rejected.
            if (pkColumns.size() != 1 || !(pkColumns.get(0) instanceof FlexLongDBColumn)) {
                throw new FlexFrameworkException("toPrimaryKeyMap method not supported for " + pRows.get(0).getClass().getSimpleName());
            }
            FlexDBColumn pkColumn = pkColumns.get(0);
            for (S r : pRows) {
                Long id = (Long) r.getAttributeValue(pkColumn.getAttributeIndex());
                // A duplicate key keeps the last row; rows with a null key all share the null
                // entry.
                map.put(id, r);
            }
        }
        return map;
    }

    /**
     * Convenience utility to map rows to a hash map of other keys (alternate keys) and rows.
     * This methods assumes a serializable alternate key
     *
     * @param pRows list of rows
     * @param pAlternateKeyAttributeIndex alternate key attribute index
     * @return map of alternate keys and rows
     */
    protected <S extends FlexDBRow<?, S>> Map<Serializable, S> toAlternateKeyMap(List<S> pRows, int pAlternateKeyAttributeIndex) {
        Map<Serializable, S> map = new HashMap<Serializable, S>();
        if (FlexCommonUtils.isNotEmpty(pRows)) {
            for (S r : pRows) {
                Serializable ak = r.getAttributeValue(pAlternateKeyAttributeIndex);
                // Same rule: later rows overwrite earlier ones with an equal key, and a null key
                // is a valid entry.
                map.put(ak, r);
            }
        }
        return map;
    }

    /**
     * Batch insert all rows.
     *
     * @param pRows list of rows
     * @param pBatchSize batch size
     * @throws SQLException sql exception
     */
    public <T extends FlexDBRow<?, T>> void batchInsert(List<T> pRows, int pBatchSize) throws SQLException {
        String methodName = "batchInsert";
        // pRows.size() is read for logging first, so a null list throws before any statement is
        // built.
        getLogger().logFinerEntering(methodName, pRows.size(), pBatchSize);

        FlexInsertAllBatchStatement<T> stmt = new FlexInsertAllBatchStatement<T>(getTransaction(), pRows, pBatchSize);
        stmt.execute();

        getLogger().logFinerExiting(methodName);
    }

    /**
     * batchUpdate: batch update all rows.
     *
     * @param pRows list of rows
     * @param pBatchSize batch size
     * @throws SQLException sql exception
     */
    public <T extends FlexDBRow<?, T>> void batchUpdate(List<T> pRows, int pBatchSize) throws SQLException {
        String methodName = "batchUpdate";
        getLogger().logFinerEntering(methodName, pRows.size(), pBatchSize);

        FlexUpdateAllByPKBatchStatement<T> stmt = new FlexUpdateAllByPKBatchStatement<T>(getTransaction(), pRows, pBatchSize);
        stmt.execute();

        getLogger().logFinerExiting(methodName);
    }

    /**
     * batchDelete: batch delete all rows.
     *
     * @param pRows list of rows
     * @param pBatchSize batch size
     * @throws SQLException sql exception
     */
    public <T extends FlexDBRow<?, T>> void batchDelete(List<T> pRows, int pBatchSize) throws SQLException {
        String methodName = "batchDelete";
        getLogger().logFinerEntering(methodName, pRows.size(), pBatchSize);

        FlexDeleteAllByPKBatchStatement<T> stmt = new FlexDeleteAllByPKBatchStatement<T>(getTransaction(), pRows, pBatchSize);
        stmt.execute();

        getLogger().logFinerExiting(methodName);
    }

    /**
     * getCurrentUserId: return current user id.
     *
     * @return long user id
     */
    protected Long getCurrentUserId() {
        FlexUserProfile up = FlexContext.singleton().getUserProfile();
        // Assumes a user profile is always present in the context; the id may be null.
        return up.getUserInternalId();
    }

    /**
     * getCurrentUserName uses the current context to obtain the name of the currently authenticated user.
     *
     * @return current user name
     */
    protected String getCurrentUserName() {
        FlexUserProfile up = FlexContext.singleton().getUserProfile();
        String userName = up.getUserName();
        if (FlexCommonUtils.isEmpty(userName)) {
            // Null or empty names come back as "anonymous", so audit columns are never blank.
            userName = "anonymous";
        }
        return userName;
    }

    /**
     * getCurrentTimestamp.
     *
     * @return the current system timestamp
     */
    protected Timestamp getCurrentTimestamp() {
        return new java.sql.Timestamp(System.currentTimeMillis());
    }

    /**
     * isNotEmpty null or empty.
     *
     * @param pRows list of rows
     * @param <T> type of rows
     * @return true, valid rows. otherwise, false
     */
    protected <T> boolean isNotEmpty(List<T> pRows) {
        return FlexCommonUtils.isNotEmpty(pRows);
    }

    /**
     * Convenience isEmpty.
     *
     * @param pRows list of rows
     * @param <T> type of rows
     * @return true if rows empty. otherwise, false
     */
    protected <T> boolean isEmpty(List<T> pRows) {
        return FlexCommonUtils.isEmpty(pRows);
    }

    //String

    /**
     * isNotEmpty. null or empty.
     *
     * @param pString string
     * @return true if not null or empty. otherwise, false
     */
    protected boolean isNotEmpty(String pString) {
        return FlexCommonUtils.isNotEmpty(pString);
    }

    /**
     * isEmpty. null or empty.
     *
     * @param pString pString
     * @return true if string is empty. otherwise, false
     */
    protected boolean isEmpty(String pString) {
        return FlexCommonUtils.isEmpty(pString);
    }

    /**
     * toDataObjects: map given rows into list of data objects.
     *
     * @param rows list of rows
     * @return list of data objects
     * @throws SQLException sql exception
     */
    protected <T extends FlexDataObject, S extends FlexDBRow<T, S>> List<T> toDataObjects(List<S> rows) throws SQLException {
        return toDataObjects(rows, null);
    }

    /**
     * toDataObjects: map given rows into list of data objects.
     *
     * @param rows list of rows
     * @param pAdditionalMapper optional pojo mapper / initializer hook
     * @return list of data objects
     * @throws SQLException sql exception
     */
    protected <T extends FlexDataObject, S extends FlexDBRow<T, S>> List<T> toDataObjects(List<S> rows, Function<T,T> pAdditionalMapper) throws SQLException {
        List<T> objects = new ArrayList<T>();
        for (S row : rows) {
            T data = row.toDataObject();
            // The mapper can return a different instance; that result is what is added to the
            // list.
            if (pAdditionalMapper != null) {
                data = pAdditionalMapper.apply(data);
            }
            objects.add(data);
        }
        return objects;
    }

    /**
     * Compute the latest UpdateOn value from the given rows
     *
     * @param pRows list of rows
     * @param <S> type rows
     * @return most recent timestamp
     */
    protected <S extends FlexDBRow<?, S>> Timestamp latestUpdatedOn(List<S> pRows) {
        Timestamp latest = null;
        if (isNotEmpty(pRows)) {
            for (S r : pRows) {
                // Expects an "UpdatedOn" attribute on each row. A null timestamp on a later row
                // throws; a null on the first row also throws on the next row's comparison.
                Timestamp updatedOn = (Timestamp) r.getAttributeValue("UpdatedOn");
                // Strict after(): on ties the first row wins.
                if (latest == null || updatedOn.after(latest)) {
                    latest = updatedOn;
                }
            }
        }
        return latest;
    }

    /**
     * Compute the latest UpdateBy value from the given rows
     *
     * @param pRows list of rows
     * @param <T> type rows
     * @return string
     */
    protected <T extends FlexDBRow> String latestUpdatedBy(List<T> pRows) {
        // Same scan as latestUpdatedOn, but it returns the UpdatedBy of the newest row; it is null
        // for an empty list.
        Timestamp latest = null;
        String updatedBy = null;
        if (isNotEmpty(pRows)) {
            for (T r : pRows) {
                Timestamp updatedOn = (Timestamp) r.getAttributeValue("UpdatedOn");
                if (latest == null || updatedOn.after(latest)) {
                    latest = updatedOn;
                    updatedBy = (String) r.getAttributeValue("UpdatedBy");
                }
            }
        }
        return updatedBy;
    }

    /**
     * Convenience selectAll 'without criteria'. Generates all rows of a given table definition
     * with a given range size.
     *
     * @param pTableDef table definition
     * @param pRangeSize range size.
     * @param <T> type of return data object
     * @param <S> type of return row
     * @return list of data objects
     * @throws SQLException sql exception
     */
    protected <T extends FlexDataObject, S extends FlexDBRow<T, S>> List<T> selectAll(FlexDBTable<S> pTableDef, int pRangeSize) throws SQLException {
        List<S> rows = pTableDef.selectAllNoCriteria(getTransaction(), pRangeSize);
        List<T> result = new ArrayList<T>();
        for (S row : rows) {
            result.add(row.toDataObject());
        }
        return result;
    }

    /**
     * getByQueryAndOrderCriteria.
     *
     * @param pTable table
     * @param pQueryCriteria query criteria
     * @param pOrderByCriteria order by criteria
     * @param pPageInput page input
     * @param <T> type of return data object
     * @param <S> type of return row
     * @return list of data objects
     * @throws SQLException sql exception
     */
    public <T extends FlexDataObject, S extends FlexDBRow<T, S>> List<T> getByQueryAndOrderCriteria(FlexDBTable<S> pTable, FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) throws SQLException {
        String methodName = "getByQueryAndOrderCriteria";
        getLogger().logFinerEntering(methodName, pTable, pQueryCriteria, pOrderByCriteria, pPageInput);
        List<S> rows = pTable.selectAll(getTransaction(), pQueryCriteria, pOrderByCriteria, pPageInput);
        List<T> pojoList = toPojoList(rows);
        getLogger().logFinerExiting(methodName, pojoList.size());
        return pojoList;
    }

    /**
     * Convenience getIN: Base dao helper method to search for the specified
     * table for rows where the value of the specified column index is contained
     * in the given set of keys. The oracle IN clause is limited to a maximum of
     * 1000 expressions in the (...) list. If the number of keys is greater than
     * 900 items, multiple selects will be performed and the results will be
     * aggregated for the client.
     *
     * @param pTable       the table to query
     * @param pAttrIndex   the attribute index to compare PKs and retrieve rows for.
     * @param pKeys        the list of PKs to get rows for
     * @param <T> type of return data object
     * @param <S> type of return row
     * @return the list of rows for the given keys
     * @throws SQLException sql exception
     */
    public <T extends FlexDataObject, S extends FlexDBRow<T, S>> List<T> getIN(FlexDBTable<S> pTable, int pAttrIndex, List<Long> pKeys) throws SQLException {
        String methodName = "getIN";
        getLogger().logFinerEntering(methodName, pTable, pAttrIndex, pKeys);
        List<S> rows = getINRows(pTable, pAttrIndex, pKeys);
        List<T> result = toPojoList(rows);
        getLogger().logFinerExiting(methodName, result.size());
        return result;
    }

    /**
     * getINRows.
     *
     * @param pTable table
     * @param pAttrIndex attribute index
     * @param pKeys list of keys
     * @param <S> type of return row
     * @param <T> data type indexed on
     * @return list of row
     * @throws SQLException sql exception
     */
    protected <S extends FlexDBRow<?, S>, T extends Serializable> List<S> getINRows(FlexDBTable<S> pTable, int pAttrIndex, Collection<T> pKeys) throws SQLException {
        List<S> rows;
        // 900 stays below the Oracle limit of 1000 IN-list items. For example, 2000 keys become
        // chunks of 900, 900 and 200, so three selects are run.
        List<Collection<T>> splitKeys = FlexDataAccessUtils.splitCollection(pKeys, 900);
        rows = new ArrayList<S>();
        for (Collection<T> keys : splitKeys) {
            FlexDBQueryCriteria criteria = pTable.createQueryCriteria();
            // One key becomes an equality test, not a one-element IN.
            if (keys.size() == 1) {
                criteria.andEqual(pAttrIndex, keys.iterator().next());
            } else {
                criteria.andIN(pAttrIndex, keys);
            }
            List<S> selectedRows = pTable.selectAll(getTransaction(), criteria);
            // Results are joined in chunk order; duplicate keys in input spanning chunks can
            // return the same row twice.
            rows.addAll(selectedRows);
        }
        return rows;
    }

    /**
     * getINRows.
     *
     * @param pTable table
     * @param pAttrIndex attribute index
     * @param pKeys list of keys
     * @param pCriteria criteria
     * @param <S> type of return row
     * @return list of row
     * @throws SQLException sql exception
     */
    protected <S extends FlexDBRow<?, S>> List<S> getINRows(FlexDBTable<S> pTable, int pAttrIndex, Collection<Long> pKeys, FlexDBQueryCriteria pCriteria) throws SQLException {
        // With no criteria and no keys there is nothing to filter, so the method returns empty.
        // Non-empty criteria with no keys still run the query.
        if (pCriteria.isEmpty() && FlexCommonUtils.isEmpty(pKeys)) {
            return new ArrayList<S>();
        }
        List<Collection<Long>> splitKeys = FlexDataAccessUtils.splitCollection(pKeys, 900);
        boolean first = true;
        for (Collection<Long> keys : splitKeys) {
            // The opening parenthesis before the first chunk groups the OR'ed chunks. That way
            // "criteria AND (k IN a OR k IN b)" keeps its AND meaning.
            if (first) {
                pCriteria.andStartParentheses();
            }
            if (keys.size() == 1) {
                pCriteria.orEqual(pAttrIndex, (Serializable) keys.iterator().next());
            } else {
                pCriteria.orIN(pAttrIndex, keys);
            }
            first = false;
        }
        // Closes the group even when there are no keys. This relies on the parenthesis state
        // staying consistent, since no open was issued.
        pCriteria.endParentheses();
        return pTable.selectAll(getTransaction(), pCriteria);
    }

    /**
     * createAndInsert.
     *
     * @param pTableDef table def
     * @param pDataObject data object
     * @param <T> data object type
     * @param <S> DBRow type
     * @return DBRow
     * @throws SQLException sql exception
     */
    public <T extends FlexDataObject, S extends FlexDBRow<T, S>> S createAndInsert(FlexDBTable<S> pTableDef, T pDataObject) throws SQLException {
        // initialize new Row object and copy pojo attributes into row attributes
        S row = pTableDef.createNewRow(getTransaction());
        row.fromDataObject(pDataObject);

        // insert new row
        row.insert(getTransaction());
        return row;
    }

    /**
     * integerToLong.
     *
     * @param pInt integer
     * @return long
     */
    protected Long integerToLong(Integer pInt) {
        if (pInt != null) {
            return pInt.longValue();
        }
        return null;
    }

    /**
     * toPojoList.
     *
     * @param rows list of rows
     * @param <T> data object type
     * @param <S> DBRow type
     * @return list of POJO
     * @throws SQLException sql exception
     */
    protected <T extends FlexDataObject, S extends FlexDBRow<T, S>> List<T> toPojoList(List<S> rows) throws SQLException {
        List<T> pojoList = new ArrayList<T>();
        for (S row : rows) {
            pojoList.add(row.toDataObject());
        }
        return pojoList;
    }

    /**
     * paginateList: paginate given list.
     *
     * @param pList input list
     * @param pLimit list limit
     * @param pOffset list start
     * @param <T> data type list
     * @return list of T. otherwise, empty list
     */
    protected <T> List<T> paginateList(List<T> pList, Integer pLimit, Integer pOffset) {
        // An offset equal to the size falls through to subList(size, size), which is empty. Null
        // limit or offset throws through unboxing.
        if (pList.isEmpty() || pOffset > pList.size())
            return Collections.emptyList();
        // The slice is clamped to the list end. For example, size 10, offset 8, limit 5 returns
        // items 8 and 9. The result is a view backed by pList.
        if (pOffset + pLimit > pList.size()) {
            return pList.subList(pOffset, pList.size());
        } else {
            return pList.subList(pOffset, pOffset + pLimit);
        }
    }

}
