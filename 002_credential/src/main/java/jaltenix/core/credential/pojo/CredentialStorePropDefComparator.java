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
		// Same rule as the input comparator: ordered by sort number when both are present, and by
		// id otherwise.
		int lResult = 0;

		// A null sort number on either side skips this step, so that pair is ordered by id alone.
		if (pO1.getSortNumber() != null && pO2.getSortNumber() != null)
		{
			lResult = Integer.compare(pO1.getSortNumber(), pO2.getSortNumber());
		}

		if (lResult == 0)
		{
			// A null property definition id throws NullPointerException when it is unboxed here.
			lResult = Long.compare(pO1.getCredentialStorePropDefId(), pO2.getCredentialStorePropDefId());
		}

		return lResult;
	}

}
