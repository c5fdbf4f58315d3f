/*
 * Masks secret values in text by replacing each match with "*****". The constructor splits every
 * non-empty secret on spaces, skips fragments found in a fixed list of common words, quotes each
 * remaining fragment so it matches literally, and compiles one pattern per fragment. Fragments
 * shorter than 5 characters only match as whole words: "ab1" is masked in "x ab1 y" but not in
 * "cab12", while "password" is masked even inside a longer word.
 */
package jaltenix.css.model.script;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CSSSecureTextMasker
{
    /**
     * Fragments exactly equal to one of these are never masked.
     */
    private final static List<String> COMMON_SECURE_VALUES = Arrays.asList("apps", "operation", "plugin", "mule", "weblogic", "jaltenix", "tomcat", "jboss", "1", "2", "/");


    private final List<Pattern> mPatterns;
    private final List<String> mSecureValues;

    public CSSSecureTextMasker(List<String> pSecureValues)
    {
        mSecureValues = pSecureValues;
        List<Pattern> patterns = new ArrayList<>();
        for (String secretValue : pSecureValues)
        {
            if (FlexCommonUtils.isNotEmpty(secretValue))
            {
                // if there are spaces, break down text to parts, they are easy to find
                List<String> parts = FlexCommonUtils.splitBySpace(secretValue);
                for (String secret : parts)
                {
                    if (FlexCommonUtils.isNotEmpty(secret) && !COMMON_SECURE_VALUES.contains(secret))
                    {
                        boolean isShortWord = secret.length() < 5;
                        // Pattern.quote() escapes any special characters in the value
                        secret = Pattern.quote(secret);
                        if (isShortWord)
                        {
                            // The lookbehind and lookahead reject a match that has a word
                            // character directly before or after it.
                            secret = "(?<!\\w)" + secret + "(?!\\w)";
                        }
                        patterns.add(Pattern.compile(secret));
                    }
                }
            }
        }
        mPatterns = patterns;
    }

    public String mask(String pLine)
    {
        String line = pLine;
        try
        {
            if (FlexCommonUtils.isNotEmpty(line) && FlexCommonUtils.isNotEmpty(mPatterns))
            {
                // Replace every match of each secure value pattern.
                for (Pattern pattern : mPatterns)
                {
                    Matcher matcher = pattern.matcher(line);
                    line = matcher.replaceAll("*****");
                }
            }
        }
        catch (Exception e)
        {
            // masking failed, just return generic strings
            line = "?????";
        }
        return line;
    }

    public List<String> getSecureValues()
    {
        return mSecureValues;
    }
}
