/*
 * Carries the inputs for copying a group. These are the id of the source group, a data object
 * describing the target group, and a flag saying whether permissions are copied too. It has plain
 * setters and getters only.
 */
package jaltenix.core.security.pojo;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

public class CopyGroupInput extends FlexDataObject
{
    private static final long serialVersionUID = 6992621038264535389L;
    
    /**
     * Defaults to false, so permissions are included only after setCopyPermissions(true).
     */
    private boolean             mCopyPermissions = false;
    private Long                mSourceGroupId;
    /**
     * Describes the group to be created or filled, separate from the source, which is given only
     * by id.
     */
    private FlxGroupDataObject  mTargetGroupDataObject;
    
    public CopyGroupInput()
    {
    }
    
    public void setCopyPermissions(boolean pCopyPermissions)
    {
        mCopyPermissions = pCopyPermissions;
    }
    
    public boolean isCopyPermissions()
    {
        return mCopyPermissions;
    }
    
    public void setSourceGroupId(Long pSourceGroupId)
    {
        mSourceGroupId = pSourceGroupId;
    }
    
    public Long getSourceGroupId()
    {
        return mSourceGroupId;
    }
    
    public void setTargetGroupDataObject(FlxGroupDataObject pTargetGroupDataObject)
    {
        mTargetGroupDataObject = pTargetGroupDataObject;
    }
    
    public FlxGroupDataObject getTargetGroupDataObject()
    {
        return mTargetGroupDataObject;
    }
}
