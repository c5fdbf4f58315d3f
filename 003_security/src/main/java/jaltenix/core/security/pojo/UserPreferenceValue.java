/*
 * Holds one preference value together with a tag naming its data type, but nothing checks that the
 * value's class matches the tag. Equality and hashing use both fields, so the same value under two
 * different tags gives two unequal objects.
 */
package jaltenix.core.security.pojo;

import jaltenix.ff.common.core.pojos.BasePOJO;

import java.util.Objects;

public class UserPreferenceValue
    extends BasePOJO
{
    private static final long serialVersionUID = -2064434171007776619L;

    public static enum PreferenceDataTypeEnum
    {
        Boolean, 
        Double, 
        Integer, 
        String, 
        Object;
    }
    
    /**
     * Protected, so subclasses can set these fields directly without going through the setters.
     */
    protected Object                   mValue = null;
    protected PreferenceDataTypeEnum   mDataType = null;
    
    public void setValue(Object pValue)
    {
        mValue = pValue;
    }
    
    public Object getValue()
    {
        return mValue;
    }
    
    public void setDataType(PreferenceDataTypeEnum pDataType)
    {
        mDataType = pDataType;
    }
    
    public PreferenceDataTypeEnum getDataType()
    {
        return mDataType;
    }
    
    @Override
    public String toString()
    {
        // Both branches produce the same text, since concatenating null gives "null". Only the
        // value is printed, not the data type.
        if(mValue == null)
        {
            return this.getClass().getName() + " - null";
        }
        return this.getClass().getName() + " - " + mValue;
    }
    
    @Override
    public int hashCode()
    {
        return Objects.hash(mValue, mDataType);
    }
    
    @Override
    public boolean equals(Object o)
    {
        // Check reference equality.
        if(o == this) 
        { 
            return true; 
        } 
        // Check for the "instanceof" operator.  This will also check if object is null
        if(!(o instanceof UserPreferenceValue)) 
        { 
            return false; 
        } 
        
        UserPreferenceValue other = (UserPreferenceValue)o; 
        // Reads the other object through its getters, so a subclass that overrides them changes
        // the comparison.
        return (Objects.equals(mValue, other.getValue()) && Objects.equals(mDataType, other.getDataType())); 
    }
}
