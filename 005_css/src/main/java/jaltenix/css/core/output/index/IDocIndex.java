package jaltenix.css.core.output.index;

/**
 * Common base for documents that carry a table of contents.
 */
public interface IDocIndex {
    enum IndexPosition {START, END}

    /**
     * Return where the index should appear on this document
     * @return the index position
     */
    IndexPosition getIndexPosition();
}
