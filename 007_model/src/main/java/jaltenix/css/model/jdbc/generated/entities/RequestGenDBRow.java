/*
 * Typed row for the request entity described by RequestTableDef. Each accessor reads or writes one
 * slot of the CSSDBRow attribute store, at an index taken from RequestTableDef.AttributesEnum. The
 * row covers fifteen attributes: an id, name, type and status strings, a process definition and
 * requesting user id, start, end and request times, audit columns, and a version number. The
 * _INDEX and _NAME constants let callers reach a column by position or by attribute name. Rows
 * made with the no-argument constructor and rows restored by serialization share the
 * RequestTableDef singleton.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.RequestDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.RequestDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

public class RequestGenDBRow
extends CSSDBRow<RequestDataObject,RequestDBRow>
{
    private static final long serialVersionUID = 1L;

    /**
     * Each _INDEX value is read from RequestTableDef.AttributesEnum when this class initializes.
     * Slot numbering therefore follows that enum, not the order in which the constants are listed
     * here.
     */
    public final static int REQUESTID_INDEX
        = RequestTableDef.AttributesEnum.RequestId.attributeIndex();

    /**
     * Each _NAME constant holds the enum constant's name; for this one that is "RequestId".
     */
    public final static String REQUESTID_NAME
        = RequestTableDef.AttributesEnum.RequestId.name();

    public final static int APPLICATIONTYPE_INDEX
        = RequestTableDef.AttributesEnum.ApplicationType.attributeIndex();

    public final static String APPLICATIONTYPE_NAME
        = RequestTableDef.AttributesEnum.ApplicationType.name();

    public final static int ENDTIME_INDEX
        = RequestTableDef.AttributesEnum.EndTime.attributeIndex();

    public final static String ENDTIME_NAME
        = RequestTableDef.AttributesEnum.EndTime.name();

    /**
     * NAME_NAME is the _NAME constant for the Name attribute, so its value is "Name".
     */
    public final static int NAME_INDEX
        = RequestTableDef.AttributesEnum.Name.attributeIndex();

    public final static String NAME_NAME
        = RequestTableDef.AttributesEnum.Name.name();

    public final static int PROCESSDEFINITIONID_INDEX
        = RequestTableDef.AttributesEnum.ProcessDefinitionId.attributeIndex();

    public final static String PROCESSDEFINITIONID_NAME
        = RequestTableDef.AttributesEnum.ProcessDefinitionId.name();

    public final static int REQUESTEDBYUSERID_INDEX
        = RequestTableDef.AttributesEnum.RequestedByUserId.attributeIndex();

    public final static String REQUESTEDBYUSERID_NAME
        = RequestTableDef.AttributesEnum.RequestedByUserId.name();

    public final static int REQUESTEDON_INDEX
        = RequestTableDef.AttributesEnum.RequestedOn.attributeIndex();

    public final static String REQUESTEDON_NAME
        = RequestTableDef.AttributesEnum.RequestedOn.name();

    public final static int REQUESTSTATUS_INDEX
        = RequestTableDef.AttributesEnum.RequestStatus.attributeIndex();

    public final static String REQUESTSTATUS_NAME
        = RequestTableDef.AttributesEnum.RequestStatus.name();

    public final static int RUNTYPE_INDEX
        = RequestTableDef.AttributesEnum.RunType.attributeIndex();

    public final static String RUNTYPE_NAME
        = RequestTableDef.AttributesEnum.RunType.name();

    public final static int STARTTIME_INDEX
        = RequestTableDef.AttributesEnum.StartTime.attributeIndex();

    public final static String STARTTIME_NAME
        = RequestTableDef.AttributesEnum.StartTime.name();

    public final static int CREATEDON_INDEX
        = RequestTableDef.AttributesEnum.CreatedOn.attributeIndex();

    public final static String CREATEDON_NAME
        = RequestTableDef.AttributesEnum.CreatedOn.name();

    public final static int CREATEDBY_INDEX
        = RequestTableDef.AttributesEnum.CreatedBy.attributeIndex();

    public final static String CREATEDBY_NAME
        = RequestTableDef.AttributesEnum.CreatedBy.name();

    public final static int UPDATEDON_INDEX
        = RequestTableDef.AttributesEnum.UpdatedOn.attributeIndex();

    public final static String UPDATEDON_NAME
        = RequestTableDef.AttributesEnum.UpdatedOn.name();

    public final static int UPDATEDBY_INDEX
        = RequestTableDef.AttributesEnum.UpdatedBy.attributeIndex();

    public final static String UPDATEDBY_NAME
        = RequestTableDef.AttributesEnum.UpdatedBy.name();

    /**
     * VersionNumber is the only Integer-typed attribute in this row, and the getter below casts to
     * Integer to match.
     */
    public final static int VERSIONNUMBER_INDEX
        = RequestTableDef.AttributesEnum.VersionNumber.attributeIndex();

    public final static String VERSIONNUMBER_NAME
        = RequestTableDef.AttributesEnum.VersionNumber.name();


    /**
     * Binds the row to the shared RequestTableDef. The protected overload lets a subclass pass
     * another FlexDBTable typed for RequestDBRow.
     */
    protected RequestGenDBRow() { super(RequestTableDef.singleton()); }

    protected RequestGenDBRow(FlexDBTable<RequestDBRow> pDef)
    {
        super(pDef);
    }

    /**
     * Static accessor, so callers can reach the table definition without holding a row.
     */
    public static RequestTableDef getTableDef()
    {
        return (RequestTableDef)RequestTableDef.singleton();
    }




    /**
     * Java serialization calls this after it reads the object. defaultReadObject restores the
     * fields, then setDef reattaches the RequestTableDef singleton, so a deserialized row shares
     * its definition with rows created in this JVM.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
         in.defaultReadObject();
         setDef(RequestTableDef.singleton());         
    }  



    /**
     * Casts the stored slot to Long. A null slot returns null, and a value of another type throws
     * ClassCastException.
     */
    public Long getRequestId()
    {
        return (Long)getAttributeValue(REQUESTID_INDEX);
    }  
    public void setRequestId(Long pRequestId)
    {
        setAttributeValue(REQUESTID_INDEX, pRequestId);
    }

    public String getApplicationType()
    {
        return (String)getAttributeValue(APPLICATIONTYPE_INDEX);
    }  
    public void setApplicationType(String pApplicationType)
    {
        setAttributeValue(APPLICATIONTYPE_INDEX, pApplicationType);
    }

    /**
     * EndTime and StartTime are independent slots; nothing in this class checks how the two times
     * relate.
     */
    public Timestamp getEndTime()
    {
        return (Timestamp)getAttributeValue(ENDTIME_INDEX);
    }  
    public void setEndTime(Timestamp pEndTime)
    {
        setAttributeValue(ENDTIME_INDEX, pEndTime);
    }

    public String getName()
    {
        return (String)getAttributeValue(NAME_INDEX);
    }  
    public void setName(String pName)
    {
        setAttributeValue(NAME_INDEX, pName);
    }

    public Long getProcessDefinitionId()
    {
        return (Long)getAttributeValue(PROCESSDEFINITIONID_INDEX);
    }  
    public void setProcessDefinitionId(Long pProcessDefinitionId)
    {
        setAttributeValue(PROCESSDEFINITIONID_INDEX, pProcessDefinitionId);
    }

    /**
     * Holds the user id as a Long value only; this class does no lookup of it.
     */
    public Long getRequestedByUserId()
    {
        return (Long)getAttributeValue(REQUESTEDBYUSERID_INDEX);
    }  
    public void setRequestedByUserId(Long pRequestedByUserId)
    {
        setAttributeValue(REQUESTEDBYUSERID_INDEX, pRequestedByUserId);
    }

    public Timestamp getRequestedOn()
    {
        return (Timestamp)getAttributeValue(REQUESTEDON_INDEX);
    }  
    public void setRequestedOn(Timestamp pRequestedOn)
    {
        setAttributeValue(REQUESTEDON_INDEX, pRequestedOn);
    }

    /**
     * The status is a free String; this setter stores whatever value it is given.
     */
    public String getRequestStatus()
    {
        return (String)getAttributeValue(REQUESTSTATUS_INDEX);
    }  
    public void setRequestStatus(String pRequestStatus)
    {
        setAttributeValue(REQUESTSTATUS_INDEX, pRequestStatus);
    }

    public String getRunType()
    {
        return (String)getAttributeValue(RUNTYPE_INDEX);
    }  
    public void setRunType(String pRunType)
    {
        setAttributeValue(RUNTYPE_INDEX, pRunType);
    }

    public Timestamp getStartTime()
    {
        return (Timestamp)getAttributeValue(STARTTIME_INDEX);
    }  
    public void setStartTime(Timestamp pStartTime)
    {
        setAttributeValue(STARTTIME_INDEX, pStartTime);
    }

    public Timestamp getCreatedOn()
    {
        return (Timestamp)getAttributeValue(CREATEDON_INDEX);
    }  
    public void setCreatedOn(Timestamp pCreatedOn)
    {
        setAttributeValue(CREATEDON_INDEX, pCreatedOn);
    }

    public String getCreatedBy()
    {
        return (String)getAttributeValue(CREATEDBY_INDEX);
    }  
    public void setCreatedBy(String pCreatedBy)
    {
        setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
    }

    /**
     * UpdatedOn and UpdatedBy are plain slots, and no method in this class fills them.
     */
    public Timestamp getUpdatedOn()
    {
        return (Timestamp)getAttributeValue(UPDATEDON_INDEX);
    }  
    public void setUpdatedOn(Timestamp pUpdatedOn)
    {
        setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
    }

    public String getUpdatedBy()
    {
        return (String)getAttributeValue(UPDATEDBY_INDEX);
    }  
    public void setUpdatedBy(String pUpdatedBy)
    {
        setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
    }

    public Integer getVersionNumber()
    {
        return (Integer)getAttributeValue(VERSIONNUMBER_INDEX);
    }  
    /**
     * Stores the version value exactly as passed; nothing here increments it.
     */
    public void setVersionNumber(Integer pVersionNumber)
    {
        setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
    }

}
