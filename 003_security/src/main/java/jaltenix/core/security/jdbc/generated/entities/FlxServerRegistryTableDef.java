/*
 * Describes FF.FLX_SERVER_REGISTRY, a five-column table whose first column is a VARCHAR
 * application owner, where the other tables start with a numeric id. initStructure lists the
 * columns in AttributesEnum order. createRowInstance supplies the FlxServerRegistryDBRow objects
 * whose accessor indexes come from the same enum, so columns and slots stay in step only while a
 * single enum order drives both.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxServerRegistryDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Class FlxServerRegistryTableDef
 */

public class FlxServerRegistryTableDef extends
		FlexCoreSecurityServicesDBTable<FlxServerRegistryDBRow> {

	// -----------------------------------------------
	// VARIABLES
	// -----------------------------------------------
	private static final String CLZ_NAM = FlxServerRegistryTableDef.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	/**
	 * Created once during class initialization, after CLZ_NAM and LOG, and returned by
	 * singleton().
	 */
	private static final FlxServerRegistryTableDef singleton = new FlxServerRegistryTableDef();

	// -----------------------------------------------
	// CONSTRUCTORS
	// -----------------------------------------------

	private FlxServerRegistryTableDef() {
	};

	// -----------------------------------------------
	// INSTANCE METHODS
	// -----------------------------------------------
	public static FlxServerRegistryTableDef singleton() {
		return singleton;
	}

	public enum AttributesEnum {
		/**
		 * Ordinals fix the layout: ApplicationOwner is column 1 and VersionNumber column 5.
		 * Inserting a constant shifts every later column and row slot.
		 */
		ApplicationOwner, BaseUrl, HeartBeat, CreatedOn, VersionNumber;

		// JDBC column indexes are 1-based, attribute indexes 0-based
		public int columnIndex() {
			// Example: HeartBeat has ordinal 2, so its JDBC column index is 3.
			return 1 + ordinal();
		}

		public int attributeIndex() {
			return ordinal();
		}
	}

	protected List<FlexDBColumn> initStructure() {
		List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
		// APPLICATION_OWNER takes the true, true flags that the id columns take in the other
		// tables, with size 10.
		columns.add(new FlexStringDBColumn(AttributesEnum.ApplicationOwner
				.columnIndex(), "APPLICATION_OWNER", Types.VARCHAR, true, true,
				10, AttributesEnum.ApplicationOwner.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.BaseUrl.columnIndex(),
				"BASE_URL", Types.VARCHAR, false, true, 500, AttributesEnum.BaseUrl
						.name()));
		// HEART_BEAT and CREATED_ON are both TIMESTAMP columns with size 11, as in FLX_REALM.
		columns.add(new FlexTimestampDBColumn(AttributesEnum.HeartBeat
				.columnIndex(), "HEART_BEAT", Types.TIMESTAMP, false, true, 11,
				AttributesEnum.HeartBeat.name()));
		columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn
				.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11,
				AttributesEnum.CreatedOn.name()));
		// VERSION_NUMBER is the only column in this table with false as the second flag.
		columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber
				.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false, 8,
				AttributesEnum.VersionNumber.name()));
		return columns;
	}

	public String getSchemaName() {
		return "FF";
	}

	public String getTableName() {
		return "FLX_SERVER_REGISTRY";
	}

	protected FlexLogger getLogger() {
		return LOG;
	}

	@Override
	public FlxServerRegistryDBRow createRowInstance() {
		// Returns a new row on each call.
		return new FlxServerRegistryDBRow();
	}

}
