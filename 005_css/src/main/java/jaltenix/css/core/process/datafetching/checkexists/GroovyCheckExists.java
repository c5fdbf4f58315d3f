/*
 * Decides existence by running the cached Groovy script given by its config.
 */
package jaltenix.css.core.process.datafetching.checkexists;

import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.metadata.cache.GroovyScriptCache;
import jaltenix.css.core.metadata.pojo.GroovyCheckExistsConditionConfig;

import groovy.lang.Script;

public class GroovyCheckExists extends CheckExists<GroovyCheckExistsConditionConfig> {

    GroovyCheckExists(GroovyCheckExistsConditionConfig pConfig, CSSEnvironment pEnvironment) {
        super(pConfig, pEnvironment);
    }

    @Override
    public boolean exists(CSSEnvironment pEnvironment) {
        Script script = GroovyScriptCache.singleton().getScript(getConfig().getGroovyScript());
        Object returnValue = script.run();
        // Only a Boolean TRUE result counts as existing; null, the string "true" or any other
        // value yields false. This method does not pass the environment argument to the script.
        return Boolean.TRUE.equals(returnValue);
    }
}
