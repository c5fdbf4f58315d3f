/*
 * Holds a store's records in memory. Storing a stream collects it into a list that replaces any
 * earlier records. Each read builds a new stream over that list, so the records can be read many
 * times.
 */
package jaltenix.css.core.process.datafetching.datastore.memory;

import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.datastore.DataRecordStore;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Implementation of DataRecordStore - Simply stores DataRecords in memory
 */
public class MemoryDataRecordStore extends DataRecordStore {

	private List<DataRecord> mDataRecords = new ArrayList<>();

	@Override
	protected void storeDataRecords(Stream<DataRecord> pRecords) {
		// Stream.toList drains the given stream into an unmodifiable list.
		mDataRecords = pRecords.toList();
	}

	@Override
	public Stream<DataRecord> getDataRecords() {
		return mDataRecords.stream();
	}

	@Override
	public int getStoredCount() {
		// This is 0 until the first store.
		return mDataRecords.size();
	}

}
