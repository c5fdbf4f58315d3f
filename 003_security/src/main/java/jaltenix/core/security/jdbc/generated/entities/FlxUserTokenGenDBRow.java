/*
 * Provides a typed row for FLX_USER_TOKEN: each column value lives in the base row's attribute
 * store, and every getter or setter reaches it by a constant index taken from
 * FlxUserTokenTableDef.AttributesEnum.attributeIndex(). The no-argument constructor and readObject
 * both bind the row to the shared FlxUserTokenTableDef singleton, while the protected one-argument
 * constructor lets a caller pass a different definition. The index constants, the getter casts and
 * the column classes in the table definition have to agree, because a value stored under the wrong
 * type fails only when its getter casts it.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxUserTokenDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.pojo.FlxUserTokenDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * Expects correlation to FLX_USER_TOKEN
 * 
 * Row containing getters and setters to provide column access
 */
public class FlxUserTokenGenDBRow extends FlexCoreSecurityServicesDBRow<FlxUserTokenDataObject, FlxUserTokenDBRow> {

	private static final long serialVersionUID = 1L;

	/**
	 * Index constants are 0-based attribute slots, so FDUSERTOKENID_INDEX is 0 and
	 * VERSIONNUMBER_INDEX is 13. The _NAME constants are the enum constant names, not SQL column
	 * names such as FD_USER_TOKEN_ID.
	 */
	public static final int FDUSERTOKENID_INDEX = FlxUserTokenTableDef.AttributesEnum.FdUserTokenId.attributeIndex();
	public static final String FDUSERTOKENID_NAME = FlxUserTokenTableDef.AttributesEnum.FdUserTokenId.name();

	public static final int INTERNAL_INDEX = FlxUserTokenTableDef.AttributesEnum.Internal.attributeIndex();
	public static final String INTERNAL_NAME = FlxUserTokenTableDef.AttributesEnum.Internal.name();

	public static final int ISACTIVE_INDEX = FlxUserTokenTableDef.AttributesEnum.IsActive.attributeIndex();
	public static final String ISACTIVE_NAME = FlxUserTokenTableDef.AttributesEnum.IsActive.name();

	public static final int LASTACCESSEDON_INDEX = FlxUserTokenTableDef.AttributesEnum.LastAccessedOn.attributeIndex();
	public static final String LASTACCESSEDON_NAME = FlxUserTokenTableDef.AttributesEnum.LastAccessedOn.name();

	public static final int LASTACCESSEDORIGIN_INDEX = FlxUserTokenTableDef.AttributesEnum.LastAccessedOrigin.attributeIndex();
	public static final String LASTACCESSEDORIGIN_NAME = FlxUserTokenTableDef.AttributesEnum.LastAccessedOrigin.name();

	public static final int TOKENEXPIRATIONDATE_INDEX = FlxUserTokenTableDef.AttributesEnum.TokenExpirationDate.attributeIndex();
	public static final String TOKENEXPIRATIONDATE_NAME = FlxUserTokenTableDef.AttributesEnum.TokenExpirationDate.name();

	public static final int TOKENHASH_INDEX = FlxUserTokenTableDef.AttributesEnum.TokenHash.attributeIndex();
	public static final String TOKENHASH_NAME = FlxUserTokenTableDef.AttributesEnum.TokenHash.name();

	public static final int TOKENNAME_INDEX = FlxUserTokenTableDef.AttributesEnum.TokenName.attributeIndex();
	public static final String TOKENNAME_NAME = FlxUserTokenTableDef.AttributesEnum.TokenName.name();

	/**
	 * USERID_INDEX is 8, the ninth enum constant, and its slot holds USER_ID as a Long, the same
	 * type the user table uses for its USER_ID column.
	 */
	public static final int USERID_INDEX = FlxUserTokenTableDef.AttributesEnum.UserId.attributeIndex();
	public static final String USERID_NAME = FlxUserTokenTableDef.AttributesEnum.UserId.name();

	public static final int CREATEDON_INDEX = FlxUserTokenTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = FlxUserTokenTableDef.AttributesEnum.CreatedOn.name();

	public static final int CREATEDBY_INDEX = FlxUserTokenTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = FlxUserTokenTableDef.AttributesEnum.CreatedBy.name();

	public static final int UPDATEDON_INDEX = FlxUserTokenTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	public static final String UPDATEDON_NAME = FlxUserTokenTableDef.AttributesEnum.UpdatedOn.name();

	public static final int UPDATEDBY_INDEX = FlxUserTokenTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	public static final String UPDATEDBY_NAME = FlxUserTokenTableDef.AttributesEnum.UpdatedBy.name();

	public static final int VERSIONNUMBER_INDEX = FlxUserTokenTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public static final String VERSIONNUMBER_NAME = FlxUserTokenTableDef.AttributesEnum.VersionNumber.name();



	/**
	 * Binds the row to the shared definition. The constructor is protected, so outside this
	 * package a row can only be built through a subclass.
	 */
	protected FlxUserTokenGenDBRow() {
		super(FlxUserTokenTableDef.singleton());
	}

	/**
	 * Accepts any definition typed for FlxUserTokenDBRow. readObject later replaces it with the
	 * singleton, so a row built here does not keep a custom definition across serialization.
	 */
	protected FlxUserTokenGenDBRow(FlexDBTable<FlxUserTokenDBRow> pDef) {
		super(pDef);
	}

	/**
	 * Gives static access to the same definition the default constructor uses, with no row
	 * instance needed.
	 */
	public static FlxUserTokenTableDef getTableDef() {
		return FlxUserTokenTableDef.singleton();
	}

	/**
	 * Need to refresh definition upon deserialization
	 */
	private void readObject(ObjectInputStream in)
     throws IOException, ClassNotFoundException {

		// Restores the serialized fields first. setDef must come after it, so that the row ends up
		// pointing at this JVM's singleton instance.
		in.defaultReadObject();

		setDef( FlxUserTokenTableDef.singleton() );
	}

	

	 /**
     * Map to and from dataObject mappings
     */
    public Long getFdUserTokenId() {
        // Casts the stored attribute to Long, matching the FlexLongDBColumn for FD_USER_TOKEN_ID.
        // A value of another type in slot 0 would throw ClassCastException here, while a null
        // stored value casts without error.
        return (Long) this.getAttributeValue(FDUSERTOKENID_INDEX);
    }
    public void setFdUserTokenId(Long pFdUserTokenId) {
        // Stores the value as given; no length, type or null check is made here.
        this.setAttributeValue(FDUSERTOKENID_INDEX, pFdUserTokenId); 
    }

	 /**
     * Map to and from dataObject mappings
     */
    public String getInternal() {
        // INTERNAL and IS_ACTIVE are declared as Types.CHAR with a size of 1, but these accessors
        // pass any String through unchanged.
        return (String) this.getAttributeValue(INTERNAL_INDEX);
    }
    public void setInternal(String pInternal) {
        this.setAttributeValue(INTERNAL_INDEX, pInternal); 
    }

	 /**
     * Map to and from dataObject mappings
     */
    public String getIsActive() {
        return (String) this.getAttributeValue(ISACTIVE_INDEX);
    }
    public void setIsActive(String pIsActive) {
        this.setAttributeValue(ISACTIVE_INDEX, pIsActive); 
    }

	 /**
     * Map to and from dataObject mappings
     */
    public Timestamp getLastAccessedOn() {
        return (Timestamp) this.getAttributeValue(LASTACCESSEDON_INDEX);
    }
    public void setLastAccessedOn(Timestamp pLastAccessedOn) {
        this.setAttributeValue(LASTACCESSEDON_INDEX, pLastAccessedOn); 
    }

	 /**
     * Map to and from dataObject mappings
     */
    public String getLastAccessedOrigin() {
        // LAST_ACCESSED_ORIGIN is the only column declared with a size of 4000; this getter
        // neither trims nor checks the value.
        return (String) this.getAttributeValue(LASTACCESSEDORIGIN_INDEX);
    }
    public void setLastAccessedOrigin(String pLastAccessedOrigin) {
        this.setAttributeValue(LASTACCESSEDORIGIN_INDEX, pLastAccessedOrigin); 
    }

	 /**
     * Map to and from dataObject mappings
     */
    public Timestamp getTokenExpirationDate() {
        return (Timestamp) this.getAttributeValue(TOKENEXPIRATIONDATE_INDEX);
    }
    public void setTokenExpirationDate(Timestamp pTokenExpirationDate) {
        this.setAttributeValue(TOKENEXPIRATIONDATE_INDEX, pTokenExpirationDate); 
    }

	 /**
     * Map to and from dataObject mappings
     */
    public String getTokenHash() {
        // TOKEN_HASH is handled as an ordinary String; the row does no hashing itself, so callers
        // must set the value they want stored.
        return (String) this.getAttributeValue(TOKENHASH_INDEX);
    }
    public void setTokenHash(String pTokenHash) {
        this.setAttributeValue(TOKENHASH_INDEX, pTokenHash); 
    }

	 /**
     * Map to and from dataObject mappings
     */
    public String getTokenName() {
        return (String) this.getAttributeValue(TOKENNAME_INDEX);
    }
    public void setTokenName(String pTokenName) {
        this.setAttributeValue(TOKENNAME_INDEX, pTokenName); 
    }

	 /**
     * Map to and from dataObject mappings
     */
    public Long getUserId() {
        return (Long) this.getAttributeValue(USERID_INDEX);
    }
    public void setUserId(Long pUserId) {
        this.setAttributeValue(USERID_INDEX, pUserId); 
    }

	 /**
     * Map to and from dataObject mappings
     */
    public Timestamp getCreatedOn() {
        return (Timestamp) this.getAttributeValue(CREATEDON_INDEX);
    }
    /**
     * The four audit setters, for created and updated on and by, are plain stores like the rest;
     * nothing in this row fills them automatically.
     */
    public void setCreatedOn(Timestamp pCreatedOn) {
        this.setAttributeValue(CREATEDON_INDEX, pCreatedOn); 
    }

	 /**
     * Map to and from dataObject mappings
     */
    public String getCreatedBy() {
        return (String) this.getAttributeValue(CREATEDBY_INDEX);
    }
    public void setCreatedBy(String pCreatedBy) {
        this.setAttributeValue(CREATEDBY_INDEX, pCreatedBy); 
    }

	 /**
     * Map to and from dataObject mappings
     */
    public Timestamp getUpdatedOn() {
        return (Timestamp) this.getAttributeValue(UPDATEDON_INDEX);
    }
    public void setUpdatedOn(Timestamp pUpdatedOn) {
        this.setAttributeValue(UPDATEDON_INDEX, pUpdatedOn); 
    }

	 /**
     * Map to and from dataObject mappings
     */
    public String getUpdatedBy() {
        return (String) this.getAttributeValue(UPDATEDBY_INDEX);
    }
    public void setUpdatedBy(String pUpdatedBy) {
        this.setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy); 
    }

	 /**
     * Map to and from dataObject mappings
     */
    public Integer getVersionNumber() {
        // VERSION_NUMBER is a FlexIntegerDBColumn, so this slot is read back as Integer rather
        // than Long. VERSIONNUMBER_INDEX is 13, the last slot.
        return (Integer) this.getAttributeValue(VERSIONNUMBER_INDEX);
    }
    public void setVersionNumber(Integer pVersionNumber) {
        this.setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber); 
    }


}
