/*
 * Describes the machine a plugin runs on: the constructor picks the operating system type from the
 * running platform and roots the endpoint at a "localhost" folder under the server's application
 * root directory.
 */
package jaltenix.css.model.execution.endpoint;

import jaltenix.css.model.CSSServer;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.File;
import java.io.Serializable;

public class EndPoint implements Serializable {

    private static final long serialVersionUID = 160661032352067472L;

    private final File mEndpointRootDirectory;
    private OperatingSystemType mOperatingSystemType = OperatingSystemType.UNIX;

    public EndPoint() {
        if (FlexCommonUtils.isWindows()) {
            mOperatingSystemType = OperatingSystemType.WINDOWS;
        }
        mEndpointRootDirectory = new File(CSSServer.singleton().getApplicationRootDirectory(), "localhost");
    }

    public OperatingSystemType getOperatingSystemType() {
        return mOperatingSystemType;
    }

    public File getEndpointRootDirectory() {
        return mEndpointRootDirectory;
    }

    /**
     * A backslash is returned only for WINDOWS; every other type, including the UNIX default, gets
     * a forward slash.
     */
    public String getPathSeparator() {
        if (mOperatingSystemType == OperatingSystemType.WINDOWS) {
            return "\\";
        }
        return "/";
    }
}
