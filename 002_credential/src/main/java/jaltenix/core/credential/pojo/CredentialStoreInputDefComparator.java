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
        // because one of them is null.
        int lResult = 0;

        // If either sort number is null, the sort numbers are ignored and only the ids are
        // compared; for example, a null sort number against 5 falls through to the ids.
        if (pO1.getSortNumber() != null && pO2.getSortNumber() != null)
        {
            lResult = Integer.compare(pO1.getSortNumber(), pO2.getSortNumber());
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
