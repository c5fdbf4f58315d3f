/*
 * Thread factory that names each thread from a caller's prefix, a number taken once per factory
 * and a running number per thread. Every thread it makes gets the factory's daemon flag and normal
 * priority.
 */
package jaltenix.ff.common.core.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads "prefix-poolNumber-threadNumber".
 */
public class FlexThreadFactory
  implements ThreadFactory
{
  private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

  private final String mNamePrefix;
  private final boolean mDaemon;
  private final AtomicInteger mThreadNumber = new AtomicInteger(1);

  public FlexThreadFactory(String pNamePrefix, boolean pDaemon)
  {
    // The pool counter is shared by all factories, so if the second factory created uses prefix
    // "io", its threads are named "io-2-1", "io-2-2" and so on.
    mNamePrefix = pNamePrefix + "-" + POOL_NUMBER.getAndIncrement() + "-";
    mDaemon = pDaemon;
  }

  @Override
  public Thread newThread(Runnable pRunnable)
  {
    Thread thread = new Thread(pRunnable, mNamePrefix + mThreadNumber.getAndIncrement());
    thread.setDaemon(mDaemon);
    // A new thread inherits its creator's priority, so it is reset here to normal.
    if (thread.getPriority() != Thread.NORM_PRIORITY)
      thread.setPriority(Thread.NORM_PRIORITY);
    return thread;
  }
}
