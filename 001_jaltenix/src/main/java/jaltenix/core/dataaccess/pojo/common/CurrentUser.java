/*
 * Carries the details of the current user as a plain data object: id, user name, first and last
 * name, email and role names. It has no logic beyond its getters and setters.
 */
package jaltenix.core.dataaccess.pojo.common;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.util.Collection;

/**
 * CurrentUser POJO
 */
public class CurrentUser extends FlexDataObject
{
// ------------------------------ FIELDS ------------------------------

  private static final long serialVersionUID = -8716629091624283589L;

  /**
   * This is a boxed Long and stays null until setUserId is called.
   */
  private Long mUserId;
  private String mUserName;
  private String mFirstName;
  private String mLastName;
  private String mEmail;
  /**
   * The caller's collection is stored and returned as the same reference, so changes to it outside
   * this object show up here.
   */
  private Collection<String> mRoles;

// -------------------------- OTHER METHODS --------------------------

  public void setUserId(final Long pUserId)
  {
    mUserId = pUserId;
  }

  public Long getUserId()
  {
    return mUserId;
  }

  public void setUserName(final String pUserName)
  {
    mUserName = pUserName;
  }

  public String getUserName()
  {
    return mUserName;
  }

  public void setFirstName(final String pFirstName)
  {
    mFirstName = pFirstName;
  }

  public String getFirstName()
  {
    return mFirstName;
  }

  public void setLastName(final String pLastName)
  {
    mLastName = pLastName;
  }

  public String getLastName()
  {
    return mLastName;
  }

  public void setEmail(final String pEmail)
  {
    mEmail = pEmail;
  }

  public String getEmail()
  {
    return mEmail;
  }

  public void setRoles(final Collection<String> pRoles)
  {
    mRoles = pRoles;
  }

  public Collection<String> getRoles()
  {
    return mRoles;
  }
}
