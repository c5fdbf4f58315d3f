/*
 * Describes the FF.FLX_USER_TOKEN table as one shared definition, built eagerly and reached
 * through singleton(). AttributesEnum fixes the order of the fourteen attributes, and
 * initStructure lists one column for each in that same order. FlxUserTokenGenDBRow derives its
 * index constants from the enum, so all three must change together. createRowInstance supplies
 * FlxUserTokenDBRow objects for this definition.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxUserTokenDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class FlxUserTokenTableDef  extends FlexCoreSecurityServicesDBTable<FlxUserTokenDBRow> {

	private static final String CLZ_NAM = FlxUserTokenTableDef.class.getName();
	/**
	 * LOG is declared before singleton, so it is already set when the constructor runs during
	 * static initialization.
	 */
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	/**
	 * Required interface to make table definition a Singleton
	 */
	private static final FlxUserTokenTableDef singleton = new FlxUserTokenTableDef();
	private FlxUserTokenTableDef() {
		// constructor is private for singleton
	}
	public static FlxUserTokenTableDef singleton() {
		return singleton;
	}
	
	/**
	 * A nested enum is implicitly static, so the modifier here has no effect.
	 */
	public static enum AttributesEnum {
		FdUserTokenId,
		Internal,
		IsActive,
		LastAccessedOn,
		LastAccessedOrigin,
		TokenExpirationDate,
		TokenHash,
		TokenName,
		UserId,
		CreatedOn,
		CreatedBy,
		UpdatedOn,
		UpdatedBy,
		VersionNumber;
		
		/**
		 * Gives the 1-based JDBC column index, so FdUserTokenId is 1 and VersionNumber is 14.
		 */
		public int columnIndex() {
			return 1 + this.ordinal();
		}
		
		/**
		 * Gives the 0-based slot, one less than columnIndex, so UserId is 8.
		 */
		public int attributeIndex() {
			return this.ordinal();
		}
	}

	/** 
	 * Initializes defined classes to the Table Definition
	 * Define all table columns here, must create attributes Enum to identify attribute order
	 * 
	 */
	@Override
	protected List<FlexDBColumn> initStructure() {
		// FD_USER_TOKEN_ID is the only entry whose first flag is true. USER_ID is also a
		// FlexLongDBColumn of size 20, but it passes false there.
		List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
		columns.add( new FlexLongDBColumn(AttributesEnum.FdUserTokenId.columnIndex(), "FD_USER_TOKEN_ID", Types.NUMERIC, true, true, 20, AttributesEnum.FdUserTokenId.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.Internal.columnIndex(), "INTERNAL", Types.CHAR, false, true, 1, AttributesEnum.Internal.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", Types.CHAR, false, true, 1, AttributesEnum.IsActive.name()));
		columns.add( new FlexTimestampDBColumn(AttributesEnum.LastAccessedOn.columnIndex(), "LAST_ACCESSED_ON", Types.TIMESTAMP, false, false, 11, AttributesEnum.LastAccessedOn.name()));
		// A size of 4000 is the largest in this table; the other string columns use 255, 128 or 1.
		columns.add( new FlexStringDBColumn(AttributesEnum.LastAccessedOrigin.columnIndex(), "LAST_ACCESSED_ORIGIN", Types.VARCHAR, false, false, 4000, AttributesEnum.LastAccessedOrigin.name()));
		columns.add( new FlexTimestampDBColumn(AttributesEnum.TokenExpirationDate.columnIndex(), "TOKEN_EXPIRATION_DATE", Types.TIMESTAMP, false, false, 11, AttributesEnum.TokenExpirationDate.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.TokenHash.columnIndex(), "TOKEN_HASH", Types.VARCHAR, false, true, 255, AttributesEnum.TokenHash.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.TokenName.columnIndex(), "TOKEN_NAME", Types.VARCHAR, false, true, 255, AttributesEnum.TokenName.name()));
		columns.add( new FlexLongDBColumn(AttributesEnum.UserId.columnIndex(), "USER_ID", Types.NUMERIC, false, true, 20, AttributesEnum.UserId.name()));
		columns.add( new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
		columns.add( new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
		columns.add( new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));
		return columns;
	}
	
	@Override 
	public String getSchemaName() {
		return "FF";
	}
	
	@Override 
	public String getTableName() {
		return "FLX_USER_TOKEN";
	}
	
	/**
	 * 
	 * @return a class constant for {@link FlexLogger} specific to the Dao, or change to call a general source
	 */
	@Override
	protected FlexLogger getLogger() {
		return LOG;
	}
	/**
	 * Builds a new FlxUserTokenDBRow on each call; that is the row type this table definition is
	 * parameterized with.
	 */
	@Override
	public FlxUserTokenDBRow createRowInstance() {
		return new FlxUserTokenDBRow();
	}
}
