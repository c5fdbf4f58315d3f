/*
 * Holds one user record as the attribute storage inherited from FlexCoreSecurityServicesDBRow and
 * gives it typed access. Each pair of constants ties a column to the slot position and name
 * reported by FlxUserTableDef's enums. Every getter or setter reads or writes that slot through
 * getAttributeValue or setAttributeValue, casting the stored Object to the column's Java type. The
 * no-argument constructor, getTableDef and the post-deserialization hook all use the one
 * FlxUserTableDef singleton, so every row built or restored that way shares a single definition
 * object.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxUserDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxUserDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
* DB ROW CLASS for internal usage by jdbc layer only (outside callers should use data object instead).
*/
public class FlxUserGenDBRow extends FlexCoreSecurityServicesDBRow<FlxUserDataObject,FlxUserDBRow> {
    
    /**
     * Kept fixed so a serialized row stays readable after the class is recompiled; a different
     * value makes streams written with the old one fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Each *_INDEX constant is the slot in the row's attribute storage and each *_NAME constant is
     * the enum constant's name. Both are evaluated from FlxUserTableDef.AttributesEnum when this
     * class is initialized, so they follow whatever that enum reports rather than being fixed
     * literals here.
     */
    public static final int USERID_INDEX =  FlxUserTableDef.AttributesEnum.UserId.attributeIndex();
    public static final String USERID_NAME = FlxUserTableDef.AttributesEnum.UserId.name();

    public static final int BACKUPCODE_INDEX =  FlxUserTableDef.AttributesEnum.BackUpCode.attributeIndex();
    public static final String BACKUPCODE_NAME = FlxUserTableDef.AttributesEnum.BackUpCode.name();

    public static final int BACKUPCODEEXPIRY_INDEX =  FlxUserTableDef.AttributesEnum.BackUpCodeExpiry.attributeIndex();
    public static final String BACKUPCODEEXPIRY_NAME = FlxUserTableDef.AttributesEnum.BackUpCodeExpiry.name();

    public static final int EMAIL_INDEX =  FlxUserTableDef.AttributesEnum.Email.attributeIndex();
    public static final String EMAIL_NAME = FlxUserTableDef.AttributesEnum.Email.name();

    public static final int FIRSTNAME_INDEX =  FlxUserTableDef.AttributesEnum.FirstName.attributeIndex();
    public static final String FIRSTNAME_NAME = FlxUserTableDef.AttributesEnum.FirstName.name();

    public static final int INTERNAL_INDEX =  FlxUserTableDef.AttributesEnum.Internal.attributeIndex();
    public static final String INTERNAL_NAME = FlxUserTableDef.AttributesEnum.Internal.name();

    public static final int ISACTIVE_INDEX =  FlxUserTableDef.AttributesEnum.IsActive.attributeIndex();
    public static final String ISACTIVE_NAME = FlxUserTableDef.AttributesEnum.IsActive.name();

    public static final int LASTLOGINFAILEDON_INDEX =  FlxUserTableDef.AttributesEnum.LastLoginFailedOn.attributeIndex();
    public static final String LASTLOGINFAILEDON_NAME = FlxUserTableDef.AttributesEnum.LastLoginFailedOn.name();

    public static final int LASTLOGINON_INDEX =  FlxUserTableDef.AttributesEnum.LastLoginOn.attributeIndex();
    public static final String LASTLOGINON_NAME = FlxUserTableDef.AttributesEnum.LastLoginOn.name();

    public static final int LASTNAME_INDEX =  FlxUserTableDef.AttributesEnum.LastName.attributeIndex();
    public static final String LASTNAME_NAME = FlxUserTableDef.AttributesEnum.LastName.name();

    public static final int LOCALUSER_INDEX =  FlxUserTableDef.AttributesEnum.LocalUser.attributeIndex();
    public static final String LOCALUSER_NAME = FlxUserTableDef.AttributesEnum.LocalUser.name();

    public static final int LOGINFAILEDATTEMPTS_INDEX =  FlxUserTableDef.AttributesEnum.LoginFailedAttempts.attributeIndex();
    public static final String LOGINFAILEDATTEMPTS_NAME = FlxUserTableDef.AttributesEnum.LoginFailedAttempts.name();

    public static final int PASSWORD_INDEX =  FlxUserTableDef.AttributesEnum.Password.attributeIndex();
    public static final String PASSWORD_NAME = FlxUserTableDef.AttributesEnum.Password.name();

    public static final int PASSWORDUPDATEDON_INDEX =  FlxUserTableDef.AttributesEnum.PasswordUpdatedOn.attributeIndex();
    public static final String PASSWORDUPDATEDON_NAME = FlxUserTableDef.AttributesEnum.PasswordUpdatedOn.name();

    public static final int TWOFACTORAUTHSECRET_INDEX =  FlxUserTableDef.AttributesEnum.TwoFactorAuthSecret.attributeIndex();
    public static final String TWOFACTORAUTHSECRET_NAME = FlxUserTableDef.AttributesEnum.TwoFactorAuthSecret.name();

    public static final int USERNAME_INDEX =  FlxUserTableDef.AttributesEnum.UserName.attributeIndex();
    public static final String USERNAME_NAME = FlxUserTableDef.AttributesEnum.UserName.name();

    public static final int CREATEDON_INDEX =  FlxUserTableDef.AttributesEnum.CreatedOn.attributeIndex();
    public static final String CREATEDON_NAME = FlxUserTableDef.AttributesEnum.CreatedOn.name();

    public static final int CREATEDBY_INDEX =  FlxUserTableDef.AttributesEnum.CreatedBy.attributeIndex();
    public static final String CREATEDBY_NAME = FlxUserTableDef.AttributesEnum.CreatedBy.name();

    public static final int UPDATEDON_INDEX =  FlxUserTableDef.AttributesEnum.UpdatedOn.attributeIndex();
    public static final String UPDATEDON_NAME = FlxUserTableDef.AttributesEnum.UpdatedOn.name();

    public static final int UPDATEDBY_INDEX =  FlxUserTableDef.AttributesEnum.UpdatedBy.attributeIndex();
    public static final String UPDATEDBY_NAME = FlxUserTableDef.AttributesEnum.UpdatedBy.name();

    public static final int VERSIONNUMBER_INDEX =  FlxUserTableDef.AttributesEnum.VersionNumber.attributeIndex();
    public static final String VERSIONNUMBER_NAME = FlxUserTableDef.AttributesEnum.VersionNumber.name();

    /**
     * These three constants come from AdditionalAttributesEnum rather than AttributesEnum. No
     * getter or setter in this class touches their slots, so these constants are the only handle
     * this class offers for them.
     */
    public static final int TWOFACTORAUTHENABLED_INDEX = FlxUserTableDef.AdditionalAttributesEnum.TwoFactorAuthEnabled.attributeIndex();
    public static final String TWOFACTORAUTHENABLED_NAME = FlxUserTableDef.AdditionalAttributesEnum.TwoFactorAuthEnabled.name();

    public static final int PASSWORDEXPIRED_INDEX = FlxUserTableDef.AdditionalAttributesEnum.PasswordExpired.attributeIndex();
    public static final String PASSWORDEXPIRED_NAME = FlxUserTableDef.AdditionalAttributesEnum.PasswordExpired.name();

    public static final int PASSWORDEXPIRESON_INDEX = FlxUserTableDef.AdditionalAttributesEnum.PasswordExpiresOn.attributeIndex();
    public static final String PASSWORDEXPIRESON_NAME = FlxUserTableDef.AdditionalAttributesEnum.PasswordExpiresOn.name();



    /**
     * constructors are protected: rows are created through the subclass, not by outside code.
     */
    protected FlxUserGenDBRow() {
        // Passes the shared singleton, so every row built this way points at the same definition
        // instance that getTableDef returns.
        super(FlxUserTableDef.singleton());
    }

    /**
     * Lets the caller supply the definition: any FlexDBTable typed on FlxUserDBRow is accepted
     * here, not only the singleton.
     */
    protected FlxUserGenDBRow(final FlexDBTable<FlxUserDBRow> pDef) {
        super(pDef);
    }

    /**
     * Static, so code can reach the column layout without holding a row; returns the same instance
     * the no-argument constructor and readObject install.
     */
    public static FlxUserTableDef getTableDef() {
        return FlxUserTableDef.singleton();
    }
   /*
    * special methods for serialization
    */
    

    //after deserialization, the table def needs to be set again
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Must run first: it restores the serialized fields, and calling setDef afterwards keeps
        // that restored state from overwriting the definition attached next.
        in.defaultReadObject();
        // Passes FlxUserTableDef.singleton() regardless of which definition the row carried when
        // it was serialized, including one given through the protected constructor.
        setDef(FlxUserTableDef.singleton());
    }

    /**
     * Getters cast the stored Object to the column's Java type. A null stored value passes the
     * cast and comes back as null, while a value of another type at this slot throws
     * ClassCastException here rather than where it was stored.
     */
    public Long getUserId() {
        return (Long) getAttributeValue(USERID_INDEX);
    }

    /**
     * Setters store the value at the column's slot as given; each parameter type matches its
     * getter's cast, so values written through these methods read back without a cast failure.
     */
    public void setUserId(final Long pUserId) {
        setAttributeValue(USERID_INDEX, pUserId);
    }

    public String getBackUpCode() {
        return (String) getAttributeValue(BACKUPCODE_INDEX);
    }

    public void setBackUpCode(final String pBackUpCode) {
        setAttributeValue(BACKUPCODE_INDEX, pBackUpCode);
    }

    public Timestamp getBackUpCodeExpiry() {
        return (Timestamp) getAttributeValue(BACKUPCODEEXPIRY_INDEX);
    }

    public void setBackUpCodeExpiry(final Timestamp pBackUpCodeExpiry) {
        setAttributeValue(BACKUPCODEEXPIRY_INDEX, pBackUpCodeExpiry);
    }

    public String getEmail() {
        return (String) getAttributeValue(EMAIL_INDEX);
    }

    public void setEmail(final String pEmail) {
        setAttributeValue(EMAIL_INDEX, pEmail);
    }

    public String getFirstName() {
        return (String) getAttributeValue(FIRSTNAME_INDEX);
    }

    public void setFirstName(final String pFirstName) {
        setAttributeValue(FIRSTNAME_INDEX, pFirstName);
    }

    public String getInternal() {
        return (String) getAttributeValue(INTERNAL_INDEX);
    }

    public void setInternal(final String pInternal) {
        setAttributeValue(INTERNAL_INDEX, pInternal);
    }

    /**
     * IsActive, like Internal and LocalUser, is held as a String rather than a Boolean, and no
     * conversion happens here, so callers receive exactly the text that was stored.
     */
    public String getIsActive() {
        return (String) getAttributeValue(ISACTIVE_INDEX);
    }

    public void setIsActive(final String pIsActive) {
        setAttributeValue(ISACTIVE_INDEX, pIsActive);
    }

    public Timestamp getLastLoginFailedOn() {
        return (Timestamp) getAttributeValue(LASTLOGINFAILEDON_INDEX);
    }

    public void setLastLoginFailedOn(final Timestamp pLastLoginFailedOn) {
        setAttributeValue(LASTLOGINFAILEDON_INDEX, pLastLoginFailedOn);
    }

    public Timestamp getLastLoginOn() {
        return (Timestamp) getAttributeValue(LASTLOGINON_INDEX);
    }

    public void setLastLoginOn(final Timestamp pLastLoginOn) {
        setAttributeValue(LASTLOGINON_INDEX, pLastLoginOn);
    }

    public String getLastName() {
        return (String) getAttributeValue(LASTNAME_INDEX);
    }

    public void setLastName(final String pLastName) {
        setAttributeValue(LASTNAME_INDEX, pLastName);
    }

    public String getLocalUser() {
        return (String) getAttributeValue(LOCALUSER_INDEX);
    }

    public void setLocalUser(final String pLocalUser) {
        setAttributeValue(LOCALUSER_INDEX, pLocalUser);
    }

    /**
     * Returns Integer, so an absent count comes back as null, and auto-unboxing that null to int
     * would throw NullPointerException.
     */
    public Integer getLoginFailedAttempts() {
        return (Integer) getAttributeValue(LOGINFAILEDATTEMPTS_INDEX);
    }

    public void setLoginFailedAttempts(final Integer pLoginFailedAttempts) {
        setAttributeValue(LOGINFAILEDATTEMPTS_INDEX, pLoginFailedAttempts);
    }

    public String getPassword() {
        return (String) getAttributeValue(PASSWORD_INDEX);
    }

    public void setPassword(final String pPassword) {
        setAttributeValue(PASSWORD_INDEX, pPassword);
    }

    public Timestamp getPasswordUpdatedOn() {
        return (Timestamp) getAttributeValue(PASSWORDUPDATEDON_INDEX);
    }

    public void setPasswordUpdatedOn(final Timestamp pPasswordUpdatedOn) {
        setAttributeValue(PASSWORDUPDATEDON_INDEX, pPasswordUpdatedOn);
    }

    public String getTwoFactorAuthSecret() {
        return (String) getAttributeValue(TWOFACTORAUTHSECRET_INDEX);
    }

    public void setTwoFactorAuthSecret(final String pTwoFactorAuthSecret) {
        setAttributeValue(TWOFACTORAUTHSECRET_INDEX, pTwoFactorAuthSecret);
    }

    public String getUserName() {
        return (String) getAttributeValue(USERNAME_INDEX);
    }

    public void setUserName(final String pUserName) {
        setAttributeValue(USERNAME_INDEX, pUserName);
    }

    /**
     * The CreatedOn, CreatedBy, UpdatedOn and UpdatedBy columns are plain attributes in this
     * class; nothing here fills them automatically, so they hold only what a setter or the base
     * class puts in.
     */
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
     * This method adds no null or range check of its own; whatever reaches setAttributeValue is
     * stored, and null is accepted.
     */
    public void setVersionNumber(final Integer pVersionNumber) {
        setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
    }

}
