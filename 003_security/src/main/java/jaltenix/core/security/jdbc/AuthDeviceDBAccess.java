/*
 * Reads, lists and deletes two-factor authentication device rows, each identified by a user id and
 * a device fingerprint, within the FlexTransaction given to the constructor. Every method builds
 * its criteria or statement from FlxTwoFactorAuthDeviceDBRow's table definition and runs it
 * through getTransaction(), so all work shares that one transaction. Listing is limited to the
 * user in the current FlexContext and converts rows to data objects through toDeviceDataObjects.
 * Deletes run by key, by age of the last successful two-factor login, or for every device of a
 * user.
 */
package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeleteStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.jdbc.entities.FlxTwoFactorAuthDeviceDBRow;
import jaltenix.core.security.jdbc.generated.entities.FlxTwoFactorAuthDeviceTableDef;
import jaltenix.core.security.pojo.FlxTwoFactorAuthDeviceDataObject;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AuthDeviceDBAccess extends FlexDBAccess {
	private static final String CLZ_NAM = AuthDeviceDBAccess.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	public AuthDeviceDBAccess(FlexTransaction pFlexTransaction) {
		super(pFlexTransaction);
	}

	/**
	 * Copies the data object into a new row bound to the transaction and inserts it; no validation
	 * runs here, unlike deleteAuthDevices.
	 */
	public void createAuthDevice(FlxTwoFactorAuthDeviceDataObject pPojo) throws SQLException {
		String methodName = "createAuthDevice";
		LOG.logFinerEntering(methodName, pPojo);

		FlxTwoFactorAuthDeviceDBRow row = FlxTwoFactorAuthDeviceDBRow.getTableDef().createNewRow(getTransaction());
		row.fromDataObject(pPojo);
		row.insert(getTransaction());

		LOG.logFinerExiting(methodName);
	}

	/**
	 * Matches on both user id and fingerprint, so one row per device pair is looked up; the null
	 * check in deleteAuthDevices treats a missing row as nothing to delete.
	 */
	public FlxTwoFactorAuthDeviceDBRow getAuthDeviceDBRowByPK(Long pUserId, String pFingerprint) throws SQLException {
		String methodName = "getAuthDeviceDBRowByPK";
		LOG.logFinerEntering(methodName, pUserId, pFingerprint);

		FlexDBQueryCriteria criteria = FlxTwoFactorAuthDeviceDBRow.getTableDef().createQueryCriteria();
		criteria.andEqual(FlxTwoFactorAuthDeviceDBRow.USERID_INDEX, pUserId);
		criteria.andEqual(FlxTwoFactorAuthDeviceDBRow.FINGERPRINT_INDEX, pFingerprint);

		FlxTwoFactorAuthDeviceDBRow deviceRow = FlxTwoFactorAuthDeviceDBRow.getTableDef().selectOne(getTransaction(), criteria);

		LOG.logFinerExiting(methodName, deviceRow);
		return deviceRow;
	}

	public PaginatedResponse<FlxTwoFactorAuthDeviceDataObject> getAuthDevicesForCurrentUser(FlexPageInput pPageData, FlexDBOrderByCriteria pOrderByCriteria) throws SQLException {
		String methodName = "getAuthDevicesForCurrentUser";
		LOG.logFinerEntering(methodName, pPageData, pOrderByCriteria);

		// The user comes from the request context, not from a parameter, so only the current
		// user's devices are listed; no profile or no internal id raises
		// FlexMissingRequiredInputException.
		FlexUserProfile userProfile = FlexContext.singleton().getUserProfile();
		Long userId = (userProfile != null ? userProfile.getUserInternalId() : null);
		if (userId == null) {
			throw new FlexMissingRequiredInputException("UserId");
		}
		
		// A null page input is replaced with a default FlexPageInput, so selectAll2 always
		// receives paging data.
		if (pPageData == null) {
			pPageData = new FlexPageInput();
		}

		FlexDBQueryCriteria criteria = FlxTwoFactorAuthDeviceDBRow.getTableDef().createQueryCriteria();
		criteria.andEqual(FlxTwoFactorAuthDeviceDBRow.USERID_INDEX, userId);

		PaginatedResponse<FlxTwoFactorAuthDeviceDBRow> rows = FlxTwoFactorAuthDeviceTableDef.singleton().selectAll2(getTransaction(), criteria, pOrderByCriteria, pPageData);
		List<FlxTwoFactorAuthDeviceDataObject> pojoList = toDeviceDataObjects(rows.getItems());
		// The returned response is rebuilt from the converted items alone.
		PaginatedResponse<FlxTwoFactorAuthDeviceDataObject> result = new PaginatedResponse<>(pojoList);
		
		LOG.logFinerExiting(methodName, result);
		return result;
	}

	public void deleteAuthDevices(List<FlxTwoFactorAuthDeviceDataObject> pPojoList) throws SQLException {
		String methodName = "deleteAuthDevices";
		LOG.logFinerEntering(methodName, pPojoList);

		if (pPojoList == null) {
			throw new FlexMissingRequiredInputException("AuthDevices");
		}

		// Every entry is checked before any row is deleted, so a null object, null user id or
		// empty fingerprint anywhere in the list throws before this method removes anything; an
		// empty list deletes nothing.
		for (FlxTwoFactorAuthDeviceDataObject pojo : pPojoList) {
			validate(pojo);
		}

		for (FlxTwoFactorAuthDeviceDataObject pojo : pPojoList) {
			FlxTwoFactorAuthDeviceDBRow deviceRow = getAuthDeviceDBRowByPK(pojo.getUserId(), pojo.getFingerprint());
			// Devices that no longer exist are skipped rather than treated as an error, so
			// repeating the same delete does nothing more.
			if (deviceRow != null) {
				deviceRow.delete(getTransaction());
			}
		}

		LOG.logFinerExiting(methodName);
	}

	@SuppressWarnings({"boxing", "nls"})
	protected void deleteExpiredDevicesForUser(Long userId) throws SQLException {
		String methodName = "deleteExpiredDevicesForUser";
		LOG.logInfoEntering(methodName, userId);

		FlexDBQueryCriteria criteria = FlxTwoFactorAuthDeviceDBRow.getTableDef().createQueryCriteria();
		criteria.andEqual(FlxTwoFactorAuthDeviceDBRow.USERID_INDEX, userId);

		List<FlxTwoFactorAuthDeviceDBRow> rows = FlxTwoFactorAuthDeviceDBRow.getTableDef().selectAll(getTransaction(), criteria, -1);
		if (FlexCommonUtils.isNotEmpty(rows)) {
			for (FlxTwoFactorAuthDeviceDBRow row : rows) {
				// A device expires 30 days after its last successful two-factor login
				long deviceExpirationInMillis = row.getLastSuccessful2faLogin().getTime() + (30 * 24 * 60 * 60 * 1000l);

				// The offset is 30 * 24 * 60 * 60 = 2,592,000 in int arithmetic, then multiplying
				// by the long 1000l gives 2,592,000,000 ms in long, above the int maximum of
				// 2,147,483,647; a device last verified at time t is deleted once the clock passes
				// t + 2,592,000,000.
				if (System.currentTimeMillis() > deviceExpirationInMillis) {
					LOG.logInfo(methodName, "Deleting expired auth device {0} for user {1}", row.getFingerprint(), row.getUserId());
					row.delete(getTransaction());
				}
			}
		}

		LOG.logInfoExiting(methodName);
	}
	
	@SuppressWarnings("boxing")
	protected void deleteAllAuthDevicesForUser(Long userId) throws SQLException {
		String methodName = "deleteAllAuthDevicesForUser";
		LOG.logFinerEntering(methodName, userId);
		
		LOG.logFinest(methodName, "Deleting all auth devices for user {0}", userId);
		
		FlexDeleteStatement<FlxTwoFactorAuthDeviceDBRow> deleteStmt = new FlexDeleteStatement<>(getTransaction(), FlxTwoFactorAuthDeviceDBRow.getTableDef());
		deleteStmt.andWhere(FlxTwoFactorAuthDeviceDBRow.USERID_NAME, userId);
		
		deleteStmt.execute();
		
		LOG.logFinerExiting(methodName);
	}

	/**
	 * Returns an empty list, never null, when pRows is null or empty.
	 */
	private List<FlxTwoFactorAuthDeviceDataObject> toDeviceDataObjects(List<FlxTwoFactorAuthDeviceDBRow> pRows) {
		String methodName = "toDataObjects";
		LOG.logFinerEntering(methodName, pRows);

		List<FlxTwoFactorAuthDeviceDataObject> pojoList = new ArrayList<>();
		if (FlexCommonUtils.isNotEmpty(pRows)) {
			for (FlxTwoFactorAuthDeviceDBRow row : pRows) {
				pojoList.add(toDeviceDataObject(row));
			}
		}

		LOG.logFinerExiting(methodName, pojoList);
		return pojoList;
	}

	private FlxTwoFactorAuthDeviceDataObject toDeviceDataObject(FlxTwoFactorAuthDeviceDBRow pDeviceRow) {
		String methodName = "toDeviceDataObject";
		LOG.logFinerEntering(methodName, pDeviceRow);

		FlxTwoFactorAuthDeviceDataObject pojo = pDeviceRow.toDataObject();

		LOG.logFinerExiting(methodName, pojo);
		return pojo;
	}

	/**
	 * Checks the fields that identify a device row; each failure names the missing input in
	 * FlexMissingRequiredInputException.
	 */
	private void validate(FlxTwoFactorAuthDeviceDataObject pPojo) {
		if (pPojo == null) {
			throw new FlexMissingRequiredInputException("TwoFactorAuthDeviceDataObject");
		}
		
		if (pPojo.getUserId() == null) {
			throw new FlexMissingRequiredInputException("UserId");
		}
		
		if (FlexCommonUtils.isEmpty(pPojo.getFingerprint())) {
			throw new FlexMissingRequiredInputException("Fingerprint");
		}
	}
}
