package jaltenix.css.core.output.manager.strategy.report.comparison;

import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordMatch;
import jaltenix.css.core.output.manager.strategy.report.comparison.matcher.DataRecordsMatcher;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;

/**
 * Entity comparison strategy type; data records are collected based on the entity
 * name and then appended to the respective source containers to compare side-by-side.
 */
public class EntityComparisonStrategy extends ComparisonStrategy
{
	private static final FlexLogger LOG = FlexLogger.getLogger(EntityComparisonStrategy.class.getName());

	/**
	 * Create a new instance.
	 */
	public EntityComparisonStrategy()
	{
		super();
	}

	/**
	 * Create a new instance with a list of instrumentation.
	 */
	public EntityComparisonStrategy(List<? extends IOutputInstrumentation> pInstrumentation)
	{
		super(pInstrumentation);
	}

	/** {@inheritDoc} */
	@Override
	protected List<DataRecordMatch> getMatchResults(ProcessGroupStep pProcessGroupStep,
			List<OutputStepData> pEnvironmentData)
	{
		final String methodName = "getMatchResults";
		LOG.logFineEntering(methodName, pProcessGroupStep, pEnvironmentData);

		// Each source is named by its entity name, which must match the name used when write
		// results are counted, or those counts would miss the source.
		final List<DataRecordsMatcher.DataRecordSource> sources = pEnvironmentData.stream() //
				.map(node -> new DataRecordsMatcher.DataRecordSource(node.getEntity().getName(), //
						requestDataRecordsForWrite(node).toList())) //
				.toList();

		// The matcher pairs up records across these sources; the source order given here is passed
		// on unchanged.
		return new DataRecordsMatcher(sources).match();
	}

	/** {@inheritDoc} */
	@Override
	protected String getSourceNameFromOutputData(OutputStepData pNodeData)
	{
		return pNodeData.getEntity().getName();
	}

	/** {@inheritDoc} */
	@Override
	protected boolean shouldSplitEntities()
	{
		// Entities are kept together so that records from every entity reach one comparison call
		// side by side.
		return false;
	}
}
