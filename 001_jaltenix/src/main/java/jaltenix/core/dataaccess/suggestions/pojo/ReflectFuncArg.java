/*
 * Describes one function argument: its name, its data type as a ReflectType, and a free-text
 * description, filled through the constructor or the setters.
 */
package jaltenix.core.dataaccess.suggestions.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

public class ReflectFuncArg extends BasePOJO {

    private static final long serialVersionUID = -8143331468772509960L;

    /**
     * Type tree of the argument, which may carry nested generic arguments.
     */
    private ReflectType  mDataType;
    private String mName;
    private String mDescription;

    public ReflectFuncArg() {
    }

    /**
     * The parameter order differs from the field order: name comes first, then data type.
     */
    public ReflectFuncArg(String pName, ReflectType pDataType, String pDescription) {
        mDataType = pDataType;
        mName = pName;
        mDescription = pDescription;
    }

    public void setDataType(ReflectType pDataType) {
        mDataType = pDataType;
    }

    public ReflectType getDataType() {
        return mDataType;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public String getName() {
        return mName;
    }

    public void setDescription(String pDescription) {
        mDescription = pDescription;
    }

    public String getDescription() {
        return mDescription;
    }
}
