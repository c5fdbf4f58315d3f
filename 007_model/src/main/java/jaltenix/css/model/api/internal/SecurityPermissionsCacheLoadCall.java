/*
 * Refreshes cached group permissions in the background from a queue of group names. Callers
 * enqueue names with addForLoad. Each periodicTaskInvoke0 run drains the queue through
 * getGroupName, reads each group's rows through CacheAPI and stores them in
 * SecurityPermissionsCache. Both queue methods synchronize on this instance, so enqueuing from
 * other threads is serialized with polling, while the database reads run outside that lock.
 */
package jaltenix.css.model.api.internal;

import jaltenix.core.dataaccess.api.internal.PeriodicTaskRunner;
import jaltenix.core.security.cache.GroupDetailsCache;
import jaltenix.core.security.jdbc.generated.queries.security.GroupPermissionsQueryResultRow;
import jaltenix.css.model.api.CacheAPI;
import jaltenix.css.model.cache.SecurityPermissionsCache;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SecurityPermissionsCacheLoadCall extends PeriodicTaskRunner {
    private static final String CLZ_NAM = SecurityPermissionsCacheLoadCall.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final SecurityPermissionsCacheLoadCall sSingleton = new SecurityPermissionsCacheLoadCall();
    /**
     * FIFO of group names. The empty string means every group, and while it is queued no other
     * names are accepted.
     */
    private final LinkedList<String> mQueue = new LinkedList<>();

    protected SecurityPermissionsCacheLoadCall() {
        // 120,000 ms is two minutes.
        super(120_000L);
    }

    public static SecurityPermissionsCacheLoadCall singleton() {
        return sSingleton;
    }

    protected void periodicTaskInvoke0() {
        final String methodName = "periodicTaskInvoke0";

        String queueElement = getGroupName();
        // Keeps polling until the queue is empty, so names added during processing are handled in
        // the same run.
        while (queueElement != null) {
            LOG.logInfo(methodName, "Retrieved {0} from queue for processing", queueElement);
            List<String> groupNames = new ArrayList<>();
            // An empty element requests a reload of all groups
            if (queueElement.isEmpty()) {
                groupNames.addAll(GroupDetailsCache.singleton().getAllGroupNames());
            } else {
                groupNames.add(queueElement);
            }
            for (String groupName : groupNames) {
                try {
                    LOG.logInfo(methodName, "Start background load for group {0} permissions.", groupName);
                    List<GroupPermissionsQueryResultRow> rows = new CacheAPI().getGroupPermissions(groupName);
                    SecurityPermissionsCache.singleton().addToCache(groupName, rows);
                    LOG.logInfo(methodName, "Completed background load for group {0} permissions.", groupName);
                } catch (Exception e) {
                    LOG.logWarning(methodName, "Ignore [" + groupName + "] permission load failure", e);
                }
            }
            queueElement = getGroupName();
        }
    }

    /**
     * Ignores duplicates and any name added while a reload-all is pending. For example, with the
     * queue ["a"], addForLoad("a") is ignored, addForLoad("") makes it ["a",""], and after that
     * addForLoad("b") is ignored.
     */
    public synchronized void addForLoad (String pGroupName) {
        if (!mQueue.contains(pGroupName)) {
            if (!mQueue.contains("")) {
                mQueue.add(pGroupName);
            }
        }
    }

    private synchronized String getGroupName() {
        // pollFirst returns null on an empty queue, which ends the drain loop.
        return mQueue.pollFirst();
    }
}
