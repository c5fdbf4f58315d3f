package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.pojo.FlexDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * This class receives a Row but publishes the row through a reactive streams Publisher. A FlexDBRow is converted
 *   to a FlexDataObject to keep the boundaries between the data layer and application layer distinct.
 */
public class RowsPublisherCollector<I, O> extends RowsCollector<I> implements Publisher<O> {

    private static final String CLZ_NAM = RowsPublisherCollector.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private Subscriber<? super O> mSubscriber;
    private volatile boolean mDone;
    private final FlexCRUDStatement mStmt;
    private final FlexTransaction mTransaction;

    public RowsPublisherCollector(FlexCRUDStatement stmt, FlexTransaction transaction) {
        mStmt = stmt;
        mTransaction = transaction;
    }

    @Override
    public void subscribe(Subscriber<? super O> pSubscriber) {
        mSubscriber = pSubscriber;
        mDone = false;
        // request(n) is ignored, so rows are pushed without regard to demand.
        mSubscriber.onSubscribe(new Subscription() {
            @Override
            public void request(long n) {
            }

            @Override
            public void cancel() {
                // Cancelling stops further signals; the transaction is closed once execute returns.
                mDone = true;
            }
        });
        try {
            // Runs the statement synchronously on the subscribing thread; rows reach the
            // subscriber through add.
            mStmt.execute();
        } catch (Exception e) {
            onError(e);
        } finally {
            // The transaction is closed whether the statement succeeds or fails.
            mTransaction.close();
        }
    }

    @Override
    public int add(I pRow) {
        if (mSubscriber != null) {
            if (mDone) {
                return CONTINUE;
            }
            if (pRow instanceof FlexDBRow) {
                FlexDBRow row = (FlexDBRow) pRow;
                try {
                    FlexDataObject dataObject = row.toDataObject();
                    // A row that fails conversion is logged and signalled as an error; the stream ends.
                    mSubscriber.onNext((O) dataObject);
                } catch (SQLException e) {
                    LOG.logWarning("add", "Error while converting row to data object");
                    onError(e);
                }
            } else {
                mSubscriber.onNext((O) pRow);
            }
            return CONTINUE;
        } else {
            // With no subscriber yet, rows are collected into the list instead.
            return super.add(pRow);
        }
    }


    @Override
    public void onComplete() {
        if (mSubscriber != null && !mDone) {
            mDone = true;
            mSubscriber.onComplete();
        }
    }

    @Override
    public void onError(Throwable t) {
        if (mSubscriber != null && !mDone) {
            mDone = true;
            mSubscriber.onError(t);
        }
    }
}
