/*
 * Maps one environment property row between its database form and its data object, and checks it
 * against a property definition. The definition comes from the plugin metadata for the owning
 * environment's application type, looked up by property code. That definition decides how values
 * are stored. Encrypted properties keep only a credential id and an empty stored value. Other
 * properties keep a typed value as text and no credential. Custom validation checks that the code
 * is known, that required values are present and that the credential's type is allowed. Every DML
 * registers commit trackers for the environment caches.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.credential.cache.CredentialCache;
import jaltenix.core.credential.integration.credstore.Credential;
import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.core.services.secret.CredentialTypeEnum;
import jaltenix.css.core.metadata.pojo.propertydefinition.CSSPropertyDefinition;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.entities.tracker.CSSEnvironmentCacheClearTracker;
import jaltenix.css.model.jdbc.entities.tracker.EnvironmentHealthCacheClearTracker;
import jaltenix.css.model.jdbc.generated.entities.EnvironmentPropertyGenDBRow;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.model.pojo.EnvironmentPropertyDataObject;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EnvironmentPropertyDBRow extends EnvironmentPropertyGenDBRow {

    private static final String CLZ_NAM = EnvironmentPropertyDBRow.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    private static final long serialVersionUID = -2249178012611309846L;

    @Override
    protected void _defineAdditionalValidators(List<FlexRowValidator<EnvironmentPropertyDBRow>> pAllValidators) {

        String methodName = "_defineAdditionalValidators";
        LOG.logFinerEntering(methodName);

        super._defineAdditionalValidators(pAllValidators);

        // Property codes are limited to the CODE character set, and the active flag must be a
        // yes/no value.
        pAllValidators.add(_allowedCharValidator(PROPERTYCODE_INDEX, FlexDBRow.AllowedCharValidations.CODE));
        pAllValidators.add(_yesNoValidator(ISACTIVE_INDEX));

        LOG.logFinerExiting(methodName);

    }

    @Override
    public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
        super._beforeDML(pDMLType, pTxn);
        // Trackers are added on every insert, update or delete, so the environment caches and this
        // environment's health cache get cleared once the transaction commits.
        pTxn.addCommitTracker(new CSSEnvironmentCacheClearTracker());
        pTxn.addCommitTracker(new EnvironmentHealthCacheClearTracker(getEnvironmentId()));
    }

    @Override
    public void _customValidate(FlexTransaction pTxn) throws SQLException {

        super._customValidate(pTxn);

        // Manage invalid property error, and mandatory property value
        // check.
        EnvironmentDBRow environmentRow = getEnvironmentDBRow(pTxn);
        // The definition lookup goes through the current transaction rather than pTxn, using the
        // environment's application type and this row's property code.
        CSSPropertyDefinition propertyDefinition = getPropertyDefinition();

        // The order matters: validatePropertyCode throws when the definition is null, so the two
        // later checks can call its methods without a null check.
        validatePropertyCode(environmentRow, propertyDefinition);
        validateRequiredPropertyValue(environmentRow, propertyDefinition);
        validateEncryptedPropertyCredential(propertyDefinition);
    }

    private void validatePropertyCode(EnvironmentDBRow environmentRow, CSSPropertyDefinition propertyDefinition) {
        if (propertyDefinition == null) {
            throw new FlexValidationException("CSSML-00100", "Environment",
                    getPropertyCode(), environmentRow.getApplicationType());
        }
    }

    private void validateRequiredPropertyValue(EnvironmentDBRow environmentRow,
            CSSPropertyDefinition propertyDefinition) {
        // Optional properties pass whatever they hold; only required ones are checked below.
        if (!propertyDefinition.isRequired()) {
            return;
        }

        // A required plain property fails only when both the small and the large value columns are
        // empty; a required encrypted property fails when it has no credential id.
        boolean missingRequiredNonEncrypted = !propertyDefinition.isEncrypted()
                && FlexCommonUtils.isEmpty(getPropertyValueSmall()) && FlexCommonUtils.isEmpty(getPropertyValueLarge());

        boolean missingRequiredEncrypted = propertyDefinition.isEncrypted() && getCredentialId() == null;

        if (!missingRequiredNonEncrypted && !missingRequiredEncrypted) {
            return;
        }

        throw new FlexValidationException("CSSML-00102",
                "Environment", getPropertyCode(), environmentRow.getApplicationType());
    }

    private void validateEncryptedPropertyCredential(CSSPropertyDefinition propertyDefinition) throws SQLException {
        // The type check runs only when the property is encrypted, has a credential and its
        // definition names at least one credential type; otherwise any credential, or none, passes
        // here.
        if (propertyDefinition.isEncrypted() && getCredentialId() != null
                && FlexCommonUtils.isNotEmpty(propertyDefinition.getCredentialType())) {

            // The credential is read from the shared CredentialCache by id, and its type must be
            // one of the definition's listed types.
            Credential cachedCredential = CredentialCache.singleton().getCredential(getCredentialId());

            List<CredentialTypeEnum> validCredentialTypes = getValidCredentialTypesForDefinition();

            if (!validCredentialTypes.contains(cachedCredential.getCredentialType())) {
                throw new FlexValidationException("CSSML-00051",
                        cachedCredential.getCredentialType(), propertyDefinition.getCode(), validCredentialTypes);
            }
        }
    }

    private List<CredentialTypeEnum> getValidCredentialTypesForDefinition() throws SQLException {

        // The definition is fetched again here through the current transaction.
        CSSPropertyDefinition propertyDefinition = getPropertyDefinition();

        List<CredentialTypeEnum> validTypes = new ArrayList<>();

        if (FlexCommonUtils.isNotEmpty(propertyDefinition.getCredentialType())) {
            // Each listed name becomes an enum constant through valueOf, which throws
            // IllegalArgumentException for a name that matches no constant; a definition listing
            // two names gives a two-element list.
            propertyDefinition.getCredentialType().forEach(type -> validTypes.add(CredentialTypeEnum.valueOf(type)));
        }

        return validTypes;
    }

    // Customizations for CREATE operation

    @Override
    protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {

        super._initializeCalledFromCreate(pTxn);

        // The id comes from the CONFIGURATION_SEQ sequence, and new properties start active with
        // "Y".
        setEnvironmentPropertyId(_nextSequenceNumber("CONFIGURATION_SEQ"));
        setIsActive("Y");
    }

    /**
     * Conversion of Jdbc Entity to DataObject
     */
    @Override
    public EnvironmentPropertyDataObject toDataObject() throws SQLException {
        EnvironmentPropertyDataObject dobj = new EnvironmentPropertyDataObject();

        dobj.setEnvironmentPropertyId(getEnvironmentPropertyId());
        dobj.setCredentialId(getCredentialId());
        dobj.setEnvironmentId(getEnvironmentId());
        // The stored Y/N flag is turned into a boolean for the data object.
        dobj.setIsActive(toBoolean(getIsActive()));
        dobj.setPropertyCode(getPropertyCode());
        // getPropertyValue returns the typed value for plain properties and null for encrypted
        // ones.
        dobj.setPropertyValue(getPropertyValue());
        dobj.setCreatedOn(getCreatedOn());
        dobj.setCreatedBy(getCreatedBy());
        dobj.setUpdatedOn(getUpdatedOn());
        dobj.setUpdatedBy(getUpdatedBy());
        dobj.setVersionNumber(getVersionNumber());

        return dobj;
    }

    /**
     * Conversion of DataObject to Jdbc Entity
     */
    @Override
    public void fromDataObject(EnvironmentPropertyDataObject dobj) throws SQLException {

        // The environment is set before the property code, credential and value, and only for new
        // rows. The setters below look up the definition through the environment and property
        // code, so the environment must be set first.
        if (isNew()) {
            setEnvironmentId(dobj.getEnvironmentId());
        }

        setIsActive(FlexDataAccessUtils.booleanToYesNoString(dobj.getIsActive()));
        setPropertyCode(dobj.getPropertyCode());
        // Credential goes before value; for an encrypted definition both calls leave the stored
        // text empty, and for a plain one the credential ends up null.
        setCredentialIdInternal(dobj.getCredentialId());
        setPropertyValue(dobj.getPropertyValue());

        if (dobj.getVersionNumber() != null)
            setVersionNumber(dobj.getVersionNumber());
    }

    @Override
    public void setEnvironmentId(Long pEnvironmentId) {

        // Setting the same id, including null to null, skips the lookup. A different id loads that
        // environment row and marks it invalid.
        if (FlexCommonUtils.areNotEqual(pEnvironmentId, getEnvironmentId())) {

            final EnvironmentDBRow environment;

            try {
                environment = EnvironmentDBRow.getTableDef().selectByPrimaryKey(FlexTransaction.getCurrent(),
                        pEnvironmentId);

                if (environment != null) {

                    environment.setValid(false);
                }

            } catch (SQLException e) {
                // SQLException is checked and this overriding setter cannot throw it, so it is
                // wrapped in the unchecked FlexFrameworkException.
                throw new FlexFrameworkException(e);
            }
        }

        super.setEnvironmentId(pEnvironmentId);
    }

    /**
     * Conversion of DataObject to Jdbc Entity for PATCH
     */
    @Override
    public void fromDataObjectPatch(EnvironmentPropertyDataObject dobj) throws SQLException {

        // Only non-null fields are copied, so a patch can never clear a field; for example a null
        // credential id keeps the current one.
        if (dobj.getIsActive() != null)
            setIsActive(FlexDataAccessUtils.booleanToYesNoString(dobj.getIsActive()));

        if (dobj.getPropertyCode() != null)
            setPropertyCode(dobj.getPropertyCode());

        if (dobj.getCredentialId() != null)
            setCredentialIdInternal(dobj.getCredentialId());

        if (dobj.getPropertyValue() != null)
            setPropertyValue(dobj.getPropertyValue());

        if (dobj.getVersionNumber() != null)
            setVersionNumber(dobj.getVersionNumber());
    }

    // Helper methods

    public CSSPropertyDefinition getPropertyDefinition() throws SQLException {
        // Throws NullPointerException through environment.getApplicationType() if the environment
        // row is not found, and valueOf throws if the type name is not a CSSApplicationTypeEnum
        // constant.
        EnvironmentDBRow environment = getEnvironmentDBRow(FlexTransaction.getCurrent());

        return PluginIntegrationFactory
                .getInstance(CSSApplicationTypeEnum.valueOf(environment.getApplicationType())).getMetadata()
                .getEnvironmentPropertyDefinitionByCode(getPropertyCode());
    }

    private EnvironmentDBRow getEnvironmentDBRow(FlexTransaction pTxn) throws SQLException {
        // Loads the environment with selectByPrimaryKeyForUpdate in the given transaction, keyed
        // by this row's environment id.
        return EnvironmentDBRow.getTableDef().selectByPrimaryKeyForUpdate(pTxn, getEnvironmentId());
    }

    /**
     * Manages getting and setting of values based on type
     */
    public Serializable getPropertyValue() throws SQLException {

        Serializable propertyValue = null;

        // The stored text is read as one string from the small and large value columns through
        // getLargeTextValue.
        String storedPropertyValue = this.getLargeTextValue(() -> super.getPropertyValueSmall(),
                () -> super.getPropertyValueLarge());

        if (!getPropertyDefinition().isEncrypted()) {
            // Plain values are parsed by the definition's data type; encrypted properties never
            // expose stored text and yield null.
            propertyValue = getPropertyDefinition().getDataType().fromString(storedPropertyValue);
        }

        return propertyValue;
    }

    /**
     * Sets the credential id for encrypted properties and clears the stored
     * plain value; non-encrypted properties get no credential.
     */
    private void setCredentialIdInternal(Long pCredentialId) throws SQLException {
        CSSPropertyDefinition definition = getPropertyDefinition();

        if (definition.isEncrypted()) {
            super.setCredentialId(pCredentialId);
            // Any stored text is cleared so an encrypted property holds only its credential
            // reference.
            this.setLargeTextValue(null, (v) -> super.setPropertyValueSmall(v), (v) -> super.setPropertyValueLarge(v));

        } else {
            // Plain properties drop any credential whatever id was passed.
            super.setCredentialId(null);
        }
    }

    private void setPropertyValue(Serializable pPropertyValue) throws SQLException {
        CSSPropertyDefinition definition = getPropertyDefinition();

        if (pPropertyValue != null && !definition.isEncrypted()) {
            // Plain values are checked against the definition's data type before storing; null
            // values and encrypted properties skip this check.
            if (!definition.getDataType().isValidValue(pPropertyValue))
                throw new FlexValidationException("CSSML-00103",
                        "Environment", definition.getCode());
        }

        // The text form is computed before branching but is used only in the plain branch;
        // encrypted values are never stored.
        String strValue = definition.getDataType().toString(pPropertyValue);

        if (definition.isEncrypted()) {
            this.setLargeTextValue(null, (v) -> super.setPropertyValueSmall(v), (v) -> super.setPropertyValueLarge(v));
        } else {
            this.setLargeTextValue(strValue, (v) -> super.setPropertyValueSmall(v),
                    (v) -> super.setPropertyValueLarge(v));
            // Storing a plain value also clears any credential, so the row never holds both.
            super.setCredentialId(null);
        }

    }

}
