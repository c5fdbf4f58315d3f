/*
 * Records which objects a user has recently accessed, per object type, and reads those records
 * back. The create path validates the input and fills in the user and time. It then loads the
 * user's existing rows for that type, newest first, and either refreshes the matching row's time
 * or inserts a new row, deleting the oldest when ten are already held. Every read path adds a
 * filter on the id from getCurrentUserId, so a caller only sees their own rows. All work runs on
 * the transaction passed to the constructor.
 */
package jaltenix.core.security.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBOrderByCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.security.jdbc.entities.UserRecentlyAccessedDBRow;
import jaltenix.core.security.jdbc.generated.entities.UserRecentlyAccessedTableDef;
import jaltenix.core.security.pojo.UserRecentlyAccessedDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class UserRecentlyAccessedDBAccess extends FlexDBAccess {
	private static final String CLZ_NAM = UserRecentlyAccessedDBAccess.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * All reads and writes go through this transaction; committing or rolling back is left to
	 * whoever owns it.
	 */
	public UserRecentlyAccessedDBAccess(FlexTransaction pFlexTransaction) {
		super(pFlexTransaction);
	}

	public UserRecentlyAccessedDataObject createUserRecentlyAccessed(UserRecentlyAccessedDataObject pPojo) throws SQLException {
		final String methodName = "createUserRecentlyAccessed";
		LOG.logFinerEntering(methodName, pPojo);

		// Must run first: it may fill in the user id and access time that the query and insert
		// below rely on, and it throws before any database work if the user id is not the current
		// user's.
		validate(pPojo);

		UserRecentlyAccessedDataObject pojo = null;

		UserRecentlyAccessedTableDef def = UserRecentlyAccessedTableDef.singleton();

		FlexDBQueryCriteria crit = def.createQueryCriteria();
		crit.andEqual(UserRecentlyAccessedDBRow.USERID_INDEX, pPojo.getUserId());
		crit.andEqual(UserRecentlyAccessedDBRow.OBJECTTYPE_INDEX, pPojo.getObjectType());

		FlexDBOrderByCriteria orderBy = def.createOrderByCriteria();
		orderBy.descending(UserRecentlyAccessedDBRow.ACCESSEDON_INDEX);

		// Rows come back newest first, so the pruning step further down deletes index 9, the
		// oldest of ten; with ten rows, deleting one and inserting one leaves ten again.
		List<UserRecentlyAccessedDBRow> recentlyAccessed = def.selectAll(getTransaction(), crit, orderBy);
		List<UserRecentlyAccessedDataObject> pojoList = toPojoList(recentlyAccessed);

		// The membership test uses the data object's equals, while the loop below finds the row to
		// touch by object id alone.
		if (pojoList.contains(pPojo)) {
			// Found a match, update date if dated after the record
			for (UserRecentlyAccessedDBRow row : recentlyAccessed) {
				if (row.getObjectId().equals(pPojo.getObjectId())) {
					// An older or equal timestamp leaves the row as it is, so replaying an old
					// access never moves an entry backwards; the stored row is still returned.
					if (pPojo.getAccessedOn().after(row.getAccessedOn())) {
						// Update the date to the current
						row.setAccessedOn(pPojo.getAccessedOn());
						row.update(getTransaction());
					}

					pojo = row.toDataObject();

					break;
				}
			}
		} else {
			// no record, create it
			// Check the size of the list and prune the list if it holds 10 or more entries
			if (recentlyAccessed.size() > 9) {
				// Remove the last row.
				recentlyAccessed.get(9).delete(getTransaction());
			}

			// Create new record
			UserRecentlyAccessedDBRow row = (UserRecentlyAccessedDBRow) UserRecentlyAccessedDBRow.getTableDef().createNewRow(getTransaction());
			// Copies the validated fields into the new row, including any access time that
			// validate filled in.
			row.fromDataObject(pPojo);
			// The user id is set explicitly so the row carries the id that validate settled on.
			row.setUserId(pPojo.getUserId());
			row.insert(getTransaction());

			pojo = row.toDataObject();
		}

		LOG.logFinerExiting(methodName, pojo);
		return pojo;
	}

	public List<UserRecentlyAccessedDataObject> getUserRecentlyAccessedByObjectType(String pObjectType) throws SQLException {
		final String methodName = "getUserRecentlyAccessedByObjectType";
		LOG.logFinerEntering(methodName, pObjectType);

		// The filter always uses the current user, never a user taken from the input.
		Long userId = getCurrentUserId();

		UserRecentlyAccessedTableDef def = UserRecentlyAccessedTableDef.singleton();

		FlexDBQueryCriteria crit = def.createQueryCriteria();
		crit.andEqual(UserRecentlyAccessedDBRow.USERID_INDEX, userId);
		crit.andEqual(UserRecentlyAccessedDBRow.OBJECTTYPE_INDEX, pObjectType);

		// No ordering is requested here, unlike the create path.
		List<UserRecentlyAccessedDBRow> rows = UserRecentlyAccessedDBRow.getTableDef().selectAll(getTransaction(), crit);

		List<UserRecentlyAccessedDataObject> pojoList = toPojoList(rows);

		LOG.logFinerExiting(methodName, pojoList);
		return pojoList;
	}

	public List<UserRecentlyAccessedDataObject> getAllUserRecentlyAccessed(FlexPageInput pPageInput) throws SQLException {
		final String methodName = "getAllUserRecentlyAccessed";
		LOG.logFinerEntering(methodName, pPageInput);

		Long userId = getCurrentUserId();

		FlexDBQueryCriteria crit = UserRecentlyAccessedTableDef.singleton().createQueryCriteria();
		crit.andEqual(UserRecentlyAccessedDBRow.USERID_INDEX, userId);

		// Paging comes from the caller; only the user filter is added.
		List<UserRecentlyAccessedDBRow> rows = UserRecentlyAccessedDBRow.getTableDef().selectAll(getTransaction(), crit, pPageInput);

		List<UserRecentlyAccessedDataObject> pojoList = toPojoList(rows);

		LOG.logFinerExiting(methodName, pojoList);
		return pojoList;
	}

	public List<UserRecentlyAccessedDataObject> getUserRecentlyAccessedByQueryAndOrderCriteria(FlexDBQueryCriteria pQueryCriteria,
			FlexDBOrderByCriteria pOrderByCriteria, FlexPageInput pPageInput) throws SQLException {
		final String methodName = "getUserRecentlyAccessedByQueryAndOrderCriteria";
		LOG.logFinerEntering(methodName);

		Long userId = getCurrentUserId();

		// A null criteria is replaced with an empty one so the user filter can still be applied.
		if (pQueryCriteria == null) {
			pQueryCriteria = UserRecentlyAccessedTableDef.singleton().createQueryCriteria();
		}
		// The filter is added to the caller's own criteria object, so that instance is changed for
		// the caller too.
		pQueryCriteria.andEqual(UserRecentlyAccessedDBRow.USERID_INDEX, userId);

		List<UserRecentlyAccessedDBRow> rows = UserRecentlyAccessedTableDef.singleton().selectAll(getTransaction(), pQueryCriteria, pOrderByCriteria,
				pPageInput);

		List<UserRecentlyAccessedDataObject> pojoList = toPojoList(rows);

		LOG.logFinerExiting(methodName, pojoList);
		return pojoList;
	}

	/**
	 * Validates the POJO is valid/exists.
	 *
	 * @param pPojo
	 */
	private void validate(UserRecentlyAccessedDataObject pPojo) {
		// The checks run in order, so the first missing field is the one reported.
		if (pPojo == null) {
			throw new FlexMissingRequiredInputException("UserRecentlyAccessed");
		}

		if (pPojo.getObjectType() == null) {
			throw new FlexMissingRequiredInputException("ObjectType");
		}

		if (pPojo.getObjectId() == null) {
			throw new FlexMissingRequiredInputException("ObjectId");
		}

		// A missing access time defaults to now, which the create method then stores or compares
		// against the saved row.
		if (pPojo.getAccessedOn() == null) {
			pPojo.setAccessedOn(new Timestamp(System.currentTimeMillis()));
		}

		// Security check...
		Long currentUserId = getCurrentUserId();
		// A null user id is taken to mean the current user; any other id that differs from the
		// current user is rejected with a validation error.
		if (pPojo.getUserId() == null) {
			pPojo.setUserId(currentUserId);
		} else if (!pPojo.getUserId().equals(currentUserId)) {
			throw new FlexValidationException("FSEC-26000");
		}

	}

}
