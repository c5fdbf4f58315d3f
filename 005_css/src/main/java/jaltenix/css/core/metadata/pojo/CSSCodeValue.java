/*
 * Holds a code with a Serializable value; the no-argument constructor leaves both null so setters
 * can fill them.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;

/**
 * Class associates a value with a given code
 */
public class CSSCodeValue implements Serializable {
    private static final long serialVersionUID = -4545125249043425582L;

    protected String mCode;
    protected Serializable mValue;

    public CSSCodeValue(String pCode, Serializable pValue) {
        mCode = pCode;
        mValue = pValue;
    }

    public CSSCodeValue() {
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String pCode) {
        mCode = pCode;
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getValue() {
        // The cast is unchecked, so a wrong expected type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) mValue;
    }

    /**
     * Takes only a String, while the constructor accepts any Serializable.
     */
    public void setValue(String pValue) {
        mValue = pValue;
    }
}
