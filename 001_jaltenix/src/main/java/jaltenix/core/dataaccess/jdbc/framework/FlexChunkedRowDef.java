/*
 * Holds two attribute indexes, one for a parent key and one for a chunked value, set through
 * chainable setters that return this and read back by getters; an index never set reads as 0.
 */
package jaltenix.core.dataaccess.jdbc.framework;

public class FlexChunkedRowDef {
    private int mParentKeyAttributeIndex;
    private int mChunkedValueAttributeIndex;

    public FlexChunkedRowDef parentKey(int pParentKeyAttributeIndex) {
        mParentKeyAttributeIndex = pParentKeyAttributeIndex;
        return this;
    }

    public FlexChunkedRowDef chunkedValue(int pChunkedValueAttributeIndex) {
        mChunkedValueAttributeIndex = pChunkedValueAttributeIndex;
        return this;
    }

    public int getParentKeyAttributeIndex() {
        return mParentKeyAttributeIndex;
    }

    public int getChunkedValueAttributeIndex() {
        return mChunkedValueAttributeIndex;
    }
}
