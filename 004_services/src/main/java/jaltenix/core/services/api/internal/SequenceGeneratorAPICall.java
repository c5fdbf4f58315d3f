/*
 * Reserves the next block of values from a named sequence, sized by the given block size, as a
 * pool task whose result the services executor hands back after waiting on the Future.
 */
package jaltenix.core.services.api.internal;

import jaltenix.core.dataaccess.api.internal.AbstractAsyncAPICall;
import jaltenix.core.services.api.SequenceGeneratorAPI;
import jaltenix.core.services.pojo.FlexSequenceBlock;

class SequenceGeneratorAPICall extends AbstractAsyncAPICall<FlexSequenceBlock> {
    private final String mSequenceName;
    private final Long mBlockSize;

    SequenceGeneratorAPICall(String pSequenceName, Long pBlockSize) {
        mSequenceName = pSequenceName;
        mBlockSize = pBlockSize;
    }

    @Override
    public FlexSequenceBlock invokeMethod() throws Exception {
        return new SequenceGeneratorAPI().fetchNextSequenceBlock(mSequenceName, mBlockSize);
    }
}
