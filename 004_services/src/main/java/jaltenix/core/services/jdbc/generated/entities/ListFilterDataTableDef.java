/*
 * Defines FF.LIST_FILTER_DATA for the JDBC row framework through one instance that is built
 * eagerly. ListFilterDataGenDBRow's default constructor, getTableDef and readObject all use that
 * same instance. AttributesEnum sets every column position, and the row class reads its attribute
 * slots from the same enum, so both classes follow one ordering.
 */
package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Table definition for FF.LIST_FILTER_DATA; column list order must match AttributesEnum order.
 */
public class ListFilterDataTableDef extends	jaltenix.core.services.jdbc.framework.FlexCoreServicesDBTable<jaltenix.core.services.jdbc.entities.ListFilterDataDBRow>
{
	private static final String CLZ_NAM = ListFilterDataTableDef.class.getName();
	/**
	 * Declared before singleton so that the logger already exists when the singleton's constructor
	 * runs during static initialization.
	 */
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Eager creation at class load, so every caller of singleton() gets this object.
	 */
	private static final ListFilterDataTableDef singleton = new ListFilterDataTableDef();

	private ListFilterDataTableDef()
	{
		// intentionally left blank.
		// Singleton object.
		// Do not let outside use constructor directly.
	}

	public static ListFilterDataTableDef singleton()
	{
		return singleton;
	}

	public static enum AttributesEnum
	{
		/**
		 * Eleven constants with ordinals 0 to 10. The row class copies each constant's
		 * attributeIndex and name into its INDEX and NAME constants, so renaming a constant also
		 * changes the attribute name used in both classes.
		 */
		ListFilterDataId, FilterName, FilterByListName, FilterByListCode, FilteredListName, FilteredListCode, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;

		public int columnIndex()
		{
			// For example FilteredListCode, ordinal 5, is column 6.
			return 1 + this.ordinal();
		}

		public int attributeIndex()
		{
			// This is the slot the row accessors pass to the base storage; for example FilterName
			// gives 1, which is FILTERNAME_INDEX.
			return this.ordinal();
		}
	}

	@Override
	protected List<FlexDBColumn> initStructure()
	{
		// The add calls follow enum order, so each column's list position equals its
		// attributeIndex. Skipping or reordering an add would shift every later column against its
		// slot.
		final List<FlexDBColumn> cols = new ArrayList<FlexDBColumn>();
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn(AttributesEnum.ListFilterDataId.columnIndex(), "LIST_FILTER_DATA_ID",
																							2 /*java.sql.Types.NUMERIC*/ ,
																							true, true, 20, AttributesEnum.ListFilterDataId.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FilterName.columnIndex(), "FILTER_NAME",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 255, AttributesEnum.FilterName.name()));
		// FILTER_BY_LIST_NAME and FILTER_BY_LIST_CODE pass false for the second flag, unlike
		// FILTER_NAME and the FILTERED_LIST pair below.
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FilterByListName.columnIndex(), "FILTER_BY_LIST_NAME",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.FilterByListName.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FilterByListCode.columnIndex(), "FILTER_BY_LIST_CODE",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.FilterByListCode.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FilteredListName.columnIndex(), "FILTERED_LIST_NAME",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 255, AttributesEnum.FilteredListName.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.FilteredListCode.columnIndex(), "FILTERED_LIST_CODE",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 255, AttributesEnum.FilteredListCode.name()));
		// Audit columns: two timestamps of size 11 and two strings of size 128, the same shapes as
		// in the display data table.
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
		// Uses the integer column class, and the row's getVersionNumber casts to Integer to match.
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
		return "LIST_FILTER_DATA";
	}

	@Override
	protected FlexLogger getLogger()
	{
		return LOG;
	}

	@Override
	public jaltenix.core.services.jdbc.entities.ListFilterDataDBRow createRowInstance() {
		// Each call creates a new row with ListFilterDataDBRow's no-argument constructor, which
		// binds this singleton through the generated base class.
		return new jaltenix.core.services.jdbc.entities.ListFilterDataDBRow();
	}
}
