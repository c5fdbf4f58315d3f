/*
 * Caches the current license and the licensed modules per application type, each loaded lazily
 * through LicenseAPI. Two separate lock objects guard the two caches, so a license load does not
 * block a module lookup and the reverse. clear empties both caches, taking each lock in turn.
 * clearLicensedModules drops one type's module list.
 */
package jaltenix.css.model.cache;

import jaltenix.css.model.api.LicenseAPI;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.pojo.LicenseDetails;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LicenseCache {
    private static final String CLZ_NAM = LicenseCache.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final LicenseCache sSingleton = new LicenseCache();

    /**
     * The locks are static but guard instance fields; with a single instance this amounts to one
     * lock per cache.
     */
    private static final Object LICENSE_LOCK = new Object();
    private static final Object LICENSE_MODULES_LOCK = new Object();

    private LicenseDetails mLicense = null;
    private final Map<CSSApplicationTypeEnum, List<String>> mLicensedModules = new HashMap<>();

    private LicenseCache() {
    }

    public static LicenseCache singleton() {
        return sSingleton;
    }

    /**
     * The locks are taken one after the other, so between the two blocks another thread can see
     * the license already cleared while the modules are still cached.
     */
    public void clear() {
        final String methodName = "clear";
        synchronized(LICENSE_LOCK) {
            LOG.logInfo(methodName, "Clear license details cache.");
            mLicense = null;
        }
        synchronized(LICENSE_MODULES_LOCK) {
            LOG.logInfo(methodName, "Clear licensed modules cache.");
            mLicensedModules.clear();
        }
    }

    public void clearLicensedModules(CSSApplicationTypeEnum pApplicationType) {
        final String methodName = "clearLicensedModules";
        synchronized(LICENSE_MODULES_LOCK) {
            LOG.logInfo(methodName, "Clear licensed modules cache for {0}.", pApplicationType);
            mLicensedModules.remove(pApplicationType);
        }
    }

    public LicenseDetails getLicense() {
        final String methodName = "getLicense";
        synchronized(LICENSE_LOCK) {
            if (mLicense == null) {
                LOG.logInfo(methodName, "Load license details.");
                // The load happens while LICENSE_LOCK is held, so concurrent callers wait for one
                // load. A null result leaves mLicense null, and the next call loads again.
                mLicense = CSSAPIExecutor.singleton().invoke(LicenseAPI.class, c -> c.getCurrentLicense());
            }
            return mLicense;
        }
    }

    public boolean isDebugAllowed() {
        LicenseDetails license = getLicense();
        // True only when the customer name is non-null and starts with a fixed prefix.
        return (license.getCustomerName() != null && license.getCustomerName().startsWith("Acmeworks"));
    }

    public List<String> getLicensedModules(CSSApplicationTypeEnum pApplicationType) {
        final String methodName = "getLicensedModules";
        synchronized(LICENSE_MODULES_LOCK) {
            List<String> licenseModules = mLicensedModules.get(pApplicationType);
            if (licenseModules == null) {
                LOG.logInfo(methodName, "Load licensed modules for {0}.", pApplicationType);
                licenseModules = CSSAPIExecutor.singleton().invoke(LicenseAPI.class, a -> a.getLicensedModules(pApplicationType));
                // A null result is stored, but it reads back as null, so the next call loads
                // again.
                mLicensedModules.put(pApplicationType, licenseModules);
            }
            return licenseModules;
        }
    }

}
