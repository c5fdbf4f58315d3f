/*
 * Base for record stores. store consumes a record stream once, hands it to the subclass to
 * persist, then closes it; afterwards getDataRecords and the counts describe what was kept. The
 * total count comes from a counter owned by the caller, while each subclass keeps its own stored
 * count.
 */
package jaltenix.css.core.process.datafetching.datastore;

import jaltenix.css.core.process.datafetching.DataRecord;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

public abstract class DataRecordStore {

    private AtomicInteger mTotalCount;
    private boolean mStoreCalled;

    public DataRecordStore() {
        mTotalCount = new AtomicInteger();
    }

    /**
     * The caller chooses T, and because the cast is erased, a mismatched type fails with
     * ClassCastException at the caller's assignment.
     */
    public <T extends DataRecordStore> T store(Stream<DataRecord> pRecords, AtomicInteger pTotalRecordCount) {
        mStoreCalled = true;
        // Keeps the caller's counter object itself, so later increments by the caller show in
        // getTotalRecordCount. Before store is called, that method reads 0 from the constructor's
        // counter.
        mTotalCount = pTotalRecordCount;
        storeDataRecords(pRecords);
        // Closing runs the stream's close handlers only after the subclass has consumed it.
        pRecords.close();
        //noinspection unchecked
        return (T) this;
    }

    protected abstract void storeDataRecords(Stream<DataRecord> pRecords);

    public abstract Stream<DataRecord> getDataRecords();

    public abstract int getStoredCount();

    public int getTotalRecordCount() {
        return mTotalCount.get();
    }

    public AtomicInteger getTotalRecords() {
        return mTotalCount;
    }

    @Override
    public String toString() {
        if (mStoreCalled)
            return getClass().getSimpleName() +
                    String.format("{records: %s, filtered records: %s}",
                            getTotalRecordCount(), getStoredCount());
        else
            return "DataRecordStore{Not Initialized}";
    }
}
