package jaltenix.css.core.output.index;

import java.util.List;

/**
 * An index written immediately at its position from the input already available.
 */
public interface IDocEagerIndex extends IDocIndex {
    /**
     * Write this document's index if the document indicates that it wants it
     */
    void writeIndex(List<IndexEntry> pEntries);
}
