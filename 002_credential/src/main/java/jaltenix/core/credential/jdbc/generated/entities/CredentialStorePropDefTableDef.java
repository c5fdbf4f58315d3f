/*
 * Describes the CREDENTIAL_STORE_PROP_DEF table in schema FF as a list of typed column
 * definitions. The nested AttributesEnum fixes the order of the attributes. initStructure adds one
 * column per constant in that same order, taking each column's position from the constant's
 * ordinal and its attribute name from the constant's name. A single eagerly built instance is
 * shared through singleton(), and createRowInstance supplies CredentialStorePropDefDBRow objects
 * for this table.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialStorePropDefDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBTable;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The type argument ties this definition to CredentialStorePropDefDBRow, the type that
 * createRowInstance returns.
 */
public class CredentialStorePropDefTableDef extends FlexCoreCredentialDBTable<CredentialStorePropDefDBRow> {

	/**
	 * Static fields initialize in textual order, so CLZ_NAM and LOG are already assigned when the
	 * singleton field below runs the constructor; moving singleton above them would leave both
	 * null during construction.
	 */
	private static final String CLZ_NAM = CredentialStorePropDefTableDef.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Each constant's ordinal is the only source of both of its indexes, so inserting a constant
	 * shifts every later attribute and column position, and initStructure must be edited in step.
	 * Example: CreatedOn has ordinal 19, giving attributeIndex 19 and columnIndex 20.
	 */
	public static enum AttributesEnum {
		CredentialStorePropDefId, CredentialStoreDefId, DefaultValue, Description, DisplayColumns, DisplayName
, DisplayRows, IsActive, IsEncrypted, IsListDataExpression, IsMultiselect, IsRequired, Length, ListData
, MaxValue, MinValue, PropertyDatatype, PropertyName, SortNumber, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy
, VersionNumber;
		// offset by 1 for database column indexing (1-based)
		public int columnIndex() { return 1 + this.ordinal(); }
		/**
		 * Zero-based counterpart of columnIndex; the generated row class for
		 * CREDENTIAL_STORE_PROPERTY in this package passes this value to getAttributeValue and
		 * setAttributeValue.
		 */
		public int attributeIndex() { return this.ordinal(); }
	}

	/**
	 * Built eagerly during class initialization, so singleton() needs no locking and every caller
	 * receives this same object.
	 */
	private static final CredentialStorePropDefTableDef singleton = new CredentialStorePropDefTableDef();
	/**
	 * Private, so the static field above holds the only instance.
	 */
	private CredentialStorePropDefTableDef() { super(); }
	public static CredentialStorePropDefTableDef singleton() { return singleton; }

	/**
	 * Builds 24 column definitions, one per AttributesEnum constant, each passing that constant's
	 * columnIndex and name. The first boolean argument is true only for
	 * CREDENTIAL_STORE_PROP_DEF_ID. The size argument is 20 for Long columns, 8 for Integer
	 * columns, 1 for the CHAR flags, 11 for timestamps and the declared width for text; the CLOB
	 * LIST_DATA is also given 4000.
	 */
	@Override
	protected List<FlexDBColumn> initStructure() {
		// A new list is built each time this method is called.
		List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexLongDBColumn(AttributesEnum.CredentialStorePropDefId.columnIndex(), "CREDENTIAL_STORE_PROP_DEF_ID", java.sql.Types.NUMERIC, true, true, 20, AttributesEnum.CredentialStorePropDefId.name()));
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexLongDBColumn(AttributesEnum.CredentialStoreDefId.columnIndex(), "CREDENTIAL_STORE_DEF_ID", java.sql.Types.NUMERIC, false, true, 20, AttributesEnum.CredentialStoreDefId.name()));
			//		typeCode 12 = Types.VARCHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.DefaultValue.columnIndex(), "DEFAULT_VALUE", java.sql.Types.VARCHAR, false, false, 4000, AttributesEnum.DefaultValue.name()));
			//		typeCode 12 = Types.VARCHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.Description.columnIndex(), "DESCRIPTION", java.sql.Types.VARCHAR, false, false, 500, AttributesEnum.Description.name()));
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexIntegerDBColumn(AttributesEnum.DisplayColumns.columnIndex(), "DISPLAY_COLUMNS", java.sql.Types.NUMERIC, false, false, 8, AttributesEnum.DisplayColumns.name()));
			//		typeCode 12 = Types.VARCHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.DisplayName.columnIndex(), "DISPLAY_NAME", java.sql.Types.VARCHAR, false, false, 255, AttributesEnum.DisplayName.name()));
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexIntegerDBColumn(AttributesEnum.DisplayRows.columnIndex(), "DISPLAY_ROWS", java.sql.Types.NUMERIC, false, false, 8, AttributesEnum.DisplayRows.name()));
			//		typeCode 1 = Types.CHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", java.sql.Types.CHAR, false, true, 1, AttributesEnum.IsActive.name()));
			//		typeCode 1 = Types.CHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.IsEncrypted.columnIndex(), "IS_ENCRYPTED", java.sql.Types.CHAR, false, true, 1, AttributesEnum.IsEncrypted.name()));
			//		typeCode 1 = Types.CHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.IsListDataExpression.columnIndex(), "IS_LIST_DATA_EXPRESSION", java.sql.Types.CHAR, false, true, 1, AttributesEnum.IsListDataExpression.name()));
			//		typeCode 1 = Types.CHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.IsMultiselect.columnIndex(), "IS_MULTISELECT", java.sql.Types.CHAR, false, true, 1, AttributesEnum.IsMultiselect.name()));
			//		typeCode 1 = Types.CHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.IsRequired.columnIndex(), "IS_REQUIRED", java.sql.Types.CHAR, false, true, 1, AttributesEnum.IsRequired.name()));
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexLongDBColumn(AttributesEnum.Length.columnIndex(), "LENGTH", java.sql.Types.NUMERIC, false, false, 20, AttributesEnum.Length.name()));
			//		typeCode 2005 = Types.CLOB
			columns.add(new FlexClobDBColumn(AttributesEnum.ListData.columnIndex(), "LIST_DATA", java.sql.Types.CLOB, false, false, 4000, AttributesEnum.ListData.name()));
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexLongDBColumn(AttributesEnum.MaxValue.columnIndex(), "MAX_VALUE", java.sql.Types.NUMERIC, false, false, 20, AttributesEnum.MaxValue.name()));
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexLongDBColumn(AttributesEnum.MinValue.columnIndex(), "MIN_VALUE", java.sql.Types.NUMERIC, false, false, 20, AttributesEnum.MinValue.name()));
			//		typeCode 12 = Types.VARCHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.PropertyDatatype.columnIndex(), "PROPERTY_DATATYPE", java.sql.Types.VARCHAR, false, true, 50, AttributesEnum.PropertyDatatype.name()));
			//		typeCode 12 = Types.VARCHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.PropertyName.columnIndex(), "PROPERTY_NAME", java.sql.Types.VARCHAR, false, true, 255, AttributesEnum.PropertyName.name()));
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexIntegerDBColumn(AttributesEnum.SortNumber.columnIndex(), "SORT_NUMBER", java.sql.Types.NUMERIC, false, false, 8, AttributesEnum.SortNumber.name()));
			//		typeCode 93 = Types.TIMESTAMP
			columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", java.sql.Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
			//		typeCode 12 = Types.VARCHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", java.sql.Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
			//		typeCode 93 = Types.TIMESTAMP
			columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", java.sql.Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
			//		typeCode 12 = Types.VARCHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", java.sql.Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", java.sql.Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));
		// Columns were added in enum order, so list position i holds the column whose
		// attributeIndex is i.
		return columns;
	}

	/**
	 * Fixed literal; the other two table definitions in this package return the same FF schema.
	 */
	@Override
	public String getSchemaName() { return "FF"; }
	@Override
	public String getTableName() { return "CREDENTIAL_STORE_PROP_DEF"; }
	/**
	 * Gives the base class the logger created from this class's own name.
	 */
	@Override
	protected FlexLogger getLogger() {return LOG;}

	/**
	 * Returns a new CredentialStorePropDefDBRow on every call; no instance is reused.
	 */
	@Override
	public CredentialStorePropDefDBRow createRowInstance() { return new CredentialStorePropDefDBRow(); }
}
