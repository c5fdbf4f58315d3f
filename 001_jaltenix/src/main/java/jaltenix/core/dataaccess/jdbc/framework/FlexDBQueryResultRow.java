/*
 * Serves as a generic result row that keeps its attribute values in an array indexed by attribute
 * index; database reads and ordinary setters write to the same slot.
 */
package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;

public class FlexDBQueryResultRow implements Serializable, FlexJDBCRow
{
	private static final long serialVersionUID = 1019678886819211208L;

	/**
	 * Not allocated here: a subclass must create the array, sized to its attribute count, before
	 * any value is read or written.
	 */
	protected Serializable[] mValues;
    
    @Override
    public Serializable getAttributeValue(int pAttributeIndex)
    {
        return mValues[pAttributeIndex];
    }
    
    @Override
    public void setAttributeValue(int pAttributeIndex, Serializable pValue)
    {
        mValues[pAttributeIndex] = pValue;
    }

    @Override
    public void fromDatabase(int pAttributeIndex, Serializable pValue)
    {
        mValues[pAttributeIndex] = pValue;
    }
    
    /**
     * Returns smallValue unless it is null or empty, otherwise largeValue, even if largeValue is
     * also empty.
     */
    protected String _useSmallOrLargeColumnValue(String smallValue, String largeValue)
    {
        String value = null;
        if(FlexCommonUtils.isNotEmpty(smallValue))
        {
            value = smallValue;
        }
        else
        {
            value = largeValue;
        }
        
        return value;
    }
    
}
