/*
 * Orders rows by the value each holds at one fixed attribute index. Null values sort before any
 * non-null value, and two nulls count as equal; other values are ordered by their own compareTo.
 */
package jaltenix.core.dataaccess.jdbc.internal;

import jaltenix.core.dataaccess.jdbc.framework.FlexJDBCRow;

import java.io.Serializable;
import java.util.Comparator;

/**
 * {@linkplain Comparator} implementation for {@linkplain FlexJDBCRow} classes.
 * 
 * 
 */
public class FlexJDBCRowAttributeComparator implements Comparator<FlexJDBCRow>
{
    /**
     * Set once in the constructor and read from both rows on every comparison.
     */
    private int mAttributeIndex;

    /**
     * @param pAttributeIndex index of the attribute to compare rows by
     */
    public FlexJDBCRowAttributeComparator(int pAttributeIndex)
    {
        mAttributeIndex = pAttributeIndex;
    }

    /*
     * (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(FlexJDBCRow pRow1, FlexJDBCRow pRow2)
    {
        Serializable val1 = pRow1.getAttributeValue(mAttributeIndex);
        Serializable val2 = pRow2.getAttributeValue(mAttributeIndex);

        // Null values are handled first so that compareTo is only ever called on two non-null
        // values.
        if (val1 == null && val2 != null)
        {
            return -1;
        }
        else if (val1 == null && val2 == null)
        {
            return 0;
        }
        else if (val1 != null && val2 == null)
        {
            return 1;
        }
        // Both values must be mutually Comparable, or the cast or compareTo throws
        // ClassCastException.
        Comparable pC1 = (Comparable)val1;
        Comparable pC2 = (Comparable)val2;

        return pC1.compareTo(pC2);

    }

}
