/*
 * Maps an execution row between its database form and its data object, and stamps times when the
 * status changes. Ids come from a sequence on create. A list-of-values validator restricts the
 * status column to the names of CSSExecutionStatusEnum. Error messages are truncated on set. Full
 * conversion overwrites start, end and error from the data object. Patch conversion copies only
 * non-null fields. Just before an update, a change of status sets the start or end time to the
 * current clock.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowAttributeSetBehavior;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.css.model.enums.CSSExecutionStatusEnum;
import jaltenix.css.model.jdbc.generated.entities.ExecutionGenDBRow;
import jaltenix.css.model.pojo.ExecutionDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class ExecutionDBRow extends ExecutionGenDBRow {

    private static final FlexLogger LOG = FlexLogger.getLogger(ExecutionDBRow.class.getName());

    private static final long serialVersionUID = 5194119433193877550L;

    /**
     * Customizations for CREATE operation
     */
    @Override
    protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {

        super._initializeCalledFromCreate(pTxn);

        // The id is taken from the CSS_EXECUTION_SEQ sequence when the row is first created.
        this.setExecutionId(_nextSequenceNumber("CSS_EXECUTION_SEQ"));
    }

    /**
     * Conversion of Jdbc Entity to DataObject
     */
    @Override
    public ExecutionDataObject toDataObject() {
        ExecutionDataObject dobj = new ExecutionDataObject();

        dobj.setExecutionId(getExecutionId());
        dobj.setEndTime(getEndTime());
        // The status column must hold an enum constant name; valueOf throws for null or any other
        // text.
        dobj.setExecutionStatus(CSSExecutionStatusEnum.valueOf(getExecutionStatus()));
        dobj.setErrorMessage(getErrorMessage());
        dobj.setPluginVersionId(getPluginVersionId());
        dobj.setRequestId(getRequestId());
        dobj.setStartTime(getStartTime());
        dobj.setCreatedOn(getCreatedOn());
        dobj.setCreatedBy(getCreatedBy());
        dobj.setUpdatedOn(getUpdatedOn());
        dobj.setUpdatedBy(getUpdatedBy());
        dobj.setVersionNumber(getVersionNumber());


        return dobj;
    }

    /**
     * Validations
     */
    @Override
    protected void _defineAdditionalValidators(List<FlexRowValidator<ExecutionDBRow>> pAllValidators) {

        String methodName = "_defineAdditionalValidators";
        LOG.logFinerEntering(methodName, pAllValidators);

        super._defineAdditionalValidators(pAllValidators);
        // Rejects any status string that is not a CSSExecutionStatusEnum name, which keeps
        // toDataObject's valueOf from failing on stored data.
        pAllValidators.add(_lovValidator(EXECUTIONSTATUS_INDEX, CSSExecutionStatusEnum.class));

        LOG.logFinerExiting(methodName);
    }

    /**
     * Sets the truncate behavior for the error message
     */
    @Override
    protected void _defineRowAttributeSetBehaviors(
            List<FlexRowAttributeSetBehavior<ExecutionDBRow>> pRowAttributeSetBehaviors) {
        super._defineRowAttributeSetBehaviors(pRowAttributeSetBehaviors);

        // Error messages longer than the column are truncated on set instead of failing.
        pRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(ERRORMESSAGE_INDEX));
    }

    /**
     * Conversion of DataObject to Jdbc Entity
     */
    @Override
    public void fromDataObject(ExecutionDataObject dobj) {

        // The request and plugin version are fixed when the row is created; later full updates
        // ignore them.
        if (isNew()) {
            setRequestId(dobj.getRequestId());
            setPluginVersionId(dobj.getPluginVersionId());
        }

        // Times and error message are copied even when null, so a full update can clear them.
        setStartTime(dobj.getStartTime());
        setEndTime(dobj.getEndTime());
        setErrorMessage(dobj.getErrorMessage());

        // A null status leaves the current status unchanged.
        if (dobj.getExecutionStatus() != null)
            setExecutionStatus(dobj.getExecutionStatus().name());

        if (dobj.getVersionNumber() != null)
            setVersionNumber(dobj.getVersionNumber());
    }


    /**
     * Conversion of DataObject to Jdbc Entity for PATCH
     */
    @Override
    public void fromDataObjectPatch(ExecutionDataObject dobj) throws SQLException {

        if (dobj.getStartTime() != null)
            setStartTime(dobj.getStartTime());

        if (dobj.getEndTime() != null)
            setEndTime(dobj.getEndTime());

        if (dobj.getExecutionStatus() != null)
            setExecutionStatus(dobj.getExecutionStatus().name());

        if (dobj.getErrorMessage() != null)
            setErrorMessage(dobj.getErrorMessage());

        if (dobj.getVersionNumber() != null)
            setVersionNumber(dobj.getVersionNumber());
    }

    @Override
    public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {
        super._beforeUpdate(pTxn);

        // Times are stamped only when this update changes the status, and they overwrite any time
        // supplied by the data object. RUNNING sets the start time, SUCCESS or FAILURE sets the
        // end time, and any other status sets neither.
        if (this.isAttributeUpdated(ExecutionGenDBRow.EXECUTIONSTATUS_INDEX)) {
            if (CSSExecutionStatusEnum.RUNNING.name().equals(getExecutionStatus())) {
                setStartTime(new Timestamp(System.currentTimeMillis()));
            } else if (CSSExecutionStatusEnum.SUCCESS.name().equals(getExecutionStatus())
                    || CSSExecutionStatusEnum.FAILURE.name().equals(getExecutionStatus())) {
                setEndTime(new Timestamp(System.currentTimeMillis()));
            }
        }
    }
}
