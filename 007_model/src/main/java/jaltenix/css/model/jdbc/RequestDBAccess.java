/*
 * Persists and manages CSS requests in a single FlexTransaction, building each new request's name,
 * input rows, data-source rows and security rows. createRequest and resubmitRequest follow the
 * same path: assemble a RequestDataObject and its inputs, derive the name with
 * initializeRequestName, insert the request row, insert input and data-source children through
 * ManageChildRows, then call manageRequestSecurityAndCheckLicense, which reads those children back
 * from the inserted row. Run options are filtered so that only codes known to the application
 * type's metadata are kept. Process-definition requests also take non-run-option codes from the
 * user's stored defaults. Query overrides add a read-security clause for non-administrators, and
 * further helpers change status, list READY rows and export a request to a zip stream.
 */
package jaltenix.css.model.jdbc;

import com.fasterxml.jackson.core.JsonProcessingException;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.jdbc.internal.ManageChildRows;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.jdbc.UserPreferenceDBAccess;
import jaltenix.core.security.pojo.FlxUserPreferenceDataObject;
import jaltenix.core.services.settings.enums.ApplicationOwnerEnum;
import jaltenix.css.core.metadata.pojo.CSSModuleSummary;
import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.model.cache.LicenseCache;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.enums.CSSRequestStatusEnum;
import jaltenix.css.model.enums.RequestInputEnum;
import jaltenix.css.model.jdbc.entities.EnvironmentDBRow;
import jaltenix.css.model.jdbc.entities.ProcessDefinitionDBRow;
import jaltenix.css.model.jdbc.entities.ProcessDefinitionScopeDBRow;
import jaltenix.css.model.jdbc.entities.RequestDBRow;
import jaltenix.css.model.jdbc.entities.RequestDataSourceDBRow;
import jaltenix.css.model.jdbc.entities.RequestInputDBRow;
import jaltenix.css.model.jdbc.entities.RequestSecurityDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBQueryCriteria;
import jaltenix.css.model.jdbc.generated.queries.plugin.PluginModulesQuery;
import jaltenix.css.model.jdbc.generated.queries.plugin.PluginModulesQueryResultRow;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.model.pojo.AdhocRequestPojo;
import jaltenix.css.model.pojo.LicenseDetails;
import jaltenix.css.model.pojo.ProcessRequestPojo;
import jaltenix.css.model.pojo.RequestCreatePojo;
import jaltenix.css.model.pojo.RequestDataObject;
import jaltenix.css.model.pojo.RequestDataSourceDataObject;
import jaltenix.css.model.pojo.RequestInputDataObject;
import jaltenix.css.model.security.CSSAccessChecker;
import jaltenix.css.model.security.CSSSecurityManager;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.css.model.utils.CSSMetadataUtils;
import jaltenix.css.orchestration.CSSRunTypeEnum;
import jaltenix.css.plugin.input.PluginDataSourceTypeEnum;
import jaltenix.css.plugin.input.PluginStepInput;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexDateTimeUtils;

import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Nullable;

import org.json.JSONObject;

/**
 * Generic CRUD access keyed by the Long request ID; every query and insert here runs on the
 * transaction passed to the constructor.
 */
public class RequestDBAccess
    extends FlexCrudDBAccess<RequestDataObject, RequestDBRow, Long> {
    private static final FlexLogger LOG = FlexLogger.getLogger(RequestDBAccess.class.getName());
    /**
     * Pattern of the timestamp that initializeRequestName appends to every name; the second regex
     * in removeSuffixFromName matches text in this form, so a name produced here can have its
     * stamp removed and replaced on resubmission.
     */
    private static final String DATE_SUFFIX_FORMAT = "dd-MMM-yyyy HH:mm:ss";

    /**
     * The transaction is handed to the base class and every method here reaches it through
     * getTransaction(), so the request, its child rows and its security rows are all written in
     * that one transaction.
     */
    public RequestDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    /**
     * The table definition, ID extractor and primary key index below are the hooks the generic
     * CRUD base class uses to address request rows.
     */
    @Override
    protected FlexDBTable<RequestDBRow> getTableDef() {
        return RequestDBRow.getTableDef();
    }

    @Override
    protected Long getId(RequestDataObject pDataObject) {
        return pDataObject.getRequestId();
    }

    @Override
    protected int getPrimaryKeyAttributeIndex() {
        return RequestDBRow.REQUESTID_INDEX;
    }

    /**
     * Returns a leading space plus the current time in DATE_SUFFIX_FORMAT, using the JVM default
     * time zone; initializeRequestName trims the space because it joins the name parts itself.
     */
    private String getRequestNameDateSuffix() {
        return " " + FlexDateTimeUtils.dateToString(new Date(), DATE_SUFFIX_FORMAT, TimeZone.getDefault());
    }

    /**
     * Null or empty input yields an empty string, never null, and only stamps at the very end of
     * the name are removed because both patterns are anchored with $.
     */
    static String removeSuffixFromName(String pName) {
        // Strips a trailing " - yyyy-MM-dd HH:mm:ss.SSS" timestamp, then a trailing " dd-MMM-yyyy HH:mm:ss" one
        if (FlexCommonUtils.isNotEmpty(pName)) {
            // Runs before the dd-MMM pattern, so a name carrying both stamps, with the
            // dash-separated one last, loses both in one call.
            pName = pName.replaceAll("\\s-\\s\\d{4}-\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2}\\.\\d{3}$", "");
            return pName.replaceAll("\\s\\d{2}-[A-Za-z]{3}-\\d{4}\\s\\d{2}:\\d{2}:\\d{2}$", "");
        }
        return "";
    }

    /**
     * Derives the final request name and writes it back to pRequest. A non-empty given name is
     * kept minus any trailing stamp. Otherwise the parts come from the process definition name, or
     * from the first run step's module name followed by the word Configuration, and then from
     * environment names in sort order. A fresh timestamp always ends the name: a process named
     * Load with environments Dev then Test becomes Load Dev Test followed by the current
     * dd-MMM-yyyy HH:mm:ss stamp.
     */
    private void initializeRequestName(RequestDataObject pRequest, List<RequestInputDataObject> pInputs, List<RequestDataSourceDataObject> pSources)
        throws SQLException {
        String methodName = "initializeRequestName";
        String name = pRequest.getName();
        List<String> parts = new ArrayList<>();
        LOG.logInfo(methodName, "Request name {0}", new Object[] {name});
        // A given name suppresses every derived part, environment names included, so on
        // resubmission the base name is kept and only the stamp changes.
        if (FlexCommonUtils.isNotEmpty(name)) {
            // Remove any timestamp suffix
            parts.add(removeSuffixFromName(name));
        } else {
            if (pRequest.getProcessDefinitionId() != null) {
                ProcessDefinitionDBRow processRow =
                    ProcessDefinitionDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(),
                        pRequest.getProcessDefinitionId());
                parts.add(processRow.getName());
            } else {
                try {
                    // Adhoc requests have no process definition, so the name comes from the
                    // RUN_STEPS input, which must be present or FlexMissingRequiredInputException
                    // is thrown.
                    RequestInputDataObject stepsInputDataObject =
                        pInputs.stream().filter(input -> input.getCode() == RequestInputEnum.RUN_STEPS).findFirst()
                            .orElseThrow(() -> new FlexMissingRequiredInputException("Steps"));
                    RequestInputJSONMapper mapper = new RequestInputJSONMapper();
                    List<PluginStepInput> steps =
                        mapper.fromJSONPluginStepInputs(stepsInputDataObject.getInputData());
                    if (FlexCommonUtils.isNotEmpty(steps)) {
                        // Only the first step names the request; its module code is looked up in
                        // the plugin metadata summaries for the request's application type, and no
                        // part is added when no summary matches.
                        String moduleCode = steps.get(0).getModuleCode();
                        List<CSSModuleSummary> cssModules =
                            PluginIntegrationFactory.getInstance(pRequest.getApplicationType()).getMetadata()
                                .getModuleSummaries();
                        for (CSSModuleSummary s : cssModules) {
                            if (moduleCode.equals(s.getCode())) {
                                parts.add(s.getName());
                                break;
                            }
                        }
                    }
                } catch (JsonProcessingException pE) {
                    throw new FlexFrameworkException(pE);
                }
                // Always append the Configuration label
                parts.add("Configuration");
            }

            if (pSources != null) {
                // Sort by sort number
                pSources.sort(Comparator.comparing(RequestDataSourceDataObject::getSortNumber));
                for (RequestDataSourceDataObject ds : pSources) {
                    // Only ENVIRONMENT sources contribute names, each read by its source ID; other
                    // source types, such as baseline requests, add nothing.
                    if (ds.getSourceType() == PluginDataSourceTypeEnum.ENVIRONMENT) {
                        EnvironmentDBRow env =
                            EnvironmentDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(),
                                ds.getSourceId());
                        parts.add(env.getName());
                    }
                }
            }
        }


        // The stamp is appended in every branch, which is why removeSuffixFromName has to strip
        // the old one first to keep stamps from piling up across resubmissions.
        parts.add(getRequestNameDateSuffix().trim());

        // The parts are combined with a single space as the separator, and the result is trimmed
        // before it is stored on the request.
        name = FlexCommonUtils.toString(parts, " ", false);
        LOG.logInfo(methodName, "Adjusted request name {0}", new Object[] {name});
        pRequest.setName(name.trim());
    }

    /**
     * Create a new Request
     * 
     * @param pPojo
     * @return
     */
    public RequestDataObject createRequest(RequestCreatePojo pPojo)
        throws SQLException {
        // Validation builds the inputs first, so a missing steps input, run type or output format
        // fails before anything is inserted.
        String methodName = "createRequest";
        LOG.logFinerEntering(methodName, new Object[] {pPojo});

        List<RequestInputDataObject> inputs = validateCreateRequest(pPojo);
        // Convert to Request Data Object
        RequestDataObject inputRequestDataObject = toRequestDataObject(pPojo);
        // Set name
        initializeRequestName(inputRequestDataObject, inputs, pPojo.getDataSources());

        // The parent row is inserted before any children so that ManageChildRows can link the
        // inputs and sources to its request ID.
        RequestDBRow createdRequestRow = RequestDBRow.getTableDef().createNewRow(getTransaction());
        createdRequestRow.fromDataObject(inputRequestDataObject);
        createdRequestRow.insert(getTransaction());

        // Create Inputs
        ManageChildRows<RequestDataObject, RequestInputDataObject, RequestDBRow, RequestInputDBRow> util =
            new ManageChildRows<>(createdRequestRow.getRequestInputJoinDef());
        util.setParentRow(createdRequestRow);
        // The input ID is set as the existence-check attribute for ManageChildRows; inputs built
        // for a new request carry no ID.
        util.setChildExistCheckAttributeIndex(RequestInputDBRow.REQUESTINPUTID_INDEX);
        util.setChildExistCheckAttributeName(RequestInputDBRow.REQUESTINPUTID_NAME);
        util.manageChildRows(getTransaction(), inputs, false);


        // Create Sources
        if (pPojo.getDataSources() != null) {
            // Data sources are optional here; without them the security step creates module rows
            // only, because the environment set stays empty.
            ManageChildRows<RequestDataObject, RequestDataSourceDataObject, RequestDBRow, RequestDataSourceDBRow> dsUtil =
                new ManageChildRows<>(createdRequestRow.getRequestDataSourceJoinDef());
            dsUtil.setParentRow(createdRequestRow);
            dsUtil.setChildExistCheckAttributeIndex(RequestDataSourceDBRow.REQUESTDATASOURCEID_INDEX);
            dsUtil.setChildExistCheckAttributeName(RequestDataSourceDBRow.REQUESTDATASOURCEID_NAME);
            dsUtil.manageChildRows(getTransaction(), pPojo.getDataSources(), false);
        }

        // Create Security
        manageRequestSecurityAndCheckLicense(createdRequestRow);

        // Convert to RequestDataObject and return
        RequestDataObject createdRequest = createdRequestRow.toDataObject();
        // The returned object is built from the inserted row rather than from the pojo, so it
        // reflects the stored name and status.
        LOG.logFinerExiting(methodName, createdRequest);
        return createdRequest;
    }

    /**
     * Maps each plugin module code for the application type to its module ID. Collectors.toMap
     * throws IllegalStateException on a repeated code and NullPointerException on a null module
     * ID.
     */
    private Map<String, Long> getModuleDetails(String pApplicationType)
        throws SQLException {
        String methodName = "getModuleDetails";
        LOG.logFinerEntering(methodName, new Object[] {pApplicationType});

        PluginModulesQuery q = new PluginModulesQuery();
        q.createQueryCriteria().andEqual(PluginModulesQueryResultRow.APPLICATIONTYPE_INDEX, pApplicationType);
        List<PluginModulesQueryResultRow> rows = q.selectAll(getTransaction(), -1);

        // Create map of module code vs module id
        Map<String, Long> modules =
            rows.stream().collect(Collectors.toMap(PluginModulesQueryResultRow::getCode,
                PluginModulesQueryResultRow::getModuleId));
        LOG.logFinerExiting(methodName, modules);
        return modules;
    }

    /**
     * Runs after the request and its children are inserted. It rejects an expired license or any
     * step in an unlicensed module, and gathers module and environment IDs. It checks the current
     * user's access to each ID unless the user is an administrator, and inserts one
     * RequestSecurityDBRow per object. An exception thrown here propagates after the request rows
     * were already written in the transaction.
     */
    private void manageRequestSecurityAndCheckLicense(RequestDBRow createdRequestRow)
        throws SQLException {
        String methodName = "manageRequestSecurityAndCheckLicense";
        LOG.logInfoEntering(methodName);

        LicenseDetails licenseDetails = LicenseCache.singleton().getLicense();
        // A null expiry date skips the expiry check entirely.
        if ((licenseDetails.getExpiryDate() != null) &&
            (new Date().after(licenseDetails.getExpiryDate()))) {
            throw new FlexAPIException("CSSML-10016");
        }

        // The application type is stored as a string on the row and must be a
        // CSSApplicationTypeEnum constant name, or valueOf throws IllegalArgumentException.
        List<String> licensedModules =
            LicenseCache.singleton().getLicensedModules(
                CSSApplicationTypeEnum.valueOf(createdRequestRow.getApplicationType()));

        Map<CSSSecurityObjectType, Set<Long>> reqSecurity = new HashMap<>();

        // Get modules
        Set<Long> moduleIds = new HashSet<>();
        // Each set is registered in the map before it is filled, so later adds are seen without
        // another put. A HashSet keeps one entry per ID, so three steps spread over two modules
        // yield two module security rows.
        reqSecurity.put(CSSSecurityObjectType.MODULE, moduleIds);
        try {
            RequestInputJSONMapper mapper = new RequestInputJSONMapper();
            // Reads RUN_STEPS from the input rows just inserted on this row, which is why the
            // children must be created before this method runs.
            List<PluginStepInput> pluginStepInputs = mapper.getRunSteps(createdRequestRow.getRequestInputDBRows());
            Map<String, Long> modules = getModuleDetails(createdRequestRow.getApplicationType());

            for (PluginStepInput si : pluginStepInputs) {
                LOG.logInfo(methodName, "Consider module {0} for security checks.", new Object[] {si.getModuleCode()});
                // Collect the module id
                moduleIds.add(modules.get(si.getModuleCode()));

                // License check
                if (!licensedModules.contains(si.getModuleCode()))
                    throw new FlexAPIException("CSSML-10017", new Object[] {si.getModuleCode()});
            }
        } catch (JsonProcessingException pE) {
            throw new FlexFrameworkException(pE);
        }

        // Get environments
        Set<Long> envIds = new HashSet<>();
        reqSecurity.put(CSSSecurityObjectType.ENVIRONMENT, envIds);

        for (RequestDataSourceDBRow dsRow : createdRequestRow.getRequestDataSourceDBRows()) {
            // Source types are stored on the row as enum names, so they are compared as strings
            // here.
            if (PluginDataSourceTypeEnum.ENVIRONMENT.name().equals(dsRow.getSourceType())) {
                LOG.logInfo(methodName, "Request Source contains environment {0}", new Object[] {
                        dsRow.getSourceId()});
                envIds.add(dsRow.getSourceId());
            }
            // A baseline source brings in the environment IDs already recorded in the baseline
            // request's security rows, so the new request is checked against the same
            // environments; the baseline's module rows are not copied.
            if (PluginDataSourceTypeEnum.BASELINE_REQUEST.name().equals(dsRow.getSourceType())) {
                FlexDBQueryCriteria c = RequestSecurityDBRow.getTableDef().createQueryCriteria();
                c.andEqual(RequestSecurityDBRow.REQUESTID_INDEX, dsRow.getSourceId());
                c.andEqual(RequestSecurityDBRow.OBJECTTYPE_INDEX, CSSSecurityObjectType.ENVIRONMENT.name());
                List<RequestSecurityDBRow> baselineSecurityRows =
                    RequestSecurityDBRow.getTableDef().selectAll(getTransaction(), c);
                for (RequestSecurityDBRow baselineSecurityRow : baselineSecurityRows) {
                    LOG.logInfo(methodName, "Request baseline source {0} contains environment {1}", new Object[] {
                            dsRow.getSourceId(), baselineSecurityRow.getObjectId()});
                    envIds.add(baselineSecurityRow.getObjectId());
                }
            }
        }

        // Verify security and create security row
        for (Entry<CSSSecurityObjectType, Set<Long>> entry : reqSecurity.entrySet()) {
            // Each object is checked and then inserted in turn, so a failed access check throws
            // after rows for earlier objects were already inserted.
            for (Long objectId : entry.getValue()) {
                LOG.logInfo(methodName, "Request Security for {0} - Object {1}-{2}", new Object[] {
                        createdRequestRow.getRequestId(), entry.getKey().name(), objectId});

                // Verify access
                if (!new CSSSecurityManager().isAdministrator()) {
                    // Environments need report access, while modules need read access.
                    if (CSSSecurityObjectType.ENVIRONMENT == entry.getKey()) {
                        CSSAccessChecker.checkReportAccess(entry.getKey().getFlexSecurityObjectType(),
                            objectId);
                    } else {
                        CSSAccessChecker.checkReadAccess(entry.getKey().getFlexSecurityObjectType(), objectId);
                    }
                }

                // Create secure object row
                RequestSecurityDBRow secRow =
                    RequestSecurityDBRow.getTableDef().createNewRow(getTransaction());
                // The security row takes its request ID from the inserted request row and stores
                // the object type as the enum name.
                secRow.setRequestId(createdRequestRow.getRequestId());
                secRow.setObjectType(entry.getKey().name());
                secRow.setObjectId(objectId);
                secRow.insert(getTransaction());
            }
        }

        LOG.logInfoExiting(methodName);
    }

    /**
     * Resubmit an already existing request
     * 
     * @param pOriginalRequestId
     * @return
     */
    public RequestDataObject resubmitRequest(Long pOriginalRequestId, @Nullable String pName)
        throws SQLException {
        // Copies the application type, run type, process definition and name from the original
        // request. The current user and time are used instead, and the status is reset to READY.
        LOG.logInfoEntering("resubmitRequest", new Object[] {pOriginalRequestId, pName});
        // Get original request
        RequestDataObject originalRequest = getById(pOriginalRequestId);
        // Build the new request from the original one
        RequestDataObject newRequest = new RequestDataObject();
        newRequest.setApplicationType(originalRequest.getApplicationType());
        newRequest.setRunType(originalRequest.getRunType());
        newRequest.setRequestedByUserId(this.getCurrentUserId());
        newRequest.setRequestedOn(this.getCurrentTimestamp());
        newRequest.setRequestStatus(CSSRequestStatusEnum.READY);
        newRequest.setProcessDefinitionId(originalRequest.getProcessDefinitionId());
        newRequest.setName(originalRequest.getName());

        // Copy request inputs from the original request
        List<RequestInputDataObject> inputs =
            new RequestInputDBAccess(getTransaction()).getRequestInputsByRequestId(pOriginalRequestId);
        inputs.forEach(input -> {
            // Clearing both IDs detaches the copies from the original request, so they are written
            // as new rows under the new one.
            input.setRequestId(null);
            input.setRequestInputId(null);
            // Stored run options are filtered again against the current metadata, so codes no
            // longer valid for the application type are dropped.
            if (RequestInputEnum.RUN_OPTIONS == input.getCode()) {
                // Keep only valid run options
                input.setInputData(getSanitizedRunOptionInputData(input.getInputData(),
                    originalRequest.getApplicationType()));
            }
        });

        // Get data sources
        List<RequestDataSourceDataObject> dataSources =
            new RequestDataSourceDBAccess(getTransaction()).getRequestDataSourcesByRequestId(pOriginalRequestId);
        // Data sources are detached from the original in the same way as the inputs.
        dataSources.forEach(dataSource -> {
            dataSource.setRequestId(null);
            dataSource.setRequestDataSourceId(null);
        });

        // An empty pName keeps the original name; initializeRequestName strips its old stamp and
        // appends a new one.
        if (FlexCommonUtils.isNotEmpty(pName)) {
            newRequest.setName(pName);
        }
        // Set name
        initializeRequestName(newRequest, inputs, dataSources);

        // Insert new request
        RequestDBRow createdRequestRow = RequestDBRow.getTableDef().createNewRow(getTransaction());
        // From here the insertion order matches createRequest: parent, then inputs, then sources,
        // then the security and license checks. Here the source step runs even for an empty list,
        // and the output-format validation is not repeated.
        createdRequestRow.fromDataObject(newRequest);
        createdRequestRow.insert(getTransaction());

        // Manage inputs
        ManageChildRows<RequestDataObject, RequestInputDataObject, RequestDBRow, RequestInputDBRow> util =
            new ManageChildRows<>(createdRequestRow.getRequestInputJoinDef());
        util.setParentRow(createdRequestRow);
        util.setChildExistCheckAttributeIndex(RequestInputDBRow.REQUESTINPUTID_INDEX);
        util.setChildExistCheckAttributeName(RequestInputDBRow.REQUESTINPUTID_NAME);
        util.manageChildRows(getTransaction(), inputs, false);

        // Manage sources
        ManageChildRows<RequestDataObject, RequestDataSourceDataObject, RequestDBRow, RequestDataSourceDBRow> dsUtil =
            new ManageChildRows<>(createdRequestRow.getRequestDataSourceJoinDef());
        dsUtil.setParentRow(createdRequestRow);
        dsUtil.setChildExistCheckAttributeIndex(RequestDataSourceDBRow.REQUESTDATASOURCEID_INDEX);
        dsUtil.setChildExistCheckAttributeName(RequestDataSourceDBRow.REQUESTDATASOURCEID_NAME);
        dsUtil.manageChildRows(getTransaction(), dataSources, false);

        // Create Security
        manageRequestSecurityAndCheckLicense(createdRequestRow);

        // Convert to RequestDataObject and return
        RequestDataObject createdRequest = createdRequestRow.toDataObject();
        LOG.logInfoExiting("resubmitRequest");
        return createdRequest;
    }

    /**
     * Builds input data objects from either kind of pojo. An AdhocRequestPojo yields RUN_STEPS,
     * which is required, then RUN_OPTIONS after filtering, then RUN_ENTITIES when non-empty. Any
     * other pojo is cast to ProcessRequestPojo, so another subtype throws ClassCastException, and
     * its inputs come from the process definition's scope rows.
     */
    private List<RequestInputDataObject> getInputsFromCreatePojo(RequestCreatePojo pInput)
        throws SQLException {
        List<RequestInputDataObject> inputs = new ArrayList<>();
        // Get data object inputs from pojo
        if (pInput instanceof AdhocRequestPojo) {
            AdhocRequestPojo adhocRequest = (AdhocRequestPojo)pInput;
            try {
                RequestInputJSONMapper mapper = new RequestInputJSONMapper();
                // Setup steps
                RequestInputDataObject stepsInput = new RequestInputDataObject();
                stepsInput.setCode(RequestInputEnum.RUN_STEPS);
                String json = mapper.toJsonPluginStepInputs(adhocRequest.getSteps());
                // Steps are mandatory: an empty JSON string throws rather than adding the input.
                if (FlexCommonUtils.isNotEmpty(json)) {
                    stepsInput.setInputData(json);
                    inputs.add(stepsInput);
                } else {
                    throw new FlexMissingRequiredInputException("Steps");
                }

                // Setup options
                RequestInputDataObject optionsInput = new RequestInputDataObject();
                optionsInput.setCode(RequestInputEnum.RUN_OPTIONS);
                // Options are filtered before serialising. An empty JSON string leaves RUN_OPTIONS
                // out, and validateCreateRequest then rejects the request for non-BASELINE run
                // types.
                json =
                    mapper.toJsonRunOptions(getSanitizedRunOptions(adhocRequest.getRunOptions(),
                        pInput.getApplicationType()));
                if (FlexCommonUtils.isNotEmpty(json)) {
                    optionsInput.setInputData(json);
                    inputs.add(optionsInput);
                }

                // Setup entities (can be empty)
                RequestInputDataObject entitiesInput = new RequestInputDataObject();
                entitiesInput.setCode(RequestInputEnum.RUN_ENTITIES);
                json = mapper.toJsonEntities(adhocRequest.getEntities());
                if (FlexCommonUtils.isNotEmpty(json)) {
                    entitiesInput.setInputData(json);
                    inputs.add(entitiesInput);
                }

            } catch (JsonProcessingException pE) {
                throw new FlexFrameworkException(pE);
            }

        } else {
            // Process execution

            // Get the process def ID from the pojo
            ProcessRequestPojo processRequestPojo = (ProcessRequestPojo)pInput;
            Long processDefinitionId = processRequestPojo.getProcessDefinitionId();

            // Fetch the process definition scopes and populate the scopes
            ProcessDefinitionDBRow defRow =
                ProcessDefinitionDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), processDefinitionId);
            for (ProcessDefinitionScopeDBRow scope : defRow.getProcessDefinitionScopeDBRows()) {
                // Each scope code must be a RequestInputEnum constant name, or valueOf throws
                // IllegalArgumentException.
                RequestInputEnum inputType = RequestInputEnum.valueOf(scope.getCode());

                // Setup input
                RequestInputDataObject input = new RequestInputDataObject();
                input.setCode(inputType);

                // Only RUN_STEPS is required to carry data; other scopes are copied even when
                // empty.
                if (RequestInputEnum.RUN_STEPS == inputType && FlexCommonUtils.isEmpty(scope.getScopeData())) {
                    // Steps cannot be defined empty
                    throw new FlexMissingRequiredInputException("Steps");
                }

                // Run options from the definition are merged with the user's stored defaults and
                // then filtered; every other scope's data is copied unchanged.
                if (RequestInputEnum.RUN_OPTIONS == inputType) {
                    // Sanitize the same and merge with user preference
                    input.setInputData(getRunOptionDataForProcessDefinitionRequest(scope.getScopeData(),
                        pInput.getApplicationType()));
                } else {
                    input.setInputData(scope.getScopeData());
                }

                // Set input in scopes
                inputs.add(input);
            }
        }

        return inputs;
    }

    /**
     * Merges a process definition's run options with the current user's stored defaults for the
     * application type and returns the filtered JSON. Preference entries only fill codes that are
     * not run option codes, so the definition's run options win. With definition {A:1} and
     * preferences {A:2, P:3}, where A is a run option code and P a preference code, the result
     * holds A:1 and P:3.
     */
    private String getRunOptionDataForProcessDefinitionRequest(String pProcessRunOptionScopeData,
                                                               CSSApplicationTypeEnum pApplicationType)
        throws SQLException {
        String methodName = "getRunOptionDataForProcessDefinitionRequest";
        LOG.logFinerEntering(methodName, new Object[] {pProcessRunOptionScopeData, pApplicationType});
        String refinedRunOptionData = "";

        try {
            // Fetch user preference and options and map them together
            RequestInputJSONMapper mapper = new RequestInputJSONMapper();
            Map<String, Serializable> definedRunOptionsMap =
                mapper.fromJSONRunOptions(pProcessRunOptionScopeData);

            UserPreferenceDBAccess access = new UserPreferenceDBAccess(getTransaction());
            // The preference key embeds the application type name in the css.<TYPE>.Defaults form
            // and is looked up under the CSS owner.
            FlxUserPreferenceDataObject userPreferenceObj =
                access.getUserPreferenceByKey(String.format("css.%s.Defaults", pApplicationType.name()),
                    ApplicationOwnerEnum.CSS.name());

            // With no preference row, or an empty value, only the definition's own options are
            // filtered.
            if (userPreferenceObj != null && FlexCommonUtils.isNotEmpty(userPreferenceObj.getFdUserPrefValue())) {
                // Get valid runOption codes from metadata
                Set<String> runOptionCodes = getValidRunOptionCodes(pApplicationType);

                // RunOptions and Preferences are maintained in the same form in a JSON;
                // merge in the preferences whose codes are not run option codes
                String preferenceValueJson = userPreferenceObj.getFdUserPrefValue();
                Map<String, Serializable> preferenceMap =
                    mapper.fromJSONRunOptions(preferenceValueJson);
                // Preference entries for non-run-option codes overwrite any entry with the same
                // code from the definition.
                preferenceMap.forEach((prefCode, prefValue) -> {
                    if (!runOptionCodes.contains(prefCode)) {
                        definedRunOptionsMap.put(prefCode, prefValue);
                    }
                });
            }
            // Remove any invalid options and refined run option data in form of JSON
            Map<String, Serializable> sanitizedRunOptionsMap =
                getSanitizedRunOptions(definedRunOptionsMap, pApplicationType);
            refinedRunOptionData = mapper.toJsonRunOptions(sanitizedRunOptionsMap);

        } catch (JsonProcessingException jpe) {
            throw new FlexFrameworkException(jpe);
        }

        LOG.logFinerExiting(methodName, refinedRunOptionData);
        return refinedRunOptionData;
    }

    /**
     * Serves as the allow-list for getSanitizedRunOptions; the metadata key set is copied into a
     * new set.
     */
    private Set<String> getValidRunOptionAndPreferenceCodes(CSSApplicationTypeEnum pApplicationType) {
        // Codes valid either as run options or as user preferences
        return CSSMetadataUtils.getRunOptionAndUserPreferenceCodes(pApplicationType)
            .keySet()
            .stream()
            .collect(Collectors.toSet());
    }

    /**
     * Run option codes only; the merge in getRunOptionDataForProcessDefinitionRequest uses them to
     * stop preferences from overriding these codes.
     */
    private Set<String> getValidRunOptionCodes(CSSApplicationTypeEnum pApplicationType) {
        return new HashSet<>(CSSMetadataUtils.getRunOptionCodes(pApplicationType).keySet());
    }

    /**
     * Returns a new map holding only the entries whose codes are run option or preference codes
     * for the application type; null or empty input gives an empty map. For example, {A:1, Z:2}
     * with Z unknown to the metadata returns {A:1}.
     */
    private Map<String, Serializable> getSanitizedRunOptions(Map<String, Serializable> pRunOptions,
                                                             CSSApplicationTypeEnum pApplicationType) {
        Map<String, Serializable> sanitizedRunOptions = new HashMap<>();
        if (FlexCommonUtils.isNotEmpty(pRunOptions)) {
            Set<String> validRunOptions = getValidRunOptionAndPreferenceCodes(pApplicationType);
            for (Entry<String, Serializable> entry : pRunOptions.entrySet()) {
                if (validRunOptions.contains(entry.getKey())) {
                    sanitizedRunOptions.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return sanitizedRunOptions;
    }

    /**
     * Round-trips JSON through getSanitizedRunOptions. It declares no checked exception and is
     * called inside a forEach lambda, so parse errors surface as FlexFrameworkException, which
     * must therefore be unchecked.
     */
    private String getSanitizedRunOptionInputData(String pOriginalInputData,
                                                  CSSApplicationTypeEnum pApplicationType) {
        try {
            RequestInputJSONMapper mapper = new RequestInputJSONMapper();
            Map<String, Serializable> sanitizedRunOptions =
                getSanitizedRunOptions(mapper.fromJSONRunOptions(pOriginalInputData), pApplicationType);
            String result = mapper.toJsonRunOptions(sanitizedRunOptions);
            return result;
        } catch (JsonProcessingException pE) {
            throw new FlexFrameworkException(pE);
        }
    }

    /**
     * Copies header fields only; the callers handle inputs and data sources separately, and a
     * process definition ID is set only for a ProcessRequestPojo.
     */
    private RequestDataObject toRequestDataObject(RequestCreatePojo pPojo) {
        RequestDataObject dobj = new RequestDataObject();
        dobj.setApplicationType(pPojo.getApplicationType());
        dobj.setRunType(pPojo.getRunType());
        dobj.setRequestedByUserId(this.getCurrentUserId());
        dobj.setRequestedOn(this.getCurrentTimestamp());
        dobj.setRequestStatus(CSSRequestStatusEnum.READY);
        dobj.setName(pPojo.getName());
        if (pPojo instanceof ProcessRequestPojo) {
            ProcessRequestPojo processRequestPojo = (ProcessRequestPojo)pPojo;
            dobj.setProcessDefinitionId(processRequestPojo.getProcessDefinitionId());
        }
        return dobj;
    }

    /**
     * Returns the inputs it builds so that createRequest does not build them twice. Inputs are
     * built before the run type is checked, so input errors are reported first.
     */
    private List<RequestInputDataObject> validateCreateRequest(RequestCreatePojo pPojo)
        throws SQLException {
        String methodName = "validateCreateRequest";
        LOG.logFinerEntering(methodName, new Object[] {pPojo});
        if (pPojo == null) {
            throw new FlexMissingRequiredInputException("Request");
        }

        // Get inputs from the request
        List<RequestInputDataObject> inputs = getInputsFromCreatePojo(pPojo);

        if (pPojo.getRunType() == null) {
            throw new FlexMissingRequiredInputException("RunType");
        }
        // Verify output format is acceptable for the run type
        if (pPojo.getRunType() != CSSRunTypeEnum.BASELINE) {
            // BASELINE runs skip this check; every other run type must carry RUN_OPTIONS whose
            // OUTPUT_FORMAT names an OutputDocumentType constant that the run type accepts.
            RequestInputDataObject runOptionsInputDataObject =
                inputs.stream().filter(input -> input.getCode() == RequestInputEnum.RUN_OPTIONS).findFirst()
                    .orElseThrow(() -> new FlexMissingRequiredInputException("Run Options"));
            // org.json throws JSONException if the stored options are not a JSON object, and
            // optString returns an empty string when OUTPUT_FORMAT is absent.
            JSONObject jo = new JSONObject(runOptionsInputDataObject.getInputData());
            String outputformatString = jo.optString("OUTPUT_FORMAT");
            if (FlexCommonUtils.isEmpty(outputformatString)) {
                throw new FlexMissingRequiredInputException("Output Format");
            }
            // valueOf throws IllegalArgumentException for a format that is not a constant name.
            OutputDocumentType outputType = OutputDocumentType.valueOf(outputformatString);
            pPojo.getRunType().verifyAcceptableOutputFormat(outputType);
        }

        LOG.logFinerExiting(methodName);
        return inputs;
    }

    /**
     * Update request status of a request
     * 
     * @param pRequestId
     * @param pRequestStatusEnum
     */
    public void updateRequestStatus(Long pRequestId, CSSRequestStatusEnum pRequestStatusEnum)
        throws SQLException {
        // The status is stored as the enum name; the row is selected by primary key for update and
        // written back in the current transaction.
        String methodName = "updateRequestStatus";
        LOG.logFinerEntering(methodName, new Object[] {pRequestId, pRequestStatusEnum});
        RequestDBRow row =
            RequestDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pRequestId);
        row.setRequestStatus(pRequestStatusEnum.name());
        row.update(getTransaction());
        LOG.logFinerExiting(methodName);
    }

    /**
     * Get all requests in READY status
     * 
     * @return
     */
    public List<RequestDBRow> getReadyRequestRows()
        throws SQLException {
        String methodName = "getReadyRequestRows";
        LOG.logFinerEntering(methodName);
        // Filters on the stored READY status name and returns raw DB rows rather than data
        // objects.
        FlexDBQueryCriteria criteria = RequestDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(RequestDBRow.REQUESTSTATUS_INDEX, CSSRequestStatusEnum.READY.name());
        List<RequestDBRow> rows =
            RequestDBRow.getTableDef().selectAll(getTransaction(), criteria, -1);
        LOG.logFinerExiting(methodName, rows);
        return rows;
    }

    /**
     * Non-administrators get the request read-security clause; a null criteria is first replaced
     * by a new one so the clause can still be applied. The cast assumes the criteria, including
     * one made by createQueryCriteria, is a CSSDBQueryCriteria.
     */
    @Override
    public PaginatedResponse<RequestDataObject> getDataObjectsByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria,
                                                                                      FlexDBOrderByCriteria pOrderByCriteria,
                                                                                      FlexPageInput pPageInput)
        throws SQLException {
        // Apply read security for non-administrators
        if (!new CSSSecurityManager().isAdministrator()) {
            if (pQueryCriteria == null) {
                pQueryCriteria = getTableDef().createQueryCriteria();
            }
            ((CSSDBQueryCriteria)pQueryCriteria).addRequestReadSecurityClause();
        }
        return super.getDataObjectsByQueryAndOrderCriteria(pQueryCriteria, pOrderByCriteria, pPageInput);
    }

    /**
     * Applies the same read-security rule as the paged query, here to the additional criteria of a
     * lookup by a list of request IDs.
     */
    @Override
    public List<RequestDataObject> getDataObjectsIN(List<Long> pKeys,
                                                    @Nullable FlexDBQueryCriteria pAdditionalCriteria)
        throws SQLException {
        // Apply read security for non-administrators
        if (!new CSSSecurityManager().isAdministrator()) {
            if (pAdditionalCriteria == null) {
                pAdditionalCriteria = getTableDef().createQueryCriteria();
            }
            ((CSSDBQueryCriteria)pAdditionalCriteria).addRequestReadSecurityClause();
        }
        return super.getDataObjectsIN(pKeys, pAdditionalCriteria);
    }

    /**
     * Writes one zip entry for the request row, one for its data-source rows and one per input
     * row, each named by request ID and input code. For request 42 with an input whose code is
     * RUN_STEPS, it writes Request-42.json, Request-42-sources.json and Request-42-RUN_STEPS.json.
     * Entries are closed here, but the stream is left open for the caller.
     */
    public void writeRequestRowDataToZip(ZipOutputStream pZipOutputStream, RequestDBRow pRequestDBRow)
        throws IOException, SQLException {
        LOG.logInfoEntering("writeRequestRowDataToZip");

        ZipEntry entry = new ZipEntry("Request-" + pRequestDBRow.getRequestId() + ".json");
        pZipOutputStream.putNextEntry(entry);
        // String.getBytes() encodes with the platform default charset.
        pZipOutputStream.write(new LogsDownloadJSONMapper().rowToJSON(pRequestDBRow).getBytes());
        pZipOutputStream.closeEntry();

        entry = new ZipEntry("Request-" + pRequestDBRow.getRequestId() + "-sources.json");
        pZipOutputStream.putNextEntry(entry);
        pZipOutputStream.write(new LogsDownloadJSONMapper().rowsToJSON(pRequestDBRow.getRequestDataSourceDBRows())
            .getBytes());
        pZipOutputStream.closeEntry();
        for (RequestInputDBRow inputRow : pRequestDBRow.getRequestInputDBRows()) {
            // ZipOutputStream rejects a second entry with the same name, so two input rows sharing
            // a code throw ZipException.
            entry = new ZipEntry("Request-" + pRequestDBRow.getRequestId() + "-" + inputRow.getInputCode() + ".json");
            pZipOutputStream.putNextEntry(entry);
            pZipOutputStream.write(new LogsDownloadJSONMapper().prettyPrintJson(inputRow.getInputValue()).getBytes());
            pZipOutputStream.closeEntry();
        }

        LOG.logInfoExiting("writeRequestRowDataToZip");
    }

}
