/*
 * Runs small shell commands through ExternalProcess to check that standard output comes back line
 * by line and that an environment variable added as secret still reaches the process. It also
 * checks that a non-zero exit raises an exception carrying the exit code and the error output.
 */
package jaltenix.ff.common.core.externalprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import jaltenix.ff.common.core.exceptions.FlexExternalProcessFailedException;

import org.junit.Test;

public class ExternalProcessTest
{
  @Test
  public void outputIsCapturedAndSecretEnvironmentReachesTheProcess()
    throws Exception
  {
    ExternalProcess p = new ExternalProcess();
    p.setCommands(Arrays.asList("/bin/sh", "-c", "echo \"value=$MY_SECRET\""));
    // The third argument marks the value as secret, yet the process must still see it unchanged.
    p.addEnvironment("MY_SECRET", "s3cret", true);
    p.execute();
    assertEquals(Arrays.asList("value=s3cret"), p.getProcessOutput());
  }

  @Test
  public void failureCarriesErrorOutput()
    throws Exception
  {
    ExternalProcess p = new ExternalProcess();
    // Writes to standard error, then exits with code 3.
    p.setCommands(Arrays.asList("/bin/sh", "-c", "echo 'load failed: incorrect passphrase' >&2; exit 3"));
    try
    {
      p.execute();
      fail("a failing process must raise");
    }
    catch (FlexExternalProcessFailedException e)
    {
      assertEquals(3, e.getReturnCode());
      assertTrue(e.getErrors().contains("incorrect passphrase"));
      assertTrue(e.getMessage().contains("incorrect passphrase"));
    }
  }
}
