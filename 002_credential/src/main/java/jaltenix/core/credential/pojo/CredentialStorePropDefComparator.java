package jaltenix.core.credential.pojo;

import java.util.Comparator;

/**
 * Orders property definitions by sort number, then by id.
 */
public class CredentialStorePropDefComparator implements Comparator<CredentialStorePropDefDataObject>
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compare(CredentialStorePropDefDataObject pO1, CredentialStorePropDefDataObject pO2)
	{
		// Ordered by sort number when both are present, definitions without a sort number after
		// those with one, and by id otherwise.
		int lResult = 0;

		// Only when both sort numbers are null is the pair ordered by id alone.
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
			// A null property definition id throws NullPointerException when it is unboxed here.
			lResult = Long.compare(pO1.getCredentialStorePropDefId(), pO2.getCredentialStorePropDefId());
		}

		return lResult;
	}

}
