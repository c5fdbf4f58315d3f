/*
 * Splits SQL text into its body and a trailing ORDER BY clause. The string is read into lines,
 * leading "--" comment lines are dropped, and parse scans backwards from the last line to the last
 * line that starts with ORDER BY. The three results are stored in fields and read through the
 * getters. They stay null until parse has run, which the public constructor does at once.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class will parse a string and separate the SQL String into one part that contains the static SQL, and optionally a second part
 * containing a static order by clause.
 */
public class SimpleSQLStringParser {
    private String mStaticSQL;
    private String mSQLWithoutOrderBy;
    private String mOrderBy;

    protected SimpleSQLStringParser() {
    }

    public SimpleSQLStringParser(String pSQLString) {
        parse(pSQLString);
    }

    /**
     * The string is turned into a UTF-8 byte stream so the shared line reader can split it into
     * the list that parse(List) works on.
     */
    protected void parse(String pSQLString) {
        List<String> sqlLines = FlexFileUtils.read(new ByteArrayInputStream(pSQLString.getBytes(StandardCharsets.UTF_8)));
        parse(sqlLines);
    }

    protected void parse(List<String> pSqlLines) {
        List<String> sqlLines = removeCommentLines(pSqlLines);
        List<String> orderBy = new ArrayList<String>();
        List<String> restOfSQL = new ArrayList<String>();

        // Walking the lines in reverse puts every line after the last ORDER BY line, plus that
        // line itself, into orderBy. Example: "SELECT a", "FROM t", "ORDER BY a", "DESC" gives an
        // orderBy of "ORDER BY a"/"DESC" and a body of "SELECT a"/"FROM t".
        Collections.reverse(sqlLines);
        boolean orderByFound = false;
        for (String line : sqlLines) {
            if (orderByFound) {
                restOfSQL.add(line);
            } else {
                orderBy.add(line);
                // The match ignores case but does not trim, so an indented "  order by" line is
                // treated as ordinary SQL.
                orderByFound = line.toUpperCase().startsWith("ORDER BY");
            }
        }
        // If there is no ORDER BY line, or it is the very first line, restOfSQL is empty; then all
        // lines count as the body and the order-by part is empty.
        if (restOfSQL.isEmpty()) {
            restOfSQL.addAll(orderBy);
            orderBy.clear();
        }
        Collections.reverse(restOfSQL);
        if (orderBy.size() > 0) {
            Collections.reverse(orderBy);
        }

        mSQLWithoutOrderBy = join(restOfSQL);
        mOrderBy = join(orderBy);
        if (FlexCommonUtils.isNotEmpty(mOrderBy)) {
            // The body and the clause are rejoined with the platform line separator.
            mStaticSQL = mSQLWithoutOrderBy + System.lineSeparator() + mOrderBy;
        } else {
            mStaticSQL = mSQLWithoutOrderBy;
        }
    }

    private String join(List<String> pSqlLines) {
        StringBuilder sb = new StringBuilder("");
        boolean first = true;
        for (String line : pSqlLines) {
            if (!first) {
                sb.append(System.lineSeparator());
            }
            sb.append(line);
            first = false;
        }

        return sb.toString();
    }

    /**
     * Only "--" lines before the first real SQL line are dropped; later ones are kept as SQL. Null
     * entries are skipped everywhere.
     */
    private List<String> removeCommentLines(List<String> pSqlLines) {
        List<String> sqlLines = new ArrayList<String>();
        boolean startFound = false;
        for (String line : pSqlLines) {
            if (line != null) {
                if (startFound) {
                    sqlLines.add(line);
                } else {
                    if (line.trim().startsWith("--")) {
                        // don't process this line. it is a comment line.
                        continue;
                    }
                    startFound = true;
                    sqlLines.add(line);
                }
            }
        }

        return sqlLines;
    }

    public String getStaticSQL() {
        return mStaticSQL;
    }

    public String getSQLWithoutOrderBy() {
        return mSQLWithoutOrderBy;
    }

    public String getOrderBy() {
        return mOrderBy;
    }

}
