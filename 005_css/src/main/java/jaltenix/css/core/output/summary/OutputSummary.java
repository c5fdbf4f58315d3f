/*
 * Builds one summary section of an output document from rows that a subclass supplies. The owner
 * must set the output document and the configuration first, because later calls dereference both.
 * modifyDocIndex adds a bold index entry that links to the summary id. beforeDocFinalize gathers
 * rows with getData, orders them through sortData and SummaryRow.compare, then writes them under a
 * heading that carries the same id, so the index link lands on that heading. initializeStepDataRow
 * gives subclasses a common, ordered set of leading columns for a step row.
 */
package jaltenix.css.core.output.summary;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ContainerStyle;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IDocSectioned;
import jaltenix.css.core.output.document.interfaces.IOutputDocument;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.document.link.DocumentLink;
import jaltenix.css.core.output.document.link.ProcessGroupLink;
import jaltenix.css.core.output.document.link.ProcessGroupStepLink;
import jaltenix.css.core.output.index.IndexEntry;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.process.input.ModuleStepProcessorInput;
import jaltenix.css.core.process.input.ProcessGroup;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.util.LinkedHashMap;
import java.util.List;

import javax.annotation.Nullable;

public abstract class OutputSummary implements IOutputInstrumentation {
  private static final FlexLogger LOG = FlexLogger.getLogger(OutputSummary.class.getName());
  private static final long serialVersionUID = -8991761984510592772L;

  private IPresentationalDoc mOutputDocument;
  private OutputConfiguration mOutputConfiguration;

  public void setOutputConfiguration(OutputConfiguration pOutputConfiguration) {
    mOutputConfiguration = pOutputConfiguration;
  }

  public void setOutputDocument(IOutputDocument pOutputDocument) {
    // The cast throws ClassCastException if the document is not an IPresentationalDoc, so only
    // presentational documents can host a summary.
    mOutputDocument = (IPresentationalDoc) pOutputDocument;
  }

  protected IPresentationalDoc getOutputDocument() {
    return mOutputDocument;
  }

  protected OutputConfiguration getOutputConfiguration() {
    return mOutputConfiguration;
  }

  @Override
  public void modifyDocIndex(List<IndexEntry> pIndex) {
    // The link target comes from getSummaryId, the same id given to the heading in
    // beforeDocFinalize; changing one without the other breaks the index link.
    pIndex.add(
        new IndexEntry(
            new TextValue(
                this.getTitle(),
                TextStyle.builder().withBold(true).build(),
                new DocumentLink(getSummaryId()).withExternalReference(getOutputDocument()))));
  }

  @Override
  public void beforeDocFinalize(ModuleStepProcessorInput pInput) {
    String methodName = "beforeFinalize";
    LOG.logFinestEntering(methodName);

    LOG.logFine(
        methodName,
        "{0}: Writing {1}.",
        new Object[] {getOutputDocument().getName(), this.getTitle()});
    // Rows are ordered by process group, step, sub-step, data source and step name, as
    // SummaryRow.compare defines them, using positions taken from pInput.
    List<? extends DataRow> data = sortData(getData(pInput), pInput);
    // The raw List cast lets the sorted row list pass where writeSummary expects its own element
    // type; the third value is the text shown when there are no rows.
    this.getOutputDocument()
        .writeSummary(
            (List) data,
            new TextValue(this.getTitle(), this.getOutputConfiguration().getSummaryHeadingStyle())
                .withId(getSummaryId()),
            new TextValue(this.getNoDataMessage()));
    LOG.logFinestExiting(methodName);
  }

  protected ContainerStyle getDataStyle() {
    return ContainerStyle.builder().build();
  }

  protected TextValue getHeadingTextValue(String pText) {
    return new TextValue(pText, this.getOutputConfiguration().getDataKeyStyle());
  }

  protected List<SummaryRow> sortData(
      List<SummaryRow> pRows, ModuleStepProcessorInput pCSSProcessorInput) {
    String methodName = "sortData";
    try {
      // Each comparison rebuilds the name lists from the input. toList yields an unmodifiable
      // list, so callers must not add to the result.
      return pRows.stream().sorted((a, b) -> a.compare(b, pCSSProcessorInput)).toList();
    } catch (Exception e) {
      LOG.logWarning(methodName, "Failed sorting summary information", e);
    }
    return pRows;
  }

  protected LinkedHashMap<TextValue, TextValue> initializeStepDataRow(
      ProcessGroup pProcessGroup,
      ProcessGroupStep pProcessGroupStep,
      String pEntity,
      IOutputDocument pStepDocument,
      IOutputDocument pProcessGroupDocument,
      @Nullable CSSDataSource pDataSource) {
    // A LinkedHashMap keeps insertion order, so the columns appear as Environment (only when a
    // data source is given), Entity, Process Group, Step.
    LinkedHashMap<TextValue, TextValue> rowData = new LinkedHashMap<>();
    if (pDataSource != null) {
      rowData.put(getHeadingTextValue("Environment"), new TextValue(pDataSource.getName()));
    }
    boolean isSectionedDoc = pStepDocument instanceof IDocSectioned;
    rowData.put(getHeadingTextValue("Entity"), new TextValue(pEntity));
    // For a sectioned step document the group name links to the step's own section there;
    // otherwise it links to the process group in the group document.
    rowData.put(
        getHeadingTextValue("Process Group"),
        isSectionedDoc
            ? new TextValue(
                pProcessGroup.getName(),
                new ProcessGroupStepLink(pProcessGroupStep).withExternalReference(pStepDocument))
            : new TextValue(
                pProcessGroup.getName(),
                new ProcessGroupLink(pProcessGroup)
                    .withExternalReference(pProcessGroupDocument)));

    rowData.put(
        getHeadingTextValue("Step"),
        new TextValue(
            pProcessGroupStep.getModuleStep().getName(),
            new ProcessGroupStepLink(pProcessGroupStep).withExternalReference(pStepDocument)));
    return rowData;
  }

  protected abstract String getNoDataMessage();

  protected abstract List<SummaryRow> getData(ModuleStepProcessorInput pInput);

  protected abstract String getTitle();

  protected abstract String getSummaryId();

  public abstract int getSortNumber();
}
