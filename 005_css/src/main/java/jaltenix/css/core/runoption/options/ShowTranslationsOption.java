/*
 * Strips translation sub-steps, at every depth, from each process group step's top-level step when
 * processing starts and SHOW_TRANSLATIONS is not set. When the option is set, the step tree is
 * left unchanged. The setting is also shown as a Yes/No legend entry.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Run Option for RunOptionEnum.SHOW_TRANSLATIONS
 */
public class ShowTranslationsOption extends OutputRunOption {

    private static final long serialVersionUID = 2750887170111038787L;

    private final boolean mShowTranslations;

    public ShowTranslationsOption(Map<RunOptionEnum, Serializable> pAllOptions) {
        super(pAllOptions);
        // An absent key or any value other than Boolean TRUE means translations are removed.
        mShowTranslations = Boolean.TRUE.equals(pAllOptions.get(RunOptionEnum.SHOW_TRANSLATIONS));
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public List<OutputLegendField> getRunOptionGroupLegendValues() {
        return List.of(new OutputLegendField("Show Translations", new TextValue(mShowTranslations ? "Yes" : "No")));
    }

    @Override
    public void onProcessStart(ModuleStepProcessorInput pInput) {
        super.onProcessStart(pInput);

        if (!mShowTranslations) {
            pInput.getProcessGroups().forEach(pg -> {
                // Every process group step in every process group is handled, starting from its
                // top-level step object.
                pg.getProcessGroupSteps().forEach(pgs -> removeTranslationSteps(pgs.getModuleStep().getBaseTopLevelStepObject()));
            });
        }
    }

    private void removeTranslationSteps(BaseModuleStep pBaseStep) {
        // A step with no sub-steps ends the recursion and keeps its sub-step list as it is.
        if (FlexCommonUtils.isEmpty(pBaseStep.getSubSteps())) {
            return;
        }

        // Filtering before peek means removed translation sub-steps are not descended into, while
        // kept ones are cleaned recursively. Example: A with [T (translation), B with [T2
        // (translation)]] becomes A with [B], and B with [].
        List<SubBaseModuleStep> filteredSubSteps = pBaseStep.getSubSteps()
                                                        .stream()
                                                        .filter(ss -> !ss.isTranslation())
                                                        .peek(this::removeTranslationSteps)
                                                        .toList();

        // The old list is replaced by the filtered list produced by toList, which is unmodifiable.
        pBaseStep.setSubSteps(filteredSubSteps);
    }
}
