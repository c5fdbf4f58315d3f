/*
 * Generic holder that pairs a code and a CheckExistsConditionType with a config whose type T the
 * user of the class chooses. BaseModuleStep uses it with a wildcard and CSSListDataSql with the
 * raw type.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

public class CheckExistsCondition<T extends Serializable> implements Serializable {

    private static final long serialVersionUID = 5353707278317101082L;

    private String mCode;
    private CheckExistsConditionType mConditionType;
    /**
     * T may be any Serializable; the class itself does not relate it to the condition type.
     */
    private T mConfig;

    public String getCode() {
        return mCode;
    }

    public void setCode(String pCode) {
        mCode = pCode;
    }

    public CheckExistsConditionType getConditionType() {
        return mConditionType;
    }

    public void setConditionType(CheckExistsConditionType pConditionType) {
        mConditionType = pConditionType;
    }

    public T getConfig() {
        return mConfig;
    }

    public void setConfig(T pConfig) {
        mConfig = pConfig;
    }
}
