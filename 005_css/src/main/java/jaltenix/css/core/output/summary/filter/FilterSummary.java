/*
 * Collects the filters applied to each process group step and reports them twice: inline after the
 * step's title, and later as a summary table. Each time the step-title hook runs, toStepFilters
 * turns the step's field filters, its parent-records-only flag and its enabled run option
 * overrides into text. The hook writes that text under a bold heading and appends the entries to
 * mAllFilters. getData turns every stored entry into a row, so the table reflects only steps whose
 * hook ran before it.
 */
package jaltenix.css.core.output.summary.filter;

import jaltenix.css.core.metadata.pojo.ModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.link.ProcessGroupStepLink;
import jaltenix.css.core.output.manager.strategy.OutputStepData;
import jaltenix.css.core.output.summary.OutputSummary;
import jaltenix.css.core.output.summary.SummaryRow;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.process.input.filter.StepFieldFilterValue;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * The Class FilterSummary.
 *
 */
public class FilterSummary extends OutputSummary {
	
	private static final long serialVersionUID = -7897908166070223096L;
	
	/**
	 * Shared by the step-title hook, which appends to it, and by getData, which reads it; entries
	 * are never removed.
	 */
	private final List<FilterSummaryInput> mAllFilters = new ArrayList<>();
	
	@Override
	public void afterDocWriteProcessGroupStepTitle(ProcessGroupStep pProcessGroupStep, List<OutputStepData> pEnvData) {
		super.beforeDocWriteProcessGroupStep(pProcessGroupStep, pEnvData);
		
		List<FilterSummaryInput> filters = toStepFilters(pProcessGroupStep).toList();
		// A step with no filters gets neither the heading nor the text block.
		if (FlexCommonUtils.isNotEmpty(filters)) {
			mAllFilters.addAll(filters);
			getOutputDocument().writeText(new TextValue("Filters Applied To Step", TextStyle.builder().withBold(true).build()));
			StringBuilder filterDetails = new StringBuilder();
			// Puts one filter per line, each ending in a newline, so the block lists every filter
			// of the step.
			filters.forEach(filter -> filterDetails.append(filter.getFilterDetails()).append("\n"));
			// Whitespace is preserved so that the newlines separating the filters survive in the
			// document.
			getOutputDocument().writeText(new TextValue(filterDetails.toString(), TextStyle.builder().withPreserveWhitespace(true).build()));
		}
	}
	
	@Override
	protected String getNoDataMessage() {
		return "No Filters Applied";
	}
	
	@Override
	protected List<SummaryRow> getData(ModuleStepProcessorInput pInput) {
		// The input argument is not used; there is one row per collected filter, so a step with
		// two filters gets two rows.
		return mAllFilters.stream().map(filter -> {
			LinkedHashMap<TextValue, TextValue> data = new LinkedHashMap<>();
			data.put(getHeadingTextValue("Step"), new TextValue(filter.getStep().getModuleStep().getName(), new ProcessGroupStepLink(filter.getStep())));
			data.put(getHeadingTextValue("Filter Details"), new TextValue(filter.getFilterDetails()));
			// No base module step is passed here, unlike in the comparison summaries.
			return new SummaryRow(data, filter.getStep(), null, null);
		})
		.toList();
	}
	
	@Override
	protected String getTitle() {
		return "Filter Summary";
	}
	
	@Override
	protected String getSummaryId() {
		return "Filter-Summary";
	}

	@Override
	public int getSortNumber() {
		return 40;
	}

	private Stream<FilterSummaryInput> toStepFilters(ProcessGroupStep pStep) {
		// Field filters come first, then the parent-records-only note, then one note per run
		// option override whose value is true; overrides mapped to false are skipped.
		return Stream.concat(
				pStep.getStepFilters().values().stream()
					.flatMap(stepFilters -> stepFilters.getStepFilters().stream()
						.map(stepFilter -> new FilterSummaryInput(pStep, toFilterString(stepFilter, pStep.getModuleStep())))
					), 
				Stream.concat(
						pStep.isParentRecordOnly() ? Stream.of(new FilterSummaryInput(pStep, "Only Parent Records Shown")) : Stream.of(),
						FlexCommonUtils.isNotEmpty(pStep.getRunOptionOverridesMap()) ? pStep.getRunOptionOverridesMap().entrySet().stream()
								.filter(Map.Entry::getValue)
								.map(overrideEntry -> new FilterSummaryInput(pStep, String.format("Step overrides %s setting for run", overrideEntry.getKey().getDisplayName()))) : Stream.of()
				));
	}
	
	private String toFilterString(StepFieldFilterValue pFilterValue, ModuleStep pModuleStep) {
		Map<String, ModuleStepField> fieldMap = pModuleStep.getBaseTopLevelStepObject().getFieldMap();
		// The field is shown by its name when the top-level step object's field map holds its
		// code; otherwise the raw code is shown.
		String filterStr = String.format("%s: %s %s",
				Optional.ofNullable(fieldMap.get(pFilterValue.getFieldCode())).map(ModuleStepField::getName).orElse(pFilterValue.getFieldCode()),
				pFilterValue.getConditionType().getDisplayName(),
				String.join(", ", pFilterValue.getValues().stream().map(v -> FlexCommonUtils.isLong(v) ? v : "'" + v + "'").toList()));
		
		// Only condition types that support casing get a sensitivity suffix, such as "(Case
		// insensitive)".
		if (pFilterValue.getConditionType().isSupportsCasing()) {
			filterStr = String.format("%s (%s)", filterStr, pFilterValue.isCaseInsensitive() ? "Case insensitive" : "Case sensitive");
		}
		
		return filterStr;
	}
}
