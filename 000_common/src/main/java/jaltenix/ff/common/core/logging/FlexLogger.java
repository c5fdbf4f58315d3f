/*
 * Wraps java.util.logging. getLogger caches one wrapper per class name, each bound to the JUL
 * logger of that name. Every level method ends in _log, which builds a LogRecord with the class
 * name, method name, parameters and thrown. The varargs methods pass through log(), which pulls a
 * trailing Throwable out of the parameters; the explicit-Throwable overloads call _log directly.
 * The entering and exiting helpers build "ENTRY {0} {1}..." and "RETURN {0}" messages.
 */
package jaltenix.ff.common.core.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Logger of the whole program, over java.util.logging: one JUL logger per class name, so levels set
 * by class name take effect. Every record carries the class and method name; messages use
 * MessageFormat placeholders ({0}); a Throwable given as the last parameter is logged with its
 * stack trace.
 */
public class FlexLogger
{
  /**
   * Shared by all threads; computeIfAbsent creates at most one wrapper per name, so repeated
   * getLogger calls return the same instance.
   */
  private static final Map<String, FlexLogger> LOGGERS = new ConcurrentHashMap<>();

  private final String mClassName;
  private final Logger mLogger;

  private FlexLogger(String pClassName)
  {
    mClassName = pClassName;
    // JUL keeps its own registry by name, so levels configured for this class name apply here.
    mLogger = Logger.getLogger(pClassName);
  }

  public static FlexLogger getLogger(String pClassName)
  {
    return LOGGERS.computeIfAbsent(pClassName, FlexLogger::new);
  }

  private boolean isLoggable(Level pLevel)
  {
    return mLogger.isLoggable(pLevel);
  }

  public boolean isFine()
  {
    return isLoggable(Level.FINE);
  }

  public boolean isFinest()
  {
    return isLoggable(Level.FINEST);
  }

  public boolean isInfo()
  {
    return isLoggable(Level.INFO);
  }

  public boolean isWarning()
  {
    return isLoggable(Level.WARNING);
  }

  public boolean isSevere()
  {
    return isLoggable(Level.SEVERE);
  }

  /**
   * Logs at the given level. A Throwable as the last parameter becomes the record's thrown.
   */
  public void log(Level pLevel, String pMethodName, String pMessage, Object... pParams)
  {
    // Checked first so that disabled levels skip the array copy below.
    if (!mLogger.isLoggable(pLevel))
      return;
    Throwable thrown = null;
    Object[] params = pParams;
    // Example: logWarning(m, "Unable to read {0}", name, e) becomes parameters [name] with thrown
    // e, so {0} still means name.
    if (params != null && params.length > 0 && params[params.length - 1] instanceof Throwable)
    {
      thrown = (Throwable) params[params.length - 1];
      Object[] rest = new Object[params.length - 1];
      System.arraycopy(params, 0, rest, 0, rest.length);
      params = rest;
    }
    _log(pLevel, pMethodName, thrown, pMessage, params);
  }

  private void _log(Level pLevel, String pMethodName, Throwable pThrown, String pMessage, Object[] pParams)
  {
    // Checked again because some overloads call _log directly without going through log().
    if (!mLogger.isLoggable(pLevel))
      return;
    LogRecord record = new LogRecord(pLevel, pMessage);
    // Setting the source class and method stops JUL from inferring the caller, which would
    // otherwise be this wrapper.
    record.setLoggerName(mLogger.getName());
    record.setSourceClassName(mClassName);
    record.setSourceMethodName(pMethodName);
    if (pParams != null && pParams.length > 0)
      record.setParameters(pParams);
    record.setThrown(pThrown);
    mLogger.log(record);
  }

  private void _entering(Level pLevel, String pMethodName, Object[] pParams)
  {
    if (!mLogger.isLoggable(pLevel))
      return;
    // Example: two parameters give the message "ENTRY {0} {1}", with each placeholder filled by
    // its parameter.
    StringBuilder msg = new StringBuilder("ENTRY");
    // A null array, from an explicit null passed as the varargs, counts as no parameters.
    int count = pParams == null ? 0 : pParams.length;
    for (int i = 0; i < count; i++)
      msg.append(" {").append(i).append('}');
    _log(pLevel, pMethodName, null, msg.toString(), pParams);
  }

  private void _exiting(Level pLevel, String pMethodName, Object pResult, boolean pHasResult)
  {
    if (!mLogger.isLoggable(pLevel))
      return;
    // pHasResult separates a null result from no result: logFineExiting(m, null) logs "RETURN
    // null", while logFineExiting(m) logs "RETURN".
    if (pHasResult)
      _log(pLevel, pMethodName, null, "RETURN {0}", new Object[] { pResult });
    else
      _log(pLevel, pMethodName, null, "RETURN", null);
  }

  // FINE

  public void logFine(String pMethodName, String pMessage, Object... pParams)
  {
    log(Level.FINE, pMethodName, pMessage, pParams);
  }

  /**
   * With exactly one Throwable after the message, Java picks this overload over the varargs one,
   * so the message is logged unformatted and the Throwable is attached as thrown.
   */
  public void logFine(String pMethodName, String pMessage, Throwable pThrown)
  {
    _log(Level.FINE, pMethodName, pThrown, pMessage, null);
  }

  public void logFineEntering(String pMethodName, Object... pParams)
  {
    _entering(Level.FINE, pMethodName, pParams);
  }

  public void logFineExiting(String pMethodName)
  {
    _exiting(Level.FINE, pMethodName, null, false);
  }

  public void logFineExiting(String pMethodName, Object pResult)
  {
    _exiting(Level.FINE, pMethodName, pResult, true);
  }

  // FINER

  public void logFiner(String pMethodName, String pMessage, Object... pParams)
  {
    log(Level.FINER, pMethodName, pMessage, pParams);
  }

  public void logFinerEntering(String pMethodName, Object... pParams)
  {
    _entering(Level.FINER, pMethodName, pParams);
  }

  public void logFinerExiting(String pMethodName)
  {
    _exiting(Level.FINER, pMethodName, null, false);
  }

  public void logFinerExiting(String pMethodName, Object pResult)
  {
    _exiting(Level.FINER, pMethodName, pResult, true);
  }

  // FINEST

  public void logFinest(String pMethodName, String pMessage, Object... pParams)
  {
    log(Level.FINEST, pMethodName, pMessage, pParams);
  }

  /**
   * The Throwable comes before the message, so every parameter stays a format argument and none is
   * taken as thrown.
   */
  public void logFinest(String pMethodName, Throwable pThrown, String pMessage, Object... pParams)
  {
    _log(Level.FINEST, pMethodName, pThrown, pMessage, pParams);
  }

  public void logFinestEntering(String pMethodName, Object... pParams)
  {
    _entering(Level.FINEST, pMethodName, pParams);
  }

  public void logFinestExiting(String pMethodName)
  {
    _exiting(Level.FINEST, pMethodName, null, false);
  }

  public void logFinestExiting(String pMethodName, Object pResult)
  {
    _exiting(Level.FINEST, pMethodName, pResult, true);
  }

  // INFO

  public void logInfo(String pMethodName, String pMessage, Object... pParams)
  {
    log(Level.INFO, pMethodName, pMessage, pParams);
  }

  public void logInfo(String pMethodName, String pMessage, Throwable pThrown)
  {
    _log(Level.INFO, pMethodName, pThrown, pMessage, null);
  }

  public void logInfo(String pMethodName, Throwable pThrown, String pMessage, Object... pParams)
  {
    _log(Level.INFO, pMethodName, pThrown, pMessage, pParams);
  }

  public void logInfoEntering(String pMethodName, Object... pParams)
  {
    _entering(Level.INFO, pMethodName, pParams);
  }

  public void logInfoExiting(String pMethodName)
  {
    _exiting(Level.INFO, pMethodName, null, false);
  }

  public void logInfoExiting(String pMethodName, Object pResult)
  {
    _exiting(Level.INFO, pMethodName, pResult, true);
  }

  // WARNING

  public void logWarning(String pMethodName, String pMessage, Object... pParams)
  {
    log(Level.WARNING, pMethodName, pMessage, pParams);
  }

  public void logWarning(String pMethodName, String pMessage, Throwable pThrown)
  {
    _log(Level.WARNING, pMethodName, pThrown, pMessage, null);
  }

  public void logWarning(String pMethodName, Throwable pThrown, String pMessage, Object... pParams)
  {
    _log(Level.WARNING, pMethodName, pThrown, pMessage, pParams);
  }

  // SEVERE

  public void logSevere(String pMethodName, String pMessage, Object... pParams)
  {
    log(Level.SEVERE, pMethodName, pMessage, pParams);
  }

  public void logSevere(String pMethodName, String pMessage, Throwable pThrown)
  {
    _log(Level.SEVERE, pMethodName, pThrown, pMessage, null);
  }

  /**
   * Like the other Throwable-first overloads, this attaches the Throwable as given and skips the
   * trailing-Throwable scan in log().
   */
  public void logSevere(String pMethodName, Throwable pThrown, String pMessage, Object... pParams)
  {
    _log(Level.SEVERE, pMethodName, pThrown, pMessage, pParams);
  }
}
