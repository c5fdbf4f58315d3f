package jaltenix.css.ui.filters;

import jaltenix.css.model.cache.RegistrationStatus;
import jaltenix.css.ui.CSSUIConstants;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The purpose of this filter is to prevent access to CSS until {@link RegistrationStatus} is updated to indicate
 * that the registration process is done.
 */
public class CSSRegistrationFilter implements Filter {

    private static final String CLZ_NAM = CSSRegistrationFilter.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    // The filter configuration object we are associated with.  If this value
    // is null, this filter instance is not currently configured.
    private FilterConfig _filterConfig = null;

    /**
     * Save the filter configuration.
     * @param filterConfig Filter configuration.
     * @throws ServletException Failed to initialize.
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        _filterConfig = filterConfig;
    }

    /**
     * Destroys the filter.
     */
    @Override
    public void destroy() {
        _filterConfig = null;
    }

    /**
     * Intercept the HTTP request and validate access.
     * @param request Request.
     * @param response Response.
     * @param chain Filter chain.
     * @throws IOException Exception occurred processing the filter.
     * @throws ServletException Exception occurred processing the filter.
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response,FilterChain chain)
            throws IOException, ServletException {
        final String methodName = "doFilter";
        LOG.logFinestEntering(methodName);
        // Once registration is done every request goes straight down the chain; the check repeats
        // on each request, so a later status change takes effect at once.
        if (RegistrationStatus.singleton().isRegistrationDone()) {
            chain.doFilter(request, response);
        } else {
            String requestURI = ((HttpServletRequest)request).getRequestURI();
            // Requests already aimed at the registration page must pass, or the redirect would
            // loop back to itself. The request URI never carries the fragment, so compare without it.
            String registrationPath = CSSUIConstants.INITIAL_REGISTRATION_URL.split("#", 2)[0];
            if (!(requestURI.contains(registrationPath))) {
                // The target is the registration page, not the home page, despite the variable
                // name.
                String homePage = CSSUIConstants.INITIAL_REGISTRATION_URL;
                LOG.logInfo(methodName, "Determined that initial registration is not complete. Sending to registration page.", new Object[] {requestURI, homePage});
                LOG.logInfo(methodName, "Redirecting to {0} for initial registration.", new Object[] {homePage});
                ((HttpServletResponse)response).sendRedirect(homePage);
            } else {
                chain.doFilter(request, response);
            }
        }
        LOG.logFinestExiting(methodName);
    }

}
