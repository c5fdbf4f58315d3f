/*
 * Gives typed access to one row of the CSS.PLUGIN table on top of the generic attribute storage
 * inherited from CSSDBRow. Each column gets an _INDEX constant, the zero-based ordinal of its
 * PluginTableDef.AttributesEnum constant, and a _NAME constant, that constant's name. Every getter
 * and setter reads or writes the inherited attribute slot at that index. Rows made with the
 * no-argument constructor, and rows restored by Java deserialization, are tied to the shared
 * PluginTableDef singleton. The attribute order used here and the column list in
 * PluginTableDef.initStructure both come from the same enum.
 */
package jaltenix.css.model.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.css.model.jdbc.entities.PluginDBRow;
import jaltenix.css.model.jdbc.framework.CSSDBRow;
import jaltenix.css.model.jdbc.generated.entities.PluginTableDef.AttributesEnum;
import jaltenix.css.model.pojo.PluginDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
 * CAUTION: Do not modify this file. It is generated from the database tables. Modifications
 * will be overwritten. Derived Table: <b>CSS.PLUGIN</b> 
 */
public class PluginGenDBRow extends CSSDBRow<PluginDataObject, PluginDBRow>
{
   /**
    * Fixed at 1; changing it makes rows serialized under the old value fail to deserialize.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Attribute indexes are zero-based enum ordinals, so PLUGINID_INDEX is 0 while the matching
    * JDBC column index from columnIndex() is 1; reordering AttributesEnum shifts every constant in
    * this block.
    */
   public static final int PLUGINID_INDEX = AttributesEnum.PluginId.attributeIndex();
   public static final String PLUGINID_NAME = AttributesEnum.PluginId.name();

   public static final int ACTIVEPLUGINVERSIONID_INDEX = AttributesEnum.ActivePluginVersionId.attributeIndex();
   public static final String ACTIVEPLUGINVERSIONID_NAME = AttributesEnum.ActivePluginVersionId.name();

   public static final int APPLICATIONTYPE_INDEX = AttributesEnum.ApplicationType.attributeIndex();
   public static final String APPLICATIONTYPE_NAME = AttributesEnum.ApplicationType.name();

   public static final int CODE_INDEX = AttributesEnum.Code.attributeIndex();
   public static final String CODE_NAME = AttributesEnum.Code.name();

   public static final int DESCRIPTION_INDEX = AttributesEnum.Description.attributeIndex();
   public static final String DESCRIPTION_NAME = AttributesEnum.Description.name();

   public static final int ISACTIVE_INDEX = AttributesEnum.IsActive.attributeIndex();
   public static final String ISACTIVE_NAME = AttributesEnum.IsActive.name();

   public static final int NAME_INDEX = AttributesEnum.Name.attributeIndex();
   public static final String NAME_NAME = AttributesEnum.Name.name();

   public static final int CREATEDON_INDEX = AttributesEnum.CreatedOn.attributeIndex();
   public static final String CREATEDON_NAME = AttributesEnum.CreatedOn.name();

   public static final int CREATEDBY_INDEX = AttributesEnum.CreatedBy.attributeIndex();
   public static final String CREATEDBY_NAME = AttributesEnum.CreatedBy.name();

   public static final int UPDATEDON_INDEX = AttributesEnum.UpdatedOn.attributeIndex();
   public static final String UPDATEDON_NAME = AttributesEnum.UpdatedOn.name();

   public static final int UPDATEDBY_INDEX = AttributesEnum.UpdatedBy.attributeIndex();
   public static final String UPDATEDBY_NAME = AttributesEnum.UpdatedBy.name();

   /**
    * VersionNumber is the last of the twelve constants, so VERSIONNUMBER_INDEX is 11 and its JDBC
    * column index is 12.
    */
   public static final int VERSIONNUMBER_INDEX = AttributesEnum.VersionNumber.attributeIndex();
   public static final String VERSIONNUMBER_NAME = AttributesEnum.VersionNumber.name();


   /**
    * Binds the row to the shared PluginTableDef singleton, the same instance getTableDef returns.
    */
   protected PluginGenDBRow()
   {
      super(PluginTableDef.singleton());
   }

   /**
    * Accepts any table definition typed for PluginDBRow instead of the singleton; after a
    * serialization round trip such a row is bound to the singleton instead, see readObject.
    */
   protected PluginGenDBRow(final FlexDBTable<PluginDBRow> pDef)
   {
      super(pDef);
   }

   public static PluginTableDef getTableDef()
   {
      return PluginTableDef.singleton();
   }

    /**
     * Called by Java serialization, which runs no constructor of this class, so the definition set
     * by the constructors has to be reattached here after defaultReadObject restores the fields.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        setDef(PluginTableDef.singleton());
    }

   
   /**
    * Casts whatever the inherited storage holds at index 0; an empty slot gives null, and a value
    * of another type stored there would throw ClassCastException on this cast.
    */
   public Long getPluginId()
   {
      return (Long) getAttributeValue(PLUGINID_INDEX);
   }
   
   public void setPluginId(final Long pPluginId)
   {
      setAttributeValue(PLUGINID_INDEX, pPluginId);
   }
   
   
   public Long getActivePluginVersionId()
   {
      return (Long) getAttributeValue(ACTIVEPLUGINVERSIONID_INDEX);
   }
   
   public void setActivePluginVersionId(final Long pActivePluginVersionId)
   {
      setAttributeValue(ACTIVEPLUGINVERSIONID_INDEX, pActivePluginVersionId);
   }
   
   
   public String getApplicationType()
   {
      return (String) getAttributeValue(APPLICATIONTYPE_INDEX);
   }
   
   public void setApplicationType(final String pApplicationType)
   {
      setAttributeValue(APPLICATIONTYPE_INDEX, pApplicationType);
   }
   
   
   public String getCode()
   {
      return (String) getAttributeValue(CODE_INDEX);
   }
   
   public void setCode(final String pCode)
   {
      setAttributeValue(CODE_INDEX, pCode);
   }
   
   
   public String getDescription()
   {
      return (String) getAttributeValue(DESCRIPTION_INDEX);
   }
   
   public void setDescription(final String pDescription)
   {
      setAttributeValue(DESCRIPTION_INDEX, pDescription);
   }
   
   
   /**
    * Kept as a String because PluginTableDef maps IS_ACTIVE as a one-character CHAR column through
    * FlexStringDBColumn.
    */
   public String getIsActive()
   {
      return (String) getAttributeValue(ISACTIVE_INDEX);
   }
   
   public void setIsActive(final String pIsActive)
   {
      setAttributeValue(ISACTIVE_INDEX, pIsActive);
   }
   
   
   public String getName()
   {
      return (String) getAttributeValue(NAME_INDEX);
   }
   
   public void setName(final String pName)
   {
      setAttributeValue(NAME_INDEX, pName);
   }
   
   
   /**
    * The cast only succeeds if the stored value is a java.sql.Timestamp, which matches the
    * FlexTimestampDBColumn defined for CREATED_ON.
    */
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
    * Integer rather than Long: VERSION_NUMBER is mapped through FlexIntegerDBColumn, so a Long
    * stored in this slot would fail the cast.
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
