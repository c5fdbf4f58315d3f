/*
 * Manages resource locks kept as one row per resource ID and type, with each call running in its
 * own transaction. lock inserts a row when none exists, takes over a row whose expiry has passed,
 * extends the row when the caller already owns it, and otherwise throws. unlock deletes the row
 * only for its owner, adminUnlock deletes it regardless of owner, and unlockAllOnStartup hands a
 * bulk clear to the access layer. Every failure, including the owned-by-other cases, is passed
 * through handleException before it is thrown.
 */
package jaltenix.core.services.api;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.services.FlexCoreServicesMessages;
import jaltenix.core.services.exceptions.FlexLockAPIException;
import jaltenix.core.services.jdbc.LockDBAccess;
import jaltenix.core.services.jdbc.entities.ResourceLockDBRow;
import jaltenix.core.services.pojo.LockRequestPOJO;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.Timestamp;

public class LockAPI extends FlexCoreServicesAPI {
	
	private static final String CLZ_NAM = LockAPI.class.getName( );
	private static final FlexLogger LOG = FlexLogger.getLogger( CLZ_NAM );

	/**
	 * Removes the lock for a resource with no owner check; a missing row is not an error. The
	 * parameter order is ID then type, the reverse of FlexAPILock's lock and unlock.
	 */
	public void adminUnlock(String pResourceID, String pResourceType) {
		final String methodName = "adminUnlock";
		LOG.logInfoEntering(methodName, pResourceID, pResourceType);
		
		try ( FlexCoreServicesTransaction transaction = initiateTransaction( methodName ) ) {
			LockDBAccess d = new LockDBAccess(transaction);
			
			// Lookup and delete share one transaction, so the delete acts on the row that was just
			// read.
			ResourceLockDBRow lockRow = d.getResourceLockDBRowByResourceIDAndType(pResourceID, pResourceType);
			if( lockRow == null ) {
				LOG.logFiner(methodName, "No lock present for Resource ( {0} - {1} ), no delete needed", pResourceID, pResourceType);
			} else {
				d.deleteResourceLockDBRow(lockRow);
			}
			
			// Commit runs in both branches, so the transaction is committed even when there was
			// nothing to delete.
			transaction.commit();
			LOG.logFiner(methodName, "Successfully deleted Lock for Resource ( {0} - {1} )", pResourceID, pResourceType);
		} catch (Exception e) {
			throw handleException(e);
		}
		
		LOG.logInfoExiting(methodName);
	}

	/**
	 * pTimeout is the lock lifetime in seconds. It is passed to row creation and to
	 * setExpiryInSeconds on takeover or renewal.
	 */
	public void lock( LockRequestPOJO pLockRequest, Long pTimeout ) {
        final String methodName = "lock";
        LOG.logFinerEntering(methodName, pLockRequest, pTimeout);

		try ( FlexCoreServicesTransaction transaction = initiateTransaction( methodName ) ) {
			LockDBAccess d = new LockDBAccess(transaction);

			// Find lock row for this particular resource ID and type
			String resourceID = pLockRequest.getResourceID();
			String resourceType = pLockRequest.getResourceType();

			ResourceLockDBRow lockRow = d.getResourceLockDBRowByResourceIDAndType(resourceID, resourceType);
			if (lockRow == null) {
				// If no Lock row exists, create one and insert it.
				LOG.logFiner(methodName, "No Lock present for Resource ( {0} - {1} )", resourceID, resourceType);

				// The new row is committed before success is logged; if creation throws, commit is
				// skipped and the catch handles it.
				lockRow = d.createResourceLockDBRow(pLockRequest, pTimeout);
				transaction.commit();
				LOG.logFiner(methodName, "Successfully committed Lock for {0}", pLockRequest);

			} else {
				// Check if the lock has expired. If so, allow for the lock to be taken over
				LOG.logFiner(methodName, "Existing Lock row found for Resource ( {0} - {1} )", resourceID, resourceType);

                // A row with a null expiry date never counts as expired here, so only its owner
                // can renew it. For example, an expiry five minutes in the past is before now, so
                // the requester takes the row over whoever owns it.
                if (lockRow.getLockExpiryDate() != null && lockRow.getLockExpiryDate().before(new Timestamp(System.currentTimeMillis()))) {
                    LOG.logInfo(methodName, "Try and take over expired lock for {0} - {1}", resourceID, resourceType);
                    // All owner fields are overwritten, so later matchesOwner checks compare
                    // against the new requester rather than the previous owner.
                    lockRow.setLockOwnerId(pLockRequest.getLockOwnerID());
                    lockRow.setLockOwnerType(pLockRequest.getLockOwnerType());
                    lockRow.setSourceClassName(pLockRequest.getSourceClass());
                    lockRow.setNotes(pLockRequest.getNotes());
                    lockRow.setExpiryInSeconds(pTimeout);
                    d.updateResourceLockDBRow(lockRow);
                    transaction.commit();
                    LOG.logInfo(methodName, "Success while taking over expired lock for {0} - {1}", resourceID, resourceType);
                    LOG.logFiner(methodName, "Successfully committed Lock for {0}", pLockRequest);
                } else {
                    // Check if it is the same owner. If not, fail. If the same owner, update the lock date
                    if (lockRow.matchesOwner(pLockRequest)) {
                        // Renewal only resets the expiry from pTimeout; the owner fields stay as
                        // they were.
                        lockRow.setExpiryInSeconds(pTimeout);
                        d.updateResourceLockDBRow(lockRow);

                        // Commit follows the update, so the extended expiry is saved before the
                        // method returns.
                        transaction.commit();
                        LOG.logFiner(methodName, "Lock for Resource ( {0} - {1} ) is Already ownded by Owner ( {2} - {3} )", resourceID, resourceType, lockRow.getLockOwnerId(),lockRow.getLockOwnerType());
                    } else {
                        // Generate error
                        throw new FlexLockAPIException(FlexCoreServicesMessages.EXC_LOCK_FAILED_OWNED_BY_OTHER, resourceID, resourceType, lockRow.getLockOwnerId(), lockRow.getLockOwnerType());
                    }
                }
            }

				
		} catch (Exception e) {
			throw handleException(e);
        }

        LOG.logFinerExiting(methodName);
    }

	/**
	 * Releases the lock only when the request's owner matches the row. A missing row counts as
	 * already unlocked, and nothing is committed in that case.
	 */
	public void unlock( LockRequestPOJO pLockRequest ) {
        final String methodName = "unlock";
        LOG.logFinerEntering(methodName, pLockRequest);

		try ( FlexCoreServicesTransaction transaction = initiateTransaction( methodName ) ) {
			LockDBAccess d = new LockDBAccess(transaction);

			// Find lock row for this particular resource ID and type
			String resourceID = pLockRequest.getResourceID();
			String resourceType = pLockRequest.getResourceType();
						
			ResourceLockDBRow lockRow = d.getResourceLockDBRowByResourceIDAndType(resourceID, resourceType);
			if( lockRow == null ) {
				//no lock, not need to unlock
				LOG.logFiner(methodName, "No Lock present for Resource ( {0} - {1} ), no delete needed", resourceID, resourceType);
			} else {
				// A mismatch throws a plain FlexAPIException here, unlike lock, which throws
				// FlexLockAPIException.
				if( lockRow.matchesOwner(pLockRequest) ) {
					//unlock, succeeded
					LOG.logFiner(methodName, "Lock for Resource ( {0} - {1} ) is ownded by Owner ( {2} - {3} ), proceed with unlock", resourceID, resourceType, lockRow.getLockOwnerId(), lockRow.getLockOwnerType() + "" );
					// Delete then commit; if the delete throws, commit is skipped and the row
					// remains.
					d.deleteResourceLockDBRow(lockRow);
					transaction.commit();
					LOG.logFiner(methodName, "Successfully deleted Lock for Resource ( {0} - {1} )", resourceID, resourceType );
				} else {
					//unlock, failed
					throw new FlexAPIException(FlexCoreServicesMessages.EXC_UNLOCK_FAILED_OWNED_BY_OTHER, resourceID, resourceType, lockRow.getLockOwnerId(), lockRow.getLockOwnerType() );
				}
			}
						
			
		} catch (Exception e) {
			throw handleException(e);
        }

        LOG.logFinerExiting(methodName);
    }
	
	/**
	 * Runs the access layer's startup bulk unlock and commits it in one transaction; no owner or
	 * permission check is made here.
	 */
	public void unlockAllOnStartup( ) {
		final String methodName = "unlockAllOnStartup";
		LOG.logInfoEntering(methodName);
		try ( FlexCoreServicesTransaction transaction = initiateTransaction( methodName ) ) {
			LockDBAccess d = new LockDBAccess(transaction);
			d.unlockAllOnStartup( );
			transaction.commit( );
		} catch (Exception e) {
			throw handleException(e);
        }
		LOG.logInfoExiting(methodName);
	}

}
