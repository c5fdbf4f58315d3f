/*
 * Pairs each standard java.util.logging level from OFF down to FINEST with a display name equal to
 * the constant's own name, so a label can be turned back into a Level through getLevel.
 */
package jaltenix.css.model.enums;

import java.util.logging.Level;

/**
 * The list of Java Log Levels
 */
public enum LogLevelEnum {

    /**
     * Declared in descending severity, so ordinal order follows the standard levels; ALL has no
     * constant.
     */
    OFF(Level.OFF, "OFF"),
    SEVERE(Level.SEVERE, "SEVERE"),
    WARNING(Level.WARNING, "WARNING"),
    INFO(Level.INFO, "INFO"),
    CONFIG(Level.CONFIG, "CONFIG"),
    FINE(Level.FINE, "FINE"),
    FINER(Level.FINER, "FINER"),
    FINEST(Level.FINEST, "FINEST");

    private final Level mLevel;
    private final String mDisplayName;

    LogLevelEnum(final Level pLevel, final String pDisplayName) {
        mLevel = pLevel;
        mDisplayName = pDisplayName;
    }

    public Level getLevel() {
        return mLevel;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

}
