/*
 * Reads and uploads the license, and works out which plugin modules the current license covers for
 * an application type. An upload requires create/update access on the license object type. It
 * commits the upload, marks registration as done, then re-reads the license in a new transaction
 * to return it.
 */
package jaltenix.css.model.api;

import jaltenix.css.core.metadata.pojo.CSSModuleSummary;
import jaltenix.css.model.cache.RegistrationStatus;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.LicenseDBAccess;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.model.pojo.LicenseDetails;
import jaltenix.css.model.security.CSSAccessChecker;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LicenseAPI extends AbstractCSSAPI {

	private static final String CLZ_NAM = LicenseAPI.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * No access check is made; each call opens its own transaction.
	 */
	public LicenseDetails getCurrentLicense() {
		return useTransaction("getCurrentLicense", t -> new LicenseDBAccess(t).getCurrentLicense());
	}

	public LicenseDetails uploadLicense(InputStream pLicenseFile) {
		String methodName = "uploadLicense";
		LOG.logInfoEntering(methodName, pLicenseFile);
		CSSAccessChecker.checkCreateUpdateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_LICENSE);
		try (CSSAPITransaction transaction = initiateTransaction(methodName)) {
			LicenseDBAccess dbAccess = new LicenseDBAccess(transaction);
			dbAccess.uploadLicense(pLicenseFile);
			transaction.commit();
			// Reached only after the commit succeeds, so uploading a license also counts as
			// completing registration.
			RegistrationStatus.singleton().setRegistrationDone(true);
		} catch (Exception e) {
			throw handleException(e);
		}
		// The license is re-read after the upload transaction has closed, so the returned details
		// are the stored state.
		LicenseDetails updatedDetails = getCurrentLicense();
		LOG.logInfoExiting(methodName, updatedDetails);
		return updatedDetails;
	}

	/**
	 * Keeps the codes of modules whose license area is listed for this type in the current
	 * license. Example: licensed areas [A] and modules m1(A), m2(B), m3(no area) give [m1]. If the
	 * license has no entry or an empty list for the type, the result is empty and the plugin
	 * metadata is never read.
	 */
	public List<String> getLicensedModules(CSSApplicationTypeEnum pApplicationType) {
		String methodName = "getLicensedModules";
		LOG.logInfoEntering(methodName, pApplicationType);
		List<String> licensedModules = new ArrayList<>();
		LicenseDetails currentLicense = getCurrentLicense();
		List<String> licensedAreas = currentLicense.getPlugins().get(pApplicationType);
		if (licensedAreas != null && !licensedAreas.isEmpty()) {
			List<CSSModuleSummary> cssModules = PluginIntegrationFactory.getInstance(pApplicationType).getMetadata()
					.getModuleSummaries();
			for (CSSModuleSummary module : cssModules) {
				if (isLicensed(module, licensedAreas)) {
					licensedModules.add(module.getCode());
				}
			}
		}
		LOG.logInfoExiting(methodName, licensedModules);
		return licensedModules;
	}

	/**
	 * A module with a null license area never counts as licensed, even if the list contains null.
	 */
	private boolean isLicensed(CSSModuleSummary pModule, List<String> pLicensedAreas) {
		String moduleLicenseArea = pModule.getLicenseArea();
		return moduleLicenseArea != null && pLicensedAreas.contains(moduleLicenseArea);
	}
}
