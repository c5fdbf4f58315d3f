/*
 * Summary input for one step that adds an entity name and two record counts, which are set after
 * construction through setters.
 */
package jaltenix.css.core.output.summary.changed;

import jaltenix.css.core.output.summary.SummaryInput;
import jaltenix.css.core.process.input.ProcessGroupStep;

public class ChangedSummaryInput extends SummaryInput {
  private String mEntityName;
  /**
   * Both counts start at 0 and the entity name starts as null until their setters are called; the
   * constructor records only the step.
   */
  private int mNumberOfRecordsCreated;
  private int mNumberOfRecordsLastUpdated;

  public ChangedSummaryInput(ProcessGroupStep pStep) {
    super(pStep);
  }

  public String getEntityName() {
    return mEntityName;
  }

  public void setEntityName(String pEntityName) {
    mEntityName = pEntityName;
  }

  public int getNumberOfRecordsCreated() {
    return mNumberOfRecordsCreated;
  }

  public void setNumberOfRecordsCreated(int pNumberOfRecordsCreated) {
    mNumberOfRecordsCreated = pNumberOfRecordsCreated;
  }

  public int getNumberOfRecordsLastUpdated() {
    return mNumberOfRecordsLastUpdated;
  }

  public void setNumberOfRecordsLastUpdated(int pNumberOfRecordsLastUpdated) {
    mNumberOfRecordsLastUpdated = pNumberOfRecordsLastUpdated;
  }
}
