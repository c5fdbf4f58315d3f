/*
 * Describes the CREDENTIAL_STORE_INPUT_DEF table in schema FF and hands out one shared instance of
 * that description. The nested enum is the single source of positions: each constant's ordinal
 * yields a one-based column index and a zero-based attribute index, and its name is the attribute
 * name given to each column object. initStructure builds the 24 column descriptors in enum order,
 * each with a column name, a numeric code, two flags and a size. createRowInstance supplies empty
 * CredentialStoreInputDefDBRow objects for this table.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialStoreInputDefDBRow;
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
 * The type argument fixes CredentialStoreInputDefDBRow as the row type, which is what
 * createRowInstance must return.
 */
public class CredentialStoreInputDefTableDef extends FlexCoreCredentialDBTable<CredentialStoreInputDefDBRow> {

	private static final String					CLZ_NAM = CredentialStoreInputDefTableDef.class.getName();
	private static final FlexLogger				LOG = FlexLogger.getLogger(CLZ_NAM);
	/**
	 * Declared after LOG, so LOG is already assigned when this instance is built during class
	 * initialization; with the private constructor, every singleton() caller gets this one object.
	 */
	private static final CredentialStoreInputDefTableDef		singleton = new CredentialStoreInputDefTableDef();

	private CredentialStoreInputDefTableDef() {
		// prevent accidental instatiate
	}

	public static CredentialStoreInputDefTableDef singleton() {
		return singleton;
	}

	/**
	 * Constant order matters because positions come from ordinal(): inserting or moving a constant
	 * shifts the column and attribute index of every constant after it, and anything reading
	 * attributes by those indexes.
	 */
	public static enum AttributesEnum {
		CredentialStoreInputDefId,
		CredentialStoreDefId,
		DefaultValue,
		Description,
		DisplayColumns,
		DisplayName,
		DisplayRows,
		InputDatatype,
		InputName,
		IsActive,
		IsEncrypted,
		IsListDataExpression,
		IsMultiselect,
		IsRequired,
		Length,
		ListData,
		MaxValue,
		MinValue,
		SortNumber,
		CreatedOn,
		CreatedBy,
		UpdatedOn,
		UpdatedBy,
		VersionNumber;

		/**
		 * One-based: CredentialStoreInputDefId (ordinal 0) gets 1, VersionNumber (ordinal 23) gets
		 * 24.
		 */
		public int columnIndex() {
			return 1 + this.ordinal();
		}

		/**
		 * Equals the ordinal, so it is always one less than columnIndex: IsActive has attribute
		 * index 9 and column index 10.
		 */
		public int attributeIndex() {
			return this.ordinal();
		}
	}


	/**
	 * A new list is built on each call. Each column takes its index and attribute name from its
	 * own constant, keeping list position, index and name in step. Only the first column has its
	 * first flag true; the second flag is true for both id columns, INPUT_DATATYPE, INPUT_NAME,
	 * the five IS_ columns, CREATED_ON, CREATED_BY, UPDATED_ON and UPDATED_BY.
	 */
	protected List<FlexDBColumn> initStructure() {
		List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
		columns.add(new FlexLongDBColumn(AttributesEnum.CredentialStoreInputDefId.columnIndex(), "CREDENTIAL_STORE_INPUT_DEF_ID", 2, true, true, 20, AttributesEnum.CredentialStoreInputDefId.name()));
		columns.add(new FlexLongDBColumn(AttributesEnum.CredentialStoreDefId.columnIndex(), "CREDENTIAL_STORE_DEF_ID", 2, false, true, 20, AttributesEnum.CredentialStoreDefId.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.DefaultValue.columnIndex(), "DEFAULT_VALUE", 12, false, false, 4000, AttributesEnum.DefaultValue.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.Description.columnIndex(), "DESCRIPTION", 12, false, false, 500, AttributesEnum.Description.name()));
		columns.add(new FlexIntegerDBColumn(AttributesEnum.DisplayColumns.columnIndex(), "DISPLAY_COLUMNS", 2, false, false, 8, AttributesEnum.DisplayColumns.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.DisplayName.columnIndex(), "DISPLAY_NAME", 12, false, false, 255, AttributesEnum.DisplayName.name()));
		columns.add(new FlexIntegerDBColumn(AttributesEnum.DisplayRows.columnIndex(), "DISPLAY_ROWS", 2, false, false, 8, AttributesEnum.DisplayRows.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.InputDatatype.columnIndex(), "INPUT_DATATYPE", 12, false, true, 50, AttributesEnum.InputDatatype.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.InputName.columnIndex(), "INPUT_NAME", 12, false, true, 255, AttributesEnum.InputName.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", 1, false, true, 1, AttributesEnum.IsActive.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.IsEncrypted.columnIndex(), "IS_ENCRYPTED", 1, false, true, 1, AttributesEnum.IsEncrypted.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.IsListDataExpression.columnIndex(), "IS_LIST_DATA_EXPRESSION", 1, false, true, 1, AttributesEnum.IsListDataExpression.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.IsMultiselect.columnIndex(), "IS_MULTISELECT", 1, false, true, 1, AttributesEnum.IsMultiselect.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.IsRequired.columnIndex(), "IS_REQUIRED", 1, false, true, 1, AttributesEnum.IsRequired.name()));
		columns.add(new FlexLongDBColumn(AttributesEnum.Length.columnIndex(), "LENGTH", 2, false, false, 20, AttributesEnum.Length.name()));
		// LIST_DATA is the only column built as a clob column and the only one given code 2005.
		columns.add(new FlexClobDBColumn(AttributesEnum.ListData.columnIndex(), "LIST_DATA", 2005, false, false, 4000, AttributesEnum.ListData.name()));
		columns.add(new FlexLongDBColumn(AttributesEnum.MaxValue.columnIndex(), "MAX_VALUE", 2, false, false, 20, AttributesEnum.MaxValue.name()));
		columns.add(new FlexLongDBColumn(AttributesEnum.MinValue.columnIndex(), "MIN_VALUE", 2, false, false, 20, AttributesEnum.MinValue.name()));
		columns.add(new FlexIntegerDBColumn(AttributesEnum.SortNumber.columnIndex(), "SORT_NUMBER", 2, false, false, 8, AttributesEnum.SortNumber.name()));
		columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", 93, false, true, 11, AttributesEnum.CreatedOn.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", 12, false, true, 128, AttributesEnum.CreatedBy.name()));
		columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", 93, false, true, 11, AttributesEnum.UpdatedOn.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", 12, false, true, 128, AttributesEnum.UpdatedBy.name()));
		columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", 2, false, false, 8, AttributesEnum.VersionNumber.name()));
		return columns;
	}

	public String getSchemaName() {
		return "FF";
	}

	public String getTableName() {
		return "CREDENTIAL_STORE_INPUT_DEF";
	}

	protected FlexLogger getLogger() {
		return LOG;
	}

	@Override
	public CredentialStoreInputDefDBRow createRowInstance() {
		return new CredentialStoreInputDefDBRow();
	}

}
