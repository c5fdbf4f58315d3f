/*
 * Adjusts each step's metadata when the step starts, based on the SHOW_HISTORY_FIELDS flag read at
 * construction. History fields are hidden or shown. When the flag is on, a "History Info" title
 * format and a separator ending at LAST_UPDATED_ON are added. Independently of the flag, records
 * get a special style when both CREATED_BY and LAST_UPDATED_BY carry the same "not applicable" or
 * "not recorded" marker. Two legend markers describe these styles.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepFormat;
import jaltenix.css.core.metadata.pojo.StepFormatTypeEnum;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.legend.WriteLegendInput;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Run Option for RunOptionEnum.SHOW_HISTORY_FIELDS
 */
public class ShowHistoryFieldsOption extends OutputRunOption {
    private static final FlexLogger LOG = FlexLogger.getLogger(ShowHistoryFieldsOption.class.getName());

    private static final long serialVersionUID = -7706215441616409385L;

    private final Boolean mShowHistoryFields;

    public ShowHistoryFieldsOption(Map<RunOptionEnum, Serializable> pAllOptions) {
        super(pAllOptions);

        // Only a Boolean TRUE shows history fields; anything else hides them.
        mShowHistoryFields = Boolean.TRUE.equals(pAllOptions.get(RunOptionEnum.SHOW_HISTORY_FIELDS));
    }

    @Override
    public void onProcessGroupStepStart(ProcessGroupStep pProcessGroupStep) {
        // The inherited start handling runs first, before this option edits the step's fields and
        // formats.
        super.onProcessGroupStepStart(pProcessGroupStep);

        // All changes are made on the step's top-level step object, which is reached through its
        // module step.
        BaseModuleStep stepImpl = pProcessGroupStep.getModuleStep().getBaseTopLevelStepObject();

        addHistoryMetadata(stepImpl);
    }

    private void addHistoryMetadata(BaseModuleStep pStepImpl) {
        final String methodName = "addHistoryMetadata";
        LOG.logFinerEntering(methodName, pStepImpl);

        // For each field that fieldTraveler visits, only history fields are touched. Their hidden
        // flag is set to the inverse of the option, so a previously hidden history field is
        // unhidden when the option is on.
        fieldTraveler(pStepImpl, (s, field) -> {
            if (field.isHistoryField()) {
                field.setHidden(!mShowHistoryFields);
            }
        });

        // The title format is added before the separator, and both are added only when history
        // fields are shown. With the option off, no formats are added.
        if (mShowHistoryFields) {
            ModuleStepFormat historySeparator = new ModuleStepFormat();
            historySeparator.setName("History Info");
            historySeparator.setType(StepFormatTypeEnum.T);
            addFieldFormat(pStepImpl, historySeparator, true);

            ModuleStepFormat fieldSeparator = new ModuleStepFormat();
            fieldSeparator.setType(StepFormatTypeEnum.D);
            fieldSeparator.setEndFieldTag("LAST_UPDATED_ON");
            addFieldFormat(pStepImpl, fieldSeparator, true);
        }

        LOG.logFinerExiting(methodName);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public List<OutputLegendField> getRunOptionGroupLegendValues() {
        return List.of(new OutputLegendField("Show History Fields", new TextValue(Boolean.TRUE.equals(mShowHistoryFields) ? "Yes" : "No")));
    }

    /**
     * The not-applicable check runs before the not-recorded check. Example: CREATED_BY "not
     * applicable" and LAST_UPDATED_BY "NOT APPLICABLE" match case-insensitively and get the
     * not-applicable style. If only one of the two fields matches, neither style applies and the
     * inherited style is returned.
     */
    @Override
    public TextStyle getRecordValueStyle(DataRecord pRecord) {
        // show history not captured
        if (isUserHistoryNotApplicable(pRecord)) {
            return getOutputConfiguration().getUserHistoryNotApplicableTextStyle();
        } else if (isUserHistoryNotRecorded(pRecord)) {
            return getOutputConfiguration().getUserHistoryNotRecordedTextStyle();
        }

        return super.getRecordValueStyle(pRecord);
    }

    // Both creator and last updater are marked as not applicable
    private boolean isUserHistoryNotApplicable(DataRecord pRecord) {
        // Missing fields default to an empty string, which matches neither marker.
        String createdBy = pRecord.getRecordFieldValue("CREATED_BY", "");
        String lastUpdatedBy = pRecord.getRecordFieldValue("LAST_UPDATED_BY", "");

        return "NOT APPLICABLE".equalsIgnoreCase(createdBy) && "NOT APPLICABLE".equalsIgnoreCase(lastUpdatedBy);
    }

    // Both creator and last updater are marked as not recorded
    private boolean isUserHistoryNotRecorded(DataRecord pRecord) {
        // The same empty default applies here, so records lacking either field never get the
        // not-recorded style.
        String createdBy = pRecord.getRecordFieldValue("CREATED_BY", "");
        String lastUpdatedBy = pRecord.getRecordFieldValue("LAST_UPDATED_BY", "");

        return "NOT RECORDED".equalsIgnoreCase(createdBy) && "NOT RECORDED".equalsIgnoreCase(lastUpdatedBy);
    }

    @Override
    public void modifyDocLegend(WriteLegendInput pLegend) {
        super.modifyDocLegend(pLegend);

        // The literal sample text "TEXT" is rendered in each style so the legend shows what the
        // marker looks like.
        pLegend.getMarkersGroup()
            .addField("User History Not Applicable",
                                new TextValue("TEXT", getOutputConfiguration().getUserHistoryNotApplicableTextStyle()));

        pLegend.getMarkersGroup()
            .addField("User History Not Recorded",
                        new TextValue("TEXT", getOutputConfiguration().getUserHistoryNotRecordedTextStyle()));
    }
}
