/*
 * Groovy binding that records the text of values treated as secret so that script print output can
 * be masked. A value enters the secret list when it is set under a name that contains PASS, KEY,
 * SECRET, TOKEN, WALLET or CERTIFICATE, whatever its case, when setVariable is called with a true
 * secure flag, or through captureSecureValue(s). The list and the masker are kept as ordinary
 * binding variables under reserved names and are written with super.setVariable, so the name check
 * never runs on them.
 */
package jaltenix.css.model.script;

import jaltenix.ff.common.core.logging.FlexLogger;

import groovy.lang.Binding;
import groovy.lang.MissingPropertyException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CSSGroovyBinding extends Binding
{
    private static final String CLZ_NAM = CSSGroovyBinding.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    private static final String SECURE_VAR_LIST_NAME = "___flexdeploySecureValues";
    private static final String SECURE_VAR_MASKER_NAME = "___flexdeploySecureValuesMasker";


    public CSSSecureTextMasker getSecureTextMasker()
    {
        CSSSecureTextMasker masker = null;

        // The list is ensured first so that a masker always exists even before any secret is
        // captured.
        List<String> secureValues = ensureSecureVariablesList();
        if (this.hasVariable(SECURE_VAR_MASKER_NAME))
        {
            masker = (CSSSecureTextMasker)this. getVariable(SECURE_VAR_MASKER_NAME);
        }

        if (masker == null || masker.getSecureValues().size() != secureValues.size())
        {
            // A new masker compiles its patterns from the list as it stands at that moment, and it
            // replaces the cached one.
            masker = new CSSSecureTextMasker(secureValues);
            // add masker as direct variable, so that no automatic secure values are added
            super.setVariable(SECURE_VAR_MASKER_NAME, masker);
        }
        return masker;
    }

    public void captureSecureValue(Object pSecureValue)
    {
        if (pSecureValue != null)
        {
            List<String> secureValues = ensureSecureVariablesList();
            // Values are stored as their string form, so an Integer 1234 is kept as "1234".
            secureValues.add("" + pSecureValue);
        }
    }

    private List<String> ensureSecureVariablesList()
    {
        List<String> secureVariables;
        if (this.hasVariable(SECURE_VAR_LIST_NAME))
        {
            secureVariables = (List<String>)this.getVariable(SECURE_VAR_LIST_NAME);
        }
        else
        {
            secureVariables = new ArrayList<>();
            // add secure variables list as direct variable, so that no automatic secure values are added
            super.setVariable(SECURE_VAR_LIST_NAME, secureVariables);
        }
        return secureVariables;
    }

    @Override
    public void setVariable(String pKey, Object pValue)
    {
        // For example, "dbPassword" upper-cases to "DBPASSWORD", which contains PASS, and "monkey"
        // contains KEY, so both are secure.
        boolean secure = isSecureByName(pKey);
        setVariable(pKey, pValue, secure);
    }

    private boolean isSecureByName(String pKey)
    {
        boolean secure = false;
        if (pKey != null)
        {
            final String k = pKey.toUpperCase();
            if (k.contains("PASS") || k.contains("KEY") || k.contains("SECRET") || k.contains("TOKEN")
                || k.contains("WALLET") || k.contains("CERTIFICATE"))
            {
                secure = true;
            }

        }
        return secure;
    }

    public void setVariable(String pKey, Object pValue, Boolean pIsSecure)
    {
        // A null flag counts as not secure; the variable is still set either way, and null values
        // are never added to the list.
        if(pIsSecure != null && pIsSecure == true && pValue != null)
        {
            List<String> secureValues = ensureSecureVariablesList();
            secureValues.add("" + pValue);
        }
        super.setVariable(pKey, pValue);
    }

    public void captureSecureValues(Map<String, Serializable> pMap)
    {
        if(pMap != null)
        {
            List<String> secureValues = ensureSecureVariablesList();
            for (Map.Entry<String, Serializable> entry : pMap.entrySet())
            {
                // Entries are only captured as secrets here; none of them is set as a binding
                // variable.
                if (entry.getValue() != null && isSecureByName(entry.getKey()))
                {
                    secureValues.add("" + entry.getValue());
                }
            }
        }
    }

    public Object tryGetVariable(String pKey)
    {
        Object result = null;
        try
        {
            // Reading through super skips nothing extra; a missing name is logged at fine level
            // and gives null, the same result as a variable holding null.
            result = super.getVariable(pKey);
        }
        catch (MissingPropertyException e)
        {
            LOG.logFine("tryGetVariable", "Variable {0} not found", new Object[]{pKey});
        }
        return result;
    }
}
