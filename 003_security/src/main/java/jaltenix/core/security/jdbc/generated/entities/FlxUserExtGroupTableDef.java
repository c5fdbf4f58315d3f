package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxUserExtGroupDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Defines the table properties of FlxUserExtGroup table
 */
public class FlxUserExtGroupTableDef
	extends FlexCoreSecurityServicesDBTable<FlxUserExtGroupDBRow>
{
	private static final String CLZ_NAM =
		FlxUserExtGroupTableDef.class.getName();

	private static final FlexLogger LOG =
		FlexLogger.getLogger(CLZ_NAM);

	/***********************************************************************
	 * Begin FlexCoreSecurityServicesDBTable Method Implementations
	 ***********************************************************************/

	private static final FlxUserExtGroupTableDef singleton
		= new FlxUserExtGroupTableDef();

	/**
	 * Private so only the eager static instance exists; it must keep no per-instance state because
	 * all rows share it.
	 */
	private FlxUserExtGroupTableDef()
	{

		// there should be no state information here
	}

	public static FlxUserExtGroupTableDef singleton()
	{
		return singleton;
	}

	/**
	 * Lists all the attributes for this entity in the order that they appear
	 * in the database table.
	 */
	public enum AttributesEnum
	{
		/** UserId in the database */
		UserId,
		/** GroupId in the database */
		GroupId,
		/** CreatedOn in the database */
		CreatedOn,
		/** CreatedBy in the database */
		CreatedBy,
		/** UpdatedOn in the database */
		UpdatedOn,
		/** UpdatedBy in the database */
		UpdatedBy,
		/** VersionNumber in the database */
		VersionNumber;

		/**
		 * Column index of this attribute in the table or result set.
		 * Column Index starts from 1
		 */
		public int columnIndex()
		{
			// 1-based for JDBC, so UserId with ordinal 0 is column 1 and VersionNumber is column
			// 7.
			return (1 + ordinal());
		}

		/**
		 * Row index of this attribute in the Data Object.
		 * Row Index starts from 0
		 */
		public int attributeIndex()
		{
			// 0-based slot in the data object, equal to the ordinal; reordering the constants
			// moves every stored value.
			return ordinal();
		}
	}

	/**
	 * List order must match the enum order, because columns are created with columnIndex and read
	 * back by attributeIndex.
	 */
	protected List<FlexDBColumn> initStructure()
	{
		List<FlexDBColumn> vColumns = new ArrayList<FlexDBColumn>();

		FlexDBColumn vCol;

		// USER_ID and GROUP_ID both have the first flag set to true, which is what marks the key
		// in FLX_USER_ATTRIBUTE's definition too.
		vCol = new FlexLongDBColumn(AttributesEnum.UserId.columnIndex(),
									"USER_ID", Types.NUMERIC, true, true, 20,
									AttributesEnum.UserId.name());
		vColumns.add(vCol);


		vCol = new FlexLongDBColumn(AttributesEnum.GroupId.columnIndex(),
									"GROUP_ID", Types.NUMERIC, true, true, 20,
									AttributesEnum.GroupId.name());
		vColumns.add(vCol);


		vCol = new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(),
										 "CREATED_ON", Types.TIMESTAMP, false,
										 true, 11,
										 AttributesEnum.CreatedOn.name());
		vColumns.add(vCol);


		vCol = new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(),
									  "CREATED_BY", Types.VARCHAR, false,
									  true, 128,
									  AttributesEnum.CreatedBy.name());
		vColumns.add(vCol);


		vCol = new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(),
										 "UPDATED_ON", Types.TIMESTAMP, false,
										 true, 11,
										 AttributesEnum.UpdatedOn.name());
		vColumns.add(vCol);


		vCol = new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(),
									  "UPDATED_BY", Types.VARCHAR, false, true,
									  128, AttributesEnum.UpdatedBy.name());
		vColumns.add(vCol);


		// VERSION_NUMBER is read as an Integer of at most eight digits and is the only column
		// passed false for the second flag.
		vCol = new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(),
									   "VERSION_NUMBER", Types.NUMERIC, false,
									   false, 8,
									   AttributesEnum.VersionNumber.name());
		vColumns.add(vCol);


		return vColumns;
	}

	public String getSchemaName()
	{
		return "FF";
	}

	public String getTableName()
	{
		return "FLX_USER_EXT_GROUP";
	}

	protected FlexLogger getLogger()
	{
		return LOG;
	}

	/***********************************************************************
	 * End FlexCoreSecurityServicesDBTable Method Implementations
	 ***********************************************************************/

	/***********************************************************************
	 * Begin FlexDBTable Method Implementations
	 ***********************************************************************/

	/**
	 * Creates a Row whose definition is the current table
	 */
	@Override
	public FlxUserExtGroupDBRow createRowInstance()
	{
		// Each call returns a new row, bound back to this same singleton through its no-argument
		// constructor.
		return new FlxUserExtGroupDBRow();
	}

	/***********************************************************************
	 * End FlexDBTable Method Implementations
	 ***********************************************************************/

} // end class
