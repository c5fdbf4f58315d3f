/*
 * Walks a DataRecord and all of its nested child records, replacing the display value of each
 * timestamp and date field with text formatted by the supplied data source using the
 * configuration's default formats. Fields are changed in place on the records themselves, and no
 * result is returned.
 */
package jaltenix.css.core.output.manager.strategy.report;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

/**
 * Formats DataRecords for display in the document
 */
public class DataRecordDisplayFormatter {

    private final DataRecord mDataRecord;
    private final OutputConfiguration mOutputConfiguration;
    private final CSSDataSource mDataSource;

    public DataRecordDisplayFormatter(DataRecord pDataRecord, OutputConfiguration pOutputConfiguration, CSSDataSource pDataSource) {
        mDataRecord = pDataRecord;
        mOutputConfiguration = pOutputConfiguration;
        mDataSource = pDataSource;
    }

    public void format() {
        formatDataRecord(mDataRecord);
    }

    private void formatDataRecord(DataRecord pRecord) {

        pRecord.getRecordFields().forEach(field -> {

            // Null fields, fields without a definition, and fields whose string value is empty are
            // skipped, so their display value stays as it was.
            if (field == null || field.getFieldDef() == null || !FlexCommonUtils.isNotEmpty(field.getStringValue())) {
                return;
            }

            // Only TimeStamp and Date are handled here, and every other data type falls through
            // without being changed.
            switch (field.getFieldDef().getDataType()) {
                case TimeStamp: {
                    field.setDisplayValue(mDataSource.formatTimestampField(field, mOutputConfiguration.getDefaultDateTimeFormat()));
                    break;
                }
                case Date: {
                    field.setDisplayValue(mDataSource.formatDateField(field, mOutputConfiguration.getDefaultDateFormat()));
                    break;
                }
            }
        });

        // recursively apply formatting to child records
        if (pRecord.hasChildRecords()) {
            // Child records are grouped in a map of lists, and every record in every list is
            // formatted by the same method, so nesting of any depth is covered, depth-first.
            pRecord.getChildRecords().values().forEach(childList -> childList.forEach(this::formatDataRecord));
        }

    }


}
