/*
 * Keeps one FlexSequenceBlock per sequence name and serves numbers from it. It fetches a new block
 * of the requested size from FlexCoreServicesAPIExecutor when none is cached or the current one is
 * exhausted. Every method synchronizes on the cache object, so only one thread at a time draws
 * numbers or fetches blocks.
 */
package jaltenix.core.services.services;

import jaltenix.core.services.api.internal.FlexCoreServicesAPIExecutor;
import jaltenix.core.services.pojo.FlexSequenceBlock;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.HashMap;
import java.util.Map;

class SequenceGeneratorCache {

    private static final String CLZ_NAM = SequenceGeneratorCache.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private final Map<String, FlexSequenceBlock> mCache = new HashMap<String, FlexSequenceBlock>();

    /**
     * Loops until a block yields a number. Each exhaustion fetches and caches a new block and
     * tries again, so a block that arrives already exhausted leads to another fetch.
     */
    public synchronized Long next(String pSequenceName, Long pBlockSize) {

        Long next = null;

        // The block size matters only when a block is fetched; a cached block is reused whatever
        // size the caller asks for now.
        FlexSequenceBlock block = getCachedSequenceBlock(pSequenceName, pBlockSize);

        while (next == null) {
            try {
                next = block.next();
            } catch (FlexSequenceBlock.FlexSequenceBlockExhaustedException e) {
                // The new block replaces the old one in the map, so later calls start from it.
                block = fetchNextSequenceBlock(pSequenceName, pBlockSize);
            }
        }

        LOG.logFinest("next", "Returning next {0}", next);

        return next;
    }

    private synchronized FlexSequenceBlock fetchNextSequenceBlock(String pSequenceName, Long pBlockSize) {

        String methodName = "fetchNextSequenceBlock";

        LOG.logInfo(methodName, "Fetching next Sequence Block for {0}", pSequenceName);

        FlexSequenceBlock block = FlexCoreServicesAPIExecutor.singleton().fetchNextSequenceBlock(pSequenceName, pBlockSize);

        LOG.logInfo(methodName, "Fetched new Sequence Block {0}", block);

        // Stores under the name as given; a null name is a valid HashMap key.
        mCache.put(pSequenceName, block);

        return block;
    }

    private synchronized FlexSequenceBlock getCachedSequenceBlock(String pSequenceName, Long pBlockSize) {

        FlexSequenceBlock block = mCache.get(pSequenceName);
        if (block == null) {
            block = fetchNextSequenceBlock(pSequenceName, pBlockSize);
        }

        LOG.logFinest("getCachedSequenceBlock", "Using Sequence Block {0}", block);

        return block;
    }

}
