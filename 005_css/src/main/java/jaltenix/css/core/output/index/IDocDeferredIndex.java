package jaltenix.css.core.output.index;

import java.util.List;

/**
 * An index that cannot be written where it appears: a marker is placed first and the entries are
 * written once the document is finalized.
 */
public interface IDocDeferredIndex extends IDocIndex {
    /**
     * Write this document's index if the document indicates that it wants it
     */
    void writeIndex(List<IndexEntry> pEntries);

    /**
     * Adds a marker so that the index can be easily found
     */
    void writeIndexMarker();
}
