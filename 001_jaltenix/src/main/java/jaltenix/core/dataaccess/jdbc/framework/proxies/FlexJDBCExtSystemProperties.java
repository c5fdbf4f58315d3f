/*
 * Reads the JDBC debug switch from the system property jaltenix.fd.jdbc.debug once, at class load.
 * Only "true", in any case, turns it on, and later property changes are ignored.
 */
package jaltenix.core.dataaccess.jdbc.framework.proxies;

public class FlexJDBCExtSystemProperties {

    private static final String FLEX_JDBC_DEBUG_KEY = "jaltenix.fd.jdbc.debug";
    public static final boolean FLEX_JDBC_DEBUG = Boolean.parseBoolean(System.getProperty(FLEX_JDBC_DEBUG_KEY, "false"));

    private FlexJDBCExtSystemProperties() {
    }

    /**
     * Tells whether the extension jdbcDebug mode is turned on.
     */
    public static boolean isJdbcDebug() {
        return FLEX_JDBC_DEBUG;
    }

}
