/*
 * Carries the details gathered for a first registration: user name, password, first and last name,
 * e-mail and a server URL, each a plain string with a setter and getter. Nothing here validates,
 * trims or combines the values, so every field is null until set. Any checks must happen in the
 * code that fills or reads the object.
 */
package jaltenix.css.model.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

public class InitialRegistrationDataObject extends FlexDataObject
{
  private static final long serialVersionUID = 9068891129793860856L;
  
  private String mUserName;
  private String mPassword;
  private String mFirstName;
  private String mLastName;
  private String mEmail;
  private String mServerURL;
  
  public InitialRegistrationDataObject()
  {
    super();
  }

  public void setUserName(String pUserName)
  {
    mUserName = pUserName;
  }
  
  public String getUserName()
  {
    return mUserName;
  }

  public void setPassword(String pPassword)
  {
    mPassword = pPassword;
  }
  
  public String getPassword()
  {
    return mPassword;
  }

  public void setFirstName(String pFirstName)
  {
    mFirstName = pFirstName;
  }
  
  public String getFirstName()
  {
    return mFirstName;
  }

  public void setLastName(String pLastName)
  {
    mLastName = pLastName;
  }
  
  public String getLastName()
  {
    return mLastName;
  }

  public void setEmail(String pEmail)
  {
    mEmail = pEmail;
  }
  
  public String getEmail()
  {
    return mEmail;
  }

  public void setServerURL(String pServerURL)
  {
    mServerURL = pServerURL;
  }
  
  public String getServerURL()
  {
    return mServerURL;
  }

}
