/*
 * Works as a freshly created user. It stores a string preference and reads it back by key and
 * application owner. It adds a favourite and removes it again, and it records a recently accessed
 * object, reading each one back through its own API.
 */
package jaltenix.core.security;

import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.security.api.UserFavoriteAPI;
import jaltenix.core.security.api.UserPreferenceAPI;
import jaltenix.core.security.api.UserRecentlyAccessedAPI;
import jaltenix.core.security.pojo.FlxUserDataObject;
import jaltenix.core.security.pojo.FlxUserPreferenceDataObject;
import jaltenix.core.security.pojo.UserFavoriteDataObject;
import jaltenix.core.security.pojo.UserPreferenceValue;
import jaltenix.core.security.pojo.UserRecentlyAccessedDataObject;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A user's preferences, favourites and recently accessed objects round trip.
 */
public class UserPreferencesTest
{
  @BeforeClass
  public static void setUp() throws Exception
  {
    SecurityTestSupport.init();
  }

  @Test
  public void preferencesFavouritesAndRecentsRoundTrip()
  {
    FlxUserDataObject user = SecurityTestSupport.createUser("prefs", "Prefs#Pass1");
    // The favourite and recent lookups take no user id, so they depend on running as this user.
    SecurityTestSupport.runAs(user);

    FlxUserPreferenceDataObject preference = new FlxUserPreferenceDataObject();
    preference.setFdUserPrefKey("theme");
    preference.setApplicationOwner("CSS");
    preference.setFdUserPrefDataType(UserPreferenceValue.PreferenceDataTypeEnum.String);
    preference.setFdUserPrefValue("dark");
    new UserPreferenceAPI().setUserPreference(preference);
    assertEquals("dark", new UserPreferenceAPI().getUserPreferenceByKey("theme", "CSS").getFdUserPrefValue());

    UserFavoriteDataObject favorite = new UserFavoriteDataObject();
    favorite.setUserId(user.getUserId());
    favorite.setObjectType("ENVIRONMENT");
    favorite.setObjectId(42L);
    new UserFavoriteAPI().createUserFavorite(favorite);
    // A new user has no other favourites of this type, so exactly one is expected.
    assertEquals(1, new UserFavoriteAPI().getUserFavoritesByObjectType("ENVIRONMENT").size());
    // Deletion goes by object type and object id, not by the favourite's own id.
    new UserFavoriteAPI().deleteUserFavorite("ENVIRONMENT", 42L);
    assertTrue(new UserFavoriteAPI().getUserFavoritesByObjectType("ENVIRONMENT").isEmpty());

    UserRecentlyAccessedDataObject recent = new UserRecentlyAccessedDataObject();
    recent.setUserId(user.getUserId());
    recent.setObjectType("ENVIRONMENT");
    recent.setObjectId(7L);
    new UserRecentlyAccessedAPI().createUserRecentlyAccessed(recent);
    // The first entry of the default page is expected to be the object just recorded.
    assertEquals(Long.valueOf(7L), new UserRecentlyAccessedAPI().getAllUserRecentlyAccessed(new FlexPageInput()).get(0).getObjectId());
    // Resets the profile to the default test user for the other tests in the same JVM.
    SecurityTestSupport.runAs(null);
  }
}
