/*
 * Wraps one module step's fetched data for output writing and exposes its messages, step, entity,
 * record counts and data source by delegation. The record stream is package-private;
 * OutputStrategy hands it out through requestDataRecordsForWrite, which can switch documents while
 * the records flow.
 */
package jaltenix.css.core.output.manager.strategy;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.datafetching.ModuleStepData;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessage;
import jaltenix.css.core.process.input.ModuleEntity;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.List;
import java.util.stream.Stream;

public class OutputStepData {
    private static final FlexLogger LOG = FlexLogger.getLogger(OutputStepData.class.getName());

    private final ModuleStepData mData;

    public OutputStepData(final ModuleStepData pData) {
        mData = pData;
    }

    public List<ModuleStepMessage> getMessages() {
        return mData.getMessages();
    }

    public TopLevelBaseModuleStep getStep() {
        return mData.getStep();
    }

    public ModuleEntity getEntity() {
        return mData.getEntity();
    }

    public int getTotalRecordCount() {
        return mData.getTotalRecordCount();
    }

    public int getFilteredRecordCount() {
        return mData.getFilteredRecordCount();
    }

    public CSSDataSource getDataSource() {
        return mData.getDataSource();
    }

    Stream<DataRecord> getDataRecords() {
        return mData.getDataRecords();
    }

    /**
     * A null message list counts as valid, and a single critical message is enough to mark the
     * data invalid.
     */
    public boolean isInvalid() {
        return getMessages() != null && getMessages().stream()
                .anyMatch(ModuleStepMessage::isCritical);
    }
}
