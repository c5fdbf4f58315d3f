/*
 * Merges change notifications for several row classes into one stream for a single subscriber.
 * subscribe creates one FlexDBRowPublisher per row class, registers each with FlexDBWatcher, and
 * subscribes to each with an inner subscriber whose onNext requests from the wrapper subscription.
 * Every such request goes through a debouncer built with 100, whose callback calls the request
 * supplier, stores the result and passes it to the outer subscriber. Cancelling unregisters all
 * the publishers and finishes the debouncer.
 */
package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Publishes a single, debounced API response when rows of any of several tables change.
 */
public class FlexDBMultiRowPublisher<T> implements Publisher<T> {

    private static final String CLZ_NAM = FlexDBMultiRowPublisher.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private final List<Class<? extends FlexDBRow<?, ?>>> mRowClasses;
    private final Supplier<T> mRequestSupplier;
    /**
     * Must be set before subscribe, since it is only read while the per-table publishers are being
     * built.
     */
    private MultiShouldPublish<T> mShouldPublish;
    private Subscription mWrapperSub;
    /**
     * Only one subscriber is kept; calling subscribe again replaces it and builds a new set of
     * publishers.
     */
    private Subscriber<? super T> mSubscriber;
    /**
     * Written by the debouncer callback and read by the should-publish filter, which compares
     * incoming row data against it.
     */
    private T mLastResponse;

    public FlexDBMultiRowPublisher(List<Class<? extends FlexDBRow<?, ?>>> pRowClasses, Supplier<T> pRequestSupplier) {
        mRowClasses = pRowClasses;
        mRequestSupplier = pRequestSupplier;
    }

    public void setShouldPublish(MultiShouldPublish<T> pShouldPublish) {
        mShouldPublish = pShouldPublish;
    }

    @Override
    public void subscribe(Subscriber<? super T> s) {
        String methodName = "subscribe";
        LOG.logFinerEntering(methodName, new Object[]{s});

        mSubscriber = s;

        List<FlexDBRowPublisher<?, ?>> publishers = mRowClasses.stream()
            .map(c -> {
                // One publisher per row class; all of them feed a single wrapper subscription.
                FlexDBRowPublisher<?, ?> p = new FlexDBRowPublisher<>(c, false);
                if (mShouldPublish != null) {
                    p.setShouldPublishFunc(data -> {
                        // Until the debouncer has run once there is no response to compare
                        // against, so these changes are dropped.
                        if (mLastResponse == null) {
                            LOG.logWarning(methodName, "Last response was null inside should-publish callback. Not publishing");
                            return false;
                        }
                        return mShouldPublish.get(data, mLastResponse);
                    });
                }
                return p;
            })
            .collect(Collectors.toList());
        publishers.forEach(FlexDBWatcher::addPublisher);

        FlexDebouncer debouncer = new FlexDebouncer(
            args -> {
                LOG.logInfo("debouncerCallback", "Socket Track: Debouncer running");
                mLastResponse = mRequestSupplier.get();
                mSubscriber.onNext(mLastResponse);
            },
            100
        );

        mWrapperSub = new Subscription() {
            @Override
            public void request(long n) {
                LOG.logFineEntering("request", new Object[]{"Requesting next emit of subscription"});
                // The demand n is ignored; every request, from the outer subscriber or from a row
                // change, calls the debouncer once.
                debouncer.call();
                LOG.logFineExiting("request", mLastResponse);
            }

            @Override
            public void cancel() {
                publishers.forEach(FlexDBWatcher::removePublisher);
                debouncer.finish();
            }
        };

        publishers.forEach(publisher -> publisher.subscribe(new Subscriber<T>() {
            @Override
            public void onSubscribe(Subscription s) {
            }

            @Override
            public void onNext(Object pO) {
                // Turns a row change into a wrapper request, so changes take the same debounced
                // path as subscriber demand.
                mWrapperSub.request(1);
            }

            @Override
            public void onError(Throwable t) {
                LOG.logSevere(methodName, "Received error in subscription", t);
            }

            @Override
            public void onComplete() {

            }
        }));

        // Called last so the wrapper and all publisher subscriptions already exist when the
        // subscriber may call request.
        mSubscriber.onSubscribe(mWrapperSub);
        LOG.logFinerExiting(methodName);
    }

    @FunctionalInterface
    public interface MultiShouldPublish<K> {
        /**
         * Receives the changed row data and the last response; its result is returned as the
         * per-table should-publish result for that data.
         */
        Boolean get(FlexDataObject data, K lastResponse);
    }
}
