/*
 * Reads and writes process definitions together with their child scope rows and their object-level
 * READ and UPDATE permissions, all through the transaction handed to the constructor. On save, the
 * parent row is written first. The run type and output format pairing is then checked. The steps,
 * run options and entities are serialized to JSON scope rows keyed by code, and the permissions
 * are calculated last. Every save ends by re-reading the definition through
 * getProcessDefinitionWithScope, so callers get back what the database now holds. Delete only
 * flags the row, and both list queries narrow results to rows the current user owns or may read.
 */
package jaltenix.css.model.jdbc;

import com.fasterxml.jackson.core.JsonProcessingException;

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
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.model.enums.RequestInputEnum;
import jaltenix.css.model.jdbc.entities.ProcessDefinitionDBRow;
import jaltenix.css.model.jdbc.entities.ProcessDefinitionScopeDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBQueryCriteria;
import jaltenix.css.model.pojo.PermissionActionDataObject;
import jaltenix.css.model.pojo.ProcessDefinitionDataObject;
import jaltenix.css.model.pojo.ProcessDefinitionScopeDataObject;
import jaltenix.css.model.pojo.ProcessDefinitionWithScope;
import jaltenix.css.model.security.CSSSecurityActionType;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * DBAccess class for processDefinition objects.
 */
@SuppressWarnings("unused")
public class ProcessDefinitionDBAccess
        extends FlexCrudDBAccess<ProcessDefinitionDataObject, ProcessDefinitionDBRow, Long> {

    private static final FlexLogger LOG = FlexLogger.getLogger(ProcessDefinitionDBAccess.class.getName());

    /**
     * Pass-through constructor.
     *
     * @param pFlexTransaction transaction
     */
    public ProcessDefinitionDBAccess(FlexTransaction pFlexTransaction) {
        super(pFlexTransaction);
    }

    /**
     * Table definition for process definition rows; the query methods below also build their
     * criteria and run their selects through it.
     */
    protected FlexDBTable<ProcessDefinitionDBRow> getTableDef() {
        return ProcessDefinitionDBRow.getTableDef();
    }

    /**
     * Key of a data object, read straight from its process definition id.
     */
    @Override
    protected Long getId(ProcessDefinitionDataObject pDataObject) {
        return pDataObject.getProcessDefinitionId();
    }

    /**
     * Column index of the primary key, used as the IN column in getDataObjectsIN.
     */
    protected int getPrimaryKeyAttributeIndex() {
        return ProcessDefinitionDBRow.PROCESSDEFINITIONID_INDEX;
    }

    /**
     * Get the process definition for given pProcessDefId and also return child process def scope info
     *
     * @param pProcessDefId process def id
     * @return pojo
     * @throws SQLException db error
     */
    @Nullable
    public ProcessDefinitionWithScope getProcessDefinitionWithScope(Long pProcessDefId) throws SQLException {
        // Returns null when no row has this id, so callers must check before use. Otherwise it
        // builds the result from the row, fills steps, run options and entities from the child
        // scope rows, and adds the READ and UPDATE permission configs.
        String methodName = "getProcessDefinitionWithScope";
        LOG.logFinerEntering(methodName, pProcessDefId);

        ProcessDefinitionWithScope result = null;
        ProcessDefinitionDBRow row = ProcessDefinitionDBRow.getTableDef().selectByPrimaryKey(getTransaction(), pProcessDefId);
        if (row != null) {
            ProcessDefinitionDataObject dobj = row.toDataObject();
            result = new ProcessDefinitionWithScope(dobj);

            try {
                // Each of the three getters reads only the scope rows it needs from the same list,
                // so a missing optional scope row leaves that part of the result empty rather than
                // failing. A JSON parse error is rethrown unchecked as FlexFrameworkException.
                RequestInputJSONMapper mapper = new RequestInputJSONMapper();
                List<ProcessDefinitionScopeDBRow> scopeRows = row.getProcessDefinitionScopeDBRows();
                result.setSteps(mapper.getRunSteps(scopeRows));
                result.setRunOptions(mapper.getRunOptions(scopeRows));
                result.setEntities(mapper.getRunEntities(scopeRows));
            } catch (JsonProcessingException pE) {
                throw new FlexFrameworkException(pE);
            }

            // fill permissions
            Map<String, PermissionActionDataObject> permissions = new ObjectLevelPermissionDBAccess(
                    getTransaction()).getObjectLevelPermissionsForObjectType(CSSSecurityObjectType.PROCESS_DEFINITION,
                    pProcessDefId);
            // The permission map is keyed by action name, so an action with no object-level entry
            // yields a null config on the result.
            result.setReadPermissionConfig(permissions.get(CSSSecurityActionType.READ.name()));
            result.setUpdatePermissionConfig(permissions.get(CSSSecurityActionType.UPDATE.name()));
        }

        LOG.logFinerExiting(methodName, result);
        return result;
    }

    /**
     * @param pInput POJO
     * @return entity list
     */
    private List<ProcessDefinitionScopeDataObject> getScopeListFromInputPojo(ProcessDefinitionWithScope pInput) {
        // Builds between one and three scope objects in a fixed order: steps, then options, then
        // entities. For example, non-empty steps JSON, empty options JSON and non-empty entities
        // JSON give a list of two, with codes RUN_STEPS and RUN_ENTITIES.
        List<ProcessDefinitionScopeDataObject> inputs = new ArrayList<>();

        try {
            RequestInputJSONMapper mapper = new RequestInputJSONMapper();

            // Steps are required
            ProcessDefinitionScopeDataObject stepsInput = new ProcessDefinitionScopeDataObject();
            stepsInput.setCode(RequestInputEnum.RUN_STEPS);
            String json = mapper.toJsonPluginStepInputs(pInput.getSteps());
            // Steps are the only mandatory scope: empty steps JSON throws
            // FlexMissingRequiredInputException before any option or entity is looked at.
            if (FlexCommonUtils.isNotEmpty(json)) {
                stepsInput.setScopeData(json);
                inputs.add(stepsInput);
            } else {
                throw new FlexMissingRequiredInputException("Steps");
            }

            // run options are optional
            ProcessDefinitionScopeDataObject optionsInput = new ProcessDefinitionScopeDataObject();
            optionsInput.setCode(RequestInputEnum.RUN_OPTIONS);
            json = mapper.toJsonRunOptions(pInput.getRunOptions());
            // Empty JSON means no row is added for this code. The child-row manager then works
            // only from the list it is handed.
            if (FlexCommonUtils.isNotEmpty(json)) {
                optionsInput.setScopeData(json);
                inputs.add(optionsInput);
            }

            // entities optional
            ProcessDefinitionScopeDataObject entitiesInput = new ProcessDefinitionScopeDataObject();
            entitiesInput.setCode(RequestInputEnum.RUN_ENTITIES);
            json = mapper.toJsonEntities(pInput.getEntities());
            if (FlexCommonUtils.isNotEmpty(json)) {
                entitiesInput.setScopeData(json);
                inputs.add(entitiesInput);
            }
        } catch (JsonProcessingException pE) {
            // FlexFrameworkException is thrown here although the method declares no checked
            // exceptions, so it is unchecked and passes straight through create and update.
            throw new FlexFrameworkException(pE);
        }

        return inputs;
    }

    /**
     * Create the process definition object (and scope objects).
     *
     * @param pInput pojo
     * @return saved object
     * @throws SQLException db error
     */
    public ProcessDefinitionWithScope createProcessDefinitionWithScope(ProcessDefinitionWithScope pInput)
            throws SQLException {
        // The order matters. The row is inserted first so that getProcessDefinitionId can supply
        // the parent key for the scope rows and the permission records, and the method finishes by
        // re-reading the saved definition.
        final String methodName = "createProcessDefinitionWithScope";
        LOG.logFinerEntering(methodName, pInput);

        ProcessDefinitionDBRow processRow = ProcessDefinitionDBRow.getTableDef().createNewRow(getTransaction());
        processRow.fromDataObject(pInput);
        // The Boolean flag is stored as a yes/no string and converted back with
        // yesNoStringToBoolean when passed to the permission code.
        processRow.setSecurityOverridden(FlexDataAccessUtils.booleanToYesNoString(pInput.getSecurityOverridden()));
        processRow.insert(getTransaction());

        // verifications
        verifyRunTypeOutputFormatComboOkForSave(pInput);

        List<ProcessDefinitionScopeDataObject> scopeList = getScopeListFromInputPojo(pInput);
        manageProcessDefinitionScopeRows(processRow, scopeList);

        // Needs to be done only for create.
        ObjectLevelPermissionDBAccess dbAccess = new ObjectLevelPermissionDBAccess(getTransaction());
        List<PermissionActionDataObject> permissions = new ArrayList<>();
        permissions.add(pInput.getReadPermissionConfig());
        permissions.add(pInput.getUpdatePermissionConfig());
        // Null READ or UPDATE configs are filtered out, so a definition created without explicit
        // configs passes an empty list.
        dbAccess.calculateOnObjectCreation(CSSSecurityObjectType.PROCESS_DEFINITION,
                processRow.getProcessDefinitionId(),
                permissions.stream().filter(Objects::nonNull).toList(),
                FlexDataAccessUtils.yesNoStringToBoolean(processRow.getSecurityOverridden()));

        // retrieve saved object
        ProcessDefinitionWithScope result = getProcessDefinitionWithScope(processRow.getProcessDefinitionId());
        LOG.logFinerExiting(methodName, result);
        return result;
    }

    /**
     * Insures that, if the request has a run type and an output format run option, that they are matched properly.
     *
     * @param pInput POJO
     */
    private void verifyRunTypeOutputFormatComboOkForSave(@Nonnull ProcessDefinitionWithScope pInput) {
        // Checks only when both a run type and an OUTPUT_FORMAT run option are present, and skips
        // otherwise. The option's string form must match an OutputDocumentType constant name
        // exactly, or Enum.valueOf throws IllegalArgumentException. The run type itself decides
        // whether that format is accepted.
        if (pInput.getRunType() != null) {
            Serializable outputFormatRunOption = (Serializable) pInput.getRunOptions().get("OUTPUT_FORMAT");
            if (outputFormatRunOption != null) {
                OutputDocumentType outputType = OutputDocumentType.valueOf(outputFormatRunOption.toString());
                pInput.getRunType().verifyAcceptableOutputFormat(outputType);
            }
        }
    }

    /**
     * Inserts or updates scope rows using the list of scope objects.
     *
     * @param processRow parent row
     * @param scopeList data objects for child process def scope rows
     * @throws SQLException db error
     */
    private void manageProcessDefinitionScopeRows(ProcessDefinitionDBRow processRow,
                                                  List<ProcessDefinitionScopeDataObject> scopeList) throws SQLException {
        // Now manage the list of scopeDataObjects
        ManageChildRows<ProcessDefinitionDataObject, ProcessDefinitionScopeDataObject, ProcessDefinitionDBRow,
                ProcessDefinitionScopeDBRow> util = new ManageChildRows<>(processRow.getProcessDefinitionScopeJoinDef());
        // Child scope rows are matched to existing rows by their code column, and the code is
        // required, so each scope object must carry a code such as RUN_STEPS.
        util.setParentRow(processRow);
        util.setChildExistCheckAttributeIndex(ProcessDefinitionScopeDBRow.CODE_INDEX);
        util.setChildExistCheckAttributeName(ProcessDefinitionScopeDBRow.CODE_NAME);  // only addressing "code" child for this process, this is required
        util.setChildExistCheckAttributeRequired(true);
        util.manageChildRows(getTransaction(), scopeList, false);
    }

    /**
     * update the process definition object (and scope objects).
     *
     * @param pInput pojo
     * @return saved object
     * @throws SQLException db error
     */
    @Nonnull
    public ProcessDefinitionWithScope updateProcessDefinitionWithScope(@Nonnull ProcessDefinitionWithScope pInput)
            throws SQLException {
        // Mirrors create, but selects the row for update, overwrites its fields from the input,
        // and recalculates permissions instead of creating them.
        final String methodName = "updateProcessDefinitionWithScope";
        LOG.logFinerEntering(methodName, pInput);

        ProcessDefinitionDBRow processRow = ProcessDefinitionDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(),
                pInput.getProcessDefinitionId());
        processRow.fromDataObject(pInput);
        processRow.setSecurityOverridden(FlexDataAccessUtils.booleanToYesNoString(pInput.getSecurityOverridden()));
        processRow.update(getTransaction());

        // verifications
        verifyRunTypeOutputFormatComboOkForSave(pInput);

        List<ProcessDefinitionScopeDataObject> scopeList = getScopeListFromInputPojo(pInput);
        manageProcessDefinitionScopeRows(processRow, scopeList);

        ObjectLevelPermissionDBAccess dbAccess = new ObjectLevelPermissionDBAccess(getTransaction());
        // Unlike create, this list is passed on unfiltered, so either entry may be null when the
        // caller left a config out.
        List<PermissionActionDataObject> permissions = new ArrayList<>();
        permissions.add(pInput.getReadPermissionConfig());
        permissions.add(pInput.getUpdatePermissionConfig());
        boolean permissionsChanged = dbAccess.recalculateOnObjectPermissionChange(
                CSSSecurityObjectType.PROCESS_DEFINITION,
                processRow.getProcessDefinitionId(),
                permissions,
                FlexDataAccessUtils.yesNoStringToBoolean(processRow.getSecurityOverridden()));
        // When the permission recalculation reports a change, the parent row is written again with
        // forceUpdate. This happens after the earlier plain update.
        if (permissionsChanged) {
            processRow.forceUpdate(getTransaction());
        }

        // retrieve saved object
        ProcessDefinitionWithScope result = getProcessDefinitionWithScope(processRow.getProcessDefinitionId());
        LOG.logFinerExiting(methodName, result);
        return result;
    }

    @Nullable
    @Override
    public ProcessDefinitionDataObject delete(Long pId) throws SQLException {
        // Soft delete: the row stays in the table with its deleted flag set to "Y". The returned
        // data object is converted before the flag changes, so it shows the pre-delete state.
        // Returns null when the id does not exist.
        String methodName = "delete";
        LOG.logFinerEntering(methodName, pId);

        ProcessDefinitionDataObject pojo = null;
        ProcessDefinitionDBRow row = ProcessDefinitionDBRow.getTableDef().selectByPrimaryKey(getTransaction(), pId);
        if (row != null) {
            // We'll actually soft-delete for this one
            pojo = row.toDataObject();
            row.setIsDeleted("Y");
            row.update(getTransaction());
        }
        LOG.logFinerExiting(methodName, pojo);
        return pojo;
    }

    /**
     * Security object type code passed to orHasPermission in both list queries.
     */
    public String getSecurityObjectType() {
        return CSSSecurityConstants.SECURITY_OBJECT_TYPE_PROCESS_DEFINITION.getCode();
    }

    /**
     * Permission checks are matched on the primary key column, so a READ grant applies to one
     * specific process definition id.
     */
    public int getReadPermissionCheckAttributeIndex() {
        return ProcessDefinitionDBRow.PROCESSDEFINITIONID_INDEX;
    }

    @Override
    public PaginatedResponse<ProcessDefinitionDataObject> getDataObjectsByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria, FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) throws SQLException {
        String methodName = "getDataObjectsByQueryAndOrderCriteria";
        LOG.logFinerEntering(methodName, pQueryCriteria, pOrderByCriteria, pPageInput);

        // With no caller criteria, a fresh set from this table is used. Otherwise the caller's
        // criteria object is extended in place.
        if (pQueryCriteria == null) {
            pQueryCriteria = this.getTableDef().createQueryCriteria();
        }

        // add permission criteria (user owns object OR has permission to read OR has object-level permission)
        pQueryCriteria.andStartParentheses();
        pQueryCriteria.andEqual(ProcessDefinitionDBRow.OWNERID_INDEX, FlexContext.singleton().getUserProfile().getUserInternalId());
        ((CSSDBQueryCriteria) pQueryCriteria).orHasPermission(CSSSecurityActionType.READ.name(), getSecurityObjectType(), getReadPermissionCheckAttributeIndex());
        pQueryCriteria.endParentheses();

        PaginatedResponse<ProcessDefinitionDBRow> rows = this.getTableDef().selectAll2(getTransaction(), pQueryCriteria, pOrderByCriteria, pPageInput);
        // The paginated response is built from the row page, then its items are replaced with the
        // converted data objects.
        PaginatedResponse<ProcessDefinitionDataObject> results = new PaginatedResponse<>(rows);
        results.setItems(mapToDataObjects(rows.getItems()));
        LOG.logFinerExiting(methodName, results);
        return results;
    }

    @Override
    public List<ProcessDefinitionDataObject> getDataObjectsIN(List<Long> pKeys, @Nullable FlexDBQueryCriteria pAdditionalCriteria) throws SQLException {
        final String methodName = "getDataObjectsIN";

        LOG.logFinerEntering(methodName, new Object[]{pKeys});

        // Like the paginated query, the same owner-or-READ group is ANDed onto the supplied or new
        // criteria. The IN condition on the primary key comes after it, so a requested id the user
        // cannot read is dropped from the result rather than raising an error.
        final FlexDBQueryCriteria criteria = pAdditionalCriteria != null ?
                pAdditionalCriteria : getTableDef().createQueryCriteria(); // add permission criteria (user owns object OR has permission to read OR has object-level permission)
        criteria.andStartParentheses();
        criteria.andEqual(ProcessDefinitionDBRow.OWNERID_INDEX, FlexContext.singleton().getUserProfile().getUserInternalId());
        ((CSSDBQueryCriteria) criteria).orHasPermission(CSSSecurityActionType.READ.name(),
                getSecurityObjectType(), getReadPermissionCheckAttributeIndex());
        criteria.endParentheses();
        criteria.andIN(getPrimaryKeyAttributeIndex(), pKeys);

        List<ProcessDefinitionDBRow> rows = getTableDef().selectAll(getTransaction(), criteria);
        List<ProcessDefinitionDataObject> pojoList = mapToDataObjects(rows);

        LOG.logFinerExiting(methodName, pojoList);
        return pojoList;
    }
}
