package jaltenix.core.credential.integration.credstore.cyberark;

import jaltenix.core.dataaccess.utils.InMemorySequence;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.fd.model.integration.credstore.CredentialStore;
import jaltenix.fd.model.integration.util.ApiException;
import jaltenix.ff.common.core.exceptions.FlexExternalProcessFailedException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.externalprocess.ExternalProcess;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CyberArkAAMAgentCredentialStore extends CredentialStore
{
  private static final String CLZ_NAM = CyberArkAAMAgentCredentialStore.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  
  private static final File FD_CYBERARK_LOCAL_ROOT = new File(FlexSettingsProviderFactory.getInstance().getServerInstallRoot(), "fdcyberark");
  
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
    
    final String fileName = "getpwd-" + System.currentTimeMillis() + "-" + InMemorySequence.singleton().nextSequence();
    File customScript = null;
    if (FlexCommonUtils.isWindows())
    {
      customScript = new File(FD_CYBERARK_LOCAL_ROOT, fileName + ".bat");
    }
    else
    {
      customScript = new File(FD_CYBERARK_LOCAL_ROOT, fileName + ".sh");
    }
    
    try
    {
      final StringBuilder sb = new StringBuilder("");
      sb.append(sdkExe).append(" GetPassword");
      sb.append(" -p").append(" AppDescs.AppID=" + secretAppId);
      sb.append(" -p").append(" Query=\"" + secretQuery + "\"");
      sb.append(" -o ").append(output);
      
      final String cmd = sb.toString();
      LOG.logInfo(methodName, "Command to be executed {0}", new Object[]{cmd});
     
      final List<String> data = new ArrayList<String>();
      data.add(cmd);
      
      customScript.getParentFile().mkdirs();
      FlexFileUtils.write(customScript, data);
  
      // Changes permissions
      customScript.setReadable(true, false);
      customScript.setExecutable(true, false);
      
      List<String> commands = new ArrayList<String>();
      commands.add(getCanonicalPath(customScript));
      
      ExternalProcess p = new ExternalProcess();
      p.setCaptureLogs(true);
      p.setCommands(commands);
      p.setPrintCommand(true);
      p.setPrintEnvVariables(false);
      p.setPrintOutput(false);
      p.setThrowExceptionOnProcessFailure(true);
      p.setWaitForProcess(true);
      p.execute();
      
      final List<String> po = p.getProcessOutput();
      secret = po.get(0).trim();
    }
    catch (FlexExternalProcessFailedException fe)
    {
      throw fe;
    }
    
    catch (Exception e)
    {
      throw new ApiException("Failed to retreive credential - " + e.getMessage(), e);
    }
    
    finally
    {
      if (customScript != null && customScript.exists())
      {
        customScript.delete();
      }
    }
    
    LOG.logFinestExiting(methodName);
    return secret;
  }

  private String getCanonicalPath(File pFile)
  {
    try
    {
      return pFile.getCanonicalPath();
    }
    catch (IOException e)
    {
      throw new FlexRuntimeException(e);
    }
  }

}
