/*
 * Holds the process group step that a piece of summary input refers to; subclasses add their own
 * fields and may replace the step.
 */
package jaltenix.css.core.output.summary;

import jaltenix.css.core.process.input.ProcessGroupStep;

public abstract class SummaryInput {
  protected ProcessGroupStep mStep;

  public SummaryInput(ProcessGroupStep pStep) {
    mStep = pStep;
  }

  public ProcessGroupStep getStep() {
    return mStep;
  }

  public void setStep(ProcessGroupStep pStep) {
    mStep = pStep;
  }
}
