/*
 * Gives typed, index-based access to the eleven attributes of an FF.FLX_PERMISSION row, built on
 * the generic attribute store of FlexCoreSecurityServicesDBRow. Each attribute has an _INDEX and
 * _NAME constant pair taken from FlxPermissionTableDef.AttributesEnum. Every getter and setter
 * passes its _INDEX to getAttributeValue or setAttributeValue, casting to the attribute's Java
 * type on the way out. The no-argument constructor, getTableDef and readObject all use the
 * FlxPermissionTableDef singleton, so rows built or deserialized through them share one table
 * definition.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxPermissionDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxPermissionDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * This is the DB row base class for the FF.FLX_PERMISSION table.
 */
public class FlxPermissionGenDBRow extends FlexCoreSecurityServicesDBRow<FlxPermissionDataObject, FlxPermissionDBRow> {

    /**
     * Java serialization compares this value with the reading class's value and rejects a stream
     * whose value differs.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Attribute positions are the zero-based enum ordinals returned by attributeIndex(), so
     * PermissionId is 0 and VersionNumber is 10; reordering the enum shifts every index here and
     * every column index in FlxPermissionTableDef together.
     */
    public static final int    PERMISSIONID_INDEX = FlxPermissionTableDef.AttributesEnum.PermissionId.attributeIndex();
    /**
     * The _NAME constants are enum constant names such as "PermissionId", the same strings passed
     * as the last argument to each column in FlxPermissionTableDef.initStructure, not database
     * column names such as PERMISSION_ID.
     */
    public static final String PERMISSIONID_NAME  = FlxPermissionTableDef.AttributesEnum.PermissionId.name();

    public static final int    ACTIONTYPE_INDEX = FlxPermissionTableDef.AttributesEnum.ActionType.attributeIndex();
    public static final String ACTIONTYPE_NAME  = FlxPermissionTableDef.AttributesEnum.ActionType.name();

    public static final int    APPLICATIONOWNER_INDEX = FlxPermissionTableDef.AttributesEnum.ApplicationOwner.attributeIndex();
    public static final String APPLICATIONOWNER_NAME  = FlxPermissionTableDef.AttributesEnum.ApplicationOwner.name();

    public static final int    FOROBJECTTYPE_INDEX = FlxPermissionTableDef.AttributesEnum.ForObjectType.attributeIndex();
    public static final String FOROBJECTTYPE_NAME  = FlxPermissionTableDef.AttributesEnum.ForObjectType.name();

    public static final int    OBJECTID_INDEX = FlxPermissionTableDef.AttributesEnum.ObjectId.attributeIndex();
    public static final String OBJECTID_NAME  = FlxPermissionTableDef.AttributesEnum.ObjectId.name();

    public static final int    OBJECTTYPE_INDEX = FlxPermissionTableDef.AttributesEnum.ObjectType.attributeIndex();
    public static final String OBJECTTYPE_NAME  = FlxPermissionTableDef.AttributesEnum.ObjectType.name();

    public static final int    CREATEDON_INDEX = FlxPermissionTableDef.AttributesEnum.CreatedOn.attributeIndex();
    public static final String CREATEDON_NAME  = FlxPermissionTableDef.AttributesEnum.CreatedOn.name();

    public static final int    CREATEDBY_INDEX = FlxPermissionTableDef.AttributesEnum.CreatedBy.attributeIndex();
    public static final String CREATEDBY_NAME  = FlxPermissionTableDef.AttributesEnum.CreatedBy.name();

    public static final int    UPDATEDON_INDEX = FlxPermissionTableDef.AttributesEnum.UpdatedOn.attributeIndex();
    public static final String UPDATEDON_NAME  = FlxPermissionTableDef.AttributesEnum.UpdatedOn.name();

    public static final int    UPDATEDBY_INDEX = FlxPermissionTableDef.AttributesEnum.UpdatedBy.attributeIndex();
    public static final String UPDATEDBY_NAME  = FlxPermissionTableDef.AttributesEnum.UpdatedBy.name();

    public static final int    VERSIONNUMBER_INDEX = FlxPermissionTableDef.AttributesEnum.VersionNumber.attributeIndex();
    public static final String VERSIONNUMBER_NAME  = FlxPermissionTableDef.AttributesEnum.VersionNumber.name();

    /**
     * Constructor
     */
    protected FlxPermissionGenDBRow() {
        // The no-argument form always binds the row to the FlxPermissionTableDef singleton, the
        // same object getTableDef returns.
        super(FlxPermissionTableDef.singleton());
    }

    /**
     * Constructor
     */
    protected FlxPermissionGenDBRow(final FlexDBTable<FlxPermissionDBRow> pDef) {
        // Lets a subclass supply a different table definition, as long as it is typed for
        // FlxPermissionDBRow rows.
        super(pDef);
    }

    /**
     * Get the metadata of the table
     */
    public static FlxPermissionTableDef getTableDef() {
        // Static, so callers can reach the table metadata without holding a row.
        return FlxPermissionTableDef.singleton();
    }

    /**
     * Serialization functionality
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Runs after the default field restore, so every deserialized row refers to the same
        // singleton instance that constructed rows use, not to any separate copy.
        setDef(FlxPermissionTableDef.singleton());
    }

    /*
     * GETTERS/SETTERS
     */

    public Long getPermissionId() {
        // Each getter casts the stored object to the attribute's type; a null value casts to null,
        // while an object of another type at this index throws ClassCastException.
        return(Long)getAttributeValue(PERMISSIONID_INDEX);
    }

    public void setPermissionId(Long pPermissionId) {
        // The parameter type is the only check this method makes before the value is stored under
        // its index.
        setAttributeValue(PERMISSIONID_INDEX, pPermissionId);
    }

    public String getActionType() {
        return(String)getAttributeValue(ACTIONTYPE_INDEX);
    }

    public void setActionType(String pActionType) {
        setAttributeValue(ACTIONTYPE_INDEX, pActionType);
    }

    public String getApplicationOwner() {
        return(String)getAttributeValue(APPLICATIONOWNER_INDEX);
    }

    public void setApplicationOwner(String pApplicationOwner) {
        setAttributeValue(APPLICATIONOWNER_INDEX, pApplicationOwner);
    }

    public String getForObjectType() {
        return(String)getAttributeValue(FOROBJECTTYPE_INDEX);
    }

    public void setForObjectType(String pForObjectType) {
        setAttributeValue(FOROBJECTTYPE_INDEX, pForObjectType);
    }

    public Long getObjectId() {
        // ObjectId is read as Long, matching the FlexLongDBColumn declared for OBJECT_ID.
        return(Long)getAttributeValue(OBJECTID_INDEX);
    }

    public void setObjectId(Long pObjectId) {
        setAttributeValue(OBJECTID_INDEX, pObjectId);
    }

    public String getObjectType() {
        return(String)getAttributeValue(OBJECTTYPE_INDEX);
    }

    public void setObjectType(String pObjectType) {
        setAttributeValue(OBJECTTYPE_INDEX, pObjectType);
    }

    /**
     * The audit timestamps use java.sql.Timestamp, matching their FlexTimestampDBColumn
     * declarations.
     */
    public Timestamp getCreatedOn() {
        return(Timestamp)getAttributeValue(CREATEDON_INDEX);
    }

    public void setCreatedOn(Timestamp pCreatedOn) {
        setAttributeValue(CREATEDON_INDEX, pCreatedOn);
    }

    public String getCreatedBy() {
        return(String)getAttributeValue(CREATEDBY_INDEX);
    }

    public void setCreatedBy(String pCreatedBy) {
        setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
    }

    public Timestamp getUpdatedOn() {
        return(Timestamp)getAttributeValue(UPDATEDON_INDEX);
    }

    public void setUpdatedOn(Timestamp pUpdatedOn) {
        setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
    }

    public String getUpdatedBy() {
        return(String)getAttributeValue(UPDATEDBY_INDEX);
    }

    public void setUpdatedBy(String pUpdatedBy) {
        setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
    }

    public Integer getVersionNumber() {
        // VersionNumber is an Integer, matching its FlexIntegerDBColumn; a Long stored at this
        // index would fail the cast.
        return(Integer)getAttributeValue(VERSIONNUMBER_INDEX);
    }

    public void setVersionNumber(Integer pVersionNumber) {
        setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
    }

}
