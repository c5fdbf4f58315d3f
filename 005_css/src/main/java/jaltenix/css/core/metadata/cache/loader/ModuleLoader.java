package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.exception.MetadataDuplicateObjectException;
import jaltenix.css.core.metadata.exception.MetadataMissingAttributesException;
import jaltenix.css.core.metadata.exception.MetadataMissingChildException;
import jaltenix.css.core.metadata.pojo.CSSModule;
import jaltenix.css.core.metadata.pojo.EntityType;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepGroup;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * <p>
 * <b>Title:</b> ModuleLoader
 * </p>
 *
 * <p>
 * <b>Description:</b> Metadata loader for {@link CSSModule} objects.
 * </p>
 */
public class ModuleLoader extends OnInitializationMetadataLoader<CSSModule> implements IMetadataPopulator<CSSModule>
{
  //region Static Variables
  private static final FlexLogger LOG = FlexLogger.getLogger(ModuleLoader.class.getName());
  //endregion

  //region Constructors
  public ModuleLoader(MetadataReader pReader)
  {
    super(pReader);
  }
  //endregion

  //region Getters
  @Override
  public Class<? extends Serializable> getType()
  {
    return CSSModule.class;
  }

  @Override
  public String getFileName()
  {
    return "Modules.json";
  }
  //endregion

  //region Methods

  /**
   * Load the metadata provided by this loader and transform it into a map of string keys related to metadata pojo values.
   * <p>
   * NOTE: The key used to store the metadata object in the return map is dependent on the implementing loader.
   *
   * @param pCache - the map of metadata pojo classes associated with a map of their metadata pojo objects.
   * @return A map keyed on the unique identifier of the metadata pojo with the actual metadata pojo as its value.
   */
  @Override
  public Map<String, CSSModule> load(Map<Class<? extends Serializable>, Map<String, ? extends Serializable>> pCache)
  {
    String methodName = "load";
    LOG.logFinestEntering(methodName);
    // Only base module data is read here; steps and step groups are loaded later by populate.
    Map<String, CSSModule> moduleMap = loadObjectMapForFile(CSSModule::getCode, null);
    LOG.logFinestExiting(methodName);
    return moduleMap;
  }
  //endregion

  //region Populator Methods
  /**
   * For the specified module, populate all {@link ModuleStep} and {@link ModuleStepGroup} objects associated with it.
   *
   * @param pCache - the metadata cache.
   * @param pModule - the cssModule to populate.
   */
  @Override
  public void populate(MetadataCache pCache, CSSModule pModule)
  {
    String methodName = "populate";
    LOG.logFinestEntering(methodName, pModule);
    // Steps are loaded only when both lists are empty, so a module already populated is not read
    // again; a null module is ignored.
    if(pModule != null &&
       (FlexCommonUtils.isEmpty(pModule.getModuleStepGroups()) && FlexCommonUtils.isEmpty(pModule.getModuleSteps())))
    {
      loadAndPopulateModuleStepsAndStepGroups(pModule, pCache);
    }
    LOG.logFinestExiting(methodName);
  }

  /**
   * Locate the file that supplements the base module and load the data into the current module object. Then iterate over each
   * of the {@link ModuleStep} and {@link ModuleStepGroup} objects and populate and join relevant data within.
   *
   * @param pModule - the module to populate.
   * @param pCache - the metadata cache.
   * @throws MetadataMissingChildException if a {@link ModuleStepGroup} has a reference to a {@link ModuleStep} that does not
   * exist.
   */
  private void loadAndPopulateModuleStepsAndStepGroups(CSSModule pModule, MetadataCache pCache)
  {
    String methodName = "loadAndPopulateModuleStepsAndStepGroups";
    LOG.logFinestEntering(methodName, pModule.getCode());
    // For example code ABC gives ModuleSteps-ABC.json.
    String moduleStepsFileName = deriveModuleStepsFileName(pModule.getCode());
    CSSModule moduleWithSteps = mReader.read(moduleStepsFileName, CSSModule.class);
    // Must run before the lines below, which dereference both lists and the module itself.
    validateModuleStepsAndStepGroups(moduleWithSteps, moduleStepsFileName);

    //Associate the loaded steps with their parent module so they can be referenced from the ModuleStep object
    moduleWithSteps.getModuleSteps().forEach(step -> step.setModuleCode(pModule.getCode()));

    // Step codes must be unique within the steps file; a duplicate fails with the duplicate step's
    // code.
    Map<String, ModuleStep> moduleStepMap = moduleWithSteps.getModuleSteps().stream()
                                                           .collect(Collectors.toMap(ModuleStep::getCode, Function.identity(), (existingStep, duplicateStep) ->
                                                           {throw new MetadataDuplicateObjectException("ModuleStep", duplicateStep.getCode(), moduleStepsFileName);}));

    // Each group's step entries hold only codes and are replaced with the full step definitions
    // from this file.
    for(ModuleStepGroup stepGroup : moduleWithSteps.getModuleStepGroups())
    {
      stepGroup.setParent(pModule);
      // A step listed in several groups is the same instance in each.
      List<ModuleStep> linkedModuleSteps = getPopulatedModuleSteps(pModule, pCache, stepGroup, moduleStepMap, moduleStepsFileName);
      stepGroup.setGroupSteps(linkedModuleSteps);
    }

    //Replace the module steps on the original module
    pModule.setModuleSteps(moduleWithSteps.getModuleSteps());
    // The steps and groups from the steps file replace those on the cached module, which also
    // keeps populate from reloading it.
    pModule.setModuleStepGroups(moduleWithSteps.getModuleStepGroups());
    LOG.logFinestExiting(methodName);
  }

  /**
   * For each ModuleStep in the specified step group, retrieve the fully populated {@link ModuleStep} from the map provided by
   * the specified step group and reference the EntityType object associated with the ModuleStep.
   *
   * @param pModule - the module associated with the passed-in step group and steps.
   * @param pCache - the metadata cache.
   * @param pStepGroup - the step group.
   * @param pModuleStepMap - the map containing all module steps keyed by their code.
   * @param pModuleStepsFileName - the name of the module steps file, which is required for the creation of MetadataExceptions.
   *
   * @return List of {@link ModuleStep}s with reference to their EntityTypes populated.
   * @throws MetadataMissingChildException if a {@link ModuleStepGroup} has a reference to a {@link ModuleStep} that does not
   * exist.
   */
  private List<ModuleStep> getPopulatedModuleSteps(CSSModule pModule,
                                                   MetadataCache pCache,
                                                   ModuleStepGroup pStepGroup,
                                                   Map<String, ModuleStep> pModuleStepMap,
                                                   String pModuleStepsFileName)
  {
    String methodName = "getPopulatedModuleSteps";
    LOG.logFinestEntering(methodName, pModule.getCode(), pStepGroup.getCode(), pModuleStepMap.size(), pModuleStepsFileName);
    List<ModuleStep> linkedModuleSteps = new ArrayList<>();
    for(ModuleStep step : pStepGroup.getGroupSteps())
    {
      // Group entries name steps by code; an unknown code fails naming the step group.
      ModuleStep stepDefinition = pModuleStepMap.get(step.getCode());
      if(stepDefinition == null)
      {
        throw new MetadataMissingChildException("Module Step", step.getCode(), "child step",
                                                "Module Step Group", pStepGroup.getName(), pModuleStepsFileName);
      }

      //If the step references an entity type, find the entity type object and store it in the step
      if(FlexCommonUtils.isNotEmpty(stepDefinition.getEntityType()) && stepDefinition.getEntityTypeObject() == null)
      {
        // A step whose entity type object is already set keeps it; a code missing from the cache
        // is stored as whatever the cache returns.
        EntityType cachedEntity = (EntityType) pCache.getObjectFromCache(EntityType.class, stepDefinition.getEntityType());
        stepDefinition.setEntityTypeObject(cachedEntity);
      }
      linkedModuleSteps.add(stepDefinition);
    }
    LOG.logFinestExiting(methodName, linkedModuleSteps);
    return linkedModuleSteps;
  }

  /**
   * If a {@link ModuleStepGroup} exists, then there should be a {@link CSSModule#getModuleSteps()} associated with it.
   *
   * @param pModule - the module to validate.
   * @throws MetadataMissingAttributesException if the module does not have a {@link ModuleStepGroup} or
   * {@link CSSModule#getModuleSteps()}.
   */
  private void validateModuleStepsAndStepGroups(CSSModule pModule, String pModuleStepsFileName)
  {
    // Null check comes first because the checks below call methods on the module.
    validateMetadataObjectIsNotNull(pModule, pModuleStepsFileName);
    // Both step groups and steps are required; a file with either list empty fails the load.
    if(FlexCommonUtils.isEmpty(pModule.getModuleStepGroups()))
    {
      throw new MetadataMissingAttributesException("Module Step Groups", "Module", pModule.getCode(), pModuleStepsFileName);
    }

    if(FlexCommonUtils.isEmpty(pModule.getModuleSteps()))
    {
      throw new MetadataMissingAttributesException("Module Steps", "Module", pModule.getCode(), pModuleStepsFileName);
    }
  }

  /**
   * For the module code, create the file name that contains sub-steps within the module that is to be loaded.
   * @param pModuleCode - the module code.
   *
   * @return File name in the format of {@code ModuleSteps-[moduleCode].json} for extract.
   */
  protected String deriveModuleStepsFileName(String pModuleCode)
  {
    // Protected so a subclass can change where module steps are read from.
    return String.format("ModuleSteps-%s.json", pModuleCode);
  }
  //endregion
}
