/*
 * Before a credential input row is updated, records a change-history entry under the owning
 * credential, using the input definition's display name as the attribute. A value goes into
 * history only when it is marked unencrypted, so encrypted values appear as null.
 */
package jaltenix.core.credential.jdbc.entities.tracker;

import jaltenix.core.credential.FlexCoreCredentialConstants;
import jaltenix.core.credential.jdbc.entities.CredentialDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialInputDBRow;
import jaltenix.core.credential.jdbc.entities.CredentialStoreInputDefDBRow;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowDMLTracker;
import jaltenix.core.services.jdbc.entities.tracker.CreateFlxChangeHistory;

import java.sql.SQLException;

/**
 * The Class CredentialInputChangeHistoryDMLTracker.
 */
public class CredentialInputChangeHistoryDMLTracker extends FlexDBRowDMLTracker<CredentialInputDBRow> {

  @Override
  public void _beforeUpdate(final FlexTransaction pTxn) throws SQLException {
    super._beforeUpdate(pTxn);
    final CredentialStoreInputDefDBRow inputDef = getRow().getInputDefRow();
    // An input with no definition row is updated without any history entry.
    if (inputDef != null) {
      final CredentialDBRow credential = getRow().getCredentialDBRow();
      String oldInputValue = null;
      // The old value is guarded by the stored encryption flag and the new value by the current
      // one. For example, switching an input from "N" to encrypted records the old plaintext value
      // and a null new value.
      if ("N".equals(getRow().getDbAttributeValue(CredentialInputDBRow.ISENCRYPTED_INDEX))) {
        oldInputValue = (String) getRow().getDbAttributeValue(CredentialInputDBRow.INPUTVALUE_INDEX);
      }
      String updatedInputValue = null;
      if ("N".equals(getRow().getIsEncrypted())) {
        updatedInputValue = getRow().getInputValue();
      }
      // An entry is written on every update that has a definition, even if the value did not
      // change.
      new CreateFlxChangeHistory(pTxn).updated()
                               .changeFor(FlexCoreCredentialConstants.SECURITY_OBJECT_TYPE_CREDENTIAL,
                                          getRow().getCredentialId(),
                                          credential.getCredentialNameDbValue())
                               .attribute(inputDef.getDisplayName())
                               .oldValue(oldInputValue)
                               .newValue(updatedInputValue)
                               .recordHistory();
    }
  }


}
