/*
 * Adds a Boolean CSS_INACTIVE_IND field to each step when it starts, built from each step SQL's
 * inactive expression. Records where that field is true are hidden from the tree unless showing is
 * enabled. A step-level override flips the global SHOW_DEACTIVATED_DATA setting for that step.
 * Inactive records are also styled, and the legend gains an inactive marker and a Yes/No entry.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.FieldSql;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.enums.DataTypeEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Run Option for RunOptionEnum.SHOW_DEACTIVATED_DATA
 */
public class ShowInactiveRecordsOption extends OutputRunOption {

    /**
     * The same code names both the added field and the record value read back in isRecordInactive,
     * so the two must stay identical.
     */
    public static final String CSS_INACTIVE_FIELD_CODE = "CSS_INACTIVE_IND";

    private static final long serialVersionUID = 7264147193247592914L;

    private final Boolean mShowInactiveRecords;

    public ShowInactiveRecordsOption(Map<RunOptionEnum, Serializable> pAllOptions) {
        super(pAllOptions);

        // Only a Boolean TRUE enables showing deactivated records.
        mShowInactiveRecords = Boolean.TRUE.equals(pAllOptions.get(RunOptionEnum.SHOW_DEACTIVATED_DATA));
    }

    @Override
    public void onProcessGroupStepStart(ProcessGroupStep pProcessGroupStep) {
        super.onProcessGroupStepStart(pProcessGroupStep);

        BaseModuleStep stepImpl = pProcessGroupStep.getModuleStep().getBaseTopLevelStepObject();
        // The field is added through the inherited addFieldToStep, with createInactiveField
        // supplying it for the step.
        addFieldToStep(stepImpl, this::createInactiveField, true);
    }

    private ModuleStepField createInactiveField(BaseModuleStep pStepImpl) {
        ModuleStepField stepField = new ModuleStepField();
        stepField.setDataType(DataTypeEnum.Boolean);
        stepField.setCode(CSS_INACTIVE_FIELD_CODE);
        stepField.setName("");
        // One single-element FieldSql list is built for each step SQL, in the order getStepSql
        // returns them, each wrapping that SQL's inactive expression.
        stepField.setFieldSqls(pStepImpl.getStepSql().stream().map(sql -> List.of(new FieldSql(sql.getInactive()))).toList());

        return stepField;
    }

    @Override
    public boolean shouldHideRecordInTree(DataRecord pRecord, CSSDataSource pDataSource, ProcessGroupStep pProcessGroupStep,
                                            boolean pIsPrimarySource) {
        // A local copy lets the step override flip the setting for this call without changing the
        // shared field.
        boolean showInactive = mShowInactiveRecords;

        // a step-level SHOW_DEACTIVATED_DATA override inverts the global setting
        if (FlexCommonUtils.isNotEmpty(pProcessGroupStep.getRunOptionOverridesMap()) &&
                Boolean.TRUE.equals((pProcessGroupStep.getRunOptionOverridesMap().get(RunOptionEnum.SHOW_DEACTIVATED_DATA)))) {
            // Example: with global false and a step override of TRUE, inactive records are shown;
            // with global true and an override of TRUE, they are hidden. An absent or FALSE
            // override keeps the global value.
            showInactive = !showInactive;
        }

        // Active records are never hidden by this option.
        return !showInactive && isRecordInactive(pRecord);
    }

    private boolean isRecordInactive(DataRecord pRecord) {
        // A missing field defaults to false, and only an actual Boolean TRUE counts as inactive.
        return Boolean.TRUE.equals(pRecord.getRecordFieldValue(CSS_INACTIVE_FIELD_CODE, false));
    }

    @Override
    public TextStyle getRecordValueStyle(DataRecord pDataRecord) {
        // The style depends only on the record, so inactive records are styled whenever they
        // appear, including when a step override shows them.
        if (isRecordInactive(pDataRecord)) {
            return getOutputConfiguration().getInactiveTextStyle();
        }

        // Active records get null from this option.
        return null;
    }

    @Override
    public void modifyDocLegend(WriteLegendInput pLegend) {
        super.modifyDocLegend(pLegend);

        pLegend.getMarkersGroup()
            .addField("Inactive Record", new TextValue("", getOutputConfiguration().getInactiveTextStyle()));
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public List<OutputLegendField> getRunOptionGroupLegendValues() {
        return List.of(new OutputLegendField("Deactivated Records Shown", new TextValue(Boolean.TRUE.equals(mShowInactiveRecords) ? "Yes" : "No")));
    }
}
