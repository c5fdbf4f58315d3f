/*
 * Describes the FLX_USER_PASSWORD_RESET_TOKEN table in schema FF for the JDBC framework.
 * AttributesEnum fixes the order of the six fields, initStructure builds one column object per
 * field in that same order, and createRowInstance produces rows of the matching type. One eagerly
 * created instance is shared through singleton(), and the generated row class uses it as its
 * default definition.
 */
package jaltenix.core.security.jdbc.generated.entities;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.security.jdbc.entities.FlxUserPasswordResetTokenDBRow;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBTable;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

import java.util.ArrayList;
import java.util.List;

public class FlxUserPasswordResetTokenTableDef
   extends FlexCoreSecurityServicesDBTable<FlxUserPasswordResetTokenDBRow>
{
   /**
    * Constant order is the contract. columnIndex is the ordinal plus one and attributeIndex is the
    * ordinal, so UserId, the fourth constant, gets column 4 and attribute 3. Reordering or
    * inserting constants renumbers both, along with every index constant in the row class.
    */
   public static enum AttributesEnum
   {
      ResetTokenId

   , 
      ResetTokenExpiry

   , 
      ResetTokenHash

   , 
      UserId

   , 
      CreatedOn

   , 
      CreatedBy

  ;
      public int columnIndex() { return ordinal()+1; }
      public int attributeIndex() { return ordinal(); }
   };

   private static final String CLZ_NAM = 
      FlxUserPasswordResetTokenTableDef.class.getName();
   private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
   
   /**
    * Built during class initialization; because the constructor is private, this stays the only
    * instance.
    */
   private static final FlxUserPasswordResetTokenTableDef singleton =
      new FlxUserPasswordResetTokenTableDef();

   private FlxUserPasswordResetTokenTableDef() { /*NOOP*/ }

   public static FlxUserPasswordResetTokenTableDef singleton()
   { return singleton; }
    
    @Override
    protected List<FlexDBColumn> initStructure() {
        // Columns are added in enum order, so each column's list position equals its
        // attributeIndex, and its last argument repeats the enum name.
        List<FlexDBColumn> rv = new ArrayList<FlexDBColumn>();
        
        // Of the six columns, only this one passes true as the first boolean flag.
        rv.add(new FlexLongDBColumn( // ResetTokenId
            AttributesEnum.ResetTokenId.columnIndex()
           ,"RESET_TOKEN_ID"
	       ,Types.NUMERIC
           ,true
           ,true
           ,20
           ,"ResetTokenId"));
         
        rv.add(new FlexTimestampDBColumn( // ResetTokenExpiry
            AttributesEnum.ResetTokenExpiry.columnIndex()
           ,"RESET_TOKEN_EXPIRY"
	       ,Types.TIMESTAMP
           ,false
           ,true
           ,11
           ,"ResetTokenExpiry"));
         
        rv.add(new FlexStringDBColumn( // ResetTokenHash
            AttributesEnum.ResetTokenHash.columnIndex()
           ,"RESET_TOKEN_HASH"
	       ,Types.VARCHAR
           ,false
           ,true
           ,1000
           ,"ResetTokenHash"));
         
        rv.add(new FlexLongDBColumn( // UserId
            AttributesEnum.UserId.columnIndex()
           ,"USER_ID"
	       ,Types.NUMERIC
           ,false
           ,true
           ,20
           ,"UserId"));
         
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
         
        
        return rv;
    }


    @Override
    public String getSchemaName() {
        return "FF";
    }
    
    @Override
    public String getTableName() {
        return "FLX_USER_PASSWORD_RESET_TOKEN";
    }

    @Override
    protected FlexLogger getLogger() {
        return LOG;
    }

    /**
     * Returns a new row object on every call, never a shared one.
     */
    @Override
    public FlxUserPasswordResetTokenDBRow createRowInstance() {
        return new FlxUserPasswordResetTokenDBRow();
    }
}
