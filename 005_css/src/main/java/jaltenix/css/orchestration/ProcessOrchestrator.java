/*
 * Turns a ProcessOrchestratorInput into a configured ModuleStepProcessor, runs it, and reports
 * step failures as one checked exception. Construction removes duplicate requested steps from the
 * input and registers an error collector. Run then resolves each step's metadata from the
 * MetadataCache and groups the steps into ProcessGroups by entity type and output layout. It
 * builds output document managers for the run type and attaches instrumentation in a fixed order
 * before execution. The input object is shared and changed: its module-step list is replaced
 * during construction, and later PluginStepInput lookups rely on that deduplicated list.
 */
package jaltenix.css.orchestration;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.instrumentation.InstrumentationHandler;
import jaltenix.css.core.instrumentation.impl.ProgressLogger;
import jaltenix.css.core.metadata.cache.MetadataCache;
import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.OutputDocumentType;
import jaltenix.css.core.output.document.interfaces.IDocSectioned;
import jaltenix.css.core.output.document.interfaces.IDocSingleRow;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.manager.OutputDocumentManager;
import jaltenix.css.core.output.manager.OutputDocumentSet;
import jaltenix.css.core.output.manager.filter.ModuleStepOutputFilter;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.output.manager.strategy.baseline.BaselineDataStrategy;
import jaltenix.css.core.output.manager.strategy.baseline.BaselineIndexStrategy;
import jaltenix.css.core.output.manager.strategy.baseline.BaselineLogStrategy;
import jaltenix.css.core.output.manager.strategy.report.comparison.EntityComparisonStrategy;
import jaltenix.css.core.output.manager.strategy.report.comparison.EnvironmentComparisonStrategy;
import jaltenix.css.core.output.manager.strategy.report.singleenvironment.SingleEnvReportStrategy;
import jaltenix.css.core.output.manager.strategy.report.singleenvironment.SingleRowReportStrategy;
import jaltenix.css.core.process.ModuleStepProcessor;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.process.input.filter.StepFiltersInput;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.core.util.BaselineFilename;
import jaltenix.css.core.util.CoreUtils;
import jaltenix.css.plugin.input.PluginStepInput;
import jaltenix.ff.common.core.exceptions.FlexCheckedException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang3.SerializationUtils;

public class ProcessOrchestrator
{
	private static final FlexLogger LOG = FlexLogger.getLogger(ProcessOrchestrator.class.getName());
	
	private final MetadataCache mMetadataCache;
	private final ProcessOrchestratorInput mInput;
	
	/**
	 * Instrumentation attached after the output managers, run options and progress logger. It
	 * holds the error collector first, and anything added before run is picked up because the
	 * processor is built inside run.
	 */
	private final List<IProcessInstrumentation> mAdditionalInstrumentation = new ArrayList<>();
	/**
	 * Gathers failures reported during processing; run reads it after the processor finishes to
	 * decide whether to throw.
	 */
	private final ProcessGroupStepErrorCollector mProcessGroupStepErrorCollector = new ProcessGroupStepErrorCollector();
	/**
	 * Default resolver, replaceable through withRunOptionResolver; it derives from the input the
	 * run-option instrumentation handed to output strategies and the processor.
	 */
	private RunOptionResolver mRunOptionResolver = new RunOptionResolver();
	
	public ProcessOrchestrator(MetadataCache pMetadataCache,
                               ProcessOrchestratorInput pInput)
	{
		mMetadataCache = pMetadataCache;
		mInput = pInput;
		
		// Runs at construction so every later read of the step list sees the deduplicated list.
		validateInput();
		
		addInstrumentation(mProcessGroupStepErrorCollector);
	}
	
	/**
	 * A null resolver is ignored and the current one kept; returns this so the call can be chained
	 * after the constructor.
	 */
	public ProcessOrchestrator withRunOptionResolver(RunOptionResolver pRunOptionResolver)
	{
		if (pRunOptionResolver != null)
			mRunOptionResolver = pRunOptionResolver;
		
		return this;
	}
	
	/**
	 * Added instrumentation is read only when run builds the processor, so anything added after
	 * that point is not attached to that run.
	 */
	public void addInstrumentation(IProcessInstrumentation pInstrument)
	{
		mAdditionalInstrumentation.add(pInstrument);
	}
	
	/**
	 * Drops later requests that share a baseline identity and keeps the first occurrence in its
	 * original order. The identity is the base module, base top-level step and baseline additional
	 * identifier, joined with hyphens. For example, two requests whose metadata both give
	 * MOD-STEP-X keep only the first, and the second is logged and removed. The input's step list
	 * is then replaced with the filtered list.
	 */
	private void validateInput()
	{
		String methodName = "validateInput";
		
		Set<String> requestedSteps = new HashSet<>();
		List<PluginStepInput> validSteps = new ArrayList<>();
		
		mInput.getModuleSteps().forEach(step -> {
			// The key comes from the resolved metadata, not the requested codes, so different
			// codes that map to the same base are treated as duplicates.
			ModuleStep modStep = mMetadataCache.getModuleStep(step.getModuleCode(), step.getModuleStepCode());
			
			String key = String.format("%s-%s-%s",
			                           modStep.getBaseModule(),
			                           modStep.getBaseTopLevelStep(),
			                           modStep.getBaselineAdditionalIdentifier());
			
			if (!requestedSteps.contains(key))
			{
				requestedSteps.add(key);
				validSteps.add(step);
			}
			else
			{
				LOG.logInfo(methodName, "Step {0} is duplicated. Skipping duplicate entries.", new Object[]{key});
			}
		});
		
		mInput.setModuleSteps(validSteps);
	}
	
	/**
	 * Fails before any processing when an entity-scoped step has no entities supplied for its
	 * entity type; checked once per step.
	 */
	private void validateEntities(List<ModuleStep> pEntitySteps)
	{
		for (ModuleStep entityStep : pEntitySteps)
		{
			String entityType = entityStep.getEntityType();
			if (FlexCommonUtils.isEmpty(mInput.getEntities().get(entityType)))
			{
				throw new IllegalArgumentException(
					String.format("No entities found for step %s. Expected %s", entityStep.getName(), entityType));
			}
		}
	}
	
	/**
	 * Builds a fresh processor on each call, so input or instrumentation changes made before the
	 * call are used. Errors collected during the run are thrown together as one
	 * FlexCheckedException, one error per line.
	 */
	public void run()
		throws FlexCheckedException
	{
		toProcessor().run();
		
		if (!mProcessGroupStepErrorCollector.getErrors().isEmpty())
			throw new FlexCheckedException("Execution failed for one or more steps.\n" +
			                               FlexCommonUtils.toString(
				                               new ArrayList<>(
					                               mProcessGroupStepErrorCollector.getErrors()), "\n", false));
	}
	
	/**
	 * Process groups, data sources, the run type's display name and the entities form the
	 * processor input. Instrumentation is then registered in this order: output managers, run
	 * options, a ProgressLogger, then the additional instrumentation.
	 */
	private ModuleStepProcessor toProcessor()
	{
		ModuleStepProcessorInput processorInput = new ModuleStepProcessorInput(createProcessGroups(),
		                                                                       mInput.getDataSources(),
		                                                                       mInput.getRunType().getDisplayName(),
		                                                                       mInput.getEntities());
		processorInput.withMaxParallelSteps(mInput.getMaxParallelSteps());
		processorInput.withRecordStoreFactory(mInput.getDataRecordStoreFactory());
		
		ModuleStepProcessor processor = new ModuleStepProcessor(processorInput);
		List<? extends OutputRunOption> runOptions = mRunOptionResolver.resolve(mInput);
		
		List<OutputDocumentManager<?>> allManagers = new ArrayList<>();
		List<OutputDocumentManager<?>>
			managers = createOutputManagers(mInput.getOutputDocSet(), runOptions, createOutputConfiguration());
		allManagers.addAll(managers);
		
		managers.forEach(processor::addInstrumentation);
		// Run options are given allManagers, a separate list holding the same managers, after
		// those managers have already been registered with the processor.
		new InstrumentationHandler<>(runOptions).notify(opt -> opt.modifyOutputManagers(allManagers));
		runOptions.forEach(processor::addInstrumentation);
		
		processor.addInstrumentation(new ProgressLogger());
		
		mAdditionalInstrumentation.forEach(inst -> processor.addInstrumentation(inst));
		return processor;
	}
	
	private OutputConfiguration createOutputConfiguration()
	{
		OutputConfiguration config = new UserOutputConfiguration(mInput.getOutputPreferences());
		
		// Example: the title DEV Configuration Report with data source DEV becomes " Configuration
		// Report", then " Application Configuration Report", then is trimmed. String.replace
		// changes every occurrence, not just the first. A null title leaves the configuration's
		// own title untouched.
		String outputTitle = mInput.getOutputTitle();
		if (outputTitle != null)
		{
			for (CSSDataSource ds : mInput.getDataSources())
				outputTitle = outputTitle.replace(ds.getName(), "");
			
			outputTitle = outputTitle.replace("Configuration", "Application Configuration");
			
			config.setOutputTitle(outputTitle.trim());
		}
		
		return config;
	}
	
	private List<OutputDocumentManager<?>> createOutputManagers(OutputDocumentSet pOutputDocSet,
                                                                List<? extends OutputRunOption> pRunOptions,
                                                                OutputConfiguration pOutputConfiguration)
	{
		// With no document set no managers are created, so the run writes no output documents.
		if (pOutputDocSet == null)
			return Collections.emptyList();
		
		return switch (mInput.getRunType())
		{
			case BASELINE -> {
                // BASELINE produces one data document per requested step, each filtered to that
                // step's output, plus one HTML log and one XML index. Names use the first
                // requested step's module code, so get(0) needs at least one step or it throws
                // IndexOutOfBoundsException.
                PluginStepInput firstModStep = mInput.getModuleSteps().get(0);
                
                List<OutputDocumentManager<?>> baselineDocs =
                    new ArrayList<>(mInput.getModuleSteps().stream()
                                          .map(pluginStep -> {
                                              ModuleStep moduleStep = mMetadataCache.getModuleStep(
                                                  pluginStep.getModuleCode(),
                                                  pluginStep.getModuleStepCode());
                                              // Each data manager uses the caller's document type
                                              // and directory under a BaselineFilename name. The
                                              // strategy's boolean is true only when a request
                                              // name is present and contains CSS1.
                                              return new OutputDocumentManager<>(
                                                                                     new OutputDocumentSet<>(
                                                                                         pOutputDocSet.getOutputDocumentType(),
                                                                                         new BaselineFilename(
                                                                                             firstModStep.getModuleCode(),
                                                                                             moduleStep).getName(),
                                                                                         pOutputDocSet.getParentDirectory()),
                                                                                     new BaselineDataStrategy(
                                                                                         pRunOptions,
                                                                                         mInput.getRequestName() != null && mInput.getRequestName()
                                                                                                                                  .contains(
                                                                                                                                      "CSS1")),
                                                                                     pOutputConfiguration,
                                                                                     new ModuleStepOutputFilter(
                                                                                         pluginStep.getModuleCode(),
                                                                                         pluginStep.getModuleStepCode()));
                                          }).toList());
                
                // The log and index documents are fixed to HTML and XML whatever type the caller
                // asked for; the index file is named by the first step's module code alone.
                baselineDocs.addAll(List.<OutputDocumentManager<?>>of(new OutputDocumentManager(
                                           new OutputDocumentSet(OutputDocumentType.HTML,
                                                                 getBaselineLogFileName(),
                                                                 pOutputDocSet.getParentDirectory()),
                                           new BaselineLogStrategy(pRunOptions),
                                           pOutputConfiguration),
                                       new OutputDocumentManager(
                                           new OutputDocumentSet(OutputDocumentType.XML,
                                                                 firstModStep.getModuleCode(),
                                                                 pOutputDocSet.getParentDirectory()),
                                           new BaselineIndexStrategy(pRunOptions),
                                           pOutputConfiguration)));
                yield baselineDocs;
            }
			// Single-environment and both comparison run types each produce exactly one manager
			// over the caller's document set; only the strategy differs.
			case SINGLE_ENVIRONMENT -> List.of(
				new OutputDocumentManager(
					pOutputDocSet,
					getSingleEnvironmentStrategy(pOutputDocSet, pRunOptions),
					pOutputConfiguration));
			case COMPARE_ENTITY -> List.of(new OutputDocumentManager(
				pOutputDocSet,
				new EntityComparisonStrategy(pRunOptions),
				pOutputConfiguration));
			case COMPARE_ENVIRONMENT -> List.of(new OutputDocumentManager(
				pOutputDocSet,
				new EnvironmentComparisonStrategy(pRunOptions),
				pOutputConfiguration));
		};
	}
	
	/**
	 * Picks single-row reporting when SINGLE_ROW_FORMAT is true and the document class implements
	 * IDocSingleRow. If the document cannot support it, a warning is logged and the normal
	 * single-environment report is used instead.
	 */
	private OutputStrategy<IPresentationalDoc> getSingleEnvironmentStrategy(OutputDocumentSet<?> pOutputDocSet,
                                                                            List<? extends OutputRunOption> pRunOptions)
	{
		String methodName = "getSingleEnvironmentStrategy";
		boolean isWidescreen;
		
		if ((boolean) mInput.getRunOptions().getOrDefault(RunOptionEnum.SINGLE_ROW_FORMAT, false))
		{
			Class<?> docClass = pOutputDocSet.getOutputDocumentType().getDocClass();
			if (IDocSingleRow.class.isAssignableFrom(docClass))
			{
				boolean showParentData = (boolean) mInput.getRunOptions().getOrDefault(
                    RunOptionEnum.SHOW_PARENT_DATA_ON_ALL_RECORDS,
					false);
				
				return new SingleRowReportStrategy(showParentData, pRunOptions);
			}
			
			LOG.logWarning(methodName, "Single row format chosen but document {0} does not support it.",
					new Object[]{pOutputDocSet.getOutputDocumentType()});
		}
		
		// Widescreen comes from a different option per document type: WIDESCREEN_HTML for HTML,
		// WIDESCREEN_OUTPUT otherwise. Only a stored Boolean.TRUE enables it, so a missing key
		// means false.
		if (OutputDocumentType.HTML == pOutputDocSet.getOutputDocumentType())
		{
			isWidescreen = Boolean.TRUE.equals(mInput.getRunOptions().get(RunOptionEnum.WIDESCREEN_HTML));
		}
		else
		{
			isWidescreen = Boolean.TRUE.equals(mInput.getRunOptions().get(RunOptionEnum.WIDESCREEN_OUTPUT));
		}
		
		return new SingleEnvReportStrategy(pRunOptions, isWidescreen);
	}
	
	/**
	 * The request name is sanitized with a length limit of 241 (255 minus the 4 characters of -log
	 * minus 10 more). The last Configuration in it becomes Baseline, and -log is appended. For
	 * example, HR_Configuration_Q1 becomes HR_Baseline_Q1-log.
	 */
	private String getBaselineLogFileName()
	{
		String logFileName = CoreUtils.sanitizeFilename(mInput.getRequestName(),
                                                        255 - "-log".length() - 10);
		
		String target = "Configuration";
		int index = logFileName.lastIndexOf(target);
		if (index != -1)
		{
			logFileName = logFileName.substring(0, index) +
			              "Baseline" +
			              logFileName.substring(index + target.length());
		}
		
		return logFileName + "-log";
	}
	
	/**
	 * Resolves metadata and rejects a step with no base top-level step object, raising a
	 * FlexRuntimeException that names the step code.
	 */
	private ModuleStep getModuleStep(String pModuleCode, String pModuleStepCode)
	{
		ModuleStep modStep = mMetadataCache.getModuleStep(pModuleCode, pModuleStepCode);
		if (modStep.getBaseTopLevelStepObject() == null)
			throw new FlexRuntimeException("Top Level step not found: " + pModuleStepCode);
		
		return modStep;
	}
	
	/**
	 * Groups depend on output layout and run type. Sectioned documents get one group per general
	 * step and one per entity step covering all entities of its type. Entity comparison gets one
	 * group per entity type, named by its entities joined with " / ". Every other case gets one
	 * shared general group plus one group per individual entity.
	 */
	private List<ProcessGroup> createProcessGroups()
	{
		List<ProcessGroup> processGroups = new ArrayList<>();
		
		// Metadata is resolved for every requested step first, so a step without a top-level step
		// fails before any group is built.
		List<ModuleStep> allModuleSteps = mInput.getModuleSteps().stream()
                                                .map(moduleStep -> getModuleStep(moduleStep.getModuleCode(),
                                                                                 moduleStep.getModuleStepCode()))
                                                .toList();
		
		List<ModuleStep> generalModuleSteps = allModuleSteps.stream()
                                                            .filter(m -> m.getEntityTypeObject() == null)
                                                            .toList();
		List<ModuleStep> entityModuleSteps = allModuleSteps.stream()
                                                           .filter(m -> m.getEntityTypeObject() != null)
                                                           .toList();
		
		// Without this check, an entity step whose type has no entities would be left out of every
		// group below without notice.
		validateEntities(entityModuleSteps);
		
		if (mInput.getOutputDocSet() != null &&
		    IDocSectioned.class.isAssignableFrom(mInput.getOutputDocSet().getOutputDocumentType().getDocClass()))
		{
			// General steps here get an empty entity list, so createProcessGroup builds them with
			// the name-and-steps constructor.
			if (!generalModuleSteps.isEmpty())
				generalModuleSteps.forEach(gms -> processGroups.add(createProcessGroup(
					gms.getName(),
					List.of(gms),
					List.of())));
			
			mInput.getEntities().forEach((entityType, entities) -> {
				List<ModuleStep> entityTypeSteps = entityModuleSteps.stream()
                                                                    .filter(entityStep1 -> entityStep1.getEntityType()
                                                                                                      .equals(
                                                                                                          entityType))
                                                                    .toList();
				
				for (ModuleStep entityStep : entityTypeSteps)
				{
					// One group per entity step, each holding every entity of that type.
					ProcessGroup group = createProcessGroup(entityStep.getName(), List.of(entityStep), entities);
					if (group != null)
						processGroups.add(group);
				}
			});
		}
		else if (mInput.getRunType() == CSSRunTypeEnum.COMPARE_ENTITY)
		{
			if (entityModuleSteps.isEmpty())
				throw new FlexRuntimeException("No entity steps found for entity comparison");
			
			// Example: entities Alpha and Beta of one type yield a single group named Alpha / Beta
			// holding every entity step of that type. Steps are wrapped directly, without the
			// filters and overrides that createProcessGroup adds.
			mInput.getEntities().forEach((entityType, entities) -> processGroups.add(
				new ProcessGroup(entities.stream().map(ModuleEntity::getName).collect(Collectors.joining(" / ")),
                                 entityModuleSteps.stream()
                                                  .filter(entityStep -> entityStep.getEntityType().equals(entityType))
                                                  .map(ProcessGroupStep::new)
                                                  .toList(),
                                 entities)));
			
		}
		else
		{
			// All general steps share one group, named by and holding the GENERAL_PROCESS_ENTITY
			// placeholder entity.
			if (!generalModuleSteps.isEmpty())
				processGroups.add(
					createProcessGroup(
						ProcessGroup.GENERAL_PROCESS_ENTITY.getName(),
						generalModuleSteps,
						List.of(ProcessGroup.GENERAL_PROCESS_ENTITY)));
			
			mInput.getEntities().forEach((entityType, entities) -> {
				// Each entity gets its own group with every step of its type; if no step matches,
				// createProcessGroup returns null and the entity is skipped.
				for (ModuleEntity entity : entities)
				{
					ProcessGroup group = createProcessGroup(entity.getName(),
					                                        entityModuleSteps.stream()
                                                                             .filter(entityStep -> entityStep.getEntityType()
                                                                                                             .equals(
                                                                                                                 entityType))
                                                                             .toList(),
					                                        List.of(entity));
					if (group != null)
						processGroups.add(group);
				}
			});
		}
		return processGroups;
	}
	
	/**
	 * Returns null when there are no steps. Otherwise each ModuleStep becomes a ProcessGroupStep
	 * built from the first requested PluginStepInput with the same module and step codes; if none
	 * matches, NoSuchElementException is thrown. Each step carries its standard and user filters,
	 * keyed by its code, and four per-step run-option overrides. With no entities, the
	 * name-and-steps ProcessGroup constructor is used.
	 */
	@Nullable
	private ProcessGroup createProcessGroup(String pName,
                                            List<ModuleStep> pModuleSteps,
                                            List<ModuleEntity> pEntities)
	{
		if (FlexCommonUtils.isEmpty(pModuleSteps))
			return null;
		
		List<ProcessGroupStep> processSteps = pModuleSteps.stream().map(moduleStep -> {
			PluginStepInput stepInput =
                mInput.getModuleSteps().stream()
                      .filter(s -> s.getModuleStepCode().equals(moduleStep.getCode()) &&
                                   s.getModuleCode().equals(moduleStep.getModuleCode()))
                      .findFirst()
                      .orElseThrow();
			
			StepFiltersInput
				filters = new StepFiltersInput(stepInput.getStandardFilters(),
			                                   stepInput.getUserFilters());
			
			// For parent-record-only steps, the sub-steps are removed from a copy of the step, so
			// the cached metadata object keeps them.
			ModuleStep step = stepInput.isParentRecordOnly() ? SerializationUtils.clone(moduleStep) : moduleStep;
			if (stepInput.isParentRecordOnly())
				step.getBaseTopLevelStepObject().setSubSteps(null);
			
			// Override flags are keyed by the run option they override: widescreen output, seeded
			// data, deactivated data and single-row format.
			return new ProcessGroupStep(step,
			                            Map.of(moduleStep.getCode(), filters),
			                            stepInput.isParentRecordOnly(),
			                            Map.of(RunOptionEnum.WIDESCREEN_OUTPUT,
                                               stepInput.isOverrideWidescreen(),
                                               RunOptionEnum.SHOW_SEEDED_DATA,
			                                   stepInput.isOverrideShowSeeded(),
                                               RunOptionEnum.SHOW_DEACTIVATED_DATA,
			                                   stepInput.isOverrideShowInactive(),
                                               RunOptionEnum.SINGLE_ROW_FORMAT,
			                                   stepInput.isOverrideSingleRowFormat()));
		}).toList();
		
		if (!pEntities.isEmpty())
			return new ProcessGroup(pName, processSteps, pEntities);
		else
			return new ProcessGroup(pName, processSteps);
	}
}
