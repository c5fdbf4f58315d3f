/*
 * Extends an environment with a map of property values keyed by string, built from an existing
 * environment through CSSCommonUtils.copyProperties.
 */
package jaltenix.css.model.pojo;

import jaltenix.css.model.utils.CSSCommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnvironmentWithProperties extends EnvironmentDataObject {

    private static final long serialVersionUID = -7219400627921284903L;

    /**
     * Starts as an empty HashMap, so getProperties is non-null until setProperties replaces it,
     * possibly with null.
     */
    private Map<String, Serializable> mProperties = new HashMap<>();

    public EnvironmentWithProperties (EnvironmentDataObject pEnvironmentDataObject) {
        CSSCommonUtils.copyProperties(this, pEnvironmentDataObject);
    }

    public Map<String, Serializable> getProperties() {
        return mProperties;
    }

    public void setProperties(Map<String, Serializable> pProperties) {
        mProperties = pProperties;
    }

}
