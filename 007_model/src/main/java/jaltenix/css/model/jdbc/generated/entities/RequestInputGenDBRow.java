/*
 * Typed row for the CSS.REQUEST_INPUT table described by RequestInputTableDef. Accessors read and
 * write attribute slots whose indexes are the AttributesEnum ordinals, so RequestInputId is slot 0
 * and CreatedBy is slot 5. Each row holds a RequestId value, a Code and an InputData text value,
 * plus creation audit fields. The no-argument constructor and readObject both bind the row to the
 * shared RequestInputTableDef singleton.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.RequestInputDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.RequestInputDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

public class RequestInputGenDBRow
extends CSSDBRow<RequestInputDataObject,RequestInputDBRow>
{
    private static final long serialVersionUID = 1L;

    public final static int REQUESTINPUTID_INDEX
        = RequestInputTableDef.AttributesEnum.RequestInputId.attributeIndex();

    public final static String REQUESTINPUTID_NAME
        = RequestInputTableDef.AttributesEnum.RequestInputId.name();

    /**
     * Code is ordinal 1, so it is attribute slot 1 and JDBC column 2.
     */
    public final static int CODE_INDEX
        = RequestInputTableDef.AttributesEnum.Code.attributeIndex();

    public final static String CODE_NAME
        = RequestInputTableDef.AttributesEnum.Code.name();

    public final static int INPUTDATA_INDEX
        = RequestInputTableDef.AttributesEnum.InputData.attributeIndex();

    public final static String INPUTDATA_NAME
        = RequestInputTableDef.AttributesEnum.InputData.name();

    public final static int REQUESTID_INDEX
        = RequestInputTableDef.AttributesEnum.RequestId.attributeIndex();

    public final static String REQUESTID_NAME
        = RequestInputTableDef.AttributesEnum.RequestId.name();

    public final static int CREATEDON_INDEX
        = RequestInputTableDef.AttributesEnum.CreatedOn.attributeIndex();

    public final static String CREATEDON_NAME
        = RequestInputTableDef.AttributesEnum.CreatedOn.name();

    public final static int CREATEDBY_INDEX
        = RequestInputTableDef.AttributesEnum.CreatedBy.attributeIndex();

    public final static String CREATEDBY_NAME
        = RequestInputTableDef.AttributesEnum.CreatedBy.name();


    /**
     * Uses the singleton definition. The protected overload accepts any FlexDBTable typed for
     * RequestInputDBRow.
     */
    protected RequestInputGenDBRow() { super(RequestInputTableDef.singleton()); }

    protected RequestInputGenDBRow(FlexDBTable<RequestInputDBRow> pDef)
    {
        super(pDef);
    }

    public static RequestInputTableDef getTableDef()
    {
        return (RequestInputTableDef)RequestInputTableDef.singleton();
    }




    /**
     * Runs during deserialization. It restores the fields with defaultReadObject and then rebinds
     * the row to the RequestInputTableDef singleton.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
         in.defaultReadObject();
         setDef(RequestInputTableDef.singleton());         
    }  



    public Long getRequestInputId()
    {
        return (Long)getAttributeValue(REQUESTINPUTID_INDEX);
    }  
    public void setRequestInputId(Long pRequestInputId)
    {
        setAttributeValue(REQUESTINPUTID_INDEX, pRequestInputId);
    }

    public String getCode()
    {
        return (String)getAttributeValue(CODE_INDEX);
    }  
    public void setCode(String pCode)
    {
        setAttributeValue(CODE_INDEX, pCode);
    }

    /**
     * InputData is declared as a CLOB column but is read here by casting its slot to String. The
     * slot must therefore hold a String or null, or this throws ClassCastException.
     */
    public String getInputData()
    {
        return (String)getAttributeValue(INPUTDATA_INDEX);
    }  
    public void setInputData(String pInputData)
    {
        setAttributeValue(INPUTDATA_INDEX, pInputData);
    }

    /**
     * Long, matching the FlexLongDBColumn declared for REQUEST_ID.
     */
    public Long getRequestId()
    {
        return (Long)getAttributeValue(REQUESTID_INDEX);
    }  
    public void setRequestId(Long pRequestId)
    {
        setAttributeValue(REQUESTID_INDEX, pRequestId);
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

}
