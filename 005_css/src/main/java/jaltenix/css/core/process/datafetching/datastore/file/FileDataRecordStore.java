/*
 * Persists records to a temp JSON file as one array and streams them back lazily. storeDataRecords
 * creates the step map, builds the mapper whose serializer and deserializer share that map, and
 * writes each record while counting it. getDataRecords reopens the file and decodes records one at
 * a time. Reading restores steps from their codes through the map filled during writing, so it
 * depends on a prior store in the same instance.
 */
package jaltenix.css.core.process.datafetching.datastore.file;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.datastore.DataRecordStore;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class FileDataRecordStore extends DataRecordStore {
    private static final FlexLogger LOG = FlexLogger.getLogger(FileDataRecordStore.class.getName());

    /**
     * Filled by the serializer during store and read by the deserializer; both hold this exact map
     * instance.
     */
    private Map<String, BaseModuleStep> mModuleStepCache;
    protected File mTempFile;
    private ObjectMapper mJsonMapper;
    private AtomicInteger mStoredCount;
    private File mTempDirectory;

    public FileDataRecordStore() { this(null); }

    public FileDataRecordStore(File pTempDirectory) { this.mTempDirectory = pTempDirectory; }

    @Override
    protected void storeDataRecords(Stream<DataRecord> pRecords) {
        // Must be assigned before getJsonObjectMapper first runs, because the mapper captures the
        // map reference when it is built.
        mModuleStepCache = new HashMap<>();
        mStoredCount = new AtomicInteger(0);
        JsonFactory factory = getJsonObjectMapper().getFactory();
        // Resources close in reverse order, generator first, which flushes the JSON before the
        // file is closed.
        try (FileOutputStream fos = new FileOutputStream(createTempFile());
             OutputStreamWriter osw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
             JsonGenerator generator = factory.createGenerator(osw)
        ) {
            generator.writeStartArray();
            pRecords.forEach(record -> {
                try {
                    generator.writeObject(record);
                    // Counted only after the record is written, so a record whose write fails is
                    // not counted.
                    mStoredCount.incrementAndGet();
                } catch (IOException pE) {
                    // forEach cannot throw checked exceptions, so the IOException is wrapped. The
                    // outer catch handles only IOException, so this wrapper propagates out of
                    // store.
                    throw new RuntimeException(pE);
                }
            });
            generator.writeEndArray();
        } catch (IOException e) {
            throw new FlexRuntimeException(e);
        }
    }

    @Override
    public synchronized Stream<DataRecord> getDataRecords() {
        // With nothing stored, this returns an empty stream before the mapper is built.
        if (mTempFile == null)
            return Stream.of();

        ObjectMapper mapper = getJsonObjectMapper();

        try {
            InputStream in = new FileInputStream(mTempFile);
            // MappingIterator walks the top-level array element by element, so records are not all
            // loaded at once. The caller must close the returned stream to release the file.
            MappingIterator<DataRecord> iterator = mapper.readerFor(DataRecord.class).readValues(in);
            Spliterator<DataRecord> spliterator = Spliterators.spliteratorUnknownSize(iterator, 0);
            Stream<DataRecord> stream = StreamSupport.stream(spliterator, false);
            return stream.onClose(() -> {
                try {
                    iterator.close();
                    in.close();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public int getStoredCount() {
        // Returns 0 before store, because the counter is created only in storeDataRecords.
        return mStoredCount == null ? 0 : mStoredCount.get();
    }

    private File createTempFile() throws IOException {
        if (mTempFile == null) {
            // Created once and then reused, so a second store overwrites the same file. A null
            // directory means the system default temp directory, and the file is deleted when the
            // JVM exits.
            mTempFile = File.createTempFile("_css", ".json", mTempDirectory);
            mTempFile.deleteOnExit();
        }
        return mTempFile;
    }

    private ObjectMapper getJsonObjectMapper() {
        if (mJsonMapper == null) {
            mJsonMapper = new ObjectMapper();
            SimpleModule module = new SimpleModule();
            module.addSerializer(DataRecord.class, new DataRecordFileSerializer(mModuleStepCache));
            module.addDeserializer(DataRecord.class, new DataRecordFileDeserializer(mModuleStepCache));
            mJsonMapper.registerModule(module);
        }
        return mJsonMapper;
    }
}
