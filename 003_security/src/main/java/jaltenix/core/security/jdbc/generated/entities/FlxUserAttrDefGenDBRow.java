/*
 * Gives typed, per-column access to one row of the user attribute definition table, keeping all
 * values in the inherited attribute store keyed by position. Each column gets an index/name
 * constant pair taken from FlxUserAttrDefTableDef.AttributesEnum, so positions follow the enum's
 * ordinal order. Each getter and setter pair passes its index to getAttributeValue or
 * setAttributeValue and casts the result to the column's Java type. The table definition comes
 * from the shared singleton, set on construction and set again after deserialization.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxUserAttrDefDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxUserAttrDefTableDef.AttributesEnum;
import jaltenix.core.security.pojo.FlxUserAttrDefDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * Row base class typed by the data object and the concrete row class, FlxUserAttrDefDBRow; it
 * holds no instance fields of its own, only constants and accessors over the inherited store.
 */
public class FlxUserAttrDefGenDBRow extends FlexCoreSecurityServicesDBRow<FlxUserAttrDefDataObject, FlxUserAttrDefDBRow>  {

	private static final long serialVersionUID = 1L;





	/**
	 * Each _INDEX is the enum ordinal, the zero-based row slot, not the one-based JDBC column
	 * index; FdUserAttrDefId gives 0 here, while its columnIndex() is 1. Each _NAME is the enum
	 * constant's name, for example "FdUserAttrDefId", not the database column name
	 * "FD_USER_ATTR_DEF_ID".
	 */
	public static final int FDUSERATTRDEFID_INDEX = AttributesEnum.FdUserAttrDefId.attributeIndex();
	public static final String FDUSERATTRDEFID_NAME = AttributesEnum.FdUserAttrDefId.name();
	public static final int APPLICATIONOWNER_INDEX = AttributesEnum.ApplicationOwner.attributeIndex();
	public static final String APPLICATIONOWNER_NAME = AttributesEnum.ApplicationOwner.name();
	public static final int DEFAULTVALUE_INDEX = AttributesEnum.DefaultValue.attributeIndex();
	public static final String DEFAULTVALUE_NAME = AttributesEnum.DefaultValue.name();
	public static final int FDUSERATTRDATATYPE_INDEX = AttributesEnum.FdUserAttrDatatype.attributeIndex();
	public static final String FDUSERATTRDATATYPE_NAME = AttributesEnum.FdUserAttrDatatype.name();
	public static final int FDUSERATTRGROUP_INDEX = AttributesEnum.FdUserAttrGroup.attributeIndex();
	public static final String FDUSERATTRGROUP_NAME = AttributesEnum.FdUserAttrGroup.name();
	public static final int FDUSERATTRNAME_INDEX = AttributesEnum.FdUserAttrName.attributeIndex();
	public static final String FDUSERATTRNAME_NAME = AttributesEnum.FdUserAttrName.name();
	public static final int FDUSERATTRSUBTYPE_INDEX = AttributesEnum.FdUserAttrSubtype.attributeIndex();
	public static final String FDUSERATTRSUBTYPE_NAME = AttributesEnum.FdUserAttrSubtype.name();
	public static final int FDUSERATTRVALIDATIONS_INDEX = AttributesEnum.FdUserAttrValidations.attributeIndex();
	public static final String FDUSERATTRVALIDATIONS_NAME = AttributesEnum.FdUserAttrValidations.name();
	public static final int FDUSERATTRVALERRMSG_INDEX = AttributesEnum.FdUserAttrValErrMsg.attributeIndex();
	public static final String FDUSERATTRVALERRMSG_NAME = AttributesEnum.FdUserAttrValErrMsg.name();
	public static final int ISACTIVE_INDEX = AttributesEnum.IsActive.attributeIndex();
	public static final String ISACTIVE_NAME = AttributesEnum.IsActive.name();
	public static final int ISENCRYPTED_INDEX = AttributesEnum.IsEncrypted.attributeIndex();
	public static final String ISENCRYPTED_NAME = AttributesEnum.IsEncrypted.name();
	public static final int ISVISIBLE_INDEX = AttributesEnum.IsVisible.attributeIndex();
	public static final String ISVISIBLE_NAME = AttributesEnum.IsVisible.name();
	public static final int UIATTRHINT_INDEX = AttributesEnum.UiAttrHint.attributeIndex();
	public static final String UIATTRHINT_NAME = AttributesEnum.UiAttrHint.name();
	public static final int UIATTRNAME_INDEX = AttributesEnum.UiAttrName.attributeIndex();
	public static final String UIATTRNAME_NAME = AttributesEnum.UiAttrName.name();
	public static final int CREATEDON_INDEX = AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = AttributesEnum.CreatedOn.name();
	public static final int CREATEDBY_INDEX = AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = AttributesEnum.CreatedBy.name();
	public static final int UPDATEDON_INDEX = AttributesEnum.UpdatedOn.attributeIndex();
	public static final String UPDATEDON_NAME = AttributesEnum.UpdatedOn.name();
	public static final int UPDATEDBY_INDEX = AttributesEnum.UpdatedBy.attributeIndex();
	public static final String UPDATEDBY_NAME = AttributesEnum.UpdatedBy.name();
	/**
	 * VersionNumber is the last of the 19 enum constants, so its index is 18; a new column needs a
	 * matching enum constant, a constant pair here and accessors below.
	 */
	public static final int VERSIONNUMBER_INDEX = AttributesEnum.VersionNumber.attributeIndex();
	public static final String VERSIONNUMBER_NAME = AttributesEnum.VersionNumber.name();


	/**
	 * Binds the row to the shared table definition, so every row made this way uses the same
	 * column structure.
	 */
	protected FlxUserAttrDefGenDBRow(){
		super(FlxUserAttrDefTableDef.singleton());
	}

	/**
	 * Lets a caller or subclass supply a different definition typed for FlxUserAttrDefDBRow
	 * instead of the singleton.
	 */
	protected FlxUserAttrDefGenDBRow(FlexDBTable<FlxUserAttrDefDBRow> pDef){
		super(pDef);
	}

	/**
	 * Static shortcut to the same singleton the no-argument constructor uses, available without a
	 * row instance.
	 */
	public static FlxUserAttrDefTableDef getTableDef(){
		return FlxUserAttrDefTableDef.singleton();
    }

	/**
	 * Custom serialization hook: restores the serializable fields first, then reattaches the
	 * definition, so rows read from a stream end up pointing at the same singleton as rows built
	 * in this JVM.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    	in.defaultReadObject();
    	// Must come after defaultReadObject, since reading default fields could otherwise
    	// overwrite the reference set here.
    	setDef(FlxUserAttrDefTableDef.singleton());
	}


	/**
	 * The cast matches the Long column type declared in initStructure; if a value of another type
	 * was stored at this index, the cast throws ClassCastException. An unset or SQL NULL value
	 * passes through as null.
	 */
	public Long getFdUserAttrDefId(){
			return (Long) getAttributeValue(FDUSERATTRDEFID_INDEX);
		
	}

	/**
	 * No type or length check happens here; the value goes straight into the store at index 0.
	 */
	public void setFdUserAttrDefId(Long pFdUserAttrDefId){
		setAttributeValue(FDUSERATTRDEFID_INDEX,pFdUserAttrDefId);
	}

	public String getApplicationOwner(){
			return (String) getAttributeValue(APPLICATIONOWNER_INDEX);
		
	}

	public void setApplicationOwner(String pApplicationOwner){
		setAttributeValue(APPLICATIONOWNER_INDEX,pApplicationOwner);
	}

	public String getDefaultValue(){
			return (String) getAttributeValue(DEFAULTVALUE_INDEX);
		
	}

	public void setDefaultValue(String pDefaultValue){
		setAttributeValue(DEFAULTVALUE_INDEX,pDefaultValue);
	}

	public String getFdUserAttrDatatype(){
			return (String) getAttributeValue(FDUSERATTRDATATYPE_INDEX);
		
	}

	public void setFdUserAttrDatatype(String pFdUserAttrDatatype){
		setAttributeValue(FDUSERATTRDATATYPE_INDEX,pFdUserAttrDatatype);
	}

	public String getFdUserAttrGroup(){
			return (String) getAttributeValue(FDUSERATTRGROUP_INDEX);
		
	}

	public void setFdUserAttrGroup(String pFdUserAttrGroup){
		setAttributeValue(FDUSERATTRGROUP_INDEX,pFdUserAttrGroup);
	}

	public String getFdUserAttrName(){
			return (String) getAttributeValue(FDUSERATTRNAME_INDEX);
		
	}

	public void setFdUserAttrName(String pFdUserAttrName){
		setAttributeValue(FDUSERATTRNAME_INDEX,pFdUserAttrName);
	}

	public String getFdUserAttrSubtype(){
			return (String) getAttributeValue(FDUSERATTRSUBTYPE_INDEX);
		
	}

	public void setFdUserAttrSubtype(String pFdUserAttrSubtype){
		setAttributeValue(FDUSERATTRSUBTYPE_INDEX,pFdUserAttrSubtype);
	}

	public String getFdUserAttrValidations(){
			return (String) getAttributeValue(FDUSERATTRVALIDATIONS_INDEX);
		
	}

	public void setFdUserAttrValidations(String pFdUserAttrValidations){
		setAttributeValue(FDUSERATTRVALIDATIONS_INDEX,pFdUserAttrValidations);
	}

	public String getFdUserAttrValErrMsg(){
			return (String) getAttributeValue(FDUSERATTRVALERRMSG_INDEX);
		
	}

	public void setFdUserAttrValErrMsg(String pFdUserAttrValErrMsg){
		setAttributeValue(FDUSERATTRVALERRMSG_INDEX,pFdUserAttrValErrMsg);
	}

	/**
	 * Flag values are kept as String; initStructure declares IS_ACTIVE, IS_ENCRYPTED and
	 * IS_VISIBLE as CHAR of length 1, and nothing here converts them to boolean.
	 */
	public String getIsActive(){
			return (String) getAttributeValue(ISACTIVE_INDEX);
		
	}

	public void setIsActive(String pIsActive){
		setAttributeValue(ISACTIVE_INDEX,pIsActive);
	}

	public String getIsEncrypted(){
			return (String) getAttributeValue(ISENCRYPTED_INDEX);
		
	}

	public void setIsEncrypted(String pIsEncrypted){
		setAttributeValue(ISENCRYPTED_INDEX,pIsEncrypted);
	}

	public String getIsVisible(){
			return (String) getAttributeValue(ISVISIBLE_INDEX);
		
	}

	public void setIsVisible(String pIsVisible){
		setAttributeValue(ISVISIBLE_INDEX,pIsVisible);
	}

	public String getUiAttrHint(){
			return (String) getAttributeValue(UIATTRHINT_INDEX);
		
	}

	public void setUiAttrHint(String pUiAttrHint){
		setAttributeValue(UIATTRHINT_INDEX,pUiAttrHint);
	}

	public String getUiAttrName(){
			return (String) getAttributeValue(UIATTRNAME_INDEX);
		
	}

	public void setUiAttrName(String pUiAttrName){
		setAttributeValue(UIATTRNAME_INDEX,pUiAttrName);
	}

	/**
	 * Audit timestamps stay as java.sql.Timestamp, matching the TIMESTAMP columns in the
	 * definition.
	 */
	public Timestamp getCreatedOn(){
			return (Timestamp) getAttributeValue(CREATEDON_INDEX);
		
	}

	public void setCreatedOn(Timestamp pCreatedOn){
		setAttributeValue(CREATEDON_INDEX,pCreatedOn);
	}

	public String getCreatedBy(){
			return (String) getAttributeValue(CREATEDBY_INDEX);
		
	}

	public void setCreatedBy(String pCreatedBy){
		setAttributeValue(CREATEDBY_INDEX,pCreatedBy);
	}

	public Timestamp getUpdatedOn(){
			return (Timestamp) getAttributeValue(UPDATEDON_INDEX);
		
	}

	public void setUpdatedOn(Timestamp pUpdatedOn){
		setAttributeValue(UPDATEDON_INDEX,pUpdatedOn);
	}

	public String getUpdatedBy(){
			return (String) getAttributeValue(UPDATEDBY_INDEX);
		
	}

	public void setUpdatedBy(String pUpdatedBy){
		setAttributeValue(UPDATEDBY_INDEX,pUpdatedBy);
	}

	/**
	 * VERSION_NUMBER is declared as NUMERIC with an Integer column class, so the stored value is
	 * expected to be an Integer.
	 */
	public Integer getVersionNumber(){
			return (Integer) getAttributeValue(VERSIONNUMBER_INDEX);
		
	}

	/**
	 * This only stores the given value; nothing in this class increments it.
	 */
	public void setVersionNumber(Integer pVersionNumber){
		setAttributeValue(VERSIONNUMBER_INDEX,pVersionNumber);
	}

}
