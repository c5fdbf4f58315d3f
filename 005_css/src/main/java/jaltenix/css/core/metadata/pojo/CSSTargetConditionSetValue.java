/*
 * Pairs a list of CSSTargetCondition with a new value; BasePropertyDefinition keeps a list of
 * these for its set-value rules.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.List;

public class CSSTargetConditionSetValue implements Serializable {
    private List<CSSTargetCondition> mConditions;
    /**
     * Any Serializable may be given, and it is null until set.
     */
    private Serializable mNewValue;
    public Serializable getNewValue() {
        return mNewValue;
    }
    public void setNewValue(Serializable pNewValue) {
        mNewValue = pNewValue;
    }
    public List<CSSTargetCondition> getConditions() {
        return mConditions;
    }
    public void setConditions(List<CSSTargetCondition> pConditions) {
        mConditions = pConditions;
    }

}
