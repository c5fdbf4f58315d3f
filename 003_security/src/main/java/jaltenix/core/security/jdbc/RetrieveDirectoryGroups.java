package jaltenix.core.security.jdbc;

import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

/**
 * Retrieve all the directory Groups
 *
 */
public class RetrieveDirectoryGroups
{
    private static final String CLZ_NAM = RetrieveDirectoryGroups.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private final int mPageSize;

    private final LdapContext mLdapContext;

    private final String mSearchBase;

    private final String mSearchFilter;

    /**
     * Constructor
     *
     * @param pLdapContext
     *            Directory Search Context
     * @param pSearchBase
     *            where in the directory tree the search must begin
     * @param pSearchFilter
     *            what should we look for
     * @param pPageSize
     *            page size
     */
    public RetrieveDirectoryGroups(LdapContext pLdapContext, String pSearchBase, String pSearchFilter, int pPageSize)
    {
        super();
        // The LDAP context is held and mutated by getGroups. Sharing it with other code would mix
        // up the request controls.
        mLdapContext = pLdapContext;
        mSearchBase = pSearchBase;
        mSearchFilter = pSearchFilter;
        mPageSize = pPageSize;
    }

    /**
     * @return Groups found in the directory
     * @throws NamingException
     *             can throw
     * @throws IOException
     *             can throw
     */
    public synchronized Set<String> getGroups()
        throws NamingException,
            IOException
    {
        String methodName = "getGroups";
        LOG.logInfoEntering(methodName);

        Set<String> groups = new HashSet<>();

        boolean done = false;

        // Set the context request controls with the page size. The control is not critical, so the
        // service may choose to perform the paged results request or ignore the control.
        mLdapContext.setRequestControls(new Control[] {
            new PagedResultsControl(mPageSize, false)
        });

        int iterations = 0;
        // start the groups identification=====================================
        while (!done)
        {
            // The cookie is reset for every page. If no PagedResultsResponseControl comes back, it
            // stays null and the loop stops.
            byte[] cookie = null;

            SearchControls searchCtls = new SearchControls();
            searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            // specific attributes to return
            String[] returningAttributes = {
                "cn",
                "distinguishedName",
                "dn"
            };
            searchCtls.setReturningAttributes(returningAttributes);

            LOG.logInfo(methodName, "Searching directory for groups with searchBase {0}, searchFilter {1}", mSearchBase, mSearchFilter);

            // The same base, filter and scope are repeated for every page, as paging requires.
            // Only the cookie changes between requests.
            NamingEnumeration results = mLdapContext.search(mSearchBase, mSearchFilter, null, searchCtls);

            if (results != null)
            {
                while (results.hasMoreElements())
                {
                    SearchResult sr = (SearchResult)results.next();
                    String fullGroupName = sr.getNameInNamespace();
                    LOG.logFiner(methodName, "Found group with name {0}", fullGroupName);
                    // Full DNs go into a Set, so a group returned on two pages is counted only
                    // once.
                    groups.add(fullGroupName);
                }
            }

            // Examine the paged results control response
            Control[] responseControls = mLdapContext.getResponseControls();
            if (responseControls != null)
            {
                for (int i = 0; i < responseControls.length; i++)
                {
                    if (responseControls[i] instanceof PagedResultsResponseControl)
                    {
                        PagedResultsResponseControl responseControl = (PagedResultsResponseControl)responseControls[i];
                        cookie = responseControl.getCookie();
                        LOG.logInfo(methodName, "Cookie from response control {0}", cookie);
                    }
                }
            }
            else
            {
                LOG.logInfo(methodName, "No response controls from server.");
            }

            // Re-activate paged results
            mLdapContext.setRequestControls(new Control[] {
                new PagedResultsControl(mPageSize, cookie, true)
            });

            // If cookie is null that indicates we're done.
            done = cookie == null;

            // Guard against an endless paging loop
            if (++iterations > 1000)
            {
                done = true;
            }
        }

        // end the groups identification=======================================
        LOG.logInfoExiting(methodName, groups.size());
        return groups;
    }

}
