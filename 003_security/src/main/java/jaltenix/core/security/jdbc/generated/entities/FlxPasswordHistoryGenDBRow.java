package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxPasswordHistoryDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxPasswordHistoryDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;

/*
 ******************************************************************************
 * ----------------------------------------------------------------------
 * THIS SOURCE IS AUTOMATICALLY GENERATED.
 * 
 * DO NOT EDIT, your changes will be lost.
 * ----------------------------------------------------------------------
 ******************************************************************************
 */
public class FlxPasswordHistoryGenDBRow
        extends FlexCoreSecurityServicesDBRow<FlxPasswordHistoryDataObject, FlxPasswordHistoryDBRow>
{
    private static final long serialVersionUID = 1L;
    public static final int PASSWORD_INDEX = FlxPasswordHistoryTableDef.AttributesEnum.Password
            .attributeIndex();
    public static final String PASSWORD_NAME = FlxPasswordHistoryTableDef.AttributesEnum.Password
            .name();
    public static final int USERID_INDEX = FlxPasswordHistoryTableDef.AttributesEnum.UserId
            .attributeIndex();
    public static final String USERID_NAME = FlxPasswordHistoryTableDef.AttributesEnum.UserId
            .name();
    public static final int CREATEDON_INDEX = FlxPasswordHistoryTableDef.AttributesEnum.CreatedOn
            .attributeIndex();
    public static final String CREATEDON_NAME = FlxPasswordHistoryTableDef.AttributesEnum.CreatedOn
            .name();
    public static final int CREATEDBY_INDEX = FlxPasswordHistoryTableDef.AttributesEnum.CreatedBy
            .attributeIndex();
    public static final String CREATEDBY_NAME = FlxPasswordHistoryTableDef.AttributesEnum.CreatedBy
            .name();

    protected FlxPasswordHistoryGenDBRow()
    {
        super(FlxPasswordHistoryTableDef.singleton());
    }

    protected FlxPasswordHistoryGenDBRow(
            FlexDBTable<FlxPasswordHistoryDBRow> pDef)
    {
        super(pDef);
    }

    public static FlxPasswordHistoryTableDef getTableDef()
    {
        return (FlxPasswordHistoryTableDef.singleton());
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        setDef(FlxPasswordHistoryTableDef.singleton());
    }

    public String getPassword()
    {
        return (String) getAttributeValue(PASSWORD_INDEX);
    }

    public void setPassword(String pPassword)
    {
        setAttributeValue(PASSWORD_INDEX, pPassword);
    }

    public Long getUserId()
    {
        return (Long) getAttributeValue(USERID_INDEX);
    }

    public void setUserId(Long pUserId)
    {
        setAttributeValue(USERID_INDEX, pUserId);
    }

    public java.sql.Timestamp getCreatedOn()
    {
        return (java.sql.Timestamp) getAttributeValue(CREATEDON_INDEX);
    }

    public void setCreatedOn(java.sql.Timestamp pCreatedOn)
    {
        setAttributeValue(CREATEDON_INDEX, pCreatedOn);
    }

    public String getCreatedBy()
    {
        return (String) getAttributeValue(CREATEDBY_INDEX);
    }

    public void setCreatedBy(String pCreatedBy)
    {
        setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
    }

}
