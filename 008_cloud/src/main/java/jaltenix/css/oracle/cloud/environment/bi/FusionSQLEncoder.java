/*
 * Encodes SQL keywords and punctuation for a BI parameter and reverses the encoding. Each
 * case-insensitive occurrence is wrapped in the XXSISXX and XXSIFXX markers, with every character
 * shifted down by one. convertSqlForBiParameter runs encodeStringForBi once per key in SQL_KEYS,
 * and getConvertedSqlString does the shift; decodeStringForBi undoes both. For example, select a.b
 * becomes XXSISXXrdkdbsXXSIFXX aXXSISXX-XXSIFXXb.
 */
package jaltenix.css.oracle.cloud.environment.bi;

import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FusionSQLEncoder {
    private static final FlexLogger LOG = FlexLogger.getLogger(FusionSQLEncoder.class.getName());

    /**
     * Neither marker contains any of the keys, so keys processed later never match inside a
     * marker.
     */
    public static final String SQL_ENCODING_PREFIX = "XXSISXX";
    public static final String SQL_ENCODING_SUFFIX = "XXSIFXX";


    public static final String SQL_KEY_SELECT = "SELECT";
    public static final String SQL_KEY_CREATE = "CREATE";
    public static final String SQL_KEY_UPDATE = "UPDATE";
    public static final String SQL_KEY_INSERT = "INSERT";
    public static final String SQL_KEY_DELETE = "DELETE";
    public static final String SQL_KEY_ALTER = "ALTER";
    public static final String SQL_KEY_DROP = "DROP";
    public static final String SQL_KEY_TRUNCATE = "TRUNCATE";
    public static final String SQL_KEY_EXEC = "EXEC";
    public static final String SQL_KEY_MERGE = "MERGE";
    public static final String SQL_KEY_DBMS_SQL = "DBMS_SQL";
    public static final String SQL_KEY_PRAGMA = "PRAGMA";
    public static final String SQL_KEY_LOAD= "LOAD";
    public static final String SQL_KEY_GRANT = "GRANT";
    public static final String SQL_KEY_DATABASE = "DATABASE";
    public static final String SQL_KEY_REVOKE = "REVOKE";
    public static final String SQL_KEY_FROM = "FROM";
    public static final String SQL_KEY_WHERE = "WHERE";
    public static final String SQL_KEY_COUNT = "COUNT";
    public static final String SQL_KEY_PERIOD = ".";
    public static final String SQL_KEY_COMMA = ",";
    public static final String SQL_KEY_ALL_PARENTHESIS = "(*)";
    public static final String SQL_KEY_ALL = "*";

    /**
     * A HashSet, so keys are applied in no fixed order. For overlapping keys such as "*" and "(*)"
     * the encoded text depends on that order, yet decoding restores the same original either way.
     */
    private static final Set<String> sSqlKeys = new HashSet<>();
    static {
        sSqlKeys.add(SQL_KEY_SELECT);
        sSqlKeys.add(SQL_KEY_CREATE);
        sSqlKeys.add(SQL_KEY_UPDATE);
        sSqlKeys.add(SQL_KEY_INSERT);
        sSqlKeys.add(SQL_KEY_DELETE);
        sSqlKeys.add(SQL_KEY_ALTER);
        sSqlKeys.add(SQL_KEY_DROP);
        sSqlKeys.add(SQL_KEY_TRUNCATE);
        sSqlKeys.add(SQL_KEY_EXEC);
        sSqlKeys.add(SQL_KEY_MERGE);
        sSqlKeys.add(SQL_KEY_DBMS_SQL);
        sSqlKeys.add(SQL_KEY_PRAGMA);
        sSqlKeys.add(SQL_KEY_LOAD);
        sSqlKeys.add(SQL_KEY_GRANT);
        sSqlKeys.add(SQL_KEY_DATABASE);
        sSqlKeys.add(SQL_KEY_REVOKE);
        sSqlKeys.add(SQL_KEY_FROM);
        sSqlKeys.add(SQL_KEY_WHERE);
        sSqlKeys.add(SQL_KEY_COUNT);
        sSqlKeys.add(SQL_KEY_PERIOD);
        sSqlKeys.add(SQL_KEY_COMMA);
        sSqlKeys.add(SQL_KEY_ALL_PARENTHESIS);
        sSqlKeys.add(SQL_KEY_ALL);
    }
    /**
     * Read-only view returned by getSqlKeys, so callers cannot change the key set.
     */
    private static final Set<String> SQL_KEYS = Collections.unmodifiableSet(sSqlKeys);

    public static Set<String> getSqlKeys() {
        return SQL_KEYS;
    }

    /**
     * A null argument comes back as null, because encodeStringForBi leaves null input untouched.
     */
    public static String convertSqlForBiParameter(String pSql){

        String sqlParameter = pSql;
        for(String sqlKey:getSqlKeys()){
            sqlParameter = encodeStringForBi(sqlParameter,sqlKey);
        }
        return sqlParameter;
    }

    private static String encodeStringForBi(String pFullString, String pStringToConvert) {
        String encodedString="";

        // Both sides are lower-cased for matching, so Select and SELECT are both found; the marked
        // text keeps its original case after shifting. Matching is by substring, so a column such
        // as created_by has its create part encoded too.
        if(pFullString!=null && pFullString.toLowerCase().contains(pStringToConvert.toLowerCase())){
            while(pFullString.toLowerCase().contains(pStringToConvert.toLowerCase())){
                int startIndex = pFullString.toLowerCase().indexOf(pStringToConvert.toLowerCase());
                // endIndex is inclusive: for SELECT at index 0 it is 5, hence the +1 in the
                // substrings below.
                int endIndex = startIndex+pStringToConvert.length()-1;


                String maskedSqlKeyWord = getConvertedSqlString(pFullString,startIndex,endIndex);
                if(startIndex == 0){
                    pFullString = SQL_ENCODING_PREFIX+maskedSqlKeyWord+SQL_ENCODING_SUFFIX+pFullString.substring(endIndex+1);
                }else{
                    pFullString = pFullString.substring(0,startIndex)+SQL_ENCODING_PREFIX+maskedSqlKeyWord+SQL_ENCODING_SUFFIX+pFullString.substring(endIndex+1);
                }
            }
        }
        encodedString = pFullString;
        return encodedString;
    }

    private static String getConvertedSqlString(String pFullString, int startIndex, int endIndex) {

        String actualStringToConvert = pFullString.substring(startIndex,endIndex+1);

        StringBuilder convertedString = new StringBuilder();
        for(char actualCharacter:actualStringToConvert.toCharArray()){
            // Shifts each UTF-16 char down by one code unit, for example 'S' to 'R' and '.' to
            // '-'; decodeStringForBi adds one back.
            int requiredAsciiCharacter = (int)actualCharacter-1;
            char convertedCharacter = (char)requiredAsciiCharacter;
            convertedString.append(convertedCharacter);
        }
        return convertedString.toString();
    }

    /**
     * Repeatedly takes the text between the first prefix and the first suffix, shifts each
     * character up by one, and splices the result in place of the whole marked span. This stops
     * once either marker is missing; text outside the markers is left as is. For example,
     * XXSISXXrdkdbsXXSIFXX a gives select a.
     */
    public static String decodeStringForBi(String pEncodedSql) {
        String decodedString = pEncodedSql;
        int prefixOffset = SQL_ENCODING_PREFIX.length();
        int suffixOffset = SQL_ENCODING_SUFFIX.length();

        while(decodedString.contains(SQL_ENCODING_PREFIX) && decodedString.contains(SQL_ENCODING_SUFFIX)){
            int startPrefixIndex = decodedString.indexOf(SQL_ENCODING_PREFIX);
            int startSuffixIndex = decodedString.indexOf(SQL_ENCODING_SUFFIX);

            if(startPrefixIndex!=-1 && startSuffixIndex!=-1){
                String stringToDecode = decodedString.substring(startPrefixIndex+prefixOffset,startSuffixIndex);
                StringBuilder plainTextString = new StringBuilder();
                for(char encodedCharacter:stringToDecode.toCharArray()){
                    int correctAsciiChar = (int)encodedCharacter+1;
                    char convertedChar = (char)correctAsciiChar;
                    plainTextString.append(convertedChar);
                }

                if(startPrefixIndex==0){
                    decodedString = plainTextString.toString() + decodedString.substring(startSuffixIndex+suffixOffset);
                }else{
                    decodedString = decodedString.substring(0,startPrefixIndex) + plainTextString.toString() + decodedString.substring(startSuffixIndex+suffixOffset);
                }
            }
        }
        return decodedString;
    }
}
