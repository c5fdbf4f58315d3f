/*
 * Holds a single sign-on realm's group settings on top of the base realm fields: the realm's group
 * list, whether group mapping is on, and the name of the attribute that carries groups.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.graphql.annotations.GraphQueryFieldMeta;

import java.util.List;

public class SSORealmDataObject
    extends FlxRealmDataObject
{
    private static final long serialVersionUID = 562615629067207832L;

    private List<FlxRealmGroupDataObject> mRealmGroups;
    /**
     * Boxed so the flag can be left unset; the getter turns that unset state into false.
     */
    private Boolean mIsGroupMappingEnabled;
    private String mGroupAttributeName;

    public void setIsGroupMappingEnabled(Boolean pIsGroupMappingEnabled)
    {
        mIsGroupMappingEnabled = pIsGroupMappingEnabled;
    }

    /**
     * Returns false when the flag was never set or was set to null, so callers always get a
     * non-null Boolean.
     */
    public Boolean getIsGroupMappingEnabled()
    {
        if(mIsGroupMappingEnabled == null)
        {
            return false;
        }
        return mIsGroupMappingEnabled;
    }

    public void setRealmGroups(List<FlxRealmGroupDataObject> pRealmGroups)
    {
        mRealmGroups = pRealmGroups;
    }

    @GraphQueryFieldMeta(nullable = true)
    public List<FlxRealmGroupDataObject> getRealmGroups()
    {
        return mRealmGroups;
    }

    public void setGroupAttributeName(String pGroupAttributeName)
    {
        mGroupAttributeName = pGroupAttributeName;
    }

    public String getGroupAttributeName()
    {
        return mGroupAttributeName;
    }
}
