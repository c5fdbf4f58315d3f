/*
 * Base class for compiled scripts, set through CSSExecuteScript's compiler configuration. Its
 * print methods pass text through the CSSSecureTextMasker of a CSSGroovyBinding before writing to
 * standard out, and its printf methods print a refusal line instead of any formatted text.
 */
package jaltenix.css.model.script;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import groovy.lang.Binding;
import groovy.lang.Script;

public abstract class CSSGroovyScript extends Script
{
    public CSSGroovyScript(Binding pBinding)
    {
        super(pBinding);
    }

    public CSSGroovyScript()
    {
    }


    /**
     * Override of the 'println' method that masks secure values
     * before printing the message to 'standard out'.
     */
    public final void println(Object pObject)
    {
        System.out.println(mask(pObject));
    }

    /**
     * Override of the 'println' method that prints an empty line
     * to 'standard out'.
     */
    public final void println()
    {
        System.out.println();
    }

    public final void printf(String pString, Object[] pObject)
    {
        // Neither the format nor the arguments are written.
        System.out.println("printf is not allowed for security reasons");
    }

    public final void printf(String pString, Object pObject)
    {
        System.out.println("printf is not allowed for security reasons");
    }

    public final void print(Object pObject)
    {
        System.out.print(mask(pObject));
    }

    /**
     * A null object stays null, so print writes "null"; under a binding that is not a
     * CSSGroovyBinding the text is printed unmasked.
     */
    private String mask(Object pObject)
    {
        String text = null;
        if (pObject != null)
        {
            text = "" + pObject;
            if (FlexCommonUtils.isNotEmpty(text))
            {
                // The binding is looked up at print time, so the binding set just before run is
                // the one whose secrets are masked.
                Binding binding = getBinding();
                if (binding instanceof CSSGroovyBinding)
                {
                    CSSSecureTextMasker masker = ((CSSGroovyBinding) binding).getSecureTextMasker();
                    text = masker.mask(text);
                }
            }
        }
        return text;
    }

}
