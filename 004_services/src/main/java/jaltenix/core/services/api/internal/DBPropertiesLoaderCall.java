/*
 * Loads the name-value map of one named DB properties set as a pool task, which the services
 * executor submits and then waits on until the map returns.
 */
package jaltenix.core.services.api.internal;

import jaltenix.core.dataaccess.api.internal.AbstractAsyncAPICall;
import jaltenix.core.services.api.DBPropertiesAPI;

import java.util.Map;

class DBPropertiesLoaderCall extends AbstractAsyncAPICall<Map<String, String>>
{
    private final String mDBPropertiesName;

    DBPropertiesLoaderCall(String pDBPropertiesName)
    {
        mDBPropertiesName = pDBPropertiesName;
    }

    @Override
    public Map<String, String> invokeMethod() throws Exception
    {
        return new DBPropertiesAPI().loadDBProperties(mDBPropertiesName);
    }
}
