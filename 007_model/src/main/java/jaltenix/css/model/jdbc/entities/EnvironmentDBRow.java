/*
 * Database row for an environment that adds business rules around the generated columns: defaults
 * and a sequence id on create, a check that the application type never changes once the row is
 * stored, and a check before commit that every required property for the application type has a
 * row. On delete it runs usage guards and then a cascade. It holds the environment's property
 * rows, read lazily through a parent-child join on the environment id, and the required-property
 * check relies on them. Every DML call registers a tracker so the environment cache is cleared on
 * commit. Conversion methods move values to and from the data object, either in full or as a
 * patch.
 */
package jaltenix.css.model.jdbc.entities;

import jaltenix.core.dataaccess.exceptions.FlexValidationException;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBRow;
import jaltenix.core.dataaccess.jdbc.framework.FlexRowJoinDef;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexDeleteStatement;
import jaltenix.core.dataaccess.jdbc.framework.impl.FlexRowValidator;
import jaltenix.core.dataaccess.jdbc.internal.ReadJoinedDBRows;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.css.core.metadata.pojo.propertydefinition.CSSPropertyDefinition;
import jaltenix.css.core.metadata.pojo.propertydefinition.CSSPropertyDefinitionSet;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.entities.tracker.CSSEnvironmentCacheClearTracker;
import jaltenix.css.model.jdbc.generated.entities.EnvironmentGenDBRow;
import jaltenix.css.model.jdbc.generated.entities.EnvironmentPropertyGenDBRow;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.model.pojo.EnvironmentDataObject;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.css.plugin.input.PluginDataSourceTypeEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class EnvironmentDBRow extends EnvironmentGenDBRow {

    private static final String CLZ_NAM = EnvironmentDBRow.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);
    private static final long serialVersionUID = -853867430946411443L;

    /**
     * Property rows for this environment; null means not read yet, so the getter loads them on
     * first use, while an empty list means the environment is known to have none.
     */
    private List<EnvironmentPropertyDBRow> mEnvironmentPropertyDBRows = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void _initializeCalledFromCreate(FlexTransaction pTxn) throws SQLException {
        super._initializeCalledFromCreate(pTxn);
        // New environments start active, with security not overridden, and with an empty property
        // list so the getter does not query the database for a row that is not yet stored.
        setEnvironmentId(_nextSequenceNumber("CONFIGURATION_SEQ"));
        setIsActive("Y");
        setSecurityOverridden("N");
        setEnvironmentPropertyDBRows(new ArrayList<>());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void _beforeCommit() throws SQLException {
        super._beforeCommit();

        // Runs on every commit of this row after the base checks, so a row lacking required
        // properties fails at that point.
        checkMissingRequiredPropertiesForEnvironment();
    }

    @Override
    public void _beforeUpdate(FlexTransaction pTxn) throws SQLException {
        // The application type is fixed once the row is stored: it may be set while new, but
        // changing it on a stored row raises CSSML-00001 with the environment name. fromDataObject
        // likewise only sets it while new.
        super._beforeUpdate(pTxn);
        // check if applicationType is updated
        if (!isNew() && isAttributeUpdated(APPLICATIONTYPE_INDEX)) {
            throw new FlexValidationException("CSSML-00001", new Object[]{getName()});
        }
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public void _beforeDML(int pDMLType, FlexTransaction pTxn) throws SQLException {
        // A new tracker is added on each DML call, whatever its type.
        super._beforeDML(pDMLType, pTxn);
        // clear environment cache on commit
        pTxn.addCommitTracker(new CSSEnvironmentCacheClearTracker());
    }

    /**
     * Throws CSSML-00101, naming the entity, the missing property code and the application type,
     * for the first required definition that has no row with that code.
     */
    private void checkMissingRequiredPropertiesForEnvironment() throws SQLException {
        List<EnvironmentPropertyDBRow> propertyRows = getEnvironmentPropertyDBRows();
        // If the property list is empty or null, no definitions are checked.
        if (FlexCommonUtils.isNotEmpty(propertyRows)) {
            // Collectors.toMap throws IllegalStateException if two rows share a property code.
            Map<String, EnvironmentPropertyDBRow> propertyRowsByCode = propertyRows.stream()
                    .collect(Collectors.toMap(EnvironmentPropertyGenDBRow::getPropertyCode, Function.identity()));

            // The definitions come from the plugin for this row's application type; valueOf throws
            // IllegalArgumentException when the stored string matches no CSSApplicationTypeEnum
            // constant.
            CSSPropertyDefinitionSet propertyDefinitions = PluginIntegrationFactory.getInstance(CSSApplicationTypeEnum.valueOf(getApplicationType()))
                    .getMetadata().getEnvironmentPropertyDefinitionSet();

            for (CSSPropertyDefinition definition : propertyDefinitions.toPropertyDefinitionList()) {
                // Example: if a definition with code X is required and no row has code X, the
                // check fails; definitions that are not required are skipped.
                if (definition.isRequired() && !propertyRowsByCode.containsKey(definition.getCode())) {
                    throw new FlexValidationException("CSSML-00101", new Object[]{"Environment", definition.getCode(), getApplicationType()});
                }
            }
        }
    }

    /**
     * On delete raise validation error if the environment is still in use
     * and cascade deletes all the associated entities.
     */
    @Override
    public void _beforeDelete(FlexTransaction pTxn) throws SQLException {
        // Both usage checks run before cascadeDelete, so an environment still referenced by a
        // request data source or a request security entry fails before any property or permission
        // is removed.
        super._beforeDelete(pTxn);

        validateEnvironmentIsNotUsedInRequestSource(pTxn);
        validateEnvironmentIsNotUsedInRequestSecurity(pTxn);

        cascadeDelete(pTxn);
    }

    /**
     *
     * Performs validation of whether the environment is being used by any request
     * data source and if used then throw exception otherwise move forward
     *
     * @param pTxn The transaction
     * @throws SQLException Database exception
     */
    private void validateEnvironmentIsNotUsedInRequestSource(FlexTransaction pTxn) throws SQLException {
        String methodName = "validateEnvironmentIsNotUsedInRequestSource";
        LOG.logFinerEntering(methodName);

        FlexDBQueryCriteria criteria = RequestDataSourceDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(RequestDataSourceDBRow.SOURCEID_INDEX, getEnvironmentId());
        // Matching on both the id and the ENVIRONMENT source type keeps rows of other source types
        // that share the id from blocking the delete.
        criteria.andEqual(RequestDataSourceDBRow.SOURCETYPE_INDEX, PluginDataSourceTypeEnum.ENVIRONMENT.name());

        RequestDataSourceDBRow r = RequestDataSourceDBRow.getTableDef().selectOne(pTxn, criteria);

        // A single match is enough to refuse the delete with CSSML-00002.
        if (r != null) {
            throw new FlexValidationException("CSSML-00002", new Object[]{getName()});
        }
        LOG.logFinerExiting(methodName);
    }

    /**
     *
     * Performs validation of whether the environment is being used by any request
     * security and if used then throw exception otherwise move forward
     *
     * @param pTxn The transaction
     * @throws SQLException Database exception
     */
    private void validateEnvironmentIsNotUsedInRequestSecurity(FlexTransaction pTxn) throws SQLException {
        String methodName = "validateEnvironmentIsNotUsedInRequestSecurity";
        LOG.logFinerEntering(methodName);

        FlexDBQueryCriteria criteria = RequestSecurityDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(RequestSecurityDBRow.OBJECTID_INDEX, getEnvironmentId());
        // The ENVIRONMENT object type keeps security entries for other object types that share the
        // id from counting.
        criteria.andEqual(RequestSecurityDBRow.OBJECTTYPE_INDEX, CSSSecurityObjectType.ENVIRONMENT.name());

        RequestSecurityDBRow r = RequestSecurityDBRow.getTableDef().selectOne(pTxn, criteria);

        if (r != null) {
            throw new FlexValidationException("CSSML-00002", new Object[]{getName()});
        }
        LOG.logFinerExiting(methodName);
    }

    /**
     * Cascade delete all the entities defined under environment.
     */
    private void cascadeDelete(FlexTransaction pTxn) throws SQLException {
        FlexDeleteStatement<EnvironmentPropertyDBRow> delete = new FlexDeleteStatement<>(pTxn, EnvironmentPropertyDBRow.getTableDef());
        // All properties of this environment are removed with one delete keyed on the environment
        // id.
        delete = delete.andWhere(EnvironmentPropertyDBRow.ENVIRONMENTID_NAME, getEnvironmentId());
        delete.execute();
        // The cached list is reset to empty so later reads on this row neither reload nor return
        // the deleted properties.
        setEnvironmentPropertyDBRows(new ArrayList<>());
        // Permissions held for this environment as a security object are removed afterwards
        // through the inherited helper.
        deletePermissionsForObjectType(pTxn, CSSSecurityObjectType.ENVIRONMENT, getEnvironmentId());
    }

    /**
     * Defines a joined def for reading the environment property table
     *
     * @return joined def for reading the environment property table
     */
    public FlexRowJoinDef<EnvironmentDBRow, EnvironmentPropertyDBRow> getEnvironmentPropertyJoinDef() {
        // Joins this environment's id column to the environment id column of the property table;
        // getEnvironmentPropertyDBRows uses it to read the children.
        return new FlexRowJoinDef<EnvironmentDBRow, EnvironmentPropertyDBRow>("EnvironmentPropertyDBRows")
                .parent(getDef(), EnvironmentDBRow.ENVIRONMENTID_INDEX)
                .child(EnvironmentPropertyDBRow.getTableDef(), EnvironmentPropertyDBRow.ENVIRONMENTID_INDEX);
    }

    /**
     * Setter
     *
     * @param pEnvironmentPropertyDBRows environment property rows
     */
    public void setEnvironmentPropertyDBRows(List<EnvironmentPropertyDBRow> pEnvironmentPropertyDBRows) {
        mEnvironmentPropertyDBRows = pEnvironmentPropertyDBRows;
    }

    /**
     * Returns the joined property rows for this environment
     *
     * @return joined property rows for this environment
     * @throws SQLException db exception
     */
    public List<EnvironmentPropertyDBRow> getEnvironmentPropertyDBRows() throws SQLException {
        // Reads only while the field is null, using the transaction from
        // FlexTransaction.getCurrent rather than one passed in; it relies on readChildRows to fill
        // the field, which this method returns without assigning.
        if (mEnvironmentPropertyDBRows == null) {
            ReadJoinedDBRows<EnvironmentDBRow, EnvironmentPropertyDBRow> util = new ReadJoinedDBRows<>(FlexTransaction.getCurrent(), this, getEnvironmentPropertyJoinDef());
            util.readChildRows();
        }
        return mEnvironmentPropertyDBRows;
    }

    /**
     * Defines specific validators for environment table columns.
     *
     * @param pAllValidators List of all the validators.
     */
    @Override
    protected void _defineAdditionalValidators(List<FlexRowValidator<EnvironmentDBRow>> pAllValidators) {
        String methodName = "_defineAdditionalValidators";
        LOG.logFinerEntering(methodName);
        // Base validators are kept, then code and name get character checks and the active flag
        // must be a yes/no value.
        super._defineAdditionalValidators(pAllValidators);
        // validate db table columns
        pAllValidators.add(_allowedCharValidator(CODE_INDEX, FlexDBRow.AllowedCharValidations.CODE));
        pAllValidators.add(_allowedCharValidator(NAME_INDEX, FlexDBRow.AllowedCharValidations.NAME));
        pAllValidators.add(_yesNoValidator(ISACTIVE_INDEX));
        LOG.logFinerExiting(methodName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EnvironmentDataObject toDataObject() {
        EnvironmentDataObject dobj = new EnvironmentDataObject();
        dobj.setEnvironmentId(getEnvironmentId());
        // valueOf throws IllegalArgumentException if the stored type string matches no enum
        // constant.
        dobj.setApplicationType(CSSApplicationTypeEnum.valueOf(getApplicationType()));
        dobj.setCode(getCode());
        dobj.setDescription(getDescription());
        dobj.setIsActive(toBoolean(getIsActive()));
        dobj.setName(getName());
        dobj.setCreatedOn(getCreatedOn());
        dobj.setCreatedBy(getCreatedBy());
        dobj.setUpdatedOn(getUpdatedOn());
        dobj.setUpdatedBy(getUpdatedBy());
        dobj.setVersionNumber(getVersionNumber());
        // securityOverridden uses toBooleanObject while isActive uses toBoolean; neither
        // fromDataObject nor the patch writes securityOverridden back.
        dobj.setSecurityOverridden(toBooleanObject(getSecurityOverridden()));
        return dobj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fromDataObject(EnvironmentDataObject dobj) {
        // Application type is copied only while the row is new, so dobj.getApplicationType() must
        // be non-null then; on a stored row it is ignored.
        if (isNew()) {
            setApplicationType(dobj.getApplicationType().name());
        }
        setCode(dobj.getCode());
        setDescription(dobj.getDescription());
        // The Boolean is stored as a yes/no string, the form the isActive validator checks.
        setIsActive(FlexDataAccessUtils.booleanToYesNoString(dobj.getIsActive()));
        setName(dobj.getName());

        // A null version keeps the row's current version.
        if (dobj.getVersionNumber() != null) {
            setVersionNumber(dobj.getVersionNumber());
        }
    }

    /**
     * Updates this row from the incoming data object superceded by any non-null values.
     *
     * @param dobj incoming data object
     */
    @Override
    public void fromDataObjectPatch(EnvironmentDataObject dobj) {
        // Example: a patch carrying only the name Prod, with everything else null, changes the
        // name and leaves code, description, active flag and version as they were; the application
        // type is never patched.
        if (dobj.getName() != null) {
            setName(dobj.getName());
        }
        if (dobj.getCode() != null) {
            setCode(dobj.getCode());
        }
        if (dobj.getDescription() != null) {
            setDescription(dobj.getDescription());
        }
        if (dobj.getIsActive() != null) {
            setIsActive(FlexDataAccessUtils.booleanToYesNoString(dobj.getIsActive()));
        }
        if (dobj.getVersionNumber() != null) {
            setVersionNumber(dobj.getVersionNumber());
        }
    }
}
