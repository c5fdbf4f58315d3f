/*
 * Describes the CREDENTIAL_STORE_PROPERTY table in schema FF as ten typed column definitions.
 * AttributesEnum fixes the attribute order, and initStructure adds the columns in that order,
 * deriving each position from the constant's ordinal. CredentialStorePropertyGenDBRow takes its
 * index and name constants from the same enum, so both classes depend on one ordering. A single
 * eager instance is exposed by singleton(), and createRowInstance produces
 * CredentialStorePropertyDBRow objects.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialStorePropertyDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBTable;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class CredentialStorePropertyTableDef extends FlexCoreCredentialDBTable<CredentialStorePropertyDBRow> {

	/**
	 * Declared before singleton, so the static initializers assign CLZ_NAM and LOG before the
	 * constructor runs.
	 */
	private static final String CLZ_NAM = CredentialStorePropertyTableDef.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Reordering these constants changes both the column positions here and the _INDEX constants
	 * of CredentialStorePropertyGenDBRow. Example: IsEncrypted has ordinal 3, so its
	 * attributeIndex is 3 and its columnIndex is 4.
	 */
	public static enum AttributesEnum {
		CredentialStorePropertyId, CredentialStoreId, CredentialStorePropDefId, IsEncrypted, PropertyValue, CreatedOn
, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;
		// offset by 1 for database column indexing (1-based)
		public int columnIndex() { return 1 + this.ordinal(); }
		public int attributeIndex() { return this.ordinal(); }
	}

	/**
	 * Created eagerly at class initialization, so every caller of singleton() shares this one
	 * object.
	 */
	private static final CredentialStorePropertyTableDef singleton = new CredentialStorePropertyTableDef();
	/**
	 * Private, so the field above holds the only instance.
	 */
	private CredentialStorePropertyTableDef() { super(); }
	public static CredentialStorePropertyTableDef singleton() { return singleton; }

	/**
	 * The first boolean argument is true only for CREDENTIAL_STORE_PROPERTY_ID.
	 * CREDENTIAL_STORE_PROP_DEF_ID has the same name as the first column of
	 * CREDENTIAL_STORE_PROP_DEF. PROPERTY_VALUE is a VARCHAR of width 4000, the same width as
	 * DEFAULT_VALUE in that table.
	 */
	@Override
	protected List<FlexDBColumn> initStructure() {
		List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexLongDBColumn(AttributesEnum.CredentialStorePropertyId.columnIndex(), "CREDENTIAL_STORE_PROPERTY_ID", java.sql.Types.NUMERIC, true, true, 20, AttributesEnum.CredentialStorePropertyId.name()));
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexLongDBColumn(AttributesEnum.CredentialStoreId.columnIndex(), "CREDENTIAL_STORE_ID", java.sql.Types.NUMERIC, false, true, 20, AttributesEnum.CredentialStoreId.name()));
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexLongDBColumn(AttributesEnum.CredentialStorePropDefId.columnIndex(), "CREDENTIAL_STORE_PROP_DEF_ID", java.sql.Types.NUMERIC, false, true, 20, AttributesEnum.CredentialStorePropDefId.name()));
			//		typeCode 1 = Types.CHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.IsEncrypted.columnIndex(), "IS_ENCRYPTED", java.sql.Types.CHAR, false, true, 1, AttributesEnum.IsEncrypted.name()));
			//		typeCode 12 = Types.VARCHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.PropertyValue.columnIndex(), "PROPERTY_VALUE", java.sql.Types.VARCHAR, false, false, 4000, AttributesEnum.PropertyValue.name()));
			//		typeCode 93 = Types.TIMESTAMP
			columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", java.sql.Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
			//		typeCode 12 = Types.VARCHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", java.sql.Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
			//		typeCode 93 = Types.TIMESTAMP
			columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", java.sql.Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
			//		typeCode 12 = Types.VARCHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", java.sql.Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", java.sql.Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));
		// The list has ten entries in enum order, so position i holds the column whose
		// attributeIndex is i.
		return columns;
	}

	@Override
	public String getSchemaName() { return "FF"; }
	/**
	 * The table name pairs with schema FF from getSchemaName.
	 */
	@Override
	public String getTableName() { return "CREDENTIAL_STORE_PROPERTY"; }
	@Override
	protected FlexLogger getLogger() {return LOG;}

	/**
	 * Returns a new CredentialStorePropertyDBRow on every call.
	 */
	@Override
	public CredentialStorePropertyDBRow createRowInstance() { return new CredentialStorePropertyDBRow(); }
}
