/*
 * Names four request states, each carrying a capitalised display label that getDisplayName
 * returns.
 */
package jaltenix.css.model.enums;

public enum CSSRequestStatusEnum {
    READY("Ready"),
    SUBMITTED("Submitted"),
    COMPLETED("Completed"),
    FAILED("Failed");

    private final String mDisplayName;

    CSSRequestStatusEnum(String pDisplayName) {
        this.mDisplayName = pDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
