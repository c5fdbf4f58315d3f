/*
 * Describes the FF.SEQUENCE_BLOCK table to the JDBC framework through one shared instance. That
 * instance lists the ten columns, names the schema and table, supplies a logger and creates empty
 * SequenceBlockDBRow objects. AttributesEnum fixes the column order: initStructure and the index
 * constants in SequenceBlockGenDBRow both take their positions from it, so the two classes stay
 * aligned.
 */
package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.List;

public class SequenceBlockTableDef extends	jaltenix.core.services.jdbc.framework.FlexCoreServicesDBTable<jaltenix.core.services.jdbc.entities.SequenceBlockDBRow>
{
	private static final String CLZ_NAM = SequenceBlockTableDef.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Created eagerly at class initialisation, and the private constructor keeps it the only
	 * instance. SequenceBlockGenDBRow binds new rows to it and sets it again on deserialized rows.
	 */
	private static final SequenceBlockTableDef singleton = new SequenceBlockTableDef();

	private SequenceBlockTableDef()
	{
		// intentionally left blank.
		// Singleton object.
		// Do not let outside use constructor directly.
	}

	public static SequenceBlockTableDef singleton()
	{
		return singleton;
	}

	/**
	 * Adding, removing or reordering a constant shifts the ordinals. That changes the column
	 * index, the row's attribute index and the matching constants in SequenceBlockGenDBRow. For
	 * example, ResetValue is ordinal 4, so its column index is 5.
	 */
	public static enum AttributesEnum
	{
		SeqNam, BlockSize, MaxValue, NextValue, ResetValue, CreatedOn, CreatedBy, UpdatedOn, UpdatedBy, VersionNumber;

		/**
		 * JDBC column positions start at 1, hence the offset from the ordinal.
		 */
		public int columnIndex()
		{
			return 1 + this.ordinal();
		}

		public int attributeIndex()
		{
			return this.ordinal();
		}
	}

	@Override
	protected List<FlexDBColumn> initStructure()
	{
		// Columns are added in enum order, so each column's position in this list equals its
		// attributeIndex.
		final List<FlexDBColumn> cols = new ArrayList<FlexDBColumn>();
		// SEQ_NAM is the only column in this table whose first boolean flag is true, and its
		// length is 50.
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.SeqNam.columnIndex(),
																							"SEQ_NAM", 12 /*java.sql.Types.VARCHAR*/ ,
																							true, true, 50, AttributesEnum.SeqNam.name()));
		// The four counter columns are declared as long columns with length 20, which is why the
		// row class exposes them as Long.
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn(AttributesEnum.BlockSize.columnIndex(), "BLOCK_SIZE",
																									2 /*java.sql.Types.NUMERIC*/ ,
																									false, true, 20, AttributesEnum.BlockSize.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn(AttributesEnum.MaxValue.columnIndex(), "MAX_VALUE",
																									2 /*java.sql.Types.NUMERIC*/ ,
																									false, true, 20, AttributesEnum.MaxValue.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn(AttributesEnum.NextValue.columnIndex(), "NEXT_VALUE",
																									2 /*java.sql.Types.NUMERIC*/ ,
																									false, true, 20, AttributesEnum.NextValue.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn(AttributesEnum.ResetValue.columnIndex(), "RESET_VALUE",
																									2 /*java.sql.Types.NUMERIC*/ ,
																									false, true, 20, AttributesEnum.ResetValue.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON",
																												93 /*java.sql.Types.TIMESTAMP*/ ,
																												false, true, 11, AttributesEnum.CreatedOn.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 128, AttributesEnum.CreatedBy.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON",
																												93 /*java.sql.Types.TIMESTAMP*/ ,
																												false, true, 11, AttributesEnum.UpdatedOn.name()));
		cols.add(new jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY",
																							12 /*java.sql.Types.VARCHAR*/ ,
																							false, true, 128, AttributesEnum.UpdatedBy.name()));
		// Declared with the integer column class and length 8, unlike the long counter columns
		// above.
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
		return "SEQUENCE_BLOCK";
	}

	@Override
	protected FlexLogger getLogger()
	{
		return LOG;
	}

	@Override
	public jaltenix.core.services.jdbc.entities.SequenceBlockDBRow createRowInstance() {
		return new jaltenix.core.services.jdbc.entities.SequenceBlockDBRow();
	}
}
