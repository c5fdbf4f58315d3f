/*
 * Wraps one SQL result row as a map from column name to value, where an absent column reads as
 * null.
 */
package jaltenix.css.oracle.cloud.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SQLResultRow implements Serializable
{
    private static final long serialVersionUID = -8133073860999057912L;

    Map<String, Object> mSqlRow = new HashMap<>();

    public SQLResultRow(Map<String, Object> pSqlRow)
    {
        // The given map is kept as is, not copied.
        this.mSqlRow = pSqlRow;
    }

    public Object getAttributeValue(String pAttribute)
    {
        return this.mSqlRow.get(pAttribute);
    }
}
