/*
 * Counts the records of a step by wrapping the step SQL from ModuleStepSQLBuilder in a select of
 * count(*) aliased COUNT. Tokens are still replaced over the wrapped SQL by getSQLString.
 */
package jaltenix.css.core.process.sql;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.sql.adapter.ISQLAdapter;

import java.util.Map;

/**
 * Builds the SQL that counts a step's records: the step SQL wrapped to return the column COUNT.
 */
public class ModuleStepCountSQLBuilder extends ModuleStepSQLBuilder {

    public ModuleStepCountSQLBuilder(ISQLAdapter pAdapter, ModuleStepFetchContext pFetchContext, CSSEnvironment pEnvironment) {
        super(pAdapter, pFetchContext, pEnvironment);
    }

    /**
     * Overridden only to narrow the return type, so chained calls keep the count builder's type.
     */
    @Override
    public ModuleStepCountSQLBuilder withReplacementTokens(Map<String, String> pReplacementTokens) {
        super.withReplacementTokens(pReplacementTokens);
        return this;
    }

    @Override
    protected String buildSQL() {
        // The inner SQL is built by the parent unchanged; only the outer wrapper is added here.
        return String.format("select count(*) COUNT from (%s)", super.buildSQL());
    }
}
