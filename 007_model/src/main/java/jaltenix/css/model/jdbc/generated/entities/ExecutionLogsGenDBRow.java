/*
 * Typed row for the EXECUTION_LOGS table: by its columns, each row holds one log message, its
 * level, its date and its thread, and it links to an execution through the ExecutionId column.
 * Getters and setters read and write slots of the attribute store inherited from CSSDBRow. The
 * slots are addressed by indexes from ExecutionLogsTableDef.AttributesEnum, so the accessors, the
 * constants and the definition's column list all follow one enum order. Unlike the execution row,
 * it carries only creation columns and has no update or version columns.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.ExecutionLogsDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.ExecutionLogsDataObject;

import java.io.IOException;
import java.sql.Timestamp;

/**
 * Generated data row corresponding to EXECUTION_LOGS table
 */
public class ExecutionLogsGenDBRow extends CSSDBRow<ExecutionLogsDataObject, ExecutionLogsDBRow> {
	private static final long serialVersionUID = 1L;

	/**
	 * INDEX is the 0-based enum ordinal used for the attribute store, and NAME is the constant
	 * name that the definition also uses as the attribute name. Example: MessageDate has ordinal
	 * 5, so MESSAGEDATE_INDEX is 5 and its column index is 6.
	 */
	public static final int EXECUTIONLOGSID_INDEX = ExecutionLogsTableDef.AttributesEnum.ExecutionLogsId.attributeIndex();
	public static final String EXECUTIONLOGSID_NAME = ExecutionLogsTableDef.AttributesEnum.ExecutionLogsId.name();
	public static final int CLASSANDMETHOD_INDEX = ExecutionLogsTableDef.AttributesEnum.ClassAndMethod.attributeIndex();
	public static final String CLASSANDMETHOD_NAME = ExecutionLogsTableDef.AttributesEnum.ClassAndMethod.name();
	public static final int EXECUTIONID_INDEX = ExecutionLogsTableDef.AttributesEnum.ExecutionId.attributeIndex();
	public static final String EXECUTIONID_NAME = ExecutionLogsTableDef.AttributesEnum.ExecutionId.name();
	public static final int LOGLEVEL_INDEX = ExecutionLogsTableDef.AttributesEnum.LogLevel.attributeIndex();
	public static final String LOGLEVEL_NAME = ExecutionLogsTableDef.AttributesEnum.LogLevel.name();
	public static final int MESSAGE_INDEX = ExecutionLogsTableDef.AttributesEnum.Message.attributeIndex();
	public static final String MESSAGE_NAME = ExecutionLogsTableDef.AttributesEnum.Message.name();
	public static final int MESSAGEDATE_INDEX = ExecutionLogsTableDef.AttributesEnum.MessageDate.attributeIndex();
	public static final String MESSAGEDATE_NAME = ExecutionLogsTableDef.AttributesEnum.MessageDate.name();
	public static final int THREADNUMBER_INDEX = ExecutionLogsTableDef.AttributesEnum.ThreadNumber.attributeIndex();
	public static final String THREADNUMBER_NAME = ExecutionLogsTableDef.AttributesEnum.ThreadNumber.name();
	public static final int CREATEDON_INDEX = ExecutionLogsTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = ExecutionLogsTableDef.AttributesEnum.CreatedOn.name();
	public static final int CREATEDBY_INDEX = ExecutionLogsTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = ExecutionLogsTableDef.AttributesEnum.CreatedBy.name();

	/**
	 * Binds the row to the shared ExecutionLogsTableDef. It is protected, so instances come from
	 * subclasses such as ExecutionLogsDBRow, which the definition's createRowInstance builds.
	 */
	protected ExecutionLogsGenDBRow() {
		super(ExecutionLogsTableDef.singleton());
	}

	/**
	 * Lets a subclass supply a definition other than the singleton.
	 */
	protected ExecutionLogsGenDBRow(final FlexDBTable<ExecutionLogsDBRow> pDef) {
		super(pDef);
	}

	public static ExecutionLogsTableDef getTableDef() {
		return ExecutionLogsTableDef.singleton();
	}

	/**
	 * Serialization hook: after the default read, the row is set to the singleton definition, so
	 * every deserialized row uses the same definition instance as rows made in this JVM.
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.setDef(ExecutionLogsTableDef.singleton());
	}

	public Long getExecutionLogsId() {
		return (Long) getAttributeValue(EXECUTIONLOGSID_INDEX);
	}

	public void setExecutionLogsId(Long pExecutionLogsId) {
		this.setAttributeValue(EXECUTIONLOGSID_INDEX, pExecutionLogsId);
	}


	public String getClassAndMethod() {
		return (String) getAttributeValue(CLASSANDMETHOD_INDEX);
	}

	public void setClassAndMethod(String pClassAndMethod) {
		this.setAttributeValue(CLASSANDMETHOD_INDEX, pClassAndMethod);
	}


	/**
	 * Id of the owning EXECUTION row. The definition declares it as a Long column, the same as
	 * EXECUTION.EXECUTION_ID.
	 */
	public Long getExecutionId() {
		return (Long) getAttributeValue(EXECUTIONID_INDEX);
	}

	public void setExecutionId(Long pExecutionId) {
		this.setAttributeValue(EXECUTIONID_INDEX, pExecutionId);
	}


	public String getLogLevel() {
		return (String) getAttributeValue(LOGLEVEL_INDEX);
	}

	public void setLogLevel(String pLogLevel) {
		this.setAttributeValue(LOGLEVEL_INDEX, pLogLevel);
	}


	public String getMessage() {
		return (String) getAttributeValue(MESSAGE_INDEX);
	}

	public void setMessage(String pMessage) {
		this.setAttributeValue(MESSAGE_INDEX, pMessage);
	}


	public Timestamp getMessageDate() {
		return (Timestamp) getAttributeValue(MESSAGEDATE_INDEX);
	}

	public void setMessageDate(Timestamp pMessageDate) {
		this.setAttributeValue(MESSAGEDATE_INDEX, pMessageDate);
	}


	/**
	 * Stored as a String, matching the VARCHAR column, not as a number.
	 */
	public String getThreadNumber() {
		return (String) getAttributeValue(THREADNUMBER_INDEX);
	}

	public void setThreadNumber(String pThreadNumber) {
		this.setAttributeValue(THREADNUMBER_INDEX, pThreadNumber);
	}


	public Timestamp getCreatedOn() {
		return (Timestamp) getAttributeValue(CREATEDON_INDEX);
	}

	public void setCreatedOn(Timestamp pCreatedOn) {
		this.setAttributeValue(CREATEDON_INDEX, pCreatedOn);
	}


	public String getCreatedBy() {
		return (String) getAttributeValue(CREATEDBY_INDEX);
	}

	public void setCreatedBy(String pCreatedBy) {
		this.setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
	}


}
