/*
 * Provides create, update, delete and read for run settings through the generic CSS CRUD base,
 * plus a per-user listing and JSON export and import of a single run setting. Each transaction
 * gets a fresh RunSettingsDBAccess from getDBAccess. Both create paths set the current user as
 * owner. Update and delete first load the stored record and reject any caller who is not its
 * owner. Upload parses JSON with Jackson and commits inside its transaction; download writes
 * pretty-printed JSON and closes the wrapper around the caller's stream.
 */
package jaltenix.css.model.api;

import com.fasterxml.jackson.databind.ObjectMapper;

import jaltenix.core.dataaccess.exceptions.FlexSecurityViolationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.services.security.FlexSecurityObjectType;
import jaltenix.css.model.jdbc.RunSettingsDBAccess;
import jaltenix.css.model.jdbc.entities.RunSettingsDBRow;
import jaltenix.css.model.pojo.RunSettingsDataObject;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class RunSettingsAPI extends
                                AbstractCSSCrudAPI<RunSettingsDataObject, RunSettingsDBRow, Long, RunSettingsDBAccess>
{
    private static final FlexLogger LOG = FlexLogger.getLogger(RunSettingsAPI.class.getName());

    @Override
    protected RunSettingsDBAccess getDBAccess(FlexTransaction pTransaction)
    {
        // A new access object is built for each transaction, so it is bound to the transaction
        // passed in and is not reused across calls.
        return new RunSettingsDBAccess(pTransaction);
    }

    /**
     * Object-level security is reported as unsupported; ownership is enforced instead by the
     * update and delete hooks below.
     */
    protected boolean isObjectLevelSecuritySupported()
    {
        return false;
    }
    
    public List<RunSettingsDataObject> getRunSettingsByUserId(Long pUserId)
    {
        String methodName = "getRunSettingsByUserId";
        LOG.logInfoEntering(methodName,pUserId);
        // The owner lookup is delegated to the data access inside a transaction opened by
        // useTransaction, and its list is returned as given.
        List<RunSettingsDataObject> runSettings = useTransaction(methodName,t->{
                    return getDBAccess(t).getRunSettingsByUser(pUserId);
        });
        LOG.logInfoExiting(methodName, runSettings);
        return runSettings;
    }
    
    public void downloadRunSettingDataById(Long pRunSettingId, OutputStream pStream)
    {
        String methodName = "downloadRunSettingDataById";
        LOG.logInfoEntering(methodName,pRunSettingId, pStream);
        // The record is loaded in its own transaction, which has ended before serialization
        // begins, so the stream is written outside any transaction.
        RunSettingsDataObject settings = useTransaction(methodName,pTxn->{
            return getDBAccess(pTxn).getById(pRunSettingId);
        });
        downloadRunSettingData(settings, pStream);        
        LOG.logInfoExiting(methodName);
    }
    
    public RunSettingsDataObject uploadRunSettingData(InputStream pStream)
    {
        String methodName = "uploadRunSettingData";
        LOG.logInfoEntering(methodName,pStream);
        RunSettingsDataObject result = useTransaction(methodName,txn->{
            try
            {
                // A new ObjectMapper is created on each call and binds the whole input stream to
                // one RunSettingsDataObject.
                ObjectMapper mapper = new ObjectMapper();
                RunSettingsDataObject mArtifact = (RunSettingsDataObject) mapper.readValue(pStream,
                                RunSettingsDataObject.class);
                // This calls the data access create directly, not this class's create, so the
                // owner is set here to the current user.
                mArtifact.setOwnerId(getCurrentUserId());
                RunSettingsDataObject createdObject = getDBAccess(txn).create(mArtifact);
                // The commit is explicit; if parsing or the insert throws, it is never reached.
                txn.commit();
                return createdObject;
            }
            catch (Exception e)
            {
                // Any failure, including JSON parse, insert and commit errors, becomes an
                // unchecked FlexRuntimeException that keeps the original cause.
                throw new FlexRuntimeException("Error occurred while uploading file ", e);
            }
        });
        LOG.logInfoExiting(methodName,result);
        return result;
    }
    
    public void downloadRunSettingData(RunSettingsDataObject pData, OutputStream pStream)
    {
        String methodName = "downloadRunSettingData";
        LOG.logInfoEntering(methodName,pData, pStream);
        try
        {
            // Closing a BufferedOutputStream flushes its buffer and then closes the wrapped
            // pStream, so the caller's stream is closed after this method returns.
            BufferedOutputStream outputStream = new BufferedOutputStream(pStream);
            try
            {
                ObjectMapper mapper = new ObjectMapper();
                // Serialization errors are wrapped as FlexCheckedException, which the outer catch
                // passes to handleException; the exception it returns is thrown, so this method
                // declares no checked exception.
                mapper.writerWithDefaultPrettyPrinter().writeValue(outputStream, pData);
            }
            catch (Exception e)
            {
                throw new FlexCheckedException("Exception occurred while preparing file for download ", e);
            }
            finally
            {
                FlexCommonUtils.close(outputStream);
            }
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        LOG.logInfoExiting(methodName);
    }

    @Override
    protected FlexSecurityObjectType getFlexSecurityObjectType()
    {
        return null;
    }

    /**
     * Creation has no precondition here; ownership is assigned in create instead.
     */
    @Override
    protected void doPreCreateAccessCheck() throws FlexSecurityViolationException
    {
    }

    @Override
    protected void doPreUpdateAccessCheck(RunSettingsDataObject pDataObject)
            throws FlexSecurityViolationException
    {
        // The id is taken from the incoming object, so the owner stored in the database is
        // checked, not the owner carried in pDataObject.
        validateUpdateOrDeleteSecurity(pDataObject.getRunSettingsId());
    }

    @Override
    protected void doPreDeleteAccessCheck(Long pId) throws FlexSecurityViolationException
    {
        validateUpdateOrDeleteSecurity(pId);
    }

    /**
     * Reads are not restricted, so any id can be read.
     */
    @Override
    protected void doPreReadAccessCheck(Long pId) throws FlexSecurityViolationException
    {
    }
    
    /**
     * Loads the stored record by id. If none is found, the check passes and the base operation
     * goes ahead. Otherwise the stored owner must equal getCurrentUserId, compared with equals;
     * for example, owner 42 and current user 7 throw with code CSSML-00155.
     */
    private void validateUpdateOrDeleteSecurity(Long pQueryId) throws FlexSecurityViolationException
    {
        RunSettingsDataObject dobj = getById(pQueryId);
        if( dobj != null )
        {
            if( !dobj.getOwnerId().equals(getCurrentUserId()))
            {
                throw new FlexSecurityViolationException("CSSML-00155");
            }
        }
    }
    
    @Override
    public RunSettingsDataObject create(RunSettingsDataObject pInput)
    {
        // Any owner already set on the input is overwritten, so callers cannot create a run
        // setting under another user's id.
        pInput.setOwnerId(getCurrentUserId());
        return super.create(pInput);
    }
}
