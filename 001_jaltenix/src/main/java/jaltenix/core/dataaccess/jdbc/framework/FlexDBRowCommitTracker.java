/*
 * Serves as a default commit tracker: it never reports a duplicate, always asks to wait, and does
 * nothing after commit or on update.
 */
package jaltenix.core.dataaccess.jdbc.framework;

public class FlexDBRowCommitTracker
{
    public void afterCommit()
    {
    }
    
    public boolean isDuplicate(FlexDBRowCommitTracker pOtherTracker)
    {
        return false;
    }
    
    public boolean shouldWait()
    {
        return true;
    }
    
    public void update(FlexDBRowCommitTracker pTracker)
    {
    }
}
