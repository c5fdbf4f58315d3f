package jaltenix.core.dataaccess.api.internal;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Help {@link ThreadPoolExecutor} add threads beyond the core threads!
 */
public class ScalingQueue extends LinkedBlockingQueue<Runnable>
{

  private static final long serialVersionUID = -189218674350984308L;

  /**
   * Must be set before the executor offers its first task; offer dereferences it.
   */
  private ThreadPoolExecutor mExecutor;

  public ScalingQueue()
  {
    super();
  }

  public ScalingQueue(final int capacity)
  {
    super(capacity);
  }

  public void setThreadPoolExecutor(final ThreadPoolExecutor executor)
  {
    mExecutor = executor;
  }

  /**
   * Refusing the offer makes ThreadPoolExecutor start a new thread up to its maximum. Example:
   * pool size 4, 3 active and 1 queued gives 4, so the task is refused and a fifth thread is
   * created.
   */
  @Override
  public synchronized boolean offer(final Runnable runnable)
  {
    // Count the active threads of the executor plus the queued tasks, and if
    // the sum is less than the pool size: we push more ... otherwise we return
    // false and the thread pool will create a new thread!
    final int allWorkingThreads = mExecutor.getActiveCount() + super.size();
    return allWorkingThreads < mExecutor.getPoolSize() && super.offer(runnable);
  }
}
