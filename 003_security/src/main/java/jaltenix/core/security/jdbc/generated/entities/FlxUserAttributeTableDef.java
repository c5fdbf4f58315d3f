package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxUserAttributeDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Defines the table properties of FlxUserAttribute table
 */
public class FlxUserAttributeTableDef
	extends FlexCoreSecurityServicesDBTable<FlxUserAttributeDBRow>
{
	private static final String CLZ_NAM =
		FlxUserAttributeTableDef.class.getName();

	private static final FlexLogger LOG =
		FlexLogger.getLogger(CLZ_NAM);

	/***********************************************************************
	 * Begin FlexCoreSecurityServicesDBTable Method Implementations
	 ***********************************************************************/

	private static final FlxUserAttributeTableDef singleton
		= new FlxUserAttributeTableDef();

	/**
	 * Private so the static singleton is the only instance; rows and criteria all share it, which
	 * is why no per-instance state may be kept.
	 */
	private FlxUserAttributeTableDef()
	{

		// there should be no state information here
	}

	/**
	 * Built eagerly during class initialisation, so this never returns null.
	 */
	public static FlxUserAttributeTableDef singleton()
	{
		return singleton;
	}

	/**
	 * Lists all the attributes for this entity in the order that they appear
	 * in the database table.
	 */
	public enum AttributesEnum
	{
		/** FdUserAttributeId in the database */
		FdUserAttributeId,
		/** AttributeValue in the database */
		AttributeValue,
		/** FdUserAttrDefId in the database */
		FdUserAttrDefId,
		/** UserId in the database */
		UserId,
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
			// JDBC result-set and statement columns are 1-based, so the first attribute,
			// FdUserAttributeId with ordinal 0, maps to column 1.
			return (1 + ordinal());
		}

		/**
		 * Row index of this attribute in the Data Object.
		 * Row Index starts from 0
		 */
		public int attributeIndex()
		{
			// Data-object slots are 0-based, so this is the ordinal unchanged; for example
			// VersionNumber is attribute 8 and column 9.
			return ordinal();
		}
	}

	/**
	 * Column order in the list must match the enum order, because each column is created with the
	 * enum's columnIndex and rows read values by attributeIndex; reordering either side shifts
	 * every value.
	 */
	protected List<FlexDBColumn> initStructure()
	{
		List<FlexDBColumn> vColumns = new ArrayList<FlexDBColumn>();

		FlexDBColumn vCol;

		// FD_USER_ATTRIBUTE_ID is the only column passed true as the first flag, the same spot
		// where the user and group columns of the ext-group table are both true, which suggests it
		// marks the key.
		vCol = new FlexLongDBColumn(AttributesEnum.FdUserAttributeId.columnIndex(),
									"FD_USER_ATTRIBUTE_ID", Types.NUMERIC, true,
									true, 20,
									AttributesEnum.FdUserAttributeId.name());
		vColumns.add(vCol);


		// ATTRIBUTE_VALUE holds up to 1024 characters and is the only column here, apart from
		// VERSION_NUMBER, passed false for the second flag.
		vCol = new FlexStringDBColumn(AttributesEnum.AttributeValue.columnIndex(),
									  "ATTRIBUTE_VALUE", Types.VARCHAR, false,
									  false, 1024,
									  AttributesEnum.AttributeValue.name());
		vColumns.add(vCol);


		vCol = new FlexLongDBColumn(AttributesEnum.FdUserAttrDefId.columnIndex(),
									"FD_USER_ATTR_DEF_ID", Types.NUMERIC,
									false, true, 20,
									AttributesEnum.FdUserAttrDefId.name());
		vColumns.add(vCol);


		vCol = new FlexLongDBColumn(AttributesEnum.UserId.columnIndex(),
									"USER_ID", Types.NUMERIC,
									false, true, 20,
									AttributesEnum.UserId.name());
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


		// VERSION_NUMBER is NUMERIC in the database but read as an Integer with precision 8, so it
		// holds at most eight digits.
		vCol = new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(),
									   "VERSION_NUMBER", Types.NUMERIC, false,
									   false, 8,
									   AttributesEnum.VersionNumber.name());
		vColumns.add(vCol);


		return vColumns;
	}

	public String getSchemaName()
	{
		// Table lookups are qualified with this fixed schema name.
		return "FF";
	}

	public String getTableName()
	{
		return "FLX_USER_ATTRIBUTE";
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
	public FlxUserAttributeDBRow createRowInstance()
	{
		// Each call returns a new row; the row's no-argument constructor ties it back to this same
		// singleton.
		return new FlxUserAttributeDBRow();
	}

	/***********************************************************************
	 * End FlexDBTable Method Implementations
	 ***********************************************************************/

} // end class
