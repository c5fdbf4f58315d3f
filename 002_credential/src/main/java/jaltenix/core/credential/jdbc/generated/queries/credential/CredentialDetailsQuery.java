/*
 * Declares the eleven result columns of a query. Each row pairs credential fields with a
 * credential store input definition's id, name, datatype, default value, input value and
 * encryption flag. AttributesEnum fixes each column's one-based position and zero-based slot, and
 * initStructure registers the columns through select in that same order. createRowInstance
 * supplies a CredentialDetailsQueryResultRow, whose value array is sized from the same enum. No
 * where parameter is registered, so this class has no bind setters.
 */
package jaltenix.core.credential.jdbc.generated.queries.credential;

import jaltenix.core.credential.jdbc.framework.FlexCoreCredentialDBGeneratedQuery;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexClobDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

public class CredentialDetailsQuery extends FlexCoreCredentialDBGeneratedQuery<CredentialDetailsQueryResultRow>{
    private static final String CLZ_NAM = CredentialDetailsQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Order sets positions: CredentialId is column 1 and slot 0, and DefaultValue is column 11 and
     * slot 10. The result row uses these ordinals as array indexes, so reordering here changes
     * both classes at once.
     */
    public enum AttributesEnum{
        CredentialId,
        CredentialStoreId,
        CredentialName,
        CredentialScope,
        CredentialType,
        CredentialStoreInputDefId,
        InputValue,
        IsEncrypted,
        InputName,
        InputDatatype,
        DefaultValue,
        ;

        public int columnIndex(){
            return (1+ordinal());  // Intentionally One-Based
        }

        public int attributeIndex(){
            return ordinal();  // Intentionally Zero-Based
        }
    }

    protected void initStructure(){
        // Each select passes the enum's one-based index, the SQL column name, the java.sql.Types
        // code and the enum name as the attribute name. Unlike the table definition, no size or
        // flags are given.
        select(new FlexLongDBColumn(AttributesEnum.CredentialId.columnIndex(), "CREDENTIAL_ID", Types.NUMERIC, AttributesEnum.CredentialId.name()));
        select(new FlexLongDBColumn(AttributesEnum.CredentialStoreId.columnIndex(), "CREDENTIAL_STORE_ID", Types.NUMERIC, AttributesEnum.CredentialStoreId.name()));
        select(new FlexStringDBColumn(AttributesEnum.CredentialName.columnIndex(), "CREDENTIAL_NAME", Types.VARCHAR, AttributesEnum.CredentialName.name()));
        select(new FlexStringDBColumn(AttributesEnum.CredentialScope.columnIndex(), "CREDENTIAL_SCOPE", Types.VARCHAR, AttributesEnum.CredentialScope.name()));
        select(new FlexStringDBColumn(AttributesEnum.CredentialType.columnIndex(), "CREDENTIAL_TYPE", Types.VARCHAR, AttributesEnum.CredentialType.name()));
        select(new FlexLongDBColumn(AttributesEnum.CredentialStoreInputDefId.columnIndex(), "CREDENTIAL_STORE_INPUT_DEF_ID", Types.NUMERIC, AttributesEnum.CredentialStoreInputDefId.name()));
        // INPUT_VALUE is the only column here read through a CLOB column class. The result row's
        // getInputValue casts the stored value to String.
        select(new FlexClobDBColumn(AttributesEnum.InputValue.columnIndex(), "INPUT_VALUE", Types.CLOB, AttributesEnum.InputValue.name()));
        // IS_ENCRYPTED is a CHAR column read as a String, not a Boolean.
        select(new FlexStringDBColumn(AttributesEnum.IsEncrypted.columnIndex(), "IS_ENCRYPTED", Types.CHAR, AttributesEnum.IsEncrypted.name()));
        select(new FlexStringDBColumn(AttributesEnum.InputName.columnIndex(), "INPUT_NAME", Types.VARCHAR, AttributesEnum.InputName.name()));
        select(new FlexStringDBColumn(AttributesEnum.InputDatatype.columnIndex(), "INPUT_DATATYPE", Types.VARCHAR, AttributesEnum.InputDatatype.name()));
        select(new FlexStringDBColumn(AttributesEnum.DefaultValue.columnIndex(), "DEFAULT_VALUE", Types.VARCHAR, AttributesEnum.DefaultValue.name()));
    }

    /**
     * Returns a new, empty row on every call, with room for all eleven attributes.
     */
    @Override
    public CredentialDetailsQueryResultRow createRowInstance(){
        return new CredentialDetailsQueryResultRow();
    }

    protected FlexLogger getLogger(){
        return LOG;
    }
}
