/*
 * Typed row for the CSS.REQUEST_DATA_SOURCE table. Each getter and setter reads or writes one slot
 * of the CSSDBRow attribute store, at an index taken from
 * RequestDataSourceTableDef.AttributesEnum. The paired _INDEX and _NAME constants let callers
 * reach a column by position or by attribute name without going through the enum. Rows built with
 * the no-argument constructor and rows restored by Java serialization are both bound to the single
 * shared RequestDataSourceTableDef instance.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.RequestDataSourceDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.RequestDataSourceDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

public class RequestDataSourceGenDBRow
extends CSSDBRow<RequestDataSourceDataObject,RequestDataSourceDBRow>
{
    private static final long serialVersionUID = 1L;

    /**
     * The attribute index is the enum ordinal, so this is 0 and the matching JDBC column index is
     * 1. Reordering the enum constants shifts every _INDEX value below.
     */
    public final static int REQUESTDATASOURCEID_INDEX
        = RequestDataSourceTableDef.AttributesEnum.RequestDataSourceId.attributeIndex();

    public final static String REQUESTDATASOURCEID_NAME
        = RequestDataSourceTableDef.AttributesEnum.RequestDataSourceId.name();

    public final static int REQUESTID_INDEX
        = RequestDataSourceTableDef.AttributesEnum.RequestId.attributeIndex();

    public final static String REQUESTID_NAME
        = RequestDataSourceTableDef.AttributesEnum.RequestId.name();

    /**
     * SortNumber is the third enum constant, which gives attribute index 2 and JDBC column 3.
     */
    public final static int SORTNUMBER_INDEX
        = RequestDataSourceTableDef.AttributesEnum.SortNumber.attributeIndex();

    public final static String SORTNUMBER_NAME
        = RequestDataSourceTableDef.AttributesEnum.SortNumber.name();

    public final static int SOURCEID_INDEX
        = RequestDataSourceTableDef.AttributesEnum.SourceId.attributeIndex();

    public final static String SOURCEID_NAME
        = RequestDataSourceTableDef.AttributesEnum.SourceId.name();

    public final static int SOURCETYPE_INDEX
        = RequestDataSourceTableDef.AttributesEnum.SourceType.attributeIndex();

    public final static String SOURCETYPE_NAME
        = RequestDataSourceTableDef.AttributesEnum.SourceType.name();

    public final static int CREATEDON_INDEX
        = RequestDataSourceTableDef.AttributesEnum.CreatedOn.attributeIndex();

    public final static String CREATEDON_NAME
        = RequestDataSourceTableDef.AttributesEnum.CreatedOn.name();

    public final static int CREATEDBY_INDEX
        = RequestDataSourceTableDef.AttributesEnum.CreatedBy.attributeIndex();

    public final static String CREATEDBY_NAME
        = RequestDataSourceTableDef.AttributesEnum.CreatedBy.name();


    /**
     * Binds the row to the shared table definition. The overload below lets a subclass supply any
     * FlexDBTable typed for RequestDataSourceDBRow instead.
     */
    protected RequestDataSourceGenDBRow() { super(RequestDataSourceTableDef.singleton()); }

    protected RequestDataSourceGenDBRow(FlexDBTable<RequestDataSourceDBRow> pDef)
    {
        super(pDef);
    }

    public static RequestDataSourceTableDef getTableDef()
    {
        return (RequestDataSourceTableDef)RequestDataSourceTableDef.singleton();
    }




    /**
     * Java serialization calls this. defaultReadObject restores the serialized fields first, then
     * setDef rebinds the row to the singleton, so a restored row uses the same definition instance
     * as one made by the no-argument constructor.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
         in.defaultReadObject();
         setDef(RequestDataSourceTableDef.singleton());         
    }  



    /**
     * The cast matches the FlexLongDBColumn declared for this attribute. A value of another type
     * stored at this index throws ClassCastException here, and an empty slot comes back as null.
     */
    public Long getRequestDataSourceId()
    {
        return (Long)getAttributeValue(REQUESTDATASOURCEID_INDEX);
    }  
    public void setRequestDataSourceId(Long pRequestDataSourceId)
    {
        setAttributeValue(REQUESTDATASOURCEID_INDEX, pRequestDataSourceId);
    }

    public Long getRequestId()
    {
        return (Long)getAttributeValue(REQUESTID_INDEX);
    }  
    public void setRequestId(Long pRequestId)
    {
        setAttributeValue(REQUESTID_INDEX, pRequestId);
    }

    /**
     * Integer rather than Long, because SortNumber is declared as a FlexIntegerDBColumn.
     */
    public Integer getSortNumber()
    {
        return (Integer)getAttributeValue(SORTNUMBER_INDEX);
    }  
    public void setSortNumber(Integer pSortNumber)
    {
        setAttributeValue(SORTNUMBER_INDEX, pSortNumber);
    }

    public Long getSourceId()
    {
        return (Long)getAttributeValue(SOURCEID_INDEX);
    }  
    public void setSourceId(Long pSourceId)
    {
        setAttributeValue(SOURCEID_INDEX, pSourceId);
    }

    public String getSourceType()
    {
        return (String)getAttributeValue(SOURCETYPE_INDEX);
    }  
    public void setSourceType(String pSourceType)
    {
        setAttributeValue(SOURCETYPE_INDEX, pSourceType);
    }

    /**
     * Typed as java.sql.Timestamp to match the FlexTimestampDBColumn declared for CreatedOn.
     */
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
