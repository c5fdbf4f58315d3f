/*
 * Holds the message texts for error codes and formats them. Bundles registered by name are copied
 * key by key into one shared map. getMessage looks a code up there and fills in parameters. The
 * cause variant first appends the cause's message as the final parameter.
 */
package jaltenix.core.dataaccess.exceptions;

import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class FlexMessages
{

  private static final String CLZ_NAM = FlexMessages.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

  /**
   * All bundles share one map, so a key loaded later replaces the same key from an earlier bundle.
   */
  private static final Map<String, String> BUNDLE = Collections.synchronizedMap(new HashMap<String, String>());

  
  /**
   * A bundle that cannot be found is only logged as a warning, so startup continues and its codes
   * later resolve to "No message found".
   */
  public static synchronized void registerMessagesBundle(String pName)
  {
    final  String methodName = "registerMessagesBundle"; 
    try 
    {
      LOG.logInfo(methodName, "Load Bundle {0}", new Object[] {pName});
      ResourceBundle bundle = ResourceBundle.getBundle(pName);
      for (String key: bundle.keySet()) 
      {
        BUNDLE.put(key, bundle.getString(key));
      }
      LOG.logInfo(methodName, "Loaded Bundle {0}", new Object[] {bundle});
    }
    catch (MissingResourceException e) 
    {
      LOG.logWarning(methodName, e, "Load failed for {0}", new Object[] {pName});
    }
  }

  /**
   * The cause's message, or its class name when FlexCommonUtils.isEmpty reports it empty, is added
   * as the last parameter. For example, params ("a") with cause message "boom" become ("a",
   * "boom"), so the text can reference {1}.
   */
  public static String getMessage(final Throwable pCause, final String pCode, Object... pParams)
  {
    String causeMessage = pCause.getMessage();
    if (FlexCommonUtils.isEmpty(causeMessage))
    {
      causeMessage = pCause.getClass().getName();
    }
    if (pParams == null || pParams.length == 0)
    {
      pParams = new Object[1];
      pParams[0] = causeMessage;
    }
    else
    {
      final Object[] params = new Object[pParams.length + 1];
      System.arraycopy(pParams, 0, params, 0, pParams.length);
      // Add at the end.
      params[params.length - 1] = causeMessage;
      pParams = params;
    }
    return getMessage(pCode, pParams);
  }


  /**
   * MessageFormat would format numbers by locale, for example 12345 as "12,345"; converting them
   * to strings first keeps "12345". The array is changed in place.
   */
  private static Object[] fixParameters(final Object... pParams)
  {
    if (pParams != null)
    {
      for (int i = 0; i < pParams.length; i++)
      {
        final Object param = pParams[i];
        if (param instanceof Number)
        {
          pParams[i] = String.valueOf(param);
        }
      }
    }
    return pParams;
  }

  
  /**
   * With no parameters the stored text is returned without MessageFormat, so quotes and braces in
   * it stay literal.
   */
  public static String getMessage(String pCode, Object... pParams)
  {
    String message = BUNDLE.get(pCode);
    if (FlexCommonUtils.isEmpty(message))
    {
      message = "No message found for " + pCode;
    }
    else if (pParams != null && pParams.length > 0)
    {
      message = MessageFormat.format(message, fixParameters(pParams));
    }
    return message;
  }

}
