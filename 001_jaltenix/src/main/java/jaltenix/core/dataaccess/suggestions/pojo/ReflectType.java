/*
 * Describes a type by its class name plus its resolved generic arguments, each a
 * ReflectGenericType whose ReflectType may hold more, so List<Map<String,Integer>> becomes a
 * three-level tree.
 */
package jaltenix.core.dataaccess.suggestions.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

import java.util.ArrayList;
import java.util.List;

public class ReflectType extends BasePOJO {

    private static final long serialVersionUID = 7824304444433871039L;

    private String mTypeClass;
    /**
     * Starts empty so addGenericType works without a prior setter call. setGenericTypes replaces
     * it with the caller's list rather than a copy.
     */
    private List<ReflectGenericType> mGenericTypes = new ArrayList<>();

    public ReflectType() {
    }

    public ReflectType(String pTypeClass) {
        mTypeClass = pTypeClass;
    }

    public void setTypeClass(String pTypeClass) {
        mTypeClass = pTypeClass;
    }

    public String getTypeClass() {
        return mTypeClass;
    }

    public void addGenericType(ReflectGenericType pGenericType) {
        mGenericTypes.add(pGenericType);
    }

    public void setGenericTypes(List<ReflectGenericType> pGenericTypes) {
        mGenericTypes = pGenericTypes;
    }

    public List<ReflectGenericType> getGenericTypes() {
        return mGenericTypes;
    }
}
