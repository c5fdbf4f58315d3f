package jaltenix.core.dataaccess.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Base JDBC DataAccess class for CRUD (create, update and delete) processing.
 * It implements the basic Create, Read (by PK), Update, Patch and Delete.
 * It also provides an additional getDataObjectsIN method.
 *
 * This class leverages DataObject and DBTable generics so that this common code
 * can be shared from one DataObject to the other.
 */
public abstract class FlexCrudDBAccess<DataObject extends FlexDataObject, Row extends FlexDBRow<DataObject, Row>, ID extends Serializable>
        extends FlexDBAccess {
    /**
     * Logger is bound to this base class name, so entries from every subclass are logged under
     * FlexCrudDBAccess rather than the concrete DAO.
     */
    private static final String CLZ_NAM = FlexCrudDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Defaults to false. When true, both list reads add a read-permission condition, so a subclass
     * enabling it must override getSecurityObjectType and getReadPermissionCheckAttributeIndex or
     * those reads throw.
     */
    private boolean mObjectLevelSecuritySupported;

    /**
     * crud db access constructor.
     *
     * @param pFlexTransaction flex transaction
     */
    public FlexCrudDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    public void setObjectLevelSecuritySupported(boolean pObjectLevelSecuritySupported) {
        mObjectLevelSecuritySupported = pObjectLevelSecuritySupported;
    }

    /**
     * getSecurityObjectType: return security object type. not implemented here
     *
     * @return string
     */
    public String getSecurityObjectType() {
        // Only reached when object level security is switched on; subclasses that enable it must
        // override this.
        throw new FlexFrameworkException("not implemented");
    }

    /**
     * getReadPermissionCheckAttributeIndex: return attribute index for read permission
     *
     * @return int
     */
    public int getReadPermissionCheckAttributeIndex() {
        // Same contract as getSecurityObjectType: the base version throws, so it must be
        // overridden before enabling object level security.
        throw new FlexFrameworkException("not implemented");
    }

    /**
     * getTableDef: return table definition
     *
     * @return dbtable
     */
    protected abstract FlexDBTable<Row> getTableDef();

    /**
     * getId: return id for given row
     *
     * @param pDataObject data object
     * @return id of type serializable
     */
    protected abstract ID getId(DataObject pDataObject);

    /**
     * getPrimaryKeyAttributeIndex: return attribute index for PK
     *
     * @return int
     */
    protected abstract int getPrimaryKeyAttributeIndex();

    /**
     * Manage child rows (creates, updates, deletes of given data).
     *
     * @param pRow row
     * @param pDataObject data object
     * @param pIsPatch is patch flag
     * @return boolean
     * @throws SQLException sql exception
     */
    protected boolean manageChildRows(Row pRow, DataObject pDataObject, boolean pIsPatch) throws SQLException {
        // Hook for subclasses. The return value is passed to row.update as the force flag, so
        // returning true makes update and patch write the parent row even when only children
        // changed. On create the result is ignored.
        return false;
    }

    /**
     * mapToDataObject.
     *
     * @param pRow row
     * @return data object
     * @throws SQLException sql exception
     */
    protected DataObject mapToDataObject(Row pRow) throws SQLException {
        // Single mapping point used by create, update, patch, getById and the list reads;
        // overriding it changes all of them, but delete calls toDataObject directly and bypasses
        // it.
        return pRow.toDataObject();
    }

    /**
     * mapToDataObjects.
     *
     * @param rows list of rows
     * @return list of data object
     * @throws SQLException sql exception
     */
    protected List<DataObject> mapToDataObjects(List<Row> rows) throws SQLException {
        List<DataObject> objects = new ArrayList<DataObject>();
        // Keeps the row order returned by the query; a null list throws here.
        for (Row row : rows) {
            objects.add(mapToDataObject(row));
        }
        return objects;
    }

    /**
     * create.
     *
     * @param pInput argument pojo
     * @return pojo
     * @throws SQLException sql exception
     */
    public DataObject create(DataObject pInput) throws SQLException {
        String methodName = "create";
        LOG.logFinerEntering(methodName, pInput);

        // The row comes from the table definition so it is bound to the current transaction before
        // any attributes are copied in.
        Row row = getTableDef().createNewRow(getTransaction());
        row.fromDataObject(pInput);
        // The parent row is inserted before children are managed, so child rows can refer to a key
        // the insert produced.
        row.insert(getTransaction());
        manageChildRows(row, pInput, false);

        // Mapping from the row after insert lets the result carry values set during the insert
        // rather than only what the caller sent.
        DataObject result = mapToDataObject(row);
        LOG.logFinerExiting(methodName, result);
        return result;
    }

    /**
     * update.
     *
     * @param pInput argument pojo
     * @return return pojo
     * @throws SQLException sql exception
     */
    public DataObject update(DataObject pInput) throws SQLException {
        String methodName = "update";
        LOG.logFinerEntering(methodName, pInput);

        DataObject result = null;
        // Locks the row for this transaction so nothing else changes it between the read and the
        // write. A missing id leaves row null and the next line throws.
        Row row = getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), getId(pInput));
        // Full copy: every attribute is taken from the input, unlike patch which copies only what
        // the input sets.
        row.fromDataObject(pInput);
        // Children are handled before the parent update so their result can decide whether the
        // parent row must be written.
        boolean forceUpdate = manageChildRows(row, pInput, false);
        row.update(getTransaction(), forceUpdate);
        result = mapToDataObject(row);

        LOG.logFinerExiting(methodName, result);
        return result;
    }

    /**
     * patch.
     *
     * @param pInput argument pojo
     * @return return pojo
     * @throws SQLException sql exception
     */
    public DataObject patch(DataObject pInput) throws SQLException {
        String methodName = "patch";
        LOG.logFinerEntering(methodName, pInput);

        // Same locked read as update; an unknown id throws on the following line.
        Row row = getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), getId(pInput));
        // Patch copy, so attributes the input leaves unset keep their stored values.
        row.fromDataObjectPatch(pInput);
        // The true flag tells child handling to apply patch semantics to children as well.
        boolean forceUpdate = manageChildRows(row, pInput, true);
        row.update(getTransaction(), forceUpdate);

        DataObject result = mapToDataObject(row);
        LOG.logFinerExiting(methodName, result);
        return result;
    }

    /**
     * getById: get pojo by given id.
     *
     * @param pId serializable data id
     * @return pojo
     * @throws SQLException sql exception
     */
    public DataObject getById(ID pId) throws SQLException {
        LOG.logFinerEntering("getById", pId);

        DataObject pojo = null;
        // Plain select without a lock; a missing id yields null instead of an exception.
        Row row = getTableDef().selectByPrimaryKey(getTransaction(), pId);
        if (row != null) {
            pojo = mapToDataObject(row);
        }

        LOG.logFinerExiting("getById", pojo);
        return pojo;
    }

    /**
     * delete: delete row specified by given id.
     *
     * @param pId data id
     * @return pojo
     * @throws SQLException sql exception
     */
    public DataObject delete(ID pId) throws SQLException {
        String methodName = "delete";
        LOG.logFinerEntering(methodName, pId);

        DataObject pojo = null;
        // Not locked for update; the row is read and then deleted in the same transaction.
        Row row = getTableDef().selectByPrimaryKey(getTransaction(), pId);
        if (row != null) {
            // The object is captured before the delete so the caller gets back what was removed.
            // Returns null when no row matched, and child rows are not touched here.
            pojo = row.toDataObject();
            row.delete(getTransaction());
        }

        LOG.logFinerExiting(methodName, pojo);
        return pojo;
    }

    /**
     * getDataObjectsByQueryAndOrderCriteria.
     *
     * @param pQueryCriteria query criteria
     * @param pOrderByCriteria order by criteria
     * @param pPageInput page input
     * @return paginated response of data objects
     * @throws SQLException sql exception
     */
    public PaginatedResponse<DataObject> getDataObjectsByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) throws SQLException {
        LOG.logFinerEntering("getDataObjectsByQueryAndOrderCriteria", pQueryCriteria, pOrderByCriteria, pPageInput);

        // A null criteria is only replaced when security applies; otherwise null goes through
        // unchanged to selectAll2.
        if (pQueryCriteria == null && mObjectLevelSecuritySupported) {
            pQueryCriteria = getTableDef().createQueryCriteria();
        }
        if (mObjectLevelSecuritySupported) {
            // The permission condition is added to the caller's criteria object itself, so that
            // criteria is changed for any later use.
            pQueryCriteria.andHasReadPermission(getSecurityObjectType(), getReadPermissionCheckAttributeIndex());
        }
        PaginatedResponse<Row> rows = getTableDef().selectAll2(getTransaction(), pQueryCriteria, pOrderByCriteria, pPageInput);
        // Copies the paging data from the row response; the items are then replaced with mapped
        // data objects.
        PaginatedResponse<DataObject> results = new PaginatedResponse<DataObject>(rows);
        results.setItems(mapToDataObjects(rows.getItems()));

        LOG.logFinerExiting("getDataObjectsByQueryAndOrderCriteria", results);
        return results;
    }

    /**
     * getDataObjectsIN: return list of pojo for given list of id.
     *
     * @param pKeys list of id
     * @param pAdditionalCriteria additional query criteria
     * @return list of pojo
     * @throws SQLException sql exception
     */
    public List<DataObject> getDataObjectsIN(List<ID> pKeys, @Nullable FlexDBQueryCriteria pAdditionalCriteria) throws SQLException {
        LOG.logFinerEntering("getDataObjectsIN", pKeys);

        // When the caller supplies criteria, that object receives the permission and IN conditions
        // and is changed in place.
        FlexDBQueryCriteria criteria = pAdditionalCriteria != null ? pAdditionalCriteria : getTableDef().createQueryCriteria();
        if (mObjectLevelSecuritySupported) {
            criteria.andHasReadPermission(getSecurityObjectType(), getReadPermissionCheckAttributeIndex());
        }
        // A single IN over all keys, not split in batches like getINRows, so very long key lists
        // can exceed database IN-list limits.
        criteria.andIN(getPrimaryKeyAttributeIndex(), pKeys);
        List<Row> rows = getTableDef().selectAll(getTransaction(), criteria);
        List<DataObject> pojoList = mapToDataObjects(rows);

        LOG.logFinerExiting("getDataObjectsIN", pojoList);
        return pojoList;
    }

    /**
     * Return list of pojo for given list of id without additional criteria.
     *
     * @param pKeys list of id
     * @return list of pojo
     * @throws SQLException sql exception
     */
    public List<DataObject> getDataObjectsIN(List<ID> pKeys) throws SQLException {
        return getDataObjectsIN(pKeys, null);
    }

    /**
     * selectAllRows.
     *
     * @return list of rows
     * @throws SQLException sql exception
     */
    protected List<Row> selectAllRows() throws SQLException {
        LOG.logFinerEntering("selectAllRows");

        // Null criteria with -1 range size; the caller gets every row of the table.
        List<Row> rows = getTableDef().selectAll(getTransaction(), null, -1);

        LOG.logFinerExiting("selectAllRows", rows.size());
        return rows;
    }
}
