/*
 * Lists the admin operations, each paired with a human-readable label that getDisplayName returns
 * for display.
 */
package jaltenix.css.model.enums;

/**
 * The list of admin function types
 */
public enum AdminOperationTypeEnum {

    GET_LOG_LEVEL("Get Log Level"),
    CHANGE_LOG_LEVEL("Change Log Level"),
    VIEW_AND_DOWNLOAD_LOGS("View & Download Logs");

    private final String mDisplayName;

    AdminOperationTypeEnum(String pDisplayName) {
        this.mDisplayName = pDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
