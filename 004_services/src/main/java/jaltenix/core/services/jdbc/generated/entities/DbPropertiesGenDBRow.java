package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.services.jdbc.entities.DbPropertiesDBRow;
import jaltenix.core.services.jdbc.framework.FlexCoreServicesDBRow;
import jaltenix.core.services.pojo.DbPropertiesDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * Base DBRow class for DbProperties entity data.<br>
 * 
 * DO NOT MODIFY THIS CLASS. Use DbPropertiesDBRow for extensions.
 * 
 * Entity name: DbProperties
 *      Entity description: Defines the properties for a type of database
 * Database Table name: FF_DBPROPERTIES
 * Table def class: {@link DbPropertiesTableDef}
 */
public class DbPropertiesGenDBRow extends FlexCoreServicesDBRow<DbPropertiesDataObject, DbPropertiesDBRow> {
	/**
	 * Serialized rows rely on this stable version id; changing it breaks reading previously
	 * serialized rows.
	 */
	private static final long serialVersionUID = 1L;

	/** Index to the DbPropertiesId attribute. */
	public static final int DBPROPERTIESID_INDEX = DbPropertiesTableDef.AttributesEnum.DbPropertiesId.attributeIndex();

	/** Name of the DbPropertiesId attribute. */
	public static final String DBPROPERTIESID_NAME = DbPropertiesTableDef.AttributesEnum.DbPropertiesId.name();

	/** Index to the CredentialId attribute. */
	public static final int CREDENTIALID_INDEX = DbPropertiesTableDef.AttributesEnum.CredentialId.attributeIndex();

	/** Name of the CredentialId attribute. */
	public static final String CREDENTIALID_NAME = DbPropertiesTableDef.AttributesEnum.CredentialId.name();

	/** Index to the DataType attribute. */
	public static final int DATATYPE_INDEX = DbPropertiesTableDef.AttributesEnum.DataType.attributeIndex();

	/** Name of the DataType attribute. */
	public static final String DATATYPE_NAME = DbPropertiesTableDef.AttributesEnum.DataType.name();

	/** Index to the DbPropertiesKey attribute. */
	public static final int DBPROPERTIESKEY_INDEX = DbPropertiesTableDef.AttributesEnum.DbPropertiesKey.attributeIndex();

	/** Name of the DbPropertiesKey attribute. */
	public static final String DBPROPERTIESKEY_NAME = DbPropertiesTableDef.AttributesEnum.DbPropertiesKey.name();

	/** Index to the DbPropertiesName attribute. */
	public static final int DBPROPERTIESNAME_INDEX = DbPropertiesTableDef.AttributesEnum.DbPropertiesName.attributeIndex();

	/** Name of the DbPropertiesName attribute. */
	public static final String DBPROPERTIESNAME_NAME = DbPropertiesTableDef.AttributesEnum.DbPropertiesName.name();

	/** Index to the DbPropertiesValueLarge attribute. */
	public static final int DBPROPERTIESVALUELARGE_INDEX = DbPropertiesTableDef.AttributesEnum.DbPropertiesValueLarge.attributeIndex();

	/** Name of the DbPropertiesValueLarge attribute. */
	public static final String DBPROPERTIESVALUELARGE_NAME = DbPropertiesTableDef.AttributesEnum.DbPropertiesValueLarge.name();

	/** Index to the DbPropertiesValueSmall attribute. */
	public static final int DBPROPERTIESVALUESMALL_INDEX = DbPropertiesTableDef.AttributesEnum.DbPropertiesValueSmall.attributeIndex();

	/** Name of the DbPropertiesValueSmall attribute. */
	public static final String DBPROPERTIESVALUESMALL_NAME = DbPropertiesTableDef.AttributesEnum.DbPropertiesValueSmall.name();

	/** Index to the Description attribute. */
	public static final int DESCRIPTION_INDEX = DbPropertiesTableDef.AttributesEnum.Description.attributeIndex();

	/** Name of the Description attribute. */
	public static final String DESCRIPTION_NAME = DbPropertiesTableDef.AttributesEnum.Description.name();

	/** Index to the DisplayColumns attribute. */
	public static final int DISPLAYCOLUMNS_INDEX = DbPropertiesTableDef.AttributesEnum.DisplayColumns.attributeIndex();

	/** Name of the DisplayColumns attribute. */
	public static final String DISPLAYCOLUMNS_NAME = DbPropertiesTableDef.AttributesEnum.DisplayColumns.name();

	/** Index to the DisplayName attribute. */
	public static final int DISPLAYNAME_INDEX = DbPropertiesTableDef.AttributesEnum.DisplayName.attributeIndex();

	/** Name of the DisplayName attribute. */
	public static final String DISPLAYNAME_NAME = DbPropertiesTableDef.AttributesEnum.DisplayName.name();

	/** Index to the DisplayRows attribute. */
	public static final int DISPLAYROWS_INDEX = DbPropertiesTableDef.AttributesEnum.DisplayRows.attributeIndex();

	/** Name of the DisplayRows attribute. */
	public static final String DISPLAYROWS_NAME = DbPropertiesTableDef.AttributesEnum.DisplayRows.name();

	/** Index to the IsActive attribute. */
	public static final int ISACTIVE_INDEX = DbPropertiesTableDef.AttributesEnum.IsActive.attributeIndex();

	/** Name of the IsActive attribute. */
	public static final String ISACTIVE_NAME = DbPropertiesTableDef.AttributesEnum.IsActive.name();

	/** Index to the IsEncrypted attribute. */
	public static final int ISENCRYPTED_INDEX = DbPropertiesTableDef.AttributesEnum.IsEncrypted.attributeIndex();

	/** Name of the IsEncrypted attribute. */
	public static final String ISENCRYPTED_NAME = DbPropertiesTableDef.AttributesEnum.IsEncrypted.name();

	/** Index to the IsListDataExpression attribute. */
	public static final int ISLISTDATAEXPRESSION_INDEX = DbPropertiesTableDef.AttributesEnum.IsListDataExpression.attributeIndex();

	/** Name of the IsListDataExpression attribute. */
	public static final String ISLISTDATAEXPRESSION_NAME = DbPropertiesTableDef.AttributesEnum.IsListDataExpression.name();

	/** Index to the IsRequired attribute. */
	public static final int ISREQUIRED_INDEX = DbPropertiesTableDef.AttributesEnum.IsRequired.attributeIndex();

	/** Name of the IsRequired attribute. */
	public static final String ISREQUIRED_NAME = DbPropertiesTableDef.AttributesEnum.IsRequired.name();

	/** Index to the ListData attribute. */
	public static final int LISTDATA_INDEX = DbPropertiesTableDef.AttributesEnum.ListData.attributeIndex();

	/** Name of the ListData attribute. */
	public static final String LISTDATA_NAME = DbPropertiesTableDef.AttributesEnum.ListData.name();

	/** Index to the MaxValue attribute. */
	public static final int MAXVALUE_INDEX = DbPropertiesTableDef.AttributesEnum.MaxValue.attributeIndex();

	/** Name of the MaxValue attribute. */
	public static final String MAXVALUE_NAME = DbPropertiesTableDef.AttributesEnum.MaxValue.name();

	/** Index to the MinValue attribute. */
	public static final int MINVALUE_INDEX = DbPropertiesTableDef.AttributesEnum.MinValue.attributeIndex();

	/** Name of the MinValue attribute. */
	public static final String MINVALUE_NAME = DbPropertiesTableDef.AttributesEnum.MinValue.name();

	/** Index to the SequenceNumber attribute. */
	public static final int SEQUENCENUMBER_INDEX = DbPropertiesTableDef.AttributesEnum.SequenceNumber.attributeIndex();

	/** Name of the SequenceNumber attribute. */
	public static final String SEQUENCENUMBER_NAME = DbPropertiesTableDef.AttributesEnum.SequenceNumber.name();

	/** Index to the ValidationMessage attribute. */
	public static final int VALIDATIONMESSAGE_INDEX = DbPropertiesTableDef.AttributesEnum.ValidationMessage.attributeIndex();

	/** Name of the ValidationMessage attribute. */
	public static final String VALIDATIONMESSAGE_NAME = DbPropertiesTableDef.AttributesEnum.ValidationMessage.name();

	/** Index to the ValidationScript attribute. */
	public static final int VALIDATIONSCRIPT_INDEX = DbPropertiesTableDef.AttributesEnum.ValidationScript.attributeIndex();

	/** Name of the ValidationScript attribute. */
	public static final String VALIDATIONSCRIPT_NAME = DbPropertiesTableDef.AttributesEnum.ValidationScript.name();

	/** Index to the CreatedOn attribute. */
	public static final int CREATEDON_INDEX = DbPropertiesTableDef.AttributesEnum.CreatedOn.attributeIndex();

	/** Name of the CreatedOn attribute. */
	public static final String CREATEDON_NAME = DbPropertiesTableDef.AttributesEnum.CreatedOn.name();

	/** Index to the CreatedBy attribute. */
	public static final int CREATEDBY_INDEX = DbPropertiesTableDef.AttributesEnum.CreatedBy.attributeIndex();

	/** Name of the CreatedBy attribute. */
	public static final String CREATEDBY_NAME = DbPropertiesTableDef.AttributesEnum.CreatedBy.name();

	/** Index to the UpdatedOn attribute. */
	public static final int UPDATEDON_INDEX = DbPropertiesTableDef.AttributesEnum.UpdatedOn.attributeIndex();

	/** Name of the UpdatedOn attribute. */
	public static final String UPDATEDON_NAME = DbPropertiesTableDef.AttributesEnum.UpdatedOn.name();

	/** Index to the UpdatedBy attribute. */
	public static final int UPDATEDBY_INDEX = DbPropertiesTableDef.AttributesEnum.UpdatedBy.attributeIndex();

	/** Name of the UpdatedBy attribute. */
	public static final String UPDATEDBY_NAME = DbPropertiesTableDef.AttributesEnum.UpdatedBy.name();

	/** Index to the VersionNumber attribute. */
	public static final int VERSIONNUMBER_INDEX = DbPropertiesTableDef.AttributesEnum.VersionNumber.attributeIndex();

	/** Name of the VersionNumber attribute. */
	public static final String VERSIONNUMBER_NAME = DbPropertiesTableDef.AttributesEnum.VersionNumber.name();

	/**
	 * Constructor for creating row that primarly used for deserialization or where a table
	 * definition is not available.
	 */
	protected DbPropertiesGenDBRow() {
		// Uses the shared singleton definition, so every row made this way shares one table
		// definition.
		super(DbPropertiesTableDef.singleton());
	}

	/**
	 * Constructor to create row with specified table definition. Typically should use the table
	 * definition from any existing rows working with. 
	 * @param pDef - The table definition of DbProperties 
	 */
	protected DbPropertiesGenDBRow(FlexDBTable<DbPropertiesDBRow> pDef) {
		// The given definition should be the same one used by related rows, so they agree on
		// column indexes.
		super(pDef);
	}

	/** 
	 * Utility method for obtaining the table definition for DbProperties without 
	 * having to go through a row object.
	 */
	public static DbPropertiesTableDef getTableDef() {
		// This returns the same singleton as the no-argument constructor, so static lookups and
		// rows agree.
		return DbPropertiesTableDef.singleton();
	}
	
	/** 
	 * Required method to make sure the table def is set after deserialization. 
	 * @param in - ObjectInputStream
	 * @exception IOException - Input/output exception
	 * @exception ClassNotFoundException - Class not found exception
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Default fields must be read first; the definition is then reattached so a deserialized
		// row can resolve its attribute indexes.
		in.defaultReadObject();
		setDef(DbPropertiesTableDef.singleton());
	}

	/**
	 * Get the value for the DbPropertiesId Attribute.<br>
	 * Database column name "DBPROPERTIESID" from the FF_DBPROPERTIES table.<br>
	 * Unique DbProperties Id<br>
	 *      Data type: INTEGER not null, Index 0 
	 * @return The value for DbPropertiesId.
	 */
	public Long getDbPropertiesId() {
		// The cast expects a Long; a value of another type stored at this index throws
		// ClassCastException. A null is returned as null.
		return (Long)getAttributeValue(DBPROPERTIESID_INDEX);

	}

	/**
	 * Set the DbPropertiesId Attribute.<br>
	 * Database column name "DBPROPERTIESID" from the FF_DBPROPERTIES table.<br>
	 * Unique DbProperties Id<br>
	 *      Data type: INTEGER not null, Index 0 
	 * @param pDbPropertiesId - The value for DbPropertiesId.
	 */
	public void setDbPropertiesId(Long pDbPropertiesId) {
		setAttributeValue(DBPROPERTIESID_INDEX, pDbPropertiesId);
	}

	/**
	 * Get the value for the CredentialId Attribute.<br>
	 * Database column name "CREDENTIALID" from the FF_DBPROPERTIES table.<br>
	 * Credential id<br>
	 *      Data type: INTEGER , Index 1 
	 * @return The value for CredentialId.
	 */
	public Long getCredentialId() {
		// Nullable column, so null is a normal result here.
		return (Long)getAttributeValue(CREDENTIALID_INDEX);

	}

	/**
	 * Set the CredentialId Attribute.<br>
	 * Database column name "CREDENTIALID" from the FF_DBPROPERTIES table.<br>
	 * Credential id<br>
	 *      Data type: INTEGER , Index 1 
	 * @param pCredentialId - The value for CredentialId.
	 */
	public void setCredentialId(Long pCredentialId) {
		setAttributeValue(CREDENTIALID_INDEX, pCredentialId);
	}

	/**
	 * Get the value for the DataType Attribute.<br>
	 * Database column name "DATATYPE" from the FF_DBPROPERTIES table.<br>
	 * DbProperties data type: TEXT, NUMBER, DATE, YN, LIST  <br>
	 *      Data type: CHAR(4) not null, Index 2 Values: TEXT, NUMBER, DATE, YN, LIST
	 * @return The value for DataType.
	 */
	public String getDataType() {
		// Expected values are TEXT, NUMBER, DATE, YN or LIST. This getter does not enforce them.
		return (String)getAttributeValue(DATATYPE_INDEX);

	}

	/**
	 * Set the DataType Attribute.<br>
	 * Database column name "DATATYPE" from the FF_DBPROPERTIES table.<br>
	 * DbProperties data type: TEXT, NUMBER, DATE, YN, LIST  <br>
	 *      Data type: CHAR(4) not null, Index 2 Values: TEXT, NUMBER, DATE, YN, LIST
	 * @param pDataType - The value for DataType.
	 */
	public void setDataType(String pDataType) {
		setAttributeValue(DATATYPE_INDEX, pDataType);
	}

	/**
	 * Get the value for the DbPropertiesKey Attribute.<br>
	 * Database column name "DBPROPERTIESKEY" from the FF_DBPROPERTIES table.<br>
	 * DbProperties key<br>
	 *      Data type: VARCHAR2(100) not null, Index 3 
	 * @return The value for DbPropertiesKey.
	 */
	public String getDbPropertiesKey() {
		return (String)getAttributeValue(DBPROPERTIESKEY_INDEX);

	}

	/**
	 * Set the DbPropertiesKey Attribute.<br>
	 * Database column name "DBPROPERTIESKEY" from the FF_DBPROPERTIES table.<br>
	 * DbProperties key<br>
	 *      Data type: VARCHAR2(100) not null, Index 3 
	 * @param pDbPropertiesKey - The value for DbPropertiesKey.
	 */
	public void setDbPropertiesKey(String pDbPropertiesKey) {
		setAttributeValue(DBPROPERTIESKEY_INDEX, pDbPropertiesKey);
	}

	/**
	 * Get the value for the DbPropertiesName Attribute.<br>
	 * Database column name "DBPROPERTIESNAME" from the FF_DBPROPERTIES table.<br>
	 * DbProperties name<br>
	 *      Data type: VARCHAR2(300) not null, Index 4 
	 * @return The value for DbPropertiesName.
	 */
	public String getDbPropertiesName() {
		return (String)getAttributeValue(DBPROPERTIESNAME_INDEX);

	}

	/**
	 * Set the DbPropertiesName Attribute.<br>
	 * Database column name "DBPROPERTIESNAME" from the FF_DBPROPERTIES table.<br>
	 * DbProperties name<br>
	 *      Data type: VARCHAR2(300) not null, Index 4 
	 * @param pDbPropertiesName - The value for DbPropertiesName.
	 */
	public void setDbPropertiesName(String pDbPropertiesName) {
		setAttributeValue(DBPROPERTIESNAME_INDEX, pDbPropertiesName);
	}

	/**
	 * Get the value for the DbPropertiesValueLarge Attribute.<br>
	 * Database column name "DBPROPERTIESVALUELARGE" from the FF_DBPROPERTIES table.<br>
	 * DbProperties value large<br>
	 *      Data type: CLOB, Index 5 
	 * @return The value for DbPropertiesValueLarge.
	 */
	public String getDbPropertiesValueLarge() {
		// CLOB content is handled as a String here.
		return (String)getAttributeValue(DBPROPERTIESVALUELARGE_INDEX);

	}

	/**
	 * Set the DbPropertiesValueLarge Attribute.<br>
	 * Database column name "DBPROPERTIESVALUELARGE" from the FF_DBPROPERTIES table.<br>
	 * DbProperties value large<br>
	 *      Data type: CLOB, Index 5 
	 * @param pDbPropertiesValueLarge - The value for DbPropertiesValueLarge.
	 */
	public void setDbPropertiesValueLarge(String pDbPropertiesValueLarge) {
		setAttributeValue(DBPROPERTIESVALUELARGE_INDEX, pDbPropertiesValueLarge);
	}

	/**
	 * Get the value for the DbPropertiesValueSmall Attribute.<br>
	 * Database column name "DBPROPERTIESVALUESMALL" from the FF_DBPROPERTIES table.<br>
	 * DbProperties value small<br>
	 *      Data type: VARCHAR2(1000) , Index 6 
	 * @return The value for DbPropertiesValueSmall.
	 */
	public String getDbPropertiesValueSmall() {
		return (String)getAttributeValue(DBPROPERTIESVALUESMALL_INDEX);

	}

	/**
	 * Set the DbPropertiesValueSmall Attribute.<br>
	 * Database column name "DBPROPERTIESVALUESMALL" from the FF_DBPROPERTIES table.<br>
	 * DbProperties value small<br>
	 *      Data type: VARCHAR2(1000) , Index 6 
	 * @param pDbPropertiesValueSmall - The value for DbPropertiesValueSmall.
	 */
	public void setDbPropertiesValueSmall(String pDbPropertiesValueSmall) {
		setAttributeValue(DBPROPERTIESVALUESMALL_INDEX, pDbPropertiesValueSmall);
	}

	/**
	 * Get the value for the Description Attribute.<br>
	 * Database column name "DESCRIPTION" from the FF_DBPROPERTIES table.<br>
	 * DbProperties description<br>
	 *      Data type: VARCHAR2(1000) , Index 7 
	 * @return The value for Description.
	 */
	public String getDescription() {
		return (String)getAttributeValue(DESCRIPTION_INDEX);

	}

	/**
	 * Set the Description Attribute.<br>
	 * Database column name "DESCRIPTION" from the FF_DBPROPERTIES table.<br>
	 * DbProperties description<br>
	 *      Data type: VARCHAR2(1000) , Index 7 
	 * @param pDescription - The value for Description.
	 */
	public void setDescription(String pDescription) {
		setAttributeValue(DESCRIPTION_INDEX, pDescription);
	}

	/**
	 * Get the value for the DisplayColumns Attribute.<br>
	 * Database column name "DISPLAYCOLUMNS" from the FF_DBPROPERTIES table.<br>
	 * The columns  display size  of a column <br>
	 *      Data type: NUMBER(5) , Index 8 
	 * @return The value for DisplayColumns.
	 */
	public Integer getDisplayColumns() {
		// The cast expects an Integer; a Long or BigDecimal stored at this index would throw
		// ClassCastException.
		return (Integer)getAttributeValue(DISPLAYCOLUMNS_INDEX);

	}

	/**
	 * Set the DisplayColumns Attribute.<br>
	 * Database column name "DISPLAYCOLUMNS" from the FF_DBPROPERTIES table.<br>
	 * The columns  display size  of a column <br>
	 *      Data type: NUMBER(5) , Index 8 
	 * @param pDisplayColumns - The value for DisplayColumns.
	 */
	public void setDisplayColumns(Integer pDisplayColumns) {
		setAttributeValue(DISPLAYCOLUMNS_INDEX, pDisplayColumns);
	}

	/**
	 * Get the value for the DisplayName Attribute.<br>
	 * Database column name "DISPLAYNAME" from the FF_DBPROPERTIES table.<br>
	 * DbProperties display name<br>
	 *      Data type: VARCHAR2(1000) , Index 9 
	 * @return The value for DisplayName.
	 */
	public String getDisplayName() {
		return (String)getAttributeValue(DISPLAYNAME_INDEX);

	}

	/**
	 * Set the DisplayName Attribute.<br>
	 * Database column name "DISPLAYNAME" from the FF_DBPROPERTIES table.<br>
	 * DbProperties display name<br>
	 *      Data type: VARCHAR2(1000) , Index 9 
	 * @param pDisplayName - The value for DisplayName.
	 */
	public void setDisplayName(String pDisplayName) {
		setAttributeValue(DISPLAYNAME_INDEX, pDisplayName);
	}

	/**
	 * Get the value for the DisplayRows Attribute.<br>
	 * Database column name "DISPLAYROWS" from the FF_DBPROPERTIES table.<br>
	 * The  display size  of a rows <br>
	 *      Data type: NUMBER(5) , Index 10 
	 * @return The value for DisplayRows.
	 */
	public Integer getDisplayRows() {
		return (Integer)getAttributeValue(DISPLAYROWS_INDEX);

	}

	/**
	 * Set the DisplayRows Attribute.<br>
	 * Database column name "DISPLAYROWS" from the FF_DBPROPERTIES table.<br>
	 * The  display size  of a rows <br>
	 *      Data type: NUMBER(5) , Index 10 
	 * @param pDisplayRows - The value for DisplayRows.
	 */
	public void setDisplayRows(Integer pDisplayRows) {
		setAttributeValue(DISPLAYROWS_INDEX, pDisplayRows);
	}

	/**
	 * Get the value for the IsActive Attribute.<br>
	 * Database column name "ISACTIVE" from the FF_DBPROPERTIES table.<br>
	 * Flag indicates properties is active or inactive<br>
	 *      Data type: CHAR(1) not null, Index 11 Default: Y Possible Values: Y or N
	 * @return The value for IsActive.
	 */
	public String getIsActive() {
		// Holds "Y" or "N" as a String, not a Boolean.
		return (String)getAttributeValue(ISACTIVE_INDEX);

	}

	/**
	 * Set the IsActive Attribute.<br>
	 * Database column name "ISACTIVE" from the FF_DBPROPERTIES table.<br>
	 * Flag indicates properties is active or inactive<br>
	 *      Data type: CHAR(1) not null, Index 11 Default: Y Possible Values: Y or N
	 * @param pIsActive - The value for IsActive.
	 */
	public void setIsActive(String pIsActive) {
		setAttributeValue(ISACTIVE_INDEX, pIsActive);
	}

	/**
	 * Get the value for the IsEncrypted Attribute.<br>
	 * Database column name "ISENCRYPTED" from the FF_DBPROPERTIES table.<br>
	 * Flag indicates properties value is encrypted<br>
	 *      Data type: CHAR(1) not null, Index 12 Default: N Possible Values: Y or N
	 * @return The value for IsEncrypted.
	 */
	public String getIsEncrypted() {
		return (String)getAttributeValue(ISENCRYPTED_INDEX);

	}

	/**
	 * Set the IsEncrypted Attribute.<br>
	 * Database column name "ISENCRYPTED" from the FF_DBPROPERTIES table.<br>
	 * Flag indicates properties value is encrypted<br>
	 *      Data type: CHAR(1) not null, Index 12 Default: N Possible Values: Y or N
	 * @param pIsEncrypted - The value for IsEncrypted.
	 */
	public void setIsEncrypted(String pIsEncrypted) {
		setAttributeValue(ISENCRYPTED_INDEX, pIsEncrypted);
	}

	/**
	 * Get the value for the IsListDataExpression Attribute.<br>
	 * Database column name "ISLISTDATAEXPRESSION" from the FF_DBPROPERTIES table.<br>
	 * Flag indicates properties value is expressed.<br>
	 *      Data type: CHAR(1) not null, Index 13 Default: N Possible Values: Y or N
	 * @return The value for IsListDataExpression.
	 */
	public String getIsListDataExpression() {
		return (String)getAttributeValue(ISLISTDATAEXPRESSION_INDEX);

	}

	/**
	 * Set the IsListDataExpression Attribute.<br>
	 * Database column name "ISLISTDATAEXPRESSION" from the FF_DBPROPERTIES table.<br>
	 * Flag indicates properties value is expressed.<br>
	 *      Data type: CHAR(1) not null, Index 13 Default: N Possible Values: Y or N
	 * @param pIsListDataExpression - The value for IsListDataExpression.
	 */
	public void setIsListDataExpression(String pIsListDataExpression) {
		setAttributeValue(ISLISTDATAEXPRESSION_INDEX, pIsListDataExpression);
	}

	/**
	 * Get the value for the IsRequired Attribute.<br>
	 * Database column name "ISREQUIRED" from the FF_DBPROPERTIES table.<br>
	 * Flag indicates properties value is required<br>
	 *      Data type: CHAR(1) not null, Index 14 Default: N Possible Values: Y or N
	 * @return The value for IsRequired.
	 */
	public String getIsRequired() {
		return (String)getAttributeValue(ISREQUIRED_INDEX);

	}

	/**
	 * Set the IsRequired Attribute.<br>
	 * Database column name "ISREQUIRED" from the FF_DBPROPERTIES table.<br>
	 * Flag indicates properties value is required<br>
	 *      Data type: CHAR(1) not null, Index 14 Default: N Possible Values: Y or N
	 * @param pIsRequired - The value for IsRequired.
	 */
	public void setIsRequired(String pIsRequired) {
		setAttributeValue(ISREQUIRED_INDEX, pIsRequired);
	}

	/**
	 * Get the value for the ListData Attribute.<br>
	 * Database column name "LISTDATA" from the FF_DBPROPERTIES table.<br>
	 * DbProperties list data, used for list types<br>
	 *      Data type: CLOB, Index 15 
	 * @return The value for ListData.
	 */
	public String getListData() {
		return (String)getAttributeValue(LISTDATA_INDEX);

	}

	/**
	 * Set the ListData Attribute.<br>
	 * Database column name "LISTDATA" from the FF_DBPROPERTIES table.<br>
	 * DbProperties list data, used for list types<br>
	 *      Data type: CLOB, Index 15 
	 * @param pListData - The value for ListData.
	 */
	public void setListData(String pListData) {
		setAttributeValue(LISTDATA_INDEX, pListData);
	}

	/**
	 * Get the value for the MaxValue Attribute.<br>
	 * Database column name "MAXVALUE" from the FF_DBPROPERTIES table.<br>
	 * Maximum properties value used for numeric type <br>
	 *      Data type: NUMBER(10) , Index 16 
	 * @return The value for MaxValue.
	 */
	public Long getMaxValue() {
		// Bounds are stored as Long; callers comparing numeric values must handle null when no
		// bound is set.
		return (Long)getAttributeValue(MAXVALUE_INDEX);

	}

	/**
	 * Set the MaxValue Attribute.<br>
	 * Database column name "MAXVALUE" from the FF_DBPROPERTIES table.<br>
	 * Maximum properties value used for numeric type <br>
	 *      Data type: NUMBER(10) , Index 16 
	 * @param pMaxValue - The value for MaxValue.
	 */
	public void setMaxValue(Long pMaxValue) {
		setAttributeValue(MAXVALUE_INDEX, pMaxValue);
	}

	/**
	 * Get the value for the MinValue Attribute.<br>
	 * Database column name "MINVALUE" from the FF_DBPROPERTIES table.<br>
	 * Minimum properties value used for numeric type<br>
	 *      Data type: NUMBER(10) , Index 17 
	 * @return The value for MinValue.
	 */
	public Long getMinValue() {
		return (Long)getAttributeValue(MINVALUE_INDEX);

	}

	/**
	 * Set the MinValue Attribute.<br>
	 * Database column name "MINVALUE" from the FF_DBPROPERTIES table.<br>
	 * Minimum properties value used for numeric type<br>
	 *      Data type: NUMBER(10) , Index 17 
	 * @param pMinValue - The value for MinValue.
	 */
	public void setMinValue(Long pMinValue) {
		setAttributeValue(MINVALUE_INDEX, pMinValue);
	}

	/**
	 * Get the value for the SequenceNumber Attribute.<br>
	 * Database column name "SEQUENCENUMBER" from the FF_DBPROPERTIES table.<br>
	 * DbProperties sequence number<br>
	 *      Data type: NUMBER(5) , Index 18 
	 * @return The value for SequenceNumber.
	 */
	public Integer getSequenceNumber() {
		return (Integer)getAttributeValue(SEQUENCENUMBER_INDEX);

	}

	/**
	 * Set the SequenceNumber Attribute.<br>
	 * Database column name "SEQUENCENUMBER" from the FF_DBPROPERTIES table.<br>
	 * DbProperties sequence number<br>
	 *      Data type: NUMBER(5) , Index 18 
	 * @param pSequenceNumber - The value for SequenceNumber.
	 */
	public void setSequenceNumber(Integer pSequenceNumber) {
		setAttributeValue(SEQUENCENUMBER_INDEX, pSequenceNumber);
	}

	/**
	 * Get the value for the ValidationMessage Attribute.<br>
	 * Database column name "VALIDATIONMESSAGE" from the FF_DBPROPERTIES table.<br>
	 * DbProperties validation message<br>
	 *      Data type: VARCHAR2(500) , Index 19 
	 * @return The value for ValidationMessage.
	 */
	public String getValidationMessage() {
		return (String)getAttributeValue(VALIDATIONMESSAGE_INDEX);

	}

	/**
	 * Set the ValidationMessage Attribute.<br>
	 * Database column name "VALIDATIONMESSAGE" from the FF_DBPROPERTIES table.<br>
	 * DbProperties validation message<br>
	 *      Data type: VARCHAR2(500) , Index 19 
	 * @param pValidationMessage - The value for ValidationMessage.
	 */
	public void setValidationMessage(String pValidationMessage) {
		setAttributeValue(VALIDATIONMESSAGE_INDEX, pValidationMessage);
	}

	/**
	 * Get the value for the ValidationScript Attribute.<br>
	 * Database column name "VALIDATIONSCRIPT" from the FF_DBPROPERTIES table.<br>
	 * DbProperties validation script<br>
	 *      Data type: VARCHAR2(500) , Index 20 
	 * @return The value for ValidationScript.
	 */
	public String getValidationScript() {
		return (String)getAttributeValue(VALIDATIONSCRIPT_INDEX);

	}

	/**
	 * Set the ValidationScript Attribute.<br>
	 * Database column name "VALIDATIONSCRIPT" from the FF_DBPROPERTIES table.<br>
	 * DbProperties validation script<br>
	 *      Data type: VARCHAR2(500) , Index 20 
	 * @param pValidationScript - The value for ValidationScript.
	 */
	public void setValidationScript(String pValidationScript) {
		setAttributeValue(VALIDATIONSCRIPT_INDEX, pValidationScript);
	}

	/**
	 * Get the value for the CreatedOn Attribute.<br>
	 * Database column name "CREATEDON" from the FF_DBPROPERTIES table.<br>
	 * Audit column indicating the date and time the record was created.<br>
	 *      Data type: TIMESTAMP(6) not null, Index 21 
	 * @return The value for CreatedOn.
	 */
	public Timestamp getCreatedOn() {
		return (Timestamp)getAttributeValue(CREATEDON_INDEX);

	}

	/**
	 * Set the CreatedOn Attribute.<br>
	 * Database column name "CREATEDON" from the FF_DBPROPERTIES table.<br>
	 * Audit column indicating the date and time the record was created.<br>
	 *      Data type: TIMESTAMP(6) not null, Index 21 
	 * @param pCreatedOn - The value for CreatedOn.
	 */
	public void setCreatedOn(Timestamp pCreatedOn) {
		setAttributeValue(CREATEDON_INDEX, pCreatedOn);
	}

	/**
	 * Get the value for the CreatedBy Attribute.<br>
	 * Database column name "CREATEDBY" from the FF_DBPROPERTIES table.<br>
	 * Audit column indicating the id of the person that created the repository item.<br>
	 *      Data type: VARCHAR2(32) not null, Index 22 
	 * @return The value for CreatedBy.
	 */
	public String getCreatedBy() {
		return (String)getAttributeValue(CREATEDBY_INDEX);

	}

	/**
	 * Set the CreatedBy Attribute.<br>
	 * Database column name "CREATEDBY" from the FF_DBPROPERTIES table.<br>
	 * Audit column indicating the id of the person that created the repository item.<br>
	 *      Data type: VARCHAR2(32) not null, Index 22 
	 * @param pCreatedBy - The value for CreatedBy.
	 */
	public void setCreatedBy(String pCreatedBy) {
		setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
	}

	/**
	 * Get the value for the UpdatedOn Attribute.<br>
	 * Database column name "UPDATEDON" from the FF_DBPROPERTIES table.<br>
	 * Audit column indicating the date and time the record was updated.<br>
	 *      Data type: TIMESTAMP(6) not null, Index 23 
	 * @return The value for UpdatedOn.
	 */
	public Timestamp getUpdatedOn() {
		return (Timestamp)getAttributeValue(UPDATEDON_INDEX);

	}

	/**
	 * Set the UpdatedOn Attribute.<br>
	 * Database column name "UPDATEDON" from the FF_DBPROPERTIES table.<br>
	 * Audit column indicating the date and time the record was updated.<br>
	 *      Data type: TIMESTAMP(6) not null, Index 23 
	 * @param pUpdatedOn - The value for UpdatedOn.
	 */
	public void setUpdatedOn(Timestamp pUpdatedOn) {
		setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
	}

	/**
	 * Get the value for the UpdatedBy Attribute.<br>
	 * Database column name "UPDATEDBY" from the FF_DBPROPERTIES table.<br>
	 * Audit column indicating the id of the person that last updated the repository item.<br>
	 *      Data type: VARCHAR2(32) not null, Index 24 
	 * @return The value for UpdatedBy.
	 */
	public String getUpdatedBy() {
		return (String)getAttributeValue(UPDATEDBY_INDEX);

	}

	/**
	 * Set the UpdatedBy Attribute.<br>
	 * Database column name "UPDATEDBY" from the FF_DBPROPERTIES table.<br>
	 * Audit column indicating the id of the person that last updated the repository item.<br>
	 *      Data type: VARCHAR2(32) not null, Index 24 
	 * @param pUpdatedBy - The value for UpdatedBy.
	 */
	public void setUpdatedBy(String pUpdatedBy) {
		setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
	}

	/**
	 * Get the value for the VersionNumber Attribute.<br>
	 * Database column name "VERSIONNUMBER" from the FF_DBPROPERTIES table.<br>
	 * The version number of the row.
	 *
	 *
	 * Zero - indicates the row has never been saved before
	 * Non-Zero - would be the current number of changes made to the row
	 *      Data type: NUMBER(38) , Index 25 
	 * @return The value for VersionNumber.
	 */
	public Integer getVersionNumber() {
		// A value of 0 marks a row never saved; the cast expects an Integer.
		return (Integer)getAttributeValue(VERSIONNUMBER_INDEX);

	}

	/**
	 * Set the VersionNumber Attribute.<br>
	 * Database column name "VERSIONNUMBER" from the FF_DBPROPERTIES table.<br>
	 * The version number of the row.
	 *
	 *
	 * Zero - indicates the row has never been saved before
	 * Non-Zero - would be the current number of changes made to the row
	 *      Data type: NUMBER(38) , Index 25 
	 * @param pVersionNumber - The value for VersionNumber.
	 */
	public void setVersionNumber(Integer pVersionNumber) {
		setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
	}



}
