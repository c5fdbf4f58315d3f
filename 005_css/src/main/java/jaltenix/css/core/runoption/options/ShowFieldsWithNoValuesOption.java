/*
 * Filters out record fields that are null or whose string value is empty, unless the
 * SHOW_FIELDS_WITH_NO_VALUES flag is set. The flag is read once at construction and also reported
 * as a Yes/No legend entry.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Run Option for RunOptionEnum.SHOW_FIELDS_WITH_NO_VALUES
 */
public class ShowFieldsWithNoValuesOption extends OutputRunOption {

    private static final long serialVersionUID = -2052105721387968669L;

    private final Boolean mShowFieldsWithNoValuesOption;

    public ShowFieldsWithNoValuesOption(Map<RunOptionEnum, Serializable> pAllOptions) {
        super(pAllOptions);

        // Only a Boolean TRUE value sets the flag; an absent key gives false.
        mShowFieldsWithNoValuesOption = Boolean.TRUE.equals(pAllOptions.get(RunOptionEnum.SHOW_FIELDS_WITH_NO_VALUES));
    }

    @Override
    public boolean shouldFilterDataRecordField(@Nullable DataRecord.DataRecordField pRecordField) {
        if (mShowFieldsWithNoValuesOption) { // show field without values makes sense because we want to see null values
            return false;
        }

        // With the flag off, a null field is filtered. Otherwise the field is filtered when
        // FlexCommonUtils.isEmpty holds for its string value.
        return pRecordField == null || FlexCommonUtils.isEmpty(pRecordField.getStringValue());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public List<OutputLegendField> getRunOptionGroupLegendValues() {
        // The legend entry is labelled "Null Fields Shown", matching the null check above.
        return List.of(new OutputLegendField("Null Fields Shown", new TextValue(Boolean.TRUE.equals(mShowFieldsWithNoValuesOption) ? "Yes" : "No")));
    }
}
