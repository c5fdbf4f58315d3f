/*
 * Gives typed, index-based access to the attributes of a realm row, built on the generic attribute
 * store of FlexCoreSecurityServicesDBRow. The attributes cover identity and naming (RealmId,
 * RealmName, RealmIndex), class and configuration strings, numbered string attributes, an active
 * flag, and audit and version fields. Each attribute has an _INDEX and _NAME constant pair taken
 * from FlxRealmTableDef.AttributesEnum. Every accessor passes its _INDEX to getAttributeValue or
 * setAttributeValue and casts to the attribute's Java type. The no-argument constructor,
 * getTableDef and readObject all use the FlxRealmTableDef singleton, so rows built or deserialized
 * through them share one table definition.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxRealmDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxRealmDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * This is the DB row base class for the realm table.
 */
public class FlxRealmGenDBRow extends FlexCoreSecurityServicesDBRow<FlxRealmDataObject, FlxRealmDBRow> {

    /**
     * Java serialization compares this value with the reading class's value and rejects a stream
     * whose value differs.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Positions come from FlxRealmTableDef.AttributesEnum.attributeIndex(), not from the order of
     * the declarations in this class, so moving a constant pair here changes no index.
     */
    public static final int    REALMID_INDEX = FlxRealmTableDef.AttributesEnum.RealmId.attributeIndex();
    /**
     * The _NAME constants are the enum constant names, for example "RealmId", read through
     * Enum.name().
     */
    public static final String REALMID_NAME  = FlxRealmTableDef.AttributesEnum.RealmId.name();

    public static final int    ATTRIBUTE1_INDEX = FlxRealmTableDef.AttributesEnum.Attribute1.attributeIndex();
    public static final String ATTRIBUTE1_NAME  = FlxRealmTableDef.AttributesEnum.Attribute1.name();

    /**
     * Attribute10 is declared between Attribute1 and Attribute2 here, but its index is whatever
     * the enum assigns, so this order says nothing about storage position.
     */
    public static final int    ATTRIBUTE10_INDEX = FlxRealmTableDef.AttributesEnum.Attribute10.attributeIndex();
    public static final String ATTRIBUTE10_NAME  = FlxRealmTableDef.AttributesEnum.Attribute10.name();

    public static final int    ATTRIBUTE2_INDEX = FlxRealmTableDef.AttributesEnum.Attribute2.attributeIndex();
    public static final String ATTRIBUTE2_NAME  = FlxRealmTableDef.AttributesEnum.Attribute2.name();

    public static final int    ATTRIBUTE3_INDEX = FlxRealmTableDef.AttributesEnum.Attribute3.attributeIndex();
    public static final String ATTRIBUTE3_NAME  = FlxRealmTableDef.AttributesEnum.Attribute3.name();

    public static final int    ATTRIBUTE4_INDEX = FlxRealmTableDef.AttributesEnum.Attribute4.attributeIndex();
    public static final String ATTRIBUTE4_NAME  = FlxRealmTableDef.AttributesEnum.Attribute4.name();

    public static final int    ATTRIBUTE5_INDEX = FlxRealmTableDef.AttributesEnum.Attribute5.attributeIndex();
    public static final String ATTRIBUTE5_NAME  = FlxRealmTableDef.AttributesEnum.Attribute5.name();

    public static final int    ATTRIBUTE6_INDEX = FlxRealmTableDef.AttributesEnum.Attribute6.attributeIndex();
    public static final String ATTRIBUTE6_NAME  = FlxRealmTableDef.AttributesEnum.Attribute6.name();

    public static final int    ATTRIBUTE7_INDEX = FlxRealmTableDef.AttributesEnum.Attribute7.attributeIndex();
    public static final String ATTRIBUTE7_NAME  = FlxRealmTableDef.AttributesEnum.Attribute7.name();

    public static final int    ATTRIBUTE8_INDEX = FlxRealmTableDef.AttributesEnum.Attribute8.attributeIndex();
    public static final String ATTRIBUTE8_NAME  = FlxRealmTableDef.AttributesEnum.Attribute8.name();

    public static final int    ATTRIBUTE9_INDEX = FlxRealmTableDef.AttributesEnum.Attribute9.attributeIndex();
    public static final String ATTRIBUTE9_NAME  = FlxRealmTableDef.AttributesEnum.Attribute9.name();

    public static final int    DESCRIPTION_INDEX = FlxRealmTableDef.AttributesEnum.Description.attributeIndex();
    public static final String DESCRIPTION_NAME  = FlxRealmTableDef.AttributesEnum.Description.name();

    /**
     * The active flag is held as a String, not a Boolean, so its accessors carry text.
     */
    public static final int    ISACTIVE_INDEX = FlxRealmTableDef.AttributesEnum.IsActive.attributeIndex();
    public static final String ISACTIVE_NAME  = FlxRealmTableDef.AttributesEnum.IsActive.name();

    public static final int    REALMCLASS_INDEX = FlxRealmTableDef.AttributesEnum.RealmClass.attributeIndex();
    public static final String REALMCLASS_NAME  = FlxRealmTableDef.AttributesEnum.RealmClass.name();

    public static final int    REALMCONFIG_INDEX = FlxRealmTableDef.AttributesEnum.RealmConfig.attributeIndex();
    public static final String REALMCONFIG_NAME  = FlxRealmTableDef.AttributesEnum.RealmConfig.name();

    /**
     * REALMINDEX_INDEX is the static storage position of the RealmIndex attribute; it is unrelated
     * to the per-row Integer that getRealmIndex returns.
     */
    public static final int    REALMINDEX_INDEX = FlxRealmTableDef.AttributesEnum.RealmIndex.attributeIndex();
    public static final String REALMINDEX_NAME  = FlxRealmTableDef.AttributesEnum.RealmIndex.name();

    public static final int    REALMNAME_INDEX = FlxRealmTableDef.AttributesEnum.RealmName.attributeIndex();
    public static final String REALMNAME_NAME  = FlxRealmTableDef.AttributesEnum.RealmName.name();

    /**
     * The two SecAttribute entries are separate from the ten numbered Attribute entries, each with
     * its own index constant.
     */
    public static final int    SECATTRIBUTE1_INDEX = FlxRealmTableDef.AttributesEnum.SecAttribute1.attributeIndex();
    public static final String SECATTRIBUTE1_NAME  = FlxRealmTableDef.AttributesEnum.SecAttribute1.name();

    public static final int    SECATTRIBUTE2_INDEX = FlxRealmTableDef.AttributesEnum.SecAttribute2.attributeIndex();
    public static final String SECATTRIBUTE2_NAME  = FlxRealmTableDef.AttributesEnum.SecAttribute2.name();

    public static final int    CREATEDON_INDEX = FlxRealmTableDef.AttributesEnum.CreatedOn.attributeIndex();
    public static final String CREATEDON_NAME  = FlxRealmTableDef.AttributesEnum.CreatedOn.name();

    public static final int    CREATEDBY_INDEX = FlxRealmTableDef.AttributesEnum.CreatedBy.attributeIndex();
    public static final String CREATEDBY_NAME  = FlxRealmTableDef.AttributesEnum.CreatedBy.name();

    public static final int    UPDATEDON_INDEX = FlxRealmTableDef.AttributesEnum.UpdatedOn.attributeIndex();
    public static final String UPDATEDON_NAME  = FlxRealmTableDef.AttributesEnum.UpdatedOn.name();

    public static final int    UPDATEDBY_INDEX = FlxRealmTableDef.AttributesEnum.UpdatedBy.attributeIndex();
    public static final String UPDATEDBY_NAME  = FlxRealmTableDef.AttributesEnum.UpdatedBy.name();

    /**
     * VersionNumber's constants are declared last here, but as with the others, its position comes
     * only from the enum.
     */
    public static final int    VERSIONNUMBER_INDEX = FlxRealmTableDef.AttributesEnum.VersionNumber.attributeIndex();
    public static final String VERSIONNUMBER_NAME  = FlxRealmTableDef.AttributesEnum.VersionNumber.name();

    /**
     * Constructor
     */
    protected FlxRealmGenDBRow() {
        // The no-argument form always binds the row to the FlxRealmTableDef singleton, the same
        // object getTableDef returns.
        super(FlxRealmTableDef.singleton());
    }

    /**
     * Constructor
     */
    protected FlxRealmGenDBRow(final FlexDBTable<FlxRealmDBRow> pDef) {
        // Lets a subclass supply a different table definition, as long as it is typed for
        // FlxRealmDBRow rows.
        super(pDef);
    }

    /**
     * Get the metadata of the table
     */
    public static FlxRealmTableDef getTableDef() {
        // Static, so callers can reach the realm table metadata without holding a row.
        return FlxRealmTableDef.singleton();
    }

    /**
     * Serialization functionality
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Runs after the default field restore, so a deserialized realm row refers to the same
        // singleton definition as rows made by the no-argument constructor.
        setDef(FlxRealmTableDef.singleton());
    }

    /*
     * GETTERS/SETTERS
     */

    public Long getRealmId() {
        // Each getter casts the stored object to the attribute's type; a null value casts to null,
        // while an object of another type at this index throws ClassCastException.
        return(Long)getAttributeValue(REALMID_INDEX);
    }

    public void setRealmId(Long pRealmId) {
        // The parameter type is the only check this method makes before the value is stored under
        // its index.
        setAttributeValue(REALMID_INDEX, pRealmId);
    }

    public String getAttribute1() {
        // The numbered attribute accessors are all String-typed and differ only in the index
        // constant they pass, so each pair must use its own _INDEX; if two pairs shared a
        // constant, they would read and write the same slot.
        return(String)getAttributeValue(ATTRIBUTE1_INDEX);
    }

    public void setAttribute1(String pAttribute1) {
        setAttributeValue(ATTRIBUTE1_INDEX, pAttribute1);
    }

    public String getAttribute10() {
        // Attribute10 is read through ATTRIBUTE10_INDEX even though its accessors sit between
        // Attribute1 and Attribute2 in this class.
        return(String)getAttributeValue(ATTRIBUTE10_INDEX);
    }

    public void setAttribute10(String pAttribute10) {
        setAttributeValue(ATTRIBUTE10_INDEX, pAttribute10);
    }

    public String getAttribute2() {
        return(String)getAttributeValue(ATTRIBUTE2_INDEX);
    }

    public void setAttribute2(String pAttribute2) {
        setAttributeValue(ATTRIBUTE2_INDEX, pAttribute2);
    }

    public String getAttribute3() {
        return(String)getAttributeValue(ATTRIBUTE3_INDEX);
    }

    public void setAttribute3(String pAttribute3) {
        setAttributeValue(ATTRIBUTE3_INDEX, pAttribute3);
    }

    public String getAttribute4() {
        return(String)getAttributeValue(ATTRIBUTE4_INDEX);
    }

    public void setAttribute4(String pAttribute4) {
        setAttributeValue(ATTRIBUTE4_INDEX, pAttribute4);
    }

    public String getAttribute5() {
        return(String)getAttributeValue(ATTRIBUTE5_INDEX);
    }

    public void setAttribute5(String pAttribute5) {
        setAttributeValue(ATTRIBUTE5_INDEX, pAttribute5);
    }

    public String getAttribute6() {
        return(String)getAttributeValue(ATTRIBUTE6_INDEX);
    }

    public void setAttribute6(String pAttribute6) {
        setAttributeValue(ATTRIBUTE6_INDEX, pAttribute6);
    }

    public String getAttribute7() {
        return(String)getAttributeValue(ATTRIBUTE7_INDEX);
    }

    public void setAttribute7(String pAttribute7) {
        setAttributeValue(ATTRIBUTE7_INDEX, pAttribute7);
    }

    public String getAttribute8() {
        return(String)getAttributeValue(ATTRIBUTE8_INDEX);
    }

    public void setAttribute8(String pAttribute8) {
        setAttributeValue(ATTRIBUTE8_INDEX, pAttribute8);
    }

    public String getAttribute9() {
        return(String)getAttributeValue(ATTRIBUTE9_INDEX);
    }

    public void setAttribute9(String pAttribute9) {
        setAttributeValue(ATTRIBUTE9_INDEX, pAttribute9);
    }

    public String getDescription() {
        return(String)getAttributeValue(DESCRIPTION_INDEX);
    }

    public void setDescription(String pDescription) {
        setAttributeValue(DESCRIPTION_INDEX, pDescription);
    }

    public String getIsActive() {
        // Returns the stored text unchanged, with no conversion to a boolean here; a null stored
        // value comes back as null.
        return(String)getAttributeValue(ISACTIVE_INDEX);
    }

    public void setIsActive(String pIsActive) {
        setAttributeValue(ISACTIVE_INDEX, pIsActive);
    }

    public String getRealmClass() {
        return(String)getAttributeValue(REALMCLASS_INDEX);
    }

    public void setRealmClass(String pRealmClass) {
        // RealmClass is stored as a plain String, and nothing here checks it or uses it to load
        // anything.
        setAttributeValue(REALMCLASS_INDEX, pRealmClass);
    }

    public String getRealmConfig() {
        // The configuration comes back as one String, and no parsing happens in this class.
        return(String)getAttributeValue(REALMCONFIG_INDEX);
    }

    public void setRealmConfig(String pRealmConfig) {
        setAttributeValue(REALMCONFIG_INDEX, pRealmConfig);
    }

    public Integer getRealmIndex() {
        // RealmIndex is cast to Integer, so a Long stored at this index would throw
        // ClassCastException here.
        return(Integer)getAttributeValue(REALMINDEX_INDEX);
    }

    public void setRealmIndex(Integer pRealmIndex) {
        setAttributeValue(REALMINDEX_INDEX, pRealmIndex);
    }

    public String getRealmName() {
        return(String)getAttributeValue(REALMNAME_INDEX);
    }

    public void setRealmName(String pRealmName) {
        // RealmName is stored as given; this setter applies no trimming or uniqueness check.
        setAttributeValue(REALMNAME_INDEX, pRealmName);
    }

    public String getSecAttribute1() {
        // Works like the numbered attributes, but through the separate SECATTRIBUTE1_INDEX slot.
        return(String)getAttributeValue(SECATTRIBUTE1_INDEX);
    }

    public void setSecAttribute1(String pSecAttribute1) {
        setAttributeValue(SECATTRIBUTE1_INDEX, pSecAttribute1);
    }

    public String getSecAttribute2() {
        return(String)getAttributeValue(SECATTRIBUTE2_INDEX);
    }

    public void setSecAttribute2(String pSecAttribute2) {
        setAttributeValue(SECATTRIBUTE2_INDEX, pSecAttribute2);
    }

    public Timestamp getCreatedOn() {
        // The audit timestamps are java.sql.Timestamp values cast straight from the attribute
        // store.
        return(Timestamp)getAttributeValue(CREATEDON_INDEX);
    }

    public void setCreatedOn(Timestamp pCreatedOn) {
        setAttributeValue(CREATEDON_INDEX, pCreatedOn);
    }

    public String getCreatedBy() {
        return(String)getAttributeValue(CREATEDBY_INDEX);
    }

    /**
     * CreatedBy and UpdatedBy are plain Strings, stored exactly as passed.
     */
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
        // VersionNumber is an Integer; a row with no stored version returns null, so unboxing the
        // result without a check would throw NullPointerException.
        return(Integer)getAttributeValue(VERSIONNUMBER_INDEX);
    }

    public void setVersionNumber(Integer pVersionNumber) {
        // Stores the given number as is; no increment or comparison happens in this setter.
        setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
    }

}
