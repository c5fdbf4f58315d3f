/*
 * Public entry to the list-of-values cache. Each overload passes or builds a ListKey and delegates
 * to the FlexListOfValuesCache singleton, so all service instances share one cache.
 */
package jaltenix.core.services.services;

import jaltenix.core.services.pojo.ListDataPOJO;
import jaltenix.core.services.pojo.ListKey;

import java.util.List;

public class ListOfValuesService {

    public List<ListDataPOJO> findListOfValues(ListKey pKey) {
        return FlexListOfValuesCache.singleton().findListOfValues(pKey);
    }

    public List<ListDataPOJO> findListOfValues(String pFilterName, String pListName) {
        // Only the filter and list names are set; the other five key fields are null.
        ListKey key = new ListKey(pFilterName, pListName, null, null, null, null, null);
        return FlexListOfValuesCache.singleton().findListOfValues(key);
    }

    public List<ListDataPOJO> findListOfValues(String pFilterName, String pListName, String pFilterByListName,
            String pFilterByListCode) {
        // Adds the filter-by list name and code; the last three key fields stay null.
        ListKey key = new ListKey(pFilterName, pListName, pFilterByListName, pFilterByListCode, null, null, null);
        return FlexListOfValuesCache.singleton().findListOfValues(key);
    }

}
