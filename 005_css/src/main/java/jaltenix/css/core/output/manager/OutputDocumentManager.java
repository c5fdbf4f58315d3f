/*
 * Turns process instrumentation events into calls on an OutputStrategy for one document set.
 * onProcessStart optionally narrows the input through an IOutputFilter, and every later group,
 * step and data source event is checked against that filtered input, so onProcessStart must run
 * first. Step data finished within a group is queued by group name and written only at group end,
 * in the group's own step order, after which the group is ended on the strategy. Data source start
 * and end events go on to the strategy's instrumentation handler.
 */
package jaltenix.css.core.output.manager;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.instrumentation.IProcessInstrumentation;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.manager.filter.IOutputFilter;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.OutputStrategy;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

/**
 * The output document manager manages the assignment of {@link ModuleStepData} to a
 * {@link jaltenix.css.core.output.document.interfaces.IOutputDocument} for writing.
 * This allows the step data to be ordered by the process groups and step input.
 *
 * @param <T>
 */
public class OutputDocumentManager<T extends IOutputDocument>
	implements IProcessInstrumentation {

	private static final FlexLogger LOG = FlexLogger.getLogger(OutputDocumentManager.class.getName());

	private static final long serialVersionUID = 1044005627331421101L;

	// ***************************************************************************************************
	// CLASS MEMBERS
	// ***************************************************************************************************

	protected final OutputDocumentSet<T> mOutputDocumentSet;

	protected final OutputStrategy<T> mOutputStrategy;
	protected final OutputConfiguration mOutputConfiguration;

	protected IOutputFilter mOutputFilter;

	/**
	 * Holds pending step writes per process group name, each pairing the filtered step with its
	 * data wrapped as OutputStepData. An entry lives from the group's first finished step until
	 * that group ends.
	 */
	private final Map<String, List<Pair<ProcessGroupStep, List<OutputStepData>>>> mOutputQueue = new HashMap<>();
	private ModuleStepProcessorInput mFilteredInput;

	public OutputDocumentManager(OutputDocumentSet<T> pOutputDocSet, OutputStrategy<T> pOutputStrategy,
		OutputConfiguration pOutputConfiguration) {
		mOutputDocumentSet = pOutputDocSet;
		mOutputStrategy = pOutputStrategy;
		mOutputConfiguration = pOutputConfiguration;

		// The strategy is set up before any event arrives; the four-argument constructor assigns
		// mOutputFilter only after this setup has run.
		mOutputStrategy.setup(pOutputDocSet, pOutputConfiguration);
	}

	public OutputDocumentManager(OutputDocumentSet<T> pOutputDocSet, OutputStrategy<T> pOutputStrategy,
		OutputConfiguration pOutputConfiguration, IOutputFilter pOutputFilter) {
		this(pOutputDocSet, pOutputStrategy, pOutputConfiguration);

		mOutputFilter = pOutputFilter;
	}

	public OutputStrategy<T> getOutputStrategy() {
		return mOutputStrategy;
	}

	/* ****************************************************************** */
	/* IProcessInstrumentation Interface Methods */

	@Override
	public void onProcessStart(ModuleStepProcessorInput pInput) {

		// Without a filter, the full input serves as the filtered input.
		if (mOutputFilter != null) {
			mFilteredInput = mOutputFilter.filterInput(pInput);
		} else {
			mFilteredInput = pInput;
		}

		mOutputStrategy.initialize(mFilteredInput);
	}

	@Override
	public void onProcessEnd() {
		mOutputStrategy.complete(mFilteredInput);
	}

	@Override
	public void onProcessGroupStart(ProcessGroup pProcessGroup) {
		ProcessGroup filteredProcessGroup = getFilteredProcessGroup(pProcessGroup);

		if (filteredProcessGroup != null) {
			mOutputStrategy.processGroupStart(filteredProcessGroup);
		}
	}

	@Override
	public void onProcessGroupEnd(ProcessGroup pProcessGroup) {
		ProcessGroup filteredProcessGroup = getFilteredProcessGroup(pProcessGroup);

		if (filteredProcessGroup != null) {
			// A group with no queued steps only logs a warning but is still ended on the strategy.
			if (mOutputQueue.containsKey(pProcessGroup.getName())) {

				// Need to write the process group steps to the document in the ordered
				// process group steps from the process group.
				mOutputQueue.get(pProcessGroup.getName())
					.sort(Comparator.comparingInt(a -> pProcessGroup.getProcessGroupSteps().indexOf(a.getLeft())));

				// The sort above uses indexOf on the unfiltered group's steps, so placement rests
				// on equals. Example: steps finishing B then A in a group listing A, B get indexes
				// 1 and 0 and are written A then B.
				mOutputQueue.get(pProcessGroup.getName())
					.forEach(output -> mOutputStrategy.writeProcessGroupStep(output.getLeft(), output.getRight()));

				// Dropping the entry stops a later group with the same name from writing these
				// steps again.
				mOutputQueue.remove(pProcessGroup.getName());

			} else {
				LOG.logWarning("onProcessGroupEnd",
					"Process Group {0} had no output steps for document {1}",
					new Object[] { pProcessGroup.getName(), mOutputDocumentSet });
			}

			mOutputStrategy.processGroupEnd(filteredProcessGroup);
		}
	}

	@Override
	public void onProcessGroupStepStart(ProcessGroupStep pProcessGroupStep) {
		getFilteredProcessGroupStep(pProcessGroupStep);
	}

	@Override
	public void onProcessGroupStepEnd(ProcessGroupStep pProcessGroupStep, List<ModuleStepData> pStepData) {
		ProcessGroupStep filteredStep = getFilteredProcessGroupStep(pProcessGroupStep);

		if (filteredStep != null) {

			// Keyed by the unfiltered step's group name, matching the lookup in onProcessGroupEnd;
			// steps outside the filtered input are never queued.
			mOutputQueue.computeIfAbsent(pProcessGroupStep.getProcessGroup().getName(), k -> new ArrayList<>())
				.add(Pair.of(filteredStep, pStepData.stream().map(OutputStepData::new).toList()));
		}
	}

	@Override
	public void onStepDataSourceStart(ProcessGroupStep pProcessGroupStep, CSSDataSource pEnvironment) {
		ProcessGroupStep filteredStep = getFilteredProcessGroupStepEnv(pProcessGroupStep, pEnvironment);

		if (filteredStep != null) {
			mOutputStrategy.getInstrumentationHandler().notify(i -> i.onDocStepEnvironmentStart(filteredStep, pEnvironment));
		}
	}

	@Override
	public void onStepDataSourceEnd(ProcessGroupStep pProcessGroupStep, CSSDataSource pEnvironment, List<ModuleStepData> pStepEnvData) {
		ProcessGroupStep filteredStep = getFilteredProcessGroupStepEnv(pProcessGroupStep, pEnvironment);

		if (filteredStep != null) {
			mOutputStrategy.getInstrumentationHandler().notify(i -> i.onDocStepEnvironmentEnd(filteredStep, pEnvironment, pStepEnvData));
		}
	}

	@Nullable
	private ProcessGroup getFilteredProcessGroup(ProcessGroup pProcessGroup) {
		// Groups are matched by name, so the returned object is the filtered group, whose steps
		// may differ from those of pProcessGroup.
		return mFilteredInput.getProcessGroups().stream()
			.filter(pg -> pg.getName().equals(pProcessGroup.getName()))
			.findFirst()
			.orElse(null);
	}

	@Nullable
	private ProcessGroupStep getFilteredProcessGroupStep(ProcessGroupStep pProcessGroupStep) {
		ProcessGroup filteredGroup = getFilteredProcessGroup(pProcessGroupStep.getProcessGroup());

		if (filteredGroup == null) {
			return null;
		}

		// The step's group must be kept by the filter, and the step must be present in it per
		// FlexCommonUtils.areEqual; the filtered instance is returned.
		return filteredGroup.getProcessGroupSteps().stream()
			.filter(pgs -> FlexCommonUtils.areEqual(pgs, pProcessGroupStep))
			.findFirst()
			.orElse(null);
	}

	@Nullable
	private ProcessGroupStep getFilteredProcessGroupStepEnv(ProcessGroupStep pProcessGroupStep, CSSDataSource pDataSource) {
		// Uses contains, so the data source must equal one kept in the filtered input.
		if (!mFilteredInput.getDataSources().contains(pDataSource)) {
			return null;
		}

		return getFilteredProcessGroupStep(pProcessGroupStep);
	}

	/* ****************************************************************** */
	/* IProcessInstrumentation Interface Methods */

	@Override
	public void beforeStepDataSourceFetch(ProcessGroupStep pProcessGroupStep, ModuleStepFetchContext pFetchContext, CSSDataSource pEnvironment) {
		// Forwarded to the strategy without the filter checks that the other data source events
		// apply.
		mOutputStrategy.beforeStepDataSourceFetch(pProcessGroupStep, pFetchContext, pEnvironment);
	}
}
