package jaltenix.core.dataaccess.graphql.reflectionschema.filter;

import jaltenix.core.dataaccess.graphql.schema.enums.WhereTypeEnum;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexIntegerDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexLongDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexStringDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexTimestampDBColumn;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class takes the value from the GQL where attribute and parses it into a list of 1 or more values, with the value objects
 * converted to the appropriate java type. It also takes into account "comma-delimited" lists.
 *
 */
public class FilterValueConverter  {
    private final FlexDBColumn mColumn;
    private final String mValue;
    private final WhereTypeEnum mWhereType;

    FilterValueConverter( FlexDBColumn pColumn, String pValue, WhereTypeEnum pWhereType ) {
        mColumn = pColumn;
        mValue = pValue;
        mWhereType = pWhereType;
    }

    /**
     * An empty value, or a where type that needs no value, gives an empty list and so takes the
     * no-value branch.
     */
    List<Serializable> toDBValue() {
        ArrayList<Serializable> returnVals = new ArrayList<>();
        if ( FlexCommonUtils.isEmpty(mValue) || !mWhereType.isNeedsValue() )
            return returnVals;

        // All values come in as a string, and are converted according to the column type
        String[] values = mValue.split(",");

        // Each comma-separated piece is trimmed and converted: "1, 2" on a long column gives [1L,
        // 2L]. A string cannot hold a literal comma. A bad number throws NumberFormatException.
        for ( String val : values ) {
            val = val.trim();
            if ( mColumn instanceof FlexLongDBColumn )
                returnVals.add(Long.valueOf(val));
            else if ( mColumn instanceof FlexIntegerDBColumn )
                returnVals.add(Integer.parseInt(val));
            else if ( mColumn instanceof FlexStringDBColumn && mColumn.getPrecision() == 1 )
                returnVals.add(FlexDataAccessUtils.booleanToYesNoString(Boolean.valueOf(val)));
            else if ( mColumn instanceof FlexTimestampDBColumn ) {
                try {
                    returnVals.add(DataTypeEnum.TimeStamp.fromString(val));
                }
                catch ( IllegalArgumentException e ) {
                    // For "rel", a timestamp that cannot be parsed is kept as the raw string for
                    // the where type to read; for every other type the error is thrown.
                    if ( WhereTypeEnum.rel.equals(mWhereType) )
                        returnVals.add(val);
                    else
                        throw e;
                }
            }
            else {
                returnVals.add(val);
            }
        }
        return returnVals;
    }
}
