/*
 * Serializable bean holding a user's name, internal id, roles and date, time, locale and time zone
 * preferences, each read and replaced through plain getters and setters with no checks.
 */
package jaltenix.ff.common.core.userprofile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The user a thread works for.
 */
public class FlexUserProfile
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String mUserName;
  /**
   * A Long rather than a long, so a profile can have no id (null).
   */
  private Long mUserInternalId;
  /**
   * Starts as an empty mutable list, so getRoles is non-null until setRoles(null) is called.
   * getRoles returns this live collection, so changes made through it alter the profile.
   */
  private Collection<String> mRoles = new ArrayList<>();
  private String mUserDateFormat;
  private String mUserTimeFormat;
  private Locale mUserLocale;
  private TimeZone mUserTimeZone;

  public FlexUserProfile()
  {
  }

  public String getUserName()
  {
    return mUserName;
  }

  public void setUserName(String pUserName)
  {
    mUserName = pUserName;
  }

  public Long getUserInternalId()
  {
    return mUserInternalId;
  }

  public void setUserInternalId(Long pUserInternalId)
  {
    mUserInternalId = pUserInternalId;
  }

  public Collection<String> getRoles()
  {
    return mRoles;
  }

  public void setRoles(Collection<String> pRoles)
  {
    // Keeps the given collection itself, so later changes the caller makes to it show in this
    // profile.
    mRoles = pRoles;
  }

  public String getUserDateFormat()
  {
    return mUserDateFormat;
  }

  public void setUserDateFormat(String pUserDateFormat)
  {
    mUserDateFormat = pUserDateFormat;
  }

  public String getUserTimeFormat()
  {
    return mUserTimeFormat;
  }

  public void setUserTimeFormat(String pUserTimeFormat)
  {
    mUserTimeFormat = pUserTimeFormat;
  }

  public Locale getUserLocale()
  {
    return mUserLocale;
  }

  public void setUserLocale(Locale pUserLocale)
  {
    mUserLocale = pUserLocale;
  }

  public TimeZone getUserTimeZone()
  {
    return mUserTimeZone;
  }

  public void setUserTimeZone(TimeZone pUserTimeZone)
  {
    mUserTimeZone = pUserTimeZone;
  }
}
