/*
 * Realm subtype adding nothing to FlxRealmDataObject; only its class distinguishes it.
 */
package jaltenix.core.security.pojo;

public class LocalRealmDataObject extends FlxRealmDataObject {
    private static final long serialVersionUID = -628808895111657662L;
}
