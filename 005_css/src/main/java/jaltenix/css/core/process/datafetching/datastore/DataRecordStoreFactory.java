/*
 * Supplies the record store to use through a single lambda-friendly method.
 */
package jaltenix.css.core.process.datafetching.datastore;

@FunctionalInterface
public interface DataRecordStoreFactory {
    DataRecordStore get();
}
