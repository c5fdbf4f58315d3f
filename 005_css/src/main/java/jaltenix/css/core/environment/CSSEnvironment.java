/*
 * Adds to the data source the lookups that a queryable environment must answer. These are driven
 * by SQL configs, raw SQL or parameter maps, and each can fail with the connection or fetching
 * exceptions. Connection testing and setup come with defaults that subclasses may override.
 */
package jaltenix.css.core.environment;

import jaltenix.css.core.metadata.pojo.CSSListDataSql;
import jaltenix.css.core.metadata.pojo.CSSListItem;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.SQLCheckExistsConditionConfig;
import jaltenix.css.core.metadata.pojo.translationprocess.SqlTranslationProcessConfig;
import jaltenix.css.core.process.input.ModuleEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

@SuppressWarnings("all")
public abstract class CSSEnvironment extends CSSDataSource
{
    public CSSEnvironment(String pName, Map<String, Serializable> pProperties)
    {
        super(pName, pProperties);
    }

    public abstract Map<String, Serializable> getTranslationData(SqlTranslationProcessConfig pConfig, Map<String, String> pParams) throws EnvironmentConnectionException, EnvironmentFetchingException;

    public abstract List<ModuleEntity> getEntities(EntityType pEntityType, Map<String, String> pParams) throws EnvironmentConnectionException, EnvironmentFetchingException;

    public abstract Set<CSSListItem> getFieldListData(ModuleStep pModuleStep, ModuleStepField pField, Map<String, String> pParams) throws EnvironmentConnectionException, EnvironmentFetchingException;

    public abstract Set<CSSListItem> evalListData(List<CSSListDataSql> pListDataSqls) throws EnvironmentConnectionException, EnvironmentFetchingException;

    /**
     * The default reports success with a fixed message, so an environment that does not override
     * it always passes the test.
     */
    public CSSEnvironmentTestResponse testConnection()
    {
        return new CSSEnvironmentTestResponse(true, "Test Connection Not Implemented");
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void setup() {}

    public abstract boolean checkConditionExists(SQLCheckExistsConditionConfig config);

    /**
     * Implementations get the SQL and a function that turns one column-to-value map into a T, and
     * return a list of T.
     */
    public abstract <T> List<T> fetchDataForSql(String pSql, Function<Map<String, Object>, T> pRowMapper)  throws EnvironmentConnectionException, EnvironmentFetchingException;
}
