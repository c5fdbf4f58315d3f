/*
 * Turns one data record into a single row of label-value pairs, one per display field of the
 * module step, in display-field order. Record fields are looked up by name. A display field that
 * is absent from the record goes to the value mapper as an empty-valued field, and so does every
 * field when the record is null. The mapped value is kept when it is non-null, or when the record
 * exists and has no child records; in that second case a null value becomes an empty text.
 */
package jaltenix.css.core.output.manager.mapper;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class LandscapeOutputRecordMapper {
    private static final FlexLogger LOG = FlexLogger.getLogger(LandscapeOutputRecordMapper.class.getName());

    private final OutputConfiguration mOutputConfiguration;

    public LandscapeOutputRecordMapper(OutputConfiguration pOutputConfiguration) {
        mOutputConfiguration = pOutputConfiguration;
    }

    public DataRow map(@Nullable DataRecord pDataRecord,
                                  BaseModuleStep pBaseModuleStep,
                                  Function<DataRecord.DataRecordField, TextValue> pValueMapper) {
        final String methodName = "toOutputRecord";
        LOG.logFinestEntering(methodName, pDataRecord);

        // Collectors.toMap throws IllegalStateException if two record fields share a name.
        final Map<String, DataRecord.DataRecordField> recordFieldMap = pDataRecord != null ?
                pDataRecord.getRecordFields().stream()
                        .collect(Collectors.toMap(DataRecord.DataRecordField::name, Function.identity())) :
                Collections.emptyMap();

        final DataRow output = new DataRow();
        pBaseModuleStep.getDisplayFields()
                .forEach(fieldDef -> {
                    DataRecord.DataRecordField recordField = recordFieldMap.get(fieldDef.getCode());
                    // If the field is missing from the record, add an empty text value.
                    if (recordField == null) {
                        recordField = new DataRecord(pBaseModuleStep).newField(fieldDef.getCode(), "");
                    }

                    final TextValue fieldValue = pValueMapper.apply(recordField);
                    if (shouldForceFieldOutput(pDataRecord, fieldValue)) {
                        output.putKeyValue(
                                new TextValue(fieldDef.getName(), mOutputConfiguration.getDataKeyStyle()),
                                fieldValue != null ? fieldValue : new TextValue("") // Don't leave it completely missing from the table
                        );
                    }
                });

        LOG.logFinestExiting(methodName);
        return output;
    }

    protected boolean shouldForceFieldOutput(@Nullable DataRecord pRecord, TextValue pFieldValue) {
        // A null mapped value is still written for a record with no child records. A null record,
        // or one with children, writes only the fields whose mapped value is non-null.
        return (pRecord != null && !pRecord.hasChildRecords()) || pFieldValue != null;
    }
}
