/*
 * Applies the same owner-based rules to saved queries as the run settings API: create stamps the
 * current user as owner, update and delete are allowed only to the stored owner, and create and
 * read have no precondition. getUserSavedQueries builds owner-equals criteria on the saved query
 * table and returns the items of the resulting page.
 */
package jaltenix.css.model.api;

import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexPageInput;
import jaltenix.core.services.security.FlexSecurityObjectType;
import jaltenix.css.model.jdbc.SavedQueryDBAccess;
import jaltenix.css.model.jdbc.entities.SavedQueryDBRow;
import jaltenix.css.model.pojo.SavedQueryDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

public class SavedQueryAPI extends
    AbstractCSSCrudAPI<SavedQueryDataObject, SavedQueryDBRow, Long, SavedQueryDBAccess>
{
    private static final FlexLogger LOG = FlexLogger.getLogger(SavedQueryAPI.class.getName());

    @Override
    protected void doPreCreateAccessCheck() throws FlexSecurityViolationException
    {
    }

    @Override
    protected void doPreUpdateAccessCheck(SavedQueryDataObject pDataObject)
            throws FlexSecurityViolationException
    {
        // Checks the owner stored for this saved query id, not the owner on the incoming object.
        validateSavedQueryUpdate(pDataObject.getSavedQueryId());
    }

    @Override
    protected void doPreDeleteAccessCheck(Long pId)
            throws FlexSecurityViolationException
    {
        validateSavedQueryUpdate(pId);
    }

    @Override
    protected void doPreReadAccessCheck(Long pId) throws FlexSecurityViolationException
    {
    }

    @Override
    protected FlexSecurityObjectType getFlexSecurityObjectType()
    {
        return null;
    }

    @Override
    protected SavedQueryDBAccess getDBAccess(FlexTransaction pTransaction)
    {
        return new SavedQueryDBAccess(pTransaction);
    }
    
    protected boolean isObjectLevelSecuritySupported()
    {
        return false;
    }
    
    public List<SavedQueryDataObject> getUserSavedQueries()
    {
        String methodName = "getUserSavedQueries";
        LOG.logInfoEntering(methodName);
        // Filters rows whose owner column equals the current user, passes null for the order
        // criteria, and returns only the items of the page result.
        List<SavedQueryDataObject> savedQueries = getDataObjectsByQueryAndOrderCriteria(
                        SavedQueryDBRow.getTableDef().createQueryCriteria().andEqual(SavedQueryDBRow.OWNERID_INDEX,
                            getCurrentUserId()), null, new FlexPageInput(-1, 0)).getItems();
        LOG.logInfoExiting(methodName);
        return savedQueries;
    }
    
    @Override
    public SavedQueryDataObject create(SavedQueryDataObject pInput)
    {
        // Overwrites any supplied owner before delegating to the base create.
        pInput.setOwnerId(getCurrentUserId());
        return super.create(pInput);
    }
    
    /**
     * Loads the stored saved query. A missing row lets the operation proceed, and a different
     * owner throws with code CSSML-32701.
     */
    private void validateSavedQueryUpdate(Long pQueryId) throws FlexSecurityViolationException
    {
        SavedQueryDataObject savedQuery = getById(pQueryId);
        if( savedQuery != null )
        {
            if( !savedQuery.getOwnerId().equals(getCurrentUserId()))
            {
                throw new FlexSecurityViolationException("CSSML-32701");
            }
        }
    }
}
