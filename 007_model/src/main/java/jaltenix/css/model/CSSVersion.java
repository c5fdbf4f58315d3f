package jaltenix.css.model;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.pojos.BasePOJO;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexDateTimeUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.annotation.Nonnull;

public class CSSVersion
    extends BasePOJO
{
    private static final String CLZ_NAM = CSSVersion.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final long serialVersionUID = 3304118108053737652L;

    private String mFullVersion = "10.0.0.0";
    private String mMajorVersion = "10";
    private String mMinorVersion = "0";
    private String mCopyrightMessage;

    private static final CSSVersion sSingleton = new CSSVersion();

    private CSSVersion()
    {
        initialize();
    }

    public static CSSVersion singleton()
    {
        return sSingleton;
    }

    private void initialize()
    {
        try
        {
            // isRunningInIDE is true when this code is loaded from a directory, so IDE runs and
            // non-Tomcat runs keep the default versions.
            if (!CSSServer.singleton().isRunningInIDE() && FlexCommonUtils.isTomcat())
            {
                final File metaFile = findManifestFile();
                final List<String> lines = FlexFileUtils.read(metaFile);

                for (final String line : lines)
                {
                    if (line.startsWith("Implementation-Version: "))
                    {
                        mFullVersion = line.substring("Implementation-Version:".length()).trim();
                        // Only the first matching line is used; if none matches, mFullVersion
                        // keeps its default.
                        break;
                    }
                }

                // If the split gives fewer than two parts, parts.get(1) throws after mMajorVersion
                // has already been set, and the catch below leaves mMinorVersion at its default.
                final List<String> parts = FlexCommonUtils.splitByDot(mFullVersion);
                mMajorVersion = parts.get(0);
                mMinorVersion = parts.get(1);
            }
        }
        catch (final Throwable pT) // Caution: Catch throwable here to make sure initialization of constants does not blow up for any reason!
        {
            // Any failure, including a missing resource or manifest, only logs and leaves the
            // values read so far in place.
            LOG.logWarning("initialize", pT, "Failed to initialize CSSVersion.");
        }
    }

    @Nonnull
    private File findManifestFile()
        throws URISyntaxException
    {
        // A missing resource gives a null URL, which is turned into an exception that initialize
        // catches.
        final URL url = CSSVersion.class.getResource("/jaltenix/css/ui/utils/CSSAutoUploadDataCall.class");
        if (url == null)
        {
            throw new FlexFrameworkException("Failed to load resource /jaltenix/css/ui/utils/CSSAutoUploadDataCall.class");
        }
        // new File(URI) requires a file: URL, so a class loaded from inside a jar fails here and
        // is caught in initialize.
        final File path = new File(url.toURI());

        // Walk up from the class file to the root that holds META-INF
        final File metaInf = new File(path.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().getParentFile(),
                                      "META-INF");

        // Seven parents up from the class file:
        // /app/WEB-INF/classes/jaltenix/css/ui/utils/CSSAutoUploadDataCall.class goes through
        // utils, ui, css, jaltenix, classes and WEB-INF to /app, giving /app/META-INF/MANIFEST.MF.
        return new File(metaInf, "MANIFEST.MF");
    }

    public String getFullVersion()
    {
        return mFullVersion;
    }
    
    public String getMajorVersion()
    {
        return mMajorVersion;
    }

    public String getMinorVersion()
    {
        return mMinorVersion;
    }

    public String getCopyrightMessage()
    {
        // The year is computed on every call in the JVM default time zone, so the range end
        // follows the current date.
        final String currentYear = "" + FlexDateTimeUtils.getYear(new Date(), TimeZone.getDefault());
        return "Copyright \u00A9 2014-" + currentYear + " Examplesoft.  All rights reserved.";
    }
    
}
