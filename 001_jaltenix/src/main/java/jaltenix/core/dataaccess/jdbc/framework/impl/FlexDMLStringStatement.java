/*
 * Runs a caller-supplied DML string as given, except that on databases other than Oracle each
 * case-sensitive occurrence of "sysdate" is replaced with current_timestamp before preparing.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;

public class FlexDMLStringStatement extends FlexCRUDStatement {

  private final String mDML;

  public FlexDMLStringStatement(final FlexTransaction pFlexTransaction, final String pDML) {
    super(pFlexTransaction);
    mDML = pDML;
  }

  @Override
  protected String buildSQLString() {
    String pSQL = mDML;
    if (! (FlexDeployDatabaseType.singleton().isOracle())) {
      pSQL = pSQL.replace("sysdate", "current_timestamp");
    }
    return pSQL;
  }
}
