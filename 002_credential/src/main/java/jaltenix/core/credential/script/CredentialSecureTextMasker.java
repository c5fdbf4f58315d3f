package jaltenix.core.credential.script;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds one regex per word of each secure value and replaces every match with a fixed mask. The
 * value list is fixed at construction.
 */
public class CredentialSecureTextMasker {
	/** Values too common to be masked */
	private static final List<String> COMMON_SECURE_VALUES = Arrays.asList("apps", "operation", "plugin", 
			"mule", "weblogic", "jaltenix", "tomcat", "jboss", "1", "2", "/");
	
	private final List<Pattern> mPatterns;
	private final List<String> mSecureValues;
	
	public CredentialSecureTextMasker(List<String> pSecureValues) {
		// Keep a snapshot so callers can detect when new secure values have been added
		mSecureValues = new ArrayList<>(pSecureValues);
		
		List<Pattern> patterns = new ArrayList<>();

		for (String secretValue : pSecureValues) {
			if (FlexCommonUtils.isNotEmpty(secretValue)) {
				
				// Break into individual words so each word of a multi-word value is masked on its own
				List<String>parts = FlexCommonUtils.splitBySpace(secretValue);
				
				for (String secret : parts) {
					// Skip empty and common values
					if (FlexCommonUtils.isNotEmpty(secret) && !COMMON_SECURE_VALUES.contains(secret)) {
					
						// Length is taken before quoting, because Pattern.quote adds \Q and \E.
						// "abcd" (4) only masks as a whole word, while "abcde" (5) masks anywhere.
						boolean isShortWord = secret.length() < 5;
						secret = Pattern.quote(secret);
	
						// Short values only match as whole words so they do not mask parts of longer text
						if (isShortWord) {
							// With these lookarounds "pw" is masked in "pw=1" but left alone in
							// "pwd".
							secret = "(?<!\\w)" + secret + "(?!\\w)";
						}
						
						patterns.add(Pattern.compile(secret));
					}
				}
			}
		}
		
		mPatterns = patterns;
	}
	
	/**
	 * Masks any SecureValues passed to the class constructor
	 * @param pLine
	 * @return line with replaced characters
	 */
	public String mask(String pLine) {
		String line = pLine;
		try {

			if (FlexCommonUtils.isNotEmpty(line)) {
				if (FlexCommonUtils.isNotEmpty(mPatterns)) {
					for (Pattern pattern: mPatterns) {
						final Matcher matcher = pattern.matcher(line);					
						// Patterns run in order on text that earlier patterns have already
						// replaced.
						line = matcher.replaceAll("******");
					}
				}
			}
		} catch (Exception e) {
			// On any failure a placeholder is returned rather than text that may still hold secure
			// values.
			return "?????";
		}
		
		return line;
	}

	public List<String> getSecureValues() {
		return mSecureValues;
	}
}
