/*
 * Loads CSS master data at startup and sets the registration state; CSSStartupServlet runs it
 * through the API executor. invokeMethod first records whether a license exists, then loads
 * sequence blocks, the version row, security and settings in that order, unless a marker file asks
 * to skip them. Each step catches its own failure and records it in mFailedList, so later steps
 * still run. At the end, any recorded failure becomes one FlexRuntimeException that lists every
 * failed file. Auto-upload is marked complete only when the list is empty. It always returns null.
 */
package jaltenix.css.ui.utils;

import jaltenix.core.dataaccess.api.internal.AbstractAsyncAPICall;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.security.api.UserAPI;
import jaltenix.core.services.pojo.CSVFile;
import jaltenix.css.model.CSSServer;
import jaltenix.css.model.CSSVersion;
import jaltenix.css.model.api.AdminOperationsAPI;
import jaltenix.css.model.api.AutoUploadAPI;
import jaltenix.css.model.api.LicenseAPI;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.css.model.api.internal.SecurityPermissionsCacheLoadCall;
import jaltenix.css.model.cache.RegistrationStatus;
import jaltenix.css.model.pojo.LicenseDetails;
import jaltenix.css.model.utils.CSSCommonUtils;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Upload static master data.
 */
public class CSSAutoUploadDataCall<T> extends AbstractAsyncAPICall<T> {

    private static final String CLZ_NAM = CSSAutoUploadDataCall.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Classpath root for data files. "security/Security.csv" resolves to
     * "/jaltenix/css/ui/uploaddata/security/Security.csv".
     */
    public static final String UPLOAD_DATA_PREFIX = "/jaltenix/css/ui/uploaddata/";


    /**
     * Map containing failed file names mapped to error message.
     */
    private final Map<String, String> mFailedList = new HashMap<>();

    @Override
    public T invokeMethod() throws Exception {
        final String methodName = "invokeMethod";
        LOG.logInfoEntering(methodName);
        try {
            FlexContext.singleton().getUserProfile().setUserName("autoupload");
            LOG.logInfo(methodName, "Default Charset:" + Charset.defaultCharset());
            // Registration is checked before the skip test, so RegistrationStatus is set even when
            // data loading is skipped.
            checkRegistration();

            // If either marker file exists, the four data steps are skipped; the registration
            // check and the steps after this block still run.
            if (!(new File("/tmp/nocssdataload")).exists() && !(new File("/temp/nocssdataload")).exists()) {
                autoUploadSequenceBlocks();
                updateCssVersion();
                autoUploadSecurity();
                autoUploadSettings();
            } else {
                LOG.logWarning(methodName, "**********  Skipping data load process **********");
            }

            // These steps run whether or not data was loaded; exceptions from them skip
            // mFailedList and go straight to the catch below.
            SecurityPermissionsCacheLoadCall.singleton().addForLoad("");
            new UserAPI().createInternalUserOnStartup();

            // Logger names are loaded in the background only when not running in an IDE.
            boolean inIDE = CSSServer.singleton().isRunningInIDE();
            if (!inIDE) {
                // load the logger names in the background
                CSSAPIExecutor.singleton().invokeBackground(AdminOperationsAPI.class,
                    t->t.getAllLoggerNames("jaltenix", 10));
            }
            // For two failed files, the message gets two "\nname failed with [message]" parts.
            // HashMap order is not fixed, so their order can vary.
            if (FlexCommonUtils.isNotEmpty(mFailedList)) {
                StringBuilder errorMessage = new StringBuilder();
                for (Map.Entry<String, String> failure : mFailedList.entrySet()) {
                    LOG.logSevere(methodName, "File {0} failed with error {1}", new Object[]{failure.getKey(), failure.getValue()});
                    errorMessage.append('\n');
                    errorMessage.append(failure.getKey());
                    errorMessage.append(" failed with [");
                    errorMessage.append(failure.getValue());
                    errorMessage.append("]");
                }
                throw new FlexRuntimeException("Failure loading master data into the database for install/upgrade. Please review application errors, logs, and/or open a support ticket with the logs for a resolution." + errorMessage);
            } else {
                LOG.logInfo("invokeMethod", "AutoUpload of repository data for install/upgrade complete.");
                CSSServer.singleton().setAutoUploadComplete(true);
            }
        } catch (Exception e) {
            // The aggregated failure is rethrown as it is; other exceptions are wrapped, and in
            // both cases auto-upload is never marked complete.
            LOG.logWarning("invokeMethod", "Failed to install/upgrade master data." + e);
            throw (e instanceof FlexRuntimeException) ? (FlexRuntimeException)e : new FlexRuntimeException("Failed to install/upgrade master data.", e);
        }
        LOG.logInfoExiting(methodName);
        return null;
    }

    private void autoUploadSequenceBlocks() {
        final String methodName = "autoUploadSequenceBlocks";
        LOG.logInfoEntering(methodName);
        autoUploadCSV("sequences/SequenceBlocks.csv", csv-> {
            new AutoUploadAPI().autoUploadSequenceBlocks(csv);
        });
        LOG.logInfoExiting(methodName);
    }

    private void autoUploadSecurity() {
        final String methodName = "autoUploadSecurity";
        LOG.logInfoEntering(methodName);
        autoUploadCSV("security/Security.csv", csv-> {
            new AutoUploadAPI().autoUploadSecurity(csv);
        });
        LOG.logInfoExiting(methodName);
    }

   /**
    * The key is a file name or step label, so a second failure under the same key overwrites the
    * first message.
    */
   private void logExceptions(String pFileName, String methodName, Exception e) {
        mFailedList.put(pFileName, e.getMessage());
        LOG.logWarning(methodName, e, "Autoupload failed for {0}", new Object[]{pFileName});
   }
    /**
     * Read and upload failures are both recorded instead of thrown, so one bad file does not stop
     * the steps after it.
     */
    private void autoUploadCSV(String pCSVFileName, Consumer<CSVFile> pConsumer) {
        final String methodName = "autoUploadCSV";
        LOG.logFinestEntering(methodName, new Object[]{pCSVFileName});
        try {
            CSVFile csvFile = readCSVFile(UPLOAD_DATA_PREFIX + pCSVFileName);
            pConsumer.accept(csvFile);
        } catch (Exception e) {
            logExceptions(pCSVFileName, methodName, e);
        }
        LOG.logFinestExiting(methodName);
    }

    /**
     * A missing resource gives a "not found" FlexCheckedException. The stream stays open while the
     * CSVFile is built and closes when this returns.
     */
    public static CSVFile readCSVFile(String pFileName) throws FlexCheckedException {
        try (InputStream is = CSSAutoUploadDataCall.class.getResourceAsStream(pFileName)) {
            if (is == null) {
                throw new FlexCheckedException(pFileName + " not found.");
            }
            return new CSVFile(is);
        } catch (IOException pE) {
            throw new FlexCheckedException("Failed to load " + pFileName, pE);
        }
    }

    /**
     * The flag is set to false first, so a failed license lookup leaves registration undone. The
     * registration filter then redirects requests to the registration page. The failure is also
     * recorded, which makes invokeMethod throw.
     */
    private void checkRegistration() {
        final String methodName = "checkRegistration2";
        LOG.logFinestEntering(methodName);
        try {
            RegistrationStatus.singleton().setRegistrationDone(false);
            LicenseDetails license = new LicenseAPI().getCurrentLicense();
            if (license != null) {
                LOG.logInfo(methodName, "Registration was previously completed.");
                RegistrationStatus.singleton().setRegistrationDone(true);
            }
        } catch (Exception e) {
            logExceptions("registration check", methodName, e);
        }
        LOG.logFinestExiting(methodName);
    }

    private void autoUploadSettings() {
        String fileName = "settings/CSS_GENERAL_SETTINGS.csv";
        // The checksum is computed inside the consumer, so it runs only if the CSV was read. Its
        // FlexFrameworkException is recorded like any other upload failure.
        autoUploadCSV(fileName, csv-> {
            new AutoUploadAPI().autoUploadDBPropertiesData(csv, fileName,  getMD5Checksum(fileName));
        });
    }


    private String getMD5Checksum(String pFileName) {
        // Opens the same resource a second time, separately from the stream readCSVFile used.
        try (InputStream is = CSSAutoUploadDataCall.class.getResourceAsStream(UPLOAD_DATA_PREFIX + pFileName)) {
            return CSSCommonUtils.getMD5Checksum(is);
        } catch (IOException pE) {
            throw new FlexFrameworkException(pE);
        }
    }


    private void updateCssVersion() {
        final String methodName = "updateCssVersion";
        LOG.logFinestEntering(methodName);
        try {
            LOG.logInfo(methodName, "Processing");
            List<String> sqlList = new ArrayList<>();
            CSSVersion cssVersion = CSSVersion.singleton();
            // Inserts one row with the full CSS version, created and updated by "AutoUpload", with
            // VERSION_NUMBER 1.
            sqlList.add("insert into CSS.CSS_VERSION (VERSION,CREATED_ON,CREATED_BY,UPDATED_ON,UPDATED_BY,VERSION_NUMBER) values('"+
                    cssVersion.getFullVersion() +"',CURRENT_TIMESTAMP,'AutoUpload',CURRENT_TIMESTAMP,'AutoUpload',1)");
            LOG.logInfo(methodName, "Inserting CSS_VERSION {0}", new Object[] {sqlList.get(0)});
            // The third argument is the list's hashCode in decimal. It depends only on the SQL
            // text, so the same version produces the same value on every run. A failure is
            // recorded under the label "updateCssVersion".
            new AutoUploadAPI().autoRunDMLStatements(sqlList, methodName, Integer.toString(sqlList.hashCode()));
        } catch (Exception e) {
            logExceptions(methodName, methodName, e);
        }
        LOG.logFinestExiting(methodName);

    }
}
