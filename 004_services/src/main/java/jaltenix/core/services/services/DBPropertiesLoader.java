/*
 * Loads named properties from the database through FlexCoreServicesAPIExecutor and puts the
 * resulting map into the inherited PropertiesDataHolder. checkAndLoad reuses the current holder or
 * makes a new one, sets its name, then replaces its data with the loaded map.
 */
package jaltenix.core.services.services;

import jaltenix.core.services.api.internal.FlexCoreServicesAPIExecutor;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.properties.FlexPropertiesLoader;
import jaltenix.ff.common.core.properties.PropertiesDataHolder;

import java.util.Map;

public class DBPropertiesLoader extends FlexPropertiesLoader {

    private static final String CLZ_NAM = DBPropertiesLoader.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Returns whatever the executor gives, including null; the log then shows the word null
     * instead of a count.
     */
    public Map<String, String> load(String pDBPropertiesName) {
        final String methodName = "load";
        Map<String, String> result = FlexCoreServicesAPIExecutor.singleton().loadDBProperties(pDBPropertiesName);

        LOG.logInfo(methodName, "Loaded {0} properties for {1}", result != null ? result.size() : "null", pDBPropertiesName);

        return result;
    }

    /**
     * Always returns a holder, even after a failed load. The name is set before loading, so on
     * failure the holder carries the new name; a holder created in this same call then has no
     * data.
     */
    protected PropertiesDataHolder checkAndLoad() {
        final String methodName = "checkAndLoad";
        LOG.logFinerEntering(methodName);

        PropertiesDataHolder currentData = this.getPropertiesDataHolder();

        // On a first run there is no holder yet, so a fresh one is made; later runs update the
        // existing holder in place.
        if (currentData == null) {
            currentData = new PropertiesDataHolder();
        }

        try {
            currentData.setName(this.getName());
            LOG.logInfo(methodName, "Loading {0}", this.getName());
            // If load returns null without throwing, the holder's data is set to null rather than
            // kept.
            currentData.setData(this.load(getName()));
        } catch (FlexRuntimeException e) {
            // A load failure is only logged and never propagated; the holder keeps its old data.
            LOG.logWarning(methodName, "Properties file load exception - " + e);
        } catch (Exception e) {
            LOG.logWarning(methodName, "Properties file load exception.", e);
        }

        LOG.logFinerExiting(methodName);

        return currentData;
    }
}
