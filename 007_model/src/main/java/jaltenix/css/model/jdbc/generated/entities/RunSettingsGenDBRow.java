/*
 * Typed accessors for rows of the RUN_SETTINGS table. Each property reads or writes a positional
 * slot through getAttributeValue and setAttributeValue, with slot numbers taken from the
 * RunSettingsTableDef.AttributesEnum ordinals. The no-argument constructor binds a row to the
 * RunSettingsTableDef singleton, the other constructor binds it to a supplied definition, and
 * deserialization binds it to the singleton again. Slots and the definition's column list both
 * follow enum order. Adding a property means adding an enum constant, a column entry and an
 * accessor pair here; the index constants then follow on their own.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.RunSettingsDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.RunSettingsDataObject;

import java.io.IOException;
import java.sql.Timestamp;

/**
 * Generated data row corresponding to RUN_SETTINGS table
 */
public class RunSettingsGenDBRow extends CSSDBRow<RunSettingsDataObject, RunSettingsDBRow> {
	private static final long serialVersionUID = 1L;

	  /**
	   * Ten index and name pairs, one per enum constant. Indexes count from 0, running from
	   * RunSettingsId at 0 to VersionNumber at 9.
	   */
	  public static final int RUNSETTINGSID_INDEX = RunSettingsTableDef.AttributesEnum.RunSettingsId.attributeIndex();
	  public static final String RUNSETTINGSID_NAME = RunSettingsTableDef.AttributesEnum.RunSettingsId.name();
	  public static final int DATA_INDEX = RunSettingsTableDef.AttributesEnum.Data.attributeIndex();
	  public static final String DATA_NAME = RunSettingsTableDef.AttributesEnum.Data.name();
	  public static final int DESCRIPTION_INDEX = RunSettingsTableDef.AttributesEnum.Description.attributeIndex();
	  public static final String DESCRIPTION_NAME = RunSettingsTableDef.AttributesEnum.Description.name();
	  public static final int NAME_INDEX = RunSettingsTableDef.AttributesEnum.Name.attributeIndex();
	  public static final String NAME_NAME = RunSettingsTableDef.AttributesEnum.Name.name();
	  public static final int OWNERID_INDEX = RunSettingsTableDef.AttributesEnum.OwnerId.attributeIndex();
	  public static final String OWNERID_NAME = RunSettingsTableDef.AttributesEnum.OwnerId.name();
	  public static final int CREATEDON_INDEX = RunSettingsTableDef.AttributesEnum.CreatedOn.attributeIndex();
	  public static final String CREATEDON_NAME = RunSettingsTableDef.AttributesEnum.CreatedOn.name();
	  public static final int CREATEDBY_INDEX = RunSettingsTableDef.AttributesEnum.CreatedBy.attributeIndex();
	  public static final String CREATEDBY_NAME = RunSettingsTableDef.AttributesEnum.CreatedBy.name();
	  public static final int UPDATEDON_INDEX = RunSettingsTableDef.AttributesEnum.UpdatedOn.attributeIndex();
	  public static final String UPDATEDON_NAME = RunSettingsTableDef.AttributesEnum.UpdatedOn.name();
	  public static final int UPDATEDBY_INDEX = RunSettingsTableDef.AttributesEnum.UpdatedBy.attributeIndex();
	  public static final String UPDATEDBY_NAME = RunSettingsTableDef.AttributesEnum.UpdatedBy.name();
	  public static final int VERSIONNUMBER_INDEX = RunSettingsTableDef.AttributesEnum.VersionNumber.attributeIndex();
	  public static final String VERSIONNUMBER_NAME = RunSettingsTableDef.AttributesEnum.VersionNumber.name();

	protected RunSettingsGenDBRow() {
        super(RunSettingsTableDef.singleton());
    }
    /**
     * Binds the row to another FlexDBTable of RunSettingsDBRow rows. Whatever definition is
     * passed, the accessors still read and write the fixed slot numbers declared above.
     */
    protected RunSettingsGenDBRow(final FlexDBTable<RunSettingsDBRow> pDef) {
        super(pDef);
    }
    /**
     * Static access to the shared definition, which is the same instance the no-argument
     * constructor binds.
     */
    public static RunSettingsTableDef getTableDef() {
        return RunSettingsTableDef.singleton();
    }
	/**
	 * Restores fields by default deserialization, then binds the row to the singleton definition
	 * again. Rows read from a stream therefore share the definition used by newly built rows.
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.setDef(RunSettingsTableDef.singleton());
	}
	  
	public Long getRunSettingsId() {
		return (Long) getAttributeValue(RUNSETTINGSID_INDEX);
	}

	public void setRunSettingsId(Long pRunSettingsId) {
		this.setAttributeValue(RUNSETTINGSID_INDEX, pRunSettingsId);
	}


	/**
	 * Data is the attribute backed by the CLOB column in the table definition, and it is exposed
	 * here as a String.
	 */
	public String getData() {
		return (String) getAttributeValue(DATA_INDEX);
	}

	public void setData(String pData) {
		this.setAttributeValue(DATA_INDEX, pData);
	}


	public String getDescription() {
		return (String) getAttributeValue(DESCRIPTION_INDEX);
	}

	public void setDescription(String pDescription) {
		this.setAttributeValue(DESCRIPTION_INDEX, pDescription);
	}


	public String getName() {
		return (String) getAttributeValue(NAME_INDEX);
	}

	public void setName(String pName) {
		this.setAttributeValue(NAME_INDEX, pName);
	}


	public Long getOwnerId() {
		return (Long) getAttributeValue(OWNERID_INDEX);
	}

	public void setOwnerId(Long pOwnerId) {
		this.setAttributeValue(OWNERID_INDEX, pOwnerId);
	}


	public Timestamp getCreatedOn() {
		return (Timestamp) getAttributeValue(CREATEDON_INDEX);
	}

	public void setCreatedOn(Timestamp pCreatedOn) {
		this.setAttributeValue(CREATEDON_INDEX, pCreatedOn);
	}


	public String getCreatedBy() {
		return (String) getAttributeValue(CREATEDBY_INDEX);
	}

	public void setCreatedBy(String pCreatedBy) {
		this.setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
	}


	public Timestamp getUpdatedOn() {
		return (Timestamp) getAttributeValue(UPDATEDON_INDEX);
	}

	public void setUpdatedOn(Timestamp pUpdatedOn) {
		this.setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
	}


	public String getUpdatedBy() {
		return (String) getAttributeValue(UPDATEDBY_INDEX);
	}

	public void setUpdatedBy(String pUpdatedBy) {
		this.setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
	}


	/**
	 * VersionNumber is the only Integer-typed attribute in this row. Reading it casts the slot to
	 * Integer, so a Long stored at that index by other means would throw ClassCastException.
	 */
	public Integer getVersionNumber() {
		return (Integer) getAttributeValue(VERSIONNUMBER_INDEX);
	}

	public void setVersionNumber(Integer pVersionNumber) {
		this.setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
	}


}
