/*
 * Checks that FlexLogger writes through the java.util.logging logger of the same name. Each record
 * must carry the class name, method name, message parameters and throwable, and the level checks
 * must follow that logger's level.
 */
package jaltenix.ff.common.core.logging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class FlexLoggerTest
{
  @Test
  public void recordsCarryClassMethodParametersAndThrowable()
  {
    String name = "test.FlexLoggerTest.Owner";
    List<LogRecord> records = new ArrayList<>();
    Logger jul = Logger.getLogger(name);
    // Keeps every record published to the logger in a list instead of writing it out.
    jul.addHandler(new Handler()
    {
      @Override
      public void publish(LogRecord pRecord)
      {
        records.add(pRecord);
      }

      @Override
      public void flush()
      {
      }

      @Override
      public void close()
      {
      }
    });
    // At INFO the warning passes and the fine message is dropped, so exactly one record is
    // expected.
    jul.setLevel(Level.INFO);
    FlexLogger log = FlexLogger.getLogger(name);

    RuntimeException problem = new RuntimeException("boom");
    log.logWarning("doWork", "Failed for {0}", "item", problem);
    log.logFine("doWork", "not logged at INFO");

    assertEquals(1, records.size());
    LogRecord record = records.get(0);
    assertEquals(name, record.getSourceClassName());
    assertEquals("doWork", record.getSourceMethodName());
    // The throwable passed last is not among the parameters; only "item" is.
    assertArrayEquals(new Object[] { "item" }, record.getParameters());
    assertSame(problem, record.getThrown());
    assertTrue(log.isInfo());
    assertTrue(!log.isFine());
  }
}
