/*
 * Keeps a process-wide registry of row publishers grouped by row class name and fans each row
 * change out to them. createPublisher and addPublisher register a publisher and make its
 * cancellation remove it again; removePublisher drops the whole group once it becomes empty. emit
 * looks up the group for the row's runtime class and runs each publisher's emit asynchronously on
 * its own serialized copy of the row.
 */
package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.core.dataaccess.api.internal.AbstractAsyncSupplier;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Function;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.shiro.SecurityUtils;

public class FlexDBWatcher {

    /**
     * Keyed by fully qualified class name; each queue can be read while publishers are added or
     * removed.
     */
    private static final Map<String, ConcurrentLinkedQueue<FlexDBRowPublisher>> ROW_WATCHERS = new ConcurrentHashMap<>();

    /**
     * Static-only holder; it is never instantiated.
     */
    private FlexDBWatcher() {
    }

    public static <T extends FlexDBRow, E> FlexDBRowPublisher<T, E> createPublisher(Class<T> rowClass,
                                                                                Function<FlexDataObject, Boolean> pShouldPublish) {
        FlexDBRowPublisher<T, E> publisher = new FlexDBRowPublisher<>(rowClass);
        publisher.setShouldPublishFunc(pShouldPublish);
        addPublisher(publisher);
        return publisher;
    }

    public static void addPublisher(FlexDBRowPublisher<?, ?> pPublisher) {
        if (pPublisher.getRowClass() == null) {
            throw new FlexRuntimeException("Null rowClass found in publisher");
        }
        pPublisher.setCancelConsumer(FlexDBWatcher::removePublisher);
        // compute creates the queue and adds to it as one atomic step for that key, so two
        // concurrent registrations cannot each create a separate queue.
        ROW_WATCHERS.compute(pPublisher.getRowClass().getName(), (k, queue) -> {
            ConcurrentLinkedQueue<FlexDBRowPublisher> rowPublishers = queue != null ? queue : new ConcurrentLinkedQueue<>();
            rowPublishers.add(pPublisher);
            return rowPublishers;
        });
    }

    public static void removePublisher(FlexDBRowPublisher<?, ?> pPublisher) {
        String className = pPublisher.getRowClass().getName();
        ConcurrentLinkedQueue<FlexDBRowPublisher> rowPublishers = ROW_WATCHERS.get(className);
        if (rowPublishers != null) {
            pPublisher.onRemove();
            rowPublishers.remove(pPublisher);
            // Drops the entry only if its queue is still empty, checked atomically; a publisher
            // added meanwhile keeps it.
            ROW_WATCHERS.computeIfPresent(className, (k, queue) -> queue.isEmpty() ? null : queue);
        }
    }

    public static <T extends FlexDBRow> void emit(T pRow) {
        // Matches on the exact runtime class, so a row of a subclass reaches only publishers
        // registered for that subclass's own name.
        Class<? extends FlexDBRow> rowClass = pRow.getClass();
        ConcurrentLinkedQueue<FlexDBRowPublisher> rowPublishers = ROW_WATCHERS.get(rowClass.getName());

        if (rowPublishers == null) {
            return;
        }

        for (FlexDBRowPublisher publisher : rowPublishers) {
            // Each publisher gets its own deep copy made through serialization, so async work
            // never shares the row with the caller or another publisher.
            T clonedRow = SerializationUtils.clone(pRow);
            CompletableFuture.supplyAsync(
                    new AbstractAsyncSupplier(FlexContext.singleton().getUserProfile(), SecurityUtils.getSubject()) {
                        @Override
                        protected Object execute() {
                            publisher.emit(clonedRow);
                            return true;
                        }
                    }
            );
        }
    }
}
