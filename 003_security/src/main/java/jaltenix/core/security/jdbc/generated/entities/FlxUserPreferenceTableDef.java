/*
 * Describes the FLX_USER_PREFERENCE table in schema FF. AttributesEnum fixes the order of the ten
 * fields, initStructure builds one column object per field in that order, and createRowInstance
 * yields rows of the matching type. A single eagerly built instance is shared through singleton().
 * FlxUserPreferenceGenDBRow uses it as its default definition and restores it after
 * deserialization.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxUserPreferenceDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

import java.util.ArrayList;
import java.util.List;

public class FlxUserPreferenceTableDef
   extends FlexCoreSecurityServicesDBTable<FlxUserPreferenceDBRow>
{
   /**
    * columnIndex is the ordinal plus one and attributeIndex is the ordinal, so FdUserPrefValue,
    * the fifth constant, maps to column 5 and attribute 4. Changing constant order renumbers both,
    * along with the row class's index constants.
    */
   public static enum AttributesEnum
   {
      UserId

   , 
      FdUserPrefKey

   , 
      ApplicationOwner

   , 
      FdUserPrefDatatype

   , 
      FdUserPrefValue

   , 
      CreatedOn

   , 
      CreatedBy

   , 
      UpdatedOn

   , 
      UpdatedBy

   , 
      VersionNumber

  ;
      public int columnIndex() { return ordinal()+1; }
      public int attributeIndex() { return ordinal(); }
   };

   private static final String CLZ_NAM = 
      FlxUserPreferenceTableDef.class.getName();
   private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
   
   /**
    * Created during class initialization; with the constructor private, no other instance can be
    * made.
    */
   private static final FlxUserPreferenceTableDef singleton =
      new FlxUserPreferenceTableDef();

   private FlxUserPreferenceTableDef() { /*NOOP*/ }

   public static FlxUserPreferenceTableDef singleton()
   { return singleton; }
    
    @Override
    protected List<FlexDBColumn> initStructure() {
        // List order must follow the enum, so that each column's position in the list equals its
        // attributeIndex.
        List<FlexDBColumn> rv = new ArrayList<FlexDBColumn>();
        
        // UserId, FdUserPrefKey and ApplicationOwner are the three columns that pass true for both
        // boolean flags; the other seven pass false first.
        rv.add(new FlexLongDBColumn( // UserId
            AttributesEnum.UserId.columnIndex()
           ,"USER_ID"
	       ,Types.NUMERIC
           ,true
           ,true
           ,20
           ,"UserId"));
         
        rv.add(new FlexStringDBColumn( // FdUserPrefKey
            AttributesEnum.FdUserPrefKey.columnIndex()
           ,"FD_USER_PREF_KEY"
	       ,Types.VARCHAR
           ,true
           ,true
           ,255
           ,"FdUserPrefKey"));
         
        rv.add(new FlexStringDBColumn( // ApplicationOwner
            AttributesEnum.ApplicationOwner.columnIndex()
           ,"APPLICATION_OWNER"
	       ,Types.VARCHAR
           ,true
           ,true
           ,10
           ,"ApplicationOwner"));
         
        // One of three columns, with FdUserPrefValue and VersionNumber, that pass false for both
        // flags.
        rv.add(new FlexStringDBColumn( // FdUserPrefDatatype
            AttributesEnum.FdUserPrefDatatype.columnIndex()
           ,"FD_USER_PREF_DATATYPE"
	       ,Types.VARCHAR
           ,false
           ,false
           ,50
           ,"FdUserPrefDatatype"));
         
        // Declared with Types.CLOB and a size of 4000, while the row class reads the value back
        // through a String cast.
        rv.add(new FlexClobDBColumn( // FdUserPrefValue
            AttributesEnum.FdUserPrefValue.columnIndex()
           ,"FD_USER_PREF_VALUE"
	       ,Types.CLOB
           ,false
           ,false
           ,4000
           ,"FdUserPrefValue"));
         
        rv.add(new FlexTimestampDBColumn( // CreatedOn
            AttributesEnum.CreatedOn.columnIndex()
           ,"CREATED_ON"
	       ,Types.TIMESTAMP
           ,false
           ,true
           ,11
           ,"CreatedOn"));
         
        rv.add(new FlexStringDBColumn( // CreatedBy
            AttributesEnum.CreatedBy.columnIndex()
           ,"CREATED_BY"
	       ,Types.VARCHAR
           ,false
           ,true
           ,128
           ,"CreatedBy"));
         
        rv.add(new FlexTimestampDBColumn( // UpdatedOn
            AttributesEnum.UpdatedOn.columnIndex()
           ,"UPDATED_ON"
	       ,Types.TIMESTAMP
           ,false
           ,true
           ,11
           ,"UpdatedOn"));
         
        rv.add(new FlexStringDBColumn( // UpdatedBy
            AttributesEnum.UpdatedBy.columnIndex()
           ,"UPDATED_BY"
	       ,Types.VARCHAR
           ,false
           ,true
           ,128
           ,"UpdatedBy"));
         
        rv.add(new FlexIntegerDBColumn( // VersionNumber
            AttributesEnum.VersionNumber.columnIndex()
           ,"VERSION_NUMBER"
	       ,Types.NUMERIC
           ,false
           ,false
           ,8
           ,"VersionNumber"));
         
        
        return rv;
    }


    @Override
    public String getSchemaName() {
        return "FF";
    }
    
    @Override
    public String getTableName() {
        return "FLX_USER_PREFERENCE";
    }

    @Override
    protected FlexLogger getLogger() {
        return LOG;
    }

    /**
     * Builds a new row object on every call.
     */
    @Override
    public FlxUserPreferenceDBRow createRowInstance() {
        return new FlxUserPreferenceDBRow();
    }
}
