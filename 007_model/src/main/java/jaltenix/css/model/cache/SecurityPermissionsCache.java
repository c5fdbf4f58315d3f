/*
 * Caches consolidated permissions per group name, each entry valid for 15 minutes. On a miss,
 * getGroupPermissions reads the database. On expiry it keeps serving the stale entry and queues
 * the group with SecurityPermissionsCacheLoadCall, whose background run rebuilds the entry through
 * addToCache. clear removes a group's entry and queues a reload, so lookups made before that run
 * read the database directly. The map is concurrent, and lookups for the same group serialize on
 * the interned group name.
 */
package jaltenix.css.model.cache;

import jaltenix.core.security.jdbc.generated.queries.security.GroupPermissionsQueryResultRow;
import jaltenix.core.services.security.FlexShiroConsolidatedPermissions;
import jaltenix.css.model.api.CacheAPI;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.css.model.api.internal.SecurityPermissionsCacheLoadCall;
import jaltenix.css.model.security.CSSShiroConsolidatedPermissions;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecurityPermissionsCache {
    private static final String CLZ_NAM = SecurityPermissionsCache.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    
    private static final SecurityPermissionsCache sSingleton = new SecurityPermissionsCache();
    /**
     * A ConcurrentHashMap lets addToCache and clear run safely from other threads without taking
     * the per-group lock.
     */
    private final Map<String, ExpirableEntry> mCache = new ConcurrentHashMap<>();

    private SecurityPermissionsCache() {
    }

    public static SecurityPermissionsCache singleton() {
        return sSingleton;
    }

    private List<GroupPermissionsQueryResultRow> _readFromDatabase(String pGroupName) {
        final String methodName = "_readFromDatabase";
        LOG.logFinerEntering(methodName, "Retrieving group permissions from database for group {0}.", pGroupName);
        
        List<GroupPermissionsQueryResultRow> rows = CSSAPIExecutor.singleton().invoke(CacheAPI.class, t -> t.getGroupPermissions(pGroupName));
        LOG.logFinerExiting(methodName, (rows != null) ? rows.size() : null);
        return rows;
    }
    
    public FlexShiroConsolidatedPermissions getGroupPermissions(String pGroupName) {
        // Must lock on object that can be accessed concurrently
        synchronized(pGroupName.intern()) {
            ExpirableEntry cacheEntry = mCache.get(pGroupName);
            if (cacheEntry == null) {
                List<GroupPermissionsQueryResultRow> rows = _readFromDatabase(pGroupName);
                // The new entry is stored while the lock is still held, so a caller waiting on the
                // same name finds it and skips the database read.
                cacheEntry = addToCache(pGroupName, rows);
            } else if (cacheEntry.isExpired()) {
                // Expired entries are still served while a background reload is queued
                SecurityPermissionsCacheLoadCall.singleton().addForLoad(pGroupName);
            }
            return cacheEntry.getActualObject();
        }
    }

    public ExpirableEntry addToCache(String pGroupName, List<GroupPermissionsQueryResultRow> rows) {
        FlexShiroConsolidatedPermissions permissions = new CSSShiroConsolidatedPermissions(pGroupName, rows);
        // Expiry is fixed when the entry is created. An entry built at 10:00:00 expires right
        // after 10:15:00 and is replaced only when a reload stores a new one.
        ExpirableEntry cacheEntry = new ExpirableEntry(permissions, Duration.ofMinutes(15));
        mCache.put(pGroupName, cacheEntry);
        return cacheEntry;
    }

    public void clear(String pGroupName) {
        final String methodName = "clear";
        LOG.logInfo(methodName, "Permissions changed, clear security permissions cache for Group {0}.", pGroupName);
        mCache.remove(pGroupName);
        // The entry is removed before the reload is queued, so the next lookup reads fresh rows
        // itself rather than serving the old permissions.
        SecurityPermissionsCacheLoadCall.singleton().addForLoad(pGroupName);
    }

    public static class ExpirableEntry {
        private final FlexShiroConsolidatedPermissions mActualObject;
        Instant mCreatedOn;
        Instant mExpiresOn;

        ExpirableEntry(FlexShiroConsolidatedPermissions entry, Duration pDuration) {
            mActualObject = entry;
            mCreatedOn = Instant.now();
            mExpiresOn = mCreatedOn.plus(pDuration);
        }

        public FlexShiroConsolidatedPermissions getActualObject() {
            return mActualObject;
        }

        boolean isExpired() {
            // isAfter is strict, so at exactly mExpiresOn the entry still counts as valid.
            return Instant.now().isAfter(mExpiresOn);
        }
    }
}
