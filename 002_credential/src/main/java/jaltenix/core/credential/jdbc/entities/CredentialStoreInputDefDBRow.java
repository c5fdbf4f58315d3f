package jaltenix.core.credential.jdbc.entities;

import jaltenix.core.credential.jdbc.entities.tracker.CredentialCacheClearTracker;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStoreInputDefGenDBRow;
import jaltenix.core.credential.pojo.CredentialStoreInputDefDataObject;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowAttributeSetBehavior;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.core.services.pojo.CSVRow;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.List;

public class CredentialStoreInputDefDBRow extends CredentialStoreInputDefGenDBRow {

	private static final long serialVersionUID = 1228745519724510343L;

	private static final String CLZ_NAM = CredentialStoreInputDefDBRow.class.getName();

	private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

	/** Default constructor for FlexDBRow class. **/
	public CredentialStoreInputDefDBRow() {
		super();
	}
	
	/**
	 * This method copies the row's data to the data object.
	 * 
	 * @return CredentialStoreInputDefDataObject DataObject to return (CredentialStoreInputDefDataObject data object)
	 * @throws None
	 */
	@Override
	public CredentialStoreInputDefDataObject toDataObject() {
		CredentialStoreInputDefDataObject dobj = (CredentialStoreInputDefDataObject) createFlexDataObject();
		dobj.setCredentialStoreInputDefId(getCredentialStoreInputDefId());
		dobj.setCredentialStoreDefId(getCredentialStoreDefId());
		dobj.setDefaultValue(getDefaultValue());
		dobj.setDescription(getDescription());
		dobj.setDisplayColumns(getDisplayColumns());
		dobj.setDisplayName(getDisplayName());
		dobj.setDisplayRows(getDisplayRows());
		dobj.setInputName(getInputName());
		dobj.setIsActive(toBoolean(getIsActive()));
		dobj.setIsEncrypted(toBoolean(getIsEncrypted()));
		dobj.setIsMultiselect(toBoolean(getIsMultiselect()));
		dobj.setIsRequired(toBoolean(getIsRequired()));
		dobj.setLength(getLength());
		dobj.setListData(getListData());
		dobj.setIsListDataExpression(toBoolean(getIsListDataExpression()));
		dobj.setMaxValue(getMaxValue());
		dobj.setMinValue(getMinValue());
		dobj.setInputDatatype(getInputDatatype());
		dobj.setSortNumber(getSortNumber());

		dobj.setCreatedOn(getCreatedOn());
		dobj.setCreatedBy(getCreatedBy());
		dobj.setUpdatedOn(getUpdatedOn());
		dobj.setUpdatedBy(getUpdatedBy());
		dobj.setVersionNumber(getVersionNumber());

		// Returns a fresh CredentialStoreInputDefDataObject with the values copied across, not the
		// instance built by createFlexDataObject.
		CredentialStoreInputDefDataObject originalType = new CredentialStoreInputDefDataObject();
		copy(originalType, dobj);
		return originalType;
	}

	/**
	 * This method copies the data object's data to the row.
	 * 
	 * @param dobj
	 *            The DataObject to store (CredentialStoreInputDefDataObject data object)
	 * @throws None
	 */
	@Override
	public void fromDataObject(final CredentialStoreInputDefDataObject dobj) {
		// The owning credential store definition is taken only when the row is new, and it never
		// changes on an existing row.
		if (isNew()) {
			setCredentialStoreDefId(dobj.getCredentialStoreDefId());
		}
		setDefaultValue(dobj.getDefaultValue());
		setDescription(dobj.getDescription());
		setDisplayColumns(dobj.getDisplayColumns());
		setDisplayName(dobj.getDisplayName());
		setDisplayRows(dobj.getDisplayRows());
		// The datatype setter clears dependent columns, and the later setters then restore them
		// from the data object. Reordering these calls changes which values survive.
		setInputDatatype(dobj.getInputDatatype());
		setInputName(dobj.getInputName());
		setIsActive(fromBooleanObject(dobj.getIsActive()));
		// Encryption is set before the default value on purpose. When encryption is "Y", the
		// default value is cleared here and then re-set from the data object.
		setIsEncrypted(fromBooleanObject(dobj.getIsEncrypted()));
		setIsMultiselect(fromBooleanObject(dobj.getIsMultiselect()));
		setIsRequired(fromBooleanObject(dobj.getIsRequired()));
		setLength(dobj.getLength());
		setListData(dobj.getListData());
		// Null is stored as "N", while the other flags go through fromBooleanObject.
		setIsListDataExpression(fromBooleanObjectDefaultN(dobj.getIsListDataExpression()));
		setMaxValue(dobj.getMaxValue());
		setMinValue(dobj.getMinValue());
		setSortNumber(dobj.getSortNumber());
		// A null version number leaves the row's current version in place instead of clearing it.
		if (dobj.getVersionNumber() != null) {
			setVersionNumber(dobj.getVersionNumber());
		}
	}

	/**
	 * This method copies the data object's non-null data to the row.
	 * 
	 * @param dobj
	 *            The DataObject to store (CredentialStoreInputDefDataObject data object)
	 * @throws None
	 */
	@Override
	public void fromDataObjectPatch(final CredentialStoreInputDefDataObject dobj) {
		if (dobj.getDefaultValue() != null) {
			setDefaultValue(dobj.getDefaultValue());
		}
		if (dobj.getDescription() != null) {
			setDescription(dobj.getDescription());
		}
		if (dobj.getDisplayColumns() != null) {
			setDisplayColumns(dobj.getDisplayColumns());
		}
		if (dobj.getDisplayName() != null) {
			setDisplayName(dobj.getDisplayName());
		}
		if (dobj.getDisplayRows() != null) {
			setDisplayRows(dobj.getDisplayRows());
		}
		if (dobj.getInputDatatype() != null) {
			setInputDatatype(dobj.getInputDatatype());
		}
		if (dobj.getInputName() != null) {
			setInputName(dobj.getInputName());
		}
		if (dobj.getIsActive() != null) {
			setIsActive(fromBooleanObject(dobj.getIsActive()));
		}
		if (dobj.getIsEncrypted() != null) {
			setIsEncrypted(fromBooleanObject(dobj.getIsEncrypted()));
		}
		if (dobj.getIsMultiselect() != null) {
			setIsMultiselect(fromBooleanObject(dobj.getIsMultiselect()));
		}
		if (dobj.getIsRequired() != null) {
			setIsRequired(fromBooleanObject(dobj.getIsRequired()));
		}
		if (dobj.getLength() != null) {
			setLength(dobj.getLength());
		}
		if (dobj.getListData() != null) {
			setListData(dobj.getListData());
		}
		if (dobj.getIsListDataExpression() != null) {
			setIsListDataExpression(fromBooleanObject(dobj.getIsListDataExpression()));
		}
		if (dobj.getMaxValue() != null) {
			setMaxValue(dobj.getMaxValue());
		}
		if (dobj.getMinValue() != null) {
			setMinValue(dobj.getMinValue());
		}
		if (dobj.getSortNumber() != null) {
			setSortNumber(dobj.getSortNumber());
		}
		if (dobj.getVersionNumber() != null) {
			setVersionNumber(dobj.getVersionNumber());
		}
	}

	/**
	 * This method is executed by the system before the row is inserted or updated or deleted (DML operation).
	 *
	 * @param pDMLType
	 *            an integer representing the type of DML (insert, update, or delete) (int flag)
	 * @param pTxn
	 *            A FlexTransaction (FlexTransaction data object)
	 * @throws <code>SQLException</code> on any DML failures
	 */
	@Override
	public void _beforeDML(final int pDMLType, final FlexTransaction pTxn) throws SQLException {
		final String methodName = "_beforeDML";
		LOG.logFinerEntering(methodName, pDMLType);

		super._beforeDML(pDMLType, pTxn);

		// Each insert, update or delete adds a tracker to the transaction, so the credential cache
		// is cleared for this row type once the transaction commits.
		pTxn.addCommitTracker(new CredentialCacheClearTracker(CredentialStoreInputDefDBRow.class));

		LOG.logFinerExiting(methodName);
	}

	/**
	 * Initializes attributes with default values.
	 * 
	 * @param pTxn
	 * @throws SQLException
	 */
	@Override
	protected void _initializeCalledFromCreate(final FlexTransaction pTxn) throws SQLException {
		final String methodName = "_initializeCalledFromCreate";
		LOG.logFinerEntering(methodName, pTxn);
		super._initializeCalledFromCreate(pTxn);
		// Sequence specific variables
		setCredentialStoreInputDefId(_nextSequenceNumber("CREDENTIAL_SEQ"));
		// New inputs default to required, active, unencrypted, single-select String, with list
		// data taken as literal rather than an expression.
		setIsRequired("Y");
		setIsActive("Y");
		setIsEncrypted("N");
		// Setting String here clears min and max through the datatype setter.
		setInputDatatype("String");
		setIsMultiselect("N");
		setIsListDataExpression("N");
		LOG.logFinerExiting(methodName);
	}

	/**
	 * This method defines all validators (type FlexRowValidator) for the column.
	 *
	 * @param pAllValidators
	 *            All of the FlexRowValidator objects for a particular row object (List of FlexRowValidator data object)
	 * @throws None
	 */
	@Override
	protected void _defineAdditionalValidators(final List<FlexRowValidator<CredentialStoreInputDefDBRow>> pAllValidators) {
		final String methodName = "_defineAdditionalValidators";
		LOG.logFinerEntering(methodName, pAllValidators);

		super._defineAdditionalValidators(pAllValidators);

		pAllValidators.add(_yesNoValidator(ISACTIVE_INDEX));
		pAllValidators.add(_yesNoValidator(ISREQUIRED_INDEX));
		pAllValidators.add(_yesNoValidator(ISENCRYPTED_INDEX));
		pAllValidators.add(_yesNoValidator(ISMULTISELECT_INDEX));
		pAllValidators.add(_allowedCharValidator(INPUTNAME_INDEX, FlexDBRow.AllowedCharValidations.CODE));
		// the LOV validator's generic type differs from the list's element type
		((List) pAllValidators).add(_lovValidator(INPUTDATATYPE_INDEX, DataTypeEnum.class));

		LOG.logFinerExiting(methodName);
	}

	@Override
	protected void _defineRowAttributeSetBehaviors(final List<FlexRowAttributeSetBehavior<CredentialStoreInputDefDBRow>> pRowAttributeSetBehaviors) {
		final String methodName = "_defineRowAttributeSetBehaviors";
		LOG.logFinerEntering(methodName, pRowAttributeSetBehaviors);

		super._defineRowAttributeSetBehaviors(pRowAttributeSetBehaviors);

		// Input names are stored in upper case, and the character validator above allows only
		// code-style characters.
		pRowAttributeSetBehaviors.add(_uppercaseSetAttributeBehavior(INPUTNAME_INDEX));

		LOG.logFinerExiting(methodName);
	}

	/**
	 * Runs the inherited custom validation and checks that the input name starts with a letter.
	 *
	 * @param pTxn
	 *            A FlexTransaction (FlexTransaction data object)
	 * @throws <code>SQLException</code> on any failures
	 */
	@Override
	public void _customValidate(final FlexTransaction pTxn) throws SQLException {
		final String methodName = "_customValidate";
		LOG.logFinerEntering(methodName, pTxn);

		super._customValidate(pTxn);

		validateNameStartsWithLetter();

		LOG.logFinerExiting(methodName);
	}

	private void validateNameStartsWithLetter() {
		// An input name that does not start with a letter fails with FCRD-30013.
		if (FlexCommonUtils.isStartsWithLetter(getInputName()) == false) {
			throw new FlexValidationException("FCRD-30013");
		}
	}

	/**
	 * This method is executed by the system before the row is updated (note that _beforeDML() will be invoked first).
	 *
	 * @param pTxn
	 *            A FlexTransaction (FlexTransaction data object)
	 * @throws <code>SQLException</code> on any DML failures
	 */
	@Override
	public void _beforeUpdate(final FlexTransaction pTxn) throws SQLException {
		final String methodName = "_beforeUpdate";
		LOG.logFinerEntering(methodName, pTxn);

		super._beforeUpdate(pTxn);

		// Encrypted inputs keep no default value. The setter already clears it, but any default
		// value set after the flag is only removed here, before an update is written.
		if ("Y".equals(getIsEncrypted()) && FlexCommonUtils.isNotEmpty(getDefaultValue())) {
			setDefaultValue(null);
		}
		
		LOG.logFinerExiting(methodName);
	}

	@Override
	public void setIsEncrypted(String pIsEncrypted) {
		super.setIsEncrypted(pIsEncrypted);
		// Turning encryption on always discards any default value, so an encrypted input never
		// keeps a default value set before the flag.
		if ("Y".equals(pIsEncrypted)) {
			setDefaultValue(null);
		}
	}

	@Override
	public void setInputDatatype(final String pPropertyDatatype) {
		super.setInputDatatype(pPropertyDatatype);
		// Any datatype other than String or File (case-insensitive) clears the encrypted flag,
		// length and list data. String and File clear min and max instead. The enclosing setter
		// runs whenever the datatype is set, including on load and patch, so it wipes whichever
		// group does not apply.
		if (!"String".equalsIgnoreCase(pPropertyDatatype) && !"File".equalsIgnoreCase(pPropertyDatatype)) {
			// Setting encrypted to "N" leaves the default value in place, because only "Y" clears
			// it.
			setIsEncrypted("N");
			setLength(null);
			setListData(null);
		} else {
			setMaxValue(null);
			setMinValue(null);
		}
	}
	
	public void fromCSV(CSVRow pCSVRow) {
		final String methodName = "fromCSV";
		LOG.logFinestEntering(methodName, pCSVRow);
		// A flag that yesNoStringToBoolean does not treat as yes becomes "N", so a missing column
		// is stored as "N". List-data-expression is not read from the CSV.
		if (FlexDataAccessUtils.yesNoStringToBoolean(pCSVRow.getString("IS_REQUIRED"))) {
			setIsRequired("Y");
		} else {
			setIsRequired("N");
		}
		if (FlexDataAccessUtils.yesNoStringToBoolean(pCSVRow.getString("IS_ENCRYPTED"))) {
			setIsEncrypted("Y");
		} else {
			setIsEncrypted("N");
		}		if (FlexDataAccessUtils.yesNoStringToBoolean(pCSVRow.getString("IS_ACTIVE"))) {
			setIsActive("Y");
		} else {
			setIsActive("N");
		}		if (FlexDataAccessUtils.yesNoStringToBoolean(pCSVRow.getString("IS_MULTISELECT"))) {
			setIsMultiselect("Y");
		} else {
			setIsMultiselect("N");
		}
		
		setInputName(pCSVRow.getString("INPUT_NAME"));
		setDisplayName(pCSVRow.getString("DISPLAY_NAME"));
		setDescription(pCSVRow.getString("DESCRIPTION"));
		// Input datatype is set before the min, max, list data and length columns, because its
		// setter clears one group of them. Setting it later would wipe the CSV values for that
		// group.
		setInputDatatype(pCSVRow.getString("INPUT_DATATYPE"));
		setMinValue(pCSVRow.getLong("MIN_VALUE"));
		setMaxValue(pCSVRow.getLong("MAX_VALUE"));
		setListData(pCSVRow.getString("LIST_DATA"));
		setDisplayRows(pCSVRow.getInteger("DISPLAY_ROWS"));
		setDisplayColumns(pCSVRow.getInteger("DISPLAY_COLUMNS"));
		// Default value is read after the datatype and encryption flag are set. Those setters
		// clear it, so an encrypted input ends up with its CSV default value, and that value is
		// only dropped by _beforeUpdate on a later update.
		setDefaultValue(pCSVRow.getString("DEFAULT_VALUE"));
		setLength(pCSVRow.getLong("LENGTH"));
		setSortNumber(pCSVRow.getInteger("SORT_NUMBER"));

		LOG.logFinestExiting(methodName);
		
	}
}
