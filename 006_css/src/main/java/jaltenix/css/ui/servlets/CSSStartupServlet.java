package jaltenix.css.ui.servlets;

import jaltenix.core.credential.FlexCoreCredentialModule;
import jaltenix.core.dataaccess.FlexDataAccessModule;
import jaltenix.core.security.FlexCoreSecurityServicesModule;
import jaltenix.core.services.FlexCoreServicesModule;
import jaltenix.css.model.CSSModule;
import jaltenix.css.model.CSSServer;
import jaltenix.css.model.CSSStartup;
import jaltenix.css.model.api.internal.CSSAPIExecutor;
import jaltenix.css.ui.utils.CSSAutoUploadDataCall;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that is loaded at startup. It starts CSS and uploads the
 * master data, and shuts down the modules when destroyed.
 */
public class CSSStartupServlet extends HttpServlet {

    /**
     * For serialization/deserialization.
     */
    private static final long serialVersionUID = -9084318375197189706L;

    /**
     * Content type.
     */
    private static final String CONTENT_TYPE = "text/html; charset=UTF-8";

    /**
     * Class name.
     */
    private static final String CLZ_NAM = CSSStartupServlet.class.getName();

    /**
     * Logger.
     */
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Perform initialization activities.
     * @param config - {@link ServletConfig} object
     * @throws ServletException Exception initializing the servlet.
     */
    @Override
    public void init(ServletConfig config) throws ServletException {
        final String methodName = "init";
        LOG.logInfoEntering(methodName, new Object[] {config});
        super.init(config);
        // CSS must be started before the master data upload, which depends on it.
        CSSStartup.singleton().startup();
        //autoupload
        try {
            CSSAPIExecutor.singleton().invoke(new CSSAutoUploadDataCall());
        } catch (FlexRuntimeException fre) {
          // Any upload failure aborts servlet initialization, so the startup time is only recorded
          // after a successful upload.
          throw new ServletException("Failed to upload master data on startup.", fre);
        } catch (Exception e) {
            LOG.logWarning(methodName, "Failed to upload master data on startup.", e);
            throw new ServletException("Failed to upload master data on startup.", e);
        }
        CSSServer.singleton().setStartupTime(new Date());
        LOG.logInfoExiting(methodName);
    }

    /**
     * Clean up resources.
     */
    @Override
    public void destroy() {
        final String methodName = "destroy";
        LOG.logInfoEntering(methodName);
        super.destroy();
        // The shutting-down flag is set before any module shuts down; a failure to set it is
        // logged and does not stop the shutdown.
        markShutdownInitiated();
        // Modules shut down in order from CSS down to data access, so higher layers stop before
        // the services they depend on.
        CSSModule.singleton().shutdown();
        FlexCoreCredentialModule.singleton().shutdown();
        FlexCoreSecurityServicesModule.singleton().shutdown();
        FlexCoreServicesModule.singleton().shutdown();
        FlexDataAccessModule.singleton().shutdown();
        LOG.logInfoExiting(methodName);
    }
    
    private void markShutdownInitiated() {
        try {
            CSSServer.singleton().setShuttingDown(true);
        } catch (Exception e) {
            LOG.logWarning("markShutdownInitiated", "Failed to update FlexDeploy server's in-memory status.", e);
        }
    }

    /**
     * Process the HTTP Get request.
     * @param request Request.
     * @param response Response.
     * @throws IOException Error processing the request.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException {

        response.setContentType(CONTENT_TYPE);
        PrintWriter out = response.getWriter();
        out.println("<html>");
        out.println("<head><title>CSSStartupServlet</title></head>");
        out.println("<body>");
        out.println("<p>The servlet has received a GET. This is the reply.</p>");
        out.println("</body></html>");

        // We close the stream, no one wants us to leave streams open.
        out.close();
    }

}
