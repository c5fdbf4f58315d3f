/*
 * Gives typed access to one row of the CSS.PROCESS_DEFINITION table on top of the generic
 * attribute storage of CSSDBRow. Each column has a pair of constants taken from
 * ProcessDefinitionTableDef.AttributesEnum: its zero-based attribute index and its enum name. Each
 * getter or setter passes that index to getAttributeValue or setAttributeValue and casts the
 * result to the column's Java type. Both constructors are protected, so instances come from
 * subclasses such as the ProcessDefinitionDBRow that the table definition builds in
 * createRowInstance. Rows built with the no-argument constructor, and rows read back from a
 * stream, share the one ProcessDefinitionTableDef singleton.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.ProcessDefinitionDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.ProcessDefinitionDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * Generated file.
 */
public class ProcessDefinitionGenDBRow extends CSSDBRow<ProcessDefinitionDataObject, ProcessDefinitionDBRow> {

    /**
     * Set explicitly so the serialization version check does not rely on a computed default, which
     * would shift whenever members of this class are added or removed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These are not compile-time constants because they come from method calls, so they are
     * computed when this class initializes and other classes read them at run time instead of
     * inlining them. ProcessDefinitionId is the first enum constant, giving index 0, and
     * VersionNumber is the fourteenth, giving 13. The _NAME values are enum constant names such as
     * "ProcessDefinitionId", not SQL column names such as PROCESS_DEFINITION_ID.
     */
    public static final int PROCESSDEFINITIONID_INDEX = ProcessDefinitionTableDef.AttributesEnum.ProcessDefinitionId.attributeIndex();
    public static final String PROCESSDEFINITIONID_NAME = ProcessDefinitionTableDef.AttributesEnum.ProcessDefinitionId.name();
    public static final int APPLICATIONTYPE_INDEX = ProcessDefinitionTableDef.AttributesEnum.ApplicationType.attributeIndex();
    public static final String APPLICATIONTYPE_NAME = ProcessDefinitionTableDef.AttributesEnum.ApplicationType.name();
    public static final int DESCRIPTION_INDEX = ProcessDefinitionTableDef.AttributesEnum.Description.attributeIndex();
    public static final String DESCRIPTION_NAME = ProcessDefinitionTableDef.AttributesEnum.Description.name();
    public static final int ISACTIVE_INDEX = ProcessDefinitionTableDef.AttributesEnum.IsActive.attributeIndex();
    public static final String ISACTIVE_NAME = ProcessDefinitionTableDef.AttributesEnum.IsActive.name();
    public static final int ISDELETED_INDEX = ProcessDefinitionTableDef.AttributesEnum.IsDeleted.attributeIndex();
    public static final String ISDELETED_NAME = ProcessDefinitionTableDef.AttributesEnum.IsDeleted.name();
    public static final int NAME_INDEX = ProcessDefinitionTableDef.AttributesEnum.Name.attributeIndex();
    public static final String NAME_NAME = ProcessDefinitionTableDef.AttributesEnum.Name.name();
    public static final int OWNERID_INDEX = ProcessDefinitionTableDef.AttributesEnum.OwnerId.attributeIndex();
    public static final String OWNERID_NAME = ProcessDefinitionTableDef.AttributesEnum.OwnerId.name();
    public static final int RUNTYPE_INDEX = ProcessDefinitionTableDef.AttributesEnum.RunType.attributeIndex();
    public static final String RUNTYPE_NAME = ProcessDefinitionTableDef.AttributesEnum.RunType.name();
    public static final int SECURITYOVERRIDDEN_INDEX = ProcessDefinitionTableDef.AttributesEnum.SecurityOverridden.attributeIndex();
    public static final String SECURITYOVERRIDDEN_NAME = ProcessDefinitionTableDef.AttributesEnum.SecurityOverridden.name();
    public static final int CREATEDON_INDEX = ProcessDefinitionTableDef.AttributesEnum.CreatedOn.attributeIndex();
    public static final String CREATEDON_NAME = ProcessDefinitionTableDef.AttributesEnum.CreatedOn.name();
    public static final int CREATEDBY_INDEX = ProcessDefinitionTableDef.AttributesEnum.CreatedBy.attributeIndex();
    public static final String CREATEDBY_NAME = ProcessDefinitionTableDef.AttributesEnum.CreatedBy.name();
    public static final int UPDATEDON_INDEX = ProcessDefinitionTableDef.AttributesEnum.UpdatedOn.attributeIndex();
    public static final String UPDATEDON_NAME = ProcessDefinitionTableDef.AttributesEnum.UpdatedOn.name();
    public static final int UPDATEDBY_INDEX = ProcessDefinitionTableDef.AttributesEnum.UpdatedBy.attributeIndex();
    public static final String UPDATEDBY_NAME = ProcessDefinitionTableDef.AttributesEnum.UpdatedBy.name();
    public static final int VERSIONNUMBER_INDEX = ProcessDefinitionTableDef.AttributesEnum.VersionNumber.attributeIndex();
    public static final String VERSIONNUMBER_NAME = ProcessDefinitionTableDef.AttributesEnum.VersionNumber.name();

    /**
     * Binds the row to the shared ProcessDefinitionTableDef singleton; this is the usual path for
     * new rows.
     */
    protected ProcessDefinitionGenDBRow() {
        super(ProcessDefinitionTableDef.singleton());
    }

    /**
     * Lets a subclass supply another table definition for this row type. The accessors still use
     * the fixed index constants above, so that definition must lay out its attributes in the same
     * order.
     */
    protected ProcessDefinitionGenDBRow(FlexDBTable<ProcessDefinitionDBRow> pDef) {
        super(pDef);
    }

    /**
     * Returns the same singleton the no-argument constructor uses, so callers can reach column
     * metadata without a row instance.
     */
    public static ProcessDefinitionTableDef getTableDef() {
        return ProcessDefinitionTableDef.singleton();
    }

    /**
     * Java serialization calls this hook when a row is read back. After the default field restore
     * it sets the definition to the singleton, so a deserialized row refers to the same
     * ProcessDefinitionTableDef object as rows built in this JVM.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        setDef(ProcessDefinitionTableDef.singleton());
    }

    /**
     * Each getter casts whatever is stored at its index. A value of another type stored there,
     * such as an Integer in this Long slot, raises ClassCastException on read, while a null passes
     * the cast unchanged.
     */
    public Long getProcessDefinitionId() {
        return (Long) getAttributeValue(PROCESSDEFINITIONID_INDEX);
    }
    public void setProcessDefinitionId(Long pProcessDefinitionId) {
        setAttributeValue(PROCESSDEFINITIONID_INDEX, pProcessDefinitionId);
    }
    public String getApplicationType() {
        return (String) getAttributeValue(APPLICATIONTYPE_INDEX);
    }
    public void setApplicationType(String pApplicationType) {
        setAttributeValue(APPLICATIONTYPE_INDEX, pApplicationType);
    }
    public String getDescription() {
        return (String) getAttributeValue(DESCRIPTION_INDEX);
    }
    public void setDescription(String pDescription) {
        setAttributeValue(DESCRIPTION_INDEX, pDescription);
    }
    /**
     * IsActive, IsDeleted and SecurityOverridden are CHAR columns of size 1 in the table
     * definition but are typed String here, so callers pass one-character strings, not booleans.
     */
    public String getIsActive() {
        return (String) getAttributeValue(ISACTIVE_INDEX);
    }
    public void setIsActive(String pIsActive) {
        setAttributeValue(ISACTIVE_INDEX, pIsActive);
    }
    public String getIsDeleted() {
        return (String) getAttributeValue(ISDELETED_INDEX);
    }
    public void setIsDeleted(String pIsDeleted) {
        setAttributeValue(ISDELETED_INDEX, pIsDeleted);
    }
    public String getName() {
        return (String) getAttributeValue(NAME_INDEX);
    }
    public void setName(String pName) {
        setAttributeValue(NAME_INDEX, pName);
    }
    public Long getOwnerId() {
        return (Long) getAttributeValue(OWNERID_INDEX);
    }
    public void setOwnerId(Long pOwnerId) {
        setAttributeValue(OWNERID_INDEX, pOwnerId);
    }
    public String getRunType() {
        return (String) getAttributeValue(RUNTYPE_INDEX);
    }
    public void setRunType(String pRunType) {
        setAttributeValue(RUNTYPE_INDEX, pRunType);
    }
    public String getSecurityOverridden() {
        return (String) getAttributeValue(SECURITYOVERRIDDEN_INDEX);
    }
    public void setSecurityOverridden(String pSecurityOverridden) {
        setAttributeValue(SECURITYOVERRIDDEN_INDEX, pSecurityOverridden);
    }
    /**
     * CreatedOn and UpdatedOn use java.sql.Timestamp, matching the TIMESTAMP type the table
     * definition declares for them.
     */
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
     * VersionNumber is the only Integer attribute. The table declares it NUMERIC like the Long id
     * columns but gives it FlexIntegerDBColumn, so the stored value must be an Integer for this
     * cast to succeed.
     */
    public Integer getVersionNumber() {
        return (Integer) getAttributeValue(VERSIONNUMBER_INDEX);
    }
    public void setVersionNumber(Integer pVersionNumber) {
        setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
    }

}
