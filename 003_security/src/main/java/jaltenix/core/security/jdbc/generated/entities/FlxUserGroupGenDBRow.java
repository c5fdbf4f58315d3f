/*
 * Gives typed access to one row of the FF.FLX_USER_GROUP table, which pairs a UserId with a
 * GroupId alongside audit and version columns. Its constants come from
 * FlxUserGroupTableDef.AttributesEnum, whose attributeIndex is the ordinal. So UserId is slot 0,
 * GroupId slot 1 and VersionNumber slot 6, while the matching JDBC columns are one higher: GroupId
 * maps to column 2, GROUP_ID. The no-argument constructor, getTableDef and readObject all use the
 * one shared FlxUserGroupTableDef instance.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxUserGroupDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxUserGroupDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
* DB ROW CLASS for internal usage by jdbc layer only (outside callers should use data object instead).
*/
public class FlxUserGroupGenDBRow extends FlexCoreSecurityServicesDBRow<FlxUserGroupDataObject,FlxUserGroupDBRow> {
    
    /**
     * Kept at 1 so serialized user-group rows stay compatible; a different value makes older
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;


    /**
     * UserId.ordinal() is 0, so USERID_INDEX is 0 and USERID_NAME is "UserId", while the table def
     * maps this attribute to JDBC column 1, USER_ID.
     */
    public static final int USERID_INDEX =  FlxUserGroupTableDef.AttributesEnum.UserId.attributeIndex();
    public static final String USERID_NAME = FlxUserGroupTableDef.AttributesEnum.UserId.name();

    public static final int GROUPID_INDEX =  FlxUserGroupTableDef.AttributesEnum.GroupId.attributeIndex();
    public static final String GROUPID_NAME = FlxUserGroupTableDef.AttributesEnum.GroupId.name();

    public static final int CREATEDON_INDEX =  FlxUserGroupTableDef.AttributesEnum.CreatedOn.attributeIndex();
    public static final String CREATEDON_NAME = FlxUserGroupTableDef.AttributesEnum.CreatedOn.name();

    public static final int CREATEDBY_INDEX =  FlxUserGroupTableDef.AttributesEnum.CreatedBy.attributeIndex();
    public static final String CREATEDBY_NAME = FlxUserGroupTableDef.AttributesEnum.CreatedBy.name();

    public static final int UPDATEDON_INDEX =  FlxUserGroupTableDef.AttributesEnum.UpdatedOn.attributeIndex();
    public static final String UPDATEDON_NAME = FlxUserGroupTableDef.AttributesEnum.UpdatedOn.name();

    public static final int UPDATEDBY_INDEX =  FlxUserGroupTableDef.AttributesEnum.UpdatedBy.attributeIndex();
    public static final String UPDATEDBY_NAME = FlxUserGroupTableDef.AttributesEnum.UpdatedBy.name();

    /**
     * VersionNumber is the last enum constant, so this index is 6; the table def declares it with
     * FlexIntegerDBColumn, matching the Integer cast in getVersionNumber.
     */
    public static final int VERSIONNUMBER_INDEX =  FlxUserGroupTableDef.AttributesEnum.VersionNumber.attributeIndex();
    public static final String VERSIONNUMBER_NAME = FlxUserGroupTableDef.AttributesEnum.VersionNumber.name();



    /**
     * constructors are protected: rows are created through the subclass, not by outside code.
     */
    protected FlxUserGroupGenDBRow() {
        // Uses the shared singleton, the same instance getTableDef returns.
        super(FlxUserGroupTableDef.singleton());
    }

    protected FlxUserGroupGenDBRow(final FlexDBTable<FlxUserGroupDBRow> pDef) {
        super(pDef);
    }

    public static FlxUserGroupTableDef getTableDef() {
        return FlxUserGroupTableDef.singleton();
    }
   /*
    * special methods for serialization
    */
    

    //after deserialization, the table def needs to be set again
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Runs before setDef so the restored fields cannot overwrite the definition attached next;
        // the row always ends up with FlxUserGroupTableDef.singleton(), whichever definition it
        // had when written.
        in.defaultReadObject();
        setDef(FlxUserGroupTableDef.singleton());
    }

    public Long getUserId() {
        return (Long) getAttributeValue(USERID_INDEX);
    }

    public void setUserId(final Long pUserId) {
        setAttributeValue(USERID_INDEX, pUserId);
    }

    /**
     * GroupId is declared with FlexLongDBColumn in the table def, which matches this Long cast; a
     * null stored value passes the cast and is returned as null.
     */
    public Long getGroupId() {
        return (Long) getAttributeValue(GROUPID_INDEX);
    }

    public void setGroupId(final Long pGroupId) {
        setAttributeValue(GROUPID_INDEX, pGroupId);
    }

    public Timestamp getCreatedOn() {
        return (Timestamp) getAttributeValue(CREATEDON_INDEX);
    }

    public void setCreatedOn(final Timestamp pCreatedOn) {
        setAttributeValue(CREATEDON_INDEX, pCreatedOn);
    }

    public String getCreatedBy() {
        return (String) getAttributeValue(CREATEDBY_INDEX);
    }

    public void setCreatedBy(final String pCreatedBy) {
        setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
    }

    public Timestamp getUpdatedOn() {
        return (Timestamp) getAttributeValue(UPDATEDON_INDEX);
    }

    public void setUpdatedOn(final Timestamp pUpdatedOn) {
        setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
    }

    public String getUpdatedBy() {
        return (String) getAttributeValue(UPDATEDBY_INDEX);
    }

    public void setUpdatedBy(final String pUpdatedBy) {
        setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
    }

    public Integer getVersionNumber() {
        return (Integer) getAttributeValue(VERSIONNUMBER_INDEX);
    }

    /**
     * Stores the value as given, with no null or range check in this method.
     */
    public void setVersionNumber(final Integer pVersionNumber) {
        setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
    }

}
