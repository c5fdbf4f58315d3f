/*
 * Typed row for the SEQUENCE_BLOCK table. It stores values through the inherited getAttributeValue
 * and setAttributeValue by zero-based index, and it exposes one getter and setter pair per column.
 * The index and name constants come from SequenceBlockTableDef.AttributesEnum, so the row and the
 * table definition agree on positions without repeating any numbers here. Rows built with the
 * no-argument constructor and rows read back by Java serialization both end up bound to the shared
 * SequenceBlockTableDef singleton.
 */
package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;

public class SequenceBlockGenDBRow extends	jaltenix.core.services.jdbc.framework.FlexCoreServicesDBRow<FlexDataObject, jaltenix.core.services.jdbc.entities.SequenceBlockDBRow>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Each _INDEX constant is the enum constant's ordinal, for example SEQNAM_INDEX is 0 and
	 * NEXTVALUE_INDEX is 3. Each _NAME constant is the enum constant's name, such as "NextValue",
	 * not the database column name "NEXT_VALUE".
	 */
	public static final int SEQNAM_INDEX = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.SeqNam.attributeIndex();
	public static final String SEQNAM_NAME = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.SeqNam.name();
	public static final int BLOCKSIZE_INDEX = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.BlockSize.attributeIndex();
	public static final String BLOCKSIZE_NAME = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.BlockSize.name();
	public static final int MAXVALUE_INDEX = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.MaxValue.attributeIndex();
	public static final String MAXVALUE_NAME = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.MaxValue.name();
	public static final int NEXTVALUE_INDEX = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.NextValue.attributeIndex();
	public static final String NEXTVALUE_NAME = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.NextValue.name();
	public static final int RESETVALUE_INDEX = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.ResetValue.attributeIndex();
	public static final String RESETVALUE_NAME = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.ResetValue.name();
	public static final int CREATEDON_INDEX = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.CreatedOn.name();
	public static final int CREATEDBY_INDEX = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.CreatedBy.name();
	public static final int UPDATEDON_INDEX = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	public static final String UPDATEDON_NAME = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.UpdatedOn.name();
	public static final int UPDATEDBY_INDEX = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	public static final String UPDATEDBY_NAME = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.UpdatedBy.name();
	public static final int VERSIONNUMBER_INDEX = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public static final String VERSIONNUMBER_NAME = jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.AttributesEnum.VersionNumber.name();

	/**
	 * Binds the row to the shared definition. Because the constructor is protected, rows are
	 * created only through subclasses or from within this package.
	 */
	protected SequenceBlockGenDBRow()
	{
		super(jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.singleton());
	}

	/**
	 * Lets a subclass supply a different definition typed for SequenceBlockDBRow. The index
	 * constants still assume the attribute order of SequenceBlockTableDef.
	 */
	protected SequenceBlockGenDBRow(final jaltenix.core.dataaccess.jdbc.framework.FlexDBTable<jaltenix.core.services.jdbc.entities.SequenceBlockDBRow> pDef)
	{
		super(pDef);
	}

	/**
	 * Static access to the same singleton that the no-argument constructor uses, available without
	 * a row instance.
	 */
	public static jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef getTableDef()
	{
		return jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.singleton();
	}

	/**
	 * Java serialization calls this private hook. After the default fields are restored, it sets
	 * the definition to the singleton, so a deserialized row always uses the shared definition,
	 * whichever constructor originally built it.
	 */
	private void readObject( final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		this.setDef(jaltenix.core.services.jdbc.generated.entities.SequenceBlockTableDef.singleton());
	}

	/**
	 * Each getter casts the stored value to the column's Java type, so a stored value of any other
	 * type fails here with ClassCastException. A null value passes the cast and is returned as
	 * null.
	 */
	public String getSeqNam() { return (String) this.getAttributeValue(SEQNAM_INDEX); }
	public void setSeqNam(String pSeqNam) { this.setAttributeValue(SEQNAM_INDEX, pSeqNam); }
	/**
	 * These four values use Long, matching the FlexLongDBColumn entries for BLOCK_SIZE, MAX_VALUE,
	 * NEXT_VALUE and RESET_VALUE in the table definition.
	 */
	public Long getBlockSize() { return (Long) this.getAttributeValue(BLOCKSIZE_INDEX); }
	public void setBlockSize(Long pBlockSize) { this.setAttributeValue(BLOCKSIZE_INDEX, pBlockSize); }
	public Long getMaxValue() { return (Long) this.getAttributeValue(MAXVALUE_INDEX); }
	public void setMaxValue(Long pMaxValue) { this.setAttributeValue(MAXVALUE_INDEX, pMaxValue); }
	public Long getNextValue() { return (Long) this.getAttributeValue(NEXTVALUE_INDEX); }
	public void setNextValue(Long pNextValue) { this.setAttributeValue(NEXTVALUE_INDEX, pNextValue); }
	public Long getResetValue() { return (Long) this.getAttributeValue(RESETVALUE_INDEX); }
	public void setResetValue(Long pResetValue) { this.setAttributeValue(RESETVALUE_INDEX, pResetValue); }
	/**
	 * The audit timestamps use java.sql.Timestamp, matching the TIMESTAMP type code given for
	 * these columns in the table definition.
	 */
	public java.sql.Timestamp getCreatedOn() { return (java.sql.Timestamp) this.getAttributeValue(CREATEDON_INDEX); }
	public void setCreatedOn(java.sql.Timestamp pCreatedOn) { this.setAttributeValue(CREATEDON_INDEX, pCreatedOn); }
	public String getCreatedBy() { return (String) this.getAttributeValue(CREATEDBY_INDEX); }
	public void setCreatedBy(String pCreatedBy) { this.setAttributeValue(CREATEDBY_INDEX, pCreatedBy); }
	public java.sql.Timestamp getUpdatedOn() { return (java.sql.Timestamp) this.getAttributeValue(UPDATEDON_INDEX); }
	public void setUpdatedOn(java.sql.Timestamp pUpdatedOn) { this.setAttributeValue(UPDATEDON_INDEX, pUpdatedOn); }
	public String getUpdatedBy() { return (String) this.getAttributeValue(UPDATEDBY_INDEX); }
	public void setUpdatedBy(String pUpdatedBy) { this.setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy); }
	/**
	 * VersionNumber is an Integer, not a Long, matching its FlexIntegerDBColumn declaration, so
	 * code reading it must not cast to Long.
	 */
	public Integer getVersionNumber() { return (Integer) this.getAttributeValue(VERSIONNUMBER_INDEX); }
	public void setVersionNumber(Integer pVersionNumber) { this.setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber); }
}
