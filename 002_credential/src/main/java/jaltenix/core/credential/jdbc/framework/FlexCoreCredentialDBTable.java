/*
 * Abstract base for credential table definitions; it adds only a protected no-argument constructor
 * to FlexDBTable.
 */
package jaltenix.core.credential.jdbc.framework;

import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;

public abstract class FlexCoreCredentialDBTable <T extends FlexDBRow<?, T>> extends FlexDBTable<T> {

  protected FlexCoreCredentialDBTable() {
    // Do nothing
  }
}
