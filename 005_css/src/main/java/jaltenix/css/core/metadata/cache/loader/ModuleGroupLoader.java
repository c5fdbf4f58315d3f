package jaltenix.css.core.metadata.cache.loader;

import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.cache.MetadataReader;
import jaltenix.css.core.metadata.exception.MetadataMissingChildException;
import jaltenix.css.core.metadata.pojo.CSSModule;
import jaltenix.css.core.metadata.pojo.ModuleGroup;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>Title:</b> ModuleGroupLoader
 * </p>
 *
 * <p>
 * <b>Description:</b> Metadata loader for {@link ModuleGroup} objects.
 * </p>
 */
public class ModuleGroupLoader extends OnInitializationMetadataLoader<ModuleGroup> implements IMetadataPopulator<ModuleGroup>
{
  //region Static Variables
  private static final FlexLogger LOG = FlexLogger.getLogger(ModuleGroupLoader.class.getName());
  //endregion

  //region Constructors
  public ModuleGroupLoader(MetadataReader pReader)
  {
    super(pReader);
  }
  //endregion

  //region Getters
  @Override
  public Class<? extends Serializable> getType()
  {
    return ModuleGroup.class;
  }

  @Override
  public String getFileName()
  {
    return "ModuleGroups.json";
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
  public Map<String, ModuleGroup> load(Map<Class<? extends Serializable>, Map<String, ? extends Serializable>> pCache)
  {
    String methodName = "load";
    LOG.logFinestEntering(methodName);
    // Groups are keyed on code and must include one with code ROOT for the join below.
    Map<String, ModuleGroup> groupMap = loadObjectMapForFile(ModuleGroup::getCode, null);
    // Relies on modules already being loaded into pCache under CSSModule; the join looks up every
    // referenced module there.
    joinChildModuleGroupsAndModules(groupMap, pCache.get(CSSModule.class));
    LOG.logFinestExiting(methodName, groupMap);
    return groupMap;
  }

  /**
   * Join the child {@link ModuleGroup} and {@link CSSModule} objects to their parent {@link ModuleGroup} based on the
   * reference in {@link ModuleGroup#getSubModuleGroups()} and {@link ModuleGroup#getModules()} to the respective modules.
   * <p>
   * The joins will occur for objects referenced from the <code>ROOT</code> {@link ModuleGroup} as well as any children from
   * those objects.
   *
   * @param pModuleGroups - the map of ALL modules groups.
   * @param pModuleCache - the map of ALL modules.
   * @throws MetadataMissingChildException if an object contains a code reference to another object that does not exist in the
   * metadata directory.
   */
  private void joinChildModuleGroupsAndModules(Map<String, ModuleGroup> pModuleGroups,
                                               Map<String, ? extends Serializable> pModuleCache)
  {
    String methodName = "joinChildModuleGroupsAndModules";
    LOG.logFinestEntering(methodName, pModuleGroups.size());
    // Only groups reachable from ROOT are linked; groups never referenced from ROOT keep their
    // unresolved references.
    ModuleGroup root = pModuleGroups.get(METADATA_ROOT_CODE);
    // Throws if the file has no ROOT group, which would otherwise cause a null dereference below.
    validateRootObject(root, getFileName());

    //Bind to the ROOT module group child groups and modules, and any referenced by children module groups
    if(FlexCommonUtils.isNotEmpty(root.getSubModuleGroups()))
    {
      //If there are submodule groups, join them to their parent group
      joinChildSubModuleGroups(root, pModuleGroups, (Map<String, CSSModule>) pModuleCache);
    }
    // Modules directly under ROOT are linked the same way as those under subgroups.
    if(FlexCommonUtils.isNotEmpty(root.getModules()))
    {
      //If there are modules, join them to their parent group
      joinChildModules(root, (Map<String, CSSModule>) pModuleCache);
    }
    LOG.logFinestExiting(methodName);
  }

  /**
   * Join the child {@link ModuleGroup} objects to their parent {@link ModuleGroup} based on the
   * references in {@link ModuleGroup#getSubModuleGroups()} to its child modules. The joins will occur for objects referenced
   * from the <code>ROOT</code> {@link ModuleGroup} as well as any children from those objects.
   *
   * @param pGroup - the group containing the {@link ModuleGroup#getSubModuleGroups()} that need to be populated.
   * @param pModuleGroups - all module groups in the group cache.
   * @param pModuleCache - all modules (NOT Module Group sub modules) in the module cache.
   * @throws MetadataMissingChildException if an object contains a code reference to another object that does not exist in the
   * metadata directory.
   */
  private void joinChildSubModuleGroups(ModuleGroup pGroup,
                                        Map<String, ModuleGroup> pModuleGroups,
                                        Map<String, CSSModule> pModuleCache)
  {
    String methodName = "joinChildSubModuleGroups";
    LOG.logFinestEntering(methodName, pGroup.getCode(), pModuleGroups.size());
    List<ModuleGroup> linkedSubGroups = new ArrayList<>();
    // Sub groups in the file hold only codes; each is swapped for the full cached group. The
    // recursion has no cycle check, so a group that lists itself or an ancestor recurses without
    // end.
    for(ModuleGroup subGroup : pGroup.getSubModuleGroups())
    {
      ModuleGroup cachedGroup = pModuleGroups.get(subGroup.getCode());
      // A subgroup code with no matching group fails the load, naming the parent group.
      if(cachedGroup == null)
      {
        throw new MetadataMissingChildException("Module Group", subGroup.getCode(), "subgroup",
                                                "Module Group", pGroup.getCode(), getFileName());
      }
      // A group referenced by two parents keeps the parent set by whichever was linked last.
      cachedGroup.setParent(pGroup);

      if(FlexCommonUtils.isNotEmpty(cachedGroup.getSubModuleGroups()))
      {
        //If there are submodule groups, join them to their parent group
        joinChildSubModuleGroups(cachedGroup, pModuleGroups, pModuleCache);
      }
      if(FlexCommonUtils.isNotEmpty(cachedGroup.getModules()))
      {
        //If there are modules, join them to their parent group
        joinChildModules(cachedGroup, pModuleCache);
      }
      // The cached instance is added, so the same object is shared wherever it is referenced.
      linkedSubGroups.add(cachedGroup);
    }
    // Replaces the code-only entries with the linked groups, keeping file order.
    pGroup.setSubModuleGroups(linkedSubGroups);
    LOG.logFinestExiting(methodName);
  }

  /**
   * Join the child {@link CSSModule} objects to their parent {@link ModuleGroup} based on the references in {@link ModuleGroup#getModules()}
   * to its child modules.
   *
   * @param pGroup - the module group containing the {@link ModuleGroup#getModules()} that need to be populated.
   * @param pModuleCache - the map of all module objects from the cache.
   * @throws MetadataMissingChildException if an object contains a code reference to another object that does not exist in the
   * metadata directory.
   */
  private void joinChildModules(ModuleGroup pGroup, Map<String, CSSModule> pModuleCache)
  {
    String methodName = "joinChildModules";
    LOG.logFinestEntering(methodName, pGroup.getCode(), pModuleCache.size());
    List<CSSModule> linkedChildModules = new ArrayList<>();
    for(CSSModule childModule : pGroup.getModules())
    {
      // Module entries in the group hold only codes; the full object comes from the module cache.
      CSSModule cachedModule = pModuleCache.get(childModule.getCode());
      if(cachedModule == null)
      {
        // The file name given is the modules file, since the missing object is expected there.
        throw new MetadataMissingChildException("Module", childModule.getCode(), "child Module",
                                                "Module Group", pGroup.getCode(), "Modules.json");
      }
      // A module listed under several groups ends up with the last group linked as its parent.
      cachedModule.setParent(pGroup);
      linkedChildModules.add(cachedModule);
    }
    // Replaces code-only entries with cached modules, keeping order.
    pGroup.setModules(linkedChildModules);
    LOG.logFinestExiting(methodName);
  }
  //endregion

  //region Populator Methods
  /**
   * For the specified {@link ModuleGroup} walk all {@link ModuleGroup#getSubModuleGroups()}.
   *
   * @param pCache - the metadata cache.
   * @param pGroup - the group to populate.
   */
  @Override
  public void populate(MetadataCache pCache, ModuleGroup pGroup)
  {
    // This only walks the sub group tree and changes nothing; joining already happened during
    // load.
    populateGroupSubGroups(pCache, pGroup);
  }

  /**
   * Recursively call this method for each {@link ModuleGroup} contained in {@link ModuleGroup#getSubModuleGroups()}.
   *
   * @param pCache - the metadata cache.
   * @param pGroup - the group to populate the sub groups for.
   */
  private void populateGroupSubGroups(MetadataCache pCache, ModuleGroup pGroup)
  {
    String methodName = "populateGroupSubGroups";
    LOG.logFinestEntering(methodName, pCache, pGroup);
    if(FlexCommonUtils.isNotEmpty(pGroup.getSubModuleGroups()))
    {
      //If there are sub groups, iterate over each of the group children
      for(ModuleGroup subGroup : pGroup.getSubModuleGroups())
      {
        // Visits every descendant depth first; a cyclic tree would recurse without end.
        populateGroupSubGroups(pCache, subGroup);
      }
    }
    LOG.logFinestExiting(methodName);
  }
  //endregion
}
