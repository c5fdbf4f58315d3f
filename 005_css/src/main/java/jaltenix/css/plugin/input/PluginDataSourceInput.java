package jaltenix.css.plugin.input;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A data source of a plugin run: its type, name, order and properties. Secure values are the
 * secret property values that must be masked in logs.
 */
public class PluginDataSourceInput implements Serializable {
    /**
     * Instances travel in .ser files between the server and the plugin, so this value must match
     * on both sides.
     */
    @Serial
    private static final long serialVersionUID = 2468014426512370154L;

    private Long mSourceId;
    private PluginDataSourceTypeEnum mType;
    private String mName;
    /**
     * Boxed, so it may be null when no order was set.
     */
    private Integer mSortNumber;
    /**
     * Both collections start empty and have no setters. Callers fill the instances returned by the
     * getters.
     */
    private Map<String, Serializable> mProperties = new HashMap<>();
    private List<String> mSecureValues = new ArrayList<>();

    public Long getSourceId() {
        return mSourceId;
    }

    public void setSourceId(Long pSourceId) {
        mSourceId = pSourceId;
    }

    public PluginDataSourceTypeEnum getType() {
        return mType;
    }

    public void setType(PluginDataSourceTypeEnum pType) {
        mType = pType;
    }

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public Integer getSortNumber() {
        return mSortNumber;
    }

    public void setSortNumber(Integer pSortNumber) {
        mSortNumber = pSortNumber;
    }

    public Map<String, Serializable> getProperties() {
        return mProperties;
    }

    public List<String> getSecureValues() {
        return mSecureValues;
    }

    @Override
    public String toString() {
        // property values are left out, they may hold secrets
        return String.format("{sourceId: %s, type: %s, name: %s, sortNumber: %s, properties: %s}", mSourceId, mType, mName,
                mSortNumber, mProperties.keySet());
    }
}
