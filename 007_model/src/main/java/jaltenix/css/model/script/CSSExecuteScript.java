/*
 * Compiles and runs Groovy scripts whose base class masks printed output. A script comes either as
 * source, which is parsed lazily on the first eval and then cached, or as an already parsed
 * Script. Callers put inputs on the binding with setInput, call eval, then read variables back
 * with getOutput. Source always passes through sanitizeGroovyScript before compiling, which
 * rejects System.exit and redirects System.out and System.err print calls to the script's own
 * masking print. validate only compiles the source to report errors and never runs it.
 */
package jaltenix.css.model.script;

import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import org.codehaus.groovy.control.CompilerConfiguration;

public class CSSExecuteScript
{
    private static final String CLZ_NAM = CSSExecuteScript.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public static final String DEFAULT_VALIDATION_SCRIPT_FAILURE_MESSAGE = "Validation Groovy Script Failure";
    public final static String VALIDATION_ERROR_MESSAGE_VAR = "ValidationMessage";
    private static final CompilerConfiguration CONFIG;
    private String mScript = null;
    private final CSSGroovyBinding mBinding;
    private Script mParsedGroovyScript;
    private String mScriptValidationErrorMessage;

    static
    {
        // scripts are compiled with CSSGroovyScript as base class so that print output is masked
        CONFIG = new CompilerConfiguration();
        CONFIG.setScriptBaseClass(CSSGroovyScript.class.getCanonicalName());
    }

    public CSSExecuteScript(String pScript)
    {
        if (pScript == null)
        {
            // A null source is stored as the text "null", which compiles to a script that
            // evaluates to null.
            mScript = "null";
        }
        else
        {
            mScript = pScript;
        }
        mBinding = new CSSGroovyBinding();
    }

    /**
     * This path leaves mScript null, so validate parses null, which returns null without an
     * exception and reports the script as valid.
     */
    public CSSExecuteScript(Script pParsedScript)
    {
        mParsedGroovyScript = pParsedScript;
        mBinding = new CSSGroovyBinding();
    }

    public static Script parseScript(String pScriptCode)
    {
        Script script = null;
        if (pScriptCode != null)
        {
            pScriptCode = sanitizeGroovyScript(pScriptCode);

            ClassLoader cl = CSSExecuteScript.class.getClassLoader();
            GroovyClassLoader loader = new GroovyClassLoader(cl);
            // Each parse uses a new class loader whose parent is this class's loader, so scripts
            // can reference model classes, and CONFIG makes CSSGroovyScript their base class.
            GroovyShell shell = new GroovyShell(loader, new CSSGroovyBinding(), CONFIG);
            script = shell.parse(pScriptCode);
        }
        return script;
    }

    public Object eval()
    {
        Object result = null;

        if (mParsedGroovyScript == null)
        {
            // The parsed script is cached, so later eval calls skip compilation and reuse the same
            // Script object.
            mParsedGroovyScript = parseScript(mScript);
        }

        if (mParsedGroovyScript != null)
        {
            // A Script holds a single binding, so setting this instance's binding and running
            // happen under one lock; otherwise two instances sharing a parsed Script could swap
            // bindings mid-run.
            synchronized (mParsedGroovyScript)
            {
                mParsedGroovyScript.setBinding(mBinding);
                result = mParsedGroovyScript.run();
            }
        }
        return result;
    }

    public void setInput(String pKey, Object pValue)
    {
        mBinding.setVariable(pKey, pValue);
    }

    public boolean validate()
    {
        final String methodName = "validate";
        try
        {
            // The compiled result is discarded; a FlexRuntimeException from the System.exit check
            // is caught here too, and its message becomes the validation error.
            parseScript( mScript);
            return true;
        }
        catch (Exception e)
        {
            mScriptValidationErrorMessage = e.getMessage();
            LOG.logInfo(methodName, "Groovy script failed compilation.", e);
            return false;
        }
    }

    public String getScriptValidationErrorMessage()
    {
        return mScriptValidationErrorMessage;
    }


    public CSSGroovyBinding getBinding()
    {
        return mBinding;
    }

    public static String sanitizeGroovyScript(String pScriptCode)
    {
        if (pScriptCode != null)
        {
            // For example, "System.exit(1)" throws, while "System.out.println(x)" becomes
            // "println(x)", which resolves to the masking println in CSSGroovyScript.
            if (pScriptCode.contains("System.exit(") || pScriptCode.contains("System::exit"))
            {
                throw new FlexRuntimeException("System.exit() is not allowed in groovy script code.");
            }

            if (pScriptCode.contains("System.out.print"))
            {
                pScriptCode = pScriptCode.replace("System.out.print", "print");
            }

            if (pScriptCode.contains("System.out::print"))
            {
                pScriptCode = pScriptCode.replace("System.out::print", "this::print");
            }

            if (pScriptCode.contains("System.err.print"))
            {
                pScriptCode = pScriptCode.replace("System.err.print", "print");
            }

            if (pScriptCode.contains("System.err::print"))
            {
                pScriptCode = pScriptCode.replace("System.err::print", "this::print");
            }
        }
        return pScriptCode;
    }

    public Object convertValue(DataTypeEnum pDataType, String pValue)
    {
        return pDataType.fromString(pValue);
    }

    public Object getOutput(String pKey)
    {
        // An absent variable yields null instead of Groovy's MissingPropertyException; a variable
        // set to null also yields null.
        if (mBinding.hasVariable(pKey))
        {
            String methodName = "getOutput";
            Object value = mBinding.getVariable(pKey);
            LOG.logFine(methodName, "returning {0} for {1}", new Object[]{value, pKey});
            return value;
        }
        else
        {
            return null;
        }
    }
}
