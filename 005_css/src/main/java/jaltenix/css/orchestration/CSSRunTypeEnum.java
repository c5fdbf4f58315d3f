/*
 * Lists the run types, each with a display name, a flag for whether it draws on more than one
 * source, and the output document interface its output must match. verifyAcceptableOutputFormat
 * checks that interface for every type except BASELINE.
 */
package jaltenix.css.orchestration;

import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.document.interfaces.IStructuralDoc;

public enum CSSRunTypeEnum {
    SINGLE_ENVIRONMENT("Report", false, IPresentationalDoc.class),

    COMPARE_ENVIRONMENT("Compare Environment", true, IPresentationalDoc.class),

    COMPARE_ENTITY("Compare Entity", false, IPresentationalDoc.class),

    BASELINE("Baseline", false, IStructuralDoc.class);

    private final String mDisplayName;
    private final boolean mMultiSource;
    private final Class<? extends IOutputDocument> mAcceptableOutputClass;

    CSSRunTypeEnum(String pDisplayName, boolean pMultiSource, Class<? extends IOutputDocument> pAcceptableFormats) {
        mDisplayName = pDisplayName;
        mMultiSource = pMultiSource;
        mAcceptableOutputClass = pAcceptableFormats;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Only COMPARE_ENVIRONMENT is multi-source.
     */
    public boolean isMultiSource() {
        return mMultiSource;
    }

    public void verifyAcceptableOutputFormat(OutputDocumentType guess) {
        // For BASELINE any output type passes. For the others, the guessed document class must be
        // the run type's interface or a subtype; for example, a non-IPresentationalDoc class fails
        // for SINGLE_ENVIRONMENT.
        if (this != BASELINE && !mAcceptableOutputClass.isAssignableFrom(guess.getDocClass())) {
            throw new IllegalArgumentException("Output type " + guess + " is not appropriate for RunType " +
                    getDisplayName());
        }

    }
}
