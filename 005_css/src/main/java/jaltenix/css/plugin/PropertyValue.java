/*
 * Immutable plugin output value that carries a data type, a serializable value and a secret flag.
 */
package jaltenix.css.plugin;

import jaltenix.ff.common.core.enums.DataTypeEnum;

import java.io.Serializable;

public class PropertyValue implements Serializable {
    private final DataTypeEnum mDataType;
    private final Serializable mValue;
    private final boolean mSecret;

    public PropertyValue(DataTypeEnum pDataType, Serializable pValue, boolean pSecret) {
        mDataType = pDataType;
        mValue = pValue;
        mSecret = pSecret;
    }

    public DataTypeEnum getDataType() {
        return mDataType;
    }

    public Serializable getValue() {
        return mValue;
    }

    public boolean isSecret() {
        return mSecret;
    }

    /**
     * Only toString masks secrets: secret "x" prints as "jaltenix.css.plugin.PropertyValue -
     * ******", while getValue still returns "x". A null value prints as null whether or not it is
     * secret.
     */
    @Override
    public String toString() {
        if (mValue == null) {
            return getClass().getName() + " - null";
        }
        return getClass().getName() + " - " + (mSecret ? "******": mValue);
    }
}
