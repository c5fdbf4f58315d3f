/*
 * Serializable condition naming a target, a CSSConditionType, a list of values and a negate flag.
 * It holds no logic of its own, and BasePropertyDefinition and CSSTargetConditionSetValue keep
 * lists of it.
 */
package jaltenix.css.core.metadata.pojo;

import jaltenix.css.core.process.input.enums.CSSConditionType;

import java.io.Serializable;
import java.util.List;

public class CSSTargetCondition implements Serializable {

    private String mTarget;
    private CSSConditionType mType;
    private List<Serializable> mValues;
    /**
     * Defaults to false, and the values list stays null until set.
     */
    private boolean mNegate;

    public String getTarget() {
        return mTarget;
    }

    public void setTarget(String pTarget) {
        mTarget = pTarget;
    }

    public CSSConditionType getType() {
        return mType;
    }

    public void setType(CSSConditionType pType) {
        mType = pType;
    }

    public List<Serializable> getValues() {
        return mValues;
    }

    public void setValues(List<Serializable> pValues) {
        mValues = pValues;
    }

    public boolean isNegate() {
        return mNegate;
    }

    public void setNegate(boolean pNegate) {
        mNegate = pNegate;
    }

}
