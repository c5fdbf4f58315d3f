package jaltenix.css.model.execution.endpoint;

/**
 * Only two families are told apart; anything not detected as Windows counts as UNIX.
 */
public enum OperatingSystemType {
    /**
     * Unix based operating system.
     */
    UNIX,
    /**
     * Windows based operating system.
     */
    WINDOWS
}
