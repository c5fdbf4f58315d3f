package jaltenix.core.credential.pojo;

import jaltenix.core.credential.cache.CredentialStoreProviderCache;

import java.util.Comparator;

/**
 * Comparator for sorting a list of credential store property data objects.
 *
 */
public class CredentialStorePropertyComparator implements Comparator<CredentialStorePropertyDataObject> {

	/**
	 * Compare by the sort number then by the ID
	 *
	 * @param pFirst
	 * @param pSecond
	 * @return negative for less than; 0 for equal; positive for greater than
	 */
	@Override
	public int compare(CredentialStorePropertyDataObject pFirst, CredentialStorePropertyDataObject pSecond) {
		// Stays 0 when the sort numbers are equal or both null, which passes to the ID
		// tie-breaker below.
		int result = 0;

		// Each comparison reads the shared provider cache. The definition must already be cached,
		// or dereferencing p1 or p2 throws NullPointerException.
		CredentialStorePropDefDataObject p1 = CredentialStoreProviderCache.singleton().getCredentialStorePropDef(pFirst.getCredentialStorePropDefId());
		CredentialStorePropDefDataObject p2 = CredentialStoreProviderCache.singleton().getCredentialStorePropDef(pSecond.getCredentialStorePropDefId());

		// Sort numbers are compared when both are present; a property without one sorts after
		// those with one.
		if ((p1.getSortNumber() != null) && (p2.getSortNumber() != null)) {
			result = Integer.compare(p1.getSortNumber(), p2.getSortNumber());
		} else if (p1.getSortNumber() != null || p2.getSortNumber() != null) {
			result = p1.getSortNumber() == null ? 1 : -1;
		}

		if (result == 0) {
			// Unboxes both IDs, so a definition with a null ID throws here.
			result = Long.compare(p1.getCredentialStorePropDefId(), p2.getCredentialStorePropDefId());
		}

		return result;
	}

}
