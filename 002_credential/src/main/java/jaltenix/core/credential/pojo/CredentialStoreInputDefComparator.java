package jaltenix.core.credential.pojo;

import java.util.Comparator;

/**
 * Orders input definitions by sort number, then by id.
 */
public class CredentialStoreInputDefComparator
    implements Comparator<CredentialStoreInputDefDataObject>
{
    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(CredentialStoreInputDefDataObject pO1,
                       CredentialStoreInputDefDataObject pO2)
    {
        // Zero means the sort numbers did not decide the order, either because they are equal or
        // because both of them are null.
        int lResult = 0;

        // A null sort number orders after any non-null one; if both are null, only the ids are
        // compared.
        if (pO1.getSortNumber() != null && pO2.getSortNumber() != null)
        {
            lResult = Integer.compare(pO1.getSortNumber(), pO2.getSortNumber());
        }
        else if (pO1.getSortNumber() != null || pO2.getSortNumber() != null)
        {
            lResult = pO1.getSortNumber() == null ? 1 : -1;
        }

        if (lResult == 0)
        {
            // The id breaks ties so the order is total; a null id unboxes here and throws
            // NullPointerException.
            lResult = Long.compare(pO1.getCredentialStoreInputDefId(), pO2.getCredentialStoreInputDefId());
        }

        return lResult;
    }

}
