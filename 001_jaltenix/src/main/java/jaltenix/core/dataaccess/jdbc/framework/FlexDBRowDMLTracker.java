/*
 * Provides hook points that run around insert, update, delete, commit and generic DML for one row.
 * Each hook is empty here, so a subclass overrides only the steps it needs; the before and after
 * hooks, except _afterCommit, may throw SQLException. The tracked row is set by the framework
 * within this package and read by subclasses through getRow. Helpers check which user is acting,
 * using the user profile from the current context.
 */
package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.ff.common.core.context.FlexContext;
import jaltenix.ff.common.core.userprofile.FlexUserProfile;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;

public class FlexDBRowDMLTracker<T extends FlexDBRow<?, T>>
{
    private T mRow;
    
    protected T getRow()
    {
        return mRow;
    }

    /**
     * Package-private, so only framework code in this package attaches the row.
     */
    void setRow(T pRow)
    {
        mRow = pRow;
    }

    public void _beforeInsert(FlexTransaction pTxn)
    throws SQLException
    {
    
    }
    
    /**
     * pSuccess tells the hook whether the insert succeeded; the update and delete after-hooks take
     * the same flag.
     */
    public void _afterInsert(FlexTransaction pTxn, boolean pSuccess)
    throws SQLException
    {
        
    }
    
    public void _beforeUpdate(FlexTransaction pTxn)
    throws SQLException
    {
        
    }
    
    public void _afterUpdate(FlexTransaction pTxn, boolean pSuccess)
    throws SQLException
    {
        
    }
    
    public void _beforeDelete(FlexTransaction pTxn)
    throws SQLException
    {

    }
    
    public void _afterDelete(FlexTransaction pTxn, boolean pSuccess)
    throws SQLException
    {

    }

    public void _beforeCommit()
    throws SQLException
    {
    
    }
    
    public void _afterCommit()
    {
        
    }
    
    public void _beforeDML(int pDMLType, FlexTransaction pTxn)
    throws SQLException
    {
    
    }
    
    public void _afterDML(int pDMLType, FlexTransaction pTxn)
    throws SQLException
    {
        
    }

    /**
     * Exact, case-sensitive match against the literal user name.
     */
    protected boolean isAutouploadUser()
    {
        return "autoupload".equals(getCurrentUserName());
    }
    
    protected boolean isMigrationUser() {
        return "migration".equals(getCurrentUserName());
    }
    
    protected String getCurrentUserName()
    {
        FlexUserProfile up = FlexContext.singleton().getUserProfile();
        String userName = up.getUserName();
        // A null or empty user name becomes "anonymous", so neither user check matches in that
        // case.
        if (FlexCommonUtils.isEmpty(userName))
        	userName = "anonymous";
        return userName;
    }
}
