/*
 * Pushes changes to one row class to a single Reactive Streams subscriber. emit turns a row into a
 * data object, drops it if the filter function rejects it, maps it if a mapper is set, and then
 * either sends it to the subscriber at once or passes it through a debouncer. When first asked for
 * data, the subscription sends one initial value, made by calling the mapper with null. On cancel
 * it runs the cancel consumer, which FlexDBWatcher uses to unregister the publisher, and stops the
 * debouncer. The owner name is taken from the user profile in the context at construction and is
 * used only in log messages.
 */
package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.function.Consumer;
import java.util.function.Function;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class FlexDBRowPublisher<IN extends FlexDBRow, OUT> implements Publisher<OUT> {

    private final static FlexLogger LOG = FlexLogger.getLogger(FlexDBRowPublisher.class.getName());

    private Subscriber<OUT> mSubscriber;
    private final Class<IN> mRowClass;
    private Consumer<FlexDBRowPublisher<IN, OUT>> mOnCancel;
    private Function<FlexDataObject, Boolean> mShouldPublish;
    private Function<FlexDataObject, OUT> mMapperFunc;
    private FlexDebouncer mDebouncer;
    private final String mOwnerName;

    public FlexDBRowPublisher(Class<IN> pRowClass) {
        this(pRowClass, true);
    }

    public FlexDBRowPublisher(Class<IN> pRowClass, boolean pDebounce) {
        mRowClass = pRowClass;
        if (pDebounce) {
            // The debouncer's callback forwards its first argument to whichever subscriber is
            // current when it fires.
            mDebouncer = new FlexDebouncer(args -> mSubscriber.onNext((OUT) args[0]), 100);
        }
        mOwnerName = FlexContext.singleton().getUserProfile().getUserName();
        LOG.logInfo("constructor", "Creating new publisher {0} for {1}", new Object[]{mRowClass, mOwnerName});
    }

    public void onRemove() {
        LOG.logInfo("onRemove", "Removing publisher {0} for {1}", new Object[]{mRowClass, mOwnerName});
    }

    public void setMapperFunc(Function<FlexDataObject, OUT> pMapperFunc) {
        mMapperFunc = pMapperFunc;
    }

    public void setShouldPublishFunc(Function<FlexDataObject, Boolean> pShouldPublish) {
        mShouldPublish = pShouldPublish;
    }

    public void setCancelConsumer(Consumer<FlexDBRowPublisher<IN, OUT>> pOnCancel) {
        mOnCancel = pOnCancel;
    }

    public Class<IN> getRowClass() {
        return mRowClass;
    }

    public String getOwnerName() {
        return mOwnerName;
    }

    /**
     * Needs subscribe to have been called first, because both paths send to mSubscriber. Without a
     * mapper, the data object is cast unchecked to OUT.
     */
    public void emit(IN pRow) {
        final String methodName = "emit";
        LOG.logFineEntering(methodName, new Object[]{pRow, mOwnerName});
        try {
            FlexDataObject data = pRow.toDataObject();
            if (mShouldPublish == null || mShouldPublish.apply(data)) {
                LOG.logFine(methodName, "Publishing row change on {0} for {1}", new Object[]{pRow, mOwnerName});
                OUT nextData = mMapperFunc != null ? mMapperFunc.apply(data) : (OUT) data;
                if (mDebouncer != null) {
                    LOG.logFiner(methodName, "Debouncing row change on {0} for {1}", new Object[]{pRow, mOwnerName});
                    mDebouncer.call(nextData);
                } else {
                    LOG.logFiner(methodName, "Broadcasting row change on {0} for {1}", new Object[]{pRow, mOwnerName});
                    mSubscriber.onNext(nextData);
                }
            }
        } catch (SQLException pE) {
            // A SQLException from converting the row is rethrown unchecked, so it reaches the
            // caller of emit.
            throw new RuntimeException(pE);
        }
    }

    public void subscribe(Subscriber pSubscriber) {
        final String methodName = "subscribe";
        // Holds only one subscriber; a second subscribe replaces the first as the target of later
        // emits.
        mSubscriber = pSubscriber;
        pSubscriber.onSubscribe(new Subscription() {
            private boolean mInitialSent;

            @Override
            public void request(long pCount) {
                // Only the first request sends anything, whatever count is asked for; later
                // requests get nothing, and live changes arrive through emit regardless of demand.
                if (mInitialSent) {
                    return;
                }
                mInitialSent = true;
                if (mMapperFunc == null) {
                    LOG.logWarning(methodName, "Subscription entity was requested but no mapper function was defined, no data is available to send.");
                    return;
                }
                // The mapper gets null here rather than a row, so a mapper used with subscriptions
                // must handle null and return the initial value.
                OUT data = mMapperFunc.apply(null);
                mSubscriber.onNext(data);
            }

            @Override
            public void cancel() {
                LOG.logInfo("cancel", "Subscription cancelled on {0} for {1}", new Object[]{mRowClass, mOwnerName});
                // Requires a cancel consumer to be set; addPublisher in FlexDBWatcher sets one
                // that unregisters this publisher.
                mOnCancel.accept(FlexDBRowPublisher.this);
                if (mDebouncer != null) {
                    mDebouncer.finish();
                }
            }
        });
    }
}
