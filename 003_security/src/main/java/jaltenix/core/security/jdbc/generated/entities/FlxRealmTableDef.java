/*
 * Describes FF.FLX_REALM, the widest table here, with 24 columns. They cover a numeric realm id,
 * ten general and two SEC string attributes, a description, an active flag, a realm class, a CLOB
 * config, a numeric realm index, a realm name, and created/updated audit fields with a version
 * number. initStructure adds one column per AttributesEnum constant in enum order and picks the
 * column class by data type: Long, String, Clob, Integer or Timestamp. createRowInstance makes
 * FlxRealmDBRow objects, whose slots follow the same enum ordinals.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxRealmDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Class FlxRealmTableDef
 */

public class FlxRealmTableDef extends
		FlexCoreSecurityServicesDBTable<FlxRealmDBRow> {

	// -----------------------------------------------
	// VARIABLES
	// -----------------------------------------------
	private static final String CLZ_NAM = FlxRealmTableDef.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	/**
	 * Eagerly built singleton; the private constructor keeps it the only instance.
	 */
	private static final FlxRealmTableDef singleton = new FlxRealmTableDef();

	// -----------------------------------------------
	// CONSTRUCTORS
	// -----------------------------------------------

	private FlxRealmTableDef() {
	};

	// -----------------------------------------------
	// INSTANCE METHODS
	// -----------------------------------------------
	public static FlxRealmTableDef singleton() {
		return singleton;
	}

	public enum AttributesEnum {
		/**
		 * Attribute10 sits right after Attribute1, so Attribute10 has ordinal 2 and column 3,
		 * while Attribute2 has ordinal 3 and column 4. Each column is placed by columnIndex(), so
		 * any renumbering has to keep this enum and initStructure in the same order.
		 */
		RealmId, Attribute1, Attribute10, Attribute2, Attribute3, Attribute4, Attribute5, Attribute6, Attribute7, Attribute8, Attribute9, Description, IsActive, RealmClass, RealmConfig, RealmIndex, RealmName, SecAttribute1, SecAttribute2, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;

		// JDBC column indexes are 1-based, attribute indexes 0-based
		public int columnIndex() {
			// Example: VersionNumber, the last of 24 constants, has ordinal 23 and maps to JDBC
			// column 24.
			return 1 + ordinal();
		}

		public int attributeIndex() {
			return ordinal();
		}
	}

	protected List<FlexDBColumn> initStructure() {
		List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
		// REALM_ID is the only column in this table that passes true as the first flag.
		columns.add(new FlexLongDBColumn(AttributesEnum.RealmId.columnIndex(),
				"REALM_ID", Types.NUMERIC, true, true, 20, AttributesEnum.RealmId
						.name()));
		// The ten ATTRIBUTEn columns and the two SEC_ATTRIBUTEn columns share one shape: VARCHAR,
		// both flags false, size 4000.
		columns.add(new FlexStringDBColumn(AttributesEnum.Attribute1
				.columnIndex(), "ATTRIBUTE1", Types.VARCHAR, false, false,
				4000, AttributesEnum.Attribute1.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.Attribute10
				.columnIndex(), "ATTRIBUTE10", Types.VARCHAR, false, false,
				4000, AttributesEnum.Attribute10.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.Attribute2
				.columnIndex(), "ATTRIBUTE2", Types.VARCHAR, false, false, 4000,
				AttributesEnum.Attribute2.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.Attribute3
				.columnIndex(), "ATTRIBUTE3", Types.VARCHAR, false, false, 4000,
				AttributesEnum.Attribute3.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.Attribute4
				.columnIndex(), "ATTRIBUTE4", Types.VARCHAR, false, false, 4000,
				AttributesEnum.Attribute4.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.Attribute5
				.columnIndex(), "ATTRIBUTE5", Types.VARCHAR, false, false, 4000,
				AttributesEnum.Attribute5.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.Attribute6
				.columnIndex(), "ATTRIBUTE6", Types.VARCHAR, false, false, 4000,
				AttributesEnum.Attribute6.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.Attribute7
				.columnIndex(), "ATTRIBUTE7", Types.VARCHAR, false, false, 4000,
				AttributesEnum.Attribute7.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.Attribute8
				.columnIndex(), "ATTRIBUTE8", Types.VARCHAR, false, false, 4000,
				AttributesEnum.Attribute8.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.Attribute9
				.columnIndex(), "ATTRIBUTE9", Types.VARCHAR, false, false, 4000,
				AttributesEnum.Attribute9.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.Description
				.columnIndex(), "DESCRIPTION", Types.VARCHAR, false, false, 255,
				AttributesEnum.Description.name()));
		// IS_ACTIVE is declared as CHAR of size 1 but is mapped with FlexStringDBColumn, like the
		// VARCHAR columns.
		columns.add(new FlexStringDBColumn(AttributesEnum.IsActive
				.columnIndex(), "IS_ACTIVE", Types.CHAR, false, true, 1,
				AttributesEnum.IsActive.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.RealmClass
				.columnIndex(), "REALM_CLASS", Types.VARCHAR, false, true, 255,
				AttributesEnum.RealmClass.name()));
		// REALM_CONFIG uses Types.CLOB with FlexClobDBColumn, the only CLOB column in these
		// tables.
		columns.add(new FlexClobDBColumn(AttributesEnum.RealmConfig.columnIndex(),
				"REALM_CONFIG", Types.CLOB, false, false, 4000,
				AttributesEnum.RealmConfig.name()));
		// REALM_INDEX and VERSION_NUMBER are NUMERIC but use FlexIntegerDBColumn with size 8,
		// unlike the Long id column with size 20.
		columns.add(new FlexIntegerDBColumn(AttributesEnum.RealmIndex
				.columnIndex(), "REALM_INDEX", Types.NUMERIC, false, true, 8,
				AttributesEnum.RealmIndex.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.RealmName
				.columnIndex(), "REALM_NAME", Types.VARCHAR, false, true, 50,
				AttributesEnum.RealmName.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.SecAttribute1
				.columnIndex(), "SEC_ATTRIBUTE1", Types.VARCHAR, false, false,
				4000, AttributesEnum.SecAttribute1.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.SecAttribute2
				.columnIndex(), "SEC_ATTRIBUTE2", Types.VARCHAR, false, false,
				4000, AttributesEnum.SecAttribute2.name()));
		// The audit timestamps CREATED_ON and UPDATED_ON use FlexTimestampDBColumn with size 11.
		// CREATED_BY and UPDATED_BY are VARCHAR of size 128.
		columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(),
				"CREATED_ON", Types.TIMESTAMP, false, true, 11,
				AttributesEnum.CreatedOn.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy
				.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128,
				AttributesEnum.CreatedBy.name()));
		columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn
				.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11,
				AttributesEnum.UpdatedOn.name()));
		columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy
				.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128,
				AttributesEnum.UpdatedBy.name()));
		// Unlike the other audit columns, VERSION_NUMBER passes false as its second flag.
		columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber
				.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false,
				8, AttributesEnum.VersionNumber.name()));
		// Returns 24 columns, one per enum constant.
		return columns;
	}

	public String getSchemaName() {
		return "FF";
	}

	public String getTableName() {
		return "FLX_REALM";
	}

	protected FlexLogger getLogger() {
		return LOG;
	}

	@Override
	public FlxRealmDBRow createRowInstance() {
		return new FlxRealmDBRow();
	}

}
