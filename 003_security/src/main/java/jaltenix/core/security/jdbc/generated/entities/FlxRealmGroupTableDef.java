/*
 * Describes FF.FLX_REALM_GROUP with three columns: a numeric id, a VARCHAR group name and a
 * numeric realm id. initStructure builds the column list in AttributesEnum order.
 * createRowInstance makes the FlxRealmGroupDBRow objects whose accessors use the same enum's
 * attribute indexes, so columns and slots stay aligned only while one enum order drives both.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.security.jdbc.entities.FlxRealmGroupDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Class FlxRealmGroupTableDef
 */

public class FlxRealmGroupTableDef extends
		FlexCoreSecurityServicesDBTable<FlxRealmGroupDBRow> {

	// -----------------------------------------------
	// VARIABLES
	// -----------------------------------------------
	private static final String CLZ_NAM = FlxRealmGroupTableDef.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	/**
	 * Built once when the class initializes. singleton() hands out this instance, and the private
	 * constructor blocks any other.
	 */
	private static final FlxRealmGroupTableDef singleton = new FlxRealmGroupTableDef();

	// -----------------------------------------------
	// CONSTRUCTORS
	// -----------------------------------------------

	private FlxRealmGroupTableDef() {
	};

	// -----------------------------------------------
	// INSTANCE METHODS
	// -----------------------------------------------
	public static FlxRealmGroupTableDef singleton() {
		return singleton;
	}

	public enum AttributesEnum {
		RealmGroupId, GroupName, RealmId;

		// JDBC column indexes are 1-based, attribute indexes 0-based
		public int columnIndex() {
			// Example: RealmId has ordinal 2, so it maps to JDBC column 3 and attribute slot 2.
			return 1 + ordinal();
		}

		public int attributeIndex() {
			return ordinal();
		}
	}

	protected List<FlexDBColumn> initStructure() {
		List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
		// Only REALM_GROUP_ID passes true as the first flag; GROUP_NAME and REALM_ID pass false,
		// true.
		columns.add(new FlexLongDBColumn(
				AttributesEnum.RealmGroupId.columnIndex(), "REALM_GROUP_ID",
				Types.NUMERIC, true, true, 20, AttributesEnum.RealmGroupId
						.name()));
		// GROUP_NAME is the only string column in this table; it is read through
		// FlexStringDBColumn and given 4000 as its size argument.
		columns.add(new FlexStringDBColumn(AttributesEnum.GroupName
				.columnIndex(), "GROUP_NAME", Types.VARCHAR, false, true, 4000,
				AttributesEnum.GroupName.name()));
		columns.add(new FlexLongDBColumn(AttributesEnum.RealmId.columnIndex(),
				"REALM_ID", Types.NUMERIC, false, true, 20,
				AttributesEnum.RealmId.name()));
		return columns;
	}

	public String getSchemaName() {
		return "FF";
	}

	public String getTableName() {
		return "FLX_REALM_GROUP";
	}

	protected FlexLogger getLogger() {
		return LOG;
	}

	@Override
	public FlxRealmGroupDBRow createRowInstance() {
		// Returns a new row on each call rather than a shared one.
		return new FlxRealmGroupDBRow();
	}

}
