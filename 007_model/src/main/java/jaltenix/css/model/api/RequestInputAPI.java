package jaltenix.css.model.api;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.security.FlexSecurityObjectType;
import jaltenix.css.model.jdbc.RequestInputDBAccess;
import jaltenix.css.model.jdbc.entities.RequestInputDBRow;
import jaltenix.css.model.pojo.RequestInputDataObject;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

/**
 * Reads the inputs of a request under the request security object type.
 */
public class RequestInputAPI extends AbstractCSSCrudAPI<RequestInputDataObject, RequestInputDBRow, Long, RequestInputDBAccess> {

    private static final FlexLogger LOG = FlexLogger.getLogger(RequestInputAPI.class.getName());

    @Override
    protected RequestInputDBAccess getDBAccess(FlexTransaction pTransaction) {
        return new RequestInputDBAccess(pTransaction);
    }

    /**
     * Access is checked per object type, never per input row.
     */
    protected boolean isObjectLevelSecuritySupported() {
        return false;
    }

    /**
     * This method returns a list of request input objects associated to a request id.
     *
     * @param pRequestId Request id to retrieve the associated request input objects for.
     * @return A List of Request Input objects associated to the request id.
     */
    public List<RequestInputDataObject> getRequestInputsByRequestId(final Long pRequestId) {
        String methodName = "getRequestInputsByRequestId";
        LOG.logInfoEntering(methodName, pRequestId);

        List<RequestInputDataObject> requestInputs = useTransaction(methodName, (ctx) -> {
            return getDBAccess(ctx).getRequestInputsByRequestId(pRequestId);
        });

        LOG.logInfoExiting(methodName, requestInputs);

        return requestInputs;
    }

    @Override
    protected FlexSecurityObjectType getFlexSecurityObjectType() {
        return CSSSecurityConstants.SECURITY_OBJECT_TYPE_REQUEST;
    }
}
