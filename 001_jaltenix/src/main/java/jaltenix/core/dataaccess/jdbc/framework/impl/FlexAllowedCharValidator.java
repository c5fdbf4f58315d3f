/*
 * Rejects a row when an updated String attribute contains a character outside the configured
 * character classes. The allowed classes come from a comma-separated string such as
 * "LETTERS,NUMBERS", which is upper-cased and turned into a list. prep then sets one flag per
 * known class name. validate checks each character of the updated value and throws
 * FlexValidationException at the first character that no enabled class accepts. The exception
 * carries the attribute name, a readable list of the allowed classes and the whole value.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBColumn;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;

public class FlexAllowedCharValidator<R extends FlexDBRow<?, R>> extends FlexRowValidator<R> {

    private static final String ALLOWED_CHARACTERS_LETTERS = "LETTERS";

    private static final String ALLOWED_CHARACTERS_NUMBERS = "NUMBERS";

    private static final String ALLOWED_CHARACTERS_UNDERSCORE = "UNDERSCORE";

    private static final String ALLOWED_CHARACTERS_SPACE = "SPACE";

    private static final String ALLOWED_CHARACTERS_DOT = "DOT";

    private static final String ALLOWED_CHARACTERS_COLON = "COLON";

    private static final String ALLOWED_CHARACTERS_DASH = "DASH";
    
    private static final String ALLOWED_CHARACTERS_AT = "AT";

    private static final String ALLOWED_CHARACTERS_SQUAREBRACKETS = "SQUAREBRACKETS";

    private static final String ALLOWED_CHARACTERS_PARENTHESES = "PARENTHESES";

    boolean mLettersAllowed;

    boolean mNumbersAllowed;

    boolean mUnderscoreAllowed;

    boolean mSpaceAllowed;

    boolean mDotAllowed;

    boolean mColonAllowed;

    boolean mDashAllowed;

    boolean mAtAllowed;
    
    boolean mSquareBracketAllowed;

    boolean mParenthesesAllowed;

    private final FlexDBColumn mDBColumn;

    /**
     * Readable form for the error message, keeping the original case. "LETTERS,NUMBERS" becomes
     * "LETTERS, NUMBERS". The second replace collapses the double space produced from input like
     * "LETTERS, NUMBERS".
     */
    private final String mAllowedCharsString;

    /**
     * Upper-cased so that a name like "letters" still matches the constants.
     */
    private final List<String> mAllowedChars;

    public FlexAllowedCharValidator(FlexDBTable<R> pDef, int pAttributeIndex, String pAllowedChars) {
        // Looks the column up by position in getColumns, so pAttributeIndex must be a valid list
        // index, or get throws.
        this.mDBColumn = pDef.getColumns().get(pAttributeIndex);
        this.mAllowedCharsString = pAllowedChars.replace(",", ", ").replace("  ", " ");
        this.mAllowedChars = FlexCommonUtils.toList(pAllowedChars.toUpperCase());
        prep();
    }

    public FlexAllowedCharValidator(final FlexDBColumn pDBColumn, final String pAllowedChars) {
        this.mDBColumn = pDBColumn;
        this.mAllowedCharsString = pAllowedChars.replace(",", ", ").replace("  ", " ");
        this.mAllowedChars = FlexCommonUtils.toList(pAllowedChars.toUpperCase());
        prep();
    }

    /**
     * Computed once per instance. A name not in the list leaves its flag false, and unrecognised
     * names set nothing. With no recognised names, any non-empty string fails, while an empty
     * string passes.
     */
    private void prep() {
        mLettersAllowed = mAllowedChars.contains(ALLOWED_CHARACTERS_LETTERS);
        mNumbersAllowed = mAllowedChars.contains(ALLOWED_CHARACTERS_NUMBERS);
        mUnderscoreAllowed = mAllowedChars.contains(ALLOWED_CHARACTERS_UNDERSCORE);
        mSpaceAllowed = mAllowedChars.contains(ALLOWED_CHARACTERS_SPACE);
        mDotAllowed = mAllowedChars.contains(ALLOWED_CHARACTERS_DOT);
        mColonAllowed = mAllowedChars.contains(ALLOWED_CHARACTERS_COLON);
        mDashAllowed = mAllowedChars.contains(ALLOWED_CHARACTERS_DASH);
        mAtAllowed = mAllowedChars.contains(ALLOWED_CHARACTERS_AT);
        mSquareBracketAllowed = mAllowedChars.contains(ALLOWED_CHARACTERS_SQUAREBRACKETS);
        mParenthesesAllowed = mAllowedChars.contains(ALLOWED_CHARACTERS_PARENTHESES);
    }

    @Override
    public void validate(R pRow) {
        // Unchanged attributes are skipped, so values that were not updated are not rechecked.
        if (pRow.isAttributeUpdated(mDBColumn.getAttributeIndex())) {
            Serializable value = pRow.getAttributeValue(mDBColumn.getAttributeIndex());
            // Null and non-String values pass without checks.
            if (value != null && value instanceof String strValue) {
                for (int i = 0; i < strValue.length(); i++) {
                    // Each clause is true when its class is disabled or c is not in it, so a
                    // character fails only when no enabled class matches it. Example: with
                    // "LETTERS,DASH", "a-b" passes, but "a b" fails at the space.
                    char c = strValue.charAt(i);

                    // @formatter:off
                    if (     (!mLettersAllowed    || !FlexCommonUtils.isLetter(c))
                          && (!mNumbersAllowed    || !FlexCommonUtils.isDigit(c))
                          && (!mUnderscoreAllowed || !FlexCommonUtils.isUnderscore(c))
                          && (!mSpaceAllowed      || !FlexCommonUtils.isSpace(c))
                          && (!mDotAllowed        || !FlexCommonUtils.isDot(c))
                          && (!mColonAllowed      || !FlexCommonUtils.isColon(c))
                          && (!mDashAllowed       || !FlexCommonUtils.isDash(c))
                          && (!mAtAllowed         || !FlexCommonUtils.isAt(c))
                          && (!mSquareBracketAllowed || !FlexCommonUtils.isSquareBracket(c))
                          && (!mParenthesesAllowed || !FlexCommonUtils.isParentheses(c))  
                        ) {
                    // @formatter:on
                        FlexValidationException valEx = new FlexValidationException("FCDA-99502", mDBColumn.getAttributeName(),
                                mAllowedCharsString, value);
                        // Ties the error text and attribute name to this field before throwing,
                        // which stops the check at the first bad character.
                        valEx.setErrorAttributeError(valEx.getMessage());
                        valEx.setErrorAttributeName(mDBColumn.getAttributeName());
                        throw valEx;
                    }
                }
            }
        }
    }
}
