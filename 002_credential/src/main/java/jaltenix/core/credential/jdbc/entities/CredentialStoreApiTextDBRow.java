/*
 * Maps one row of API text for a credential store definition to and from its data object.
 * chunkedRowDef declares the definition id as the parent key and the text column as the chunked
 * value. On create the row gets an id from the same CREDENTIAL_SEQ sequence used for credential
 * inputs. Every DML queues a cache-clear tracker keyed only by this class, and the text column is
 * exempt from trimming.
 */
package jaltenix.core.credential.jdbc.entities;

import jaltenix.core.credential.jdbc.entities.tracker.CredentialCacheClearTracker;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStoreApiTextGenDBRow;
import jaltenix.core.credential.pojo.CredentialStoreApiTextDataObject;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexChunkedRowDef;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;

public class CredentialStoreApiTextDBRow extends CredentialStoreApiTextGenDBRow {
    private static final long serialVersionUID = -2381179245354842460L;
    private static final String CLZ_NAM = CredentialStoreApiTextDBRow.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    @Override
    public CredentialStoreApiTextDataObject toDataObject() {
        final CredentialStoreApiTextDataObject dobj = new CredentialStoreApiTextDataObject();
        dobj.setCredentialStoreApiTextId(getCredentialStoreApiTextId());
        dobj.setCredentialStoreApiText(getCredentialStoreApiText());
        dobj.setCredentialStoreDefId(getCredentialStoreDefId());
        dobj.setSequenceNumber(getSequenceNumber());
        dobj.setCreatedOn(getCreatedOn());
        dobj.setCreatedBy(getCreatedBy());
        dobj.setUpdatedOn(getUpdatedOn());
        dobj.setUpdatedBy(getUpdatedBy());
        dobj.setVersionNumber(getVersionNumber());
        return dobj;
    }


    @Override
    public void fromDataObject(CredentialStoreApiTextDataObject dobj) {
        // The row id and definition id are not copied from the data object. The id comes from
        // _initializeCalledFromCreate.
        setCredentialStoreApiText(dobj.getCredentialStoreApiText());
        setSequenceNumber(dobj.getSequenceNumber());
        // not all DataStamping columns need to be set w/ DO
        if (dobj.getVersionNumber() != null) {
            setVersionNumber(dobj.getVersionNumber());
        }
    }

    public FlexChunkedRowDef chunkedRowDef() {
        // Groups rows by CREDENTIALSTOREDEFID and treats CREDENTIALSTOREAPITEXT as the column that
        // holds the pieces.
        return new FlexChunkedRowDef().parentKey(CREDENTIALSTOREDEFID_INDEX).chunkedValue(CREDENTIALSTOREAPITEXT_INDEX);
    }

    @Override
    protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
        final String methodName = "_initializeCalledFromCreate";
        LOG.logFinerEntering(methodName, pTxn);
        super._initializeCalledFromCreate(pTxn);
        setCredentialStoreApiTextId(_nextSequenceNumber("CREDENTIAL_SEQ"));
        LOG.logFinerExiting(methodName);
    }

    @Override
    public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
        final String methodName = "_beforeDML";
        LOG.logFinerEntering(methodName, pDMLType);
        super._beforeDML(pDMLType, pTxn);
        // Unlike credential inputs, the tracker gets no id, so it is keyed by the class alone.
        pTxn.addCommitTracker(new CredentialCacheClearTracker(CredentialStoreApiTextDBRow.class));
        LOG.logFinerExiting(methodName);
    }

	@Override
	protected boolean _shouldDefineTrimOnSetAttributeValue(String pAttributeName)
	{
		// Keeps leading and trailing whitespace of the text exactly as given, while every other
		// attribute follows the parent's trim rule.
		if (CREDENTIALSTOREAPITEXT_NAME.equals(pAttributeName))
		{
			// Never trim this column
			return false;
		}
		return super._shouldDefineTrimOnSetAttributeValue(pAttributeName);
	}
}
