/*
 * Holds one pair of extra FROM and WHERE fragments as plain strings. BaseModuleStep collects
 * instances at runtime through addRuntimeAdditionalSql.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Class represents additional FROM and WHERE SQL fragments
 */
public class AdditionalSql implements Serializable {
    private String mFrom;
    private String mWhere;

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String pFrom) {
        mFrom = pFrom;
    }

    public String getWhere() {
        return mWhere;
    }

    public void setWhere(String pWhere) {
        mWhere = pWhere;
    }
}
