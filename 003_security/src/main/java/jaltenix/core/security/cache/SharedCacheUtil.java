/*
 * Carries a cache clear to the other servers in the server registry. It turns the given path into
 * a REST path and calls each other server's application with it, and a callback sends each call as
 * an HTTP DELETE. Failures inside the registry loop and inside the callback are only logged.
 */
package jaltenix.core.security.cache;

import jaltenix.core.security.FlexHttpURLConnection;
import jaltenix.core.security.api.FlexAppCallAPI;
import jaltenix.core.security.api.FlexServerRegistryAPI;
import jaltenix.core.security.pojo.FlxServerRegistryDataObject;
import jaltenix.core.services.settings.FlexSettingsProviderFactory;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

public class SharedCacheUtil
{
	private static final String CLZ_NAM = SharedCacheUtil.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	private SharedCacheUtil()
	{}

	/**
	 * Clears caches on the other registered servers by sending a DELETE to the given REST path.
	 */
	public static void clearRemoteCaches(String pathSuffix)
	{
	    String methodName = "clearRemoteCaches";
	    
	    // Leading slashes are stripped before '/rest/' is added, so '/core/cache/user/id/7' and
	    // 'core/cache/user/id/7' both become '/rest/core/cache/user/id/7'.
	    while (pathSuffix.startsWith("/"))
	        pathSuffix = pathSuffix.substring(1);
	    
	    pathSuffix = "/rest/"+pathSuffix;
	    
	    try
	    {
    		List<FlxServerRegistryDataObject> registry = new FlexServerRegistryAPI().getServerRegistry();
    		for (FlxServerRegistryDataObject obj : registry)
    		{
    			// Entries for this server's own application owner are skipped; the caller clears
    			// the local cache itself.
    			if (obj.getApplicationOwner() != FlexSettingsProviderFactory.getInstance().getApplicationOwner())
    			{
    				FlexAppCallAPI flexAppCallAPI = new FlexAppCallAPI();
    				flexAppCallAPI.makeSystemAppCall(obj.getApplicationOwner(), pathSuffix, null, SharedCacheUtil::processClearCache);
    			}
    		}
	    }
	    catch (Exception e)
	    {
	        // An exception from any single server's call ends the loop, so servers later in the
	        // registry are not called; the exception is logged and not rethrown.
	        LOG.logWarning(methodName, e, "Unable to clear remote caches.");
	    }
	}

	private static Object processClearCache(FlexHttpURLConnection pFlexHttpURLConnection)
    {
        try
        {
            pFlexHttpURLConnection.setRequestMethod(FlexHttpURLConnection.REST_METHOD.DELETE);
            pFlexHttpURLConnection.connect();

            int responseCode = pFlexHttpURLConnection.getResponseCode();
            // Only 200 counts as success; any other status, 204 included, is logged as a warning.
            if (responseCode != HttpURLConnection.HTTP_OK)
            {
                LOG.logWarning("processClearCache", "unable to clear cache on remote server.");
            }
        }
        catch (IOException e)
        {
            LOG.logWarning("processClearCache", e, "unable to clear cache on remote server.");
        }
        // Returns null; clearRemoteCaches does not read the result of the call.
        return null;
    }
}
