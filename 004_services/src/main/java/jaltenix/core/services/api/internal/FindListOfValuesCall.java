/*
 * Fetches the list-of-values entries for one key as a pool task, so the services executor can run
 * the lookup on a worker thread and wait for the list.
 */
package jaltenix.core.services.api.internal;

import jaltenix.core.dataaccess.api.internal.AbstractAsyncAPICall;
import jaltenix.core.services.api.ListOfValuesAPI;
import jaltenix.core.services.pojo.ListDataPOJO;
import jaltenix.core.services.pojo.ListKey;

import java.util.List;

public class FindListOfValuesCall extends AbstractAsyncAPICall<List<ListDataPOJO>> {
    private final ListKey mKey;

    public FindListOfValuesCall(ListKey pKey) {
        mKey = pKey;
    }

    @Override
    public List<ListDataPOJO> invokeMethod() throws Exception {
        return new ListOfValuesAPI().findListOfValues(mKey);
    }
}
