/*
 * Passes the SHOW_FLEX_FIELD_CODE_OR_MEANING value into each step's data fetch as the replacement
 * for a fixed placeholder token. The option counts as valid only when that value is non-empty, and
 * the value is echoed in the legend.
 */
package jaltenix.css.core.runoption.options;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.datafetching.ModuleStepFetchContext;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.css.core.runoption.OutputRunOption;
import jaltenix.css.orchestration.RunOptionEnum;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ShowFlexFieldCodeMeaningOption extends OutputRunOption {

    private static final long serialVersionUID = -2845885189651016771L;

    private final String mShowCodeOrMeaning;

    public ShowFlexFieldCodeMeaningOption(Map<RunOptionEnum, Serializable> pAllOptions) {
        super(pAllOptions);

        // A missing key gives null, which makes isValid false; a non-String value makes the cast
        // throw ClassCastException.
        mShowCodeOrMeaning = (String) pAllOptions.get(RunOptionEnum.SHOW_FLEX_FIELD_CODE_OR_MEANING);
    }

    @Override
    public void beforeStepDataSourceFetch(ProcessGroupStep pProcessGroupStep, ModuleStepFetchContext pFetchContext, CSSDataSource pEnvironment) {
        // The token is put into the fetch context before every step fetch, overwriting any earlier
        // value stored under the same key.
        pFetchContext.getReplacementTokens().put(":CSS_APPLICATION_SPECIFIC_DFF_CODE_OR_MEANING", mShowCodeOrMeaning);
    }

    @Override
    public boolean isValid() {
        // A null or empty value fails validation.
        return FlexCommonUtils.isNotEmpty(mShowCodeOrMeaning);
    }

    @Override
    public List<OutputLegendField> getRunOptionGroupLegendValues() {
        return List.of(new OutputLegendField("Flex Field Code or Meaning", new TextValue(mShowCodeOrMeaning)));
    }
}
