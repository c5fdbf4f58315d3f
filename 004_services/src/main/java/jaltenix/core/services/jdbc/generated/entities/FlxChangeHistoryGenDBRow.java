/*
 * Typed row for the FLX_CHANGE_HISTORY table. It keeps its values in the base row's numbered
 * attribute slots and exposes them through one getter and one setter per column. Every slot number
 * and attribute name is taken from FlxChangeHistoryTableDef.AttributesEnum, so the constants
 * follow that enum's order instead of holding literal numbers. Getters read a slot with
 * getAttributeValue and cast it to the Java type of the matching column definition. Setters write
 * the value straight into the slot with setAttributeValue. After Java deserialization, readObject
 * attaches the row to the shared table definition again.
 */
package jaltenix.core.services.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.services.jdbc.entities.FlxChangeHistoryDBRow;
import jaltenix.core.services.jdbc.framework.FlexCoreServicesDBRow;
import jaltenix.core.services.pojo.FlxChangeHistoryDataObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;

/**
  *
  * FlxChangeHistoryGenDBRow definition class.
  *
  * THIS CODE IS GENERATED - DO NOT MODIFY!!!
  *
**/

public class FlxChangeHistoryGenDBRow extends FlexCoreServicesDBRow<FlxChangeHistoryDataObject, FlxChangeHistoryDBRow>
{
  /**
   * Fixed serialization version. A stream written by one build reads back into another only while
   * this value matches.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Each *_INDEX constant is the enum's 0-based attribute slot and each *_NAME is the enum
   * constant's name. For example, CHANGEID_INDEX is 0, while the JDBC column number of CHANGE_ID
   * is 1.
   */
  public static final int CHANGEID_INDEX = FlxChangeHistoryTableDef.AttributesEnum.ChangeId.attributeIndex();

  public static final String CHANGEID_NAME = FlxChangeHistoryTableDef.AttributesEnum.ChangeId.name();

  public static final int APPLICATIONOWNER_INDEX = FlxChangeHistoryTableDef.AttributesEnum.ApplicationOwner.attributeIndex();

  public static final String APPLICATIONOWNER_NAME = FlxChangeHistoryTableDef.AttributesEnum.ApplicationOwner.name();

  public static final int ATTRIBUTENAME_INDEX = FlxChangeHistoryTableDef.AttributesEnum.AttributeName.attributeIndex();

  public static final String ATTRIBUTENAME_NAME = FlxChangeHistoryTableDef.AttributesEnum.AttributeName.name();

  public static final int CHANGEBY_INDEX = FlxChangeHistoryTableDef.AttributesEnum.ChangeBy.attributeIndex();

  public static final String CHANGEBY_NAME = FlxChangeHistoryTableDef.AttributesEnum.ChangeBy.name();

  public static final int CHANGEON_INDEX = FlxChangeHistoryTableDef.AttributesEnum.ChangeOn.attributeIndex();

  public static final String CHANGEON_NAME = FlxChangeHistoryTableDef.AttributesEnum.ChangeOn.name();

  public static final int CHANGETYPE_INDEX = FlxChangeHistoryTableDef.AttributesEnum.ChangeType.attributeIndex();

  public static final String CHANGETYPE_NAME = FlxChangeHistoryTableDef.AttributesEnum.ChangeType.name();

  /**
   * The context object id, name and type occupy slots 6, 7 and 8, directly before the new-value
   * pair.
   */
  public static final int CONTEXTOBJECTID_INDEX = FlxChangeHistoryTableDef.AttributesEnum.ContextObjectId.attributeIndex();

  public static final String CONTEXTOBJECTID_NAME = FlxChangeHistoryTableDef.AttributesEnum.ContextObjectId.name();

  public static final int CONTEXTOBJECTNAME_INDEX = FlxChangeHistoryTableDef.AttributesEnum.ContextObjectName.attributeIndex();

  public static final String CONTEXTOBJECTNAME_NAME = FlxChangeHistoryTableDef.AttributesEnum.ContextObjectName.name();

  public static final int CONTEXTOBJECTTYPE_INDEX = FlxChangeHistoryTableDef.AttributesEnum.ContextObjectType.attributeIndex();

  public static final String CONTEXTOBJECTTYPE_NAME = FlxChangeHistoryTableDef.AttributesEnum.ContextObjectType.name();

  public static final int NEWVALUE_INDEX = FlxChangeHistoryTableDef.AttributesEnum.NewValue.attributeIndex();

  public static final String NEWVALUE_NAME = FlxChangeHistoryTableDef.AttributesEnum.NewValue.name();

  public static final int NEWVALUEID_INDEX = FlxChangeHistoryTableDef.AttributesEnum.NewValueId.attributeIndex();

  public static final String NEWVALUEID_NAME = FlxChangeHistoryTableDef.AttributesEnum.NewValueId.name();

  public static final int OBJECTID_INDEX = FlxChangeHistoryTableDef.AttributesEnum.ObjectId.attributeIndex();

  public static final String OBJECTID_NAME = FlxChangeHistoryTableDef.AttributesEnum.ObjectId.name();

  public static final int OBJECTNAME_INDEX = FlxChangeHistoryTableDef.AttributesEnum.ObjectName.attributeIndex();

  public static final String OBJECTNAME_NAME = FlxChangeHistoryTableDef.AttributesEnum.ObjectName.name();

  public static final int OBJECTTYPE_INDEX = FlxChangeHistoryTableDef.AttributesEnum.ObjectType.attributeIndex();

  public static final String OBJECTTYPE_NAME = FlxChangeHistoryTableDef.AttributesEnum.ObjectType.name();

  /**
   * OLDVALUE_INDEX resolves to 14 and OLDVALUEID_INDEX to 15, the last slot, because OldValue and
   * OldValueId are the enum's final two constants.
   */
  public static final int OLDVALUE_INDEX = FlxChangeHistoryTableDef.AttributesEnum.OldValue.attributeIndex();

  public static final String OLDVALUE_NAME = FlxChangeHistoryTableDef.AttributesEnum.OldValue.name();

  public static final int OLDVALUEID_INDEX = FlxChangeHistoryTableDef.AttributesEnum.OldValueId.attributeIndex();

  public static final String OLDVALUEID_NAME = FlxChangeHistoryTableDef.AttributesEnum.OldValueId.name();


  /**
   * Constructor
   */
  protected FlxChangeHistoryGenDBRow()
  {
    // Binds the row to the shared FlxChangeHistoryTableDef instance, the same object that
    // readObject restores.
    super(FlxChangeHistoryTableDef.singleton());
  }

  /**
   * Constructor
   */
  protected FlxChangeHistoryGenDBRow(FlexDBTable<FlxChangeHistoryDBRow> pDef)
  {
    // Lets a subclass bind the row to another definition of this row type. The getters and setters
    // still use the slot numbers taken from FlxChangeHistoryTableDef's enum.
    super(pDef);
  }

  /**
   * Returns TableDef associated to this row.
   */
  public static FlxChangeHistoryTableDef getTableDef()
  {
    // Static access to the shared definition, so callers can reach it without a row instance.
    return FlxChangeHistoryTableDef.singleton();
  }

  /**
   * Java serialization hook, which must be private with exactly this signature to be picked up
   * during deserialization.
   */
  private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException
  {
    // The default field reading has to run first, so the definition is set only after the
    // serialized fields are restored.
    in.defaultReadObject();

    // Always points the restored row at this JVM's shared definition, even if the row was first
    // built with another definition through the protected constructor.
    setDef(FlxChangeHistoryTableDef.singleton());
  }

  /* Get Methods */

  public Long getChangeId()
  {
    // Each getter casts the slot to the type of its column class in FlxChangeHistoryTableDef: Long
    // for FlexLongDBColumn, String for FlexStringDBColumn and Timestamp for FlexTimestampDBColumn.
    // A null slot comes back as null. A value of any other type in the slot makes the cast throw
    // ClassCastException.
    return (Long) getAttributeValue(CHANGEID_INDEX);
  }

  public String getApplicationOwner()
  {
    return (String) getAttributeValue(APPLICATIONOWNER_INDEX);
  }

  public String getAttributeName()
  {
    return (String) getAttributeValue(ATTRIBUTENAME_INDEX);
  }

  public String getChangeBy()
  {
    return (String) getAttributeValue(CHANGEBY_INDEX);
  }

  public Timestamp getChangeOn()
  {
    // Typed as java.sql.Timestamp to match the FlexTimestampDBColumn used for CHANGE_ON.
    return (Timestamp) getAttributeValue(CHANGEON_INDEX);
  }

  public String getChangeType()
  {
    return (String) getAttributeValue(CHANGETYPE_INDEX);
  }

  public Long getContextObjectId()
  {
    return (Long) getAttributeValue(CONTEXTOBJECTID_INDEX);
  }

  public String getContextObjectName()
  {
    return (String) getAttributeValue(CONTEXTOBJECTNAME_INDEX);
  }

  public String getContextObjectType()
  {
    return (String) getAttributeValue(CONTEXTOBJECTTYPE_INDEX);
  }

  public String getNewValue()
  {
    // NEW_VALUE and OLD_VALUE are plain Strings, so ids of referenced values live separately in
    // NEW_VALUE_ID and OLD_VALUE_ID.
    return (String) getAttributeValue(NEWVALUE_INDEX);
  }

  public Long getNewValueId()
  {
    return (Long) getAttributeValue(NEWVALUEID_INDEX);
  }

  public Long getObjectId()
  {
    return (Long) getAttributeValue(OBJECTID_INDEX);
  }

  public String getObjectName()
  {
    return (String) getAttributeValue(OBJECTNAME_INDEX);
  }

  public String getObjectType()
  {
    return (String) getAttributeValue(OBJECTTYPE_INDEX);
  }

  public String getOldValue()
  {
    return (String) getAttributeValue(OLDVALUE_INDEX);
  }

  public Long getOldValueId()
  {
    return (Long) getAttributeValue(OLDVALUEID_INDEX);
  }

  /* Set Methods */

  public void setChangeId(final Long pChangeId)
  {
    // Setters hand the value, null included, unchanged to setAttributeValue for the matching slot.
    // They do no conversion and no check against the column sizes, such as 4000 for NEW_VALUE and
    // OLD_VALUE.
    setAttributeValue(CHANGEID_INDEX, pChangeId);
  }

  public void setApplicationOwner(final String pApplicationOwner)
  {
    setAttributeValue(APPLICATIONOWNER_INDEX, pApplicationOwner);
  }

  public void setAttributeName(final String pAttributeName)
  {
    setAttributeValue(ATTRIBUTENAME_INDEX, pAttributeName);
  }

  public void setChangeBy(final String pChangeBy)
  {
    setAttributeValue(CHANGEBY_INDEX, pChangeBy);
  }

  public void setChangeOn(final Timestamp pChangeOn)
  {
    // The caller supplies the timestamp, and this setter stores it as given without filling in a
    // current time.
    setAttributeValue(CHANGEON_INDEX, pChangeOn);
  }

  public void setChangeType(final String pChangeType)
  {
    setAttributeValue(CHANGETYPE_INDEX, pChangeType);
  }

  public void setContextObjectId(final Long pContextObjectId)
  {
    setAttributeValue(CONTEXTOBJECTID_INDEX, pContextObjectId);
  }

  public void setContextObjectName(final String pContextObjectName)
  {
    setAttributeValue(CONTEXTOBJECTNAME_INDEX, pContextObjectName);
  }

  public void setContextObjectType(final String pContextObjectType)
  {
    setAttributeValue(CONTEXTOBJECTTYPE_INDEX, pContextObjectType);
  }

  public void setNewValue(final String pNewValue)
  {
    setAttributeValue(NEWVALUE_INDEX, pNewValue);
  }

  public void setNewValueId(final Long pNewValueId)
  {
    setAttributeValue(NEWVALUEID_INDEX, pNewValueId);
  }

  public void setObjectId(final Long pObjectId)
  {
    setAttributeValue(OBJECTID_INDEX, pObjectId);
  }

  public void setObjectName(final String pObjectName)
  {
    setAttributeValue(OBJECTNAME_INDEX, pObjectName);
  }

  public void setObjectType(final String pObjectType)
  {
    setAttributeValue(OBJECTTYPE_INDEX, pObjectType);
  }

  public void setOldValue(final String pOldValue)
  {
    setAttributeValue(OLDVALUE_INDEX, pOldValue);
  }

  public void setOldValueId(final Long pOldValueId)
  {
    setAttributeValue(OLDVALUEID_INDEX, pOldValueId);
  }
}
