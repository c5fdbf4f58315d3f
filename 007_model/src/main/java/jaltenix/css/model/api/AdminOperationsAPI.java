/*
 * Provides server admin operations: reading and changing java.util.logging levels, listing files
 * in the server log folders, streaming one log file or its last lines, and building a zip of
 * recent logs, installer logs, license details and thread dumps. getLogFolders picks the folders
 * from the servlet container in use, and the listing, single-file download and zip paths all share
 * it. invokeAdminOperation and getAllLoggerNames call checkAdminOperationsAccess before doing any
 * work. The one piece of shared state is a static, lazily built list of logger names, which
 * getAllLoggerNames filters and which stays for the life of the class.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.css.model.CSSServer;
import jaltenix.css.model.cache.LicenseCache;
import jaltenix.css.model.enums.AdminOperationTypeEnum;
import jaltenix.css.model.pojo.AdminOperationInput;
import jaltenix.css.model.pojo.AdminOperationOutput;
import jaltenix.css.model.pojo.DownloadFilesInput;
import jaltenix.css.model.pojo.LicenseDetails;
import jaltenix.css.model.pojo.LogFileDataObject;
import jaltenix.css.model.security.CSSAccessChecker;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexDateTimeUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.ReversedLinesFileReader;
import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;
import org.reflections.util.ClasspathHelper;

/**
 * API for Admin Operations module
 */
public class AdminOperationsAPI extends AbstractCSSAPI {

    private static final String CLZ_NAM = AdminOperationsAPI.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Sorted candidate logger names for getAllLoggerNames. It stays null until the first
     * initLoggerNameCache call and is never rebuilt after that.
     */
    private static List<String> sLoggerNameCache = null;

    /**
     * Checks the access (permission) to the Admin Operations module
     */
    public void checkAdminOperationsAccess() {
        // Delegates to CSSAccessChecker with the admin operations security object type, so
        // whatever that check does happens before any operation runs.
        CSSAccessChecker.checkCreateUpdateAccess(CSSSecurityConstants.SECURITY_OBJECT_TYPE_ADMIN_OPERATIONS);
    }

    /**
     * Static synchronized, so the null test and the assignment happen under the class lock and
     * concurrent first callers build the list only once. Later calls return at once.
     */
    private static synchronized void initLoggerNameCache() {
        String methodName = "initLoggerNameCache";
        if (sLoggerNameCache == null) {
            List<String> local;
            try {
                // collect all types on the classpath plus the parent packages of jaltenix types
                Reflections reflections = new Reflections(
                    ClasspathHelper.forClassLoader(),
                    new SubTypesScanner(false)
                );
                // SubTypesScanner(false) does not exclude types that extend Object directly, so
                // plain classes are included and not only subclasses.
                Set<String> allClassesAndPackages = reflections.getAllTypes();
                Set<String> subPackages = new HashSet<>();
                for (String subPackage : allClassesAndPackages) {
                    // Only jaltenix types get their parent packages added, because setting a level
                    // on a package logger covers every class under it. For example,
                    // "jaltenix.css.model.api.AdminOperationsAPI" adds "jaltenix.css.model.api",
                    // "jaltenix.css.model", "jaltenix.css" and "jaltenix".
                    if (!subPackage.startsWith("jaltenix")) {
                        continue;
                    }
                    // Cuts the last dotted segment on each pass until no dot is left. The set
                    // removes duplicate prefixes that many classes share.
                    while (subPackage.contains(".")) {
                        subPackage = subPackage.substring(0, subPackage.lastIndexOf("."));
                        subPackages.add(subPackage);
                    }
                }
                local = Stream.concat(allClassesAndPackages.stream(), subPackages.stream()).collect(Collectors.toList());
                // shorter names first, then alphabetical
                local.sort((o1, o2) -> {
                    if (o1.length() != o2.length()) {
                        // Lengths are never negative, so subtracting them cannot overflow. For
                        // example, "jaltenix" (8) sorts before "jaltenix.css" (12), and names of
                        // equal length fall back to alphabetical order.
                        return o1.length() - o2.length();
                    }
                    return o1.compareTo(o2);
                });
            } catch (Exception ex) {
                // Any failure while scanning the classpath falls back to this fixed set of
                // top-level logger names, so the name lookup still returns something.
                LOG.logWarning(methodName, "Ignore error trying to find all logger names, default to known loggers", ex);
                local = new ArrayList<>();
                local.add("jaltenix");
                local.add("jaltenix.css");
                local.add("jaltenix.css.core");
                local.add("jaltenix.css.model");
                local.add("jaltenix.css.ui");
                local.add("jaltenix.ff");
                local.add("io.buji");
                local.add("net.schmizz");
                local.add("org.apache.shiro");
            }
            // The field is assigned only after the list is complete, so a scan that fails partway
            // leaves the fallback list and not a partial one.
            sLoggerNameCache = local;
        }
    }

    /**
     * @param pOperationType   {@link AdminOperationTypeEnum}
     * @param pInput           {@link AdminOperationInput}
     * @return {@link AdminOperationOutput}
     */
    public AdminOperationOutput invokeAdminOperation(AdminOperationTypeEnum pOperationType, AdminOperationInput pInput) {
        String methodName = "invokeAdminOperation";
        LOG.logInfoEntering(methodName, pOperationType, pInput);
        // The access check runs outside the try, so a failure there propagates as it is and does
        // not pass through handleException.
        checkAdminOperationsAccess();
        AdminOperationOutput adminOperationOutputObject = new AdminOperationOutput();
        try {
            // A null pOperationType matches none of the constants and reaches the else branch.
            // That branch throws inside the try, so it too is routed through handleException.
            if (AdminOperationTypeEnum.GET_LOG_LEVEL.equals(pOperationType)) {
                adminOperationOutputObject = getLogLevel(pInput);
            } else if (AdminOperationTypeEnum.CHANGE_LOG_LEVEL.equals(pOperationType)) {
                adminOperationOutputObject = setLogLevel(pInput);
            } else if (AdminOperationTypeEnum.VIEW_AND_DOWNLOAD_LOGS.equals(pOperationType)) {
                adminOperationOutputObject = viewAndDownloadLogs(pInput);
            } else {
                throw new FlexAPIException("CSSML-32600", new Object[]{pOperationType});
            }
        } catch (Exception e) {
            // Every failure inside the try, including the unsupported-type exception, is replaced
            // by whatever handleException returns, and that result is thrown.
            throw handleException(e);
        }
        LOG.logInfoExiting(methodName, adminOperationOutputObject);
        return adminOperationOutputObject;
    }

    /**
     * @param pInput {@link AdminOperationInput}
     * @return {@link AdminOperationOutput}
     */
    private AdminOperationOutput getLogLevel(AdminOperationInput pInput) {
        String methodName = "getLogLevel";
        LOG.logInfoEntering(methodName, pInput);
        AdminOperationOutput adminOperationOutputObject = new AdminOperationOutput();
        String initialLoggerName = pInput.getLoggerName();
        String loggerName = initialLoggerName;
        // Logger.getLogger creates the logger if it does not exist yet, so asking about an unknown
        // name still yields a logger, usually with a null level.
        Level level = Logger.getLogger(loggerName).getLevel();
        //If the Logger 'level' is null, use the log level of the closest parent (inherited from parent)
        while (level == null && loggerName.contains(".")) {
            loggerName = loggerName.substring(0, loggerName.lastIndexOf("."));
            level = Logger.getLogger(loggerName).getLevel();
        }
        if (level == null) {
            // The name "" is the root logger. If the root has no level either, the result text
            // reads "null".
            level = Logger.getLogger("").getLevel();
        }
        // The message uses the requested name, not the name of the ancestor whose level was
        // actually found.
        adminOperationOutputObject.setOperationResult("Level for " + initialLoggerName + " is " + level);
        LOG.logInfoExiting(methodName, adminOperationOutputObject);
        return adminOperationOutputObject;
    }

    /**
     * @param pInput {@link AdminOperationInput}
     * @return {@link AdminOperationOutput}
     */
    private AdminOperationOutput setLogLevel(AdminOperationInput pInput) {
        String methodName = "setLogLevel";
        LOG.logInfoEntering(methodName, pInput);
        AdminOperationOutput adminOperationOutputObject = new AdminOperationOutput();
        String loggerName = pInput.getLoggerName();
        // Only null is rejected. An empty name would address the root logger and change the level
        // for everything that inherits from it.
        if (loggerName == null) {
            throw new FlexMissingRequiredInputException("LoggerName");
        }
        Logger logger = Logger.getLogger(loggerName);
        Level level = pInput.getLogLevel().getLevel();
        // The level applies to this logger and to every descendant that has no level of its own.
        logger.setLevel(level);
        adminOperationOutputObject.setOperationResult("Level for " + loggerName + " is set to " + level);
        LOG.logInfoExiting(methodName, adminOperationOutputObject);
        return adminOperationOutputObject;
    }

    /**
     * @param pInput {@link AdminOperationInput}
     * @return {@link AdminOperationOutput}
     */
    private AdminOperationOutput viewAndDownloadLogs(AdminOperationInput pInput) {
        String methodName = "viewAndDownloadLogs";
        LOG.logInfoEntering(methodName, pInput);
        List<LogFileDataObject> logFilesObject = new ArrayList<>();
        AdminOperationOutput adminOperationOutputObject = new AdminOperationOutput();
        List<File> logFolders = getLogFolders();
        for (File logsFolder : logFolders) {
            // listFiles returns null when the folder is missing or is not a directory. Such
            // folders are skipped. Only direct entries are listed, not nested ones.
            File[] logFiles = logsFolder.listFiles();
            if (logFiles != null) {
                for (File logFile : logFiles) {
                    // Zero-length entries are left out of the listing.
                    if (logFile.length() > 0) {
                        LogFileDataObject logFileObject = new LogFileDataObject();
                        logFileObject.setFileName(logFile.getName());
                        logFileObject.setLastModified(logFile.lastModified());
                        logFileObject.setSize(logFile.length());
                        logFilesObject.add(logFileObject);
                    }
                }
            }
        }
        // The list is returned newest first.
        sortLogFiles(logFilesObject);
        adminOperationOutputObject.setLogFiles(logFilesObject);
        LOG.logInfoExiting(methodName, adminOperationOutputObject);
        return adminOperationOutputObject;
    }

    /**
     * To download single Log file
     *
     * @param pFileName      Log File Name
     * @param pNoOfLines     No of Lines
     * @param pOutputStream  - OutputStream
     */
    public void logFileDownload(String pFileName, Integer pNoOfLines, OutputStream pOutputStream) {
        String methodName = "logFileDownload";
        LOG.logInfoEntering(methodName, pFileName, pNoOfLines, pOutputStream);
        InputStream is = null;
        OutputStreamWriter osw = null;
        if (FlexCommonUtils.isNotEmpty(pFileName)) {
            // Throws when no log folder holds an entry with exactly this name, so the code below
            // always has a file.
            File file = findLogFileByFileName(pFileName);
            long fileLength = file.length();
            try {
                // Files over 60,000,000 bytes are not sent. The caller receives this explanatory
                // text as the download body instead.
                if (fileLength > 60000000) {
                    String msg = "File " + file + " is " + fileLength + " bytes in size, 60000000 bytes or lower files are allowed for download.";
                    is = new ByteArrayInputStream(msg.getBytes());
                    IOUtils.copy(is, pOutputStream);
                } else if (pNoOfLines != null && pNoOfLines > 0) {
                    List<String> lines = new ArrayList<>();
                    String line;
                    try (ReversedLinesFileReader reverseAccess = new ReversedLinesFileReader(file)) {
                        // readLine is called before the counter test, so after pNoOfLines lines
                        // one more line is read and discarded. For example, with 3 requested and
                        // lines A to E, the loop collects E, D, C.
                        for (int counter = 0; (line = reverseAccess.readLine()) != null && counter < pNoOfLines; counter++) {
                            lines.add(line);
                        }
                        // lines were read from the end, restore the original order
                        Collections.reverse(lines);
                        osw = new OutputStreamWriter(pOutputStream, StandardCharsets.UTF_8);
                        // Lines are rejoined with the platform line separator, and one is added
                        // after the last line, so the separators sent can differ from the file's
                        // own.
                        String lineSep = System.lineSeparator();
                        for (String l : lines) {
                            osw.write(l);
                            osw.write(lineSep);
                        }
                        osw.flush();
                    } catch (Exception e) {
                        // Errors while reading or writing the tail are only logged. The caller
                        // gets whatever output was written before the failure and no exception.
                        LOG.logInfo(methodName, " Exception while reading Log file", e);
                    }
                } else {
                    is = Files.newInputStream(file.toPath());
                    IOUtils.copy(is, pOutputStream);
                }
            } catch (IOException e) {
                // This catch covers the whole-file copy and the too-large message copy.
                LOG.logInfo(methodName, "Exception while preparing log file for download ", e);
                throw handleException(e);
            } finally {
                // The finally block closes the writer, the input and the caller's output stream on
                // every path, so callers must not write to pOutputStream afterwards.
                FlexCommonUtils.close(osw);
                FlexCommonUtils.close(is);
                FlexCommonUtils.close(pOutputStream);
            }
        } else {
            // Null or empty names are rejected before any folder is searched.
            throw new FlexMissingRequiredInputException("fileName");
        }
        LOG.logInfoExiting(methodName);
    }

    /**
     * To download all Log files
     *
     * @param pInput
     *      INPUT to the API - which contains thread information
     * @param pOutputStream
     *      OUTPUT
     */
    public void logFileDownloadAll(DownloadFilesInput pInput, OutputStream pOutputStream) {
        String methodName = "logFileDownloadAll";
        LOG.logInfoEntering(methodName, pInput, pOutputStream);
        // A single timestamp taken at the start, so every file is judged against the same moment.
        long now = System.currentTimeMillis();
        // 1000 × 60 × 60 × 24 = 86,400,000 ms, a 24-hour window.
        long lastDay = 1000L * 60L * 60L * 24L;
        ZipOutputStream zipOutputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(pOutputStream);
            List<File> logFolders = getLogFolders();
            for (File logsFolder : logFolders) {
                File[] logFiles = logsFolder.listFiles();
                if (logFiles != null) {
                    for (File logFile : logFiles) {
                        // Files dated in the future give a negative diff and are included.
                        long diff = now - logFile.lastModified();
                        LOG.logFiner(methodName, "Update diff {0} for {1}", diff, logFile);
                        // Subfolders inside a log folder are skipped, since writeToZip opens each
                        // entry as a file.
                        if (diff < lastDay && !logFile.isDirectory()) {
                            writeToZip(logsFolder, zipOutputStream, logFile);
                        }
                    }
                }
            }
            // check for installer log files in the installation upgrade logs directory
            writeInstallerLogFilesToZip(zipOutputStream);
            //To write the license details to license.txt file.
            writeLicenseDetailsToZip(zipOutputStream);
            // pInput must not be null. Each dump gets a file name with second resolution, and the
            // 15-second pause between dumps keeps those names distinct, because ZipOutputStream
            // rejects duplicate entry names. For example, 3 dumps add about 30 seconds before the
            // zip is done.
            if (pInput.getTotalThreadDumps() > 0) {
                for (int counter = 0; counter < pInput.getTotalThreadDumps(); counter++) {
                    if (counter != 0) {
                        FlexCommonUtils.sleep(15000L);
                    }
                    writeThreadDumpToZip(zipOutputStream);
                }
            }
        } catch (Exception e) {
            LOG.logInfo(methodName, "Exception while preparing Logs Zip for download ", e);
            throw handleException(e);
        } finally {
            // Closing the zip stream writes the zip's central directory, and ZipOutputStream.close
            // also closes the wrapped stream.
            FlexCommonUtils.close(zipOutputStream);
            FlexCommonUtils.close(pOutputStream); // may be redundant
        }
        LOG.logInfoExiting(methodName);
    }

    /**
     * To write the license details to license.txt file
     *
     * @param pZipOutputStream
     * @throws IOException
     */
    private void writeLicenseDetailsToZip(ZipOutputStream pZipOutputStream)
        throws IOException {
        LOG.logInfoEntering("writeErrorTableToZip");
        // Reads the license through the LicenseCache singleton and formats four of its fields as
        // text.
        LicenseDetails license = LicenseCache.singleton().getLicense();
        List<String> lines = new ArrayList<>();
        lines.add("Licensed to : " + license.getCustomerName());
        lines.add("Expiration Date : " + license.getExpiryDate());
        lines.add("User Limit : " + license.getUserLimit());
        lines.add("Licensed plugins : " + license.getPlugins());

        ZipEntry entry = new ZipEntry("license.txt");
        pZipOutputStream.putNextEntry(entry);
        // The four lines are joined with "\n" and have no trailing newline. getBytes uses the
        // platform default charset.
        pZipOutputStream.write(String.join("\n", lines).getBytes());
        pZipOutputStream.closeEntry();
        LOG.logInfoExiting("writeErrorTableToZip");
    }

    /**
     * @param pFilter - filter the logger names by this string
     * @param pLimit - number of results
     * @return all the logger names with partial matching of pFilter
     */
    public List<String> getAllLoggerNames(String pFilter, int pLimit) {
        String methodName = "getAllLoggerNames";
        LOG.logFinerEntering(methodName, pFilter, pLimit);
        checkAdminOperationsAccess();
        initLoggerNameCache();
        // An empty cache gives an immutable empty list, so callers must not add to the result.
        if (FlexCommonUtils.isEmpty(sLoggerNameCache)) {
            LOG.logFine(methodName, "No logger names found");
            LOG.logInfoExiting(methodName);
            return Collections.emptyList();
        }
        // Matching is a case-insensitive substring test, and names containing "$" (nested or
        // anonymous classes) are dropped. Because the cache is sorted, the shortest matches come
        // first. For example, filter "css" with limit 2 returns "jaltenix.css" and the next
        // shortest match. An empty filter matches everything, and a negative pLimit makes
        // Stream.limit throw.
        List<String> result = sLoggerNameCache.stream()
            .filter(item -> item.toLowerCase().contains(pFilter.toLowerCase()) && !item.contains("$"))
            .limit(pLimit)
            .collect(Collectors.toList());
        LOG.logFine(methodName, "Found {0} logger names", new Object[]{result.size()});
        LOG.logFinerExiting(methodName, result);
        return result;
    }

    /**
     * Write the log files to Zip
     *
     * @param zipOutputStream
     * @param inputFile
     * @throws Exception
     */
    private void writeToZip(File rootFolder, ZipOutputStream zipOutputStream, File inputFile) throws Exception {
        String methodName = "writeToZip";
        LOG.logInfoEntering(methodName, rootFolder, zipOutputStream, inputFile);
        // Files ending in ".lck" are skipped and get no zip entry.
        if (!inputFile.getName().endsWith(".lck")) {
            FileInputStream fileInputStream = null;
            try {
                // The entry name is the file's canonical path minus the root's canonical path and
                // the separator after it. For example, root /a/logs and file /a/logs/app.log give
                // "app.log". This requires the file to lie under rootFolder.
                String pathInZip = inputFile.getCanonicalPath().substring(rootFolder.getCanonicalPath().length() + 1);
                // Backslashes become forward slashes, because zip entry names use "/" as the
                // separator.
                pathInZip = pathInZip.replace("\\", "/");
                ZipEntry zipEntry = new ZipEntry(pathInZip);
                // Keeps the file's modification time on the entry.
                zipEntry.setTime(inputFile.lastModified());
                zipOutputStream.putNextEntry(zipEntry);
                // The input is opened only after the entry starts, and the finally block closes it
                // even if the copy fails partway.
                fileInputStream = new FileInputStream(inputFile);
                IOUtils.copy(fileInputStream, zipOutputStream);
                zipOutputStream.closeEntry();
            } finally {
                FlexCommonUtils.close(fileInputStream);
            }
        }
        LOG.logInfoExiting(methodName);
    }

    /**
     * Installer logs need to be written to zip file separately.
     *
     * @param pZipOutputStream stream to write to
     * @throws Exception
     */
    private void writeInstallerLogFilesToZip(ZipOutputStream pZipOutputStream) throws Exception {
        String methodName = "writeInstallerLogFilesToZip";
        LOG.logInfoEntering(methodName, pZipOutputStream);
        // Installer logs are looked for only on Tomcat.
        if (FlexCommonUtils.isTomcat()) {
            String catalinaBase = System.getProperty("catalina.base");
            // First looks for upgrade/logs next to catalina.base. For example, catalina.base
            // /srv/app/tomcat gives /srv/app/upgrade/logs.
            File catalinaBaseParentFolder = new File(catalinaBase).getParentFile();
            File installerUpgradeFolder = new File(catalinaBaseParentFolder, "upgrade");
            File installerUpgradeLogsFolder = new File(installerUpgradeFolder, "logs");

            if(!installerUpgradeLogsFolder.exists()){
                // If that folder is absent, falls back to upgrade/logs beside the application root
                // directory reported by CSSServer.
                File fdHomeFolder = CSSServer.singleton().getApplicationRootDirectory().getParentFile();
                installerUpgradeFolder = new File(fdHomeFolder, "upgrade");
                installerUpgradeLogsFolder = new File(installerUpgradeFolder, "logs");
            }

            if (installerUpgradeLogsFolder.exists()) {
                writeFolderToZip(pZipOutputStream, installerUpgradeLogsFolder);
            }
        }
        LOG.logInfoExiting(methodName);
    }

    /**
     * @param zipOutputStream zipOutputStream
     * @throws Exception Exception
     */
    private void writeThreadDumpToZip(ZipOutputStream zipOutputStream)
        throws Exception {
        String methodName = "writeThreadDumpToZip";
        LOG.logInfoEntering(methodName, zipOutputStream);
        // The timestamp is taken in the default time zone to the second, giving names like
        // threaddump-<ddMMMyyyy-HHmmss>.txt.
        String current = FlexDateTimeUtils.dateToString(new Date(), "ddMMMyyyy-HHmmss", TimeZone.getDefault());
        String tdFileName = "threaddump-" + current + ".txt";
        StringBuilder threadDump = new StringBuilder(System.lineSeparator());
        ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
        if (threadMXBean != null) {
            // Passing true for both flags fills in locked monitors and synchronizers, which
            // toString prints. Without them, those arrays would be empty.
            for (ThreadInfo threadInfo : threadMXBean.dumpAllThreads(true, true)) {
                threadDump.append(toString(threadInfo));
            }
            // When the MXBean is null, no entry is written at all.
            ZipEntry entry = new ZipEntry(tdFileName);
            zipOutputStream.putNextEntry(entry);
            // The bytes use the platform default charset.
            zipOutputStream.write(threadDump.toString().getBytes());
            zipOutputStream.closeEntry();
        }
        LOG.logInfoExiting(methodName);
    }

    /**
     * @param pThreadInfo pThreadInfo
     * @return threadInfo
     */
    private String toString(ThreadInfo pThreadInfo) {
        // Builds the header line: quoted thread name, id and state, then the lock, owner,
        // suspended and native markers that apply.
        StringBuilder sb = new StringBuilder("\"" + pThreadInfo.getThreadName() + "\"" +
            " Id=" + pThreadInfo.getThreadId() + " " +
            pThreadInfo.getThreadState());
        if (pThreadInfo.getLockName() != null) {
            sb.append(" on " + pThreadInfo.getLockName());
        }
        if (pThreadInfo.getLockOwnerName() != null) {
            sb.append(" owned by \"" + pThreadInfo.getLockOwnerName() +
                "\" Id=" + pThreadInfo.getLockOwnerId());
        }
        if (pThreadInfo.isSuspended()) {
            sb.append(" (suspended)");
        }
        if (pThreadInfo.isInNative()) {
            sb.append(" (in native)");
        }
        sb.append('\n');
        // Prints every stack frame, with no limit on depth.
        for (int i = 0; i < pThreadInfo.getStackTrace().length; i++) {
            StackTraceElement ste = pThreadInfo.getStackTrace()[i];
            sb.append("\tat " + ste.toString());
            sb.append('\n');
            // The blocked or waiting line is printed only after the top frame, and only for
            // BLOCKED, WAITING and TIMED_WAITING threads that have lock info. Other states print
            // nothing extra.
            if (i == 0 && pThreadInfo.getLockInfo() != null) {
                Thread.State ts = pThreadInfo.getThreadState();
                switch (ts) {
                    case BLOCKED:
                        sb.append("\t-  blocked on " + pThreadInfo.getLockInfo());
                        sb.append('\n');
                        break;
                    case WAITING:
                        sb.append("\t-  waiting on " + pThreadInfo.getLockInfo());
                        sb.append('\n');
                        break;
                    case TIMED_WAITING:
                        sb.append("\t-  waiting on " + pThreadInfo.getLockInfo());
                        sb.append('\n');
                        break;
                    default:
                }
            }

            for (MonitorInfo mi : pThreadInfo.getLockedMonitors()) {
                // Each monitor is printed under the frame whose depth equals its locked stack
                // depth. A monitor whose depth matches no frame index is not printed.
                if (mi.getLockedStackDepth() == i) {
                    sb.append("\t-  locked " + mi);
                    sb.append('\n');
                }
            }
        }

        // Ownable synchronizers have no frame, so they are listed once after the whole stack.
        LockInfo[] locks = pThreadInfo.getLockedSynchronizers();
        if (locks.length > 0) {
            sb.append("\n\tNumber of locked synchronizers = " + locks.length);
            sb.append('\n');
            for (LockInfo li : locks) {
                sb.append("\t- " + li);
                sb.append('\n');
            }
        }
        // A blank line separates this thread's block from the next thread's.
        sb.append('\n');
        return sb.toString();
    }

    /**
     * @param zipOutputStream zipOutputStream
     * @param pFolder pFolder
     * @throws Exception Exception
     */
    private void writeFolderToZip(ZipOutputStream zipOutputStream, File pFolder)
        throws Exception {
        String methodName = "writeFolderToZip";
        LOG.logInfoEntering(methodName, zipOutputStream, pFolder);

        if(pFolder.exists()) {
            List<File> files = new ArrayList<>();
            // Gathers every regular file below pFolder, however deeply nested.
            collectFiles(pFolder, files);

            if (!files.isEmpty()) {
                for (File file : files) {
                    if (!file.isDirectory()) {
                        // Using the folder's parent as root makes entry names start with the
                        // folder's own name. For example, /x/upgrade/logs/a/b.log becomes
                        // "logs/a/b.log".
                        writeToZip(pFolder.getParentFile(), zipOutputStream, file);
                    }
                }
            }
        }
        LOG.logInfoExiting(methodName);
    }

    /**
     * @param pFolder pFolder
     * @param files files
     */
    private void collectFiles(File pFolder, List<File> files){
        String methodName = "collectFiles";
        LOG.logInfoEntering(methodName, pFolder, files);

        // Depth-first. A non-directory argument adds nothing, and a folder whose listing fails
        // (null) is skipped quietly.
        if (pFolder.isDirectory()) {
            File[] children = pFolder.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        collectFiles(child, files);
                    } else {
                        files.add(child);
                    }
                }
            }
        }
        LOG.logInfoExiting(methodName);
    }

    /**
     * @return Returns the logFolders
     */
    private List<File> getLogFolders() {
        String methodName = "getLogFolders";
        LOG.logInfoEntering(methodName);
        List<File> logFolders = new ArrayList<>();
        // On Tomcat, uses <jaltenix.css.log.home>/logs when that property is set and the folder
        // exists, otherwise /dockervolume/css/logs if it exists. <catalina.base>/logs is added
        // after either. On any other server the list stays empty, so there is nothing to list or
        // download.
        if (FlexCommonUtils.isTomcat()) {
            String catalinaBase = System.getProperty("catalina.base"); //$NON-NLS-1$
            String cssLogsHome = System.getProperty("jaltenix.css.log.home"); //$NON-NLS-1$
            if (FlexCommonUtils.isNotEmpty(cssLogsHome) && new File(cssLogsHome, "logs").exists()) {
                logFolders.add(new File(cssLogsHome, "logs"));
            } else {
                //  /dockervolume parent directory for docker containers
                File dockerVolumeFolder = new File("/dockervolume/css/logs");
                if (dockerVolumeFolder.exists()) {
                    logFolders.add(dockerVolumeFolder);
                }
            }
            // Added without an existence check. A missing folder gives a null listFiles, which the
            // callers skip.
            logFolders.add(new File(catalinaBase, "logs"));
        } else if (FlexCommonUtils.isWebLogic()) {
            // WebLogic logs live at <domain.home>/servers/<weblogic.Name>/logs.
            String serverName = System.getProperty("weblogic.Name");
            String domainHome = System.getProperty("domain.home");
            File folder = new File(domainHome, "servers");
            folder = new File(folder, serverName);
            folder = new File(folder, "logs");
            logFolders.add(folder);
        }
        // The order built above matters: findLogFileByFileName returns the first match, so the
        // custom or docker folder wins over the catalina logs when both hold a file of the same
        // name.
        LOG.logInfo(methodName, "Server log folders {0}", new Object[]{logFolders});
        LOG.logInfoExiting(methodName, logFolders);
        return logFolders;
    }

    /**
     * @param pLogFiles Logs Data
     */
    private void sortLogFiles(List<LogFileDataObject> pLogFiles) {
        String methodName = "sortLogFiles";
        LOG.logInfoEntering(methodName, pLogFiles);
        // s2 is compared against s1, so the order is descending. For example, a file modified at
        // 200 comes before one modified at 100.
        pLogFiles.sort((s1, s2) -> s2.getLastModified().compareTo(s1.getLastModified()));
        LOG.logInfoExiting(methodName);
    }

    /**
     * This method returns the log file with the provided name if it exists in any of the server log folders
     *
     * @param pFileName
     * @return logFile
     */
    private File findLogFileByFileName(String pFileName) {
        String methodName = "findLogFileByFileName";
        LOG.logInfoEntering(methodName, pFileName);
        List<File> logFolders = getLogFolders();
        boolean isFileFound = false;
        File resultFile = null;
        for (File logsFolder : logFolders) {
            File[] logFiles = logsFolder.listFiles();
            if (logFiles != null) {
                for (File logFile : logFiles) {
                    // Exact, case-sensitive comparison against getName, which holds no path
                    // separators, so a name with a separator in it never matches and only direct
                    // entries of the log folders can be returned.
                    if (logFile.getName().equals(pFileName)) {
                        resultFile = logFile;
                        isFileFound = true;
                        break;
                    }
                }
            }
            // Stops at the first folder with a match, following getLogFolders order.
            if (isFileFound) {
                break;
            }
        }
        if (resultFile == null) {
            // No match in any folder, including when there are no folders, throws with the
            // requested name.
            throw new FlexAPIException("CSSML-32601", new Object[]{pFileName});
        }
        LOG.logInfoExiting(methodName, resultFile);
        return resultFile;
    }
}
