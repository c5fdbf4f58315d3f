package jaltenix.css.core.metadata.cache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Describes the interface for retrieving metadata from metadata objects
 */
public interface IMetadataSource {

    /**
     * @param pPath Path (or other unique identifier) that identifies the source location of the metadata
     *              stream.
     *
     * @return A stream representing the provided representation of the metadata
     */
    InputStream getMetadataStream(final String pPath) throws IOException;
}
