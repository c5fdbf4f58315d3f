/*
 * Holds two fixed UI route paths, for the registration page and the home page.
 */
package jaltenix.css.ui;

/**
 * Constants used in CSS UI.
 */
public class CSSUIConstants {

    public static final String INITIAL_REGISTRATION_URL = "/css/next/#/registration";

    public static final String HOMEPAGE_URL = "/css/next/#/home";

    private CSSUIConstants() {

    }

}
