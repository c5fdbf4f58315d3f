/*
 * Describes the FF.LIST_DISPLAY_DATA table to the JDBC row framework through one instance that is
 * built eagerly and handed out by singleton(). That instance supplies the schema and table names,
 * the column list built in initStructure, a logger, and new ListDisplayDataDBRow objects from
 * createRowInstance. AttributesEnum fixes the position of every column: it gives both the 1-based
 * column number and the 0-based attribute slot, so the enum order and the list order have to
 * change together.
 */
package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Table definition for FF.LIST_DISPLAY_DATA; column list order must match AttributesEnum order.
 */
public class ListDisplayDataTableDef extends	jaltenix.core.services.jdbc.framework.FlexCoreServicesDBTable<jaltenix.core.services.jdbc.entities.ListDisplayDataDBRow>
{
	private static final String CLZ_NAM = ListDisplayDataTableDef.class.getName();
	/**
	 * Static fields initialize in the order they are written, so LOG is already set when the
	 * singleton constructor runs. Moving this line below singleton would make getLogger return
	 * null during that construction.
	 */
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Created once at class load, so every call to singleton() returns this same object.
	 */
	private static final ListDisplayDataTableDef singleton = new ListDisplayDataTableDef();

	private ListDisplayDataTableDef()
	{
		// intentionally left blank.
		// Singleton object.
		// Do not let outside use constructor directly.
	}

	public static ListDisplayDataTableDef singleton()
	{
		return singleton;
	}

	/**
	 * Each constant stands for one column, in table order. Inserting or reordering a constant
	 * shifts the column and attribute index of every later column, so the cols list in
	 * initStructure has to be changed in the same order.
	 */
	public static enum AttributesEnum
	{
		ListDisplayDataId, ListName, ListCode, Language, Country, Variant, ShortDisplayText, LongDisplayText, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;

		/**
		 * Gives the 1-based position: ListDisplayDataId (ordinal 0) gives 1 and VersionNumber
		 * (ordinal 12) gives 13.
		 */
		public int columnIndex()
		{
			return 1 + this.ordinal();
		}

		/**
		 * Always one less than columnIndex for the same constant; for example ShortDisplayText is
		 * attribute 6 and column 7.
		 */
		public int attributeIndex()
		{
			return this.ordinal();
		}
	}

	@Override
	protected List<FlexDBColumn> initStructure()
	{
		// Builds a new list on each call, adding one column per enum constant in ordinal order, so
		// a column's place in the list equals its attributeIndex. Each column also takes its enum
		// constant name as its last argument.
		final List<FlexDBColumn> cols = new ArrayList<FlexDBColumn>();
		// Only the id column passes true for the first flag, and it uses the long column class
		// with size 20.
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn(AttributesEnum.ListDisplayDataId.columnIndex(), "LIST_DISPLAY_DATA_ID",
																							2 /*java.sql.Types.NUMERIC*/ ,
																							true, true, 20, AttributesEnum.ListDisplayDataId.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.ListName.columnIndex(), "LIST_NAME",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 255, AttributesEnum.ListName.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.ListCode.columnIndex(), "LIST_CODE",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 255, AttributesEnum.ListCode.name()));
		// Language, Country, Variant, LongDisplayText and VersionNumber pass false for the second
		// flag; every other column passes true.
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.Language.columnIndex(), "LANGUAGE",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 10, AttributesEnum.Language.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.Country.columnIndex(), "COUNTRY",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 10, AttributesEnum.Country.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.Variant.columnIndex(), "VARIANT",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 50, AttributesEnum.Variant.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.ShortDisplayText.columnIndex(), "SHORT_DISPLAY_TEXT",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 255, AttributesEnum.ShortDisplayText.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.LongDisplayText.columnIndex(), "LONG_DISPLAY_TEXT",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 4000, AttributesEnum.LongDisplayText.name()));
		// CreatedOn and UpdatedOn use the timestamp column class, while CreatedBy and UpdatedBy
		// are string columns of size 128.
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
		// Declared NUMERIC like the id, but built with the integer column class and size 8 rather
		// than the long class the id uses.
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER",
																							2 /*java.sql.Types.NUMERIC*/ ,
																							false, false, 8, AttributesEnum.VersionNumber.name()));
		return cols;
	}

	@Override
	public String getSchemaName()
	{
		return "FF";
	}

	@Override
	public String getTableName()
	{
		return "LIST_DISPLAY_DATA";
	}

	@Override
	protected FlexLogger getLogger()
	{
		return LOG;
	}

	@Override
	public jaltenix.core.services.jdbc.entities.ListDisplayDataDBRow createRowInstance() {
		// Returns a new row on each call, typed as the concrete row class named in this class's
		// generic parameter.
		return new jaltenix.core.services.jdbc.entities.ListDisplayDataDBRow();
	}
}
