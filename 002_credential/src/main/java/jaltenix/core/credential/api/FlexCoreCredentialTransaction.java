/*
 * Credential-module transaction whose overrides only delegate to FlexTransaction, making commit
 * and rollback callable from the other classes in this package.
 */
package jaltenix.core.credential.api;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;

public class FlexCoreCredentialTransaction extends FlexTransaction
{
  protected FlexCoreCredentialTransaction( String pClassName, String pMethodName, long pCallerIdentity )
  {
    super( pClassName, pMethodName, pCallerIdentity );
  }

  @Override
  protected void commit()
  {
    super.commit();
  }

  @Override
  protected void rollback()
  {
    super.rollback();
  }

}
