/*
 * Describes the CSS.ENVIRONMENT_PROPERTY table to the CSSDBTable framework: its schema and table
 * names, its twelve columns with SQL types and sizes, and a factory for row objects.
 * AttributesEnum fixes the attribute order. initStructure builds one column per constant in that
 * order, and EnvironmentPropertyGenDBRow derives its slot constants from the same enum. One shared
 * instance is created during static initialization and handed out by singleton().
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.EnvironmentPropertyDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Corresponds to table: ENVIRONMENT_PROPERTY.
 */
public class EnvironmentPropertyTableDef extends CSSDBTable<EnvironmentPropertyDBRow> {

	private static final String CLZ_NAM = EnvironmentPropertyTableDef.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Declared after LOG, so the logger is already assigned when this instance is built during
	 * static initialization.
	 */
	private static final EnvironmentPropertyTableDef singleton = new EnvironmentPropertyTableDef();


	/** Don't allow instantiation */
	private EnvironmentPropertyTableDef() { }

	/** @return The singleton instance */
	public static EnvironmentPropertyTableDef singleton() { return singleton; }

	/**
	 * Constant order fixes both numbering schemes. Inserting or reordering a constant shifts every
	 * later attribute and column index, and initStructure and the row class constants shift with
	 * it.
	 */
	public static enum AttributesEnum {
		EnvironmentPropertyId,
		CredentialId,
		EnvironmentId,
		IsActive,
		PropertyCode,
		PropertyValueLarge,
		PropertyValueSmall,
		CreatedOn,
		CreatedBy,
		UpdatedOn,
		UpdatedBy,
		VersionNumber
		;

		/**
		 * For example PropertyCode has ordinal 4, so its attributeIndex is 4 and its columnIndex
		 * is 5.
		 */
		public int columnIndex() { return 1 + ordinal(); } // the columnIndex is +1 because 1-based
		public int attributeIndex() { return ordinal(); }
	}


	/**
	 * Builds the column list in enum order, so each column's list position equals its
	 * attributeIndex. The arguments are column index, SQL column name, java.sql.Types code, two
	 * flags, a size and the attribute name. The first flag is true only for
	 * ENVIRONMENT_PROPERTY_ID.
	 */
	@Override
	protected List<FlexDBColumn> initStructure() {
		List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
		columns.add(new FlexLongDBColumn(AttributesEnum.EnvironmentPropertyId.columnIndex(), "ENVIRONMENT_PROPERTY_ID", Types.NUMERIC, true, true, 20, AttributesEnum.EnvironmentPropertyId.name()));
		// The second flag is false for CREDENTIAL_ID, the two property value columns and
		// VERSION_NUMBER, and true for every other column.
		columns.add(new FlexLongDBColumn(AttributesEnum.CredentialId.columnIndex(), "CREDENTIAL_ID", Types.NUMERIC, false, false, 20, AttributesEnum.CredentialId.name()));
		columns.add(new FlexLongDBColumn(AttributesEnum.EnvironmentId.columnIndex(), "ENVIRONMENT_ID", Types.NUMERIC, false, true, 20, AttributesEnum.EnvironmentId.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", Types.CHAR, false, true, 1, AttributesEnum.IsActive.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.PropertyCode.columnIndex(), "PROPERTY_CODE", Types.VARCHAR, false, true, 120, AttributesEnum.PropertyCode.name()));
		// The only column built with FlexClobDBColumn, yet the row class reads and writes its slot
		// as a String.
		columns.add(new FlexClobDBColumn(AttributesEnum.PropertyValueLarge.columnIndex(), "PROPERTY_VALUE_LARGE", Types.CLOB, false, false, 4000, AttributesEnum.PropertyValueLarge.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.PropertyValueSmall.columnIndex(), "PROPERTY_VALUE_SMALL", Types.VARCHAR, false, false, 4000, AttributesEnum.PropertyValueSmall.name()));
		// Both timestamp columns use size 11 and the user columns use size 128.
		columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
		columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
		columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));
		return columns;
	}


	public String getSchemaName() {
		return "CSS"; }

	public String getTableName() {
		return "ENVIRONMENT_PROPERTY"; }

	@Override
	protected FlexLogger getLogger() {
		return LOG; }

	@Override
	public EnvironmentPropertyDBRow createRowInstance() {
		// Each call returns a new EnvironmentPropertyDBRow, the row type this definition is
		// parameterised with.
		return new EnvironmentPropertyDBRow(); }

}
