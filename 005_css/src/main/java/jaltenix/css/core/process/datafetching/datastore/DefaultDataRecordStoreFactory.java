/*
 * Chooses a record store: a file-backed store in the configured temp directory, or an in-memory
 * store if creating the file store throws. The store's class name is logged at finest level.
 */
package jaltenix.css.core.process.datafetching.datastore;

import jaltenix.css.core.process.datafetching.datastore.file.FileDataRecordStore;
import jaltenix.css.core.process.datafetching.datastore.memory.MemoryDataRecordStore;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.File;

import javax.annotation.Nullable;

public class DefaultDataRecordStoreFactory implements DataRecordStoreFactory {
    private static final FlexLogger LOG = FlexLogger.getLogger(DefaultDataRecordStoreFactory.class.getName());
    /**
     * Null (the no-arg constructor) is passed through to the file store, which then uses the
     * system default temp directory.
     */
    @Nullable
    private File mTempFileDirectory;
    public DefaultDataRecordStoreFactory() { }

    public DefaultDataRecordStoreFactory(File pTempFileDirectory) {
        this.mTempFileDirectory = pTempFileDirectory;
    }

    @Override
    public DataRecordStore get() {
        String methodName = "get";
        DataRecordStore store = getStore();
        LOG.logFinest(methodName, "Using store {0}", store.getClass().getSimpleName());
        return store;
    }

    private DataRecordStore getStore() {
        String methodName = "getStore";
        DataRecordStore store = null;
        try {
            // The file store's constructor only records the directory, so temp-file errors appear
            // later in store and never reach this fallback.
            store = new FileDataRecordStore(mTempFileDirectory);
        } catch (Throwable t) {
            LOG.logSevere(methodName, t, "Failed initializing data store. Falling back to memory data store");
            store = new MemoryDataRecordStore();
        }
        return store;
    }
}
