package jaltenix.css.model.api;

import jaltenix.core.dataaccess.exceptions.FlexRowNotFoundException;
import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.security.FlexSecurityObjectType;
import jaltenix.css.model.enums.CSSRequestStatusEnum;
import jaltenix.css.model.jdbc.ExecutionDBAccess;
import jaltenix.css.model.jdbc.ExecutionLogsDBAccess;
import jaltenix.css.model.jdbc.RequestDBAccess;
import jaltenix.css.model.jdbc.entities.ExecutionDBRow;
import jaltenix.css.model.jdbc.entities.RequestDBRow;
import jaltenix.css.model.pojo.RequestCreatePojo;
import jaltenix.css.model.pojo.RequestDataObject;
import jaltenix.css.model.security.CSSAccessChecker;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.css.model.security.CSSSecurityManager;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

import javax.annotation.Nullable;

/**
 * Request API. Row-level read checks apply to non-administrators only.
 */
public class RequestAPI extends AbstractCSSCrudAPI<RequestDataObject, RequestDBRow, Long, RequestDBAccess> {

    private static final FlexLogger LOG = FlexLogger.getLogger(RequestAPI.class.getName());

    @Override
    protected RequestDBAccess getDBAccess(FlexTransaction pTransaction) {
        return new RequestDBAccess(pTransaction);
    }

    protected boolean isObjectLevelSecuritySupported() {
        return false;
    }

    /**
     * This method creates a new request and saves it in the database based on the request object provided.
     *
     * @param pPojo The request object to be stored in the database.
     * @return The request object after successful creation in the database with the request id.
     */
    public RequestDataObject createRequest(final RequestCreatePojo pPojo) {
        String methodName = "createRequest";
        LOG.logInfoEntering(methodName, pPojo);

        doPreCreateAccessCheck();

        RequestDataObject request = useTransaction(methodName, (ctx) -> {
            RequestDataObject newRequest = getDBAccess(ctx).createRequest(pPojo);
            ctx.commit();

            return newRequest;
        });

        LOG.logInfoExiting(methodName, request);

        return request;
    }

    /**
     * This method creates a new request based on an existing request and returns the new request object.
     *
     * @param pOriginalRequestId the id of the request which serves as a template for the re-submission request
     * @param pName the name of the new request, may be null
     * @return The newly created request object
     */
    public RequestDataObject resubmitRequest(final Long pOriginalRequestId, final @Nullable String pName) {
        LOG.logInfoEntering("resubmitRequest", pOriginalRequestId, pName);

        doPreCreateAccessCheck();

        RequestDataObject request = useTransaction("resubmitRequest", (ctx) -> {
            RequestDataObject response = getDBAccess(ctx).resubmitRequest(pOriginalRequestId, pName);
            ctx.commit();

            return response;
        });
        
        LOG.logInfoExiting("resubmitRequest");
        return request;
    }

    /**
     * This method updates the provided request object with the new status from the request status enumerator.
     *
     * @param pRequestId The request id of the corresponding request which needs to be updated.
     * @param pRequestStatusEnum The status to which the request object needs to be updated.
     */
    public void updateRequestStatus(final Long pRequestId, final CSSRequestStatusEnum pRequestStatusEnum) {
        String methodName = "updateRequestStatus";
        LOG.logInfoEntering(methodName, pRequestId, pRequestStatusEnum);

        // Changing the status requires execute access, the same check as creating a request.
        doPreCreateAccessCheck();

        consumeTransaction(methodName, (ctx) -> {
            getDBAccess(ctx).updateRequestStatus(pRequestId, pRequestStatusEnum);
            ctx.commit();
        });

        LOG.logInfoExiting(methodName);
    }

    @Override
    protected void doPreCreateAccessCheck() throws FlexSecurityViolationException {
        // Create, resubmit and status changes all require execute access on requests.
        CSSAccessChecker.checkExecuteAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_REQUEST);
    }

    @Override
    protected FlexSecurityObjectType getFlexSecurityObjectType() {
        return CSSSecurityConstants.SECURITY_OBJECT_TYPE_REQUEST;
    }

    @Override
    public RequestDataObject getById(Long pId) {
        String methodName = "getById";
        LOG.logInfoEntering(methodName, pId);

        // Perform basic access check.
        CSSAccessChecker.checkReadAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_REQUEST);

        // Both the row-level check and the fetch run in one transaction, so both see the same
        // data.
        RequestDataObject pojo;
        // Fetch the request using a transaction and perform security check after data is fetched.
        try (CSSAPITransaction transaction = initiateTransaction(methodName)) {
            // Perform the row-level security check if not an Administrator.
            if (!new CSSSecurityManager().isAdministrator()) {
                RequestDBRow row = RequestDBRow.getTableDef().selectByPrimaryKey(transaction, pId);
                // A missing row skips the check. db.getById then yields null, which becomes
                // FlexRowNotFoundException after the transaction closes.
                if (row != null) {
                    row.checkReadAccess(transaction);
                }
            }
            
            RequestDBAccess db = new RequestDBAccess(transaction);
            pojo = db.getById(pId);
        } catch (Exception e) {
            throw handleException(e);
        }

        if (pojo == null) {
            throw new FlexRowNotFoundException(pId, "Request");
        }

        LOG.logInfoExiting(methodName, pojo);
        return pojo;
    }

    /**
     * This method writes the zipped log data of a request to the given stream. Security is checked via the ID passed in.
     * User must have access to request id to view its logs.
     * 
     * @param pOutputStream The output stream the ZIP data is written to; it is closed afterwards
     * @param pRequestId The request id associated to the logs
     */
    public void downloadLogs(final OutputStream pOutputStream, final Long pRequestId) {
        final String methodName = "downloadLogs";
        LOG.logInfoEntering(methodName, pOutputStream, pRequestId);
        
        // Basic security
        CSSAccessChecker.checkReadAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_REQUEST);
        
        // Collect all the logs and save it to a zipped file and output to the pOutputStream
        ZipOutputStream zipOutputStream = null;
        
        try (CSSAPITransaction transaction = initiateTransaction(methodName)) {
            // Lock the request row while the log data is collected.
            RequestDBRow row = RequestDBRow.getTableDef().selectByPrimaryKeyForUpdate(transaction, pRequestId);
            // Security check
            if (!new CSSSecurityManager().isAdministrator()) {
                row.checkReadAccess(transaction);
            }
            
            // Created only after the security check, so a denied user gets no ZIP data written.
            zipOutputStream = new ZipOutputStream(pOutputStream);
            
            // Write the request row to the zip
            RequestDBAccess requestDb = new RequestDBAccess(transaction);
            requestDb.writeRequestRowDataToZip(zipOutputStream, row);
            
            // Write the execution row linked to the request_id to the zip
            ExecutionDBAccess execDb = new ExecutionDBAccess(transaction);
            ExecutionDBRow execRow = execDb.writeExecutionRowForRequestIdToZip(zipOutputStream, pRequestId);
            
            // Write the execution logs to the zip
            if (execRow != null) {
                ExecutionLogsDBAccess execLogDB = new ExecutionLogsDBAccess(transaction);
                // Logs are looked up by execution id, not by request id.
                execLogDB.writeExecutionLogsToZip(zipOutputStream, execRow.getExecutionId());
            }
        } catch (Exception e) {
            // Logged at info level before being rethrown as the API exception.
            LOG.logInfo(methodName, e, "Exception during request logs download.");
            throw handleException(e);
        } finally {
            // Need to close streams
            FlexCommonUtils.close(zipOutputStream);
            FlexCommonUtils.close(pOutputStream);
        }

        LOG.logInfoExiting(methodName);
    }
}
