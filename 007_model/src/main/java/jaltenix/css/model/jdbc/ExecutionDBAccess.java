/*
 * Turns READY requests into queued executions, moves execution status forward and mirrors terminal
 * outcomes onto the owning request, and assembles what a plugin run needs. getExecutionContext
 * gathers the execution, request and plugin version rows, plus license and product version
 * singletons, into an ExecutionContext. getPluginExecutionPlan then takes that context, clones it
 * for the plugin side with paths under the plan's endpoint, and reads the plugin's plugin.json to
 * find the implementation class. Every query goes through the transaction given to the
 * constructor, and most single-row reads use the for-update lookup. The remaining methods map
 * between request and execution ids and copy an execution row into a zip stream.
 */
package jaltenix.css.model.jdbc;

import com.fasterxml.jackson.core.JsonProcessingException;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexSelectPartialStatement;
import jaltenix.css.model.CSSVersion;
import jaltenix.css.model.cache.ActivePluginDetailsCache;
import jaltenix.css.model.cache.LicenseCache;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.enums.CSSExecutionStatusEnum;
import jaltenix.css.model.enums.CSSRequestStatusEnum;
import jaltenix.css.model.execution.datasource.PluginDataSourceFactory;
import jaltenix.css.model.execution.plugin.PluginExecutionPlan;
import jaltenix.css.model.jdbc.entities.ExecutionDBRow;
import jaltenix.css.model.jdbc.entities.PluginDBRow;
import jaltenix.css.model.jdbc.entities.PluginVersionDBRow;
import jaltenix.css.model.jdbc.entities.RequestDBRow;
import jaltenix.css.model.jdbc.entities.RequestDataSourceDBRow;
import jaltenix.css.model.jdbc.entities.RequestInputDBRow;
import jaltenix.css.model.plugin.ActivePluginDetails;
import jaltenix.css.model.plugin.PluginZIP;
import jaltenix.css.model.pojo.ExecutionDataObject;
import jaltenix.css.model.pojo.LicenseDetails;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.css.plugin.ExecutionContext;
import jaltenix.css.plugin.input.PluginDataSourceInput;
import jaltenix.css.plugin.input.PluginProcessInput;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexFileUtils;
import jaltenix.ff.common.core.utils.FlexJsonUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * DB Access implementation for Execution Object.
 */
public class ExecutionDBAccess extends FlexCrudDBAccess<ExecutionDataObject, ExecutionDBRow, Long> {

    private static final FlexLogger LOG = FlexLogger.getLogger(ExecutionDBAccess.class.getName());

    //------------------------------------------------------------------------
    // CONSTRUCTORS
    //------------------------------------------------------------------------

    public ExecutionDBAccess(FlexTransaction pFlexTransaction) {
        // All later reads and writes of this instance go through this transaction, obtained with
        // getTransaction().
        super(pFlexTransaction);
    }

    //------------------------------------------------------------------------
    // PROTECTED METHODS
    //------------------------------------------------------------------------

    @Override
    protected FlexDBTable<ExecutionDBRow> getTableDef() {
        return ExecutionDBRow.getTableDef();
    }

    /**
     * The generic CRUD base identifies rows by execution id, read from the data object here and
     * from the EXECUTIONID column index below.
     */
    @Override
    protected Long getId(ExecutionDataObject pDataObject) {
        return pDataObject.getExecutionId();
    }

    @Override
    protected int getPrimaryKeyAttributeIndex() {
        return ExecutionDBRow.EXECUTIONID_INDEX;
    }

    //------------------------------------------------------------------------
    // PUBLIC METHODS
    //------------------------------------------------------------------------

    /**
     * Updates the execution status
     *
     * @param pRequestId          - ID of the execution to update the status for.
     * @param pExecutionStatusEnum - The status enumeration to set the status to.
     * @param pMessage            - The message to be set in the error_message column of the execution row
     */
    public void updateExecutionStatus(Long pRequestId, CSSExecutionStatusEnum pExecutionStatusEnum, String pMessage) throws SQLException {
        final String methodName ="updateExecutionStatus";
        LOG.logFinerEntering(methodName, new Object[]{pRequestId, pExecutionStatusEnum, pMessage});

        // The id passed in is looked up as the execution's primary key. The status is stored as
        // the enum's name, and pMessage replaces whatever error message the row held before.
        ExecutionDBRow row = ExecutionDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pRequestId);
        row.setExecutionStatus(pExecutionStatusEnum.name());
        row.setErrorMessage(pMessage);
        row.update(getTransaction());

        //If the execution is in a terminal state (i.e, SUCCESS or FAILURE), the REQUEST status is set to match:
        // FAILED for FAILURE, COMPLETED for SUCCESS.
        if(pExecutionStatusEnum == CSSExecutionStatusEnum.SUCCESS || pExecutionStatusEnum == CSSExecutionStatusEnum.FAILURE) {
            // Any other status, such as RUNNING or QUEUED, leaves the request row as it was.
            CSSRequestStatusEnum reqStatus = (pExecutionStatusEnum==CSSExecutionStatusEnum.FAILURE ? CSSRequestStatusEnum.FAILED : CSSRequestStatusEnum.COMPLETED);
            // The request is reached through the execution row's request id, so both updates land
            // in the same transaction.
            RequestDBRow requestDBRow = RequestDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), row.getRequestId());
            requestDBRow.setRequestStatus(reqStatus.name());
            requestDBRow.update(getTransaction());
        }
        LOG.logFinerExiting(methodName);
    }


    /**
     * Returns the list of execution ids currently in the database that have a status of RUNNING.
     */
    public List<Long> getRunningExecutionIds() throws SQLException {
        return getExecutionIdsForExecutionStatus(CSSExecutionStatusEnum.RUNNING);
    }

    /**
     * Same query as getRunningExecutionIds but for QUEUED, which is the status
     * queueExecutionsForReadyRequests gives new executions.
     */
    public List<Long> getQueuedExecutionIds() throws SQLException {
        return getExecutionIdsForExecutionStatus(CSSExecutionStatusEnum.QUEUED);
    }

    /**
     * Fetches only the execution id column of rows whose status column equals the enum name;
     * returns an empty list when none match.
     */
    private List<Long> getExecutionIdsForExecutionStatus(CSSExecutionStatusEnum pStatus) throws SQLException {
        final String methodName = "getRunningExecutionIds";
        LOG.logFinerEntering(methodName);

        List<Long> list = new ArrayList<>();
        FlexSelectPartialStatement<ExecutionDBRow> stmt = new FlexSelectPartialStatement<>(getTransaction(), ExecutionDBRow.getTableDef(), -1);
        stmt.select(ExecutionDBRow.EXECUTIONID_NAME);
        FlexDBQueryCriteria query = ExecutionDBRow.getTableDef().createQueryCriteria();
        query.andEqual(ExecutionDBRow.EXECUTIONSTATUS_INDEX, pStatus.name());
        stmt.setQueryCriteria(query);
        stmt.execute();
        for(ExecutionDBRow row : stmt.getRows()) {
            list.add(row.getExecutionId());
        }
        LOG.logFinerExiting(methodName, list);
        return list;
    }

    /**
     * Queues an execution for each request in "READY" status.
     * The DB Row for the CSS_REQUEST is updated to "SUBMITTED"
     * And a new execution row is created with status "QUEUED"
     */
    public void queueExecutionsForReadyRequests() throws SQLException {
        final String methodName = "queueExecutionsForReadyRequests";
        LOG.logFinerEntering(methodName);

        //First we get all requests in status READY.
        RequestDBAccess requestDBAccess = new RequestDBAccess(getTransaction());
        // Each READY request gets exactly one new execution row, all inside the caller's
        // transaction.
        List<RequestDBRow> readyRequests = requestDBAccess.getReadyRequestRows();
        for(RequestDBRow requestDBRow : readyRequests) {
            //Generate request with the user who submitted the request.
            LOG.logInfo(methodName, "Queue execution for request {0} submitted by {1}", new Object[]{requestDBRow.getRequestId(), requestDBRow.getCreatedBy()});
            // The current user name is saved so the finally block can restore it. In between, the
            // context user is the request's creator, so the update and insert below run under that
            // name, and the original name comes back even if a step throws.
            String originalUser = FlexContext.singleton().getUserProfile().getUserName();
            try{
                FlexContext.singleton().getUserProfile().setUserName(requestDBRow.getCreatedBy());

                //We'll change the request status first.
                requestDBRow.setRequestStatus(CSSRequestStatusEnum.SUBMITTED.name());
                requestDBRow.update(getTransaction());

                ExecutionDBRow executionDBRow = ExecutionDBRow.getTableDef().createNewRow(getTransaction());
                executionDBRow.setRequestId(requestDBRow.getRequestId());
                // The plugin version is the one active for the request's application type at queue
                // time, and its id is stored on the row. An application type string that matches
                // no enum constant makes valueOf throw IllegalArgumentException.
                ActivePluginDetails activePluginDetails = ActivePluginDetailsCache.singleton().getActivePluginDetails(CSSApplicationTypeEnum.valueOf(requestDBRow.getApplicationType()));
                executionDBRow.setPluginVersionId(activePluginDetails.getActivePluginVersionId());
                executionDBRow.setExecutionStatus(CSSExecutionStatusEnum.QUEUED.name());
                executionDBRow.insert(getTransaction());
            } finally {
                //Set the user back to the original user.
                FlexContext.singleton().getUserProfile().setUserName(originalUser);
            }
        }

        LOG.logFinerExiting(methodName);
    }

    /**
     * Returns the Server Execution Context.
     * This object contains relevant information about the process.
     */
    public ExecutionContext getExecutionContext(Long pExecutionId) throws SQLException {
        final String methodName = "getExecutionContext";
        LOG.logFinerEntering(methodName, new Object[]{pExecutionId});

        // The execution row leads to its request and plugin version rows.
        ExecutionDBRow executionRow   = ExecutionDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pExecutionId);
        RequestDBRow   requestRow     = RequestDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), executionRow.getRequestId());
        PluginVersionDBRow pluginVersionRow = PluginVersionDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), executionRow.getPluginVersionId());

        ExecutionContext context = new ExecutionContext();
        LicenseDetails license = LicenseCache.singleton().getLicense();
        // The internal key comes from the cached license, not from any row read here.
        context.setExecInternalKey(license.getInternalKey());
        context.setRequestId(requestRow.getRequestId());
        context.setRequestName(requestRow.getName());
        // The request name goes into the context twice: as is, and with its suffix stripped by
        // RequestDBAccess.removeSuffixFromName for the output title.
        context.setOutputTitle(RequestDBAccess.removeSuffixFromName(requestRow.getName()));
        context.setExecutionId(pExecutionId);
        context.setRequestedBy(requestRow.getCreatedBy());
        context.setPluginVersionId(executionRow.getPluginVersionId());
        context.setCssVersion(CSSVersion.singleton().getFullVersion());
        context.setPluginVersion(pluginVersionRow.getPluginVersion());

        PluginProcessInput pluginProcessInput = toPluginProcessInput(requestRow, executionRow);
        context.setPluginProcessInput(pluginProcessInput);
        LOG.logFinerExiting(methodName, context);
        return context;
    }

    private PluginProcessInput toPluginProcessInput(RequestDBRow pRequestRow, ExecutionDBRow pExecutionRow) throws SQLException {
        final String methodName = "toPluginProcessInput";
        LOG.logFinerEntering(methodName, new Object[]{pRequestRow, pExecutionRow});

        PluginProcessInput input = new PluginProcessInput();
        // The stored run type string must match a CSSRunTypeEnum name, or valueOf throws.
        input.setRunType(CSSRunTypeEnum.valueOf(pRequestRow.getRunType()));
        try {
            // One mapper reads the same request input rows three times, once each for steps,
            // options and entities. A JSON parsing failure is rethrown wrapped in
            // FlexFrameworkException.
            RequestInputJSONMapper mapper = new RequestInputJSONMapper();
            List<RequestInputDBRow> inputRows = pRequestRow.getRequestInputDBRows();
            input.setSteps(mapper.getRunSteps(inputRows));
            input.setRunOptions(mapper.getRunOptions(inputRows));
            input.setEntities(mapper.getRunEntities(inputRows));
        } catch (JsonProcessingException pE) {
            throw new FlexFrameworkException(pE);
        }
        input.setDataSources(toDataSources(pRequestRow));
        LOG.logFinerExiting(methodName, input);
        return input;
    }

    private List<PluginDataSourceInput> toDataSources(RequestDBRow pRequestRow) throws SQLException {
        final String methodName = "toDataSources";
        LOG.logFinerEntering(methodName, new Object[]{pRequestRow});

        List<PluginDataSourceInput> sources = new ArrayList<>();
        for(RequestDataSourceDBRow sourceRow : pRequestRow.getRequestDataSourceDBRows()){
            // The factory picks a converter by each row's source type. The row's sort number is
            // copied onto the result, and the list keeps the order in which the rows are returned.
            PluginDataSourceInput source = PluginDataSourceFactory.get(sourceRow.getSourceType()).toPluginDataSourceInput(getTransaction(), sourceRow);
            source.setSortNumber(sourceRow.getSortNumber());
            sources.add(source);
        }
        LOG.logFinerExiting(methodName, sources);
        return sources;
    }

    //Builds the execution plan; the plugin implementation class is read from the plugin's plugin.json.
    public PluginExecutionPlan getPluginExecutionPlan(ExecutionContext pServerContext) throws SQLException {
        // Entry and exit are logged under the name getExecutionContext.
        final String methodName = "getExecutionContext";
        LOG.logFinerEntering(methodName, new Object[]{pServerContext});

        PluginExecutionPlan plan = new PluginExecutionPlan();
        plan.setServerExecutionContext(pServerContext);
        // The server context is kept on the plan as given. The directory settings below are made
        // on the clone only.
        ExecutionContext pluginExecutionContext = pServerContext.clone();
        pluginExecutionContext.setApplicationRootDirectory(plan.getEndPoint().getEndpointRootDirectory().getAbsolutePath());
        pluginExecutionContext.setPathSeparator(plan.getEndPoint().getPathSeparator());
        // The execution directory is built from the root, the separator, "work" and the execution
        // id; for example, root /opt/app, separator "/" and execution 42 give /opt/app/work/42.
        pluginExecutionContext.setExecutionRootDirectory(pluginExecutionContext.getApplicationRootDirectory()+pluginExecutionContext.getPathSeparator()+"work"+pluginExecutionContext.getPathSeparator()+ pluginExecutionContext.getExecutionId());
        plan.setPluginExecutionContext(pluginExecutionContext);

        // The plugin version row leads to the plugin row, and their code and version locate the
        // plugin's folder on the server.
        PluginVersionDBRow pluginVersion = PluginVersionDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pServerContext.getPluginVersionId());
        PluginDBRow plugin = PluginDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pluginVersion.getPluginId());
        plan.setPluginCode(plugin.getCode());
        plan.setPluginVersion(pluginVersion.getPluginVersion());
        File pluginVersionFolder = new File(PluginZIP.getPluginVersionDirectoryOnServer(plugin.getCode(), pluginVersion.getPluginVersion()));
        String pluginJson = FlexFileUtils.readFileAsString(new File(pluginVersionFolder, "plugin.json"));

        try {
            JSONObject json = FlexJsonUtils.getJSON(pluginJson);
            // The implementation class name is the "pluginImpl" string in plugin.json; org.json's
            // getString throws JSONException when the key is missing or not a string. A failure
            // parsing the file's text is rethrown wrapped in FlexFrameworkException.
            plan.setPluginImplClazz(json.getString("pluginImpl"));
        } catch (FlexCheckedException pE) {
            throw new FlexFrameworkException(pE);
        }
        LOG.logFinerExiting(methodName, plan);

        return plan;
    }

    public Long getExecutionIdForRequestId(Long pRequestId) throws SQLException
    {
        final String methodName = "getExecutionIdForRequestId";
        LOG.logFinerEntering(methodName, new Object[]{pRequestId});
        ExecutionDBRow executionRow = getExecutionDBRowForRequestId(pRequestId);
        if (executionRow == null)
        {
            // A request with no execution row is reported as error CSSML-00250, carrying the
            // request id.
            throw new FlexAPIException("CSSML-00250", new Object[]{pRequestId});
        }
        Long executionId = executionRow.getExecutionId();
        LOG.logFinerExiting(methodName, executionId);
        return executionRow.getExecutionId();
    }

    private ExecutionDBRow getExecutionDBRowForRequestId(Long pRequestId) throws SQLException
    {
        FlexDBQueryCriteria criteria = ExecutionDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(ExecutionDBRow.REQUESTID_INDEX, pRequestId);
        // Matches on request id alone through selectOne; callers treat a null result as "no
        // execution for this request".
        ExecutionDBRow executionRow = ExecutionDBRow.getTableDef().selectOne(getTransaction(), criteria);
        return executionRow;
    }

    public Long getRequestIdForExecutionId(Long pExecutionId)
        throws SQLException
    {
        final String methodName = "getRequestIdForExecutionId";
        LOG.logFinerEntering(methodName, new Object[]{pExecutionId});

        // An execution id with no matching row gives null instead of an empty Optional.
        Long requestId =  ExecutionDBRow.getTableDef().selectLongColumnByPrimaryKey(getTransaction(), pExecutionId, ExecutionDBRow.REQUESTID_NAME).orElse(null);
        LOG.logFinerExiting(methodName, requestId);
        return requestId;
    }

    public ExecutionDBRow writeExecutionRowForRequestIdToZip(ZipOutputStream pZipOutputStream, Long pRequestId)
            throws IOException, SQLException
    {
        LOG.logInfoEntering("writeExecutionRowForRequestIdToZip");
        // The lookup runs on a new instance that shares this transaction.
        ExecutionDBRow execRow = new ExecutionDBAccess(getTransaction()).getExecutionDBRowForRequestId(pRequestId);
        // When the request has no execution, nothing is written to the zip and null is returned.
        if (execRow != null)
        {
            ZipEntry entry = new ZipEntry("Execution-"+ execRow.getExecutionId() +".json");
            pZipOutputStream.putNextEntry(entry);
            // The entry holds the JSON text of the row from LogsDownloadJSONMapper, encoded with
            // the platform default charset by String.getBytes().
            pZipOutputStream.write(new LogsDownloadJSONMapper().rowToJSON(execRow).getBytes());
            pZipOutputStream.closeEntry();
        }
        LOG.logInfoExiting("writeExecutionRowForRequestIdToZip", execRow);
        return execRow;

    }


}
