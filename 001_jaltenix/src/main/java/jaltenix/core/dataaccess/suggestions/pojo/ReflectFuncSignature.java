/*
 * Holds a function's description and its ordered ReflectFuncArg list. getDescription is marked
 * nullable for graph queries.
 */
package jaltenix.core.dataaccess.suggestions.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;
import jaltenix.ff.common.core.pojos.BasePOJO;

import java.util.ArrayList;
import java.util.List;

public class ReflectFuncSignature extends BasePOJO {

    private static final long serialVersionUID = 5935451343911602332L;

    private String mDescription;
    /**
     * Starts empty so addSignatureArg works on a default-constructed instance.
     */
    private List<ReflectFuncArg> mSignatureArgs = new ArrayList<ReflectFuncArg>();

    public ReflectFuncSignature() {
    }

    /**
     * Keeps the given list itself rather than a copy, so later addSignatureArg calls append to the
     * caller's list. A null list makes addSignatureArg throw NullPointerException.
     */
    public ReflectFuncSignature(List<ReflectFuncArg> pSignatureArgs, String pDescription) {
        mDescription = pDescription;
        mSignatureArgs = pSignatureArgs;
    }

    public void setDescription(String pDescription) {
        mDescription = pDescription;
    }

    @GraphQueryFieldMeta(nullable = true)
    public String getDescription() {
        return mDescription;
    }

    public void setSignatureArgs(List<ReflectFuncArg> pSignatureArgs) {
        mSignatureArgs = pSignatureArgs;
    }

    public List<ReflectFuncArg> getSignatureArgs() {
        return mSignatureArgs;
    }

    public void addSignatureArg(ReflectFuncArg pSignatureArg) {
        mSignatureArgs.add(pSignatureArg);
    }
}
