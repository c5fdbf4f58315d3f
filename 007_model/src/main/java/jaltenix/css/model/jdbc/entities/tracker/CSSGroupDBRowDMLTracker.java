/*
 * Before any DML on a group row, registers commit trackers that clear the security permission
 * cache for the group's name once the transaction commits.
 */
package jaltenix.css.model.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowDMLTracker;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;

import java.sql.SQLException;

public class CSSGroupDBRowDMLTracker extends FlexDBRowDMLTracker<FlxGroupDBRow> {

  @Override
  public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
    super._beforeDML(pDMLType, pTxn);
    addCacheClearTracker(pTxn);
  }

  // Clears for both the current and the stored group name, covering renames
  private void addCacheClearTracker(FlexTransaction pTxn) {
    pTxn.addCommitTracker(new SecurityPermissionsCacheClearTracker(getRow().getGroupName()));
    // When the name is unchanged, both trackers hold the same name and count as duplicates of each
    // other under SecurityPermissionsCacheClearTracker.isDuplicate.
    pTxn.addCommitTracker(new SecurityPermissionsCacheClearTracker(
        (String) getRow().getDbAttributeValue(FlxGroupDBRow.GROUPNAME_INDEX)));
  }
}
