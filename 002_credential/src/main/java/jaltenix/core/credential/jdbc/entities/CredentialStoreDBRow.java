/*
 * Maps a credential store database row to and from its data object, and guards its create, update
 * and delete. On create the row gets an id from a sequence, is marked active and gets an empty
 * property list. Validation adds a Y/N check on the active flag and refuses to deactivate a store
 * that credentials still reference. Before DML by a user who is not the autoupload user, it loads
 * the store's definition row and refuses insert, delete or modified update when that definition is
 * named "Local". Delete is refused while credentials remain; otherwise the store's property rows
 * are deleted first. Property rows are read lazily through a parent-child join on the store id.
 */
package jaltenix.core.credential.jdbc.entities;

import jaltenix.core.credential.jdbc.CredentialStoreProviderDBAccess;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStoreGenDBRow;
import jaltenix.core.credential.pojo.CredentialStoreDataObject;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeleteStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexSelectPartialStatement;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CredentialStoreDBRow  extends CredentialStoreGenDBRow {

private static final long serialVersionUID = 4651376558697945240L;
	
	private static final String CLZ_NAM = CredentialStoreDBRow.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/**
	 * Null means the property rows are not loaded yet, so the getter reads them on first use;
	 * create sets an empty list instead.
	 */
	private List<CredentialStorePropertyDBRow> mCredentialStorePropertyDBRows = null;
	
	
	@Override
	public CredentialStoreDataObject toDataObject() {
		// Copies every column onto a new data object; only the Y/N active column is converted,
		// into a Boolean.
		CredentialStoreDataObject dobj = new CredentialStoreDataObject();
		dobj.setCredentialStoreId(getCredentialStoreId());
		dobj.setCredentialStoreDefId(getCredentialStoreDefId());
		dobj.setCredentialStoreName(getCredentialStoreName());
		dobj.setDescription(getDescription());
		dobj.setIsActive(toBooleanObject(getIsActive()));
		dobj.setCreatedOn(getCreatedOn());
		dobj.setCreatedBy(getCreatedBy());
		dobj.setUpdatedOn(getUpdatedOn());
		dobj.setUpdatedBy(getUpdatedBy());
		dobj.setVersionNumber(getVersionNumber());
		return dobj;
	}

	/**
	 * Copies the values from the Data Object into this row; the active flag
	 * defaults to Y when not given.
	 * @param pDataObject - Source Data Object
	 */
	@Override
	public void fromDataObject(CredentialStoreDataObject pDataObject) {
		// The definition id is copied only while the row is new, so this method cannot move an
		// existing store to another definition.
		if (isNew()) {
			setCredentialStoreDefId(pDataObject.getCredentialStoreDefId());
		}
		setCredentialStoreName(pDataObject.getCredentialStoreName());
		setDescription(pDataObject.getDescription());
		setIsActive(fromBooleanObjectDefaultY(pDataObject.getIsActive()));
		// A missing version number leaves the row's current version in place rather than clearing
		// it.
		if (pDataObject.getVersionNumber() != null) {
			setVersionNumber(pDataObject.getVersionNumber());
		}
	}
	
	
	/**
	 * Copies the values from the Data Object into this row
	 * for a patch operation. Only those values that are not null will be set in this object. 
	 * 
	 * @param pDataObject - Source Data Object
	 */
	@Override
	public void fromDataObjectPatch(CredentialStoreDataObject pDataObject) {
		// Unlike fromDataObject, the definition id is never patched, even on a new row.
		if (pDataObject.getCredentialStoreName() != null) {
			setCredentialStoreName(pDataObject.getCredentialStoreName());
		}
		if (pDataObject.getDescription() != null) {
			setDescription(pDataObject.getDescription());
		}
		if (pDataObject.getIsActive() != null) {
			// A null flag leaves the column unchanged here, where fromDataObject would default it
			// to Y.
			setIsActive(FlexDataAccessUtils.booleanToYesNoString(pDataObject.getIsActive()));
		}
		if (pDataObject.getVersionNumber() != null) {
			setVersionNumber(pDataObject.getVersionNumber());
		}
	}
	

	@Override
	protected void _initializeCalledFromCreate( FlexTransaction pTxn ) throws SQLException {
		String methodName = "_initializeCalledFromCreate";
		LOG.logFinerEntering(methodName, new Object[]{pTxn});
		
		super._initializeCalledFromCreate(pTxn);
		
		//Since we are using an ID as the PK, initialize it using a sequence
		setCredentialStoreId(_nextSequenceNumber("CREDENTIAL_SEQ"));
		// New stores start active with an already loaded, empty property list, so the lazy getter
		// never queries children of a row that is not yet stored.
		setIsActive("Y");
		setCredentialStorePropertyDBRows(new ArrayList<CredentialStorePropertyDBRow>());
		
		LOG.logFinerExiting(methodName);
	}


	@Override
	protected void _defineAdditionalValidators( List<FlexRowValidator<CredentialStoreDBRow>> pAllValidators ) {
		String methodName = "_defineAdditionalValidators";
		LOG.logFinerEntering(methodName, new Object[]{pAllValidators});
		
		super._defineAdditionalValidators(pAllValidators);
		// The Y/N check on the active column is added after the validators from the parent class.
		pAllValidators.add( this._yesNoValidator( ISACTIVE_INDEX ) );
		
		LOG.logFinerExiting(methodName);
	} //end of _defineAdditionalValidators(..)


	@Override
	public void _customValidate( FlexTransaction pTxn ) throws SQLException {
		String methodName = "_customValidate";
		LOG.logFinerEntering(methodName, new Object[]{pTxn});
		
		super._customValidate(pTxn);
		
		validateIsActive(pTxn);
		
		LOG.logFinerExiting(methodName);
	}
	
	/**
	 * Checks that no child credentials exist when the IsActive field is set to N
	 */
	private void validateIsActive(FlexTransaction pTxn) throws SQLException {
		String methodName = "validateIsActive";
		LOG.logFinerEntering(methodName, new Object[]{pTxn});
		
		// Runs only when the active column changed on this row and now holds N. A store that is
		// being activated, or whose flag did not change, skips the query.
		if (this.isAttributeUpdated(ISACTIVE_INDEX) && "N".equals(getIsActive())) {
			FlexSelectPartialStatement<CredentialDBRow> stmt = new FlexSelectPartialStatement<CredentialDBRow>(pTxn, CredentialDBRow.getTableDef(), 1);
			stmt.select(CredentialDBRow.CREDENTIALNAME_NAME);
			stmt.andWhere(CredentialDBRow.CREDENTIALSTOREID_NAME, this.getCredentialStoreId());
			stmt.execute();
			List<CredentialDBRow> rows = stmt.getRows();
			// Any credential row still pointing at this store blocks deactivation with FCRD-30025.
			if (FlexCommonUtils.isNotEmpty(rows)) {
				throw new FlexValidationException("FCRD-30025");
			}
		}
		
		LOG.logFinerExiting(methodName);
	}

	public void setCredentialStorePropertyDBRows(List<CredentialStorePropertyDBRow> pCredentialStorePropertyDBRows) {
		this.mCredentialStorePropertyDBRows = pCredentialStorePropertyDBRows;
	}
	
	/**
	 * Lazy loads the property DB rows for this credential store.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<CredentialStorePropertyDBRow> getCredentialStorePropertyDBRows() throws SQLException {
		// The read uses the current transaction rather than one passed in. The method returns the
		// field afterwards, so the result is whatever readChildRows stored on this row.
		if (this.mCredentialStorePropertyDBRows == null) {
			ReadJoinedDBRows<CredentialStoreDBRow, CredentialStorePropertyDBRow> util = 
					new ReadJoinedDBRows<CredentialStoreDBRow, CredentialStorePropertyDBRow>(FlexTransaction.getCurrent(), this, getCredentialStorePropertyJoinDef());
			util.readChildRows();
		}
		return this.mCredentialStorePropertyDBRows;
	}

	public FlexRowJoinDef<CredentialStoreDBRow, CredentialStorePropertyDBRow> getCredentialStorePropertyJoinDef() {
		// Joins the parent's store id to the child's store id column; a new join definition is
		// built on each call.
		return new FlexRowJoinDef<CredentialStoreDBRow, CredentialStorePropertyDBRow>("CredentialStorePropertyDBRows")
				.parent(getDef(), CredentialStoreDBRow.CREDENTIALSTOREID_INDEX)
				.child(CredentialStorePropertyDBRow.getTableDef(), CredentialStorePropertyDBRow.CREDENTIALSTOREID_INDEX);
	}
	
	@Override
	public void _beforeDML( int pDMLType, FlexTransaction pTxn ) throws SQLException {
		super._beforeDML( pDMLType, pTxn );
		// The autoupload user skips all of the Local definition checks below.
		if( (isAutouploadUser() == false) ) {
			// The definition row is loaded for every DML type, including types other than 1, 2 and
			// 3.
			CredentialStoreDefDBRow providerRow = new CredentialStoreProviderDBAccess( pTxn ).getCredentialStoreProviderDBRowById( getCredentialStoreDefId() );
			if( pDMLType == 1 ) //If inserting, then valid only for non-Local provider type
            {
				if( "Local".equals( providerRow.getCredentialStoreDefName() ) )
					throw new FlexValidationException( "FCRD-30059" );
            }
			else if( pDMLType == 3 ) //If deleting, then valid only for non-Local provider type
			{
				if( "Local".equals( providerRow.getDbAttributeValue( CredentialStoreDefDBRow.CREDENTIALSTOREDEFNAME_INDEX ) ) )
					throw new FlexValidationException( "FCRD-30058" );
			}
			else if( (pDMLType == 2) && isModified() ) //If updating, then valid only for non-Local provider type
			{
				if( "Local".equals( providerRow.getDbAttributeValue( CredentialStoreDefDBRow.CREDENTIALSTOREDEFNAME_INDEX ) ) )
					throw new FlexValidationException( "FCRD-30058" );
            }
		} 
	}
	
	
	@Override
	public void _beforeDelete( FlexTransaction pTxn ) throws SQLException {
		super._beforeDelete( pTxn );
		// Runs after the parent's pre-delete hook. cascadeDelete throws before deleting anything
		// when credentials remain, so property rows are removed only for a store with no
		// credentials.
		cascadeDelete( pTxn );
	}
	
	private void cascadeDelete( FlexTransaction pTxn ) throws SQLException {
		List<CredentialDBRow> credentialRows = getChildCredentials( pTxn );
		if( credentialRows.size() > 0 ) {
			List<String> credentialNames = new ArrayList<String>();
			// Collects the name of every child credential into the error, so a store with
			// credentials a and b reports both.
			credentialRows.stream().forEach( row -> credentialNames.add( row.getCredentialName() ) );
			throw new FlexValidationException( "FCRD-30055", FlexCommonUtils.toString( credentialNames ) );
		}
		deleteCredentialStorePropertyRows( pTxn );
	}
	
	private List<CredentialDBRow> getChildCredentials( FlexTransaction pTxn ) throws SQLException {
		FlexDBQueryCriteria query = CredentialDBRow.getTableDef().createQueryCriteria();
		query.andEqual( CredentialDBRow.CREDENTIALSTOREID_INDEX, getCredentialStoreId() );
		// Selects all credential rows whose store id equals this row's id, with no other filter.
		return CredentialDBRow.getTableDef().selectAll(pTxn, query);
	}
	
	private void deleteCredentialStorePropertyRows(FlexTransaction pTxn) throws SQLException {
		String methodName = "deleteCredentialStorePropertyRows";
		LOG.logInfo(methodName, "Deleting property rows for credential store {0}", new Object[]{getCredentialStoreId()});
		// Removes all property rows with this store id in one statement, not row by row.
		FlexDeleteStatement<CredentialStorePropertyDBRow> keyDel = new FlexDeleteStatement<CredentialStorePropertyDBRow>(pTxn, CredentialStorePropertyDBRow.getTableDef());
		keyDel.andWhere(CredentialStorePropertyDBRow.CREDENTIALSTOREID_NAME, this.getCredentialStoreId());
		keyDel.execute();
	}
	
	public String getCredentialStoreNameDbValue() {
		// Reads the name column by index and casts it to String, instead of using
		// getCredentialStoreName.
		return (String)getDbAttributeValue(CREDENTIALSTORENAME_INDEX);
	}
}
