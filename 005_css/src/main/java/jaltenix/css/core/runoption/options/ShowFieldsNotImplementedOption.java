/*
 * Hides or highlights record fields whose string value equals the CSS_FIELD_NOT_IMPLEMENTED
 * sentinel, depending on the SHOW_FIELDS_NOT_IMPLEMENTED flag read once at construction. When the
 * flag is off, shouldFilterDataRecordField filters sentinel fields out. When it is on, those
 * fields are kept and getRecordFieldValueStyle gives them the configured not-implemented style.
 * The legend always gains a marker for that style and a Yes/No entry for the flag.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Runoption for RunOptionEnum.SHOW_FIELDS_NOT_IMPLEMENTED
 */
public class ShowFieldsNotImplementedOption extends OutputRunOption {

    private static final long serialVersionUID = -5404300751031220754L;

    private final Boolean mShowFieldsNotImplemented;

    public static String FIELD_NOT_IMPLEMENTED_VALUE = "CSS_FIELD_NOT_IMPLEMENTED";

    public ShowFieldsNotImplementedOption(Map<RunOptionEnum, Serializable> pAllOptions) {
        super(pAllOptions);

        // Only an actual Boolean TRUE enables the option; a missing key, null, or a value such as
        // the string "true" leaves it false.
        mShowFieldsNotImplemented = Boolean.TRUE.equals(pAllOptions.get(RunOptionEnum.SHOW_FIELDS_NOT_IMPLEMENTED));
    }

    @Override
    public void modifyDocLegend(WriteLegendInput pLegend) {
        super.modifyDocLegend(pLegend);
        // The marker text is empty, so the legend shows only the style itself.
        pLegend.getMarkersGroup()
            .addField("Field Not Implemented", new TextValue("", getOutputConfiguration().getFieldNotImplementedStyle()));
    }

    @Override
    public boolean shouldFilterDataRecordField(@Nullable DataRecord.DataRecordField pRecordField) {
        // A null field is never filtered here, and nothing is filtered while the option is on.
        if (!mShowFieldsNotImplemented && pRecordField != null) {
            return isFieldNotImplemented(pRecordField);
        }

        return false;
    }

    @Override
    public TextStyle getRecordFieldValueStyle(DataRecord.DataRecordField pDataRecordField) {
        // Example: with the option on, a field whose value is CSS_FIELD_NOT_IMPLEMENTED gets the
        // not-implemented style; with it off, or for any other value, null is returned.
        if (mShowFieldsNotImplemented && isFieldNotImplemented(pDataRecordField)) {
            return getOutputConfiguration().getFieldNotImplementedStyle();
        }

        return null;
    }

    private boolean isFieldNotImplemented(DataRecord.DataRecordField pDataRecordField) {
        // The match is exact and case-sensitive, and calling equals on the constant means a null
        // string value simply gives false.
        return FIELD_NOT_IMPLEMENTED_VALUE.equals(pDataRecordField.getStringValue());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public List<OutputLegendField> getRunOptionGroupLegendValues() {
        // The legend entry reads Yes only when the flag is true.
        return List.of(new OutputLegendField("Fields Not Implemented Shown",
                                    new TextValue(Boolean.TRUE.equals(mShowFieldsNotImplemented) ? "Yes" : "No")));
    }
}
