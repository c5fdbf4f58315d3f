package jaltenix.core.dataaccess.api.internal;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.*;

public class ScalingThreadPoolExecutorTest
{
  @Test
  public void growsPastCoreSizeThenQueuesAtMaximum()
    throws Exception
  {
    ExecutorService pool = ScalingThreadPoolExecutor.newScalingThreadPool(1, 3, 1, TimeUnit.MINUTES, Thread::new);
    CountDownLatch release = new CountDownLatch(1);
    Semaphore started = new Semaphore(0);
    try
    {
      for (int i = 0; i < 3; i++)
      {
        pool.submit(() -> {
          started.release();
          release.await();
          return null;
        });
        // the next task is offered only once this one runs, so its thread counts as busy
        assertTrue("busy tasks did not each get a thread", started.tryAcquire(5, TimeUnit.SECONDS));
      }
      assertEquals(3, ((ThreadPoolExecutor) pool).getPoolSize());

      // at the maximum a further task waits in the queue instead of being rejected
      Future<String> queued = pool.submit(() -> "done");
      assertEquals(1, ((ThreadPoolExecutor) pool).getQueue().size());
      release.countDown();
      assertEquals("done", queued.get(5, TimeUnit.SECONDS));
    }
    finally
    {
      release.countDown();
      pool.shutdown();
    }
  }
}
