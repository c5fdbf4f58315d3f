/*
 * Looks up list-of-values entries: opens a transaction, asks ListOfValuesDBAccess for the entries
 * matching the key, and returns them without committing, since nothing is written.
 */
package jaltenix.core.services.api;

import jaltenix.core.services.jdbc.ListOfValuesDBAccess;
import jaltenix.core.services.pojo.ListDataPOJO;
import jaltenix.core.services.pojo.ListKey;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

public class ListOfValuesAPI extends FlexCoreServicesAPI {

    private static final String CLZ_NAM = ListOfValuesAPI.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    public List<ListDataPOJO> findListOfValues(ListKey pKey) {
        final String methodName = "findListOfValues";
        LOG.logInfoEntering(methodName, pKey);

        List<ListDataPOJO> result = null;
        try (FlexCoreServicesTransaction transaction = initiateTransaction(methodName)) {
            ListOfValuesDBAccess d = new ListOfValuesDBAccess(transaction);
            result = d.findListOfValues(pKey);
        } catch (Exception e) {
            // Any failure is converted by handleException and thrown, so the caller never receives
            // a partial or null result from a failed lookup.
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, result);
        return result;
    }

}
