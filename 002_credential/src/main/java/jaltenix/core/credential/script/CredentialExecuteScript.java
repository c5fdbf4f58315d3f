package jaltenix.core.credential.script;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.groovy.control.CompilerConfiguration;

/**
 * Runs a Groovy script compiled with CredentialGroovyScript as its base class, against a binding
 * owned by this instance. Built from source text, which eval parses on first use, or from a Script
 * that has already been parsed.
 */
public class CredentialExecuteScript {
	private static final String CLZ_NAM = CredentialExecuteScript.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	private static final List<Pattern> INVALID_PATTERNS = new ArrayList<>();
	private static final CompilerConfiguration CONFIG;
	
	private String mScript = null;

	private final CredentialGroovyBinding mBinding;

	private Script mParsedGroovyScript;
	private String mScriptValidationErrorMessage;
	
	static {
		// Multiline mode with ".*" that never crosses a line break, so the package prefix and the
		// suffix must sit on the same line. A match on any one line rejects the whole script.
		INVALID_PATTERNS.add(Pattern.compile("(?m)^.*jaltenix\\..*\\.api.*$"));
		INVALID_PATTERNS.add(Pattern.compile("(?m)^.*jaltenix\\..*\\.cache.*$"));
		INVALID_PATTERNS.add(Pattern.compile("(?m)^.*jaltenix\\..*\\.security.*$"));
		INVALID_PATTERNS.add(Pattern.compile("(?m)^.*jaltenix\\..*\\.secret.*$"));
		INVALID_PATTERNS.add(Pattern.compile("(?m)^.*jaltenix\\..*\\.settings.*$"));
		INVALID_PATTERNS.add(Pattern.compile("(?m)^.*jaltenix\\..*\\.credstore.*$"));
		CONFIG = new CompilerConfiguration();
		// Every parsed script extends CredentialGroovyScript, so print and println calls in
		// scripts resolve to its masking versions.
		CONFIG.setScriptBaseClass(CredentialGroovyScript.class.getCanonicalName());
	}
	
	public CredentialExecuteScript(String pScript) {
		if (pScript == null) {
			// Since print prints "null" out, an actual "null" can be set to print "null"
			mScript = "null";
		} else {
			mScript = pScript;
		}
		mBinding = new CredentialGroovyBinding();
	}
	
	public CredentialExecuteScript(Script pParsedScript) {
		mParsedGroovyScript = pParsedScript;
		mBinding = new CredentialGroovyBinding();
	}
	
	/**
	 * Returns null for null code. Sanitizing comes before compilation, so rejected text throws
	 * before Groovy sees it. Each call builds a new class loader and shell.
	 */
	public static Script parseScript(String pScriptCode) {
		Script script = null;
		
		if (pScriptCode != null) {
			pScriptCode = sanitizeGroovyScript(pScriptCode);
			
			ClassLoader cl = CredentialExecuteScript.class.getClassLoader();
			GroovyClassLoader loader = new GroovyClassLoader(cl);
			// This binding only serves compilation; eval swaps in the instance binding before
			// running.
			GroovyShell shell = new GroovyShell(loader, new CredentialGroovyBinding(), CONFIG);
			script = shell.parse(pScriptCode);
		}
		
		return script;
	}

	public Object eval() {
		Object result = null;
		if (mParsedGroovyScript == null) {
			// Parsed once and kept, so later eval calls on this instance skip sanitizing and
			// compiling.
			mParsedGroovyScript = parseScript(mScript);
		}

		if (mParsedGroovyScript != null) {
			// A parsed script may be shared, so binding and run must not interleave between threads
			synchronized (mParsedGroovyScript) {
				// The binding must be set before run so the script sees this instance's inputs and
				// recorded secure values.
				mParsedGroovyScript.setBinding(mBinding);
				result = mParsedGroovyScript.run();
			}
		}

		return result;
	}

	/**
	 * Set an input in the Groovy variable binding
	 * @param pKey
	 * @param pValue
	 */
	public void setInput(String pKey, Object pValue) {
		mBinding.setVariable(pKey, pValue);
	}
	
	/**
	 * Compiles without running and discards the result, so a later eval parses again. Sanitizer
	 * rejections are runtime exceptions and also end up here as false.
	 */
	public boolean validate() {
		String methodName = "validate";
		
		try {
			parseScript(mScript);
			return true;
		} catch (Exception e) {
			mScriptValidationErrorMessage = e.getMessage();
			
			LOG.logInfo(methodName, "Groovy script failed compilation.", e);
			
			return false;
		}
	}

	/**
	 * Stays null until a validate call fails.
	 */
	public String getScriptValidationErrorMessage() {
		return mScriptValidationErrorMessage;
	}
	
	public CredentialGroovyBinding getBinding() {
		return mBinding;
	}
	
	/**
	 * Given a script, ensures that the script does not contain exit calls which can cause the server to shutdown.
	 * Also converts System.out/System.err print calls to the script's own print functions and rejects
	 * references to restricted classes, methods and packages.
	 * 
	 * @param pScriptCode
	 * @return Script code.
	 */
	public static String sanitizeGroovyScript(String pScriptCode) {
		if (pScriptCode != null) {
			// Checked on the raw text before the print rewrites below.
			if (pScriptCode.contains("System.exit(") || pScriptCode.contains("System::exit")) {
				throw new FlexRuntimeException(
						"System.exit() is not allowed in groovy script code.");
			}
			
			// A plain text replace, so "System.out.println(x)" becomes "println(x)". Matches
			// inside strings and comments are rewritten too.
			if (pScriptCode.contains("System.out.print")) {
				pScriptCode = pScriptCode.replace("System.out.print", "print");
			}
			
			if (pScriptCode.contains("System.out::print")) {
				// Method references become this::print so they bind to the script's masking print.
				pScriptCode = pScriptCode.replace("System.out::print", "this::print");
			}

			if (pScriptCode.contains("System.err.print")) {
				pScriptCode = pScriptCode.replace("System.err.print", "print");
			}
			
			if (pScriptCode.contains("System.err::print")) {
				pScriptCode = pScriptCode.replace("System.err::print", "this::print");
			}
			
			// Plain substring checks on the rewritten text, so they also reject these names inside
			// strings, comments or longer identifiers.
			ensureScriptDoesNotContain(pScriptCode, "initiateInternalExecution");
			ensureScriptDoesNotContain(pScriptCode, "endInternalExecution");
			ensureScriptDoesNotContain(pScriptCode, "FlexDeployContext");
			ensureScriptDoesNotContain(pScriptCode, "FlexCoreContext");
			ensureScriptDoesNotContain(pScriptCode, "FlexContext");
			ensureScriptDoesNotContain(pScriptCode, "PropertyEncryption");
			ensureScriptDoesNotContain(pScriptCode, "CredentialCache");
			ensureScriptDoesNotContain(pScriptCode, "TimeZone.setDefault");
			ensureScriptDoesNotContain(pScriptCode, "FlexDeploySecurityUtil");
			
			ensureScriptDoesNotContainInvalidPatterns(pScriptCode);
		}
		
		return pScriptCode;
	}
	
	/**
	 * Given a script, checks for the existence of pInvalidText. If it is found, it throws an exception
	 * @param pScriptCode
	 * @param pInvalidText
	 */
	private static void ensureScriptDoesNotContain(String pScriptCode, String pInvalidText) {
		// Case-sensitive; "flexcontext" would pass.
		if (pScriptCode.contains(pInvalidText)) {
			throw new FlexValidationException("MESSAGE_WRAPPER",
					new Object[]{"\"" + pInvalidText + "\" is not allowed."});
		}
	}
	
	/**
	 * Given a script, uses regular expression to search for different patterns.
	 * If any of the pattern is found, it then throws an exception
	 * @param pScriptCode
	 */
	private static void ensureScriptDoesNotContainInvalidPatterns(String pScriptCode) {
		for (Pattern pattern: INVALID_PATTERNS) {
			Matcher matcher = pattern.matcher(pScriptCode);
			// Stops at the first matching pattern; the message does not say which one matched.
			if (matcher.find())
				throw new FlexValidationException("MESSAGE_WRAPPER",
					new Object[]{"Script contains not allowed packages."});
		}
	}
}
