/*
 * Replaces known secret text in output lines with a fixed mask. The constructor turns each secure
 * value into one literal regex per space-separated part, skipping empty parts and a fixed list of
 * common words; mask then runs every pattern over a line in order.
 */
package jaltenix.css.model.execution;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecureTextMasker {
  private static final String             MASK               = "*****";
  /**
   * Parts equal to one of these strings are never turned into patterns, so they stay visible in
   * masked text.
   */
  private static final List<String>       COMMON_SECURE_VALUES = Arrays.asList("apps",
                                                                        "operation",
                                                                        "plugin",
                                                                        "mule",
                                                                        "weblogic",
                                                                        "jaltenix",
                                                                        "tomcat",
                                                                        "jboss",
                                                                        "1",
                                                                        "2",
                                                                        "/");
  private final List<Pattern>             mPatterns;

  public SecureTextMasker(List<String> pSecureValues) {
    List<Pattern> patterns = new ArrayList<>();
    for (String secretValue : pSecureValues) {
      if (FlexCommonUtils.isNotEmpty(secretValue)) {
        List<String> parts = FlexCommonUtils.splitBySpace(secretValue);
        
        for (String secret : parts) {
          if (FlexCommonUtils.isNotEmpty(secret) && !COMMON_SECURE_VALUES.contains(secret)) {
            boolean isShortWord = secret.length() < 5;  //short words are only matched as whole words
            secret = Pattern.quote(secret);
            
            if (isShortWord) {
              // The lookarounds require no word character on either side: the part abc masks abc
              // in "x abc." but not in "abcd", while a five-character part such as token also
              // masks inside "mytokens".
              secret = "(?<!\\w)" + secret + "(?!\\w)";
            }
            
            patterns.add(Pattern.compile(secret));
          }
        }
      }
    }
    mPatterns = patterns;
  }

  public String mask(String pLine) {
    String line = pLine;
    try {
      if (FlexCommonUtils.isNotEmpty(line)) {
        if (FlexCommonUtils.isNotEmpty(mPatterns)) {
          for (Pattern pattern : mPatterns) {
            Matcher matcher = pattern.matcher(line);
            // Each replacement works on the output of the previous pattern, so an earlier mask can
            // hide text a later pattern would have matched.
            line = matcher.replaceAll(MASK);
          }
        }
      }
    } catch (Exception e) {
      // On any exception the whole line is replaced, so the unmasked input is not returned.
      line = "?????";
    }
    return line;
  }
}
