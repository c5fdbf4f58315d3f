/*
 * Typed row for the EXECUTION table. Each getter and setter reads or writes one slot of the
 * attribute store inherited from CSSDBRow, addressed by an index taken from
 * ExecutionTableDef.AttributesEnum. The INDEX constants here and the column list in
 * ExecutionTableDef stay in step only because both are derived from that one enum order. Rows are
 * built through the definition's createRowInstance, which returns the ExecutionDBRow subclass, and
 * a deserialized row is reattached to the shared definition.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.ExecutionDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.ExecutionDataObject;

import java.io.IOException;
import java.sql.Timestamp;

/**
 * Generated data row corresponding to EXECUTION table
 */
public class ExecutionGenDBRow extends CSSDBRow<ExecutionDataObject, ExecutionDBRow> {
	private static final long serialVersionUID = 1L;

	/**
	 * Each INDEX is the 0-based enum ordinal used to address the attribute store, and each NAME is
	 * the enum constant's name, which ExecutionTableDef also passes as the attribute name of the
	 * matching column. Example: ExecutionStatus has ordinal 3, so EXECUTIONSTATUS_INDEX is 3,
	 * while its column index in the definition is 4.
	 */
	public static final int EXECUTIONID_INDEX = ExecutionTableDef.AttributesEnum.ExecutionId.attributeIndex();
	public static final String EXECUTIONID_NAME = ExecutionTableDef.AttributesEnum.ExecutionId.name();
	public static final int ENDTIME_INDEX = ExecutionTableDef.AttributesEnum.EndTime.attributeIndex();
	public static final String ENDTIME_NAME = ExecutionTableDef.AttributesEnum.EndTime.name();
	public static final int ERRORMESSAGE_INDEX = ExecutionTableDef.AttributesEnum.ErrorMessage.attributeIndex();
	public static final String ERRORMESSAGE_NAME = ExecutionTableDef.AttributesEnum.ErrorMessage.name();
	public static final int EXECUTIONSTATUS_INDEX = ExecutionTableDef.AttributesEnum.ExecutionStatus.attributeIndex();
	public static final String EXECUTIONSTATUS_NAME = ExecutionTableDef.AttributesEnum.ExecutionStatus.name();
	public static final int PLUGINVERSIONID_INDEX = ExecutionTableDef.AttributesEnum.PluginVersionId.attributeIndex();
	public static final String PLUGINVERSIONID_NAME = ExecutionTableDef.AttributesEnum.PluginVersionId.name();
	public static final int REQUESTID_INDEX = ExecutionTableDef.AttributesEnum.RequestId.attributeIndex();
	public static final String REQUESTID_NAME = ExecutionTableDef.AttributesEnum.RequestId.name();
	public static final int STARTTIME_INDEX = ExecutionTableDef.AttributesEnum.StartTime.attributeIndex();
	public static final String STARTTIME_NAME = ExecutionTableDef.AttributesEnum.StartTime.name();
	public static final int CREATEDON_INDEX = ExecutionTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = ExecutionTableDef.AttributesEnum.CreatedOn.name();
	public static final int CREATEDBY_INDEX = ExecutionTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = ExecutionTableDef.AttributesEnum.CreatedBy.name();
	public static final int UPDATEDON_INDEX = ExecutionTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	public static final String UPDATEDON_NAME = ExecutionTableDef.AttributesEnum.UpdatedOn.name();
	public static final int UPDATEDBY_INDEX = ExecutionTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	public static final String UPDATEDBY_NAME = ExecutionTableDef.AttributesEnum.UpdatedBy.name();
	public static final int VERSIONNUMBER_INDEX = ExecutionTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public static final String VERSIONNUMBER_NAME = ExecutionTableDef.AttributesEnum.VersionNumber.name();

	/**
	 * Binds the row to the shared ExecutionTableDef instance. It is protected, so rows come from
	 * subclasses such as ExecutionDBRow.
	 */
	protected ExecutionGenDBRow() {
		super(ExecutionTableDef.singleton());
	}

	/**
	 * Lets a subclass bind the row to a definition other than the singleton.
	 */
	protected ExecutionGenDBRow(final FlexDBTable<ExecutionDBRow> pDef) {
		super(pDef);
	}

	/**
	 * Static access to the one shared definition, from which query criteria and new rows of this
	 * table are built.
	 */
	public static ExecutionTableDef getTableDef() {
		return ExecutionTableDef.singleton();
	}

	/**
	 * Java serialization calls this private hook when a row is read back. After the default read
	 * it sets the row's definition to the singleton, so every deserialized row uses the same
	 * definition instance as rows made in this JVM.
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.setDef(ExecutionTableDef.singleton());
	}

	/**
	 * Each getter casts the stored Object to the column's Java type. A value of another type
	 * stored at that index raises ClassCastException here.
	 */
	public Long getExecutionId() {
		return (Long) getAttributeValue(EXECUTIONID_INDEX);
	}

	public void setExecutionId(Long pExecutionId) {
		this.setAttributeValue(EXECUTIONID_INDEX, pExecutionId);
	}


	public Timestamp getEndTime() {
		return (Timestamp) getAttributeValue(ENDTIME_INDEX);
	}

	public void setEndTime(Timestamp pEndTime) {
		this.setAttributeValue(ENDTIME_INDEX, pEndTime);
	}


	public String getErrorMessage() {
		return (String) getAttributeValue(ERRORMESSAGE_INDEX);
	}

	public void setErrorMessage(String pErrorMessage) {
		this.setAttributeValue(ERRORMESSAGE_INDEX, pErrorMessage);
	}


	/**
	 * The status is kept as a plain String, matching its VARCHAR column; no enum conversion
	 * happens at this level.
	 */
	public String getExecutionStatus() {
		return (String) getAttributeValue(EXECUTIONSTATUS_INDEX);
	}

	public void setExecutionStatus(String pExecutionStatus) {
		this.setAttributeValue(EXECUTIONSTATUS_INDEX, pExecutionStatus);
	}


	public Long getPluginVersionId() {
		return (Long) getAttributeValue(PLUGINVERSIONID_INDEX);
	}

	public void setPluginVersionId(Long pPluginVersionId) {
		this.setAttributeValue(PLUGINVERSIONID_INDEX, pPluginVersionId);
	}


	public Long getRequestId() {
		return (Long) getAttributeValue(REQUESTID_INDEX);
	}

	public void setRequestId(Long pRequestId) {
		this.setAttributeValue(REQUESTID_INDEX, pRequestId);
	}


	public Timestamp getStartTime() {
		return (Timestamp) getAttributeValue(STARTTIME_INDEX);
	}

	public void setStartTime(Timestamp pStartTime) {
		this.setAttributeValue(STARTTIME_INDEX, pStartTime);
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


	public Timestamp getUpdatedOn() {
		return (Timestamp) getAttributeValue(UPDATEDON_INDEX);
	}

	public void setUpdatedOn(Timestamp pUpdatedOn) {
		this.setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
	}


	public String getUpdatedBy() {
		return (String) getAttributeValue(UPDATEDBY_INDEX);
	}

	public void setUpdatedBy(String pUpdatedBy) {
		this.setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
	}


	/**
	 * Integer matches the FlexIntegerDBColumn that ExecutionTableDef declares for VERSION_NUMBER,
	 * while the id columns are Long to match their FlexLongDBColumn.
	 */
	public Integer getVersionNumber() {
		return (Integer) getAttributeValue(VERSIONNUMBER_INDEX);
	}

	public void setVersionNumber(Integer pVersionNumber) {
		this.setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
	}


}
