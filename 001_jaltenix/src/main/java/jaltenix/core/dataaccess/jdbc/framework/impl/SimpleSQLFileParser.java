/*
 * Loads SQL lines from a file or a classpath resource and hands them to the inherited string
 * parser. For a resource name, a leading slash is added and a trailing .sql is removed. The loader
 * then tries name_<dbtype>.sql before name.sql, taking the type from FlexDeployDatabaseType.
 * _fromCache keeps one parser per query class, using the resource named after the class, so
 * com.x.MyQuery loads /com/x/MyQuery_<dbtype>.sql or /com/x/MyQuery.sql.
 */
package jaltenix.core.dataaccess.jdbc.framework.impl;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLFileParser - Reads SQL lines from a file or a classpath resource and hands them to SimpleSQLStringParser.
 * A database specific resource (name_dbtype.sql) is preferred over the generic one (name.sql).
 */
public class SimpleSQLFileParser extends SimpleSQLStringParser {

    private static final String CLZ_NAM = SimpleSQLFileParser.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    /**
     * A plain HashMap, read and written only inside the synchronized _fromCache.
     */
    private static final Map<Class, SimpleSQLFileParser> sCache = new HashMap<>();


    public SimpleSQLFileParser(String pFileName) {
        parse(pFileName);
    }

    public SimpleSQLFileParser(File pFile) {
        parse(pFile);
    }

    public static synchronized SimpleSQLFileParser _fromCache(Class pQueryClazz) {
        SimpleSQLFileParser parser = null;
        parser = sCache.get(pQueryClazz);
        // If parsing throws, put is never reached, so the class is not cached and the next call
        // tries again.
        if (parser == null) {
            String name = pQueryClazz.getName();
            name = "/" + name.replace('.', '/');
            parser = new SimpleSQLFileParser(name);
            sCache.put(pQueryClazz, parser);
        }
        return parser;
    }

    protected void parse(File pFile) {
        List<String> sqlLines = FlexFileUtils.read(pFile);
        super.parse(sqlLines);
    }

    @Override
    protected void parse(String pFileName) {
        List<String> sqlLines = null;
        String originalInput = pFileName;
        InputStream is = null;
        try {
            if (!pFileName.startsWith("/")) {
                // Makes the name absolute for Class.getResource, which otherwise resolves it
                // relative to this class's package.
                pFileName = "/" + pFileName;
            }

            if (pFileName.endsWith(".sql")) {
                // "queries/a.sql" becomes "/queries/a" here.
                pFileName = pFileName.substring(0, pFileName.lastIndexOf('.'));
            }

            URL url = SimpleSQLFileParser.class.getResource(pFileName + "_" + FlexDeployDatabaseType.singleton().getDatabaseTypeForLookup()
                    + ".sql");
            if (url == null) {
                url = SimpleSQLFileParser.class.getResource(pFileName + ".sql");
            }

            if (url == null) {
                // The message reports the name as passed in, not the normalized one.
                throw new FlexFrameworkException("SQL File [" + originalInput + "] not found.");
            }
            LOG.logInfo("parse", "Loading {0} from {1}", pFileName, url);
            is = url.openStream();
            sqlLines = FlexFileUtils.read(is);
        } catch (IOException pE) {
            // I/O failures are rethrown unchecked as FlexFrameworkException.
            throw new FlexFrameworkException(pE);
        } finally {
            // The stream is closed on success and on failure; the lines are parsed only after it
            // is closed.
            FlexCommonUtils.closeInputStream(is);
        }
        super.parse(sqlLines);
    }
}
