/*
 * Reads and writes environment rows, adding object-level permissions for the read, update and
 * report actions on top of the CRUD support inherited from FlexCrudDBAccess. That support is
 * configured here through the table definition, the id getter and the primary key index. Create
 * and update write the environment row first. They then hand the three permission configs and the
 * security-overridden flag to ObjectLevelPermissionDBAccess on the same transaction. Both finish
 * by reloading through getEnvironmentWithPermissions, which reads the environment by id and looks
 * up its permissions keyed by action name.
 */
package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexMissingRequiredInputException;
import jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.dataaccess.utils.FlexDataAccessUtils;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.entities.EnvironmentDBRow;
import jaltenix.css.model.jdbc.generated.entities.EnvironmentTableDef;
import jaltenix.css.model.jdbc.generated.queries.environment.EnvironmentCredentialUsageQuery;
import jaltenix.css.model.jdbc.generated.queries.environment.EnvironmentCredentialUsageQueryResultRow;
import jaltenix.css.model.pojo.EnvironmentDataObject;
import jaltenix.css.model.pojo.EnvironmentWithPermissions;
import jaltenix.css.model.pojo.PermissionActionDataObject;
import jaltenix.css.model.security.CSSSecurityActionType;
import jaltenix.css.model.security.CSSSecurityConstants;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EnvironmentDBAccess extends FlexCrudDBAccess<EnvironmentDataObject, EnvironmentDBRow, Long> {

    private static final FlexLogger LOG = FlexLogger.getLogger(EnvironmentDBAccess.class.getName());

    public EnvironmentDBAccess(FlexTransaction pTxn) {
        super(pTxn);
    }

    public List<EnvironmentDataObject> getEnvironmentsByApplicationType(CSSApplicationTypeEnum pApplicationType) throws SQLException {
        final String methodName = "getEnvironmentsByApplicationType";
        LOG.logFineEntering(methodName, pApplicationType);

        List<EnvironmentDataObject> result = new ArrayList<>();
        FlexDBQueryCriteria criteria = EnvironmentDBRow.getTableDef().createQueryCriteria();
        // Matches on the enum's name string, so a null type throws NullPointerException before any
        // query; when nothing matches, the result is an empty list rather than null.
        criteria.andEqual(EnvironmentDBRow.APPLICATIONTYPE_INDEX, pApplicationType.name());

        List<EnvironmentDBRow> rows = EnvironmentDBRow.getTableDef().selectAll(getTransaction(), criteria);
        if (FlexCommonUtils.isNotEmpty(rows)) {
            rows.forEach(row -> result.add(row.toDataObject()));
        }

        LOG.logFineExiting(methodName, result);
        return result;
    }

    /**
     * Hooks used by the inherited CRUD methods such as getById: this table, the id read from a
     * data object and the primary key column index.
     */
    protected FlexDBTable<EnvironmentDBRow> getTableDef() {
        return EnvironmentTableDef.singleton();
    }

    @Override
    protected Long getId(EnvironmentDataObject pDataObject) {
        return pDataObject.getEnvironmentId();
    }

    protected int getPrimaryKeyAttributeIndex() {
        return EnvironmentDBRow.ENVIRONMENTID_INDEX;
    }

    public EnvironmentWithPermissions getEnvironmentWithPermissions(Long pEnvironmentId) throws SQLException {
        LOG.logFinerEntering("getEnvironmentWithPermissions", pEnvironmentId);

        // Loaded through the inherited getById, so it relies on the table and key hooks defined
        // above.
        EnvironmentDataObject environment = getById(pEnvironmentId);
        EnvironmentWithPermissions envWithPermissions = new EnvironmentWithPermissions(environment);

        // Get object level permissions for the environment
        Map<String, PermissionActionDataObject> permissions =
            new ObjectLevelPermissionDBAccess(getTransaction()).getObjectLevelPermissionsForObjectType(CSSSecurityObjectType.ENVIRONMENT, pEnvironmentId);

        // The permission map is keyed by action name; an action with no entry leaves its config
        // null on the result, since Map.get returns null for an absent key.
        envWithPermissions.setReadPermissionConfig(permissions.get(CSSSecurityActionType.READ.name()));
        envWithPermissions.setUpdatePermissionConfig(permissions.get(CSSSecurityActionType.UPDATE.name()));
        envWithPermissions.setReportPermissionConfig(permissions.get(CSSSecurityActionType.REPORT.name()));

        LOG.logFinerExiting("getEnvironmentWithPermissions", envWithPermissions);
        return envWithPermissions;
    }

    public EnvironmentWithPermissions updateEnvironmentWithPermissions(EnvironmentWithPermissions pPojo) throws SQLException {
        LOG.logFinerEntering("updateEnvironmentWithPermissions", pPojo);

        if (pPojo == null) {
            throw new FlexMissingRequiredInputException("Environment");
        }

        // The row is selected by primary key before any change, and fromDataObject then copies the
        // incoming values onto it.
        EnvironmentDBRow envRow = EnvironmentDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(), pPojo.getEnvironmentId());
        envRow.fromDataObject(pPojo);
        // The security-overridden flag is written after fromDataObject as the yes/no string form
        // of the pojo's boolean, so this conversion decides the stored value.
        envRow.setSecurityOverridden(FlexDataAccessUtils.booleanToYesNoString(pPojo.getSecurityOverridden()));
        envRow.update(getTransaction());

        // Update object level permissions
        ObjectLevelPermissionDBAccess dbAccess = new ObjectLevelPermissionDBAccess(getTransaction());
        // The list always has three entries in read, update, report order; an unset config is
        // added as null.
        List<PermissionActionDataObject> permissions = new ArrayList<>();
        permissions.add(pPojo.getReadPermissionConfig());
        permissions.add(pPojo.getUpdatePermissionConfig());
        permissions.add(pPojo.getReportPermissionConfig());
        // The flag passed on is read back from the row and converted to a boolean, so it is the
        // value stored just above.
        boolean permissionsChanged = dbAccess.recalculateOnObjectPermissionChange(CSSSecurityObjectType.ENVIRONMENT, envRow.getEnvironmentId(), permissions, FlexDataAccessUtils.yesNoStringToBoolean(envRow.getSecurityOverridden()));
        // Only a reported permission change triggers forceUpdate; otherwise the earlier update
        // call is the only write to the environment row.
        if(permissionsChanged) {
            // do force update of parent row
            envRow.forceUpdate(getTransaction());
        }

        // Reloads the environment and its permissions so the result reflects what was stored
        // rather than the caller's object.
        EnvironmentWithPermissions envWithPermissions = getEnvironmentWithPermissions(envRow.getEnvironmentId());

        LOG.logFinerExiting("updateEnvironmentWithPermissions", envWithPermissions);
        return envWithPermissions;
    }

    public EnvironmentWithPermissions createEnvironmentWithPermissions(EnvironmentWithPermissions pPojo) throws SQLException {
        LOG.logFinerEntering("createEnvironmentWithPermissions", pPojo);

        if (pPojo == null) {
            throw new FlexMissingRequiredInputException("Environment");
        }

        // The row must be inserted before permissions are calculated, because
        // calculateOnObjectCreation is given the environment id read from the inserted row.
        EnvironmentDBRow envRow = (EnvironmentDBRow) EnvironmentDBRow.getTableDef().createNewRow(getTransaction());
        envRow.fromDataObject(pPojo);
        envRow.setSecurityOverridden(FlexDataAccessUtils.booleanToYesNoString(pPojo.getSecurityOverridden()));
        envRow.insert(getTransaction());

        // Insert object level permissions
        ObjectLevelPermissionDBAccess dbAccess = new ObjectLevelPermissionDBAccess(getTransaction());
        List<PermissionActionDataObject> permissions = new ArrayList<>();
        permissions.add(pPojo.getReadPermissionConfig());
        permissions.add(pPojo.getUpdatePermissionConfig());
        permissions.add(pPojo.getReportPermissionConfig());
        dbAccess.calculateOnObjectCreation(CSSSecurityObjectType.ENVIRONMENT, envRow.getEnvironmentId(), permissions, FlexDataAccessUtils.yesNoStringToBoolean(envRow.getSecurityOverridden()));

        // Get environment row again after all the changes have been made
        EnvironmentWithPermissions envWithPermissions = getEnvironmentWithPermissions(envRow.getEnvironmentId());

        LOG.logFinerExiting("createEnvironmentWithPermissions", envWithPermissions);
        return envWithPermissions;
    }

    /**************************************************
     * Implementation of metadata related functions
     *************************************************/

    public String getSecurityObjectType() {
        // Security object type code for environments. The read-permission check column returned
        // below is the same primary key index as getPrimaryKeyAttributeIndex.
        return CSSSecurityConstants.SECURITY_OBJECT_TYPE_ENVIRONMENT.getCode();
    }

    public int getReadPermissionCheckAttributeIndex() {
        return EnvironmentDBRow.ENVIRONMENTID_INDEX;
    }

    public List<EnvironmentCredentialUsageQueryResultRow> getCredentialUsageForEnvironment(Long pEnvironmentId) throws SQLException {
        final String methodName = "getCredentialUsageForEnvironment";
        LOG.logFinerEntering(methodName, pEnvironmentId);

        EnvironmentCredentialUsageQuery query = new EnvironmentCredentialUsageQuery();
        // Criteria are set on the query object itself and filter on environment id only.
        query.createQueryCriteria().andEqual(EnvironmentCredentialUsageQueryResultRow.ENVIRONMENTID_INDEX, pEnvironmentId);

        List<EnvironmentCredentialUsageQueryResultRow> rows = query.selectAll(getTransaction(), -1);

        LOG.logFinerExiting(methodName, rows);
        return rows;
    }

}
