/*
 * Caches reflective lookups of public methods per class, so a class is scanned once instead of on
 * every call. One eagerly built instance, reached through singleton(), holds two concurrent maps.
 * The first maps a class to its public methods whose names start with get and end with JoinDef.
 * The second maps a class to a name-to-method map that fills one name at a time. Both lookups scan
 * getMethods(), which includes inherited public methods, and log and wrap any scan failure in
 * FlexFrameworkException.
 */
package jaltenix.core.dataaccess.jdbc.internal;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A singleton to hold cached method references per class.
 */
public class MethodStore
{
// ------------------------------ FIELDS ------------------------------

  private static final String CLZ_NAM = MethodStore.class.getName();
  private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
  /**
   * Built when the class loads, so singleton() needs no locking and always returns this same
   * instance.
   */
  private static final MethodStore sSingleton = new MethodStore();

  /**
   * An entry is added only when a method is found, so an unknown name is searched again on every
   * call.
   */
  private Map<Class, Map<String, Method>> mMethods;
  /**
   * A list is stored even when it is empty, so a class with no matching getters is not scanned
   * again.
   */
  private Map<Class, List<Method>> mJoinDefMethods;

// --------------------------- CONSTRUCTORS ---------------------------

  private MethodStore()
  {
    mMethods = new ConcurrentHashMap<>();
    mJoinDefMethods = new ConcurrentHashMap<>();
  }

// -------------------------- STATIC METHODS --------------------------

  public static MethodStore singleton()
  {
    return sSingleton;
  }

// -------------------------- OTHER METHODS --------------------------

  /**
   * Returns the public get...JoinDef methods of the class. If not cached yet, looks them up and caches them.
   */
  public List<Method> _joinDefMethods( final Class pClazz )
  {
    final String methodName = "_joinDefMethods";
    List<Method> methods = null;
    methods = mJoinDefMethods.get(pClazz);
    if (methods == null)
    {
      methods = new ArrayList<Method>();
      try
      {
        final Method publicMethods[] = pClazz.getMethods();
        for (final Method method : publicMethods)
        {
          // For example, getOrdersJoinDef matches, but getJoinDefs does not because the name must
          // end exactly in JoinDef.
          if (method.getName().startsWith("get") && method.getName().endsWith("JoinDef"))
          {
            methods.add(method);
          }
        }
      }
      catch(final Exception se)
      {
        LOG.logWarning(methodName, "Failed to find joinded methods on class {0}", new Object[]{pClazz});
        throw new FlexFrameworkException(se);
      }
      // This is reached only after a scan that did not throw, so a failed scan leaves nothing
      // cached.
      mJoinDefMethods.put(pClazz, methods);
    }
    return methods;
  }

  /**
   * Returns the public method with the given name for the class. If not cached yet, looks it up and caches it.
   */
  public Method _findMethod( final Class pClazz, final String pMethodName )
  {
    final String methodName = "_findMethod";
    Method m = null;
    Map<String, Method> clazzMethods = mMethods.get(pClazz);
    if (clazzMethods == null)
    {
      // The inner map is registered before the name lookup, so a later hit for this class finds
      // it.
      clazzMethods = new ConcurrentHashMap<>();
      mMethods.put(pClazz, clazzMethods);
    }
    m = clazzMethods.get(pMethodName);
    if (m == null)
    {
      try
      {
        final Method publicMethods[] = pClazz.getMethods();
        for (final Method method : publicMethods)
        {
          // Only the name is compared, not parameter types, so among overloads the first one
          // getMethods() lists is chosen.
          if (method.getName().equals(pMethodName))
          {
            m = method;
            clazzMethods.put(pMethodName, m);
            break;
          }
        }
      }
      catch (final Exception se)
      {
        LOG.logWarning(methodName, "Failed to find method {0} on class {1}", new Object[]{pMethodName, pClazz});
        throw new FlexFrameworkException(se);
      }
    }
    // A missing method ends in an exception rather than a null return, and the miss is not cached.
    if (m == null) { throw new FlexFrameworkException("Method " + pMethodName + " not found for " + pClazz); }
    return m;
  }
}
