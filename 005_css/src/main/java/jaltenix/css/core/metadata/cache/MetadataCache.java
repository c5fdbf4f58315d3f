/*
 * Holds a plugin's metadata objects in one map per type, each keyed by code, and answers lookups
 * from them. The constructor runs the initialization loaders in a fixed order, handing each one
 * the types read before it, then lets every populator except the module loader link its objects.
 * Modules are populated with their steps in getModule, and top level steps are read into their own
 * concurrent map only when a lookup misses. All lookups go through getObjectFromCache;
 * getModuleStep joins a module step to its top level step through a ModuleStepKey string.
 */
package jaltenix.css.core.metadata.cache;

import jaltenix.css.core.metadata.cache.loader.EntityTypeLoader;
import jaltenix.css.core.metadata.cache.loader.EnvironmentPropertyLoader;
import jaltenix.css.core.metadata.cache.loader.FilterSqlLoader;
import jaltenix.css.core.metadata.cache.loader.IMetadataPopulator;
import jaltenix.css.core.metadata.cache.loader.MetadataLoader;
import jaltenix.css.core.metadata.cache.loader.ModuleGroupLoader;
import jaltenix.css.core.metadata.cache.loader.ModuleLoader;
import jaltenix.css.core.metadata.cache.loader.OnInitializationMetadataLoader;
import jaltenix.css.core.metadata.cache.loader.RunOptionsLoader;
import jaltenix.css.core.metadata.cache.loader.TopLevelBaseModuleStepLoader;
import jaltenix.css.core.metadata.cache.loader.UserPreferencesLoader;
import jaltenix.css.core.metadata.pojo.CSSModule;
import jaltenix.css.core.metadata.pojo.CSSModuleSummary;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.ModuleGroup;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.RunOptionsGroup;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.metadata.pojo.propertydefinition.CSSPropertyDefinition;
import jaltenix.css.core.metadata.pojo.propertydefinition.CSSPropertyDefinitionSet;
import jaltenix.css.core.userpreferences.UserPreferencesGroup;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache of a plugin's metadata. The initialization loaders read their files when the cache is
 * built; modules get their steps when first asked for, and the top level step of a module step is
 * read on demand, keyed by {@link ModuleStepKey}.
 */
public class MetadataCache
{
  private static final FlexLogger LOG = FlexLogger.getLogger(MetadataCache.class.getName());

  private final MetadataReader mReader;
  /**
   * One map per metadata type, keyed by class. Environment property definitions are the exception:
   * they sit under CSSPropertyDefinition while the stored value is a CSSPropertyDefinitionSet. The
   * outer map is concurrent; of the inner maps, only the top level step map created in the
   * constructor is known here to be concurrent.
   */
  private final Map<Class<?>, Map<String, ? extends Serializable>> mCache = new ConcurrentHashMap<>();
  /**
   * Reads the file of a single top level step for a key when loadTopLevelStep misses.
   */
  private final TopLevelBaseModuleStepLoader mTopLevelStepLoader;
  /**
   * Kept as a field because getModule populates modules with it on use, not at build time.
   */
  private final ModuleLoader mModuleLoader;

  /**
   * Key of a top level step: the base module and the step code
   */
  public record ModuleStepKey(String moduleCode, String stepCode)
  {
    private static final String SEPARATOR = "::";

    /**
     * Splits at the first separator, so "MOD::STEP" gives ("MOD", "STEP") and "A::B::C" gives
     * ("A", "B::C"). The key must contain the separator, because indexOf returns -1 without it and
     * substring(0, -1) then throws.
     */
    public static ModuleStepKey fromKeyString(String pKey)
    {
      int index = pKey.indexOf(SEPARATOR);
      return new ModuleStepKey(pKey.substring(0, index), pKey.substring(index + SEPARATOR.length()));
    }

    /**
     * This string is the key of the top level step map; it round-trips through fromKeyString only
     * while the module code holds no "::".
     */
    public String toKeyString()
    {
      return moduleCode + SEPARATOR + stepCode;
    }
  }

  public MetadataCache(IMetadataSource pSource, String pInternalKey)
  {
    String methodName = "MetadataCache";
    mReader = new MetadataReader(pSource, pInternalKey);
    mModuleLoader = new ModuleLoader(mReader);
    mTopLevelStepLoader = new TopLevelBaseModuleStepLoader(mReader);

    // entity types and filters are linked into modules, modules into module groups
    List<OnInitializationMetadataLoader<?>> loaders = List.of(new EntityTypeLoader(mReader), new FilterSqlLoader(mReader), mModuleLoader,
      new ModuleGroupLoader(mReader), new RunOptionsLoader(mReader), new UserPreferencesLoader(mReader), new EnvironmentPropertyLoader(mReader));
    // Typed by class so that each loader can look up the objects of the types loaded before it;
    // the order of the list above is therefore the order of dependency.
    Map<Class<? extends Serializable>, Map<String, ? extends Serializable>> loaded = new HashMap<>();
    for(OnInitializationMetadataLoader<?> loader : loaders)
    {
      LOG.logFine(methodName, "Loading metadata file {0}", loader.getFileName());
      // The loaded map is passed in before this loader's own result is added, so a loader sees
      // only the loaders earlier in the list.
      loaded.put(loader.getType(), loader.load(loaded));
    }
    // Copied into the cache in one step, after all loaders have run.
    mCache.putAll(loaded);
    // Starts empty and is concurrent because loadTopLevelStep fills it at run time while other
    // threads read it in getObjectFromCache.
    mCache.put(TopLevelBaseModuleStep.class, new ConcurrentHashMap<String, TopLevelBaseModuleStep>());

    // modules are populated with their steps on first use
    for(OnInitializationMetadataLoader<?> loader : loaders)
    {
      // The module loader is left out here; getModule calls it for a module on request, so module
      // steps are read only when used.
      if(loader instanceof IMetadataPopulator && loader != mModuleLoader)
      {
        populateAll((IMetadataPopulator<Serializable>) loader, mCache.get(loader.getType()));
      }
    }
  }

  private void populateAll(IMetadataPopulator<Serializable> pPopulator, Map<String, ? extends Serializable> pObjects)
  {
    // The cache itself is passed so the populator can reach other cached objects while linking.
    pObjects.values().forEach(o -> pPopulator.populate(this, o));
  }

  /**
   * Returns the cached object of the given type, loading a top level step on demand.
   */
  public Serializable getObjectFromCache(Class<?> pType, String pKey)
  {
    Map<String, ? extends Serializable> objects = mCache.get(pType);
    // A null key returns null before reaching the inner map; the concurrent top level step map
    // would otherwise throw on get(null).
    if(objects == null || pKey == null)
    {
      return null;
    }
    Serializable object = objects.get(pKey);
    // Only top level steps are loaded on a miss; a miss on any other type returns null. The read
    // above takes no lock, so a hit costs nothing extra.
    if(object == null && pType == TopLevelBaseModuleStep.class)
    {
      object = loadTopLevelStep(pKey);
    }
    return object;
  }

  /**
   * Synchronized on the cache and checks the map again, so two threads missing the same key read
   * the step file once. A step that is not found is not stored and is looked up again on the next
   * call.
   */
  private synchronized TopLevelBaseModuleStep loadTopLevelStep(String pKey)
  {
    Map<String, TopLevelBaseModuleStep> steps = (Map<String, TopLevelBaseModuleStep>) mCache.get(TopLevelBaseModuleStep.class);
    TopLevelBaseModuleStep step = steps.get(pKey);
    if(step == null)
    {
      Map<String, TopLevelBaseModuleStep> loaded = mTopLevelStepLoader.loadFromKey(pKey, mCache);
      step = loaded.get(pKey);
      if(step != null)
      {
        // Populated before it is put into the map, so an unlocked reader in getObjectFromCache
        // only finds it once it is populated.
        mTopLevelStepLoader.populate(this, step);
        steps.put(pKey, step);
      }
    }
    return step;
  }

  public CSSModule getModule(String pModuleCode)
  {
    CSSModule module = (CSSModule) getObjectFromCache(CSSModule.class, pModuleCode);
    if(module != null)
    {
      // Runs on every call, under the module's own monitor, so two threads never populate the same
      // module at the same time.
      synchronized(module)
      {
        mModuleLoader.populate(this, module);
      }
    }
    return module;
  }

  /**
   * Returns the module step with its top level step attached; null when the module or step is unknown.
   */
  public ModuleStep getModuleStep(String pModuleCode, String pModuleStepCode)
  {
    CSSModule module = getModule(pModuleCode);
    if(module == null || module.getModuleSteps() == null)
    {
      return null;
    }
    // Only the first step with a matching code is used.
    ModuleStep step = module.getModuleSteps().stream().filter(s -> FlexCommonUtils.areEqual(s.getCode(), pModuleStepCode))
      .findFirst().orElse(null);
    // The resolved top level step is kept on the step and skipped later; while the lookup yields
    // null, each call tries again.
    if(step != null && step.getBaseTopLevelStepObject() == null)
    {
      // Blank base fields fall back to the step's own module and code: step "S1" of module "M"
      // without base fields looks up "M::S1".
      String baseModule = FlexCommonUtils.isNotEmpty(step.getBaseModule()) ? step.getBaseModule() : pModuleCode;
      String baseStep = FlexCommonUtils.isNotEmpty(step.getBaseTopLevelStep()) ? step.getBaseTopLevelStep() : step.getCode();
      step.setBaseTopLevelStepObject((TopLevelBaseModuleStep) getObjectFromCache(TopLevelBaseModuleStep.class,
        new ModuleStepKey(baseModule, baseStep).toKeyString()));
    }
    return step;
  }

  /**
   * Module steps of every module having the given code
   */
  public List<ModuleStep> searchModuleSteps(String pModuleStepCode)
  {
    List<ModuleStep> steps = new ArrayList<>();
    // Goes through getModuleStep, so every module is populated and each matching step gets its top
    // level step resolved along the way.
    for(String moduleCode : mCache.get(CSSModule.class).keySet())
    {
      ModuleStep step = getModuleStep(moduleCode, pModuleStepCode);
      if(step != null)
      {
        steps.add(step);
      }
    }
    return steps;
  }

  public List<CSSModuleSummary> getModuleSummaries()
  {
    // Builds new summaries from the cached modules without populating them, so no step files are
    // read; the result is sorted by code and unmodifiable.
    return mCache.get(CSSModule.class).values().stream().map(m -> {
      CSSModule module = (CSSModule) m;
      CSSModuleSummary summary = new CSSModuleSummary();
      summary.setCode(module.getCode());
      summary.setName(module.getName());
      summary.setDescription(module.getDescription());
      summary.setCustom(module.isCustom());
      summary.setLicenseArea(module.getLicenseArea());
      summary.setRootGroupName(module.getRootGroupName());
      return summary;
    }).sorted(Comparator.comparing(CSSModuleSummary::getCode)).toList();
  }

  /**
   * Returns the root module group; with steps, every module is first populated with its steps.
   */
  public ModuleGroup getModuleGroups(Boolean pWithSteps)
  {
    // Boolean.TRUE.equals treats a null argument as false.
    if(Boolean.TRUE.equals(pWithSteps))
    {
      mCache.get(CSSModule.class).keySet().forEach(this::getModule);
    }
    // Each type has its own map, so the shared root code does not clash between module groups,
    // user preferences and run options.
    return (ModuleGroup) getObjectFromCache(ModuleGroup.class, MetadataLoader.METADATA_ROOT_CODE);
  }

  public EntityType getEntityType(String pCode)
  {
    return (EntityType) getObjectFromCache(EntityType.class, pCode);
  }

  public List<EntityType> getEntityTypes()
  {
    // A fresh unmodifiable list, sorted by code, is built on every call.
    return mCache.get(EntityType.class).values().stream().map(e -> (EntityType) e)
      .sorted(Comparator.comparing(EntityType::getCode)).toList();
  }

  public UserPreferencesGroup getUserPreferencesGroups()
  {
    return (UserPreferencesGroup) getObjectFromCache(UserPreferencesGroup.class, MetadataLoader.METADATA_ROOT_CODE);
  }

  public UserPreferencesGroup getUserPreferencesGroupByCode(String pCode)
  {
    return (UserPreferencesGroup) getObjectFromCache(UserPreferencesGroup.class, pCode);
  }

  public RunOptionsGroup getRunOptions()
  {
    return (RunOptionsGroup) getObjectFromCache(RunOptionsGroup.class, MetadataLoader.METADATA_ROOT_CODE);
  }

  public CSSPropertyDefinitionSet getEnvironmentPropertyDefinitionSet()
  {
    // The whole set is stored as a single entry of the CSSPropertyDefinition map under this fixed
    // key.
    return (CSSPropertyDefinitionSet) getObjectFromCache(CSSPropertyDefinition.class, EnvironmentPropertyLoader.ENVIRONMENT_PROPERTY_KEY);
  }

  public CSSPropertyDefinition getEnvironmentPropertyDefinitionByCode(String pCode)
  {
    CSSPropertyDefinitionSet set = getEnvironmentPropertyDefinitionSet();
    // Null when either the set or its map is absent, as well as when the code is unknown.
    return set == null || set.getPropertyDefinitionMap() == null ? null : set.getPropertyDefinitionMap().get(pCode);
  }
}
