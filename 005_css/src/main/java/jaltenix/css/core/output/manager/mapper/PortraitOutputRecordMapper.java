/*
 * Turns one data record into a vertical list of rows. Each display field gives a row with a "Field
 * name" entry followed by the pairs from the value mapper, and section heading rows from the
 * step's formats are placed between them. The formats are used in order as a cursor over the
 * display fields: title formats emit headings before the next field's row, and a non-title format
 * gives way to the next one once the field named by its end tag is reached.
 */
package jaltenix.css.core.output.manager.mapper;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.metadata.pojo.ModuleStepFormat;
import jaltenix.css.core.metadata.pojo.StepFormatTypeEnum;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

public class PortraitOutputRecordMapper {
    private static final FlexLogger LOG = FlexLogger.getLogger(PortraitOutputRecordMapper.class.getName());

    private final OutputConfiguration mOutputConfiguration;
    /**
     * This stays false unless set by the two-argument constructor. When true, title formats are
     * still consumed but no heading rows are written.
     */
    private boolean mOmitStepFormats;

    public PortraitOutputRecordMapper(OutputConfiguration pOutputConfiguration) {
        mOutputConfiguration = pOutputConfiguration;
    }

    public PortraitOutputRecordMapper(OutputConfiguration pOutputConfiguration, boolean pOmitStepFormats) {
        mOutputConfiguration = pOutputConfiguration;
        mOmitStepFormats = pOmitStepFormats;
    }

    public List<DataRow> map(@Nullable final DataRecord pDataRecord,
                                        final BaseModuleStep pBaseModuleStep,
                                        final Function<DataRecord.DataRecordField, List<Pair<TextValue, TextValue>>> pValueMapper) {
        final String methodName = "map";
        LOG.logFinestEntering(methodName, pDataRecord, pBaseModuleStep);

        final List<ModuleStepFormat> stepFormats = new ArrayList<>(pBaseModuleStep.getStepFormats());
        // The step needs at least one format, because remove(0) on an empty list throws
        // IndexOutOfBoundsException. The copy lets formats be consumed without touching the step's
        // own list.
        ModuleStepFormat currentFormat = stepFormats.remove(0);
        final Map<String, DataRecord.DataRecordField> recordFieldMap = pDataRecord != null ?
                pDataRecord.getRecordFieldMap() :
                Collections.emptyMap();

        final List<DataRow> output = new ArrayList<>();
        for (ModuleStepField fieldDef : pBaseModuleStep.getDisplayFields()) {
            DataRecord.DataRecordField recordField = recordFieldMap.get(fieldDef.getCode());
            final LinkedHashMap<TextValue, TextValue> fields = new LinkedHashMap<>();
            // If the field is missing from the record, add an empty text value.
            if (recordField == null) {
                recordField = new DataRecord(pBaseModuleStep).newField(fieldDef.getCode(), "");
            }

            final List<Pair<TextValue, TextValue>> fieldValues = pValueMapper.apply(recordField);

            // Add field values
            if (FlexCommonUtils.isNotEmpty(fieldValues)) {
                fields.put(
                        new TextValue("Field name", mOutputConfiguration.getDataKeyStyle()),
                        new TextValue(fieldDef.getName(), mOutputConfiguration.getDataLabelStyle())
                );
                fieldValues.forEach(val -> fields.put(val.getLeft(), val.getRight()));
            }

            // Add step format
            while (!stepFormats.isEmpty() && currentFormat.getType() == StepFormatTypeEnum.T) {
                final ModuleStepFormat titleFormat = currentFormat;
                currentFormat = stepFormats.remove(0);
                final String sectionTitle = titleFormat.getName();
                if (!mOmitStepFormats) {
                    output.add(new DataRow(new TextValue(sectionTitle, mOutputConfiguration.getDataSectionHeadingStyle())));
                }
            }

            // The next format becomes current only after this field, so that format's headings
            // come out before the following field's row.
            if (recordField.name().equals(currentFormat.getEndFieldTag()) && !stepFormats.isEmpty()) {
                currentFormat = stepFormats.remove(0);
            }

            if (!fields.isEmpty()) {
                output.add(new DataRow(fields));
            }
        }

        LOG.logFinestExiting(methodName);
        return output;
    }
}
