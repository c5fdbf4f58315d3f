/*
 * Describes FF.FLX_REALM_GROUP_MAP through one shared definition. initStructure lists its two
 * numeric columns, and createRowInstance makes the FlxRealmGroupMapDBRow objects whose index
 * constants and accessors read this table's slots. AttributesEnum is the single source of order
 * for both this column list and the row's attribute slots.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.security.jdbc.entities.FlxRealmGroupMapDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Class FlxRealmGroupMapTableDef
 */

public class FlxRealmGroupMapTableDef extends
		FlexCoreSecurityServicesDBTable<FlxRealmGroupMapDBRow> {

	// -----------------------------------------------
	// VARIABLES
	// -----------------------------------------------
	private static final String CLZ_NAM = FlxRealmGroupMapTableDef.class
			.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	/**
	 * Created eagerly during class initialization, after LOG. The private constructor prevents any
	 * second instance.
	 */
	private static final FlxRealmGroupMapTableDef singleton = new FlxRealmGroupMapTableDef();

	// -----------------------------------------------
	// CONSTRUCTORS
	// -----------------------------------------------

	private FlxRealmGroupMapTableDef() {
	};

	// -----------------------------------------------
	// INSTANCE METHODS
	// -----------------------------------------------
	public static FlxRealmGroupMapTableDef singleton() {
		return singleton;
	}

	/**
	 * The ordinal drives both indexes, so adding or reordering constants shifts every column here
	 * and every slot in FlxRealmGroupMapGenDBRow.
	 */
	public enum AttributesEnum {
		RealmGroupId, FdGroupId;

		// JDBC column indexes are 1-based, attribute indexes 0-based
		public int columnIndex() {
			// Example: FdGroupId has ordinal 1, so its JDBC column index is 2 and its attribute
			// index is 1.
			return 1 + ordinal();
		}

		public int attributeIndex() {
			return ordinal();
		}
	}

	protected List<FlexDBColumn> initStructure() {
		List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
		// Both columns are FlexLongDBColumn with Types.NUMERIC, size 20 and the same flags, and
		// they are added in enum order.
		columns.add(new FlexLongDBColumn(
				AttributesEnum.RealmGroupId.columnIndex(), "REALM_GROUP_ID",
				Types.NUMERIC, true, true, 20, AttributesEnum.RealmGroupId
						.name()));
		columns.add(new FlexLongDBColumn(AttributesEnum.FdGroupId
				.columnIndex(), "FD_GROUP_ID", Types.NUMERIC, true, true, 20,
				AttributesEnum.FdGroupId.name()));
		return columns;
	}

	public String getSchemaName() {
		return "FF";
	}

	public String getTableName() {
		return "FLX_REALM_GROUP_MAP";
	}

	protected FlexLogger getLogger() {
		return LOG;
	}

	@Override
	public FlxRealmGroupMapDBRow createRowInstance() {
		return new FlxRealmGroupMapDBRow();
	}

}
