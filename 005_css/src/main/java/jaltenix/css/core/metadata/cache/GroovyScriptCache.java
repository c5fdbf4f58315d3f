/*
 * A process-wide singleton that compiles Groovy source text at most once per distinct string and
 * hands out a new Script instance on each call. Compiled classes are kept in a map keyed by the
 * full source text. The synchronized lookup makes the check, compile and store one step, so two
 * threads asking for the same new text don't compile it twice.
 */
package jaltenix.css.core.metadata.cache;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import groovy.lang.GroovyClassLoader;
import groovy.lang.Script;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An in-memory cache for Groovy generated classes.
 */
public class GroovyScriptCache {

    private static final String CLZ_NAM = GroovyScriptCache.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final GroovyScriptCache sSingleton = new GroovyScriptCache();

    /**
     * The key is the exact source string, so scripts that differ only in whitespace are compiled
     * and stored separately.
     */
    private final Map<String, Class<?>> mCompiledScriptCache = new ConcurrentHashMap<>();

    private GroovyScriptCache() {

    }


    public static GroovyScriptCache singleton() {
        return sSingleton;
    }

    /**
     * Gets a Groovy {@link Script} that can be evaluated.
     *
     * @param pScriptCode The Groovy script code
     * @return A groovy {@link Script} for run, or null if the pScriptCode is EMPTY.
     */
    public synchronized Script getScript(final String pScriptCode) {
        final String methodName = "getScript";
        LOG.logFinestEntering(methodName, new Object[]{pScriptCode});

        Script script = null;
        // Empty code, as FlexCommonUtils judges it, skips compiling and instantiating, and null is
        // returned.
        if (FlexCommonUtils.isNotEmpty(pScriptCode)) {
            Class<?> scriptClass = mCompiledScriptCache.get(pScriptCode);
            if (scriptClass == null) {
                LOG.logFinest(methodName, "Script {0} was not found in cache. Compiling script and putting it in cache.", new Object[]{pScriptCode});
                // Each compilation uses its own GroovyClassLoader, closed by the
                // try-with-resources; only the parsed Class is kept.
                try (GroovyClassLoader loader = new GroovyClassLoader()) {
                    scriptClass = loader.parseClass(pScriptCode);
                    mCompiledScriptCache.put(pScriptCode, scriptClass);
                } catch (Exception e) {
                    // Compile errors are wrapped with the source text in the message, and nothing
                    // is cached for that text.
                    throw new FlexRuntimeException(String.format("Error while trying to compile script %s", pScriptCode), e);
                }
            }

            try {
                // A new instance on each call, so callers don't share one Script's binding or
                // fields.
                script = (Script) scriptClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new FlexRuntimeException(String.format("Error while trying to create a new Script instance from script %s", pScriptCode), e);
            }

        }

        LOG.logFinestExiting(methodName, script);
        return script;
    }
}
