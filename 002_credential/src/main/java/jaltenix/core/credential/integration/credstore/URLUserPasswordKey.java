/*
 * Wraps a URL, user and password, in that order, as the three-string array that the parent key
 * class holds.
 */
package jaltenix.core.credential.integration.credstore;

import jaltenix.ff.common.core.pojos.StringsKeyPOJO;

public class URLUserPasswordKey extends StringsKeyPOJO
{
  private static final long serialVersionUID = 5143213916737223842L;
  
  public URLUserPasswordKey(String pURL, String pUser, String pPassword)
  {
    super(new String[]{pURL, pUser, pPassword});
  }

}
