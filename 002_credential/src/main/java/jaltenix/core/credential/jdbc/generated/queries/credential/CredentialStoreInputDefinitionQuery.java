/*
 * Defines a one-column query that returns credential store input definition ids, filtered by a
 * single bound credential store id. initStructure selects CREDENTIAL_STORE_INPUT_DEF_ID and
 * registers a where parameter named BindCredentialStoreId at bind position 1. Callers set that
 * value with setBindCredentialStoreId before the query runs. Each result arrives as a
 * CredentialStoreInputDefinitionQueryResultRow.
 */
package jaltenix.core.credential.jdbc.generated.queries.credential;

import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBGeneratedQuery;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

public class CredentialStoreInputDefinitionQuery extends FlexCoreCredentialDBGeneratedQuery<CredentialStoreInputDefinitionQueryResultRow>{
    private static final String CLZ_NAM = CredentialStoreInputDefinitionQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public enum AttributesEnum{
        CredentialStoreInputDefId,
        ;

        public int columnIndex(){
            return (1+ordinal());  // Intentionally One-Based
        }

        public int attributeIndex(){
            return ordinal();  // Intentionally Zero-Based
        }
    }

    protected void initStructure(){
        select(new FlexLongDBColumn(AttributesEnum.CredentialStoreInputDefId.columnIndex(), "CREDENTIAL_STORE_INPUT_DEF_ID", Types.NUMERIC, AttributesEnum.CredentialStoreInputDefId.name()));
        // Registers the bind at position 1 under the name BindCredentialStoreId. The getter and
        // setter below look it up by this exact string, so renaming it here means changing both of
        // them.
        staticWhere(new FlexLongDBColumn(1, "BindCredentialStoreId"));
    }

    @Override
    public CredentialStoreInputDefinitionQueryResultRow createRowInstance(){
        return new CredentialStoreInputDefinitionQueryResultRow();
    }

    /**
     * Reads back the id stored under the parameter name registered in initStructure, cast to Long.
     */
    public Long getBindCredentialStoreId(){
        return (Long)getWhereParamValue("BindCredentialStoreId");
    }

    /**
     * Stores the id under the same parameter name that initStructure registered, so the where
     * clause binds it at position 1.
     */
    public void setBindCredentialStoreId(Long pBindCredentialStoreId){
        setWhereParamValue("BindCredentialStoreId", pBindCredentialStoreId);
    }

    protected FlexLogger getLogger(){
        return LOG;
    }
}
