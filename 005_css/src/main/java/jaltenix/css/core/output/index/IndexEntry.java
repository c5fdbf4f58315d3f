/*
 * Node in an index tree: one text entry with child entries kept in the order they were added. The
 * child list is created once and returned directly, so callers can modify it. withChildEntry adds
 * a child and returns this for chaining.
 */
package jaltenix.css.core.output.index;

import jaltenix.css.core.output.document.input.TextValue;

import java.util.ArrayList;
import java.util.List;

public class IndexEntry {
    private TextValue mEntry;
    private final List<IndexEntry> mChildren = new ArrayList<>();
    public IndexEntry(TextValue pEntry) {
        mEntry = pEntry;
    }

    public TextValue getEntry() {
        return mEntry;
    }

    public void addChildEntry(IndexEntry pChild) {
        mChildren.add(pChild);
    }

    public IndexEntry withChildEntry(IndexEntry pChild) {
        addChildEntry(pChild);
        return this;
    }

    public List<IndexEntry> getChildren() {
        return mChildren;
    }
}
