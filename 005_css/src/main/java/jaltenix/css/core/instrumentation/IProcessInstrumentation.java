package jaltenix.css.core.instrumentation;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;

import java.util.List;

/**
 * Every callback has an empty default, so an implementation overrides only the events it needs.
 * Callbacks of an implementation that stays synchronous run on the notifying thread and delay
 * processing for as long as they take.
 */
public interface IProcessInstrumentation extends IInstrumentation {

    /**
     * Notifies the handlers that the process is starting.
     */
    default void onProcessStart(final ModuleStepProcessorInput pInput) {}

    /**
     * Notifies the handlers that the process is ending.
     */
    default void onProcessEnd() {}

    /**
     * Notifies the handlers that a group of related module steps (with same priority) is starting.
     * @param pProcessGroup The group of process steps.
     */
    default void onProcessGroupStart(final ProcessGroup pProcessGroup) {}

    /**
     * Notifies the handlers that a group of related module steps (with same priority) has finished.
     * @param pProcessGroup The group of process steps.
     */
    default void onProcessGroupEnd(final ProcessGroup pProcessGroup) {}

    /**
     * Notifies the handlers that the process of a step is starting.
     * Any clean up that is required before executing the step should be done in this method.
     * @param pProcessGroupStep The current step that will be processed.
     */
    default void onProcessGroupStepStart(final ProcessGroupStep pProcessGroupStep) {}

    /**
     * Notifies the handlers that the process of a step is ending.
     * <p>
     * <b>Note:</b> The fetched {@code ModuleStepData} for this step is passed to the method.
     * <p>
     * Any clean up steps that are required after executing the step should be done in this method.
     * @param pProcessGroupStep The current step that has finished processing.
     * @param pStepData Module Step Data that was fetched by the step
     */
    default void onProcessGroupStepEnd(final ProcessGroupStep pProcessGroupStep, final List<ModuleStepData> pStepData) {}

    /**
     * Notifies that the fetching of data for a particular step starts - this method is called for each found configured environment.
     * @param pProcessGroupStep {@link ProcessGroupStep} of concern
     * @param pEnvironment {@link CSSDataSource} of concern for which the fetch is being performed
     */
    default void onStepDataSourceStart(final ProcessGroupStep pProcessGroupStep, final CSSDataSource pEnvironment) {}

    /**
     * Notifies that the fetching of data for a particular step ends - this method is called for each found configured environment.
     * @param pProcessGroupStep {@link ProcessGroupStep} of concern
     * @param pEnvironment {@link CSSDataSource} of concern for which the fetch is being performed
     * @param pStepEnvData {@link ModuleStepData} fetched for this particular {@link CSSDataSource}
     */
    default void onStepDataSourceEnd(final ProcessGroupStep pProcessGroupStep, final CSSDataSource pEnvironment, final List<ModuleStepData> pStepEnvData) {}

    /**
     * Intercepts the beginning of a {@link jaltenix.css.core.metadata.pojo.ModuleStep} data fetch.
     * <b>Note:</b> This method can alter the {@code ModuleStepFetchContext} BEFORE the data fetching occurs
     * @param pProcessGroupStep {@link ProcessGroupStep} that corresponds to the step being processed
     * @param pFetchContext {@link ModuleStepFetchContext} that will be used to fetch data for the step
     * @param pEnvironment {@link CSSDataSource} against which the fetch will be performed
     */
    default void beforeStepDataSourceFetch(final ProcessGroupStep pProcessGroupStep, final ModuleStepFetchContext pFetchContext, final CSSDataSource pEnvironment) {}

    /**
     * Intercepts the completion of a {@link jaltenix.css.core.metadata.pojo.ModuleStep} data fetch.
     * @param pProcessGroupStep {@link ProcessGroupStep} that corresponds to the step being processed
     * @param pFetchContext {@link ModuleStepFetchContext} that was used to fetch data for the step
     * @param pEnvironment {@link CSSDataSource} against which the fetch was performed
     * @param pRecordCount number of fetched records
     */
    default void afterStepDataSourceFetch(final ProcessGroupStep pProcessGroupStep, final ModuleStepFetchContext pFetchContext, final CSSDataSource pEnvironment, final int pRecordCount) {}

    /**
     * Indicates to the system whether the data file being processed should be filtered out. Default behavior is to
     * include every file for which instrumentation is not being supplied.
     * @param pRecord {@link DataRecord} from a given file that is being read
     * @param pEnvironment {@link CSSDataSource} against which the step is being processed
     * @param pProcessGroupStep {@link ProcessGroupStep} that corresponds to the step being processed
     * @return {@code true} if the given {@link DataRecord} should be excluded from the analysis results, {@code false} to include it
     */
    default boolean shouldFilterDataRecord(final DataRecord pRecord, final CSSDataSource pEnvironment, final ProcessGroupStep pProcessGroupStep) {
        // The default keeps every record, so an implementation that leaves this alone excludes
        // nothing. Only a true result removes the record from the analysis results.
        return false;
    }

    /**
     * Indicates to the system whether the data record being processed should be *visible* in the HTML Tree Report.
     * By default, every record is shown.
     * <p>
     * We can check if the given {@link DataRecord} is processable by performing a check like:
     * <pre>pRecord.isProcessableRecord(CSSDataSource)</pre>
     * If a record is not processable, then the path calculated for that record may be incorrect. In instances where
     * we want the header remark showing when parsing didn't work or differences wherein record lists are processable but
     * we were left out, we would want to *show* them.
     * <p>
     * @param pRecord {@link DataRecord} from a given file that is being read
     * @param pDataSource {@link CSSDataSource} against which the step is being processed
     * @param pProcessGroupStep {@link ProcessGroupStep} that corresponds to the step being processed
     * @param pIsPrimarySource Indicates whether the currently processed environment represents the primary source for the module step
     * @return {@code true} if the given {@link DataRecord} should be hidden in the HTML Tree Report, {@code false} to show it
     */
    default boolean shouldHideRecordInTree(final DataRecord pRecord, final CSSDataSource pDataSource, final ProcessGroupStep pProcessGroupStep, boolean pIsPrimarySource) {
        // The default shows every record whatever pIsPrimarySource is. Hiding affects only the
        // HTML Tree Report, not whether the record is included in the analysis, which
        // shouldFilterDataRecord decides.
        return false;
    }

}
