/*
 * Describes the CREDENTIAL_STORE table in schema FF as ten typed column definitions, one per
 * AttributesEnum constant. Each column's position is derived from its constant's ordinal, and its
 * attribute name from the constant's name. A single eagerly built instance is shared through
 * singleton(), and createRowInstance produces CredentialStoreDBRow objects.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialStoreDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBTable;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class CredentialStoreTableDef extends FlexCoreCredentialDBTable<CredentialStoreDBRow> {

	/**
	 * Declared before singleton, so CLZ_NAM and LOG are set before the constructor runs under
	 * textual-order static initialization.
	 */
	private static final String CLZ_NAM = CredentialStoreTableDef.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Constant order is the column order. Example: CredentialStoreName has ordinal 2, so its
	 * attributeIndex is 2 and its columnIndex is 3; inserting a constant before it would shift
	 * both values.
	 */
	public static enum AttributesEnum {
		CredentialStoreId, CredentialStoreDefId, CredentialStoreName, Description, IsActive, CreatedOn
, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;
		// offset by 1 for database column indexing (1-based)
		public int columnIndex() { return 1 + this.ordinal(); }
		public int attributeIndex() { return this.ordinal(); }
	}

	/**
	 * Eagerly created, so singleton() always returns this one object without locking.
	 */
	private static final CredentialStoreTableDef singleton = new CredentialStoreTableDef();
	private CredentialStoreTableDef() { super(); }
	public static CredentialStoreTableDef singleton() { return singleton; }

	/**
	 * The first boolean argument is true only for CREDENTIAL_STORE_ID, the column name that
	 * CREDENTIAL_STORE_PROPERTY also carries. CREDENTIAL_STORE_DEF_ID has the same name as a
	 * column of CREDENTIAL_STORE_PROP_DEF. DESCRIPTION here is 255 wide, whereas
	 * CREDENTIAL_STORE_PROP_DEF declares 500.
	 */
	@Override
	protected List<FlexDBColumn> initStructure() {
		List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexLongDBColumn(AttributesEnum.CredentialStoreId.columnIndex(), "CREDENTIAL_STORE_ID", java.sql.Types.NUMERIC, true, true, 20, AttributesEnum.CredentialStoreId.name()));
			//		typeCode 2 = Types.NUMERIC
			columns.add(new FlexLongDBColumn(AttributesEnum.CredentialStoreDefId.columnIndex(), "CREDENTIAL_STORE_DEF_ID", java.sql.Types.NUMERIC, false, true, 20, AttributesEnum.CredentialStoreDefId.name()));
			//		typeCode 12 = Types.VARCHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.CredentialStoreName.columnIndex(), "CREDENTIAL_STORE_NAME", java.sql.Types.VARCHAR, false, true, 255, AttributesEnum.CredentialStoreName.name()));
			//		typeCode 12 = Types.VARCHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.Description.columnIndex(), "DESCRIPTION", java.sql.Types.VARCHAR, false, false, 255, AttributesEnum.Description.name()));
			//		typeCode 1 = Types.CHAR
			columns.add(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", java.sql.Types.CHAR, false, true, 1, AttributesEnum.IsActive.name()));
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
		// Ten columns, returned in enum order, so list position i matches attributeIndex i.
		return columns;
	}

	@Override
	public String getSchemaName() { return "FF"; }
	/**
	 * The table name pairs with schema FF from getSchemaName.
	 */
	@Override
	public String getTableName() { return "CREDENTIAL_STORE"; }
	@Override
	protected FlexLogger getLogger() {return LOG;}

	/**
	 * Returns a new CredentialStoreDBRow on every call.
	 */
	@Override
	public CredentialStoreDBRow createRowInstance() { return new CredentialStoreDBRow(); }
}
