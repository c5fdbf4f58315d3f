/*
 * Describes the FF.RESOURCE_LOCK table to the JDBC framework through one shared instance. That
 * instance lists the table's twelve columns, names the schema and table, supplies a logger and
 * creates empty ResourceLockDBRow objects. AttributesEnum fixes the column order. initStructure
 * builds one column per enum constant, passing each constant's 1-based columnIndex and its name,
 * so the column list and the enum stay aligned.
 */
package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class ResourceLockTableDef extends	jaltenix.core.services.jdbc.framework.FlexCoreServicesDBTable<jaltenix.core.services.jdbc.entities.ResourceLockDBRow>
{
	private static final String CLZ_NAM = ResourceLockTableDef.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Built eagerly when the class is initialised. With the private constructor, it is the only
	 * instance, and every caller of singleton() shares it.
	 */
	private static final ResourceLockTableDef singleton = new ResourceLockTableDef();

	private ResourceLockTableDef()
	{
		// intentionally left blank.
		// Singleton object.
		// Do not let outside use constructor directly.
	}

	public static ResourceLockTableDef singleton()
	{
		return singleton;
	}

	/**
	 * A constant's ordinal drives both indexes. For example, LockExpiryDate has ordinal 2, so its
	 * columnIndex is 3 and its attributeIndex is 2. Inserting or reordering a constant shifts the
	 * indexes of every constant after it.
	 */
	public static enum AttributesEnum
	{
		ResourceType, ResourceIdentity, LockExpiryDate, LockOwnerId, LockOwnerType, Notes, SourceClass, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;

		/**
		 * Adds one because JDBC numbers statement and result set columns from 1.
		 */
		public int columnIndex()
		{
			return 1 + this.ordinal();
		}

		/**
		 * Zero-based position, one lower than columnIndex for the same constant.
		 */
		public int attributeIndex()
		{
			return this.ordinal();
		}
	}

	@Override
	protected List<FlexDBColumn> initStructure()
	{
		// Columns are appended in enum order, so each column's position in this list equals its
		// attributeIndex. A new column needs both a new enum constant and an add call at the
		// matching place here.
		final List<FlexDBColumn> cols = new ArrayList<FlexDBColumn>();
		// Of the twelve columns, the first boolean flag is true only for RESOURCE_TYPE and
		// RESOURCE_IDENTITY.
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.ResourceType.columnIndex(),
																							"RESOURCE_TYPE", 12 /*java.sql.Types.VARCHAR*/ ,
																							true, true, 255, AttributesEnum.ResourceType.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.ResourceIdentity.columnIndex(),
																							"RESOURCE_IDENTITY",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							true, true, 255, AttributesEnum.ResourceIdentity.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn(AttributesEnum.LockExpiryDate.columnIndex(), "LOCK_EXPIRY_DATE",
																												93 /*java.sql.Types.TIMESTAMP*/ ,
																												false, false, 11, AttributesEnum.LockExpiryDate.name()));
		// The owner and audit-user columns use length 128, while the other string columns here use
		// 255.
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.LockOwnerId.columnIndex(),
																							"LOCK_OWNER_ID", 12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 128, AttributesEnum.LockOwnerId.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.LockOwnerType.columnIndex(),
																							"LOCK_OWNER_TYPE", 12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 255, AttributesEnum.LockOwnerType.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.Notes.columnIndex(),
																							"NOTES", 12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.Notes.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.SourceClass.columnIndex(),
																							"SOURCE_CLASS", 12 /*java.sql.Types.VARCHAR*/ ,
																							false, false, 255, AttributesEnum.SourceClass.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON",
																												93 /*java.sql.Types.TIMESTAMP*/ ,
																												false, true, 11, AttributesEnum.CreatedOn.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(),
																							"CREATED_BY", 12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 128, AttributesEnum.CreatedBy.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON",
																												93 /*java.sql.Types.TIMESTAMP*/ ,
																												false, true, 11, AttributesEnum.UpdatedOn.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(),
																							"UPDATED_BY", 12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 128, AttributesEnum.UpdatedBy.name()));
		// The only numeric column in this table: it is declared with the integer column class and
		// length 8 under the NUMERIC type code.
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(),
																							"VERSION_NUMBER", 2 /*java.sql.Types.NUMERIC*/ ,
																							false, false, 8, AttributesEnum.VersionNumber.name()));
		return cols;
	}

	@Override
	public String getSchemaName()
	{
		return "FF";
	}

	@Override
	public String getTableName()
	{
		return "RESOURCE_LOCK";
	}

	@Override
	protected FlexLogger getLogger()
	{
		return LOG;
	}

	@Override
	public jaltenix.core.services.jdbc.entities.ResourceLockDBRow createRowInstance() {
		return new jaltenix.core.services.jdbc.entities.ResourceLockDBRow();
	}
}
