/*
 * Defines a read-only query over three credential columns and the row type that receives them.
 * initStructure registers each column with a 1-based result position and uses the enum constant's
 * name as its attribute key. The enum order keeps these positions in step with the row's array
 * slots. The logger is static, so all instances of the class share it.
 */
package jaltenix.core.security.jdbc.generated.queries.credential;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.security.jdbc.framework.FlexCoreSecurityServicesDBGeneratedQuery;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

public class CredentialLOVQuery extends FlexCoreSecurityServicesDBGeneratedQuery<CredentialLOVQueryResultRow>
{
    /**
    * Class name - for logger
    */
    private static final String CLZ_NAM = CredentialLOVQuery.class.getName();
    
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    

    @Override
    protected void initStructure()
    {
        // Column positions come from the enum. CredentialId has ordinal 0, so its columnIndex is
        // 1; CredentialName gets 2 and CredentialType gets 3.
        select(new FlexLongDBColumn(AttributesEnum.CredentialId.columnIndex(), "CREDENTIAL_ID", Types.NUMERIC, AttributesEnum.CredentialId.name()));
        select(new FlexStringDBColumn(AttributesEnum.CredentialName.columnIndex(), "CREDENTIAL_NAME", Types.VARCHAR, AttributesEnum.CredentialName.name()));
        select(new FlexStringDBColumn(AttributesEnum.CredentialType.columnIndex(), "CREDENTIAL_TYPE", Types.VARCHAR, AttributesEnum.CredentialType.name()));
    }

    @Override
    public CredentialLOVQueryResultRow createRowInstance()
    {
        return new CredentialLOVQueryResultRow();
    }

    @Override
    protected FlexLogger getLogger()
    {
        return LOG;
    }


    public static enum AttributesEnum
    {
        CredentialId,
        CredentialName,
        CredentialType;

        /**
         * Returns the 1-based position used for JDBC result columns, one more than the ordinal.
         */
        public int columnIndex()
        {
            return 1 + ordinal();
        }

        /**
         * Returns the 0-based slot in the row's value array; for CredentialType that is 2.
         */
        public int attributeIndex()
        {
            return ordinal();
        }
    }
}
