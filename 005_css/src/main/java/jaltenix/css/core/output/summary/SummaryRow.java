/*
 * A summary table row that also records its process group step, an optional data source and an
 * optional step implementation, so that compare can order rows the way the run input lists them.
 * Ties fall through five keys in turn: process group position, step position, sub-step path within
 * the root step, data source position, then step name.
 */
package jaltenix.css.core.output.summary;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.metadata.pojo.TopLevelBaseModuleStep;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.LinkedHashMap;
import java.util.List;

import javax.annotation.Nullable;

public class SummaryRow extends DataRow {
  private ProcessGroupStep mProcessGroupStep;
  @Nullable private BaseModuleStep mStepImpl;
  /**
   * Both nullable fields take part in ordering only when they are set on both rows being compared;
   * if either is null, that tier is skipped.
   */
  @Nullable private CSSDataSource mDataSource;

  public SummaryRow(
      ProcessGroupStep pProcessGroupStep,
      @Nullable CSSDataSource pDataSource,
      @Nullable BaseModuleStep pStepImpl) {
    mProcessGroupStep = pProcessGroupStep;
    mDataSource = pDataSource;
    mStepImpl = pStepImpl;
  }

  public SummaryRow(
      TextValue pTextHeading,
      ProcessGroupStep pProcessGroupStep,
      @Nullable CSSDataSource pDataSource,
      @Nullable BaseModuleStep pStepImpl) {
    super(pTextHeading);
    mProcessGroupStep = pProcessGroupStep;
    mDataSource = pDataSource;
    mStepImpl = pStepImpl;
  }

  public SummaryRow(
      LinkedHashMap<TextValue, TextValue> pValues,
      ProcessGroupStep pProcessGroupStep,
      @Nullable CSSDataSource pDataSource,
      @Nullable BaseModuleStep pPStepImpl) {
    super(pValues);
    mProcessGroupStep = pProcessGroupStep;
    mDataSource = pDataSource;
    mStepImpl = pPStepImpl;
  }

  public int compare(SummaryRow pOther, ModuleStepProcessorInput pCSSProcessorInput) {
    List<String> orderedPGNames =
        pCSSProcessorInput.getProcessGroups().stream().map(ProcessGroup::getName).toList();
    // indexOf gives -1 for a name not in the input, so such rows sort before every listed group.
    // For groups [A, B, C], a row in C compared with one in A returns 2 - 0 = 2, which places it
    // after.
    int thisProcessGroup = orderedPGNames.indexOf(mProcessGroupStep.getProcessGroup().getName());
    int otherProcessGroup =
        orderedPGNames.indexOf(pOther.mProcessGroupStep.getProcessGroup().getName());
    if (!FlexCommonUtils.areEqual(thisProcessGroup, otherProcessGroup)) {
      return thisProcessGroup - otherProcessGroup;
    }

    // Step names from all groups are flattened in order, and indexOf takes the first match, so a
    // step name used in two groups gets the position of its first appearance.
    List<String> orderedStepNames =
        pCSSProcessorInput.getProcessGroups().stream()
            .flatMap(pg -> pg.getProcessGroupSteps().stream())
            .map(pgs -> pgs.getModuleStep().getName())
            .toList();
    int thisStep = orderedStepNames.indexOf(mProcessGroupStep.getModuleStep().getName());
    int otherStep = orderedStepNames.indexOf(pOther.mProcessGroupStep.getModuleStep().getName());
    if (!FlexCommonUtils.areEqual(thisStep, otherStep)) {
      return thisStep - otherStep;
    }

    // The sub-step codes of both rows are looked up under this row's root step.
    TopLevelBaseModuleStep pRootStep =
        mProcessGroupStep.getModuleStep().getBaseTopLevelStepObject();
    if (mStepImpl != null && pOther.mStepImpl != null) {
      int subStepCompare =
          sortSubSteps(pRootStep, mStepImpl.getCode(), pOther.mStepImpl.getCode());
      if (subStepCompare != 0) {
        return subStepCompare;
      }
    }

    if (mDataSource != null && pOther.mDataSource != null) {
      List<String> orderedDataSources =
          pCSSProcessorInput.getDataSources().stream().map(CSSDataSource::getName).toList();
      int thisDS = orderedDataSources.indexOf(mDataSource.getName());
      int otherDS = orderedDataSources.indexOf(pOther.mDataSource.getName());
      if (!FlexCommonUtils.areEqual(thisDS, otherDS)) {
        return thisDS - otherDS;
      }
    }

    // Last tier: plain lexical order of the module step names.
    return mProcessGroupStep
        .getModuleStep()
        .getName()
        .compareTo(pOther.mProcessGroupStep.getModuleStep().getName());
  }

  private int sortSubSteps(
      TopLevelBaseModuleStep pTopStep, String pThisStepCode, String pOtherStepCode) {
    // With no sub-steps under the root there is no path to compare, so the rows tie at this tier.
    if (FlexCommonUtils.isEmpty(pTopStep.getSubSteps())) {
      return 0;
    }
    String thisIndex = getSubStepIndex(pTopStep, pThisStepCode);
    String otherIndex = getSubStepIndex(pTopStep, pOtherStepCode);
    // Paths compare as strings: "" for the root itself sorts before ".1", and ".1" sorts before
    // ".1.2", which sorts before ".2".
    return thisIndex.compareTo(otherIndex);
  }

  private String getSubStepIndex(TopLevelBaseModuleStep pTopStep, String pSubStepCode) {
    return getSubStepIndex(pTopStep, pSubStepCode, "");
  }

  // Returns the dotted position path (e.g. ".1.2") of the step with the given code, or null.
  private String getSubStepIndex(BaseModuleStep step, String targetCode, String path) {
    if (targetCode.equals(step.getCode())) {
      return path;
    }

    List<SubBaseModuleStep> children = step.getSubSteps();
    if (FlexCommonUtils.isEmpty(children)) {
      return null;
    }

    for (int i = 0; i < children.size(); i++) {
      // Depth-first search in which child i gets the 1-based segment "." + (i + 1), so the second
      // child of the root's first child yields ".1.2". The first match in this walk wins.
      String result = getSubStepIndex(children.get(i), targetCode, path + "." + (i + 1));
      if (result != null) {
        return result;
      }
    }

    return null;
  }
}
