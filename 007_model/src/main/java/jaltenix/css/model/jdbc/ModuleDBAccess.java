package jaltenix.css.model.jdbc;

import jaltenix.core.dataaccess.jdbc.FlexTransaction;
import jaltenix.core.dataaccess.jdbc.framework.FlexDBQueryCriteria;
import jaltenix.css.model.jdbc.entities.ModuleDBRow;
import jaltenix.css.model.jdbc.generated.queries.plugin.PluginModulesQuery;
import jaltenix.css.model.jdbc.generated.queries.plugin.PluginModulesQueryResultRow;
import jaltenix.css.model.security.CSSSecurityObjectType;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * DB access class for {@link ModuleDBRow}.
 */
public class ModuleDBAccess extends AbstractCSSDBAccess {

    private static final String CLZ_NAM = ModuleDBAccess.class.getName();
    private static final FlexLogger LOG = FlexLogger.getLogger(CLZ_NAM);

    /**
     * Constructor.
     *
     * @param pTxn the transaction to use
     */
    public ModuleDBAccess(FlexTransaction pTxn) {
        super(pTxn);
    }

    /**
     * Get the modules for the specified plugin.
     *
     * @param pPluginId the plugin id
     * @return the list of modules
     * @throws SQLException if a db error occurs
     */
    public List<ModuleDBRow> getAllModuleRowsForPlugin(Long pPluginId) throws SQLException {
        final String methodName = "getAllModuleRowsForPlugin";
        LOG.logFinerEntering(methodName, pPluginId);
        FlexDBQueryCriteria criteria = ModuleDBRow.getTableDef().createQueryCriteria();
        criteria.andEqual(ModuleDBRow.PLUGINID_INDEX, pPluginId);
        List<ModuleDBRow> rows = ModuleDBRow.getTableDef().selectAll(getTransaction(), criteria, -1);
        LOG.logFinerExiting(methodName, rows);
        return rows;
    }

    /**
     *  Get a map of the modules for the current user. The map keys are the application types, values are the module codes to which the current user has access.
     *
     * @return the map of modules
     * @throws SQLException if a database access error occurs
     */
    public Map<String, List<String>> getPermittedModuleCodesForCurrentUser() throws SQLException {
        final String methodName = "getPermittedModuleCodesForCurrentUser";
        LOG.logFinerEntering(methodName);
        PluginModulesQuery q = new PluginModulesQuery();
        FlexDBQueryCriteria criteria = q.createQueryCriteria();
        criteria.andHasReadPermission(CSSSecurityObjectType.MODULE.name(), PluginModulesQueryResultRow.MODULEID_INDEX);
        // Application types with no readable modules do not appear as keys. The value lists keep
        // query order and may hold the same code more than once if the query returns duplicates.
        Map<String, List<String>> modules = q.selectAll(getTransaction(), -1).stream()
                .collect(Collectors.groupingBy(PluginModulesQueryResultRow::getApplicationType,
                        Collectors.mapping(PluginModulesQueryResultRow::getCode, Collectors.toList())));
        LOG.logFinerExiting(methodName, modules);
        return modules;
    }
}
