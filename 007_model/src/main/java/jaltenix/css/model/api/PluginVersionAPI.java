/*
 * Manages the lifecycle of plugin versions: uploading a plugin ZIP, activating the stored version
 * and purging old versions from both the database and the server file system. An upload runs one
 * database transaction under a static lock. A `finally` block then removes leftover files, and
 * activation runs afterwards in a separate transaction. Purging takes the same lock, so uploads
 * and purges never overlap across instances. Purging reads the candidates first, then marks each
 * row deleted and removes its version folder one candidate at a time. Each public method checks
 * create/update access on the plugin security object type before doing any work.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.security.FlexSecurityObjectType;
import jaltenix.css.model.CSSServer;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.css.model.jdbc.PluginVersionDBAccess;
import jaltenix.css.model.jdbc.entities.PluginVersionDBRow;
import jaltenix.css.model.jdbc.generated.queries.plugin.PluginVersionPurgeCandidatesQueryResultRow;
import jaltenix.css.model.plugin.PluginZIP;
import jaltenix.css.model.pojo.PluginVersionDataObject;
import jaltenix.css.model.security.CSSAccessChecker;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.util.List;

/**
 * The API to handle plugin version installation.
 */
public class PluginVersionAPI extends AbstractCSSCrudAPI<PluginVersionDataObject, PluginVersionDBRow, Long, PluginVersionDBAccess> {

    private static final String CLZ_NAM = PluginVersionAPI.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    // Serializes plugin version uploads and purges.
    private static final Object LOCK = new Object();

    @Override
    protected FlexSecurityObjectType getFlexSecurityObjectType() {
        return CSSSecurityConstants.SECURITY_OBJECT_TYPE_PLUGIN;
    }

    @Override
    protected PluginVersionDBAccess getDBAccess(FlexTransaction pTransaction) {
        return new PluginVersionDBAccess(pTransaction);
    }

    protected boolean isObjectLevelSecuritySupported() {
        return false;
    }

    /**
     * Uploads and activates the plugin ZIP file, in the background unless pRunInBackground is FALSE.
     *
     * @param pPluginZip ZIP File.
     */
    public void asyncUploadAndActivatePluginVersion(final PluginZIP pPluginZip, final Boolean pRunInBackground) {
        String methodName = "uploadPluginVersion";
        LOG.logInfoEntering(methodName, pPluginZip, pRunInBackground);

        // The access check is done on the caller thread.
        CSSAccessChecker.checkCreateUpdateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_PLUGIN);

        // Rejects a version whose folder already exists on the server before any thread hand-off,
        // so the caller gets the validation error directly.
        if (pPluginZip.pluginExistsOnFileSystem()) {
            throw new FlexValidationException("CSSML-01004", pPluginZip.getPluginVersion());
        }

        // Only an explicit `FALSE` runs inline. Both `null` and `TRUE` go to the background
        // executor.
        if (Boolean.FALSE.equals(pRunInBackground)) {
            uploadAndActivatePluginVersion(pPluginZip);
        } else {
            // The lambda captures the ZIP and calls the synchronous method on a `PluginVersionAPI`
            // instance. The data object it returns is discarded, since this method is `void`.
            CSSAPIExecutor.singleton().consumeBackground(PluginVersionAPI.class, (PluginVersionAPI t) -> t.uploadAndActivatePluginVersion(pPluginZip));
        }

        LOG.logInfoExiting(methodName);
    }

    /**
     * Uploads the plugin ZIP file and activates the new plugin version.
     *
     * @param pPluginZip ZIP File.
     */
    public PluginVersionDataObject uploadAndActivatePluginVersion(final PluginZIP pPluginZip) {
        String methodName = "uploadAndActivatePluginVersion";
        LOG.logInfoEntering(methodName, pPluginZip);
        CSSAccessChecker.checkCreateUpdateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_PLUGIN);

        // Becomes `true` only after the commit succeeds. The `finally` block reads it to decide
        // whether the partly installed folder must be removed.
        boolean uploaded = false;
        PluginVersionDataObject pojo = null;
        // Held for the upload transaction and file cleanup only. Activation below runs after the
        // lock is released.
        synchronized (LOCK) {
            try (CSSAPITransaction transaction = initiateTransaction(methodName)) {
                PluginVersionDBAccess dbAccess = new PluginVersionDBAccess(transaction);
                pojo = dbAccess.uploadPluginVersion(pPluginZip);
                transaction.commit();
                uploaded = true;
            } catch (Exception e) {
                throw handleException(e);
            } finally {
                // Runs on every failure path, including when `handleException` rethrows, so a
                // failed upload leaves no version folder behind.
                if (!uploaded && pPluginZip != null) {
                    File pluginVersionFolder = new File(pPluginZip.getPluginDirectoryOnServer());
                    LOG.logWarning(methodName, "Cleanup {0} as upload failed.", pluginVersionFolder);
                    FlexFileUtils.deleteDirectorySafely(pluginVersionFolder);
                }

                if (pPluginZip != null) {
                    File serverPluginsFolder = CSSServer.singleton().getPluginsInstallRootDirectory();
                    // Delete the server ZIP file if it is not already in the plugins root directory.
                    if (!pPluginZip.getPluginZipFile().getParentFile().equals(serverPluginsFolder)) {
                        pPluginZip.deletePluginZipFile();
                    }
                }
            }
        }

        // If successful, activate the plugin version.
        if (pojo != null) {
            // Runs in its own transaction after the upload has committed. If activation throws,
            // the uploaded version remains stored, because `uploaded` is already `true` and
            // cleanup has finished.
            pojo = activatePluginVersion(pojo.getPluginVersionId());
        }

        LOG.logInfoExiting(methodName, pojo);
        return pojo;
    }

    /**
     * Activates the Plugin version.
     *
     * @param pluginVersionId Plugin Version ID.
     * @return Plugin Version DataObject.
     */
    public PluginVersionDataObject activatePluginVersion(final Long pluginVersionId) {
        String methodName = "activatePluginVersion";
        LOG.logInfoEntering(methodName, pluginVersionId);

        CSSAccessChecker.checkCreateUpdateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_PLUGIN);

        PluginVersionDataObject dobj = null;
        try (CSSAPITransaction transaction = initiateTransaction(methodName)) {
            PluginVersionDBAccess dbAccess = new PluginVersionDBAccess(transaction);
            dobj = dbAccess.activatePluginVersion(pluginVersionId);
            transaction.commit();
        } catch (Exception e) {
            throw handleException(e);
        }

        LOG.logInfoExiting(methodName, dobj);
        return dobj;
    }

    /**
     * Marks old versions of plugins as DELETED and deletes their folders.
     */
    public void purgeOldPluginVersions() {
        String methodName = "purgeOldPluginVersions";
        LOG.logInfoEntering(methodName);

        CSSAccessChecker.checkCreateUpdateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_PLUGIN);

        synchronized (LOCK) {
            List<PluginVersionPurgeCandidatesQueryResultRow> candidates = null;
            try (CSSAPITransaction transaction = initiateTransaction(methodName)) {
                PluginVersionDBAccess dbAccess = new PluginVersionDBAccess(transaction);
                // This transaction only reads the candidate list and is closed without a commit.
                candidates = dbAccess.getPluginVersionPurgeCandidates();
            } catch (Exception e) {
                throw handleException(e);
            }

            // Each candidate gets its own transaction, and the row is committed as deleted before
            // its folder is removed. An exception ends the loop, leaving candidates already
            // processed purged and the rest untouched.
            for (PluginVersionPurgeCandidatesQueryResultRow candidate : candidates) {
                LOG.logInfo(methodName, "Purge plugin {0} with version {1}", candidate.getCode(), candidate.getPluginVersion());
                try (CSSAPITransaction transaction = initiateTransaction(methodName)) {
                    // Selects the row for update, locking it until the commit below.
                    PluginVersionDBRow row = PluginVersionDBRow.getTableDef().selectByPrimaryKeyForUpdate(transaction, candidate.getPluginVersionId());
                    row.markDeleted(transaction);
                    transaction.commit();
                    purgePluginVersionFolder(candidate.getCode(), candidate.getPluginVersion());
                } catch (Exception e) {
                    throw handleException(e);
                }
            }
        }

        LOG.logInfoExiting(methodName);
    }

    /**
     * Retries deletion because it can fail transiently. The counter is incremented at the start of
     * each try while the loop runs for values 0 to 10, giving at most 11 attempts with a 10 000 ms
     * sleep after each failure (up to about 110 s). After the last failure the loop ends and the
     * method returns without throwing.
     */
    private void purgePluginVersionFolder(String pPluginCode, String pPluginVersion) {
        String methodName = "purgePluginVersionFolder";
        LOG.logInfoEntering(methodName, pPluginCode, pPluginVersion);

        File versionFolder = new File(PluginZIP.getPluginVersionDirectoryOnServer(pPluginCode, pPluginVersion));
        boolean done = false;
        int counter = 0;
        while (!done && counter <= 10) {
            try {
                counter++;
                LOG.logInfo(methodName, "Delete plugin version folder {0}", versionFolder);
                FlexFileUtils.deleteDirectory(versionFolder);
                done = true;
            } catch (Exception e) {
                LOG.logWarning(methodName, e, "Failed to delete plugin version folder {0}", versionFolder);
                FlexCommonUtils.sleep(10000L);
            }
        }

        LOG.logInfoExiting(methodName);
    }
}
