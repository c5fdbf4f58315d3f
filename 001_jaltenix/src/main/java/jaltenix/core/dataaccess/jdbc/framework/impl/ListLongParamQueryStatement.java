/*
 * Runs a query whose SQL contains the literal 12345 and replaces it with the supplied Long values
 * joined by commas. For example, [1, 2, 3] becomes "1, 2, 3". A null page input is replaced by
 * FlexPageInput(-1, 0).
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQuery;

import java.util.ArrayList;
import java.util.List;

public class ListLongParamQueryStatement<T extends FlexDBQuery> extends FlexQueryStatement {

    private List<Long> mReplaceParam = new ArrayList<>();

    public ListLongParamQueryStatement(FlexTransaction pFlexTransaction, T pFlexDBQuery, List<Long> pReplaceParam, FlexPageInput pPage) {
        super(pFlexTransaction, pFlexDBQuery, pPage == null ? new FlexPageInput(-1, 0) : pPage);
        mReplaceParam = pReplaceParam;
    }

    // Replaces the "12345" placeholder in the SQL with the comma separated list of values.
    @Override
    protected String buildSQLString() {
        String sqlString = super.buildSQLString();
        Integer startIndex = sqlString.indexOf("12345");
        if (startIndex != -1) {
            // List.toString gives "[1, 2]", and stripping the first and last characters leaves "1,
            // 2"; an empty list gives an empty string. replace substitutes every occurrence, not
            // only the first.
            String replaceVal = mReplaceParam.toString();
            replaceVal = replaceVal.substring(1, replaceVal.length() - 1);
            sqlString = sqlString.replace("12345", replaceVal);
        }
        return sqlString;
    }
}
