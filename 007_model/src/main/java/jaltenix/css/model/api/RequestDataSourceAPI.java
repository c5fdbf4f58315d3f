package jaltenix.css.model.api;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.security.FlexSecurityObjectType;
import jaltenix.css.model.jdbc.RequestDataSourceDBAccess;
import jaltenix.css.model.jdbc.entities.RequestDataSourceDBRow;
import jaltenix.css.model.pojo.RequestDataSourceDataObject;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

/**
 * Reads the data sources of a request under the request security object type.
 */
public class RequestDataSourceAPI extends AbstractCSSCrudAPI<RequestDataSourceDataObject, RequestDataSourceDBRow, Long, RequestDataSourceDBAccess> {

    private static final FlexLogger LOG = FlexLogger.getLogger(RequestDataSourceAPI.class.getName());

    @Override
    protected RequestDataSourceDBAccess getDBAccess(FlexTransaction pTransaction) {
        return new RequestDataSourceDBAccess(pTransaction);
    }

    /**
     * Access is checked per object type, never per data-source row.
     */
    protected boolean isObjectLevelSecuritySupported() {
        return false;
    }

    /**
     * This method returns a list of request data sources objects associated to a request id.
     *
     * @param pRequestId Request id to retrieve the associated data sources objects for.
     * @return A List of Request data sources objects associated to the request id.
     */
    public List<RequestDataSourceDataObject> getRequestDataSourcesByRequestId(final Long pRequestId) {
        String methodName = "getRequestDataSourcesByRequestId";
        LOG.logInfoEntering(methodName, pRequestId);

        List<RequestDataSourceDataObject> dataSources = useTransaction(methodName, (ctx) -> {
            return getDBAccess(ctx).getRequestDataSourcesByRequestId(pRequestId);
        });

        LOG.logInfoExiting(methodName, dataSources);

        return dataSources;
    }

    @Override
    protected FlexSecurityObjectType getFlexSecurityObjectType() {
        return CSSSecurityConstants.SECURITY_OBJECT_TYPE_REQUEST;
    }
}
