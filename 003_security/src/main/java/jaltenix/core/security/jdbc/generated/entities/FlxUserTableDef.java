/*
 * Describes the FF.FLX_USER table as one shared definition, built eagerly and handed out by
 * singleton(). initStructure lists the physical columns, and initAdditionalColumnStructure lists
 * three more whose numbering carries on after them. Both enums turn each constant's declaration
 * position into a 0-based attribute index and a 1-based column index, so the enum order, the order
 * of the columns.add calls and each column's index must stay in step. createRowInstance supplies
 * FlxUserDBRow objects, and getPublicFields narrows the columns to ten names.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxUserDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlxUserTableDef  extends FlexCoreSecurityServicesDBTable<FlxUserDBRow> {

	private static final String CLZ_NAM = FlxUserTableDef.class.getName();
	/**
	 * LOG is declared before singleton, so static initialization has already assigned it when the
	 * private constructor runs; moving singleton above it would leave LOG null during
	 * construction.
	 */
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Required interface to make table definition a Singleton
	 */
	private static final FlxUserTableDef singleton = new FlxUserTableDef();
	private FlxUserTableDef() {
		// constructor is private for singleton
	}
	/**
	 * Returns the one instance created when the class loads; the private constructor stops other
	 * code from making more.
	 */
	public static FlxUserTableDef singleton() {
		return singleton;
	}

	/**
	 * Each constant stands for one FLX_USER column, and its position is its identity. Inserting or
	 * reordering a constant renumbers every later column and attribute, and it also shifts
	 * AdditionalAttributesEnum, which counts on values().length.
	 */
	public enum AttributesEnum {
		UserId,
		BackUpCode,
		BackUpCodeExpiry,
		Email,
		FirstName,
		Internal,
		IsActive,
		LastLoginFailedOn,
		LastLoginOn,
		LastName,
		LocalUser,
		LoginFailedAttempts,
		Password,
		PasswordUpdatedOn,
		TwoFactorAuthSecret,
		UserName,
		CreatedOn,
		CreatedBy,
		UpdatedOn,
		UpdatedBy,
		VersionNumber;

		/**
		 * JDBC numbers result-set columns from 1, hence the offset; for example Email, at ordinal
		 * 3, gives column 4.
		 */
		public int columnIndex() {
			return 1 + this.ordinal();
		}

		/**
		 * Gives the 0-based slot, one less than columnIndex, so Email gives 3.
		 */
		public int attributeIndex() {
			return this.ordinal();
		}
	}

	/** 
	 * Contributes defined classes to the Table Definition
	 * Define all table columns here, must create attributes Enum to identify attribute order
	 * 
	 */
	@Override
	protected List<FlexDBColumn> initStructure() {
		// Each entry passes, in order, its column index, SQL column name, java.sql.Types code, two
		// flags, a size and the enum name as the attribute name. The first flag is true only for
		// USER_ID. A new list is built on each call, and entries are added in enum order.
		List<FlexDBColumn> columns = new ArrayList<>();
		columns.add( new FlexLongDBColumn(AttributesEnum.UserId.columnIndex(), "USER_ID", Types.NUMERIC, true, true, 20, AttributesEnum.UserId.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.BackUpCode.columnIndex(), "BACK_UP_CODE", Types.VARCHAR, false, false, 255, AttributesEnum.BackUpCode.name()));
		columns.add( new FlexTimestampDBColumn(AttributesEnum.BackUpCodeExpiry.columnIndex(), "BACK_UP_CODE_EXPIRY", Types.TIMESTAMP, false, false, 11, AttributesEnum.BackUpCodeExpiry.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.Email.columnIndex(), "EMAIL", Types.VARCHAR, false, true, 255, AttributesEnum.Email.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.FirstName.columnIndex(), "FIRST_NAME", Types.VARCHAR, false, true, 255, AttributesEnum.FirstName.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.Internal.columnIndex(), "INTERNAL", Types.CHAR, false, true, 1, AttributesEnum.Internal.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", Types.CHAR, false, true, 1, AttributesEnum.IsActive.name()));
		columns.add( new FlexTimestampDBColumn(AttributesEnum.LastLoginFailedOn.columnIndex(), "LAST_LOGIN_FAILED_ON", Types.TIMESTAMP, false, false, 11, AttributesEnum.LastLoginFailedOn.name()));
		columns.add( new FlexTimestampDBColumn(AttributesEnum.LastLoginOn.columnIndex(), "LAST_LOGIN_ON", Types.TIMESTAMP, false, false, 11, AttributesEnum.LastLoginOn.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.LastName.columnIndex(), "LAST_NAME", Types.VARCHAR, false, true, 255, AttributesEnum.LastName.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.LocalUser.columnIndex(), "LOCAL_USER", Types.CHAR, false, true, 1, AttributesEnum.LocalUser.name()));
		columns.add( new FlexIntegerDBColumn(AttributesEnum.LoginFailedAttempts.columnIndex(), "LOGIN_FAILED_ATTEMPTS", Types.NUMERIC, false, false, 8, AttributesEnum.LoginFailedAttempts.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.Password.columnIndex(), "PASSWORD", Types.VARCHAR, false, true, 255, AttributesEnum.Password.name()));
		columns.add( new FlexTimestampDBColumn(AttributesEnum.PasswordUpdatedOn.columnIndex(), "PASSWORD_UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.PasswordUpdatedOn.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.TwoFactorAuthSecret.columnIndex(), "TWO_FACTOR_AUTH_SECRET", Types.VARCHAR, false, false, 255, AttributesEnum.TwoFactorAuthSecret.name()));
		columns.add( new FlexStringDBColumn(AttributesEnum.UserName.columnIndex(), "USER_NAME", Types.VARCHAR, false, true, 128, AttributesEnum.UserName.name()));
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
		return "FLX_USER";
	}

	/**
	 * 
	 * @return a class constant for {@link FlexLogger} specific to the Dao, or change to call a general source
	 */
	@Override
	protected FlexLogger getLogger() {
		return LOG;
	}

	@Override
	public FlxUserDBRow createRowInstance() {
		return new FlxUserDBRow();
	}

	@Override
	public List<String> getPublicFields() {
		// Gives ten of the twenty-one column names. PASSWORD, BACK_UP_CODE, BACK_UP_CODE_EXPIRY,
		// TWO_FACTOR_AUTH_SECRET, INTERNAL, LOCAL_USER, the three login-tracking columns,
		// PASSWORD_UPDATED_ON and VERSION_NUMBER are left out. Arrays.asList returns a fixed-size
		// list, so callers cannot add or remove entries.
		return Arrays.asList("USER_ID", "EMAIL", "FIRST_NAME", "LAST_NAME", "USER_NAME", "IS_ACTIVE", "CREATED_BY", "CREATED_ON", "UPDATED_ON", "UPDATED_BY");
	}
	/**
	 * Lists values that come after the 21 table attributes and have no entry in initStructure.
	 */
	public enum AdditionalAttributesEnum {
		TwoFactorAuthEnabled,
		PasswordExpired,
		PasswordExpiresOn;

		public int columnIndex() {
			// Numbering starts after the last table column: with 21 table attributes,
			// TwoFactorAuthEnabled gets column 22 and PasswordExpiresOn gets column 24.
			return AttributesEnum.values().length + 1 + this.ordinal();
		}

		public int attributeIndex() {
			// Uses the same offset without the +1, so TwoFactorAuthEnabled is attribute 21,
			// directly after VersionNumber at 20.
			return AttributesEnum.values().length + this.ordinal();
		}
	}

	/** 
	 * Contributes additional columns that follow the table columns
	 * Their order is given by AdditionalAttributesEnum
	 * 
	 */
	@Override
	protected List<FlexDBColumn> initAdditionalColumnStructure() {
		List<FlexDBColumn> columns = new ArrayList<>();
		// These entries use a shorter constructor with no SQL column name or Types code and pass
		// the enum name instead. The last argument repeats the 1 and 11 used above for the CHAR
		// and TIMESTAMP columns.
		columns.add(new FlexStringDBColumn(AdditionalAttributesEnum.TwoFactorAuthEnabled.columnIndex(), AdditionalAttributesEnum.TwoFactorAuthEnabled.name(), 1));
		columns.add(new FlexStringDBColumn(AdditionalAttributesEnum.PasswordExpired.columnIndex(), AdditionalAttributesEnum.PasswordExpired.name(), 1));
		columns.add(new FlexTimestampDBColumn(AdditionalAttributesEnum.PasswordExpiresOn.columnIndex(), AdditionalAttributesEnum.PasswordExpiresOn.name(), 11));
		return columns;
	}
}
