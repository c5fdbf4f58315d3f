/*
 * Keeps the counter for one named sequence and hands out ranges of values from it. A new row
 * starts at 1 with the default block size, reset value and maximum. Each nextBlock call returns a
 * block that starts at the stored next value, then moves that value on by the block size.
 */
package jaltenix.core.services.jdbc.entities;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.FlexCoreServicesConstants;
import jaltenix.core.services.jdbc.generated.entities.SequenceBlockGenDBRow;
import jaltenix.core.services.pojo.FlexSequenceBlock;

import java.sql.SQLException;

@SuppressWarnings({"UnnecessaryFinalOnLocalVariableOrParameter", "unchecked", "UnusedDeclaration", "SqlResolve"})
public class SequenceBlockDBRow extends SequenceBlockGenDBRow {
    private static final long serialVersionUID = -9015579347498597219L;

    /**
     * Assign default values.
     */
    @Override
    protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
        super._initializeCalledFromCreate(pTxn);
        setNextValue(1L);
        setBlockSize(FlexCoreServicesConstants.DEFAULT_BLOCK_SIZE);
        setResetValue(FlexCoreServicesConstants.DEFAULT_RESET_VALUE);
        setMaxValue(FlexCoreServicesConstants.DEFAULT_MAX_VALUE);
    }

    public FlexSequenceBlock nextBlock() {
        resetSequenceBlockIfNeeded();
        // With next value 981, block size 10 and max 1000, the block starts at 981 and 991 is
        // stored.
        FlexSequenceBlock block = new FlexSequenceBlock(getSeqNam(), getNextValue(), getBlockSize(), 1L);
        long newNextVal = getNextValue() + getBlockSize();
        // set next value to be used next time
        setNextValue(newNextVal);
        return block;
    }

    private void resetSequenceBlockIfNeeded() {
        // Wraps back to 1 when a full block from here would pass the maximum. With next 991, size
        // 10 and max 1000 the sum is 1001 > 1000, so the block starts at 1 and 11 is stored.
        long newNextVal = getNextValue() + getBlockSize();
        if (newNextVal > getMaxValue()) {
            setNextValue(1L);
        }
    }

}
