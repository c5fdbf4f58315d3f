/*
 * Defines the result shape of a query as four numeric ids, each selected as NUMERIC and read as
 * Long. AttributesEnum fixes their order. initStructure registers each constant as column
 * ordinal+1 under the constant's name, and EnvironmentCredentialUsageQueryResultRow uses the
 * ordinal as its array slot. createRowInstance supplies the row type that receives each result
 * record.
 */
package jaltenix.css.model.jdbc.generated.queries.environment;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.css.model.jdbc.framework.CSSDBGeneratedQuery;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Types;

/**
 * Master (generated) class for EnvironmentCredentialUsageQueryResult query definition
 * <p>
 * DO NOT REMOVE/CHANGE PROTECTION OF ANY MEMBER/METHOD - SUBCLASS MAY DEPEND ON IT
 * </p>
 *
 */
public class EnvironmentCredentialUsageQuery extends CSSDBGeneratedQuery<EnvironmentCredentialUsageQueryResultRow> {
    /**
     * LOG
     */
    private static final String CLZ_NAM = EnvironmentCredentialUsageQuery.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Order here sets both the SELECT position and the result-row slot; for example,
     * CredentialStoreId is column 4 and slot 3.
     */
    public enum AttributesEnum {
        EnvironmentId,
        EnvironmentPropertyId,
        CredentialId,
        CredentialStoreId;

        public int columnIndex() {
            return 1 + ordinal();
        }

        public int attributeIndex() {
            return ordinal();
        }
    }

    /**
     * Calls select once per enum constant in enum order. This keeps the selected columns aligned
     * with the four slots of the result row.
     */
    @Override
    protected void initStructure() {
        //
        // Select columns
        //

        // Select AttributesEnum.EnvironmentId for column 1
        select(new FlexLongDBColumn(AttributesEnum.EnvironmentId.columnIndex(), "ENVIRONMENT_ID", Types.NUMERIC, AttributesEnum.EnvironmentId.name()));

        // Select AttributesEnum.EnvironmentPropertyId for column 2
        select(new FlexLongDBColumn(AttributesEnum.EnvironmentPropertyId.columnIndex(), "ENVIRONMENT_PROPERTY_ID", Types.NUMERIC, AttributesEnum.EnvironmentPropertyId.name()));

        // Select AttributesEnum.CredentialId for column 3
        select(new FlexLongDBColumn(AttributesEnum.CredentialId.columnIndex(), "CREDENTIAL_ID", Types.NUMERIC, AttributesEnum.CredentialId.name()));

        // Select AttributesEnum.CredentialStoreId for column 4
        select(new FlexLongDBColumn(AttributesEnum.CredentialStoreId.columnIndex(), "CREDENTIAL_STORE_ID", Types.NUMERIC, AttributesEnum.CredentialStoreId.name()));
    }

    @Override
    public EnvironmentCredentialUsageQueryResultRow createRowInstance() {
        // Returns a new empty row on each call, which its own constructor sizes to the four
        // attributes.
        return new EnvironmentCredentialUsageQueryResultRow();
    }

    @Override
    protected FlexLogger getLogger() {
        return LOG;
    }
}
