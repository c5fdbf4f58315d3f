/*
 * Gives typed access to one row of the CSS.PLUGIN_VERSION table through the attribute storage
 * inherited from CSSDBRow. The _INDEX constants are the zero-based ordinals of
 * PluginVersionTableDef.AttributesEnum and the _NAME constants are the enum names, so each getter
 * or setter touches the slot at its column's ordinal. The no-argument constructor and
 * deserialization both attach the shared PluginVersionTableDef singleton, keeping the row's
 * attribute layout in step with the column list built in PluginVersionTableDef.initStructure.
 * PluginId here holds the id of a CSS.PLUGIN row, the same Long type as PluginGenDBRow's id.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.PluginVersionDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.jdbc.generated.entities.PluginVersionTableDef.AttributesEnum;
import jaltenix.css.model.pojo.PluginVersionDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * CAUTION: Do not modify this file. It is generated from the database tables. Modifications
 * will be overwritten. Derived Table: <b>CSS.PLUGIN_VERSION</b> 
 */
public class PluginVersionGenDBRow extends CSSDBRow<PluginVersionDataObject, PluginVersionDBRow>
{
   /**
    * Fixed at 1; changing it makes rows serialized under the old value fail to deserialize.
    */
   private static final long serialVersionUID = 1L;

   /**
    * PluginVersionId is ordinal 0, so this index is 0 and its JDBC column index is 1; reordering
    * AttributesEnum shifts every constant below.
    */
   public static final int PLUGINVERSIONID_INDEX = AttributesEnum.PluginVersionId.attributeIndex();
   public static final String PLUGINVERSIONID_NAME = AttributesEnum.PluginVersionId.name();

   public static final int DESCRIPTION_INDEX = AttributesEnum.Description.attributeIndex();
   public static final String DESCRIPTION_NAME = AttributesEnum.Description.name();

   public static final int INSTALLEDBY_INDEX = AttributesEnum.InstalledBy.attributeIndex();
   public static final String INSTALLEDBY_NAME = AttributesEnum.InstalledBy.name();

   public static final int INSTALLEDON_INDEX = AttributesEnum.InstalledOn.attributeIndex();
   public static final String INSTALLEDON_NAME = AttributesEnum.InstalledOn.name();

   public static final int ISACTIVE_INDEX = AttributesEnum.IsActive.attributeIndex();
   public static final String ISACTIVE_NAME = AttributesEnum.IsActive.name();

   public static final int ISDELETED_INDEX = AttributesEnum.IsDeleted.attributeIndex();
   public static final String ISDELETED_NAME = AttributesEnum.IsDeleted.name();

   /**
    * PluginId is the seventh constant, so PLUGINID_INDEX is 6 and its JDBC column index is 7.
    */
   public static final int PLUGINID_INDEX = AttributesEnum.PluginId.attributeIndex();
   public static final String PLUGINID_NAME = AttributesEnum.PluginId.name();

   public static final int PLUGINVERSION_INDEX = AttributesEnum.PluginVersion.attributeIndex();
   public static final String PLUGINVERSION_NAME = AttributesEnum.PluginVersion.name();

   public static final int CREATEDON_INDEX = AttributesEnum.CreatedOn.attributeIndex();
   public static final String CREATEDON_NAME = AttributesEnum.CreatedOn.name();

   public static final int CREATEDBY_INDEX = AttributesEnum.CreatedBy.attributeIndex();
   public static final String CREATEDBY_NAME = AttributesEnum.CreatedBy.name();

   public static final int UPDATEDON_INDEX = AttributesEnum.UpdatedOn.attributeIndex();
   public static final String UPDATEDON_NAME = AttributesEnum.UpdatedOn.name();

   public static final int UPDATEDBY_INDEX = AttributesEnum.UpdatedBy.attributeIndex();
   public static final String UPDATEDBY_NAME = AttributesEnum.UpdatedBy.name();

   /**
    * VersionNumber is the last of thirteen constants, giving index 12 and JDBC column index 13.
    */
   public static final int VERSIONNUMBER_INDEX = AttributesEnum.VersionNumber.attributeIndex();
   public static final String VERSIONNUMBER_NAME = AttributesEnum.VersionNumber.name();


   /**
    * Uses the PluginVersionTableDef singleton, the same instance getTableDef returns.
    */
   protected PluginVersionGenDBRow()
   {
      super(PluginVersionTableDef.singleton());
   }

   /**
    * Lets callers pass another definition typed for PluginVersionDBRow; readObject replaces it
    * with the singleton after deserialization.
    */
   protected PluginVersionGenDBRow(final FlexDBTable<PluginVersionDBRow> pDef)
   {
      super(pDef);
   }

   public static PluginVersionTableDef getTableDef()
   {
      return PluginVersionTableDef.singleton();
   }

    /**
     * Java serialization runs no constructor of this class, so after defaultReadObject restores
     * the fields the singleton definition is set again here.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        setDef(PluginVersionTableDef.singleton());
    }

   
   /**
    * Casts the stored slot; an empty slot gives null, and a non-Long value there throws
    * ClassCastException.
    */
   public Long getPluginVersionId()
   {
      return (Long) getAttributeValue(PLUGINVERSIONID_INDEX);
   }
   
   public void setPluginVersionId(final Long pPluginVersionId)
   {
      setAttributeValue(PLUGINVERSIONID_INDEX, pPluginVersionId);
   }
   
   
   public String getDescription()
   {
      return (String) getAttributeValue(DESCRIPTION_INDEX);
   }
   
   public void setDescription(final String pDescription)
   {
      setAttributeValue(DESCRIPTION_INDEX, pDescription);
   }
   
   
   public String getInstalledBy()
   {
      return (String) getAttributeValue(INSTALLEDBY_INDEX);
   }
   
   public void setInstalledBy(final String pInstalledBy)
   {
      setAttributeValue(INSTALLEDBY_INDEX, pInstalledBy);
   }
   
   
   /**
    * Only a java.sql.Timestamp in this slot passes the cast, matching the FlexTimestampDBColumn
    * for INSTALLED_ON.
    */
   public Timestamp getInstalledOn()
   {
      return (Timestamp) getAttributeValue(INSTALLEDON_INDEX);
   }
   
   public void setInstalledOn(final Timestamp pInstalledOn)
   {
      setAttributeValue(INSTALLEDON_INDEX, pInstalledOn);
   }
   
   
   public String getIsActive()
   {
      return (String) getAttributeValue(ISACTIVE_INDEX);
   }
   
   public void setIsActive(final String pIsActive)
   {
      setAttributeValue(ISACTIVE_INDEX, pIsActive);
   }
   
   
   /**
    * A String, like IsActive, because IS_DELETED is a one-character CHAR column mapped through
    * FlexStringDBColumn.
    */
   public String getIsDeleted()
   {
      return (String) getAttributeValue(ISDELETED_INDEX);
   }
   
   public void setIsDeleted(final String pIsDeleted)
   {
      setAttributeValue(ISDELETED_INDEX, pIsDeleted);
   }
   
   
   /**
    * Refers to a CSS.PLUGIN row by its id and is stored as a Long, like PluginGenDBRow's id
    * accessors.
    */
   public Long getPluginId()
   {
      return (Long) getAttributeValue(PLUGINID_INDEX);
   }
   
   public void setPluginId(final Long pPluginId)
   {
      setAttributeValue(PLUGINID_INDEX, pPluginId);
   }
   
   
   /**
    * The version text is stored as a String; its column is VARCHAR and is separate from
    * VersionNumber.
    */
   public String getPluginVersion()
   {
      return (String) getAttributeValue(PLUGINVERSION_INDEX);
   }
   
   public void setPluginVersion(final String pPluginVersion)
   {
      setAttributeValue(PLUGINVERSION_INDEX, pPluginVersion);
   }
   
   
   public Timestamp getCreatedOn()
   {
      return (Timestamp) getAttributeValue(CREATEDON_INDEX);
   }
   
   public void setCreatedOn(final Timestamp pCreatedOn)
   {
      setAttributeValue(CREATEDON_INDEX, pCreatedOn);
   }
   
   
   public String getCreatedBy()
   {
      return (String) getAttributeValue(CREATEDBY_INDEX);
   }
   
   public void setCreatedBy(final String pCreatedBy)
   {
      setAttributeValue(CREATEDBY_INDEX, pCreatedBy);
   }
   
   
   public Timestamp getUpdatedOn()
   {
      return (Timestamp) getAttributeValue(UPDATEDON_INDEX);
   }
   
   public void setUpdatedOn(final Timestamp pUpdatedOn)
   {
      setAttributeValue(UPDATEDON_INDEX, pUpdatedOn);
   }
   
   
   public String getUpdatedBy()
   {
      return (String) getAttributeValue(UPDATEDBY_INDEX);
   }
   
   public void setUpdatedBy(final String pUpdatedBy)
   {
      setAttributeValue(UPDATEDBY_INDEX, pUpdatedBy);
   }
   
   
   /**
    * Integer because VERSION_NUMBER uses FlexIntegerDBColumn; a Long in this slot would fail the
    * cast.
    */
   public Integer getVersionNumber()
   {
      return (Integer) getAttributeValue(VERSIONNUMBER_INDEX);
   }
   
   public void setVersionNumber(final Integer pVersionNumber)
   {
      setAttributeValue(VERSIONNUMBER_INDEX, pVersionNumber);
   }
   
}
