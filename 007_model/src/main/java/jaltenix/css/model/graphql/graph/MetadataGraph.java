/*
 * Exposes plugin metadata as GraphQL queries: each one resolves the PluginIntegration for the
 * requested application type and reads from its MetadataCache. Most queries return cached objects
 * as they are. Queries given an environment id clone the cached run-option or user-preference tree
 * and fill its SQL-backed lists on the copy by evaluating statements against that environment
 * through the plugin's runStatement. Field filter values and entity values are fetched in the same
 * way from environments resolved through CSSEnvironmentCache. The private enrich helpers walk a
 * tree with an iterator, and the populate helpers replace each item's static list values with
 * sorted query results.
 */
package jaltenix.css.model.graphql.graph;

import jaltenix.core.dataaccess.exceptions.FlexFrameworkException;
import jaltenix.core.dataaccess.graphql.reflectionschema.GQLQuery;
import jaltenix.css.core.environment.CSSEnvironment;
import jaltenix.css.core.environment.EnvironmentConnectionException;
import jaltenix.css.core.environment.EnvironmentFetchingException;
import jaltenix.css.core.metadata.ModulesIterator;
import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.pojo.CSSListItem;
import jaltenix.css.core.metadata.pojo.CSSModule;
import jaltenix.css.core.metadata.pojo.CSSModuleSummary;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.ModuleGroup;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.RunOption;
import jaltenix.css.core.metadata.pojo.RunOptionsGroup;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.metadata.pojo.listdata.CSSListDataSourceType;
import jaltenix.css.core.metadata.tokens.MetadataTokenKey;
import jaltenix.css.core.metadata.tokens.MetadataTokens;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.runoption.RunOptionsIterator;
import jaltenix.css.core.userpreferences.UserPreference;
import jaltenix.css.core.userpreferences.UserPreferencesGroup;
import jaltenix.css.core.userpreferences.UserPreferencesIterator;
import jaltenix.css.core.util.MetadataUtils;
import jaltenix.css.model.api.CurrentUserPermissionAPI;
import jaltenix.css.model.cache.CSSEnvironmentCache;
import jaltenix.css.model.enums.CSSApplicationTypeEnum;
import jaltenix.css.model.environment.CSSEnvironmentDelegate;
import jaltenix.css.model.graphql.graph.pojo.MetadataDisplayNames;
import jaltenix.css.model.plugin.PluginIntegration;
import jaltenix.css.model.plugin.PluginIntegrationFactory;
import jaltenix.css.model.pojo.EntityValuesResponse;
import jaltenix.css.model.utils.CSSMetadataUtils;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang3.SerializationUtils;

public class MetadataGraph {
  private static final FlexLogger LOG = FlexLogger.getLogger(MetadataGraph.class.getName());

  @GQLQuery(name = "cssModules",
      description = "Get a flat list of CSSModules for a given application")
  public static List<CSSModuleSummary> getModules(CSSApplicationTypeEnum applicationType,
                                                  Boolean withSteps) {
    return PluginIntegrationFactory.getInstance(applicationType).getMetadata().getModuleSummaries();
  }

  @GQLQuery(name = "cssModuleStep",
      description = "Get a CSS Module Step")
  public static ModuleStep getModuleStep(CSSApplicationTypeEnum applicationType,
                                              String moduleCode,
                                              String moduleStepCode) {
    MetadataCache cache = PluginIntegrationFactory.getInstance(applicationType).getMetadata();
    return cache.getModuleStep(moduleCode, moduleStepCode);
  }

  @GQLQuery(name = "cssModuleTree",
      description = "Get CSS Module tree for a given application")
  public static ModuleGroup getRootModuleGroup(CSSApplicationTypeEnum applicationType, Boolean withSteps) {
    // Forwards the withSteps flag to the cache, which builds the module tree from it.
    return PluginIntegrationFactory.getInstance(applicationType).getMetadata().getModuleGroups(withSteps);
  }

  @GQLQuery(name = "cssModule",
      description = "Get a CSS Module by the module code")
  public static CSSModule getModuleByCode(CSSApplicationTypeEnum applicationType,
                                          String moduleCode) {
    return PluginIntegrationFactory.getInstance(applicationType).getMetadata().getModule(moduleCode);
  }

  @GQLQuery(name = "cssFieldFilterValues",
      description = "Return a list of available field values for filtering")
  public static List<CSSListItem> getFieldFilterValues(CSSApplicationTypeEnum applicationType,
                                                       Long environmentId,
                                                       String moduleCode,
                                                       String topLevelStepCode,
                                                       String fieldStepCode,
                                                       String fieldCode,
                                                       @Nullable Map<String, Serializable> tokens
                                                       ) throws Exception {
    PluginIntegration plugin = PluginIntegrationFactory.getInstance(applicationType);
    ModuleStep step = plugin.getMetadata().getModuleStep(moduleCode, topLevelStepCode);
    TopLevelBaseModuleStep stepImpl = step.getBaseTopLevelStepObject();
    // Resolves the field from the top-level step's base object using both the field's step code
    // and its field code.
    ModuleStepField stepField = MetadataUtils.findStepField(stepImpl, fieldStepCode, fieldCode);
    CSSEnvironmentDelegate env = CSSEnvironmentCache.singleton().getCSSEnvironmentDelegate(environmentId);

    // When tokens are given, the caller's map is changed in place, so it must be mutable;
    // ENTITY_LIST_EMPTY records whether the ENTITIES token held any entries.
    if (tokens != null) {
      // The ENTITIES value is cast unchecked to a list of strings: a missing key counts as empty,
      // and a value that is not a list fails with ClassCastException.
      List<String> entities = (List<String>) tokens.getOrDefault(MetadataTokenKey.ENTITIES.name(),
          new ArrayList<>());

      if (entities.isEmpty()) {
        tokens.put(MetadataTokenKey.ENTITY_LIST_EMPTY.name(), 1);
        // An empty list is swapped for a one-element list, e.g. ENTITIES=[] becomes
        // ENTITIES=["-99"] with ENTITY_LIST_EMPTY=1, while ["A","B"] is kept and gets
        // ENTITY_LIST_EMPTY=0.
        tokens.put(MetadataTokenKey.ENTITIES.name(), (Serializable) List.of("-99"));
      } else {
        tokens.put(MetadataTokenKey.ENTITY_LIST_EMPTY.name(), 0);
      }
    }

    // Tokens are wrapped only after the adjustments above, so the replacement tokens include them.
    MetadataTokens metaTokens = new MetadataTokens(tokens);
    // The environment query runs inside the plugin's runStatement, and its result is copied into a
    // new ArrayList before it is returned.
    return new ArrayList<>(plugin.runStatement(() -> env.getFieldListData(step, stepField, metaTokens.getReplacementTokens())));
  }

  @GQLQuery(name = "cssEntityValues",
      description = "Get the entity values for given entity codes and environments")
  public static List<EntityValuesResponse> getEntityValues(CSSApplicationTypeEnum applicationType,
                                                           List<String> entityTypeCodes,
                                                           List<Long> pEnvironmentIds) {
    PluginIntegration plugin = PluginIntegrationFactory.getInstance(applicationType);
    // Builds one response per pair of entity code and environment, in code-major order, e.g. codes
    // [A,B] with environments [1,2,3] give six entries: A/1, A/2, A/3, B/1, B/2, B/3.
    List<EntityValuesResponse> results = entityTypeCodes.stream()
        .flatMap(entityCode -> pEnvironmentIds.stream()
            .map(envId -> new EntityValuesResponse(envId, entityCode))).toList();

    // Entries are filled in place in parallel; each task writes only to its own entry, and the
    // list keeps the order it was built in.
    results.parallelStream().forEach(ev -> {
      EntityType requestedType = plugin.getMetadata().getEntityType(ev.getEntityTypeCode());

      // An unknown entity type code is recorded on that entry as fetchError instead of failing the
      // query, and the other entries are still fetched.
      if (requestedType == null) {
        ev.setFetchError(String.format("Entity %s not found in plugin metadata", ev.getEntityTypeCode()));
      } else {
        CSSEnvironment cssEnv = CSSEnvironmentCache.singleton().getCSSEnvironmentDelegate(ev.getEnvironmentId());
        List<ModuleEntity> modEntities = plugin.runStatement(() ->
            cssEnv.getEntities(requestedType, new MetadataTokens().getReplacementTokens()));
        ev.setEntityValues(modEntities);
      }
    });

    return results;
  }

  @GQLQuery(name = "cssSearchModuleSteps", description = "Search modules that contain a given module step code")
  public static List<ModuleStep> cssSearchModuleSteps(CSSApplicationTypeEnum applicationType,
                                                      String moduleStepCode) {
    MetadataCache metadata = PluginIntegrationFactory.getInstance(applicationType).getMetadata();
    return metadata.searchModuleSteps(moduleStepCode);
  }

  @GQLQuery(name = "cssUserPreferenceTree",
      description = "Get CSS User Preference tree for a given application")
  public static UserPreferencesGroup getRootUserPreferencesGroup(CSSApplicationTypeEnum applicationType,
                                                                 @Nullable Long environmentId) {
    // When an environment id is given, a copy of the cached tree is enriched, so the cache keeps no
    // environment's values.
    UserPreferencesGroup userPreferences = PluginIntegrationFactory.getInstance(applicationType).getMetadata().getUserPreferencesGroups();
    if (environmentId != null) {
      PluginIntegration plugin = PluginIntegrationFactory.getInstance(applicationType);
      CSSEnvironmentDelegate env = CSSEnvironmentCache.singleton().getCSSEnvironmentDelegate(environmentId);
      // SerializationUtils.clone makes a deep copy by serializing and deserializing, so every
      // object in the tree must be Serializable.
      userPreferences = SerializationUtils.clone(userPreferences);
      enrichUserPreferences(userPreferences, env, plugin);
    }
    return userPreferences;
  }

  @GQLQuery(name = "cssUserPreference",
      description = "Get a CSS User Preference by the user preference code")
  public static UserPreferencesGroup getUserPreferencesGroup(CSSApplicationTypeEnum applicationType,
                                                             String userPreferenceCode,
                                                             @Nullable Long environmentId) {
    UserPreferencesGroup userPreferences = PluginIntegrationFactory.getInstance(applicationType).getMetadata()
        .getUserPreferencesGroupByCode(userPreferenceCode);

    if (environmentId != null) {
      PluginIntegration plugin = PluginIntegrationFactory.getInstance(applicationType);
      CSSEnvironmentDelegate env = CSSEnvironmentCache.singleton().getCSSEnvironmentDelegate(environmentId);
      // As with the tree query, only the clone is enriched, and the cached group stays as it was.
      userPreferences = SerializationUtils.clone(userPreferences);
      enrichUserPreferences(userPreferences, env, plugin);
    }
    return userPreferences;
  }

  @GQLQuery(name = "cssUserAvailableModules")
  public static Map<String, List<String>> getUserPermittedModules() {
    // Takes no arguments; the result depends on the current user as resolved by
    // CurrentUserPermissionAPI.
    return new CurrentUserPermissionAPI().getPermittedModuleCodes();
  }

  @GQLQuery(name = "cssRunOptions",
      description = "Get CSS Run Options for a given application and environment id. The environment id will be used "
          + "to fetch SQL list data if necessary."
  )
  public static RunOptionsGroup getRunOptions(CSSApplicationTypeEnum applicationType,
                                              @Nullable Long environmentId) {
    // Without an environment id, the cached group is returned unenriched, so SQL-backed lists keep
    // whatever static values the cache holds.
    RunOptionsGroup runOptions = PluginIntegrationFactory.getInstance(applicationType).getMetadata().getRunOptions();

    if (environmentId != null) {
      PluginIntegration plugin = PluginIntegrationFactory.getInstance(applicationType);
      CSSEnvironmentDelegate env = CSSEnvironmentCache.singleton().getCSSEnvironmentDelegate(environmentId);
      runOptions = SerializationUtils.clone(runOptions);
      enrichRunOptions(runOptions, env, plugin);
    }

    return runOptions;
  }

  @GQLQuery(name = "cssCodeNameLookups",
      description = "Get the CSS plugin code/display name lookup table")
  public static List<MetadataDisplayNames> getCodeNameLookups() {
    String methodName = "getCodeNameLookups";

    // Application types are handled in parallel, and each builds its own MetadataDisplayNames; the
    // result still follows enum declaration order, because toList keeps encounter order.
    return Arrays.stream(CSSApplicationTypeEnum.values()).parallel().map(appType -> {
      MetadataDisplayNames response = new MetadataDisplayNames();

      try {
        // Because the application type is set before any lookup, a response cut short by an
        // exception still carries it.
        response.setApplicationType(appType);
        response.setEntities(CSSMetadataUtils.getEntityTypeCodes(appType));
        response.setRunOptions(CSSMetadataUtils.getRunOptionCodes(appType));
        response.setUserPreferences(CSSMetadataUtils.getUserPreferenceCodes(appType));
        ModuleGroup moduleGroup = getRootModuleGroup(appType, true);
        Map<String, String> moduleLookups = new HashMap<>();
        Map<String, String> stepLookups = new HashMap<>();
        ModulesIterator moduleIterator = new ModulesIterator(moduleGroup);
        // Runs each module on the calling thread, so the plain HashMaps are safe
        moduleIterator.onEach(module -> CompletableFuture.runAsync(() -> {
          if (FlexCommonUtils.isNotEmpty(module.getCode())) {
            // Modules with an empty code are skipped; when a code appears twice, the name of the
            // module visited last is kept.
            moduleLookups.put(module.getCode(), module.getName());
          }

          if (FlexCommonUtils.isNotEmpty(module.getModuleSteps())) {
            // Collectors.toMap throws IllegalStateException if two steps of one module share a
            // code, and NullPointerException if a step name is null; across modules, putAll lets
            // later steps overwrite earlier ones with the same code.
            stepLookups.putAll(module.getModuleSteps().stream()
                .filter(moduleStep -> FlexCommonUtils.isNotEmpty(moduleStep.getCode()))
                .collect(Collectors.toMap(ModuleStep::getCode, ModuleStep::getName)));
          }
        }, Runnable::run));

        response.setModules(moduleLookups);
        response.setSteps(stepLookups);
      } catch (FlexFrameworkException ffe) {
        // Only FlexFrameworkException is caught: the plugin is logged and its response is still
        // returned, holding just the fields set before the failure; any other exception ends the
        // whole query.
        LOG.logWarning(methodName, "Skipping name codes for plugin {0}", ffe, appType);
      }

      return response;
    }).toList();
  }

  /**
   * Visits every run option in the given group with RunOptionsIterator and populates each one's
   * list data in a task started by runAsync on its default executor; checked environment
   * exceptions are wrapped in FlexRuntimeException because the Runnable cannot throw them.
   */
  private static void enrichRunOptions(RunOptionsGroup pRunOptions,
                                       CSSEnvironmentDelegate pEnvironment,
                                       PluginIntegration pPlugin) {
    RunOptionsIterator runOptionsIterator = new RunOptionsIterator(pRunOptions);

    runOptionsIterator.onEach(option -> CompletableFuture.runAsync(() -> {
      try {
        populateRunOptionListData(option, pEnvironment, pPlugin);
      } catch (EnvironmentFetchingException | EnvironmentConnectionException pE) {
        throw new FlexRuntimeException(pE);
      }
    }));
  }

  /**
   * Same pattern as enrichRunOptions, applied to each user preference found by
   * UserPreferencesIterator.
   */
  private static void enrichUserPreferences(UserPreferencesGroup pUserPreferencesGroup,
                                       CSSEnvironmentDelegate pEnvironment,
                                       PluginIntegration pPlugin) {
    UserPreferencesIterator userPreferencesIterator = new UserPreferencesIterator(pUserPreferencesGroup);

    userPreferencesIterator.onEach(option -> CompletableFuture.runAsync(() -> {
      try {
        populateUserPreferenceListData(option, pEnvironment, pPlugin);
      } catch (EnvironmentFetchingException | EnvironmentConnectionException pE) {
        throw new FlexRuntimeException(pE);
      }
    }));
  }

  private static void populateRunOptionListData(RunOption pRunOption,
                                                CSSEnvironmentDelegate pEnvironment,
                                                PluginIntegration pPlugin) throws EnvironmentFetchingException, EnvironmentConnectionException {
    // Only get static LOV for Sql data definitions
    if (pRunOption.getListDataDefinition() != null
        && FlexCommonUtils.areEqual(CSSListDataSourceType.Sql, pRunOption.getListDataDefinition().getSourceType())) {
      // Evaluates the definition's LOV statements against the environment within runStatement,
      // copies the result and sorts it by the labels' natural order, e.g. string labels b, a, c
      // become a, b, c. The sorted list, made unmodifiable by toList, replaces the static values,
      // and a null label makes the sort throw NullPointerException.
      pRunOption.getListDataDefinition().setStaticValues(pPlugin.runStatement(() -> new ArrayList<>(pEnvironment.evalListData(pRunOption.getListDataDefinition().getLovSqls()))
          .stream().sorted(Comparator.comparing(CSSListItem::getLabel))
          .toList()));
    }
  }

  private static void populateUserPreferenceListData(UserPreference pUserPreference,
                                                CSSEnvironmentDelegate pEnvironment,
                                                PluginIntegration pPlugin) throws EnvironmentFetchingException, EnvironmentConnectionException {
    // Only get static LOV for Sql data definitions
    if (pUserPreference.getListDataDefinition() != null
        && FlexCommonUtils.areEqual(CSSListDataSourceType.Sql, pUserPreference.getListDataDefinition().getSourceType())) {
      // Follows the run option path for a user preference: the same Sql check, the same sort by
      // label and the same replacement of static values.
      pUserPreference.getListDataDefinition().setStaticValues(pPlugin.runStatement(() -> new ArrayList<>(pEnvironment.evalListData(pUserPreference.getListDataDefinition().getLovSqls()))
      .stream().sorted(Comparator.comparing(CSSListItem::getLabel))
      .toList()));
    }
  }
}
