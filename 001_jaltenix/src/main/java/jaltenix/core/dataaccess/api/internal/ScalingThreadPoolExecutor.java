package jaltenix.core.dataaccess.api.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that grows to its maximum before it queues: the {@link ScalingQueue} refuses tasks while
 * every thread is busy, so a new thread is started; once the maximum is reached the refused task is
 * put into the queue by the rejection handler.
 */
public class ScalingThreadPoolExecutor extends ThreadPoolExecutor
{
  public ScalingThreadPoolExecutor(int pCorePoolSize, int pMaximumPoolSize, long pKeepAliveTime, TimeUnit pUnit,
                                   ScalingQueue pWorkQueue, ThreadFactory pThreadFactory)
  {
    super(pCorePoolSize, pMaximumPoolSize, pKeepAliveTime, pUnit, pWorkQueue, pThreadFactory, new ForceQueuePolicy());
    // The queue is told its pool only after super(), since it needs the pool to decide whether to
    // refuse a task.
    pWorkQueue.setThreadPoolExecutor(this);
  }

  public static ExecutorService newScalingThreadPool(int pMin, int pMax, long pKeepAliveTime, TimeUnit pUnit,
                                                     ThreadFactory pThreadFactory)
  {
    // A new queue for each pool, since each queue is bound to one executor.
    return new ScalingThreadPoolExecutor(pMin, pMax, pKeepAliveTime, pUnit, new ScalingQueue(), pThreadFactory);
  }

  /**
   * Puts a task refused at maximum pool size into the queue; it stays refused once the pool is shut down.
   */
  static class ForceQueuePolicy implements RejectedExecutionHandler
  {
    @Override
    public void rejectedExecution(Runnable pRunnable, ThreadPoolExecutor pExecutor)
    {
      // A shut-down pool refuses new work, as a plain ThreadPoolExecutor does.
      if (pExecutor.isShutdown())
      {
        throw new RejectedExecutionException("Executor has been shut down");
      }
      try
      {
        // put waits until the queue takes the task.
        pExecutor.getQueue().put(pRunnable);
      }
      catch (InterruptedException e)
      {
        // The interrupt flag is restored so the caller still sees it.
        Thread.currentThread().interrupt();
        throw new RejectedExecutionException(e);
      }
    }
  }
}
