/*
 * Defines a query with no where parameters. Each row returns a credential store id, an input
 * definition id and an input name. AttributesEnum gives column positions 1 to 3 and slots 0 to 2,
 * and initStructure selects the three columns in that order. createRowInstance yields a
 * LocalCredentialStoreInputsQueryResultRow, which reads the values back by the same slots.
 */
package jaltenix.core.credential.jdbc.generated.queries.credential;

import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBGeneratedQuery;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

public class LocalCredentialStoreInputsQuery extends FlexCoreCredentialDBGeneratedQuery<LocalCredentialStoreInputsQueryResultRow>{
    private static final String CLZ_NAM = LocalCredentialStoreInputsQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public enum AttributesEnum{
        CredentialStoreId,
        CredentialStoreInputDefId,
        InputName,
        ;

        public int columnIndex(){
            return (1+ordinal());  // Intentionally One-Based
        }

        public int attributeIndex(){
            return ordinal();  // Intentionally Zero-Based
        }
    }

    /**
     * Only select columns are registered; since there is no staticWhere call, there is no bind
     * parameter to set before the query runs.
     */
    protected void initStructure(){
        select(new FlexLongDBColumn(AttributesEnum.CredentialStoreId.columnIndex(), "CREDENTIAL_STORE_ID", Types.NUMERIC, AttributesEnum.CredentialStoreId.name()));
        select(new FlexLongDBColumn(AttributesEnum.CredentialStoreInputDefId.columnIndex(), "CREDENTIAL_STORE_INPUT_DEF_ID", Types.NUMERIC, AttributesEnum.CredentialStoreInputDefId.name()));
        select(new FlexStringDBColumn(AttributesEnum.InputName.columnIndex(), "INPUT_NAME", Types.VARCHAR, AttributesEnum.InputName.name()));
    }

    /**
     * Returns a new, empty three-slot row on every call.
     */
    @Override
    public LocalCredentialStoreInputsQueryResultRow createRowInstance(){
        return new LocalCredentialStoreInputsQueryResultRow();
    }

    protected FlexLogger getLogger(){
        return LOG;
    }
}
