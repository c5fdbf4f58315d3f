/*
 * Maps execution log rows between database and data object forms and renders them as text lines.
 * Rows are write-once: fields are copied from a data object only when the row is new. Long fields
 * are truncated on set, and an empty message is replaced by a placeholder. toFormattedLogLine
 * joins the fields with SEPARATOR into a single newline-ended line.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowAttributeSetBehavior;
import jaltenix.css.model.jdbc.generated.entities.ExecutionLogsGenDBRow;
import jaltenix.css.model.pojo.ExecutionLogsDataObject;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.List;

public class ExecutionLogsDBRow extends ExecutionLogsGenDBRow {

    private static final long serialVersionUID = 2984191815409053560L;

    /**
     * Placed between fields by toFormattedLogLine.
     */
    public static final String SEPARATOR = " | ";

    /**
     * Customizations for CREATE operation
     */
    @Override
    protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {

        super._initializeCalledFromCreate(pTxn);

        // The log id is drawn from CSS_EXECUTION_SEQ, the same sequence ExecutionDBRow uses for
        // execution ids.
        this.setExecutionLogsId(_nextSequenceNumber("CSS_EXECUTION_SEQ"));
    }

    /**
     * Sets the truncate behavior for the message, thread number and class
     * and method
     */
    @Override
    protected void _defineRowAttributeSetBehaviors(
            List<FlexRowAttributeSetBehavior<ExecutionLogsDBRow>> pRowAttributeSetBehaviors) {
        super._defineRowAttributeSetBehaviors(pRowAttributeSetBehaviors);

        // Message, thread number and class-and-method values that overflow their columns are
        // truncated on set rather than rejected.
        pRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(MESSAGE_INDEX));
        pRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(THREADNUMBER_INDEX));
        pRowAttributeSetBehaviors.add(_truncateSetAttributeBehavior(CLASSANDMETHOD_INDEX));
    }


    /**
     * Conversion of Jdbc Entity to DataObject
     */
    @Override
    public ExecutionLogsDataObject toDataObject() {
        ExecutionLogsDataObject dobj = new ExecutionLogsDataObject();

        dobj.setExecutionLogsId(getExecutionLogsId());
        dobj.setExecutionId(getExecutionId());
        dobj.setLogLevel(getLogLevel());
        dobj.setMessage(getMessage());
        dobj.setMessageDate(getMessageDate());
        dobj.setThreadNumber(getThreadNumber());
        dobj.setClassAndMethod(getClassAndMethod());
        dobj.setCreatedOn(getCreatedOn());
        dobj.setCreatedBy(getCreatedBy());

        return dobj;
    }

    /**
     * Conversion of DataObject to Jdbc Entity
     */
    @Override
    public void fromDataObject(ExecutionLogsDataObject dobj) {

        // Existing log rows are never changed by this conversion; all fields are set only on
        // create.
        if (isNew()) {
            setExecutionId(dobj.getExecutionId());
            setLogLevel(dobj.getLogLevel());
            // An empty or null message is stored as a placeholder text.
            if (FlexCommonUtils.isEmpty(dobj.getMessage())) {
                setMessage("-- no message--");

            } else {
                setMessage(dobj.getMessage());

            }
            setMessageDate(dobj.getMessageDate());
            setThreadNumber(dobj.getThreadNumber());
            setClassAndMethod(dobj.getClassAndMethod());
        }
    }

    public String toFormattedLogLine() {
        StringBuilder sb = new StringBuilder();
        // Produces date, thread, level, class-and-method and message joined by " | " with a
        // trailing newline, e.g. "<date> | 7 | INFO | A.run | done\n"; StringBuilder writes any
        // null field as "null".
        sb.append(this.getMessageDate());
        sb.append(SEPARATOR);
        sb.append(this.getThreadNumber());
        sb.append(SEPARATOR);
        sb.append(this.getLogLevel());
        sb.append(SEPARATOR);
        sb.append(this.getClassAndMethod());
        sb.append(SEPARATOR);
        sb.append(this.getMessage());
        sb.append("\n");

        return sb.toString();
    }

}
