/*
 * Serves password-policy values from a property set named PASSWORD_POLICY, loaded from the
 * database, through one shared instance. Each getter looks up its key and passes a built-in
 * default to the lookup. The property set is created on the first getter call and reused by all
 * later calls.
 */
package jaltenix.core.security.settings;

import jaltenix.ff.common.core.properties.FlexProperties;
import jaltenix.ff.common.core.properties.PropertiesLoaderType;

public class FlexPasswordPolicySettings {
	
	// Pwd policy settings file name
	public static final String  PASSWORD_POLICY_PROPERTIES_NAME                        = "PASSWORD_POLICY";
	
	
	/**
	 * Key names used for lookups in the PASSWORD_POLICY property set.
	 */
	public static final String MINIMUM_PASSWORD_LENGTH  								= "MINIMUM_PASSWORD_LENGTH";
	public static final String MINIMUM_NUMBER_OF_SPECIAL_CHARACTERS 					= "MINIMUM_NUMBER_OF_SPECIAL_CHARACTERS";
	public static final String MINIMUM_NUMBER_OF_UPPERCASE_LETTERS 						= "MINIMUM_NUMBER_OF_UPPERCASE_LETTERS";
	public static final String MINIMUM_NUMBER_OF_DIGITS 								= "MINIMUM_NUMBER_OF_DIGITS";
	public static final String DISALLOW_USERNAME_FIRSTNAME_LASTNAME						= "DISALLOW_USERNAME_FIRSTNAME_LASTNAME";
	public static final String PASSWORD_HISTORY_COUNT 									= "PASSWORD_HISTORY_COUNT";
	public static final String PASSWORD_EXPIRY_DAYS  									= "PASSWORD_EXPIRY_DAYS";
	public static final String UPCOMING_EXPIRED_PASSWORD_NOTIFICATION_DAYS 				= "UPCOMING_EXPIRED_PASSWORD_NOTIFICATION_DAYS";

	
	
	// The singleton object. Access via the singleton method.
    private static final FlexPasswordPolicySettings sSingleton = new FlexPasswordPolicySettings();
    /**
     * Null until the first getProperties call, then held and shared by every getter.
     */
    private FlexProperties mProperties   = null;

	// Prevent instantiation
	private FlexPasswordPolicySettings() {
	}


	public static FlexPasswordPolicySettings singleton() {
		return sSingleton;
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one FlexProperties; later calls
	 * return the cached object.
	 */
	private synchronized FlexProperties getProperties() {
		if (mProperties == null) {
			mProperties = new FlexProperties(PASSWORD_POLICY_PROPERTIES_NAME, PropertiesLoaderType.DATABASE);
		}
		
		return mProperties;
	}
	
	public Integer getMinimumPasswordLength() {
		// Default minimum length is 8; the other character-count getters default to 1.
		return getProperties().getInteger(FlexPasswordPolicySettings.MINIMUM_PASSWORD_LENGTH, 8);
	}
	
	public Integer getMinimumNumberOfSpecialCharacters() {
		return getProperties().getInteger(FlexPasswordPolicySettings.MINIMUM_NUMBER_OF_SPECIAL_CHARACTERS, 1);
	}
	
	public Integer getMinimumNumberOfUppercaseLetters() {
		return getProperties().getInteger(FlexPasswordPolicySettings.MINIMUM_NUMBER_OF_UPPERCASE_LETTERS , 1);
	}
	
	public Integer getMinimumNumberOfDigits() {
		return getProperties().getInteger(FlexPasswordPolicySettings.MINIMUM_NUMBER_OF_DIGITS, 1);
	}
	
	public boolean isDisallowUsernameOrFirstNameOrLastName() {
		// Read as a string: Boolean.parseBoolean yields true only for "true" in any case, so
		// stored text such as "yes" or "1" turns this off. The default is "true".
		return Boolean.parseBoolean(getProperties().getString(FlexPasswordPolicySettings.DISALLOW_USERNAME_FIRSTNAME_LASTNAME, "true"));
	}
	
	public Integer getPasswordHistoryCount() {
		// Default history count is 5.
		return getProperties().getInteger(FlexPasswordPolicySettings.PASSWORD_HISTORY_COUNT, 5);
	}
	
	public Integer getPasswordExpiryDays() {
		// Default expiry is 90 days.
		return getProperties().getInteger(FlexPasswordPolicySettings.PASSWORD_EXPIRY_DAYS, 90);
	}
	
	public Integer getPasswordExpirationNotificationDays() {
		// Default notice period before expiry is 7 days.
		return getProperties().getInteger(FlexPasswordPolicySettings.UPCOMING_EXPIRED_PASSWORD_NOTIFICATION_DAYS, 7);
	}
	
	
	
	
}
