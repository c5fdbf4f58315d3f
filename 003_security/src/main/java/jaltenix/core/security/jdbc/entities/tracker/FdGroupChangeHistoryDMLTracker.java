/*
 * Writes change history entries for group rows as the framework reports inserts and updates. An
 * insert is logged as "created" once it has succeeded. Before an update runs, each changed field
 * among the name, the active flag and the description gets its own entry in the same transaction,
 * in that order, so one update can log up to three entries. Every entry carries the group id and
 * the name read via getDbAttributeValue, so a rename is labelled with the old name.
 */
package jaltenix.core.security.jdbc.entities.tracker;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRowDMLTracker;
import jaltenix.core.security.FlexCoreSecurityServicesConstants;
import jaltenix.core.security.jdbc.entities.FlxGroupDBRow;
import jaltenix.core.services.jdbc.entities.tracker.CreateFlxChangeHistory;

import java.sql.SQLException;

public class FdGroupChangeHistoryDMLTracker extends FlexDBRowDMLTracker<FlxGroupDBRow> {

	@Override
	public void _afterInsert(FlexTransaction pTxn, boolean pSuccess) throws SQLException {
		super._afterInsert(pTxn, pSuccess);
		// A failed insert records no history.
		if (pSuccess) {
			new CreateFlxChangeHistory(pTxn)
					.created()
					.changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP, getRow().getGroupId(), getRow().getGroupName())
					.recordHistory();
		}
	}

	@Override
	public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {
		super._beforeUpdate(pTxn);

		// Read before the update is written, this is the stored name. It serves both as every
		// entry's label and, for a rename, as the old value.
		String nameDbValue = (String) getRow().getDbAttributeValue(FlxGroupDBRow.GROUPNAME_INDEX);

		if (getRow().isAttributeUpdated(FlxGroupDBRow.GROUPNAME_INDEX)) {
			new CreateFlxChangeHistory(pTxn)
					.updated()
					.changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP, getRow().getGroupId(), nameDbValue)
					.attribute("NAME")
					.oldValue(nameDbValue)
					.newValue(getRow().getGroupName())
					.recordHistory();
		}

		if (getRow().isAttributeUpdated(FlxGroupDBRow.ISACTIVE_INDEX)) {
			// Only "Y" counts as activation. Any other new value, null included, logs an
			// inactivation, so Y changing to N logs "inactivated".
			if ("Y".equals(getRow().getIsActive())) {
				new CreateFlxChangeHistory(pTxn)
						.activated()
						.changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP, getRow().getGroupId(), nameDbValue)
						.recordHistory();
			} else {
				new CreateFlxChangeHistory(pTxn)
						.inactivated()
						.changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP, getRow().getGroupId(), nameDbValue)
						.recordHistory();
			}
		}

		if (getRow().isAttributeUpdated(FlxGroupDBRow.DESCRIPTION_INDEX)) {
			// The stored description becomes the old value, and getDescription supplies the
			// pending new one.
			new CreateFlxChangeHistory(pTxn)
					.updated()
					.changeFor(FlexCoreSecurityServicesConstants.SECURITY_OBJECT_TYPE_GROUP, getRow().getGroupId(), nameDbValue)
					.attribute("DESCRIPTION")
					.oldValue((String) getRow().getDbAttributeValue(FlxGroupDBRow.DESCRIPTION_INDEX))
					.newValue(getRow().getDescription())
					.recordHistory();
		}
	}
}
