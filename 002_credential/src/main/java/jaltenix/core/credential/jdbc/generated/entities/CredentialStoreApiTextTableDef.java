/*
 * Describes the layout of FF.CREDENTIAL_STORE_API_TEXT for the data-access framework. One eagerly
 * created instance holds the schema name, the table name, the ordered list of nine typed columns
 * and a factory for row objects. AttributesEnum is the single source of positions: its ordinal is
 * the zero-based attribute index used by the row accessors, and ordinal plus one is the one-based
 * column index passed to each column. Reordering or inserting enum constants therefore shifts both
 * indexes for every column after the change.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialStoreApiTextDBRow;
import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBTable;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class CredentialStoreApiTextTableDef extends FlexCoreCredentialDBTable<CredentialStoreApiTextDBRow>
{
    private static final String                   CLZ_NAM    = CredentialStoreApiTextTableDef.class.getName();
    private static final FlexLogger               LOG        = FlexLogger.getLogger(CLZ_NAM);
    /**
     * Declared after LOG, and static fields initialize in textual order, so LOG is already
     * assigned while this instance is constructed.
     */
    private static final CredentialStoreApiTextTableDef singleton = new CredentialStoreApiTextTableDef();
    
    /**
     * Private, so singleton() is the only way to obtain the definition.
     */
    private CredentialStoreApiTextTableDef()
    {}

    public static CredentialStoreApiTextTableDef singleton()
    {
        return singleton;
    }

    /**
     * Enum values here to make code using a given table definition clearer.
     * Ordinal of values is one less than the column index.
     *
     */
    public enum AttributesEnum
    {
         CredentialStoreApiTextId,          
         CredentialStoreApiText,            
         CredentialStoreDefId,              
         SequenceNumber,                    
         CreatedOn,                         
         CreatedBy,                         
         UpdatedOn,                         
         UpdatedBy,                         
         VersionNumber                      
        ;
        
        /**
         * One-based; for example, SequenceNumber has ordinal 3 and column index 4, and
         * VersionNumber has ordinal 8 and column index 9.
         */
        public int columnIndex() { return 1 + ordinal(); }
        public int attributeIndex() { return ordinal(); }
    }
    
    
    @Override
    protected List<FlexDBColumn> initStructure()
    {
        // Columns are added in enum order, but each takes its index from the enum, not from its
        // list position, so list order and column index agree only while this sequence follows the
        // enum.
        List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
        // The first boolean is true only on this id column, and the second is false only on
        // VERSION_NUMBER. The number after them pairs with the SQL type: 20 for the id NUMERIC
        // columns, 4000 for the text VARCHAR and 128 for the user-name VARCHARs.
        columns.add(new FlexLongDBColumn(          AttributesEnum.CredentialStoreApiTextId.columnIndex() ,"CREDENTIAL_STORE_API_TEXT_ID"  , Types.NUMERIC , true , true , 20   , AttributesEnum.CredentialStoreApiTextId.name()    ));
        columns.add(new FlexStringDBColumn(        AttributesEnum.CredentialStoreApiText.columnIndex() ,"CREDENTIAL_STORE_API_TEXT"     , Types.VARCHAR , false, true , 4000 , AttributesEnum.CredentialStoreApiText.name()      ));
        columns.add(new FlexLongDBColumn(          AttributesEnum.CredentialStoreDefId.columnIndex() ,"CREDENTIAL_STORE_DEF_ID"         , Types.NUMERIC , false, true , 20   , AttributesEnum.CredentialStoreDefId.name()        ));
        columns.add(new FlexIntegerDBColumn(       AttributesEnum.SequenceNumber.columnIndex() ,"SEQUENCE_NUMBER"               , Types.NUMERIC , false, true , 8    , AttributesEnum.SequenceNumber.name()               ));
        columns.add(new FlexTimestampDBColumn(     AttributesEnum.CreatedOn.columnIndex() ,"CREATED_ON"                    , Types.TIMESTAMP    , false, true , 11   , AttributesEnum.CreatedOn.name()                    ));
        columns.add(new FlexStringDBColumn(        AttributesEnum.CreatedBy.columnIndex() ,"CREATED_BY"                    , Types.VARCHAR , false, true , 128  , AttributesEnum.CreatedBy.name()                    ));
        columns.add(new FlexTimestampDBColumn(     AttributesEnum.UpdatedOn.columnIndex() ,"UPDATED_ON"                    , Types.TIMESTAMP    , false, true , 11   , AttributesEnum.UpdatedOn.name()                    ));
        columns.add(new FlexStringDBColumn(        AttributesEnum.UpdatedBy.columnIndex() ,"UPDATED_BY"                    , Types.VARCHAR , false, true , 128  , AttributesEnum.UpdatedBy.name()                    ));
        columns.add(new FlexIntegerDBColumn(       AttributesEnum.VersionNumber.columnIndex() ,"VERSION_NUMBER"                 , Types.NUMERIC , false, false, 8    , AttributesEnum.VersionNumber.name()                 ));
        
        return columns;
    }

    @Override
    public String getSchemaName()
    {
        // A constant, not read from configuration; every instance reports the same schema.
        return "FF";
    }
    
    @Override
    public String getTableName()
    {
        return "CREDENTIAL_STORE_API_TEXT";
    }

    @Override
    protected FlexLogger getLogger()
    {
        return LOG;
    }

    @Override
    public CredentialStoreApiTextDBRow createRowInstance()
    {
        // Builds the concrete row type named in the generic parameter, so the framework can
        // produce rows without knowing this class.
        return new CredentialStoreApiTextDBRow();
    }
 }
