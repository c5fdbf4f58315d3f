/*
 * Pairs a type string with a list of CSSCodeValue parameters, and has no logic beyond plain
 * accessors.
 */
package jaltenix.css.core.metadata.pojo;

import java.io.Serializable;
import java.util.List;

public class ApplicationSpecificConfig implements Serializable {
    private static final long serialVersionUID = -3609931400866102607L;

    private String mType;
    /**
     * Stays null until set; each entry pairs a code with a serializable value.
     */
    private List<CSSCodeValue> mParameters;

    public String getType() {
        return mType;
    }

    public void setType(String pType) {
        mType = pType;
    }

    public List<CSSCodeValue> getParameters() {
        return mParameters;
    }

    public void setParameters(List<CSSCodeValue> pParameters) {
        mParameters = pParameters;
    }
}
