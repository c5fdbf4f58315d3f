/*
 * Names a link target as an internal reference string, plus an optional output document in which
 * that target lives. The external reference stays null unless it is supplied by the two-argument
 * constructor, the setter or withExternalReference.
 */
package jaltenix.css.core.output.document.link;

import jaltenix.css.core.output.document.interfaces.IOutputDocument;

import java.io.Serializable;

public class DocumentLink implements Serializable {
    private String mInternalReference;
    private IOutputDocument mExternalReference;

    public DocumentLink(String pInternalReference) {
        mInternalReference = pInternalReference;
    }

    public DocumentLink(String pInternalReference, IOutputDocument pExternalReference) {
        this(pInternalReference);
        mExternalReference = pExternalReference;
    }

    public String getInternalReference() {
        return mInternalReference;
    }

    public void setInternalReference(String pInternalReference) {
        mInternalReference = pInternalReference;
    }

    public IOutputDocument getExternalReference() {
        return mExternalReference;
    }

    public void setExternalReference(IOutputDocument pExternalReference) {
        mExternalReference = pExternalReference;
    }

    /**
     * Changes this instance and returns it for chaining; it does not create a copy.
     */
    public DocumentLink withExternalReference(IOutputDocument pExternalReference) {
        mExternalReference = pExternalReference;
        return this;
    }
}
