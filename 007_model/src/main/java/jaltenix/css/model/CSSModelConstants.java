/*
 * Groups the shared string values of the model layer: sequence names, system property keys and a
 * subdirectory name that CSSServer uses to find the application, plugins and artifacts roots, the
 * mask that stands for encrypted values, and a set of named keys.
 */
package jaltenix.css.model;

import java.util.regex.Pattern;

public class CSSModelConstants {

    public static final String CONFIGURATION_SEQ_NAME = "CONFIGURATION_SEQ";
    public static final String CSS_EXECUTION_SEQ_NAME = "CSS_EXECUTION_SEQ";

    public static final String CSS_DATALOAD_TRACK_SEQ_NAME = "CSS_DATALOAD_TRACK_SEQ";

    public static final String INSTALL_ROOT_SYSTEM_PROPERTY = "jaltenix.css.install.root";

    public static final String INSTALL_PLUGINS_ROOT_SYSTEM_PROPERTY = "jaltenix.css.install.plugins.root";
    /**
     * CSSServer appends this to the application root when the plugins override property is empty,
     * so a root of /opt/app gives /opt/app/plugins.
     */
    public static final String PLUGINS_SUBDIRECTORY = "plugins";

    public static final String ARTIFACTS_ROOT_SYSTEM_PROPERTY = "jaltenix.css.artifacts.root";

    // Encrypted data is returned as all stars
    public static final String ENCRYPTED_MASK = "*****";
    /**
     * Matches a whole string made only of one or more stars, so both "*****" and "***" match,
     * while an empty string or "a**" does not.
     */
    public static final Pattern ENCRYPTED_MASK_PATTERN = Pattern.compile("^\\*+$");

    public static final String CSS_SERVER_BASE_URL                  = "CSS_SERVER_BASE_URL";
    public static final String CSS_SESSION_INACTIVITY_TIMEOUT       = "CSS_SESSION_INACTIVITY_TIMEOUT";
    public static final String CREDENTIAL_CACHE_TIMEOUT             = "CREDENTIAL_CACHE_TIMEOUT";
    public static final String DISABLE_JIT_USER_CREATION            = "DISABLE_JIT_USER_CREATION";
    public static final String CSS_NEW_USER_ROLE                    = "CSS_NEW_USER_ROLE";
}
