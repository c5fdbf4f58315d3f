/*
 * Hands out sequence numbers by name from one cache shared by all instances, and each instance
 * asks for blocks of its own size. On FlexOptimisticLockException it pauses for a random 100 to
 * 399 ms and retries, up to ten attempts in all, then rethrows.
 */
package jaltenix.core.services.services;

import jaltenix.core.dataaccess.exceptions.FlexOptimisticLockException;
import jaltenix.core.services.FlexCoreServicesConstants;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.Random;

public class SequenceGenerator {

    private static final SequenceGeneratorCache sCache = new SequenceGeneratorCache();

    private long mBlockSize = FlexCoreServicesConstants.DEFAULT_BLOCK_SIZE;

    public SequenceGenerator() {
    }

    public SequenceGenerator(long pBlockSize) {
        this.mBlockSize = pBlockSize;
    }

    public Long next(String pSequenceName) {
        if (pSequenceName != null) {
            // Trimmed so that names differing only by surrounding spaces share one cache entry.
            pSequenceName = pSequenceName.trim();
        }

        int tries = 0;

        while (true) {
            try {
                return sCache.next(pSequenceName, mBlockSize);
            } catch (FlexOptimisticLockException e) {

                // if we had optimistic lock try few more times
                tries++;

                // tries reaches 10 on the tenth failure, so exactly ten attempts are made before
                // giving up.
                if (tries >= 10) {
                    // give up
                    throw e;
                } else {
                    // sleep between 100 to 400 ms
                    int milliseconds = (new Random(System.currentTimeMillis()).nextInt(300)) + 100;
                    FlexCommonUtils.sleep(milliseconds);
                }

            }
        }
    }

}
