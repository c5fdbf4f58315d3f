package jaltenix.core.credential.jdbc.entities;

import jaltenix.core.credential.jdbc.entities.tracker.CredentialCacheClearTracker;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStorePropDefGenDBRow;
import jaltenix.core.credential.pojo.CredentialStorePropDefDataObject;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeleteStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowAttributeSetBehavior;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.core.services.pojo.CSVRow;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Row entity class for the CREDENTIAL_STORE_PROP_DEF table.
 * 
 * 
 * Access methods are provided in this layer to allow for default value processing, etc.
 * 
 */
public class CredentialStorePropDefDBRow extends CredentialStorePropDefGenDBRow {
    /** Default serialVersionUID */
    private static final long serialVersionUID = -3443816148701072722L;
    private static final String CLZ_NAM = CredentialStorePropDefDBRow.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    //******************************************************************************
    // START: Override Methods
    //******************************************************************************

    //******************************************************************************
    // START: Data Transfer Methods
    //******************************************************************************

    /**
     * Method which will transfer all values from this Object to a DataObject.
     * 
     * @return the DataObject version of this object.
     */
    @Override
    public CredentialStorePropDefDataObject toDataObject() {
        // Transfer DB fields from this object to the DataObject
        CredentialStorePropDefDataObject dobj = (CredentialStorePropDefDataObject)createFlexDataObject();
        dobj.setCredentialStorePropDefId(getCredentialStorePropDefId());
        dobj.setCredentialStoreDefId(getCredentialStoreDefId());
        dobj.setDefaultValue(getDefaultValue());
        dobj.setDescription(getDescription());
        dobj.setDisplayColumns(getDisplayColumns());
        dobj.setDisplayName(getDisplayName());
        dobj.setDisplayRows(getDisplayRows());
        dobj.setIsActive(toBoolean(getIsActive()));
        dobj.setIsEncrypted(toBoolean(getIsEncrypted()));
        dobj.setIsMultiselect(toBoolean(getIsMultiselect()));
        dobj.setIsRequired(toBoolean(getIsRequired()));
        dobj.setLength(getLength());
        dobj.setListData(getListData());
        dobj.setIsListDataExpression(toBoolean(getIsListDataExpression()));
        dobj.setMaxValue(getMaxValue());
        dobj.setMinValue(getMinValue());
        dobj.setPropertyDatatype(getPropertyDatatype());
        dobj.setPropertyName(getPropertyName());
        dobj.setSortNumber(getSortNumber());
        dobj.setCreatedOn(getCreatedOn());
        dobj.setCreatedBy(getCreatedBy());
        dobj.setUpdatedOn(getUpdatedOn());
        dobj.setUpdatedBy(getUpdatedBy());
        dobj.setVersionNumber(getVersionNumber());

        // Copy the values into a plain CredentialStorePropDefDataObject.
        CredentialStorePropDefDataObject result = new CredentialStorePropDefDataObject();
        // The row built by createFlexDataObject may be a subclass or proxy, so values are copied
        // into a plain instance and callers always receive an exact
        // CredentialStorePropDefDataObject.
        copy(result, dobj);

        // Return the transfer object
        return result;
    }

    /**
     * Transfers the values of the given DataObject into this row.
     * 
     * @param dobj - the data object to take the values from
     */
    @Override
    public void fromDataObject(CredentialStorePropDefDataObject dobj) {
        // Transfer fields from the DataObject to this object
        if (isNew()) {
            // NOTE: We only allow updates to these properties if the record is new.
            setCredentialStoreDefId(dobj.getCredentialStoreDefId());
        }
        setDefaultValue(dobj.getDefaultValue());
        setDescription(dobj.getDescription());
        setDisplayColumns(dobj.getDisplayColumns());
        setDisplayName(dobj.getDisplayName());
        setDisplayRows(dobj.getDisplayRows());
        setIsActive(fromBooleanObject(dobj.getIsActive()));
        setIsEncrypted(fromBooleanObject(dobj.getIsEncrypted()));
        setIsMultiselect(fromBooleanObject(dobj.getIsMultiselect()));
        setIsRequired(fromBooleanObject(dobj.getIsRequired()));
        setLength(dobj.getLength());
        setListData(dobj.getListData());
        // Unlike the other flags, a null list-data-expression flag is stored as "N" rather than
        // passed on as null, so a full transfer never leaves this column empty.
        setIsListDataExpression(fromBooleanObjectDefaultN(dobj.getIsListDataExpression()));
        setMaxValue(dobj.getMaxValue());
        setMinValue(dobj.getMinValue());
        // The datatype setter clears fields that do not apply, so it runs before min, max, length
        // and list data would be kept: for a non-String type, length and list data set just above
        // are wiped, and for String, min and max are wiped.
        setPropertyDatatype(dobj.getPropertyDatatype());
        setPropertyName(dobj.getPropertyName());
        setSortNumber(dobj.getSortNumber());
        // A null version number keeps the row's current version, so the optimistic-lock check
        // still compares against what was loaded.
        if (dobj.getVersionNumber() != null) {
            setVersionNumber(dobj.getVersionNumber());
        }
    }

    /**
     * The PATCH method allows you to selectively pass database column field values into 
     * this entity row object. Only the values that are not null in the data object are
     * transferred; null values leave the row untouched.
     * 
     * @param dobj the data object to take the values from.
     * 
     * @see jaltenix.core.dataaccess.jdbc.framework.FlexDBRow
     */
    @Override
    public void fromDataObjectPatch(CredentialStorePropDefDataObject dobj) {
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
            // The patch path uses fromBooleanObject, not the default-N variant, because a null
            // flag never reaches this line.
            setIsListDataExpression(fromBooleanObject(dobj.getIsListDataExpression()));
        }
        if (dobj.getMaxValue() != null) {
            setMaxValue(dobj.getMaxValue());
        }
        if (dobj.getMinValue() != null) {
            setMinValue(dobj.getMinValue());
        }
        if (dobj.getPropertyDatatype() != null) {
            // Setting the datatype here can null out min, max, length or list data that were
            // patched in earlier in this method, even when the patch did not mention them.
            setPropertyDatatype(dobj.getPropertyDatatype());
        }
        if (dobj.getPropertyName() != null) {
            setPropertyName(dobj.getPropertyName());
        }
        if (dobj.getSortNumber() != null) {
            setSortNumber(dobj.getSortNumber());
        }
        if (dobj.getVersionNumber() != null) {
            setVersionNumber(dobj.getVersionNumber());
        }
    }

    //******************************************************************************
    // END: Data Transfer Methods
    //******************************************************************************

    //******************************************************************************
    // START: Database Lifecycle Methods
    //******************************************************************************

    /**
     * This method provides for the ability to do some custom initialization of data, prior
     * to saving the row to the database. This method is called from the CREATE method.
     * 
     * @param pTxn - the current transaction context (or null)
     * 
     * @throws java.sql.SQLException in case of DB Error
     */
    @Override
    protected void _initializeCalledFromCreate(FlexTransaction pTxn)
        throws SQLException
    {
        final String methodName = "_initializeCalledFromCreate";
        LOG.logFinerEntering(methodName, pTxn);
        super._initializeCalledFromCreate(pTxn);
        // Set primary key prior to insert.
        setCredentialStorePropDefId(_nextSequenceNumber("CREDENTIAL_SEQ"));

        // Set the default is required = yes
        setIsRequired("Y");
        setIsActive("Y");

        // Set the default encrypted to N
        setIsEncrypted("N");

        // Set the default value of property datatype.
        setPropertyDatatype("String");

        // Set the default of is_multiselect to No.
        setIsMultiselect("N");

        // Set the default of is_list_data_expression to No.
        setIsListDataExpression("N");

        LOG.logFinerExiting(methodName);

    }

    /**
     * This method is executed before the insert/update/delete. It registers a cache flush on commit.
     * 
     * 
     * @param pDMLType - the type of operation
     * @param pTxn - the active database transaction
     * 
     * @throws java.sql.SQLException in case of DB Error
     */
    @Override
    public void _beforeDML(int pDMLType, FlexTransaction pTxn)
        throws SQLException
    {
        final String methodName = "_beforeDML";
        LOG.logFinerEntering(methodName, pDMLType);
        super._beforeDML(pDMLType, pTxn);
        // Flush the cache after commit
        pTxn.addCommitTracker(new CredentialCacheClearTracker(CredentialStorePropDefDBRow.class));
        LOG.logFinerExiting(methodName);
    }

    /**
     * This method allows you to perform custom manipulation of the entity in the update lifecycle before it gets
     * written to the database.
     * 
     * @param pTxn - the current transaction (or null if none exists).
     * 
     * @exception SQLException - any kind of issue
     */
    @Override
    public void _beforeUpdate(FlexTransaction pTxn)
        throws SQLException
    {
        final String methodName = "_beforeUpdate";
        LOG.logFinerEntering(methodName, pTxn);
        super._beforeUpdate(pTxn);
        // Repeats the rule in setIsEncrypted for rows loaded from the database, so an encrypted
        // definition is never saved with a default value.
        if ("Y".equals(getIsEncrypted())) {
            // If this is an encrypted property, the default always gets set to null.
            if (FlexCommonUtils.isNotEmpty(getDefaultValue())) {
                setDefaultValue(null);
            }
        }
        LOG.logFinerExiting(methodName);
    }

    /**
     * This is our chance to define additional validators above the default ones, to further validate incoming data
     * prior to writing to the database.
     */
    @Override
    protected void _defineAdditionalValidators(List<FlexRowValidator<CredentialStorePropDefDBRow>> pAllValidators) {
        final String methodName = "_defineAdditionalValidators";
        LOG.logFinerEntering(methodName, pAllValidators);
        super._defineAdditionalValidators(pAllValidators);
        // Property names must use the CODE character set; the uppercase rewrite below turns
        // "db_user" into "DB_USER" before it is stored.
        pAllValidators.add(_allowedCharValidator(PROPERTYNAME_INDEX, FlexDBRow.AllowedCharValidations.CODE));
        pAllValidators.add(_yesNoValidator(ISACTIVE_INDEX));
        pAllValidators.add(_yesNoValidator(ISREQUIRED_INDEX));
        pAllValidators.add(_yesNoValidator(ISENCRYPTED_INDEX));
        pAllValidators.add(_yesNoValidator(ISMULTISELECT_INDEX));
        ((List) pAllValidators).add(_lovValidator(PROPERTYDATATYPE_INDEX, DataTypeEnum.class));
        LOG.logFinerExiting(methodName);
    }

    /**
     * This method allows you to define any 'rewriting' rules, for data you are 'good with', but is perhaps not
     * in the right 'form', for example a string that should always be stored uppercased.
     */
    @Override
    protected void _defineRowAttributeSetBehaviors(List<FlexRowAttributeSetBehavior<CredentialStorePropDefDBRow>> pRowAttributeSetBehaviors) {
        final String methodName = "_defineRowAttributeSetBehaviors";
        LOG.logFinerEntering(methodName, pRowAttributeSetBehaviors);
        super._defineRowAttributeSetBehaviors(pRowAttributeSetBehaviors);

        // Convert the "property_name" to uppercase, when being written to the database
        pRowAttributeSetBehaviors.add(_uppercaseSetAttributeBehavior(CredentialStorePropDefDBRow.PROPERTYNAME_INDEX));
        LOG.logFinerExiting(methodName);
    }

    //******************************************************************************
    // END: Database Lifecycle Methods
    //******************************************************************************

    //******************************************************************************
    // START: Attribute Accessor Methods
    //******************************************************************************

    @Override
    public void setIsEncrypted(String pIsEncrypted) {
        super.setIsEncrypted(pIsEncrypted);

        // If this is an encrypted field, no default value is available
        if ("Y".equals(pIsEncrypted)) {
            // Clearing happens inside the setter, so any path that marks a definition encrypted
            // also drops its default, including the CSV import and the datatype setter.
            setDefaultValue(null);
        }
    }

    /**
     * Property datatype is set, clear the attributes that do not apply
     * to the datatype.
     * 
     * @param pPropertyDatatype - the data type to set
     */
    @Override
    public void setPropertyDatatype(String pPropertyDatatype) {
        super.setPropertyDatatype(pPropertyDatatype);

        // If the data type is string then clear the min max values
        if ("String".equalsIgnoreCase(pPropertyDatatype)) {
            setMaxValue(null);
            setMinValue(null);
        } else {
            // If the datatype is not a string, then clear the length, list data
            // and disable the encrypted flag
            setIsEncrypted("N");
            setLength(null);
            setListData(null);
        }
    }

    //******************************************************************************
    // END: Attribute Accessor Methods
    //******************************************************************************

    //******************************************************************************
    // END: Override Methods
    //******************************************************************************

    //******************************************************************************
    // START: Business Methods
    //******************************************************************************

    /**
     * This method is invoked when 'custom' (non out of the box) validation is needed.
     * This method is called prior to writing the record to the database, AFTER all "default"
     * validations are executed.
     * 
     * @param pTxn the active transaction context (or null if none exists).
     * 
     * @throws SQLException if any kind of integrity violation exists.
     */
    @Override
    public void _customValidate(FlexTransaction pTxn)
            throws SQLException {
        final String methodName = "_customValidate";
        LOG.logFinerEntering(methodName, pTxn);
        super._customValidate(pTxn);

        // Verify that the property name starts with a letter
        validateNameStartsWithLetter();
        LOG.logFinerExiting(methodName);
    }

    /**
     * Verifies if the first letter in the name of the property is a letter.
     * @throws SQLException 
     */
    private void validateNameStartsWithLetter()
            throws SQLException {
        final String methodName = "validateNameStartsWithLetter";
        LOG.logFinerEntering(methodName);
        // A null or empty name is handled by isStartsWithLetter; a name such as "1PORT" is
        // rejected with FCRD-30013.
        if (!FlexCommonUtils.isStartsWithLetter(getPropertyName())) {
            throw new FlexValidationException("FCRD-30013");
        }
        LOG.logFinerExiting(methodName);
    }

    /**
     * Populates this row from the values of a CSV row.
     * 
     * @param pCSVRow
     */
    public void fromCSV(CSVRow pCSVRow) {
        final String methodName = "fromCSV";
        LOG.logFinestEntering(methodName, pCSVRow);

        // Any value that yesNoStringToBoolean does not read as true, including a missing column,
        // becomes "N".
        if (FlexDataAccessUtils.yesNoStringToBoolean(pCSVRow.getString("IS_REQUIRED"))) {
            setIsRequired("Y");
        } else {
            setIsRequired("N");
        }

        if (FlexDataAccessUtils.yesNoStringToBoolean(pCSVRow.getString("IS_ENCRYPTED"))) {
            setIsEncrypted("Y");
        } else {
            setIsEncrypted("N");
        }

        if (FlexDataAccessUtils.yesNoStringToBoolean(pCSVRow.getString("IS_ACTIVE"))) {
            setIsActive("Y");
        } else {
            setIsActive("N");
        }

        if (FlexDataAccessUtils.yesNoStringToBoolean(pCSVRow.getString("IS_MULTISELECT"))) {
            setIsMultiselect("Y");
        } else {
            setIsMultiselect("N");
        }

        setPropertyName(pCSVRow.getString("PROPERTY_NAME"));
        setDisplayName(pCSVRow.getString("DISPLAY_NAME"));
        setDescription(pCSVRow.getString("DESCRIPTION"));
        // The datatype is set after the flags, so a non-String CSV row ends up unencrypted
        // whatever IS_ENCRYPTED said.
        setPropertyDatatype(pCSVRow.getString("PROPERTY_DATATYPE"));
        setMinValue(pCSVRow.getLong("MIN_VALUE"));
        setMaxValue(pCSVRow.getLong("MAX_VALUE"));
        setListData(pCSVRow.getString("LIST_DATA"));
        setDisplayRows(pCSVRow.getInteger("DISPLAY_ROWS"));
        setDisplayColumns(pCSVRow.getInteger("DISPLAY_COLUMNS"));
        // The default is set after the encrypted flag and datatype, so an encrypted row imported
        // here can still carry a default until _beforeUpdate clears it.
        setDefaultValue(pCSVRow.getString("DEFAULT_VALUE"));
        setLength(pCSVRow.getLong("LENGTH"));
        setSortNumber(pCSVRow.getInteger("SORT_NUMBER"));
        LOG.logFinestExiting(methodName);
    }

    /**
     * This method is executed before the delete
     * 
     * @param pTxn - the active database transaction
     * 
     * @throws java.sql.SQLException in case of DB Error
     */
    @Override
    public void _beforeDelete(FlexTransaction pTxn)
            throws SQLException {
        super._beforeDelete(pTxn);
        // Child property rows are deleted first, inside the same transaction, so the definition is
        // never removed while values still reference it.
        cascadeDelete(pTxn);
    }

    /**
     * Upon delete of a property def, delete all credential store property rows for it.
     * 
     * @param pTxn
     */
    private void cascadeDelete(FlexTransaction pTxn)
            throws SQLException {
        final String methodName = "cascadeDelete";
        LOG.logInfo(methodName, "Deleting property rows for credential store property def {0}", getCredentialStorePropDefId());
        FlexDeleteStatement<CredentialStorePropertyDBRow> keyDel = new FlexDeleteStatement<CredentialStorePropertyDBRow>(pTxn, CredentialStorePropertyDBRow.getTableDef());
        // Deletes by definition id across all credential stores, not just one.
        keyDel.andWhere(CredentialStorePropertyDBRow.CREDENTIALSTOREPROPDEFID_NAME, getCredentialStorePropDefId());
        keyDel.execute();
    }

    //******************************************************************************
    // END: Business Methods
    //******************************************************************************
}
