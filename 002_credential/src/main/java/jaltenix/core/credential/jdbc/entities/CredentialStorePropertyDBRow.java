package jaltenix.core.credential.jdbc.entities;

import jaltenix.core.credential.FlexCoreCredentialConstants;
import jaltenix.core.credential.jdbc.entities.tracker.CredentialCacheClearTracker;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStorePropDefTableDef;
import jaltenix.core.credential.jdbc.generated.entities.CredentialStorePropertyGenDBRow;
import jaltenix.core.credential.pojo.CredentialStorePropertyDataObject;
import jaltenix.core.credential.utils.PropertyEncryption;
import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Row entity class for the CREDENTIAL_STORE_PROPERTY table.
 * 
 * 
 * Access methods are provided in this layer to allow for default value processing, etc.
 * 
 */
public class CredentialStorePropertyDBRow extends CredentialStorePropertyGenDBRow {
    /** Default serialVersionUID */
    private static final long serialVersionUID = 1823005694739378816L;
    private static final String CLZ_NAM = CredentialStorePropertyDBRow.class.getName();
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
    public CredentialStorePropertyDataObject toDataObject() {
        // Transfer DB fields from this object to the DataObject
        CredentialStorePropertyDataObject dobj = new CredentialStorePropertyDataObject();
        dobj.setCredentialStorePropertyId(getCredentialStorePropertyId());
        dobj.setCredentialStoreId(getCredentialStoreId());
        dobj.setCredentialStorePropDefId(getCredentialStorePropDefId());
        dobj.setIsEncrypted(toBooleanObject(getIsEncrypted()));
        dobj.setCreatedOn(getCreatedOn());
        dobj.setCreatedBy(getCreatedBy());
        dobj.setUpdatedOn(getUpdatedOn());
        dobj.setUpdatedBy(getUpdatedBy());
        dobj.setVersionNumber(getVersionNumber());

        // If the property is encrypted, send "mask" string as the value
        if (dobj.getIsEncrypted()) {
            // Encrypted values never leave this row in any form; the caller always sees the fixed
            // mask, and sending the mask back leaves the stored value unchanged.
            dobj.setPropertyValue("******");
        } else {
            dobj.setPropertyValue(getPropertyValue());
        }

        // Return the transfer object
        return dobj;
    }

    /**
     * Transfers the values of the given DataObject into this row.
     * 
     * @param dobj - the data object to take the values from
     */
    @Override
    public void fromDataObject(CredentialStorePropertyDataObject dobj)
            throws SQLException {
        // Transfer fields from the DataObject to this object
        if (isNew()) {
            // NOTE: We only allow updates to these properties if the record is new.
            setCredentialStoreId(dobj.getCredentialStoreId());
            // The store and definition are fixed on creation, because setPropertyValueInternal
            // looks up the definition by this id to decide whether to encrypt.
            setCredentialStorePropDefId(dobj.getCredentialStorePropDefId());
        }
        setPropertyValueInternal(dobj);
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
    public void fromDataObjectPatch(CredentialStorePropertyDataObject dobj)
            throws SQLException {
        if (dobj.getPropertyValue() != null) {
            // Only a non-null value triggers the encryption logic; a patch with a null value keeps
            // the stored value, even if the value is required.
            setPropertyValueInternal(dobj);
        }
        if (dobj.getVersionNumber() != null) {
            setVersionNumber(dobj.getVersionNumber());
        }
    }

    /**
     * Set the property value, encrypting it if the property definition is encrypted.
     * 
     * @param dobj
     */
    public void setPropertyValueInternal(CredentialStorePropertyDataObject dobj)
            throws SQLException {
        CredentialStorePropDefDBRow propDef = getPropertyDefRow();
        // getPropertyDefRow returns null when no definition id is set, so this requires the
        // definition id to be present before the value is set.
        if ("Y".equals(propDef.getIsEncrypted())) {
            // An empty or null incoming value is matched as "" against the mask pattern; whether a
            // mask-shaped input means "unchanged" depends only on that pattern.
            if (!FlexCoreCredentialConstants.ENCRYPTED_MASK_PATTERN.matcher(FlexCommonUtils.isNotEmpty(dobj.getPropertyValue()) ? dobj.getPropertyValue() : "").matches()) {
                // If sent value doesn't match the mask, then we know we
                // need to do something with this value.
                // If the incoming value is the same as the decrypted value,
                // then no action needed. Otherwise, encrypt the incoming
                // value.
                String existingValue = getPropertyValue();
                if ("Y".equals(getIsEncrypted())) {
                    // The stored value is decrypted only if this row is already marked encrypted;
                    // an older plain value is compared as it is.
                    existingValue = new PropertyEncryption().decrypt(getPropertyValue());
                }
                // Writing only on a real change keeps the stored ciphertext, and so the update
                // record, steady when the same plain value is sent again.
                if (FlexCommonUtils.areNotEqual(existingValue, dobj.getPropertyValue())) {
                    setPropertyValue(new PropertyEncryption().encrypt(dobj.getPropertyValue()));
                    setIsEncrypted("Y");
                }
            }
        } else {
            setPropertyValue(dobj.getPropertyValue());
            // A definition that is not encrypted always stores plain text, even if the row was
            // encrypted before.
            setIsEncrypted("N");
        }
    }

    /**
     * @return the property definition row for this property.
     * 
     * @throws SQLException 
     */
    public CredentialStorePropDefDBRow getPropertyDefRow()
        throws SQLException
    {
        CredentialStorePropDefDBRow row = null;
        if (getCredentialStorePropDefId() != null) {
            // Looks up the definition through the current thread's transaction, not the one passed
            // to lifecycle methods, and runs a fresh select on each call, so each validator below
            // queries once.
            row = CredentialStorePropDefTableDef.singleton().selectByPrimaryKey(FlexTransaction.getCurrent(), getCredentialStorePropDefId());
            if (row == null) {
                // Not found, something is funky here.
                throw new FlexAPIException("FCRD-30051", getCredentialStorePropDefId());
            }
        }
        return row;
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
        setCredentialStorePropertyId(_nextSequenceNumber("CREDENTIAL_SEQ"));
        // Set to "N" at creation; setPropertyValueInternal switches it to "Y" only once it
        // encrypts a value.
        setIsEncrypted("N");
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
        pTxn.addCommitTracker(new CredentialCacheClearTracker(CredentialStorePropertyDBRow.class, getCredentialStoreId()));
        LOG.logFinerExiting(methodName);
    }

    /**
     * This is our chance to define additional validators above the default ones, to further validate incoming data
     * prior to writing to the database.
     */
    @Override
    protected void _defineAdditionalValidators(List<FlexRowValidator<CredentialStorePropertyDBRow>> pAllValidators) {
        final String methodName = "_defineAdditionalValidators";
        LOG.logFinerEntering(methodName, pAllValidators);
        super._defineAdditionalValidators(pAllValidators);
        pAllValidators.add(_yesNoValidator(ISENCRYPTED_INDEX));
        LOG.logFinerExiting(methodName);
    }

    //******************************************************************************
    // END: Database Lifecycle Methods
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
        super._customValidate(pTxn);

        // Validate the property being updated is valid based on its prop definition.
        validateValueRequired();
        validateValueDatatype();
        validateLengthPrecision();
        validateRange();
        // These checks run on the plain value, so for an encrypted property the stored value is
        // decrypted before the length, datatype, range and list checks.
        validateListData();
    }

    /**
     * If a property is required, make sure we have a value entered.
     * @throws SQLException 
     */
    public void validateValueRequired()
        throws SQLException
    {
        CredentialStorePropDefDBRow row = getPropertyDefRow();
        if (row != null && "Y".equals(row.getIsRequired())) {
            if (FlexCommonUtils.isEmpty(getPlainPropertyValue())) {
                throw new FlexValidationException("FCRD-30017", row.getDisplayName());
            }
        }
    }

    /**
     * If datatype is specified, then any value entered on credential has to be congruent with the datatype specified.
     * @throws SQLException 
     */
    public void validateValueDatatype()
        throws SQLException
    {
        CredentialStorePropDefDBRow row = getPropertyDefRow();
        if (row != null && FlexCommonUtils.isNotEmpty(row.getPropertyDatatype()) && FlexCommonUtils.isNotEmpty(getPlainPropertyValue())) {
            if (!DataTypeEnum.getInstance(row.getPropertyDatatype()).isValid(getPlainPropertyValue())) {
                throw new FlexValidationException("FCRD-30018", row.getCredentialStorePropDefId());
            }
        }
    }

    /**
     * If length is specified, then a property of that type cannot exceed the length specified.
     * @throws SQLException 
     */
    public void validateLengthPrecision()
        throws SQLException
    {
        CredentialStorePropDefDBRow row = getPropertyDefRow();
        if (row != null && row.getLength() != null && FlexCommonUtils.isNotEmpty(getPlainPropertyValue())) {
            int valueLength = getPlainPropertyValue().length();
            // Length counts Java chars; with length 10, "abcdefghijk" (11) fails with FCRD-30019.
            if (valueLength > row.getLength().intValue()) {
                throw new FlexValidationException("FCRD-30019", row.getCredentialStorePropDefId());
            }
        }
    }

    /**
     * If min/max values specified, then the range should match.
     * @throws SQLException 
     */
    public void validateRange()
        throws SQLException
    {
        CredentialStorePropDefDBRow row = getPropertyDefRow();
        if (row == null) {
            // nothing to validate against
            return;
        }
        if (row.getMaxValue() != null && row.getMinValue() != null && FlexCommonUtils.isNotEmpty(getPlainPropertyValue())) {
            // Range is checked only when both bounds are set and the value parses as a whole
            // number; with min 1 and max 65535, "70000" fails, while "12.5" or "abc" is skipped.
            if (DataTypeEnum.Long.isValid(getPlainPropertyValue()) || DataTypeEnum.Integer.isValid(getPlainPropertyValue())) {
                long longValue = Long.parseLong(getPlainPropertyValue());
                if (longValue < row.getMinValue() || longValue > row.getMaxValue()) {
                    throw new FlexValidationException("FCRD-30020", row.getCredentialStorePropDefId());
                }
            } else {
                // not a number, cannot validate range
                return;
            }
        }
    }

    /**
     * ListData specifies list of values for a property.
     * If prop def is multiselect, then any of the values can be entered but it should be from the list.
     * If prop def isn't multiselect, then only one value can be selected and that value has to be in the list.
     * 
     * @throws SQLException 
     */
    private void validateListData()
        throws SQLException
    {
        boolean valid = true;
        CredentialStorePropDefDBRow row = getPropertyDefRow();
        if (row != null && FlexCommonUtils.isNotEmpty(row.getListData()) && FlexCommonUtils.isNotEmpty(getPlainPropertyValue())) {
            List<String> lovs = FlexCommonUtils.toList(row.getListData());
            List<String> values = FlexCommonUtils.toList(getPlainPropertyValue());
            if ("Y".equals(row.getIsMultiselect())) {
                for (String v : values) {
                    if (!lovs.contains(v)) {
                        valid = false;
                        break;
                    }
                }
            } else {
                // For a single-select property, "A,B" gives two entries and fails whatever the
                // list holds, assuming toList splits on commas.
                if (values.size() > 1) {
                    valid = false;
                } else {
                    valid = lovs.contains(values.get(0));
                }
            }
        }
        if (!valid) {
            // row is never null here, because valid stays true unless a definition was found.
            throw new FlexValidationException("FCRD-30021", row.getCredentialStorePropDefId());
        }
    }

    /**
     * @return the property value in plain form, decrypted if this row is encrypted.
     */
    private String getPlainPropertyValue()
        throws SQLException
    {
        if ("Y".equals(getIsEncrypted()) && FlexCommonUtils.isNotEmpty(getPropertyValue())) {
            return new PropertyEncryption().decrypt(getPropertyValue());
        }
        return getPropertyValue();
    }


    //******************************************************************************
    // END: Business Methods
    //******************************************************************************
}
