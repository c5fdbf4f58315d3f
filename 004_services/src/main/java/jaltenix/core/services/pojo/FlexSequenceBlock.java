package jaltenix.core.services.pojo;

import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.pojos.BasePOJO;

/**
 * This class is responsible for holding the cached sequences by sequence name.
 */
public final class FlexSequenceBlock extends BasePOJO {

  /**
   * serialVersionUID - determines serialization of this POJO.
   */
  private static final long serialVersionUID = 4602257996702441709L;

  /** Logger Variables **/
  private static final String CLZ_NAM = FlexSequenceBlock.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  /**
   * Developer defined sequence name.
   */
  private final String mSequenceName;

  /**
   * Next value to be used.
   */
  private long mNext = 0L;

  /**
   * Value of the last cached sequence number.
   */
  private long mLast = -1L;

  /**
   * Indicates the number to increment after each next call. 
   */
  private long mIncrement = 1L;

  /**
   * Constructor.
   * 
   * @param pSequenceName Sequence name.
   * @param pNext Next sequence number.
   * @param pBlockSize Number of cached sequences in this object.
   * @param pIncrement Number to increment after each next call.
   */
  public FlexSequenceBlock(String pSequenceName, long pNext, long pBlockSize, long pIncrement) {
    mSequenceName = pSequenceName;
    mNext = pNext;
    // The block is inclusive, so next=100 with size 10 gives last=109. A size of 0 makes the block
    // exhausted from the start.
    mLast = pNext + pBlockSize - 1L;
    mIncrement = pIncrement;
  }

  /**
   * toString.
   */
  @Override
  public String toString() {
    return getClass().getName() + '@' + System.identityHashCode(this) + " (" + mSequenceName
        + ", Next=" + mNext + ", Increment=" + mIncrement + ")";
  }

  /**
   * Getter mSequenceName.
   * 
   * @return mSequenceName
   */
  public String getSequenceName() {
    return mSequenceName;
  }

  /**
   * Gives the next value in the sequence block. The call to this method should be serialized
   * because of the possibility of multi-threaded access. This implementation is synchronized.
   * 
   * @return the next sequence number.
   * @throws FlexSequenceBlockExhaustedException FlexSequenceBlockExhaustedException
   */
  public synchronized Long next() throws FlexSequenceBlockExhaustedException {
    // With an increment above 1 fewer values are handed out: next=100, size 10, increment 3 yields
    // 100, 103, 106 and 109.
    if (mNext > mLast) {
      LOG.logInfo("next", "Cached Sequence Block exhausted for " + mSequenceName);
      throw new FlexSequenceBlockExhaustedException(mSequenceName
          + " sequence block is out of cached sequences.");
    }

    long next = mNext;
    // The range is counted in raw numbers, not calls. An increment of 0 or less never exhausts the
    // block, and values near Long.MAX_VALUE can overflow.
    mNext += mIncrement;
    return next;
  }

  /**
   * Exception to be thrown when sequence cache is empty.
   */
  public class FlexSequenceBlockExhaustedException extends Exception {

    /**
     * serialVersionUID - determines serialization of this POJO.
     */
    private static final long serialVersionUID = -6080932332018050254L;

    /**
     * Constructor.
     * 
     * @param msg Exception message.
     */
    FlexSequenceBlockExhaustedException(String msg) {
      super(msg);
    }

  }

}
