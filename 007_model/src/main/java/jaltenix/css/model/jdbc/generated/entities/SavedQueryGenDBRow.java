/*
 * Typed row for the SAVED_QUERY table. Each property is stored by position in the inherited
 * attribute value store and read back through a cast. The index and name constants come from
 * SavedQueryTableDef.AttributesEnum, so attribute index N equals enum ordinal N and matches table
 * column N+1 as built in SavedQueryTableDef.initStructure. A new row is bound to a table
 * definition, by default the shared SavedQueryTableDef singleton. Deserialization rebinds it to
 * that same singleton because the definition is not written to the stream. The getters and setters
 * add no logic beyond the cast.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.SavedQueryDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.pojo.SavedQueryDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * Master (generated) class for SavedQueryDataObject table row
 * <p>
 * DO NOT REMOVE/CHANGE PROTECTION OF ANY MEMBER/METHOD - SUBCLASS MAY DEPEND ON IT
 * </p>
 *
 */
public class SavedQueryGenDBRow extends CSSDBRow<SavedQueryDataObject, SavedQueryDBRow> {
    /**
     * SavedQueryGenDBRow class serial version id - to ensure de-serialization of older object is compatible
     */
    private static final long serialVersionUID = 1L;


        /**
         * Zero-based slot of SavedQueryId in the row's value store, which is its enum ordinal 0,
         * while its table column is 1. Every *_INDEX here follows the same rule; for example,
         * VERSIONNUMBER_INDEX is 9 for column 10. Reordering the enum therefore shifts all of them
         * together.
         */
        public static final int SAVEDQUERYID_INDEX = SavedQueryTableDef.AttributesEnum.SavedQueryId.attributeIndex();
    /**
     * The attribute name is the enum constant's own name, "SavedQueryId". This is the same string
     * passed as the last argument of its column in initStructure.
     */
    public static final String SAVEDQUERYID_NAME = SavedQueryTableDef.AttributesEnum.SavedQueryId.name();

    public static final int NAME_INDEX = SavedQueryTableDef.AttributesEnum.Name.attributeIndex();
    public static final String NAME_NAME = SavedQueryTableDef.AttributesEnum.Name.name();

    public static final int OWNERID_INDEX = SavedQueryTableDef.AttributesEnum.OwnerId.attributeIndex();
    public static final String OWNERID_NAME = SavedQueryTableDef.AttributesEnum.OwnerId.name();

    public static final int PAGENAME_INDEX = SavedQueryTableDef.AttributesEnum.PageName.attributeIndex();
    public static final String PAGENAME_NAME = SavedQueryTableDef.AttributesEnum.PageName.name();

    public static final int SAVEDQUERYDATA_INDEX = SavedQueryTableDef.AttributesEnum.SavedQueryData.attributeIndex();
    public static final String SAVEDQUERYDATA_NAME = SavedQueryTableDef.AttributesEnum.SavedQueryData.name();

    public static final int CREATEDON_INDEX = SavedQueryTableDef.AttributesEnum.CreatedOn.attributeIndex();
    public static final String CREATEDON_NAME = SavedQueryTableDef.AttributesEnum.CreatedOn.name();

    public static final int CREATEDBY_INDEX = SavedQueryTableDef.AttributesEnum.CreatedBy.attributeIndex();
    public static final String CREATEDBY_NAME = SavedQueryTableDef.AttributesEnum.CreatedBy.name();

    public static final int UPDATEDON_INDEX = SavedQueryTableDef.AttributesEnum.UpdatedOn.attributeIndex();
    public static final String UPDATEDON_NAME = SavedQueryTableDef.AttributesEnum.UpdatedOn.name();

    public static final int UPDATEDBY_INDEX = SavedQueryTableDef.AttributesEnum.UpdatedBy.attributeIndex();
    public static final String UPDATEDBY_NAME = SavedQueryTableDef.AttributesEnum.UpdatedBy.name();

    public static final int VERSIONNUMBER_INDEX = SavedQueryTableDef.AttributesEnum.VersionNumber.attributeIndex();
    public static final String VERSIONNUMBER_NAME = SavedQueryTableDef.AttributesEnum.VersionNumber.name();

    /**
     * Binds the row to the shared SavedQueryTableDef instance rather than to a newly created
     * definition.
     */
    protected SavedQueryGenDBRow() {
        super(SavedQueryTableDef.singleton());
    }

    /**
     * Lets a subclass supply a different definition, typed for SavedQueryDBRow rows, in place of
     * the singleton.
     */
    protected SavedQueryGenDBRow(FlexDBTable<SavedQueryDBRow> pDef) {
        super(pDef);
    }

    /**
     * Static access to the same singleton that the default constructor binds to, so callers can
     * reach the column metadata without a row instance.
     */
    public static SavedQueryTableDef getTableDef() {
        return SavedQueryTableDef.singleton();
    }

    /**
     * Our own implementation of readObject. Sets meta info at this point.
     * @param  in             input stream
     * @exception  IOException
     *                        if an I/O error occurs while reading stream header.
     * @exception  ClassNotFoundException
     *                        if the class of a serialized object cannot be
     * found.
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        // Use the default deserialization routine; the metadata is not serialized:
        in.defaultReadObject();

        // Set meta info at this point:
        setDef(SavedQueryTableDef.singleton());
    }

        /**
         * Returns the value in slot 0 cast to Long. A value of any other type stored at that index
         * makes this cast throw ClassCastException.
         */
        public Long getSavedQueryId() {
        return (Long)getAttributeValue(SAVEDQUERYID_INDEX);
    }
    /**
     * Passes the argument, null included, straight to setAttributeValue at slot 0.
     */
    public void setSavedQueryId(Long pSavedQueryId) {
         setAttributeValue(SAVEDQUERYID_INDEX, pSavedQueryId);
    }

    public String getName() {
        return (String)getAttributeValue(NAME_INDEX);
    }
    public void setName(String pName) {
         setAttributeValue(NAME_INDEX, pName);
    }

    public Long getOwnerId() {
        return (Long)getAttributeValue(OWNERID_INDEX);
    }
    public void setOwnerId(Long pOwnerId) {
         setAttributeValue(OWNERID_INDEX, pOwnerId);
    }

    public String getPageName() {
        return (String)getAttributeValue(PAGENAME_INDEX);
    }
    public void setPageName(String pPageName) {
         setAttributeValue(PAGENAME_INDEX, pPageName);
    }

    /**
     * The data is exposed as a String even though SavedQueryTableDef declares its column as a CLOB
     * of size 4000.
     */
    public String getSavedQueryData() {
        return (String)getAttributeValue(SAVEDQUERYDATA_INDEX);
    }
    public void setSavedQueryData(String pSavedQueryData) {
         setAttributeValue(SAVEDQUERYDATA_INDEX, pSavedQueryData);
    }

    /**
     * Both CREATED_ON and UPDATED_ON are TIMESTAMP columns, so their values are cast to
     * java.sql.Timestamp under the same rule as the Long getters.
     */
    public Timestamp getCreatedOn() {
        return (Timestamp)getAttributeValue(CREATEDON_INDEX);
    }
    public void setCreatedOn(Timestamp pCreatedOn) {
         setAttributeValue(CREATEDON_INDEX, pCreatedOn);
    }

    public String getCreatedBy() {
        return (String)getAttributeValue(CREATEDBY_INDEX);
    }
    public void setCreatedBy(String pCreatedBy) {
         setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
    }

    public Timestamp getUpdatedOn() {
        return (Timestamp)getAttributeValue(UPDATEDON_INDEX);
    }
    public void setUpdatedOn(Timestamp pUpdatedOn) {
         setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
    }

    public String getUpdatedBy() {
        return (String)getAttributeValue(UPDATEDBY_INDEX);
    }
    public void setUpdatedBy(String pUpdatedBy) {
         setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
    }

    /**
     * VersionNumber is an Integer, unlike the Long ids, which matches its FlexIntegerDBColumn
     * definition. Reading this slot as a Long would fail the cast.
     */
    public Integer getVersionNumber() {
        return (Integer)getAttributeValue(VERSIONNUMBER_INDEX);
    }
    public void setVersionNumber(Integer pVersionNumber) {
         setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
    }

}
