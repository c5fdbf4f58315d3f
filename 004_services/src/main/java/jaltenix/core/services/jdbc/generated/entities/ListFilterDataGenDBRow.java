/*
 * Gives typed access to one LIST_FILTER_DATA row by mapping each column to a fixed slot in the
 * storage held by the base row class. Slot numbers and attribute names are read once from
 * ListFilterDataTableDef.AttributesEnum into static constants. Every getter and setter goes
 * through getAttributeValue or setAttributeValue with one of those slots. The default constructor,
 * getTableDef and readObject all use ListFilterDataTableDef.singleton(), so rows built here and
 * rows read back from a stream share one definition object.
 */
package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Row for LIST_FILTER_DATA with one typed getter and setter per column; values live in the base
 * class storage, indexed by ListFilterDataTableDef.AttributesEnum.
 */
public class ListFilterDataGenDBRow extends	jaltenix.core.services.jdbc.framework.FlexCoreServicesDBRow<FlexDataObject, jaltenix.core.services.jdbc.entities.ListFilterDataDBRow>
{
	/**
	 * An explicit value stops Java serialization from computing the ID from the class shape, so
	 * editing the accessors does not change it by itself.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These are set during class initialization from enum method calls, so they are not
	 * compile-time constants inlined into callers. A reordered enum changes them without
	 * recompiling callers; for example LISTFILTERDATAID_INDEX is 0 and VERSIONNUMBER_INDEX is 10.
	 */
	public static final int LISTFILTERDATAID_INDEX = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.ListFilterDataId.attributeIndex();
	/**
	 * Each name constant is the enum constant's name, for example "ListFilterDataId".
	 * ListFilterDataTableDef passes the same string as the last argument when it builds the
	 * column.
	 */
	public static final String LISTFILTERDATAID_NAME = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.ListFilterDataId.name();
	public static final int FILTERNAME_INDEX = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.FilterName.attributeIndex();
	public static final String FILTERNAME_NAME = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.FilterName.name();
	public static final int FILTERBYLISTNAME_INDEX = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.FilterByListName.attributeIndex();
	public static final String FILTERBYLISTNAME_NAME = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.FilterByListName.name();
	public static final int FILTERBYLISTCODE_INDEX = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.FilterByListCode.attributeIndex();
	public static final String FILTERBYLISTCODE_NAME = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.FilterByListCode.name();
	public static final int FILTEREDLISTNAME_INDEX = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.FilteredListName.attributeIndex();
	public static final String FILTEREDLISTNAME_NAME = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.FilteredListName.name();
	public static final int FILTEREDLISTCODE_INDEX = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.FilteredListCode.attributeIndex();
	public static final String FILTEREDLISTCODE_NAME = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.FilteredListCode.name();
	/**
	 * CreatedOn is ordinal 6, so CREATEDON_INDEX is 6 while the column's columnIndex is 7.
	 */
	public static final int CREATEDON_INDEX = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.CreatedOn.attributeIndex();
	public static final String CREATEDON_NAME = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.CreatedOn.name();
	public static final int CREATEDBY_INDEX = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.CreatedBy.attributeIndex();
	public static final String CREATEDBY_NAME = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.CreatedBy.name();
	public static final int UPDATEDON_INDEX = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	public static final String UPDATEDON_NAME = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.UpdatedOn.name();
	public static final int UPDATEDBY_INDEX = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	public static final String UPDATEDBY_NAME = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.UpdatedBy.name();
	public static final int VERSIONNUMBER_INDEX = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.VersionNumber.attributeIndex();
	public static final String VERSIONNUMBER_NAME = jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.AttributesEnum.VersionNumber.name();

	/**
	 * Protected, so rows are made through subclasses such as ListFilterDataDBRow, which the table
	 * definition's createRowInstance calls with no arguments.
	 */
	protected ListFilterDataGenDBRow()
	{
		super(jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.singleton());
	}

	/**
	 * Lets a subclass bind a different definition for the same row type. After deserialization,
	 * readObject replaces that definition with the singleton.
	 */
	protected ListFilterDataGenDBRow(final jaltenix.core.dataaccess.jdbc.framework.FlexDBTable<jaltenix.core.services.jdbc.entities.ListFilterDataDBRow> pDef)
	{
		super(pDef);
	}

	/**
	 * Static, so callers can reach the definition without having a row. It returns the same object
	 * the default constructor binds.
	 */
	public static jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef getTableDef()
	{
		return jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.singleton();
	}

	/**
	 * Java serialization calls this private hook when it restores a row from a stream.
	 */
	private void readObject( final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// Runs after the default field restore, so the definition set here is not overwritten by
		// it and the restored row points at this JVM's singleton.
		this.setDef(jaltenix.core.services.jdbc.generated.entities.ListFilterDataTableDef.singleton());
	}

	/**
	 * Casts to Long to match the long column class used for the id. A null stored value comes back
	 * as null, and a value of any other type fails with ClassCastException.
	 */
	public Long getListFilterDataId() { return (Long) this.getAttributeValue(LISTFILTERDATAID_INDEX); }
	public void setListFilterDataId(Long pListFilterDataId) { this.setAttributeValue(LISTFILTERDATAID_INDEX, pListFilterDataId); }
	/**
	 * The five name and code getters cast to String, matching the string column class each one has
	 * in the table definition.
	 */
	public String getFilterName() { return (String) this.getAttributeValue(FILTERNAME_INDEX); }
	public void setFilterName(String pFilterName) { this.setAttributeValue(FILTERNAME_INDEX, pFilterName); }
	public String getFilterByListName() { return (String) this.getAttributeValue(FILTERBYLISTNAME_INDEX); }
	public void setFilterByListName(String pFilterByListName) { this.setAttributeValue(FILTERBYLISTNAME_INDEX, pFilterByListName); }
	/**
	 * Filter-by list code; in the table definition this column and the filter-by list name pass
	 * false for the second flag.
	 */
	public String getFilterByListCode() { return (String) this.getAttributeValue(FILTERBYLISTCODE_INDEX); }
	public void setFilterByListCode(String pFilterByListCode) { this.setAttributeValue(FILTERBYLISTCODE_INDEX, pFilterByListCode); }
	public String getFilteredListName() { return (String) this.getAttributeValue(FILTEREDLISTNAME_INDEX); }
	public void setFilteredListName(String pFilteredListName) { this.setAttributeValue(FILTEREDLISTNAME_INDEX, pFilteredListName); }
	public String getFilteredListCode() { return (String) this.getAttributeValue(FILTEREDLISTCODE_INDEX); }
	public void setFilteredListCode(String pFilteredListCode) { this.setAttributeValue(FILTEREDLISTCODE_INDEX, pFilteredListCode); }
	/**
	 * Both audit timestamps are read back as java.sql.Timestamp, matching their timestamp column
	 * class.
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
	 * Casts to Integer because VERSION_NUMBER is built with the integer column class, even though
	 * its SQL type is NUMERIC like the id.
	 */
	public Integer getVersionNumber() { return (Integer) this.getAttributeValue(VERSIONNUMBER_INDEX); }
	/**
	 * Each setter stores its argument, null included, at its slot through setAttributeValue; this
	 * class does no checking of its own.
	 */
	public void setVersionNumber(Integer pVersionNumber) { this.setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber); }
}
