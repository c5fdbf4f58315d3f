/*
 * Describes the FF.LIST table for the JDBC framework. One shared instance lists its eighteen
 * columns, each with an SQL type, a length and two flags, and creates empty ListDBRow objects for
 * the base table class. The nested AttributesEnum is the single source of both positions a column
 * has: its one-based JDBC column index and its zero-based slot in a row's value storage.
 * initStructure builds the column list in enum order, so the Nth entry always carries column index
 * N. Schema name, table name and logger are fixed answers to the base class's abstract methods.
 */
package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Table definition for FF.LIST; column list order must match AttributesEnum order.
 */
public class ListTableDef extends	jaltenix.core.services.jdbc.framework.FlexCoreServicesDBTable<jaltenix.core.services.jdbc.entities.ListDBRow>
{
	private static final String CLZ_NAM = ListTableDef.class.getName();
	/**
	 * Logger named after this class's fully qualified name; getLogger returns it.
	 */
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * The one instance, built eagerly when the class is initialised, so every caller of
	 * singleton() gets the same object without any locking.
	 */
	private static final ListTableDef singleton = new ListTableDef();

	/**
	 * Private so no second definition can be made; all access goes through singleton().
	 */
	private ListTableDef()
	{
		// intentionally left blank.
		// Singleton object.
		// Do not let outside use constructor directly.
	}

	public static ListTableDef singleton()
	{
		return singleton;
	}

	/**
	 * Declaration order is the contract here. Both index methods derive from ordinal(), so
	 * inserting, removing or reordering a constant shifts the position of every later column, and
	 * initStructure and any row class that reads by index must change with it.
	 */
	public static enum AttributesEnum
	{
		ListCodeId, ListName, ListCode, FlexField1, FlexField2, FlexField3, FlexField4, FlexField5, FlexField6, FlexField7, FlexField8, FlexField9, FlexField10, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;

		public int columnIndex()
		{
			// JDBC numbers columns from 1, hence the +1: ListName has ordinal 1 and column index
			// 2, and VersionNumber has ordinal 17 and column index 18.
			return 1 + this.ordinal();
		}

		public int attributeIndex()
		{
			// Zero-based position in a row's value storage; ListName maps to slot 1.
			return this.ordinal();
		}
	}

	/**
	 * Returns a new list on each call, with one column object per enum constant in declaration
	 * order. The column class chosen (long, string, timestamp or integer) decides the Java type of
	 * the stored value. The arguments are the column index, the database column name, a
	 * java.sql.Types code, two flags, a length, and the attribute name taken from the enum so that
	 * the two names cannot drift apart.
	 */
	@Override
	protected List<FlexDBColumn> initStructure()
	{
		final List<FlexDBColumn> cols = new ArrayList<FlexDBColumn>();
		// LIST_CODE_ID is the only column here whose first flag is true; it is NUMERIC with length
		// 20 and is read as a long.
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn(AttributesEnum.ListCodeId.columnIndex(), "LIST_CODE_ID",
																							2 /*java.sql.Types.NUMERIC*/ ,
																							true, true, 20, AttributesEnum.ListCodeId.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.ListName.columnIndex(), "LIST_NAME",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 255, AttributesEnum.ListName.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.ListCode.columnIndex(), "LIST_CODE",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 255, AttributesEnum.ListCode.name()));
		// The ten FLEX_FIELD columns are identical VARCHAR(255) columns with both flags false,
		// unlike LIST_NAME and LIST_CODE above, which have the second flag true.
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FlexField1.columnIndex(), "FLEX_FIELD_1",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.FlexField1.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FlexField2.columnIndex(), "FLEX_FIELD_2",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.FlexField2.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FlexField3.columnIndex(), "FLEX_FIELD_3",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.FlexField3.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FlexField4.columnIndex(), "FLEX_FIELD_4",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.FlexField4.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FlexField5.columnIndex(), "FLEX_FIELD_5",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.FlexField5.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FlexField6.columnIndex(), "FLEX_FIELD_6",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.FlexField6.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FlexField7.columnIndex(), "FLEX_FIELD_7",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.FlexField7.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FlexField8.columnIndex(), "FLEX_FIELD_8",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.FlexField8.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FlexField9.columnIndex(), "FLEX_FIELD_9",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.FlexField9.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FlexField10.columnIndex(), "FLEX_FIELD_10",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.FlexField10.name()));
		// Timestamp columns use type code 93 and length 11. The CREATED_BY and UPDATED_BY columns
		// that go with them are VARCHAR of length 128 rather than 255.
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON",
																							93 /*java.sql.Types.TIMESTAMP*/ ,
																							false, true, 11, AttributesEnum.CreatedOn.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 128, AttributesEnum.CreatedBy.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON",
																							93 /*java.sql.Types.TIMESTAMP*/ ,
																							false, true, 11, AttributesEnum.UpdatedOn.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 128, AttributesEnum.UpdatedBy.name()));
		// VERSION_NUMBER uses NUMERIC like the id but is mapped to an integer column of length 8,
		// with both flags false like the flex fields.
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER",
																							2 /*java.sql.Types.NUMERIC*/ ,
																							false, false, 8, AttributesEnum.VersionNumber.name()));
		return cols;
	}

	/**
	 * Together with getTableName this names the table FF.LIST.
	 */
	@Override
	public String getSchemaName()
	{
		return "FF";
	}

	@Override
	public String getTableName()
	{
		return "LIST";
	}

	@Override
	protected FlexLogger getLogger()
	{
		return LOG;
	}

	/**
	 * Each call builds a new ListDBRow instance for the base class to use.
	 */
	@Override
	public jaltenix.core.services.jdbc.entities.ListDBRow createRowInstance() {
		return new jaltenix.core.services.jdbc.entities.ListDBRow();
	}
}
