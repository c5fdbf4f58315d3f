/*
 * Pairs a ReflectType with the type-parameter name it binds, such as E for a List element.
 * ReflectType holds lists of these, so the two classes nest into a tree of any depth.
 */
package jaltenix.core.dataaccess.suggestions.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphInputFieldMeta;
import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.ff.common.core.pojos.BasePOJO;

public class ReflectGenericType extends BasePOJO {

    private static final long serialVersionUID = -1813719435693981413L;

    private ReflectType mType;
    private String mName;

    public ReflectGenericType() {
    }

    public ReflectGenericType(ReflectType pType, String pName) {
        mType = pType;
        mName = pName;
    }

    /**
     * The type is left out of the graph schema for both input and query, while the name is
     * required on input.
     */
    @GraphInputFieldMeta(skipSchema = true, required = true)
    public void setType(ReflectType pType) {
        mType = pType;
    }

    @GraphQueryFieldMeta(skipSchema = true)
    public ReflectType getType() {
        return mType;
    }

    @GraphInputFieldMeta(required = true)
    public void setName(String pName) {
        mName = pName;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return String.format("%s:%s", getName(), getType());
    }
}
