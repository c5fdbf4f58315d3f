/*
 * Makes sure a generic BI Publisher report and its data model are in the catalog, and uploads a
 * packaged archive of both when either is missing. ensureGenericReportAndDataModelExist logs in
 * through login and initBISession, checks both paths, and uploads with uploadBiContent if needed.
 * It always logs out through cleanup. The helpers and checkObjectExists work on mBISession, which
 * login() sets and cleanup() clears, so they must be called in between.
 */
package jaltenix.css.oracle.cloud.environment.bi;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ffi.auth.oci.OCIAuthentication;
import jaltenix.ffi.bipublisher.BIPublisherSOAPServerSession;

import java.io.IOException;
import java.io.InputStream;

public class ManageBiPublisherCatalog {

    private static final FlexLogger LOG = FlexLogger.getLogger(ManageBiPublisherCatalog.class.getName());
    /**
     * Catalog paths are stored without a leading slash; the existence checks add one, while the
     * upload folder is passed as stored.
     */
    public static final String GENERIC_REPORT_ABSOLUTE_PATH = "Custom/Jaltenix/Common/Generic Report.xdo";
    private static final String GENERIC_DATA_MODEL_ABSOLUTE_PATH = "Custom/Jaltenix/Common/GenericDataModel.xdm";
    private static final String BI_ARTIFACTS_ABSOLUTE_PATH = "Custom/Jaltenix/Common"; // directory where the Generic Report and Data Model are located
    /**
     * Classpath location of the archive holding both artifacts; the type string below is sent with
     * it on upload.
     */
    private static final String BI_ARTIFACTS_RESOURCE = "metadata/BIContent/Common.xdrz";
    private static final String BI_ARTIFACTS_FILE_TYPE = "xdrz";

    private final String mUrl;
    private final OCIAuthentication mOCIAuthentication;
    /**
     * Created lazily by initBISession and set back to null by cleanup, so a login after cleanup
     * builds a fresh session.
     */
    private BIPublisherSOAPServerSession mBISession;



    public ManageBiPublisherCatalog(String pUrl, OCIAuthentication pOCIAuthentication){
        this.mUrl = pUrl;
        this.mOCIAuthentication = pOCIAuthentication;
    }

    /**
     * Ensure that the Generic Report  and Generic Data Model for SQL
     * has been deployed to the BI Oracle Server. If the BI Oracle Server does not
     * have the Generic Report and Data Model, load them
     */
    public void ensureGenericReportAndDataModelExist() throws FlexCheckedException {
        String methodName = "ensureGenericReportAndDataModelExist";
        LOG.logInfoEntering(methodName);
        // Log in to the BI Server
        try {
            // login is inside the try, so cleanup runs even when login itself fails.
            login();

            // Check to see if both reports exist
            boolean isGenericReportForSQLPresent = checkObjectExists("/" + GENERIC_REPORT_ABSOLUTE_PATH);
            if (!isGenericReportForSQLPresent) {
                LOG.logWarning(methodName, "Generic BI Report does not exist at {0}.", GENERIC_REPORT_ABSOLUTE_PATH);
            }

            boolean isGenericDataModelForSQLPresent = checkObjectExists("/" + GENERIC_DATA_MODEL_ABSOLUTE_PATH);
            if (!isGenericDataModelForSQLPresent) {
                LOG.logWarning(methodName, "Generic Data Model does not exist at {0}.", GENERIC_DATA_MODEL_ABSOLUTE_PATH);
            }

            // Upload the generic configuration reports to the BI Server if one or more does not exist
            if (!isGenericReportForSQLPresent || !isGenericDataModelForSQLPresent) {
                LOG.logInfo(methodName, "One or more Generic BI artifacts are missing.");

                // Load the BI Artifacts
                byte[] biArtifacts = loadBiArtifacts();

                uploadBiContent(BI_ARTIFACTS_ABSOLUTE_PATH, BI_ARTIFACTS_FILE_TYPE, biArtifacts);

                LOG.logInfo(methodName, "Uploaded Generic BI Report and Data Model artifacts to {0} (type: {1}).", BI_ARTIFACTS_ABSOLUTE_PATH, BI_ARTIFACTS_FILE_TYPE);
            } else {
                LOG.logFine(methodName, "Generic BI Report and Data Model exist (Report: {0}, Data Model: {1})", GENERIC_REPORT_ABSOLUTE_PATH, GENERIC_DATA_MODEL_ABSOLUTE_PATH);
            }
        } finally {
            // Log out of the session
            cleanup();
        }
        // Reached only on success; an exception from login, the checks or the upload propagates
        // after cleanup without this exit log.
        LOG.logInfoExiting(methodName);
    }

    void login() throws FlexCheckedException {
        initBISession();
    }

    /**
     * Repeated calls reuse an existing session and skip login when the session already reports
     * being logged in.
     */
    void initBISession() throws FlexCheckedException {
        String methodName = "initBISession";

        // Instantiate the BI web services session
        if (mBISession == null) {
            LOG.logFiner(methodName, "Creating Oracle BI Session: {0}", mUrl);
            mBISession = new BIPublisherSOAPServerSession(mUrl, mOCIAuthentication);
        }

        // Login
        if (!mBISession.isLoggedIn()) {
            LOG.logFiner(methodName, "Logging into Oracle BI: {0}", mUrl);
            mBISession.login();
            LOG.logFiner(methodName, "Login successful. Session Id: {0}", mBISession.getSessionId());
        }
    }

    /**
     * Logout failures are logged and swallowed, so this can run in a finally block without
     * replacing the original exception; the field is cleared either way.
     */
    void cleanup() {
        String methodName = "cleanup";
        try {
            if (mBISession != null && mBISession.isLoggedIn()) {
                LOG.logFiner(methodName, "Logging out of BI Session {0}", mBISession);

                mBISession.logout();
            }
        } catch (Exception pE) {
            LOG.logSevere(methodName, "Error occurred logging out of session.", pE);
        }

        // Set the session to null
        mBISession = null;
    }


    /**
     * Expects login() to have run; otherwise mBISession is null.
     */
    void createFolder(String pFolderAbsolutePath) throws FlexCheckedException {
        String methodName = "createFolder";
        LOG.logInfo(methodName, "Creating folder in BI Catalog: {0}", pFolderAbsolutePath);

        // Create Folder
        mBISession.createFolder(pFolderAbsolutePath);

    }

    /**
     * Public, yet it needs the session opened by login(); the path is passed to the session
     * unchanged.
     */
    public boolean checkObjectExists(String pFolderAbsolutePath) throws FlexCheckedException {
        String methodName = "checkObjectExists";
        LOG.logInfo(methodName, "Check if object exists: {0}", pFolderAbsolutePath);

        return mBISession.checkObjectExists(pFolderAbsolutePath);
    }

    void uploadBiContent(String pFolderAbsolutePath, String pObjectType, byte[] pObjectZippedData) throws FlexCheckedException {
        String methodName = "uploadBiContent";
        LOG.logInfo(methodName, "Uploading BI Content to {0}", pFolderAbsolutePath);

        mBISession.uploadBiContent(pFolderAbsolutePath, pObjectType, pObjectZippedData);
    }

    /**
     * Loads the BI artifacts from the classpath resource
     * specified by BI_ARTIFACTS_RESOURCE.
     */
    private byte[] loadBiArtifacts() {
        final String methodName = "loadBiArtifacts";
        // Uses the thread's context class loader, so the archive must be visible to it, and reads
        // the whole archive into memory. A missing resource throws IllegalStateException, which
        // the IOException handler does not catch. Read errors are logged and rethrown as an
        // unchecked RuntimeException.
        try (InputStream is = Thread.currentThread()
                .getContextClassLoader()
                .getResourceAsStream(BI_ARTIFACTS_RESOURCE)) {

            if (is == null) {
                throw new IllegalStateException("BI artifacts resource not found on classpath: " + BI_ARTIFACTS_RESOURCE);
            }
            byte[] bytes = is.readAllBytes();
            LOG.logFine(methodName, "Loaded BI artifacts from resource {0}", BI_ARTIFACTS_RESOURCE);
            return bytes;
        } catch (IOException e) {
            LOG.logSevere(methodName, "Error loading BI artifacts from resource: " + BI_ARTIFACTS_RESOURCE, e);
            throw new RuntimeException("Failed to load BI artifacts", e);
        }
    }
}
