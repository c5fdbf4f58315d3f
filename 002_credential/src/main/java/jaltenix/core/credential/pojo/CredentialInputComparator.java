/*
 * Orders credential inputs by the sort number on each input's definition, and uses the definition
 * id to break ties so the order is repeatable. Each comparison looks up both definitions in the
 * provider cache singleton by their definition ids.
 */
package jaltenix.core.credential.pojo;

import jaltenix.core.credential.cache.CredentialStoreProviderCache;

import java.util.Comparator;

/**
 * This class is used to sort the list of CredentialInputDataObject.
 *
 *
 */
public class CredentialInputComparator implements Comparator<CredentialInputDataObject>
{

    @Override
    public int compare (CredentialInputDataObject pFirst, CredentialInputDataObject pSecond)
    {
        int result = 0;
        // The sort keys come from the input definitions, not from the inputs themselves, so the
        // cache must already hold both definitions.
        CredentialStoreInputDefDataObject p1
            = CredentialStoreProviderCache.singleton ().getCredentialStoreInputDef (pFirst.getCredentialStoreInputDefId ());
        CredentialStoreInputDefDataObject p2
            = CredentialStoreProviderCache.singleton ().getCredentialStoreInputDef (pSecond.getCredentialStoreInputDefId ());
        // Numbered entries sort before unnumbered ones; two unnumbered entries fall to the id
        // alone.
        if ((p1.getSortNumber () != null) && (p2.getSortNumber () != null))
        {
            // When both inputs are numbered, sort numbers 2 and 5 give a negative result, so the
            // first input is placed earlier.
            result = Integer.compare (p1.getSortNumber (), p2.getSortNumber ());
        }
        else if (p1.getSortNumber () != null)
        {
            result = -1;
        }
        else if (p2.getSortNumber () != null)
        {
            result = 1;
        }
        if (result == 0)
        {
            // This runs when the sort numbers are equal or neither input has one; ids 7 and 3 give
            // a positive result.
            result = Long.compare (p1.getCredentialStoreInputDefId (), p2.getCredentialStoreInputDefId ());
        }
        return result;
    }

}
