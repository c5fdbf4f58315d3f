/*
 * Wraps ProcessBuilder to run one command: set the work directory, command words, environment and
 * flags, then call execute(). execute() reads stderr into one list on a daemon thread. It reads
 * stdout into another list either on the calling thread until the stream ends or, when not
 * waiting, on a second daemon thread while it returns at once. Only the waiting mode records the
 * return code and can raise the failure exception built from the collected stderr lines.
 */
package jaltenix.ff.common.core.externalprocess;

import jaltenix.ff.common.core.exceptions.FlexExternalProcessFailedException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;

/**
 * Runs an operating system process. When environment variables are added, the process gets
 * exactly those (else it inherits this one's); values marked secret are never printed. With
 * throwExceptionOnProcessFailure (the default), a non-zero return code raises
 * FlexExternalProcessFailedException carrying the process's error output.
 */
public class ExternalProcess
{
  private static final String CLZ_NAM = ExternalProcess.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  /**
   * Logged in place of the value of any environment variable added as secret.
   */
  private static final String SECRET_MASK = "*****";

  private File mWorkDir;
  private List<String> mCommands = new ArrayList<>();
  /**
   * Keeps the order in which variables were added for logging; once non-empty, it replaces the
   * inherited environment entirely.
   */
  private final Map<String, String> mEnvironment = new LinkedHashMap<>();
  private final Set<String> mSecretNames = new HashSet<>();
  private boolean mCaptureLogs = true;
  private boolean mPrintCommand = true;
  private boolean mPrintEnvVariables = true;
  private boolean mPrintOutput = true;
  private boolean mThrowExceptionOnProcessFailure = true;
  private boolean mWaitForProcess = true;
  /**
   * Synchronized because reader threads append while the caller may copy the lists at the same
   * time.
   */
  private final List<String> mProcessOutput = Collections.synchronizedList(new ArrayList<>());
  private final List<String> mProcessErrors = Collections.synchronizedList(new ArrayList<>());
  private int mReturnCode;

  public ExternalProcess()
  {
  }

  public ExternalProcess(File pWorkDir, String pCommand)
  {
    mWorkDir = pWorkDir;
    mCommands.add(pCommand);
  }

  public void addEnvironment(String pName, String pValue, boolean pSecret)
  {
    if (pName == null)
      return;
    // A null value is stored as an empty string, so execute() never passes a null into
    // ProcessBuilder's environment.
    mEnvironment.put(pName, pValue == null ? "" : pValue);
    if (pSecret)
      mSecretNames.add(pName);
    else
      mSecretNames.remove(pName);
  }

  public void setCommands(List<String> pCommands)
  {
    mCommands = new ArrayList<>(pCommands);
  }

  /** Whether the standard output lines are kept for getProcessOutput(). */
  public void setCaptureLogs(boolean pCaptureLogs)
  {
    mCaptureLogs = pCaptureLogs;
  }

  public void setPrintCommand(boolean pPrintCommand)
  {
    mPrintCommand = pPrintCommand;
  }

  public void setPrintEnvVariables(boolean pPrintEnvVariables)
  {
    mPrintEnvVariables = pPrintEnvVariables;
  }

  /** Whether the output lines are logged. */
  public void setPrintOutput(boolean pPrintOutput)
  {
    mPrintOutput = pPrintOutput;
  }

  public void setThrowExceptionOnProcessFailure(boolean pThrowExceptionOnProcessFailure)
  {
    mThrowExceptionOnProcessFailure = pThrowExceptionOnProcessFailure;
  }

  public void setWaitForProcess(boolean pWaitForProcess)
  {
    mWaitForProcess = pWaitForProcess;
  }

  /**
   * @return the lines the process wrote to its standard output
   */
  public List<String> getProcessOutput()
  {
    return new ArrayList<>(mProcessOutput);
  }

  /**
   * Starts the process and, when waiting, reads its output until it ends.
   *
   * @throws IOException when the process cannot be started or its output read
   * @throws FlexExternalProcessFailedException when it ends with a non-zero return code
   */
  public void execute()
    throws IOException
  {
    final String methodName = "execute";
    // Joined only for log lines and messages; the process gets the separate words, so an argument
    // containing spaces is not split.
    String command = String.join(" ", mCommands);
    if (mPrintCommand)
      LOG.logInfo(methodName, "Executing {0} in {1}", command, mWorkDir);

    ProcessBuilder builder = new ProcessBuilder(mCommands);
    if (mWorkDir != null)
      builder.directory(mWorkDir);
    if (!mEnvironment.isEmpty())
    {
      Map<String, String> env = builder.environment();
      // Clearing first gives the child only the added variables, none of this process's own.
      env.clear();
      env.putAll(mEnvironment);
      if (mPrintEnvVariables)
      {
        for (Map.Entry<String, String> entry : mEnvironment.entrySet())
          LOG.logInfo(methodName, "Environment {0}={1}", entry.getKey(),
                      mSecretNames.contains(entry.getKey()) ? SECRET_MASK : entry.getValue());
      }
    }

    // Cleared before the start so that a reused instance does not mix in lines from an earlier
    // run.
    mProcessOutput.clear();
    mProcessErrors.clear();
    Process process = builder.start();
    // stderr is drained on its own thread while stdout is read here, so a process that fills the
    // unread pipe cannot block. Error lines are always kept, whatever setCaptureLogs says, because
    // the failure message needs them.
    Thread errorReader = new Thread(() -> readLines(process.getErrorStream(), mProcessErrors, true),
                                    "ExternalProcess-stderr");
    errorReader.setDaemon(true);
    errorReader.start();
    // Without waiting, no return code is read and no failure is thrown; daemon reader threads do
    // not keep the JVM alive.
    if (!mWaitForProcess)
    {
      Thread outputReader = new Thread(() -> readLines(process.getInputStream(), mProcessOutput, mCaptureLogs),
                                       "ExternalProcess-stdout");
      outputReader.setDaemon(true);
      outputReader.start();
      return;
    }

    readLines(process.getInputStream(), mProcessOutput, mCaptureLogs);
    try
    {
      mReturnCode = process.waitFor();
      // Joining ensures every stderr line is in mProcessErrors before the failure message is
      // built.
      errorReader.join();
    }
    catch (InterruptedException e)
    {
      // The process is destroyed and the interrupt flag restored before the interruption is
      // reported as an IOException.
      process.destroy();
      Thread.currentThread().interrupt();
      throw new IOException("Interrupted while waiting for " + command, e);
    }

    LOG.logFine(methodName, "{0} ended with return code {1}", command, mReturnCode);
    if (mReturnCode != 0 && mThrowExceptionOnProcessFailure)
    {
      // Example: return code 2 with stderr lines "a" and "b" gives the error text "a\nb".
      throw new FlexExternalProcessFailedException(command, mReturnCode, String.join("\n", mProcessErrors));
    }
  }

  private void readLines(InputStream pStream, List<String> pLines, boolean pKeep)
  {
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(pStream, Charset.defaultCharset())))
    {
      String line;
      while ((line = reader.readLine()) != null)
      {
        if (pKeep)
          pLines.add(line);
        if (mPrintOutput)
          LOG.logInfo("execute", "{0}", line);
      }
    }
    catch (IOException e)
    {
      // A read failure is logged and ends reading but not the run; lines already read stay in the
      // list.
      LOG.logWarning("execute", "Unable to read the process output", e);
    }
  }
}
