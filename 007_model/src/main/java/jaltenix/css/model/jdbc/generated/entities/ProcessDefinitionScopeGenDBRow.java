/*
 * Gives typed access to one row of CSS.PROCESS_DEFINITION_SCOPE, following the same pattern as the
 * process definition row. Index and name constants come from
 * ProcessDefinitionScopeTableDef.AttributesEnum, and getters and setters go through
 * getAttributeValue and setAttributeValue of CSSDBRow with a cast. The table definition singleton
 * is shared by rows built with the no-argument constructor and by rows read back from a stream.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.ProcessDefinitionScopeDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.ProcessDefinitionScopeDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * Generated file.
 */
public class ProcessDefinitionScopeGenDBRow extends CSSDBRow<ProcessDefinitionScopeDataObject, ProcessDefinitionScopeDBRow> {

    /**
     * Set explicitly so the stream version check does not depend on a default computed from this
     * class's members.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Computed at class initialization from the enum order: ProcessDefinitionScopeId is index 0,
     * Code 1, ProcessDefinitionId 2, ScopeData 3, and so on up to VersionNumber at 8.
     * PROCESSDEFINITIONID_INDEX here is 2, while the constant of the same name in
     * ProcessDefinitionGenDBRow is 0, so the two must not be swapped.
     */
    public static final int PROCESSDEFINITIONSCOPEID_INDEX = ProcessDefinitionScopeTableDef.AttributesEnum.ProcessDefinitionScopeId.attributeIndex();
    public static final String PROCESSDEFINITIONSCOPEID_NAME = ProcessDefinitionScopeTableDef.AttributesEnum.ProcessDefinitionScopeId.name();
    public static final int CODE_INDEX = ProcessDefinitionScopeTableDef.AttributesEnum.Code.attributeIndex();
    public static final String CODE_NAME = ProcessDefinitionScopeTableDef.AttributesEnum.Code.name();
    public static final int PROCESSDEFINITIONID_INDEX = ProcessDefinitionScopeTableDef.AttributesEnum.ProcessDefinitionId.attributeIndex();
    public static final String PROCESSDEFINITIONID_NAME = ProcessDefinitionScopeTableDef.AttributesEnum.ProcessDefinitionId.name();
    public static final int SCOPEDATA_INDEX = ProcessDefinitionScopeTableDef.AttributesEnum.ScopeData.attributeIndex();
    public static final String SCOPEDATA_NAME = ProcessDefinitionScopeTableDef.AttributesEnum.ScopeData.name();
    public static final int CREATEDON_INDEX = ProcessDefinitionScopeTableDef.AttributesEnum.CreatedOn.attributeIndex();
    public static final String CREATEDON_NAME = ProcessDefinitionScopeTableDef.AttributesEnum.CreatedOn.name();
    public static final int CREATEDBY_INDEX = ProcessDefinitionScopeTableDef.AttributesEnum.CreatedBy.attributeIndex();
    public static final String CREATEDBY_NAME = ProcessDefinitionScopeTableDef.AttributesEnum.CreatedBy.name();
    public static final int UPDATEDON_INDEX = ProcessDefinitionScopeTableDef.AttributesEnum.UpdatedOn.attributeIndex();
    public static final String UPDATEDON_NAME = ProcessDefinitionScopeTableDef.AttributesEnum.UpdatedOn.name();
    public static final int UPDATEDBY_INDEX = ProcessDefinitionScopeTableDef.AttributesEnum.UpdatedBy.attributeIndex();
    public static final String UPDATEDBY_NAME = ProcessDefinitionScopeTableDef.AttributesEnum.UpdatedBy.name();
    public static final int VERSIONNUMBER_INDEX = ProcessDefinitionScopeTableDef.AttributesEnum.VersionNumber.attributeIndex();
    public static final String VERSIONNUMBER_NAME = ProcessDefinitionScopeTableDef.AttributesEnum.VersionNumber.name();

    /**
     * Binds the row to the shared ProcessDefinitionScopeTableDef singleton.
     */
    protected ProcessDefinitionScopeGenDBRow() {
        super(ProcessDefinitionScopeTableDef.singleton());
    }

    /**
     * A definition passed here must keep the attribute order of AttributesEnum, because the
     * accessors below use its fixed indexes.
     */
    protected ProcessDefinitionScopeGenDBRow(FlexDBTable<ProcessDefinitionScopeDBRow> pDef) {
        super(pDef);
    }

    /**
     * Returns the same singleton used by the no-argument constructor and by deserialization.
     */
    public static ProcessDefinitionScopeTableDef getTableDef() {
        return ProcessDefinitionScopeTableDef.singleton();
    }

    /**
     * After the default fields are restored, points the row back at the shared definition, so a
     * deserialized row uses the same object as rows built in this JVM.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        setDef(ProcessDefinitionScopeTableDef.singleton());
    }

    /**
     * A value of another type stored at this index makes the cast throw ClassCastException, while
     * null passes through unchanged.
     */
    public Long getProcessDefinitionScopeId() {
        return (Long) getAttributeValue(PROCESSDEFINITIONSCOPEID_INDEX);
    }
    public void setProcessDefinitionScopeId(Long pProcessDefinitionScopeId) {
        setAttributeValue(PROCESSDEFINITIONSCOPEID_INDEX, pProcessDefinitionScopeId);
    }
    public String getCode() {
        return (String) getAttributeValue(CODE_INDEX);
    }
    public void setCode(String pCode) {
        setAttributeValue(CODE_INDEX, pCode);
    }
    public Long getProcessDefinitionId() {
        return (Long) getAttributeValue(PROCESSDEFINITIONID_INDEX);
    }
    public void setProcessDefinitionId(Long pProcessDefinitionId) {
        setAttributeValue(PROCESSDEFINITIONID_INDEX, pProcessDefinitionId);
    }
    /**
     * ScopeData is a CLOB column in the table definition, yet it is read and written here as a
     * String, so the full content sits in one String on the row.
     */
    public String getScopeData() {
        return (String) getAttributeValue(SCOPEDATA_INDEX);
    }
    public void setScopeData(String pScopeData) {
        setAttributeValue(SCOPEDATA_INDEX, pScopeData);
    }
    public Timestamp getCreatedOn() {
        return (Timestamp) getAttributeValue(CREATEDON_INDEX);
    }
    public void setCreatedOn(Timestamp pCreatedOn) {
        setAttributeValue(CREATEDON_INDEX, pCreatedOn);
    }
    public String getCreatedBy() {
        return (String) getAttributeValue(CREATEDBY_INDEX);
    }
    public void setCreatedBy(String pCreatedBy) {
        setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
    }
    public Timestamp getUpdatedOn() {
        return (Timestamp) getAttributeValue(UPDATEDON_INDEX);
    }
    public void setUpdatedOn(Timestamp pUpdatedOn) {
        setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
    }
    public String getUpdatedBy() {
        return (String) getAttributeValue(UPDATEDBY_INDEX);
    }
    public void setUpdatedBy(String pUpdatedBy) {
        setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
    }
    /**
     * The only Integer attribute; its column is NUMERIC but uses FlexIntegerDBColumn, so a Long
     * stored here would fail this cast.
     */
    public Integer getVersionNumber() {
        return (Integer) getAttributeValue(VERSIONNUMBER_INDEX);
    }
    public void setVersionNumber(Integer pVersionNumber) {
        setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
    }

}
