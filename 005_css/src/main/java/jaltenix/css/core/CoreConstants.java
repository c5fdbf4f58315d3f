/*
 * Holds two public static version strings that are not final.
 */
package jaltenix.css.core;

@SuppressWarnings("all")
public class CoreConstants {
    public static String VERSION = "10.0.0.0";
    public static String PLUGIN_VERSION = "1.0.0.0";
}
