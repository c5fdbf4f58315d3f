package jaltenix.ff.common.core.utils;

import jaltenix.ff.common.core.logging.FlexLogger;

/**
 * Times an operation and logs the time taken at fine level. It is on only when the logger logs
 * fine; it starts when created, and start() restarts it.
 */
public class FlexTimeWatch
{
  protected FlexLogger mLogger;
  protected String mOperationName;
  protected boolean mIsON;
  protected long mStart;
  protected long mEnd;

  public FlexTimeWatch(FlexLogger pLogger, String pOperationName)
  {
    mLogger = pLogger;
    mOperationName = pOperationName;
    // This is decided once: a logger switched to fine later leaves this watch off, and a null
    // logger never logs.
    mIsON = pLogger != null && pLogger.isFine();
    mStart = System.currentTimeMillis();
  }

  public void start()
  {
    // When off, the constructor's start time stays.
    if (mIsON)
      mStart = System.currentTimeMillis();
  }

  public void stop()
  {
    if (mIsON)
    {
      mEnd = System.currentTimeMillis();
      // The wall-clock milliseconds since the last start, passed as text.
      mLogger.logFine(mOperationName, "Time spent in {0} is {1} milliseconds", mOperationName, "" + (mEnd - mStart));
    }
  }
}
