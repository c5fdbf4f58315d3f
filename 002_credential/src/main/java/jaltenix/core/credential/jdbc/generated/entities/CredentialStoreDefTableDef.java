/*
 * Describes the layout of FF.CREDENTIAL_STORE_DEF: schema, table name, eleven ordered typed
 * columns and a row factory, held in one eagerly built instance. AttributesEnum fixes every
 * position, with the ordinal as the zero-based attribute index read by the row accessors and
 * ordinal plus one as the one-based column index. Any change to the enum order shifts the indexes
 * of all later columns.
 */
package jaltenix.core.credential.jdbc.generated.entities;

import jaltenix.core.credential.jdbc.entities.CredentialStoreDefDBRow;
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

public class CredentialStoreDefTableDef extends FlexCoreCredentialDBTable<CredentialStoreDefDBRow>
{
    private static final String                   CLZ_NAM    = CredentialStoreDefTableDef.class.getName();
    private static final FlexLogger               LOG        = FlexLogger.getLogger(CLZ_NAM);
    /**
     * Placed after LOG so that LOG is already initialized when this instance is built, since
     * static fields initialize in textual order.
     */
    private static final CredentialStoreDefTableDef singleton = new CredentialStoreDefTableDef();
    
    /**
     * Private, so singleton() is the only way to reach the definition.
     */
    private CredentialStoreDefTableDef()
    {}

    public static CredentialStoreDefTableDef singleton()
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
         CredentialStoreDefId,              
         CredentialStoreDefName,            
         Description,                       
         ImplementationClass,               
         IsActive,                          
         IsCustom,                          
         CreatedOn,                         
         CreatedBy,                         
         UpdatedOn,                         
         UpdatedBy,                         
         VersionNumber                      
        ;
        
        /**
         * One-based; for example, IsActive has ordinal 4 and column index 5, and VersionNumber has
         * ordinal 10 and column index 11.
         */
        public int columnIndex() { return 1 + ordinal(); }
        public int attributeIndex() { return ordinal(); }
    }
    
    
    @Override
    protected List<FlexDBColumn> initStructure()
    {
        List<FlexDBColumn> columns = new ArrayList<FlexDBColumn>();
        // The first boolean is true only on this id column. The second is false on DESCRIPTION,
        // IMPLEMENTATION_CLASS and VERSION_NUMBER and true elsewhere.
        columns.add(new FlexLongDBColumn(AttributesEnum.CredentialStoreDefId.columnIndex(), "CREDENTIAL_STORE_DEF_ID", Types.NUMERIC, true, true, 20, AttributesEnum.CredentialStoreDefId.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.CredentialStoreDefName.columnIndex(), "CREDENTIAL_STORE_DEF_NAME", Types.VARCHAR, false, true, 255, AttributesEnum.CredentialStoreDefName.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.Description.columnIndex(), "DESCRIPTION", Types.VARCHAR, false, false, 255, AttributesEnum.Description.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.ImplementationClass.columnIndex(), "IMPLEMENTATION_CLASS", Types.VARCHAR, false, false, 255, AttributesEnum.ImplementationClass.name()));
        // CHAR with 1 as the numeric argument, still mapped through a string column; IS_CUSTOM
        // below uses the same form.
        columns.add(new FlexStringDBColumn(AttributesEnum.IsActive.columnIndex(), "IS_ACTIVE", Types.CHAR, false, true, 1, AttributesEnum.IsActive.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.IsCustom.columnIndex(), "IS_CUSTOM", Types.CHAR, false, true, 1, AttributesEnum.IsCustom.name()));
        columns.add(new FlexTimestampDBColumn(AttributesEnum.CreatedOn.columnIndex(), "CREATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.CreatedOn.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.CreatedBy.columnIndex(), "CREATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.CreatedBy.name()));
        columns.add(new FlexTimestampDBColumn(AttributesEnum.UpdatedOn.columnIndex(), "UPDATED_ON", Types.TIMESTAMP, false, true, 11, AttributesEnum.UpdatedOn.name()));
        columns.add(new FlexStringDBColumn(AttributesEnum.UpdatedBy.columnIndex(), "UPDATED_BY", Types.VARCHAR, false, true, 128, AttributesEnum.UpdatedBy.name()));
        // Index 11 is the last, and it matches the eleventh list entry only because the adds
        // follow the enum order.
        columns.add(new FlexIntegerDBColumn(AttributesEnum.VersionNumber.columnIndex(), "VERSION_NUMBER", Types.NUMERIC, false, false, 8, AttributesEnum.VersionNumber.name()));
        
        return columns;
    }

    @Override
    public String getSchemaName()
    {
        // A constant; every instance reports schema FF.
        return "FF";
    }
    
    @Override
    public String getTableName()
    {
        return "CREDENTIAL_STORE_DEF";
    }

    @Override
    protected FlexLogger getLogger()
    {
        return LOG;
    }

    @Override
    public CredentialStoreDefDBRow createRowInstance()
    {
        // Builds the concrete row type of the generic parameter for the framework.
        return new CredentialStoreDefDBRow();
    }
 }
