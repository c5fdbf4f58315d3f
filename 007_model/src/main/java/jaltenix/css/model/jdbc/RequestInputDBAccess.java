/*
 * Reads and writes request input rows through the transaction given to the constructor, with
 * generic CRUD supplied by FlexCrudDBAccess. It adds one lookup that gathers all input rows for a
 * given request.
 */
package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.RequestInputDBRow;
import jaltenix.css.model.pojo.RequestInputDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class defines the DB API for the request_input database object.
 */
@SuppressWarnings("unused")
public class RequestInputDBAccess
        extends FlexCrudDBAccess<RequestInputDataObject, RequestInputDBRow, Long> {

    private static final FlexLogger LOG = FlexLogger.getLogger(RequestDBAccess.class.getName());

    /**
     * Transaction is passed through
     *
     * @param pFlexTransaction the transaction
     */
    public RequestInputDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    protected FlexDBTable<RequestInputDBRow> getTableDef() {
        return RequestInputDBRow.getTableDef();
    }

    /**
     * Key of a data object, taken from its request input id.
     */
    @Override
    protected Long getId(RequestInputDataObject pDataObject) {
        return pDataObject.getRequestInputId();
    }

    protected int getPrimaryKeyAttributeIndex() {
        return RequestInputDBRow.REQUESTINPUTID_INDEX;
    }

    /**
     * Read all request inputs for given pRequestId
     *
     * @param pRequestId request id
     * @return list of data objects
     * @throws SQLException db error
     */
    public List<RequestInputDataObject> getRequestInputsByRequestId(Long pRequestId) throws SQLException {
        // Returns the inputs for pRequestId in the order the select gives them, with no sort
        // applied. With no rows it returns an empty list, never null.
        String methodName = "getRequestInputsByRequestId";
        LOG.logFinerEntering(methodName, pRequestId);

        FlexDBQueryCriteria criteria = RequestInputDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(RequestInputDBRow.REQUESTID_INDEX, pRequestId);

        List<RequestInputDataObject> requestInputs = new ArrayList<>();
        List<RequestInputDBRow> inputRows = RequestInputDBRow.getTableDef().selectAll(getTransaction(), criteria);
        // The isNotEmpty guard skips conversion when the select yields no rows, leaving the
        // pre-built empty list to be returned.
        if (FlexCommonUtils.isNotEmpty(inputRows)) {
            inputRows.forEach(row -> requestInputs.add(row.toDataObject()));
        }

        LOG.logFinerExiting(methodName, requestInputs);
        return requestInputs;
    }
}
