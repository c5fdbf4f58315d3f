/*
 * Reserves the next block of values for a named sequence through SequenceGeneratorDBAccess and
 * commits, so the reservation is saved before the block is returned.
 */
package jaltenix.core.services.api;

import jaltenix.core.services.jdbc.SequenceGeneratorDBAccess;
import jaltenix.core.services.pojo.FlexSequenceBlock;
import jaltenix.ff.common.core.logging.FlexLogger;

public class SequenceGeneratorAPI extends FlexCoreServicesAPI {

    private static final String CLZ_NAM = SequenceGeneratorAPI.class.getName( );
    private static final FlexLogger LOG = FlexLogger.getLogger( CLZ_NAM );

    public FlexSequenceBlock fetchNextSequenceBlock(String pSequenceName, Long pBlockSize ) {
        final String methodName = "fetchNextSequenceBlock";
        LOG.logInfoEntering(methodName, pSequenceName, pBlockSize);

        FlexSequenceBlock block = null;
        try (FlexCoreServicesTransaction transaction = initiateTransaction(methodName)) {
            SequenceGeneratorDBAccess d = new SequenceGeneratorDBAccess(transaction);
            block = d.fetchNextSequenceBlock(pSequenceName, pBlockSize);
            // Because commit happens before return, the block stays consumed even if the caller
            // later fails without using its values.
            transaction.commit();
        } catch (Exception e) {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, block);
        return block;
    }
}
