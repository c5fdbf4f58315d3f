package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.LicenseInfoDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.LicenseInfoDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * Typed row for CSS.LICENSE_INFO. Each accessor reads or writes one slot of the row's attribute
 * array, and the slot number comes from the ordinal of LicenseInfoTableDef.AttributesEnum, so the
 * enum order, the column list and these constants must stay in step.
 */
public class LicenseInfoGenDBRow extends CSSDBRow<LicenseInfoDataObject, LicenseInfoDBRow> {
    /*========================================================================
     * Constants
     *=======================================================================*/

    private static final long serialVersionUID = 1L;

    // Indexes
    /**
     * The attribute index of the 'licenseInfoId' attribute.
     */
    public static final int LICENSEINFOID_INDEX = LicenseInfoTableDef.AttributesEnum.LicenseInfoId.attributeIndex();
    /**
     * The name of the 'licenseInfoId' attribute.
     */
    public static final String LICENSEINFOID_NAME = LicenseInfoTableDef.AttributesEnum.LicenseInfoId.name();
    /**
     * The attribute index of the 'licenseKey' attribute.
     */
    public static final int LICENSEKEY_INDEX = LicenseInfoTableDef.AttributesEnum.LicenseKey.attributeIndex();
    /**
     * The name of the 'licenseKey' attribute.
     */
    public static final String LICENSEKEY_NAME = LicenseInfoTableDef.AttributesEnum.LicenseKey.name();
    /**
     * The attribute index of the 'createdOn' attribute.
     */
    public static final int CREATEDON_INDEX = LicenseInfoTableDef.AttributesEnum.CreatedOn.attributeIndex();
    /**
     * The name of the 'createdOn' attribute.
     */
    public static final String CREATEDON_NAME = LicenseInfoTableDef.AttributesEnum.CreatedOn.name();
    /**
     * The attribute index of the 'createdBy' attribute.
     */
    public static final int CREATEDBY_INDEX = LicenseInfoTableDef.AttributesEnum.CreatedBy.attributeIndex();
    /**
     * The name of the 'createdBy' attribute.
     */
    public static final String CREATEDBY_NAME = LicenseInfoTableDef.AttributesEnum.CreatedBy.name();
    /**
     * The attribute index of the 'updatedOn' attribute.
     */
    public static final int UPDATEDON_INDEX = LicenseInfoTableDef.AttributesEnum.UpdatedOn.attributeIndex();
    /**
     * The name of the 'updatedOn' attribute.
     */
    public static final String UPDATEDON_NAME = LicenseInfoTableDef.AttributesEnum.UpdatedOn.name();
    /**
     * The attribute index of the 'updatedBy' attribute.
     */
    public static final int UPDATEDBY_INDEX = LicenseInfoTableDef.AttributesEnum.UpdatedBy.attributeIndex();
    /**
     * The name of the 'updatedBy' attribute.
     */
    public static final String UPDATEDBY_NAME = LicenseInfoTableDef.AttributesEnum.UpdatedBy.name();
    /**
     * The attribute index of the 'versionNumber' attribute.
     */
    public static final int VERSIONNUMBER_INDEX = LicenseInfoTableDef.AttributesEnum.VersionNumber.attributeIndex();
    /**
     * The name of the 'versionNumber' attribute.
     */
    public static final String VERSIONNUMBER_NAME = LicenseInfoTableDef.AttributesEnum.VersionNumber.name();
    /*========================================================================
     * Constructors
     *=======================================================================*/

    /**
     * Construct with the table definition.
     * @param pDef      The {@link FlexDBTable} that will be used to initialize the framework for this Row.
     */
    protected LicenseInfoGenDBRow(final FlexDBTable<LicenseInfoDBRow> pDef) {
        // Lets a subclass supply a different table definition, while the no-argument constructor
        // always binds to the shared singleton.
        super(pDef);
    }
    protected LicenseInfoGenDBRow() {
        // Every row built this way shares the one LicenseInfoTableDef instance, so no per-row
        // table metadata is created.
        super(LicenseInfoTableDef.singleton());
    }  
    /**
     * Static, so callers can reach the column metadata without a row instance.
     */
    public static LicenseInfoTableDef getTableDef() {
        return LicenseInfoTableDef.singleton();
    }
    
    /*========================================================================
     * Methods
     *=======================================================================*/
    /**
     * Restores the table definition upon de-serialization.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores the serialized fields first; the table definition is then attached by hand.
        in.defaultReadObject();
        // The definition is reattached from the singleton after reading, so a deserialized row
        // points at the same shared instance as every other row.
        setDef(LicenseInfoTableDef.singleton());
    }

    /**
     * Get the value of the 'licenseInfoId' attribute.
     * @return The value of the 'licenseInfoId' attribute.
     */
    public Long getLicenseInfoId() {
        // The cast holds only while the LicenseInfoId column is built as a FlexLongDBColumn;
        // changing that column's type without changing this getter gives a ClassCastException at
        // read time.
        return (Long)getAttributeValue(LICENSEINFOID_INDEX);
    }
    
    /**
     * Set the value of the 'licenseInfoId' attribute.
     * @param pLicenseInfoId the new value.
     */
    public void setLicenseInfoId(Long pLicenseInfoId) {
        setAttributeValue(LICENSEINFOID_INDEX,pLicenseInfoId);
    }

    /**
     * Get the value of the 'licenseKey' attribute.
     * @return The value of the 'licenseKey' attribute.
     */
    public String getLicenseKey() {
        // LICENSE_KEY is a CLOB column, yet the value is held and returned here as a String.
        return (String)getAttributeValue(LICENSEKEY_INDEX);
    }
    
    /**
     * Set the value of the 'licenseKey' attribute.
     * @param pLicenseKey the new value.
     */
    public void setLicenseKey(String pLicenseKey) {
        setAttributeValue(LICENSEKEY_INDEX,pLicenseKey);
    }

    /**
     * Get the value of the 'createdOn' attribute.
     * @return The value of the 'createdOn' attribute.
     */
    public Timestamp getCreatedOn() {
        // Returns whatever Timestamp object is stored in the slot.
        return (Timestamp)getAttributeValue(CREATEDON_INDEX);
    }
    
    /**
     * Set the value of the 'createdOn' attribute.
     * @param pCreatedOn the new value.
     */
    public void setCreatedOn(Timestamp pCreatedOn) {
        setAttributeValue(CREATEDON_INDEX,pCreatedOn);
    }

    /**
     * Get the value of the 'createdBy' attribute.
     * @return The value of the 'createdBy' attribute.
     */
    public String getCreatedBy() {
        return (String)getAttributeValue(CREATEDBY_INDEX);
    }
    
    /**
     * Set the value of the 'createdBy' attribute.
     * @param pCreatedBy the new value.
     */
    public void setCreatedBy(String pCreatedBy) {
        setAttributeValue(CREATEDBY_INDEX,pCreatedBy);
    }

    /**
     * Get the value of the 'updatedOn' attribute.
     * @return The value of the 'updatedOn' attribute.
     */
    public Timestamp getUpdatedOn() {
        return (Timestamp)getAttributeValue(UPDATEDON_INDEX);
    }
    
    /**
     * Set the value of the 'updatedOn' attribute.
     * @param pUpdatedOn the new value.
     */
    public void setUpdatedOn(Timestamp pUpdatedOn) {
        setAttributeValue(UPDATEDON_INDEX,pUpdatedOn);
    }

    /**
     * Get the value of the 'updatedBy' attribute.
     * @return The value of the 'updatedBy' attribute.
     */
    public String getUpdatedBy() {
        return (String)getAttributeValue(UPDATEDBY_INDEX);
    }
    
    /**
     * Set the value of the 'updatedBy' attribute.
     * @param pUpdatedBy the new value.
     */
    public void setUpdatedBy(String pUpdatedBy) {
        setAttributeValue(UPDATEDBY_INDEX,pUpdatedBy);
    }

    /**
     * Get the value of the 'versionNumber' attribute.
     * @return The value of the 'versionNumber' attribute.
     */
    public Integer getVersionNumber() {
        // VERSION_NUMBER is declared as an Integer column with a nullable flag of false in the
        // table definition, and this getter casts to match.
        return (Integer)getAttributeValue(VERSIONNUMBER_INDEX);
    }
    
    /**
     * Set the value of the 'versionNumber' attribute.
     * @param pVersionNumber the new value.
     */
    public void setVersionNumber(Integer pVersionNumber) {
        // Whatever is stored here is the value the row holds for VERSION_NUMBER; the setter itself
        // does no range or null check.
        setAttributeValue(VERSIONNUMBER_INDEX,pVersionNumber);
    }

}
