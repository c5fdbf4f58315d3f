/*
 * Prepares the Shiro web setup for CSS and decides whether SSO can be turned on. Before the base
 * initialization continues, CSS startup and creation of the local credential store run under the
 * "autoupload" user name, and the name is then set back to "shiroinit". During property
 * replacement, fixed tokens get server settings and each other ${{name}} token is filled from a
 * SECRET_TEXT credential with that name. Any unresolved token or error sets mSSOConfigInvalid, and
 * afterInitialization reads that flag. So replacement must run before afterInitialization for the
 * flag to take effect.
 */
package jaltenix.css.ui.security;

import jaltenix.core.credential.api.CredentialAPI;
import jaltenix.core.credential.jdbc.entities.CredentialDBRow;
import jaltenix.core.credential.pojo.CredentialDataObject;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.dataaccess.pojo.common.PaginatedResponse;
import jaltenix.core.security.shiro.FlexShiroWebEnvironment;
import jaltenix.core.services.secret.CredentialTypeEnum;
import jaltenix.core.services.secret.FlexSecretManagerFactory;
import jaltenix.core.services.secret.Secret;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.css.model.CSSServer;
import jaltenix.css.model.CSSStartup;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;

import java.io.Serializable;
import java.util.List;

/**
 * Custom web environment to include additional dependant resources.
 */
public class CSSShiroWebEnvironment extends FlexShiroWebEnvironment {

    private static final String CLZ_NAM = CSSShiroWebEnvironment.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * This token gets the same server base URL value as the "${{SERVER_BASE_URL}}" token below.
     */
    private static final String FD_SERVER_BASE_URL_PROPERTY =  "${{FD_SERVER_BASE_URL}}";

    /**
     * Only performPropertyReplacement sets this, and nothing resets it; once true, SSO stays
     * disabled even if the base class reports it enabled.
     */
    private boolean mSSOConfigInvalid;

    @Override
    protected String getRestVersion() {
        return "v1";
    }

    @Override
    protected void beforeInitialization() {
        final String methodName = "beforeInitialization";
        LOG.logInfoEntering(methodName);
        // The same profile object is renamed in place, so every call below runs under whichever
        // name was set last.
        FlexUserProfile profile = FlexContext.singleton().getUserProfile();
        profile.setUserName("shiroinit");
        super.beforeInitialization();

        try {
            // Startup and credential store creation run as "autoupload"; the finally block
            // restores "shiroinit" even if startup throws.
            profile.setUserName("autoupload");
            CSSStartup.singleton().startup();
            CSSAPIExecutor.singleton().consume(CredentialAPI.class,
                c -> c.createLocalCredentialStoreIfNeeded());
               
        } finally {
            profile.setUserName("shiroinit");
        }
        LOG.logInfoExiting(methodName);
    }

    @Override
    protected void afterInitialization() {
        final String methodName = "afterInitialization";
        LOG.logInfoEntering(methodName);
        super.afterInitialization();
        // A bad SSO configuration overrides isSSOEnabled(), so SSO cannot be turned on with tokens
        // left in it.
        if (mSSOConfigInvalid) {
            CSSServer.singleton().setSSOEnabled(false);
        } else {
            CSSServer.singleton().setSSOEnabled(isSSOEnabled());
        }
        LOG.logInfoExiting(methodName);
    }

    @Override
    protected boolean performPropertyReplacement(List<String> ssoConfigLines) {
        final String methodName = "performPropertyReplacement";
        boolean hasUnreplacedToken = false;
        try {
            super.performPropertyReplacement(ssoConfigLines);
            // The fixed tokens are replaced first, so the loop below sees only tokens that name
            // credentials.
            replace(ssoConfigLines, FD_SERVER_BASE_URL_PROPERTY, FlexSettingsProviderFactory.getInstance().getServerBaseURL());
            replace(ssoConfigLines, "${{SERVER_BASE_URL}}", FlexSettingsProviderFactory.getInstance().getServerBaseURL());
            replace(ssoConfigLines, "${{APP_CONTEXT_ROOT}}", FlexSettingsProviderFactory.getInstance().getApplicationContextRoot());
            // Each line handles only its first token. For "secret=${{SSO_KEY}}", variable is
            // "SSO_KEY" and token is "${{SSO_KEY}}". Any later token on the same line is caught by
            // the final scan.
            for (int i=0; i < ssoConfigLines.size(); i++) {
                String line = ssoConfigLines.get(i).trim();
                if (hasReplacementToken(line)) {
                    String variable = line.substring(line.indexOf("${{") + 3, line.indexOf("}}"));
                    String token = line.substring(line.indexOf("${{"), line.indexOf("}}") + 2);

                    // Looks up the credential whose name equals the token's inner text.
                    FlexDBQueryCriteria criteria = CredentialDBRow.getTableDef().createQueryCriteria();
                    criteria.andEqual(CredentialDBRow.CREDENTIALNAME_INDEX, variable);

                    @SuppressWarnings("unchecked")
                    final List<CredentialDataObject> credentials = (List<CredentialDataObject>)((PaginatedResponse)
                        CSSAPIExecutor.singleton().invoke(CredentialAPI.class,
                                                   t -> t.getCredentialsByQueryAndOrderCriteria(criteria,
                                                                                     CredentialDBRow.getTableDef().createOrderByCriteria(),
                                                                                     new FlexPageInput()))
                        ).getItems();

                    // Exactly one match is required; zero or several matches count as a missing
                    // credential and mark the configuration invalid.
                    if (credentials.size() == 1) {
                        CredentialDataObject credentialRow = credentials.get(0);
                        try {
                            // A credential of any other type is skipped with a warning and its
                            // token is left in the line, so the final scan flags it.
                            if (CredentialTypeEnum.SECRET_TEXT.name().equals(credentialRow.getCredentialType())) {
                                final Secret secret = FlexSecretManagerFactory.getInstance().getSecret(credentialRow.getCredentialId());
                                String credentialName = credentialRow.getCredentialName();
                                // The secret value is read under the credential's own name; a null
                                // value replaces the token with an empty string.
                                final Serializable secretValue = (Serializable)secret.getSecretValuesMap(credentialName).get(credentialName);
                                String credentialValue = "";
                                if (secretValue != null) {
                                    credentialValue = "" + secretValue;
                                }
                                // The stored line is the trimmed copy, so leading and trailing
                                // spaces are dropped from any line that gets a replacement.
                                ssoConfigLines.set(i, line.replace(token, credentialValue));
                            } else {
                                LOG.logWarning(methodName, "Ignoring {0} of type {1} as only allowing SECRET_TEXT in SSO Configurations.",
                                            new Object[] {credentialRow.getCredentialName(), credentialRow.getCredentialType()});
                            }
                        } catch (FlexCheckedException pException) {
                            // A checked failure from the secret manager leaves the token in place
                            // and marks the configuration invalid.
                            LOG.logSevere(methodName, "Ignoring error retrieving credential secret with credential id {0}",
                                        new Object[] {credentialRow.getCredentialId()});
                            hasUnreplacedToken = true;
                        }
                    } else {
                        LOG.logWarning(methodName, "SSO configuration invalid: missing credential [{0}] in line [{1}]",
                                    new Object[] {variable, line});
                        hasUnreplacedToken = true;
                    }
                }
            }

            // This second pass catches any token still present: extra tokens on one line, skipped
            // non-secret credentials, or tokens the base class left behind.
            for (String line: ssoConfigLines) {
                if (hasReplacementToken(line.trim())) {
                    LOG.logWarning(methodName, "SSO configuration invalid: unresolved token remains in line [{0}]", new Object[] { line });
                    hasUnreplacedToken = true;
                }
            }

            if (!hasUnreplacedToken) {
                return true;
            } else {
                mSSOConfigInvalid = true;
                LOG.logSevere(methodName, "SSO configuration marked invalid. Disabling SSO.");
                return false;
            }
        } catch (Exception ex) {
            LOG.logSevere(methodName, ex, "Fatal error during SSO initialization. Disabling SSO.", new Object[0]);
            mSSOConfigInvalid = true;
            return false;
        }

    }

}
