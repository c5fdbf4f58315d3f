/*
 * Names two environment health states, each with a display label returned by getDisplayName.
 */
package jaltenix.css.model.enums;

public enum EnvironmentStatusEnum {

    HEALTHY("Healthy"),
    UNHEALTHY("Unhealthy");

    private final String mDisplayName;

    EnvironmentStatusEnum(String pDisplayName) {
        this.mDisplayName = pDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
