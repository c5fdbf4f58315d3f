/*
 * Obtains a secret by running a local password SDK executable as a child process. getSecret checks
 * that the executable path from the instance properties exists and can be executed, builds a
 * GetPassword command from the app ID, query and output format in the inputs, waits for the
 * process, and returns the first line of its output, trimmed.
 */
package jaltenix.core.credential.integration.credstore.cyberark;

import jaltenix.fd.model.integration.credstore.CredentialStore;
import jaltenix.fd.model.integration.util.ApiException;
import jaltenix.ff.common.core.exceptions.FlexExternalProcessFailedException;
import jaltenix.ff.common.core.externalprocess.ExternalProcess;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CyberArkAAMAgentCredentialStore extends CredentialStore
{
  private static final String CLZ_NAM = CyberArkAAMAgentCredentialStore.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  
  private static final String CLIPASSWORDSDK_EXE = "FDCS_CYBERARKAIM_CLIPASSWORDSDK_EXE";
  private static final String CYBERARK_APP_ID = "FDCS_CYBERARKAIM_APP_ID";
  private static final String CYBERARK_QUERY = "FDCS_CYBERARKAIM_QUERY";
  private static final String CYBERARK_OUTPUT = "FDCS_CYBERARKAIM_OUTPUT";
  
  @Override
  public String getSecret(Map<String, Serializable> pInputs) throws ApiException
  {
    final String methodName = "getSecret";
    LOG.logFinestEntering(methodName);
    
    String secret = null;
    final Map<String, Serializable> properties = getCSInstanceProperties();
    final String sdkExe = (String)properties.get(CLIPASSWORDSDK_EXE);
    
    // Both file checks run before any process starts, so a wrong path or missing permission fails
    // with a specific ApiException message.
    if (!new File(sdkExe).exists())
    {
      throw new ApiException("Agent SDK [" + sdkExe + "] not found.");
    }
    if (!new File(sdkExe).canExecute())
    {
      throw new ApiException("No execute permission for [" + sdkExe + "].");
    }
    
    LOG.logFinest(methodName, "Using {0}", new Object[]{sdkExe});
    
    final String secretAppId = (String)pInputs.get(CYBERARK_APP_ID);
    final String secretQuery = (String)pInputs.get(CYBERARK_QUERY);
    final String output = (String)pInputs.get(CYBERARK_OUTPUT);
    
    try
    {
      List<String> commands = new ArrayList<String>();
      commands.add(sdkExe);
      commands.add("GetPassword");
      commands.add("-p");
      // App ID and query are prefixed with their parameter names, e.g. an app ID of X is passed as
      // AppDescs.AppID=X.
      commands.add("AppDescs.AppID=" + secretAppId);
      commands.add("-p");
      commands.add("Query=" + secretQuery);
      commands.add("-o");
      commands.add(output);
      
      ExternalProcess p = new ExternalProcess();
      p.setCaptureLogs(true);
      p.setCommands(commands);
      p.setPrintCommand(true);
      p.setPrintEnvVariables(false);
      // Output printing is off while capture stays on, so the result is read back through
      // getProcessOutput instead.
      p.setPrintOutput(false);
      p.setThrowExceptionOnProcessFailure(true);
      p.setWaitForProcess(true);
      p.execute();
      
      final List<String> po = p.getProcessOutput();
      // Only the first output line is used; an empty output makes get(0) throw, which the general
      // catch turns into an ApiException.
      secret = po.get(0).trim();
    }
    catch (FlexExternalProcessFailedException fe)
    {
      // Process failures are rethrown unchanged; without this catch the general one below would
      // wrap them in ApiException.
      throw fe;
    }
    
    catch (Exception e)
    {
      throw new ApiException("Failed to retreive credential - " + e.getMessage(), e);
    }
    
    LOG.logFinestExiting(methodName);
    return secret;
  }

}
