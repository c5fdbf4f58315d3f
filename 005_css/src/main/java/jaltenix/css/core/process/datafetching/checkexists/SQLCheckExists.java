/*
 * Answers existence by handing its SQL config to the environment supplied at call time.
 */
package jaltenix.css.core.process.datafetching.checkexists;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.pojo.SQLCheckExistsConditionConfig;

public class SQLCheckExists extends CheckExists<SQLCheckExistsConditionConfig> {

    SQLCheckExists(SQLCheckExistsConditionConfig pConfig, CSSEnvironment pEnvironment) {
        super(pConfig, pEnvironment);
    }

    @Override
    public boolean exists(CSSEnvironment pCSSEnvironment) {
        // Uses the argument rather than the environment stored at construction, so the same check
        // can be evaluated against different environments.
        return pCSSEnvironment.checkConditionExists(getConfig());
    }
}
