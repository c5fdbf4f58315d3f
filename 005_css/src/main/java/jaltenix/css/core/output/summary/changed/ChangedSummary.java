/*
 * Defines the "Changed Summary" section: its title, its heading id, the text shown when it is
 * empty and its sort number of 10. getData returns an empty list for any input.
 */
package jaltenix.css.core.output.summary.changed;

import jaltenix.css.core.output.summary.OutputSummary;
import jaltenix.css.core.output.summary.SummaryRow;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;

import java.util.List;

public class ChangedSummary extends OutputSummary {
  private static final long serialVersionUID = 7824809492758671947L;

  @Override
  protected String getNoDataMessage() {
    return "No Changes";
  }

  @Override
  protected List<SummaryRow> getData(ModuleStepProcessorInput pInput) {
    return List.of();
  }

  @Override
  protected String getTitle() {
    return "Changed Summary";
  }

  @Override
  protected String getSummaryId() {
    return "Changed-Summary";
  }

  @Override
  public int getSortNumber() {
    return 10;
  }
}
