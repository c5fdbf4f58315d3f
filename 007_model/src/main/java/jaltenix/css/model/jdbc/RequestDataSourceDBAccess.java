/*
 * Reads and writes request data source rows through the transaction given to the constructor, with
 * generic CRUD supplied by FlexCrudDBAccess. Its one query method returns every data source row
 * that belongs to a given request.
 */
package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.RequestDataSourceDBRow;
import jaltenix.css.model.pojo.RequestDataSourceDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class defines the DB API for the request_data_source database object.
 */
@SuppressWarnings("unused")
public class RequestDataSourceDBAccess
        extends FlexCrudDBAccess<RequestDataSourceDataObject, RequestDataSourceDBRow, Long> {

    private static final FlexLogger LOG = FlexLogger.getLogger(RequestDataSourceDBAccess.class.getName());

    /**
     * Transaction is passed through
     *
     * @param pFlexTransaction the transaction
     */
    public RequestDataSourceDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    protected FlexDBTable<RequestDataSourceDBRow> getTableDef() {
        return RequestDataSourceDBRow.getTableDef();
    }

    /**
     * Key of a data object, taken from its request data source id.
     */
    @Override
    protected Long getId(RequestDataSourceDataObject pDataObject) {
        return pDataObject.getRequestDataSourceId();
    }

    protected int getPrimaryKeyAttributeIndex() {
        return RequestDataSourceDBRow.REQUESTDATASOURCEID_INDEX;
    }

    /**
     * Read all request data sources for given pRequestId
     *
     * @param pRequestId request id
     * @return list of data objects
     * @throws SQLException db error
     */
    public List<RequestDataSourceDataObject> getRequestDataSourcesByRequestId(Long pRequestId) throws SQLException {
        // Selects every row whose request id equals pRequestId and converts each one to a data
        // object. With no matching rows it returns an empty list, never null, so callers can
        // iterate the result directly.
        String methodName = "getRequestDataSourcesByRequestId";
        LOG.logFinerEntering(methodName, pRequestId);

        // This is a single equality filter on the request id column, with no ordering criteria.
        FlexDBQueryCriteria criteria = RequestDataSourceDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(RequestDataSourceDBRow.REQUESTID_INDEX, pRequestId);

        List<RequestDataSourceDataObject> dataSources = new ArrayList<>();
        List<RequestDataSourceDBRow> sourceRows = RequestDataSourceDBRow.getTableDef().selectAll(getTransaction(),
                criteria);
        if (FlexCommonUtils.isNotEmpty(sourceRows)) {
            sourceRows.forEach(row -> dataSources.add(row.toDataObject()));
        }

        LOG.logFinerExiting(methodName, dataSources);
        return dataSources;
    }
}
