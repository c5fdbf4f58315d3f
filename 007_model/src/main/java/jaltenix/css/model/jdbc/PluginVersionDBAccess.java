package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.exceptions.FlexAPIException;
import jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess;
import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBTable;
import jaltenix.core.security.jdbc.entities.FlxPermissionDBRow;
import jaltenix.css.core.metadata.pojo.CSSModuleSummary;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.jdbc.entities.ModuleDBRow;
import jaltenix.css.model.jdbc.entities.PluginDBRow;
import jaltenix.css.model.jdbc.entities.PluginVersionDBRow;
import jaltenix.css.model.jdbc.generated.entities.PluginTableDef;
import jaltenix.css.model.jdbc.generated.entities.PluginVersionTableDef;
import jaltenix.css.model.jdbc.generated.queries.plugin.PluginVersionPurgeCandidatesQuery;
import jaltenix.css.model.jdbc.generated.queries.plugin.PluginVersionPurgeCandidatesQueryResultRow;
import jaltenix.css.model.plugin.ActivePluginDetails;
import jaltenix.css.model.plugin.PluginZIP;
import jaltenix.css.model.pojo.PluginVersionDataObject;
import jaltenix.css.model.security.CSSSecurityActionType;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class PluginVersionDBAccess extends FlexCrudDBAccess<PluginVersionDataObject, PluginVersionDBRow, Long> {
    private static final FlexLogger LOG = FlexLogger.getLogger(PluginVersionDBAccess.class.getName());

    /**
     * Instantiates a new plugin version db access.
     *
     * @param pTxn The current transaction.
     */
    public PluginVersionDBAccess(final FlexTransaction pTxn) {
        super(pTxn);
    }

    /*
     * (non-Javadoc)
     * 
     * @see jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess#getTableDef()
     */
    @Override
    protected FlexDBTable<PluginVersionDBRow> getTableDef() {
        return PluginVersionDBRow.getTableDef();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess#getId(jaltenix.core.
     * dataaccess.pojo.FlexDataObject)
     */
    @Override
    protected Long getId(final PluginVersionDataObject pDataObject) {
        return pDataObject.getPluginVersionId();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * jaltenix.core.dataaccess.jdbc.FlexCrudDBAccess#getPrimaryKeyAttributeIndex(
     * )
     */
    @Override
    protected int getPrimaryKeyAttributeIndex() {
        return PluginVersionDBRow.PLUGINVERSIONID_INDEX;
    }

    /**
     * Upload the plugin version from zip file.
     *
     * @param pPluginZip zip file
     * @return Data object for upsert
     * @throws SQLException in case of exception
     */
    public PluginVersionDataObject uploadPluginVersion(final PluginZIP pPluginZip) throws SQLException {
        String methodName = "uploadPluginVersion";
        LOG.logFinerEntering(methodName, new Object[] { pPluginZip });

        PluginDBRow pluginRow = findOrCreatePluginDBRow(pPluginZip);
        updatePluginData(pluginRow, pPluginZip);
        // The plugin row must be persisted before the version lookup, which filters on and stores
        // this plugin id.
        pluginRow.insertOrUpdate(getTransaction());
        PluginVersionDBRow pluginVersionRow;

        // Interned path strings give one shared lock object per directory path, so uploads of the
        // same plugin version are serialized within this JVM. The lock does not reach other
        // servers.
        synchronized (pPluginZip.getPluginDirectoryOnServer().intern()) {
            // Lock on the plugin directory on the server.
            pluginVersionRow = findOrCreatePluginVersion(pluginRow, pPluginZip);
            File file = new File(pPluginZip.getPluginDirectoryOnServer());
            FlexFileUtils.ensureDirectory(file);

            try {
                // Files already present for this version are left as they are and are not
                // overwritten by the new zip.
                if (pPluginZip.pluginExistsOnFileSystem()) {
                    LOG.logWarning(methodName, "Plugin {0}-{1} already exists on file system, will not extract.",
                            new Object[] { pPluginZip.getPluginCode(), pPluginZip.getPluginVersion() });
                } else {
                    pPluginZip.extractToPluginDirectoryOnServer();
                }
            } catch (Exception ex) {
                // Any failure during directory checks or extraction is reported as CSSML-01005
                // with the zip file name. The database rows written above stay in the current
                // transaction.
                throw new FlexAPIException(ex, "CSSML-01005", new Object[] { pPluginZip.getPluginZipFileName() });
            }
        }
        PluginVersionDataObject versionObject = pluginVersionRow.toDataObject();
        LOG.logFinerExiting(methodName, versionObject);

        return versionObject;
    }

    /**
     * Update the plugin data in row from zip file.
     *
     * @param pPluginRow plugin row
     * @param pPluginZip plugin zip
     */
    private void updatePluginData(final PluginDBRow pPluginRow, final PluginZIP pPluginZip) {
        String methodName = "updatePluginData";
        LOG.logFinerEntering(methodName);

        pPluginRow.setName(pPluginZip.getPluginName());
        pPluginRow.setDescription(pPluginZip.getDescription());
        pPluginRow.setApplicationType(pPluginZip.getApplicationType());
        // An upload always reactivates the plugin, even if it had been inactive.
        pPluginRow.setIsActive("Y");

        LOG.logFinerExiting(methodName);
    }

    /**
     * Find or create plugin db row from the zip file.
     *
     * @param pPluginZip plugin zip
     * @return plugin row
     * @throws SQLException in case of exception
     */
    private PluginDBRow findOrCreatePluginDBRow(final PluginZIP pPluginZip) throws SQLException {
        String methodName = "findOrCreatePluginDBRow";
        LOG.logFinerEntering(methodName);

        PluginTableDef def = PluginTableDef.singleton();
        FlexDBQueryCriteria criteria = def.createQueryCriteria();
        criteria.andEqual(PluginDBRow.CODE_INDEX, pPluginZip.getPluginCode());

        PluginDBRow pluginRow = (PluginDBRow) def.selectOne(this.getTransaction(), criteria);

        // The plugin code is the lookup key. A new row is only populated here and is persisted
        // later by the caller.
        if (pluginRow == null) {
            pluginRow = (PluginDBRow) def.createNewRow(getTransaction());
            pluginRow.setCode(pPluginZip.getPluginCode());
            LOG.logInfo(methodName, "Created Plugin {0},{1}.",
                    new Object[] { pluginRow.getPluginId(), pluginRow.getCode() });
        }

        LOG.logFinerExiting(methodName);

        return pluginRow;
    }

    /**
     * Find or create plugin version from the plugin zip.
     *
     * @param pPluginRow plugin row
     * @param pPluginZip plugin zip
     * @return plugin version row
     * @throws SQLException in case of exception
     */
    private PluginVersionDBRow findOrCreatePluginVersion(final PluginDBRow pPluginRow, final PluginZIP pPluginZip)
            throws SQLException {
        String methodName = "findOrCreatePluginVersion";
        LOG.logFinerEntering(methodName);

        PluginVersionTableDef def = PluginVersionTableDef.singleton();
        FlexDBQueryCriteria criteria = def.createQueryCriteria();
        criteria.andEqual(PluginVersionDBRow.PLUGINID_INDEX, pPluginRow.getPluginId());
        criteria.andEqual(PluginVersionDBRow.PLUGINVERSION_INDEX, pPluginZip.getPluginVersion());
        criteria.andEqual(PluginVersionDBRow.ISDELETED_INDEX, "N");

        PluginVersionDBRow versionRow = (PluginVersionDBRow) def.selectOne(this.getTransaction(), criteria);

        // A soft-deleted row for the same plugin and version is revived rather than duplicated. It
        // keeps its original id and install details.
        if (versionRow == null) {
            // Check for existence of a deleted version.
            criteria = def.createQueryCriteria();
            criteria.andEqual(PluginVersionDBRow.PLUGINID_INDEX, pPluginRow.getPluginId());
            criteria.andEqual(PluginVersionDBRow.PLUGINVERSION_INDEX, pPluginZip.getPluginVersion());
            criteria.andEqual(PluginVersionDBRow.ISDELETED_INDEX, "Y");

            versionRow = (PluginVersionDBRow) def.selectOne(getTransaction(), criteria);

            if (versionRow != null) {
                // A previously deleted version is being uploaded again.
                LOG.logInfo(methodName, "Previously deleted version {0} is being uploaded for plugin {1}, "
                        + "mark it not deleted.", new Object[] { pPluginZip.getPluginVersion(), pPluginZip.getPluginCode() });
                versionRow.setIsDeleted("N");
                versionRow.update(getTransaction());
            }
        }

        // A row is created only when neither an active nor a deleted row exists for this plugin
        // and version.
        if (versionRow == null) {
            versionRow = (PluginVersionDBRow) def.createNewRow(getTransaction());
            versionRow.setPluginId(pPluginRow.getPluginId());
            versionRow.setPluginVersion(pPluginZip.getPluginVersion());
            versionRow.setDescription(pPluginZip.getDescription());
            versionRow.setInstalledBy(getCurrentUserName());
            versionRow.setInstalledOn(new Timestamp(System.currentTimeMillis()));
            versionRow.insert(getTransaction());

            LOG.logInfo(methodName, "Created PluginVersion {0} for Plugin {1}.",
                    new Object[] { versionRow.getPluginVersionId(), versionRow.getPluginId() });
        }

        LOG.logFinerExiting(methodName, versionRow);

        return versionRow;
    }

    /**
     * Activate plugin version.
     *
     * @param pPluginVersionId Plugin version id to activate.
     * @return data object
     * @throws SQLException in case of exception
     */
    public PluginVersionDataObject activatePluginVersion(final Long pPluginVersionId) throws SQLException {
        String methodName = "activatePluginVersion";
        LOG.logFinerEntering(methodName, new Object[] { pPluginVersionId });

        // Both rows are selected for update, version first and then plugin, so concurrent
        // activations of the same plugin wait on each other. The id must exist, because the result
        // is used without a null check.
        PluginVersionDBRow pluginVersionRow = PluginVersionDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(),
                pPluginVersionId);
        PluginDBRow pluginRowToUpdate = PluginDBRow.getTableDef().selectByPrimaryKeyForUpdate(getTransaction(),
                pluginVersionRow.getPluginId());

        Long currentActiveId = pluginRowToUpdate.getActivePluginVersionId();

        // The plugin row is updated only when the active version actually changes.
        if (FlexCommonUtils.areEqual(currentActiveId, pPluginVersionId)) {
            LOG.logInfo(methodName, "Plugin version {0} is already active.", new Object[] { pPluginVersionId });
        } else {
            LOG.logInfo(methodName, "Marking {0} as active plugin version", new Object[] { pPluginVersionId });
            pluginRowToUpdate.setActivePluginVersionId(pPluginVersionId);
            pluginRowToUpdate.update(getTransaction());
        }

        // Modules are synchronized even when the version was already active, so re-activating a
        // version repairs the module rows.
        Set<String> modules = getModuleCodes(pluginRowToUpdate, pluginVersionRow);
        ensureModules(pluginRowToUpdate, modules);

        PluginVersionDataObject versionObject = pluginVersionRow.toDataObject();
        LOG.logFinerExiting(methodName, versionObject);
        return versionObject;
    }

    /**
     * Method to construct only the set of module codes that are part of the plugin
     * version, initialized as a plugin object from file system.
     *
     * @param pPluginRow    the plugin row
     * @param pVersionRow   the version row to be activated
     * @return the module codes
     */
    private Set<String> getModuleCodes(final PluginDBRow pPluginRow, final PluginVersionDBRow pVersionRow) {
        String methodName = "getModuleCodes";
        LOG.logFinerEntering(methodName, new Object[] { pPluginRow, pVersionRow });

        ActivePluginDetails pluginDetails = new ActivePluginDetails();
        pluginDetails.setCode(pPluginRow.getCode());
        pluginDetails.setName(pPluginRow.getName());
        pluginDetails.setPluginVersion(pVersionRow.getPluginVersion());
        // Module codes come from the plugin's metadata as read from the file system, not from the
        // database. The version must therefore already be extracted on the server.
        pluginDetails.setApplicationType(CSSApplicationTypeEnum.getInstance(pPluginRow.getApplicationType()));
        Set<String> modules = pluginDetails.getMetadataCache().getModuleSummaries().stream().map(CSSModuleSummary::getCode)
                .collect(Collectors.toSet());
        LOG.logFinerExiting(methodName, modules);

        return modules;
    }

    /**
     * Ensure Module table contains modules, with right active status, based on the
     * plugin and the modules extracted from plugin zip.
     *
     * @param pPluginRow the plugin row
     * @param pModules   the module codes
     * @throws SQLException in case of execution failure
     */
    private void ensureModules(final PluginDBRow pPluginRow, final Set<String> pModules)
            throws SQLException {
        final String methodName = "ensureModules";
        // The plugin row is passed twice to this log call.
        LOG.logFinerEntering(methodName, new Object[] { pPluginRow, pPluginRow, pModules });

        FlexDBQueryCriteria criteria = ModuleDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(ModuleDBRow.PLUGINID_INDEX, pPluginRow.getPluginId());
        // Construct a map of existing module rows.
        Map<String, ModuleDBRow> existing = ModuleDBRow.getTableDef()
                .selectAll(getTransaction(), criteria, -1).stream()
                .collect(Collectors.toMap(ModuleDBRow::getCode, Function.identity()));

        // Update modules or create new modules.
        for (String code : pModules) {
            // Removing each match leaves in the map only the rows that the version no longer
            // contains, and the loop below deactivates those. An empty module set therefore
            // deactivates every module of the plugin.
            ModuleDBRow moduleRow = existing.remove(code);

            if (moduleRow == null) {
                // New module, insert it.
                LOG.logInfo(methodName, "Create module {0} for plugin {1}",
                        new Object[] { code, pPluginRow.getCode() });
                moduleRow = ModuleDBRow.getTableDef().createNewRow(getTransaction());
                moduleRow.setPluginId(pPluginRow.getPluginId());
                moduleRow.setCode(code);
                moduleRow.insert(getTransaction());

                // Get the global group ids holding read permission on modules.
                List<Long> permissionGroupIds = new ObjectLevelPermissionDBAccess(getTransaction())
                        .getGlobalGroupIdsForAction(CSSSecurityObjectType.MODULE, CSSSecurityActionType.READ.name());

                FlxPermissionDBRow permissionRow = FlxPermissionDBRow.getTableDef().createNewRow(getTransaction());
                permissionRow.setObjectType(CSSSecurityObjectType.MODULE.name());
                permissionRow.setActionType(CSSSecurityActionType.READ.name());
                permissionRow.setObjectId(moduleRow.getModuleId());
                permissionRow.setForObjectType(pPluginRow.getApplicationType());
                permissionRow.insert(getTransaction());
                permissionRow.managePermissionGroupMappings(permissionGroupIds);
            } else {
                // A module present in the version is always set back to active, even if it had
                // been deactivated by an earlier version.
                moduleRow.setIsActive("Y");
                moduleRow.update(getTransaction());
            }
        }

        // Existing modules no longer part of the plugin version are marked inactive.
        for (ModuleDBRow remaining : existing.values()) {
            LOG.logInfo(methodName, "Inactivate module {0} for plugin {1}",
                    new Object[] { remaining.getCode(), pPluginRow.getCode() });
            remaining.setIsActive("N");
            remaining.update(getTransaction());
        }

        LOG.logFinerExiting(methodName);
    }

    /**
     * Gets the plugin version purge candidates. The newest 3 versions of each
     * plugin are kept and older versions are returned for purging.
     *
     * @return the plugin version purge candidates
     * @throws SQLException the SQL exception
     */
    public List<PluginVersionPurgeCandidatesQueryResultRow> getPluginVersionPurgeCandidates() throws SQLException {
        String methodName = "getPluginVersionPurgeCandidates";
        LOG.logFinerEntering(methodName);

        PluginVersionPurgeCandidatesQuery query = new PluginVersionPurgeCandidatesQuery();
        List<PluginVersionPurgeCandidatesQueryResultRow> rows = query.selectAll(getTransaction(), -1);

        int versionsToKeep = 3;
        List<PluginVersionPurgeCandidatesQueryResultRow> result = new ArrayList<>();
        long currentPluginId = -1;
        int versionCount = 0;

        for (PluginVersionPurgeCandidatesQueryResultRow r : rows) {
            long pluginId = r.getPluginId();

            // Rows are grouped by plugin id. The start value -1 assumes no plugin has that id.
            if (currentPluginId != pluginId) {
                // Rows are expected ordered by plugin id and version descending.
                currentPluginId = pluginId;
                versionCount = 1; // Include this one in the count.
            }

            // With versionsToKeep = 3, a plugin's rows are counted 1, 2, 3, 4, 5. Only the 4th and
            // 5th rows are returned, so the three newest survive. A plugin with three or fewer
            // versions contributes nothing.
            if (versionCount > versionsToKeep) {
                result.add(r);
            }

            versionCount++;
        }

        LOG.logFinerExiting(methodName, result);
        return result;
    }
}
