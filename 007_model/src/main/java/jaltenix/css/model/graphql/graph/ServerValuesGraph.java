/*
 * Reports server facts: install directories as absolute paths, the version, the JVM time zone, SSO
 * and SaaS flags, the startup time, licence details and the credential scope values. Most getters
 * read from the CSSServer, CSSVersion or LicenseCache singletons.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.credential.enums.CredentialScopeEnum;
import jaltenix.core.dataaccess.graphql.pojo.EnumValue;
import jaltenix.css.model.CSSServer;
import jaltenix.css.model.CSSVersion;
import jaltenix.css.model.cache.LicenseCache;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ServerValuesGraph
{

  public String getPluginsInstallRootDirectory()
  {
    return CSSServer.singleton().getPluginsInstallRootDirectory().getAbsolutePath();
  }

  public String getApplicationRootDirectory()
  {
    return CSSServer.singleton().getApplicationRootDirectory().getAbsolutePath();
  }

  public String getArtifactsRootDirectory()
  {
    return CSSServer.singleton().getArtifactsRootDirectory().getAbsolutePath();
  }

  public CSSVersion getCSSVersion()
  {
    return CSSVersion.singleton();
  }
  
  public String getServerTimezone()
  {
    // Returns the JVM default zone's ID, such as "UTC", not the server's offset.
    return TimeZone.getDefault().getID();
  }

  public List<EnumValue> getCredentialScopes()
  {
    // Each scope becomes an EnumValue carrying its constant name, and the mapper adds that
    // constant's display name.
    return this.<CredentialScopeEnum> getEnumValues(CredentialScopeEnum.values(), (val, enumConst) ->
    {
      val.setDisplayName(enumConst.getDisplayName());
      return val;
    });
  }
  
  public boolean isSSOEnabled()
  {
    return CSSServer.singleton().isSSOEnabled();
  }
  
  public Date getStartupTime()
  {
    return CSSServer.singleton().getStartupTime();
  }
  
  public boolean isSaasPlatform()
  {
    return CSSServer.singleton().isCSSSaaSPlatform();
  }
  
  public Map<CSSApplicationTypeEnum, List<String>> getLicensedPlugins()
  {
    return LicenseCache.singleton().getLicense().getPlugins();
  }
  
  public String getLicenseName()
  {
    return LicenseCache.singleton().getLicense().getCustomerName();
  }

  @FunctionalInterface
  private static interface EnumMap<T extends Enum<?>>
  {
    public EnumValue map(EnumValue val, T enumConst);
  }

  // Builds one EnumValue per constant, optionally enriched by the mapping function
  private <T extends Enum<?>> List<EnumValue> getEnumValues(T[] pEnumConstants, EnumMap<T> pMapFunc)
  {
    // The list follows the array order, so values() gives the constants in declaration order.
    List<EnumValue> values = new ArrayList<>();

    for (T enm : pEnumConstants)
    {
      EnumValue val = new EnumValue();
      val.setName(enm.name());

      // With a null mapper, each entry keeps only the constant name.
      if (pMapFunc != null)
      {
        // The mapper's return value replaces val, so it may return a new object instead of
        // changing the given one.
        val = pMapFunc.map(val, enm);
      }

      values.add(val);
    }

    return values;
  }
}
