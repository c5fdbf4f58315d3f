package jaltenix.core.credential.jdbc.entities;

import jaltenix.core.credential.jdbc.entities.tracker.CredentialCacheClearTracker;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStoreDefGenDBRow;
import jaltenix.core.credential.pojo.CredentialStoreDefDataObject;
import jaltenix.core.credential.script.GenericCredentialStoreScript;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeleteStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexSelectPartialStatement;
import jaltenix.core.dataaccess.jdbc.internal.GetWholeValueFromChunkedRows;
import jaltenix.core.dataaccess.jdbc.internal.ManageChunkedRowsFromWholeValue;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Row for a credential store provider definition, extending the generated row with child row access and validation.
 */
public class CredentialStoreDefDBRow extends CredentialStoreDefGenDBRow {

	private static final long 	serialVersionUID = 6250930875822843077L;
	private static final String CLZ_NAM	= CredentialStoreDefDBRow.class.getName();
	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
	
	private List<CredentialStoreApiTextDBRow> 	mCredentialStoreApiTextDBRows = null;
	private List<CredentialStoreInputDefDBRow> 	mCredentialStoreInputDefDBRows = null;
	private List<CredentialStorePropDefDBRow> 	mCredentialStorePropDefDBRows = null;
	
	@Override
	public CredentialStoreDefDataObject toDataObject() {
		CredentialStoreDefDataObject dobj = new CredentialStoreDefDataObject();
		dobj.setCredentialStoreDefId(getCredentialStoreDefId());
		dobj.setCredentialStoreDefName(getCredentialStoreDefName());
		dobj.setDescription(getDescription());
		dobj.setImplementationClass(getImplementationClass());
		dobj.setIsActive(toBooleanObject(getIsActive()));
		dobj.setIsCustom(toBooleanObject(getIsCustom()));
		dobj.setCreatedOn(getCreatedOn());
		dobj.setCreatedBy(getCreatedBy());
		dobj.setUpdatedOn(getUpdatedOn());
		dobj.setUpdatedBy(getUpdatedBy());
		dobj.setVersionNumber(getVersionNumber());
		return dobj;
	}

	@Override
	public void fromDataObject(CredentialStoreDefDataObject dobj) {
		setCredentialStoreDefName(dobj.getCredentialStoreDefName());
		setDescription(dobj.getDescription());
		setImplementationClass(dobj.getImplementationClass());
		// In a full update, a null active flag becomes "N". A patch leaves the flag unchanged
		// instead, and a new row starts as "Y" in _initializeCalledFromCreate.
		setIsActive(dobj.getIsActive() == null? "N":fromBooleanObject(dobj.getIsActive()));
		// The custom flag is copied only while the row is new, so later updates can never turn a
		// built-in provider into a custom one. A null value on create defaults to "Y".
		if(isNew()) {
			// we will set isCustom only during creation because it plays important role in deletion
			// of the header, we should not allow a built-in store to be deleted and only custom should be.
			setIsCustom(dobj.getIsCustom() == null? "Y":fromBooleanObject(dobj.getIsCustom()));
		}
		// The version number is copied only when one is supplied; a null keeps the row's current
		// version.
		if (dobj.getVersionNumber() != null) {
			setVersionNumber(dobj.getVersionNumber());
		}
	}

	@Override
	public void fromDataObjectPatch(CredentialStoreDefDataObject dobj) {
		// Patch semantics: each field is set only when it is non-null, so a null in the data
		// object means "leave unchanged" and can never clear a column.
		if (dobj.getCredentialStoreDefName() != null) {
			setCredentialStoreDefName(dobj.getCredentialStoreDefName());
		}
		if (dobj.getDescription() != null) {
			setDescription(dobj.getDescription());
		}
		if (dobj.getImplementationClass() != null) {
			setImplementationClass(dobj.getImplementationClass());
		}
		if (dobj.getIsActive() != null) {
			setIsActive(FlexDataAccessUtils.booleanToYesNoString(dobj.getIsActive()));
		}
		if (dobj.getVersionNumber() != null) {
			setVersionNumber(dobj.getVersionNumber());
		}
	}

	///////////////////////////////////////
	// BEGIN ACCESSOR FOR CREDENTIAL_STORE_API_TEXT table
	///////////////////////////////////////


	/**
	 * @CSMD
	 * This method will sets the list CredentialStoreApiTextDBRow Datarow to this CredentialStoreDefDBRow
	 * object
	 * 
	 * @param pCredentialStoreApiTextDBRows - Value of CredentialStoreApiTextDBRow to set
	 */
	public void setCredentialStoreApiTextDBRows(List<CredentialStoreApiTextDBRow> pCredentialStoreApiTextDBRows) {
		mCredentialStoreApiTextDBRows = pCredentialStoreApiTextDBRows;
	}

	/**
	 * @CSMD
	 * This method will take the current transaction and join definition for the CredentialStoreApiTextDBRow
	 * object and returns a list of CredentialStoreApiTextDBRows. If the list is already loaded it is
	 * returned as is, otherwise it is read from the database.
	 * 
	 * @return {@code List<CredentialStoreApiTextDBRow>} - Value of CredentialStoreApiTextDBRow
	 */
	public List<CredentialStoreApiTextDBRow> getCredentialStoreApiTextDBRows() throws SQLException {
		// A null list means the children have not been loaded yet. Once loaded or set, later calls
		// return the same list without reading again.
		if(mCredentialStoreApiTextDBRows == null) {
			ReadJoinedDBRows<CredentialStoreDefDBRow, CredentialStoreApiTextDBRow> util = new ReadJoinedDBRows<>(FlexTransaction.getCurrent(), this, getCredentialStoreApiTextJoinDef());
			util.readChildRows();
		}
		return mCredentialStoreApiTextDBRows;
	}

	/**
	 * @CSMD
	 * Join definition used to read the CredentialStoreApiTextDBRow children of this row.
	 * 
	 * @return FlexRowJoinDef<CredentialStoreDefDBRow,CredentialStoreApiTextDBRow> - Return join definition
	 */
	public FlexRowJoinDef<CredentialStoreDefDBRow,CredentialStoreApiTextDBRow> getCredentialStoreApiTextJoinDef() {
		return new FlexRowJoinDef<CredentialStoreDefDBRow,CredentialStoreApiTextDBRow>("CredentialStoreApiTextDBRows")
					.parent(getDef(), CredentialStoreDefDBRow.CREDENTIALSTOREDEFID_INDEX)
					.child(CredentialStoreApiTextDBRow.getTableDef(), CredentialStoreApiTextDBRow.CREDENTIALSTOREDEFID_INDEX)
				;
	}

	/**
	 * @CSMD
	 * This method will set the list of CredentialStoreApiTextDBRows from a whole string value.
	 * The row is marked invalid if it is not new and the value changed.
	 * 
	 * @param pTxn - Current transaction
	 * @param pWholeDataValue - Value of all API Text combined in a single string, similar to original script text
	 * @return true if the value changed
	 */
	public boolean manageCredentialStoreApiTextDBRows(FlexTransaction pTxn,String pWholeDataValue) throws SQLException {
		// The existing chunk rows are passed in so the utility can compare them with the new whole
		// value and report whether anything changed.
		ManageChunkedRowsFromWholeValue<CredentialStoreApiTextDBRow> util = new ManageChunkedRowsFromWholeValue<>();
		util.setParentRow(this);
		util.setExistingChunkedRows(getCredentialStoreApiTextDBRows());
		util.setJoinDef(getCredentialStoreApiTextJoinDef());
		boolean valueChanged = util.manageFromWholeValue(pTxn,pWholeDataValue);
		// Only a row that already exists is marked invalid when its API text changes, so it is
		// validated again before commit. A new row goes through validation anyway, so the flag is
		// left alone.
		if (isNew() == false && valueChanged == true) {
			setValid(false);
		}
		return valueChanged;
	}

	/**
	 * @CSMD
	 * This method will create a string from the list of CredentialStoreApiTextDBRows in this parent row.
	 * 
	 * @return String - Returns whole string for all this parent row
	 */
	public String getCredentialStoreApiText() throws SQLException {
		// This rebuilds the whole API text from its chunk rows, loading them first if needed.
		GetWholeValueFromChunkedRows<CredentialStoreApiTextDBRow> util = new GetWholeValueFromChunkedRows<>();
		util.setChunkedRows(getCredentialStoreApiTextDBRows());
		return util.toWholeValue();
	}

	///////////////////////////////////////
	// BEGIN ACCESSOR FOR CREDENTIAL_STORE_INPUT_DEF table
	///////////////////////////////////////


	/**
	 * @CSMD
	 * This method will sets the list CredentialStoreInputDefDBRow Datarow to this CredentialStoreDefDBRow
	 * object
	 * 
	 * @param pCredentialStoreInputDefDBRows - Value of CredentialStoreInputDefDBRow to set
	 */
	public void setCredentialStoreInputDefDBRows(List<CredentialStoreInputDefDBRow> pCredentialStoreInputDefDBRows) {
		mCredentialStoreInputDefDBRows = pCredentialStoreInputDefDBRows;
	}

	/**
	 * @CSMD
	 * This method will take the current transaction and join definition for the CredentialStoreInputDefDBRow
	 * object and returns a list of CredentialStoreInputDefDBRows. If the list is already loaded it is
	 * returned as is, otherwise it is read from the database.
	 * 
	 * @return {@code List<CredentialStoreInputDefDBRow>} - Value of CredentialStoreInputDefDBRow
	 */
	public List<CredentialStoreInputDefDBRow> getCredentialStoreInputDefDBRows() throws SQLException {
		if(mCredentialStoreInputDefDBRows == null) {
			ReadJoinedDBRows<CredentialStoreDefDBRow, CredentialStoreInputDefDBRow> util = new ReadJoinedDBRows<>(FlexTransaction.getCurrent(), this, getCredentialStoreInputDefJoinDef());
			util.readChildRows();
		}
		return mCredentialStoreInputDefDBRows;
	}

	/**
	 * @CSMD
	 * Join definition used to read the CredentialStoreInputDefDBRow children of this row.
	 * 
	 * @return FlexRowJoinDef<CredentialStoreDefDBRow,CredentialStoreInputDefDBRow> - Return join definition
	 */
	public FlexRowJoinDef<CredentialStoreDefDBRow,CredentialStoreInputDefDBRow> getCredentialStoreInputDefJoinDef() {
		return new FlexRowJoinDef<CredentialStoreDefDBRow,CredentialStoreInputDefDBRow>("CredentialStoreInputDefDBRows")
					.parent(getDef(), CredentialStoreDefDBRow.CREDENTIALSTOREDEFID_INDEX)
					.child(CredentialStoreInputDefDBRow.getTableDef(), CredentialStoreInputDefDBRow.CREDENTIALSTOREDEFID_INDEX)
				;
	}

	///////////////////////////////////////
	// BEGIN ACCESSOR FOR CREDENTIAL_STORE_PROP_DEF table
	///////////////////////////////////////


	/**
	 * @CSMD
	 * This method will sets the list CredentialStorePropDefDBRow Datarow to this CredentialStoreDefDBRow
	 * object
	 * 
	 * @param pCredentialStorePropDefDBRows - Value of CredentialStorePropDefDBRow to set
	 */
	public void setCredentialStorePropDefDBRows(List<CredentialStorePropDefDBRow> pCredentialStorePropDefDBRows) {
		mCredentialStorePropDefDBRows = pCredentialStorePropDefDBRows;
	}

	/**
	 * @CSMD
	 * This method will take the current transaction and join definition for the CredentialStorePropDefDBRow
	 * object and returns a list of CredentialStorePropDefDBRows. If the list is already loaded it is
	 * returned as is, otherwise it is read from the database.
	 * 
	 * @return {@code List<CredentialStorePropDefDBRow>} - Value of CredentialStorePropDefDBRow
	 */
	public List<CredentialStorePropDefDBRow> getCredentialStorePropDefDBRows() throws SQLException {
		if(mCredentialStorePropDefDBRows == null) {
			ReadJoinedDBRows<CredentialStoreDefDBRow, CredentialStorePropDefDBRow> util = new ReadJoinedDBRows<>(FlexTransaction.getCurrent(), this, getCredentialStorePropDefJoinDef());
			util.readChildRows();
		}
		return mCredentialStorePropDefDBRows;
	}

	/**
	 * @CSMD
	 * Join definition used to read the CredentialStorePropDefDBRow children of this row.
	 * 
	 * @return FlexRowJoinDef<CredentialStoreDefDBRow,CredentialStorePropDefDBRow> - Return join definition
	 */
	public FlexRowJoinDef<CredentialStoreDefDBRow,CredentialStorePropDefDBRow> getCredentialStorePropDefJoinDef() {
		return new FlexRowJoinDef<CredentialStoreDefDBRow,CredentialStorePropDefDBRow>("CredentialStorePropDefDBRows")
					.parent(getDef(), CredentialStoreDefDBRow.CREDENTIALSTOREDEFID_INDEX)
					.child(CredentialStorePropDefDBRow.getTableDef(), CredentialStorePropDefDBRow.CREDENTIALSTOREDEFID_INDEX)
				;
	}

	@Override
	protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
		final String methodName = "_initializeCalledFromCreate";
		LOG.logFinerEntering(methodName, pTxn);
		super._initializeCalledFromCreate(pTxn);
		// The id comes from CREDENTIAL_SEQ. The child join definitions link children through this
		// id on both sides.
		setCredentialStoreDefId(_nextSequenceNumber("CREDENTIAL_SEQ"));
		setIsCustom("Y");
		setIsActive("Y");
		// A new row starts with empty child lists rather than null. The getters return a non-null
		// list as already loaded, so they do not query the database for a row that is not yet
		// stored.
		setCredentialStoreApiTextDBRows(new ArrayList<CredentialStoreApiTextDBRow>());
		setCredentialStoreInputDefDBRows(new ArrayList<CredentialStoreInputDefDBRow>());
		setCredentialStorePropDefDBRows(new ArrayList<CredentialStorePropDefDBRow>());
		LOG.logFinerExiting(methodName);
	}

	///////////////////////////////////////
	// BEGIN CUSTOM CODE
	///////////////////////////////////////

	@Override
	public void _beforeCommit() throws SQLException {
		super._beforeCommit();
		// These checks run in this order: an API text or implementation class must exist, any API
		// text must pass script validation, and input names must not clash with property names.
		validateApiOrImplClassRequired();
		validateGroovyApiIsNotValid();
		validateDuplicatePropertyInputNames();
	}
	
	@Override
	public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
		final String methodName = "_beforeDML";
		LOG.logFinerEntering(methodName, pDMLType);
		super._beforeDML(pDMLType,pTxn);
		// The tracker is added on every insert, update and delete of this row, so the credential
		// cache is cleared after the transaction commits. A change made outside this hook would
		// leave cached providers stale.
		pTxn.addCommitTracker(new CredentialCacheClearTracker(CredentialStoreDefDBRow.class));
		LOG.logFinerExiting(methodName);
	}

	@Override
	protected void _defineAdditionalValidators(List<FlexRowValidator<CredentialStoreDefDBRow>> pAllValidators) {
		final String methodName = "_defineAdditionalValidators";
		LOG.logFinerEntering(methodName, pAllValidators);
		super._defineAdditionalValidators(pAllValidators);
		// The active and custom flags are constrained to yes/no values.
		pAllValidators.add(_yesNoValidator(ISACTIVE_INDEX));
		pAllValidators.add(_yesNoValidator(ISCUSTOM_INDEX));
		LOG.logFinerExiting(methodName);
	}
	
	@Override
	public void _customValidate(FlexTransaction pTxn) throws SQLException {
		final String methodName = "_customValidate";
		LOG.logFinerEntering(methodName, pTxn);
		super._customValidate(pTxn);
		// Validation for deactivation needs the transaction to query referencing credential
		// stores.
		validateIsActive(pTxn);
		LOG.logFinerExiting(methodName);
	}

	/**
	 * @CSMD
	 * Check whether we have either child api rows or implementation class specified
	 */
	private void validateApiOrImplClassRequired() throws SQLException {
		final String methodName = "validateApiOrImplClassRequired";
		LOG.logFinerEntering(methodName);

		// This reads the API text list through the getter, so rows not loaded yet are read from
		// the database before the check.
		if(FlexCommonUtils.isEmpty(getImplementationClass()) && FlexCommonUtils.isEmpty(getCredentialStoreApiTextDBRows())) {
			throw new FlexValidationException("FCRD-30007");
		}
		LOG.logFinerExiting(methodName);
	}

	/**
	 * @CSMD
	 * This method will use the GenericCredentialStoreScript class to validate groovy API definition.
	 */
	private void validateGroovyApiIsNotValid() throws SQLException {
		final String methodName = "validateGroovyApiIsNotValid";
		LOG.logFinerEntering(methodName);
		// This may read the API text rows from the database if they are not loaded yet. An empty
		// script skips validation entirely.
		String script = getCredentialStoreApiText();
		if(FlexCommonUtils.isNotEmpty(script)) {
			GenericCredentialStoreScript g = new GenericCredentialStoreScript(script);
			if(g.validate() == false) {
				throw new FlexValidationException("FCRD-30008", g.getScriptValidationErrorMessage());
			}
		}
		LOG.logFinerExiting(methodName);
	}

	/**
	 * @CSMD
	 * Check for duplicate property and input names
	 */
	private void validateDuplicatePropertyInputNames() throws SQLException {
		final String methodName = "validateDuplicatePropertyInputNames";
		LOG.logFinerEntering(methodName);

		// property and input rows must not share the same name
		List<String> names = new ArrayList<>();
		
		getCredentialStorePropDefDBRows().stream()
        	.forEach(row -> names.add(row.getPropertyName()));
		getCredentialStoreInputDefDBRows().stream()
        	.forEach(row -> {
    			// Input names are compared exactly against the collected property names. Only a
    			// clash between an input and a property is rejected here.
    			if(names.contains(row.getInputName())) {
    				throw new FlexValidationException("FCRD-30022");
    			}
    		});
		
		LOG.logFinerExiting(methodName);
	}

	private void validateIsActive(FlexTransaction pTxn) throws SQLException {
		final String methodName = "validateIsActive";
		LOG.logFinerEntering(methodName, pTxn);
		// Only deactivation is checked. A provider still referenced by any credential store cannot
		// be set to "N".
		if ("N".equals(getIsActive())) {
			FlexSelectPartialStatement<CredentialStoreDBRow> stmt = new FlexSelectPartialStatement<CredentialStoreDBRow>(pTxn,
					CredentialStoreDBRow.getTableDef(), 1);
			stmt.select(CredentialStoreDBRow.CREDENTIALSTORENAME_NAME);
			stmt.andWhere(CredentialStoreDBRow.CREDENTIALSTOREDEFID_NAME, this.getCredentialStoreDefId());
			stmt.execute();
			List<CredentialStoreDBRow> rows = stmt.getRows();
			if (FlexCommonUtils.isNotEmpty(rows)) {
				// cannot change the is_active to N when we have already created credential store with its reference
				throw new FlexValidationException("FCRD-30024");
			}
		}
		LOG.logFinerExiting(methodName);
	}

	/**
	 * @CSMD
	 * Non-custom providers may only be updated or deleted by the autoupload user.
	 */
	private void validateNotCustomCanNotBeUpdatedOrDeleted() {
		// Rows with the custom flag "N" are built-in. Only the autoupload user may update or
		// delete them.
		if(getIsCustom().equals("N") && !isAutouploadUser()) {
			throw new FlexValidationException("FCRD-30057");
		}
	}
	
	@Override
	public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {
		final String methodName = "_beforeUpdate";
		LOG.logFinerEntering(methodName, pTxn);
		super._beforeUpdate(pTxn);		
		validateNotCustomCanNotBeUpdatedOrDeleted();
		LOG.logFinerExiting(methodName);
	}

	@Override
	public void _beforeDelete(FlexTransaction pTxn) throws SQLException {
		final String methodName = "_beforeDelete";
		LOG.logFinerEntering(methodName, pTxn);
		super._beforeDelete(pTxn);		
		validateNotCustomCanNotBeUpdatedOrDeleted();
		// The custom-flag check runs first, so a built-in provider is rejected before any child
		// rows are touched.
		cascadeDelete(pTxn);
		LOG.logFinerExiting(methodName);
	}

	/**
	 * @CSMD
	 * This method will make sure that credential store provider can never be deleted while credential stores
	 * still reference it, and then deletes its api text, input definition and property definition rows.
	 */
	private void cascadeDelete(FlexTransaction pTxn) throws SQLException {
		final String methodName = "cascadeDelete";
		LOG.logFinerEntering(methodName);
		List<CredentialStoreDBRow> credentialStoreRows = getChildCredentialStores(pTxn);
		// Every referencing credential store name goes into the error message, so the user can see
		// which stores block the delete.
		if(credentialStoreRows.size() > 0) {
			List<String> credentialStoreNames = new ArrayList<>();
			credentialStoreRows.stream().forEach(row -> credentialStoreNames.add(row.getCredentialStoreName()));
			throw new FlexValidationException("FCRD-30056",FlexCommonUtils.toString(credentialStoreNames));
		}
		// Referencing credential stores are checked first and throw before anything is removed, so
		// a rejected delete leaves the child rows in place. These deletes run as statements, and
		// any child lists already loaded on this row are not updated by them.
		deleteCredentialStoreApiTextRows(pTxn);
		deleteCredentialStoreInputDefRows(pTxn);
		deleteCredentialStorePropDefRows(pTxn);
		LOG.logFinerExiting(methodName);
	}

	/**
	 * This selects all credential stores pointing at this provider's id; an empty result means
	 * nothing blocks deletion.
	 */
	private List<CredentialStoreDBRow> getChildCredentialStores(FlexTransaction pTxn) throws SQLException {
		FlexDBQueryCriteria query = CredentialStoreDBRow.getTableDef().createQueryCriteria();
		query.andEqual(CredentialStoreDBRow.CREDENTIALSTOREDEFID_INDEX, this.getCredentialStoreDefId());
		return CredentialStoreDBRow.getTableDef().selectAll(pTxn, query);
	}

	private void deleteCredentialStoreApiTextRows(FlexTransaction pTxn) throws SQLException {
		final String methodName = "deleteCredentialStoreApiTextRows";
		LOG.logInfo(methodName, "Deleting api text rows for credential store provider {0}", this.getCredentialStoreDefId());
		FlexDeleteStatement<CredentialStoreApiTextDBRow> keyDel = new FlexDeleteStatement<>(pTxn,CredentialStoreApiTextDBRow.getTableDef());
		keyDel.andWhere(CredentialStoreApiTextDBRow.CREDENTIALSTOREDEFID_NAME, this.getCredentialStoreDefId());
		keyDel.execute();
	}

	private void deleteCredentialStoreInputDefRows(FlexTransaction pTxn) throws SQLException {
		final String methodName = "deleteCredentialStoreInputDefRows";
		LOG.logInfo(methodName, "Deleting input definition rows for credential store provider {0}", this.getCredentialStoreDefId());
		FlexDeleteStatement<CredentialStoreInputDefDBRow> keyDel = new FlexDeleteStatement<>(pTxn,CredentialStoreInputDefDBRow.getTableDef());
		keyDel.andWhere(CredentialStoreInputDefDBRow.CREDENTIALSTOREDEFID_NAME, this.getCredentialStoreDefId());
		keyDel.execute();
	}

	private void deleteCredentialStorePropDefRows(FlexTransaction pTxn) throws SQLException {
		final String methodName = "deleteCredentialStorePropDefRows";
		LOG.logInfo(methodName, "Deleting property definition rows for credential store provider {0}", this.getCredentialStoreDefId());
		FlexDeleteStatement<CredentialStorePropDefDBRow> keyDel = new FlexDeleteStatement<>(pTxn,CredentialStorePropDefDBRow.getTableDef());
		keyDel.andWhere(CredentialStorePropDefDBRow.CREDENTIALSTOREDEFID_NAME, this.getCredentialStoreDefId());
		keyDel.execute();
	}
}
