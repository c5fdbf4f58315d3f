/*
 * Captures the SQL that a module run would issue and returns it for debugging, without querying
 * any database. getStepSql turns the request into a ProcessOrchestratorInput and plugs in an
 * anonymous CSSEnvironment whose getData builds each step's SQL and records it. It then runs the
 * orchestrator through the plugin for the request's application type. The data source and
 * getStepSql share the sqlStrings map: getData fills it during the run, and getStepSql returns it
 * after submitRun returns.
 */
package jaltenix.css.model.graphql.debug;

import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.environment.EnvironmentConnectionException;
import jaltenix.css.core.environment.EnvironmentFetchingException;
import jaltenix.css.core.metadata.pojo.CSSListDataSql;
import jaltenix.css.core.metadata.pojo.CSSListItem;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.SQLCheckExistsConditionConfig;
import jaltenix.css.core.metadata.pojo.translationprocess.SqlTranslationProcessConfig;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.datafetching.datastore.memory.MemoryDataRecordStore;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.sql.ModuleStepSQLBuilder;
import jaltenix.css.core.process.sql.adapter.OracleSQLAdapter;
import jaltenix.css.model.cache.LicenseCache;
import jaltenix.css.model.plugin.PluginIntegration;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.model.pojo.AdhocRequestPojo;
import jaltenix.css.orchestration.ProcessOrchestrator;
import jaltenix.css.orchestration.ProcessOrchestratorInput;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

public class DebugGraph {
  private static final FlexLogger LOG = FlexLogger.getLogger( DebugGraph.class.getName());

  /**
   * The result maps the root step code of each fetch to an insertion-ordered map of base step code
   * to SQL strings. For example, root R whose fetches cover R and then C gives {R: {R: [sql1], C:
   * [sql2]}}.
   */
  @GQLQuery(name = "debugSQL")
  public static Map<String, Map<String, List<String>>> getStepSql(AdhocRequestPojo input){
    // Checked before any input or plugin lookup is built, so without the debug license the caller
    // gets a bare UnsupportedOperationException.
    if (!LicenseCache.singleton().isDebugAllowed()) {
      throw new UnsupportedOperationException();
    }

    ProcessOrchestratorInput orchInput = new ProcessOrchestratorInput();
    orchInput.setRunType(input.getRunType());
    orchInput.setModuleSteps(input.getSteps());
    // Each string key goes through RunOptionEnum.valueOf, and a key that fails (unknown name,
    // wrong case, null) is dropped silently instead of failing the request. With no options,
    // setRunOptions is never called.
    if(FlexCommonUtils.isNotEmpty(input.getRunOptions())){
      Map<RunOptionEnum, Serializable> orchOptions = new HashMap<>();
      input.getRunOptions().forEach((key, value) -> {
        try{
          orchOptions.put(RunOptionEnum.valueOf(key), value);
        }catch(Throwable e){}
      });
      orchInput.setRunOptions(orchOptions);
    }
    orchInput.setDataRecordStoreFactory(MemoryDataRecordStore::new);
    // With no entities in the request, each of these nine entity types gets one TEMP_ENTITY entry,
    // held in an immutable Map.of.
    if (FlexCommonUtils.isEmpty(input.getEntities())){
      orchInput.setEntities(Map.of(
          "BusinessUnit", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
          "AssetBook", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
          "ChartOfAccounts", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
          "ConfigurationOwner", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
          "CostOrganization", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
          "InventoryOrganization", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
          "Ledger", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
          "LegislativeDataGroup", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY")),
          "Subledger", List.of(new ModuleEntity("TEMP_ENTITY", "TEMP_ENTITY"))
      ));
    }else {
      orchInput.setEntities(input.getEntities());
    }

    // This is a plain HashMap written from getData, so every write happens inside the synchronized
    // block below.
    Map<String, Map<String, List<String>>> sqlStrings = new HashMap<>();
    // This is the run's only data source: it never connects anywhere, and its overrides only build
    // SQL text or return fixed, empty or null answers.
    orchInput.setDataSources(List.of(new CSSEnvironment("SQLEnv", Collections.emptyMap()) {

      @Override
      public Integer getTotalCount(ModuleStepFetchContext pFetchContext) throws EnvironmentConnectionException, EnvironmentFetchingException {
        return 1;
      }

      @Override
      public Stream<DataRecord> getData(ModuleStepFetchContext pFetchContext) {
        // Builds the SQL with the Oracle adapter, this data source and the context's replacement
        // tokens, then records getSQLString() instead of executing it.
        ModuleStepSQLBuilder sqlBuilder = new ModuleStepSQLBuilder(new OracleSQLAdapter(), pFetchContext, this)
            .withReplacementTokens(pFetchContext.getReplacementTokens());

        // The lock makes the two computeIfAbsent calls and the append one step relative to other
        // getData calls. The LinkedHashMap and ArrayList keep first-seen step order and build
        // order.
        synchronized (sqlStrings) {
          sqlStrings.computeIfAbsent(getRootModuleStepCode(pFetchContext), k -> new LinkedHashMap<>())
              .computeIfAbsent(pFetchContext.getBaseModuleStep().getCode(), k -> new ArrayList<>())
              .add(sqlBuilder.getSQLString());
        }

        return Stream.of(new DataRecord(pFetchContext.getBaseModuleStep()));
      }

      // Recurses through parent contexts and returns the module step code of the topmost one, so
      // nested fetches share their top-level step's key.
      private String getRootModuleStepCode(ModuleStepFetchContext pFetchCtx){
        if(pFetchCtx.getParentContext() != null)
          return getRootModuleStepCode(pFetchCtx.getParentContext());
        else
          return pFetchCtx.getModuleStep().getCode();
      }

      // This and the remaining overrides do no lookup: date parsing gives null, translation,
      // entity and list data are empty, existence checks are false, and raw SQL yields no rows.
      @Override
      public CSSDataSource.DateParseResponse getMillisecondsFromDateTimeField(DataRecord.DataRecordField pField) {
        return null;
      }

      @Override
      public Map<String, Serializable> getTranslationData(SqlTranslationProcessConfig pSql, Map<String, String> pReplacementTokens) {
        return new HashMap<>();
      }

      @Override
      public List<ModuleEntity> getEntities(EntityType pEntityType, Map<String, String> pReplacementTokens) {
        return List.of();
      }

      @Override
      public Set<CSSListItem> getFieldListData(ModuleStep pModuleStep, ModuleStepField pField, Map<String, String> pReplacementTokens) {
        return Set.of();
      }

      @Override
      public Set<CSSListItem> evalListData(List<CSSListDataSql> pLovSqls) {
        return Set.of();
      }

      @Override
      public boolean checkConditionExists(SQLCheckExistsConditionConfig pConfig) {
        return false;
      }

      @Override
      public <T> List<T> fetchDataForSql(String pSql, Function<Map<String, Object>, T> pRowMapper) throws EnvironmentConnectionException, EnvironmentFetchingException {
        return List.of();
      }
    }));

    submitRun(PluginIntegrationFactory.getInstance(input.getApplicationType()), orchInput);
    return sqlStrings;
  }

  /**
   * Builds the orchestrator from the plugin's metadata and runs it inside runStatement. The lambda
   * returns null because runStatement takes a value-returning callable.
   */
  private static void submitRun(PluginIntegration pPlugin, ProcessOrchestratorInput pInput) {
    pPlugin.runStatement(() -> {
      new ProcessOrchestrator(pPlugin.getMetadata(), pInput).run();
      return null;
    });
  }
}
