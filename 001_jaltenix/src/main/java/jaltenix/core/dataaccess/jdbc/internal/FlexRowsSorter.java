package jaltenix.core.dataaccess.jdbc.internal;

import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCRow;

import java.util.Collections;
import java.util.List;

/**
 * Sorts a list of {@linkplain FlexJDBCRow}s by any attribute.
 * 
 * 
 */
public class FlexRowsSorter<T extends FlexJDBCRow>
{
    private List<T> mRows;

    /**
     * Constructs an instance of {@linkplain FlexRowsSorter}.
     * 
     * @param pRows list of {@linkplain FlexJDBCRow}s.
     */
    public FlexRowsSorter(List<T> pRows)
    {
        // The list is held by reference, so sorting reorders the caller's own list.
        mRows = pRows;
    }

    /**
     * Sorts all rows by attribute index passed.
     * 
     * @param pAttributeIndex
     */
    public void sortByIndex(int pAttributeIndex)
    {
        // Collections.sort is stable, so rows with equal attribute values keep their relative
        // order.
        Collections.sort(mRows, new FlexJDBCRowAttributeComparator(pAttributeIndex));
    }
}
