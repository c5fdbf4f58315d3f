/*
 * Writes change-history entries for credential rows on insert, delete and rename, using the
 * transaction passed to each hook. It also stops the credential whose stored name is the InfluxDB
 * admin-token constant from being deleted or renamed. Every hook calls its parent first and then
 * reads the row through getRow(). The after-hooks record history only when pSuccess is true, while
 * the before-update hook records it before the update itself runs.
 */
package jaltenix.core.credential.jdbc.entities.tracker;

import jaltenix.core.credential.FlexCoreCredentialConstants;
import jaltenix.core.credential.jdbc.entities.CredentialDBRow;
import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowDMLTracker;
import jaltenix.core.services.jdbc.entities.tracker.CreateFlxChangeHistory;

import java.sql.SQLException;

/**
 * The Class CredentialChangeHistoryDMLTracker.
 */
public class CredentialChangeHistoryDMLTracker extends FlexDBRowDMLTracker<CredentialDBRow> {

  /** The credential name for influxdb admin token */
  private static final String INFLUXDB_ADMIN_TOKEN_CREDENTIAL = "FD_INFLUXDB_ADMIN_TOKEN";

  @Override
  public void _beforeDelete(final FlexTransaction pTxn) throws SQLException {
    super._beforeDelete(pTxn);
    // The name is read from the database attribute value, so the check applies to the name the row
    // holds before this transaction.
    if (INFLUXDB_ADMIN_TOKEN_CREDENTIAL.equals(getRow().getDbAttributeValue(CredentialDBRow.CREDENTIALNAME_INDEX))) {
      // The thrown exception aborts the delete and carries error code FCRD-30061 with the
      // protected name as its argument.
      throw new FlexAPIException("FCRD-30061", new Object[] { INFLUXDB_ADMIN_TOKEN_CREDENTIAL });
    }
  }

  /**
   * Gets the credential id.
   *
   * @return the credential id
   */
  private Long getCredentialId() {
    return getRow().getCredentialId();
  }

  @Override
  public void _afterInsert(final FlexTransaction pTxn, final boolean pSuccess) throws SQLException {
    super._afterInsert(pTxn, pSuccess);
    // A failed insert leaves no history entry.
    if (pSuccess) {
      new CreateFlxChangeHistory(pTxn).created()
                               .changeFor(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL,
                                          getCredentialId(),
                                          getCredentialName())
                               .recordHistory();
    }
  }

  /**
   * Gets the credential name.
   *
   * @return the credential name
   */
  private String getCredentialName() {
    return getRow().getCredentialName();
  }

  @Override
  public void _afterDelete(final FlexTransaction pTxn, final boolean pSuccess) throws SQLException {
    super._afterDelete(pTxn, pSuccess);
    if (pSuccess) {
      new CreateFlxChangeHistory(pTxn).deleted()
                                      .changeFor(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL,
                                                 getCredentialId(),
                                                 getCredentialName())
                               .recordHistory();
    }
  }

  /**
   * Gets the credential name db value.
   *
   * @return the credential name db value
   */
  String getCredentialNameDbValue() {
    // Returns the name held in the database attribute value, whereas getCredentialName returns the
    // row's current, possibly changed value.
    return (String) getRow().getDbAttributeValue(CredentialDBRow.CREDENTIALNAME_INDEX);
  }

  @Override
  public void _beforeUpdate(final FlexTransaction pTxn) throws SQLException {
    super._beforeUpdate(pTxn);
    // Read once and used for the protection check, the credential label and the old value.
    final String nameDbValue = getCredentialNameDbValue();
    // Only a name change is recorded, and updates to other attributes pass through with no
    // history.
    if (getRow().isAttributeUpdated(CredentialDBRow.CREDENTIALNAME_INDEX)) {
      // For example, renaming FD_INFLUXDB_ADMIN_TOKEN to X throws FCRD-30060 before any history is
      // written.
      if (INFLUXDB_ADMIN_TOKEN_CREDENTIAL.equals(nameDbValue)) {
        throw new FlexAPIException("FCRD-30060", new Object[] { INFLUXDB_ADMIN_TOKEN_CREDENTIAL });
      }
      // Renaming "A" to "B" records attribute NAME with old value "A" and new value "B", filed
      // under the old name "A".
      new CreateFlxChangeHistory(pTxn).updated()
                               .changeFor(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL,
                                          getCredentialId(),
                                          nameDbValue)
                               .attribute("NAME")
                               .oldValue(nameDbValue)
                               .newValue(getCredentialName())
                               .recordHistory();
    }
  }

}
