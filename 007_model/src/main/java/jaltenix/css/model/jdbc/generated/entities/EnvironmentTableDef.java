/*
 * Describes the CSS.ENVIRONMENT table to the CSSDBTable framework: its schema and table names, its
 * twelve columns with SQL types and sizes, and a factory for row objects. AttributesEnum fixes the
 * attribute order. initStructure builds one column per constant in that order, and
 * EnvironmentGenDBRow takes its slot constants from the same enum. A single shared instance is
 * created during static initialization and returned by singleton().
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.css.model.jdbc.entities.EnvironmentDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Corresponds to table: ENVIRONMENT.
 */
public class EnvironmentTableDef extends CSSDBTable<EnvironmentDBRow> {

	private static final String CLZ_NAM = EnvironmentTableDef.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Declared after LOG, so the logger is already assigned when this instance is built during
	 * static initialization.
	 */
	private static final EnvironmentTableDef singleton = new EnvironmentTableDef();


	/** Don't allow instantiation */
	private EnvironmentTableDef() { }

	/** @return The singleton instance */
	public static EnvironmentTableDef singleton() { return singleton; }

	/**
	 * Constant order fixes both numbering schemes. Adding or moving a constant shifts every later
	 * index, so initStructure and EnvironmentGenDBRow must follow the same order.
	 */
	public static enum AttributesEnum {
		EnvironmentId,
		ApplicationType,
		Code,
		Description,
		IsActive,
		Name,
		SecurityOverridden,
		CreatedOn,
		CreatedBy,
		UpdatedOn,
		UpdatedBy,
		VersionNumber
		;

		/**
		 * For example Description has ordinal 3, so its attributeIndex is 3 and its columnIndex is
		 * 4.
		 */
		public int columnIndex() { return 1 + ordinal(); } // the columnIndex is +1 because 1-based
		public int attributeIndex() { return ordinal(); }
	}


	/**
	 * Builds the column list in enum order, so list position equals attributeIndex. The arguments
	 * are column index, SQL column name, java.sql.Types code, two flags, a size and the attribute
	 * name. The first flag is true only for ENVIRONMENT_ID.
	 */
	@Override
	protected List<FlexDBColumn> initStructure() {
		List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
		columns.add(new FlexLongDBColumn(AttributesEnum.EnvironmentId.columnIndex(), "ENVIRONMENT_ID", Types.NUMERIC, true, true, 20, AttributesEnum.EnvironmentId.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.ApplicationType.columnIndex(), "APPLICATION_TYPE", Types.VARCHAR, false, true, 50, AttributesEnum.ApplicationType.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.Code.columnIndex(), "CODE", Types.VARCHAR, false, true, 50, AttributesEnum.Code.name()));
		// DESCRIPTION and VERSION_NUMBER are the only columns whose second flag is false.
		columns.add(new FlexStringDBColumn(AttributesEnum.Description.columnIndex(), "DESCRIPTION", Types.VARCHAR, false, false, 255, AttributesEnum.Description.name()));
		// IS_ACTIVE and SECURITY_OVERRIDDEN are CHAR columns of size 1, held by the row class as
		// Strings.
		columns.add(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", Types.CHAR, false, true, 1, AttributesEnum.IsActive.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.Name.columnIndex(), "NAME", Types.VARCHAR, false, true, 50, AttributesEnum.Name.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.SecurityOverridden.columnIndex(), "SECURITY_OVERRIDDEN", Types.CHAR, false, true, 1, AttributesEnum.SecurityOverridden.name()));
		columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
		columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
		columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));
		return columns;
	}


	public String getSchemaName() {
		// The schema and table name are fixed strings, so this definition always targets
		// CSS.ENVIRONMENT.
		return "CSS"; }

	public String getTableName() {
		return "ENVIRONMENT"; }

	@Override
	protected FlexLogger getLogger() {
		return LOG; }

	@Override
	public EnvironmentDBRow createRowInstance() {
		// Each call returns a new EnvironmentDBRow, the row type this definition is parameterised
		// with.
		return new EnvironmentDBRow(); }

}
