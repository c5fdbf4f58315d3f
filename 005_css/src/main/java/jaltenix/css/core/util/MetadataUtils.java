package jaltenix.css.core.util;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.ModuleStepField;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class MetadataUtils {

    /**
     * Searches for a field with the given code in the {@link BaseModuleStep} and its sub-steps.
     * <ol>
     *     <li>Returns a map of step codes to their corresponding {@link ModuleStepField} if the field is found.</li>
     *     <li>Use {@link #findStepField(BaseModuleStep, String, String)} with the {@link ModuleStep} code to
     *     find the field in a specific step or sub-step.</li>
     * </ol>
     * @param pBaseModuleStep {@link BaseModuleStep} to search for the field.
     * @param pFieldCode code of the field to find.
     * @return a map containing the top-level and sub-step codes as keys and their corresponding {@link ModuleStepField} as values.
     */
    public static Map<String, ModuleStepField> findStepField(BaseModuleStep pBaseModuleStep, String pFieldCode) {
        // Recursion merges sub-step results into one map; if two steps share a code, the later
        // sub-step overwrites the earlier entry.
        Map<String, ModuleStepField> results = new HashMap<>();
        ModuleStepField field = pBaseModuleStep.getFieldMap().get(pFieldCode);
        if (field != null) {
            results.put(pBaseModuleStep.getCode(), field);
        }
        // Steps without sub-steps end the recursion here.
        if (FlexCommonUtils.isNotEmpty(pBaseModuleStep.getSubSteps())) {
            pBaseModuleStep.getSubSteps().forEach(subStep -> results.putAll(findStepField(subStep, pFieldCode)));
        }
        return results;
    }

    /**
     * Searches for a field with the given code in the specified step of the {@link BaseModuleStep} and its sub-steps.
     * <p>
     * This method first calls {@link #findStepField(BaseModuleStep, String)} to find the field in the step or its sub-steps,
     * and then retrieves the field from the results based on the provided step code.
     * </p>
     * @param pBaseModuleStep {@link BaseModuleStep} to search for the field.
     * @param pStepCode code of the step to search for the field.
     * @param pFieldCode code of the field to find.
     * @return the {@link ModuleStepField} if found, or null if not found.
     */
    @Nullable
    public static ModuleStepField findStepField(BaseModuleStep pBaseModuleStep, String pStepCode, String pFieldCode) {
        // Searches the whole tree and then picks one key, so the cost is the full traversal even
        // when the step is near the top.
        Map<String, ModuleStepField> results = findStepField(pBaseModuleStep, pFieldCode);
        return results.get(pStepCode);
    }

}
