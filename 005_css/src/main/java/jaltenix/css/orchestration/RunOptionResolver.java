/*
 * Turns a ProcessOrchestratorInput into the ordered list of output run options that apply to one
 * run. resolve first copies the caller's option map and adjusts it by run type. Baseline runs get
 * a fixed set of display options written over whatever the caller supplied. The difference option
 * is removed unless the run compares environments or entities. The refined map is then handed to
 * each protected factory method, which wraps it in one option object, and options that report
 * themselves invalid are dropped.
 */
package jaltenix.css.orchestration;

import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.core.runoption.options.IndentChildRecordsOptions;
import jaltenix.css.core.runoption.options.LanguageOption;
import jaltenix.css.core.runoption.options.SeededDataOptions;
import jaltenix.css.core.runoption.options.ShowDateTrackedDataOption;
import jaltenix.css.core.runoption.options.ShowDefaultMenuPathOption;
import jaltenix.css.core.runoption.options.ShowFieldsNotImplementedOption;
import jaltenix.css.core.runoption.options.ShowFieldsWithNoValuesOption;
import jaltenix.css.core.runoption.options.ShowFlexFieldCodeMeaningOption;
import jaltenix.css.core.runoption.options.ShowHistoryFieldsOption;
import jaltenix.css.core.runoption.options.ShowInactiveRecordsOption;
import jaltenix.css.core.runoption.options.ShowTranslationsOption;
import jaltenix.css.core.runoption.options.SplitMaxFileSizeOption;
import jaltenix.css.core.runoption.options.createdupdated.CreatedUpdatedOptions;
import jaltenix.css.core.runoption.options.differences.DifferencesOption;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Stateless apart from its two constant tables, so one instance can resolve any number of inputs.
 */
public class RunOptionResolver {

    /**
     * The following run options are automatically applied if the run type is CSSRunTypeEnum.BASELINE
     */
    private static final Map<RunOptionEnum, Serializable> BASELINE_INFERRED_RUN_OPTIONS =
            Map.of(RunOptionEnum.SHOW_SEEDED_DATA, true,
                    RunOptionEnum.SHOW_DEACTIVATED_DATA, true,
                    RunOptionEnum.SHOW_FIELDS_WITH_NO_VALUES, true,
                    RunOptionEnum.SHOW_HISTORY_FIELDS, true,
                    RunOptionEnum.SHOW_FIELDS_NOT_IMPLEMENTED, Boolean.FALSE);
    /**
     * Difference options are only kept for environment and entity comparisons
     */
    private static final Set<RunOptionEnum> COMPARISON_SPECIFIC_RUN_OPTIONS =
            Set.of(RunOptionEnum.DIFFERENCE_OPTION);

    /**
     * The returned list keeps the order of the factory calls below, minus invalid entries, and
     * Stream.toList makes it unmodifiable.
     */
    public List<? extends OutputRunOption> resolve(final ProcessOrchestratorInput pInput) {
        // Refinement runs once, before any option is built, so every option object reads the same
        // adjusted map rather than the raw input.
        final Map<RunOptionEnum, Serializable> runOptions = refineRunOptions(pInput);

        // Each factory receives the whole map and picks out its own keys. Adding an option means
        // adding a factory here as well as to the stream, or it is never produced.
        return Stream.of(
                getLanguageOption(runOptions),
                getCreatedUpdatedOptions(runOptions),
                getSeededDataOptions(runOptions),
                getIndentChildRecordsOptions(runOptions),
                getShowInactiveRecordsOption(runOptions),
                getShowDefaultMenuPathOption(runOptions),
                getShowFieldsWithNoValuesOption(runOptions),
                getShowHistoryFieldsOption(runOptions),
                getShowFieldsNotImplementedOption(runOptions),
                getDifferencesOption(runOptions),
                getShowTranslationsOption(runOptions),
                getSplitMaxFileSizeOption(runOptions),
                getShowDateTrackedDataOption(runOptions),
                getShowFlexFieldCodeMeaningOption(runOptions)
        ).filter(OutputRunOption::isValid).toList();
    }

    /**
     * The protected factories are override points: a subclass can swap how one option is built
     * while keeping the refinement and the validity filter.
     */
    protected ShowFlexFieldCodeMeaningOption getShowFlexFieldCodeMeaningOption(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new ShowFlexFieldCodeMeaningOption(pRunOptions);
    }

    protected ShowDateTrackedDataOption getShowDateTrackedDataOption(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new ShowDateTrackedDataOption(pRunOptions);
    }

    protected SplitMaxFileSizeOption getSplitMaxFileSizeOption(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new SplitMaxFileSizeOption(pRunOptions);
    }

    protected ShowTranslationsOption getShowTranslationsOption(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new ShowTranslationsOption(pRunOptions);
    }

    protected DifferencesOption getDifferencesOption(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new DifferencesOption(pRunOptions);
    }

    protected ShowFieldsNotImplementedOption getShowFieldsNotImplementedOption(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new ShowFieldsNotImplementedOption(pRunOptions);
    }

    protected ShowHistoryFieldsOption getShowHistoryFieldsOption(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new ShowHistoryFieldsOption(pRunOptions);
    }

    protected ShowFieldsWithNoValuesOption getShowFieldsWithNoValuesOption(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new ShowFieldsWithNoValuesOption(pRunOptions);
    }

    protected ShowDefaultMenuPathOption getShowDefaultMenuPathOption(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new ShowDefaultMenuPathOption(pRunOptions);
    }

    protected ShowInactiveRecordsOption getShowInactiveRecordsOption(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new ShowInactiveRecordsOption(pRunOptions);
    }

    protected IndentChildRecordsOptions getIndentChildRecordsOptions(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new IndentChildRecordsOptions(pRunOptions);
    }

    protected SeededDataOptions getSeededDataOptions(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new SeededDataOptions(pRunOptions);
    }

    protected CreatedUpdatedOptions getCreatedUpdatedOptions(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new CreatedUpdatedOptions(pRunOptions);
    }

    protected LanguageOption getLanguageOption(final Map<RunOptionEnum, Serializable> pRunOptions) {
        return new LanguageOption(pRunOptions);
    }

    /**
     * Returns a new map on every call; the input's own map is only read, never changed.
     */
    private Map<RunOptionEnum, Serializable> refineRunOptions(final ProcessOrchestratorInput pInput) {
        // Copying into a HashMap is required because the putAll and remove below mutate the map,
        // and the source may be immutable or shared.
        final Map<RunOptionEnum, Serializable> refinedRunOptions = new HashMap<>(pInput.getRunOptions());

        // putAll overwrites existing keys. For example, a baseline run submitted with
        // SHOW_HISTORY_FIELDS=false ends up with true, and SHOW_FIELDS_NOT_IMPLEMENTED always ends
        // up false whatever the caller sent.
        if (CSSRunTypeEnum.BASELINE == pInput.getRunType()) {
            refinedRunOptions.putAll(BASELINE_INFERRED_RUN_OPTIONS);
        }

        // Any run type other than the two comparison types loses DIFFERENCE_OPTION. For example, a
        // BASELINE run that carries a difference option reaches DifferencesOption without that
        // key, while COMPARE_ENTITY keeps it.
        if (CSSRunTypeEnum.COMPARE_ENVIRONMENT != pInput.getRunType() && CSSRunTypeEnum.COMPARE_ENTITY != pInput.getRunType()) {
            COMPARISON_SPECIFIC_RUN_OPTIONS.forEach(refinedRunOptions::remove);
        }

        return refinedRunOptions;
    }
}
