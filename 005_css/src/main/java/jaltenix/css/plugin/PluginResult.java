/*
 * Serializable holder of named outputs, which the worker writes to internal/result.ser after
 * execute returns.
 */
package jaltenix.css.plugin;

import java.io.Serial;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginResult implements Serializable {
    @Serial
    private static final long serialVersionUID = -700882806004026803L;
    /**
     * The default ConcurrentHashMap rejects null keys and values. setOutputs swaps in the caller's
     * map, whose own rules then apply.
     */
    private Map<String, PropertyValue> mOutputs = new ConcurrentHashMap<>();

    public PluginResult() {
    }

    public Map<String, PropertyValue> getOutputs() {
        return mOutputs;
    }

    public void setOutputs(Map<String, PropertyValue> pOutputs) {
        mOutputs = pOutputs;
    }
}
