/*
 * Writes each record of a step as one flat row in a single-row document. The header has one group
 * per step in pre-order, and each sub-step's fields fill the columns that follow. writeDataRecords
 * writes the header and then calls writeRecord, which recursively appends child-record values to
 * the parent's values. It pads with empty cells so each step's values stay under its header group.
 * Recursive steps fall back to the inherited report output.
 */
package jaltenix.css.core.output.manager.strategy.report.singleenvironment;

import jaltenix.css.core.metadata.pojo.BaseModuleStep;
import jaltenix.css.core.metadata.pojo.SubBaseModuleStep;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ContainerStyle;
import jaltenix.css.core.output.document.input.style.ElementStyle;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IDocSingleRow;
import jaltenix.css.core.output.document.singlerow.HeaderGroup;
import jaltenix.css.core.output.manager.IOutputInstrumentation;
import jaltenix.css.core.process.datafetching.DataRecord;
import jaltenix.css.core.process.input.ProcessGroupStep;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class SingleRowReportStrategy extends SingleEnvReportStrategy {
	private static final FlexLogger LOG = FlexLogger.getLogger(SingleRowReportStrategy.class.getName());

    /**
     * When true, every child row repeats the parent's values; when false, only one child row
     * shares the parent row and later ones start with blank cells.
     */
    private final boolean mShowParentDataOnAllRecords;

    public SingleRowReportStrategy() {
        this(false);
    }

    public SingleRowReportStrategy(boolean pShowParentData) {
        this(pShowParentData, List.of());
    }

    public SingleRowReportStrategy(boolean pShowParentData, List<? extends IOutputInstrumentation> pInstrumentation) {
        // Widescreen is always requested, so the inherited fallback for recursive steps writes
        // landscape unless a group override flips it.
        super(pInstrumentation, true);
        mShowParentDataOnAllRecords = pShowParentData;
	}

	@Override
	protected int writeDataRecords(ProcessGroupStep pProcessGroupStep, Stream<DataRecord> pRecords,
			BaseModuleStep pModuleStep, @Nullable BaseModuleStep pParentStep, ContainerStyle pContainerStyle) {
		String methodName = "writeDataRecords";
		LOG.logFinestEntering(methodName, pProcessGroupStep, pRecords, pModuleStep, pContainerStyle);
		if (isRecursiveStep(pModuleStep)) {
			LOG.logInfo(methodName, "Step {0} is recursive - Falling back to widescreen format"
					, pModuleStep.getName());
			return super.writeDataRecords(pProcessGroupStep, pRecords, pModuleStep, pParentStep, pContainerStyle);
		}
		int recordsWritten = 0;
		// Any other document type writes nothing, not even a header, and 0 is returned.
		if (getOutputDocument() instanceof IDocSingleRow singleRowDoc) {
			// A mutable list is passed because getHeader rotates the styles between groups.
			List<HeaderGroup> header = getHeader(pModuleStep, new ArrayList<>(
					List.of(getOutputConfiguration().getDataLabelStyle(), getOutputConfiguration().getAlternateDataLabelStyle())));
			// The top step's group is retitled with the process group's module step name, keeping
			// its centered style.
			header.get(0).setGroupText(new TextValue(pProcessGroupStep.getModuleStep().getName())
				.withStyles(header.get(0).getGroupText().getStyles()));
			singleRowDoc.writeSingleRowHeader(header);
			for (Iterator<DataRecord> it = pRecords.iterator(); it.hasNext();) {
				DataRecord record = it.next();
				// Stream.toList gives an unmodifiable list, so it is copied because writeRecord
				// appends to and clears it.
				writeRecord(record, pModuleStep, new ArrayList<>(getRecordValues(record, pModuleStep)));
				++recordsWritten;
			}
		}
		LOG.logFinestExiting(methodName, recordsWritten);
		return recordsWritten;
	}

	protected void writeRecord(DataRecord pRecord, BaseModuleStep pStep, List<TextValue> pValues) {
		// A leaf ends one row: it is written from a copy, and pValues is cleared, which also
		// empties a list the caller shares.
		if (FlexCommonUtils.isEmpty(pStep.getSubSteps()) || !pRecord.hasChildRecords()) {
			((IDocSingleRow) getOutputDocument()).writeSingleRow(new ArrayList<>(pValues));
			pValues.clear();
		} else {
            // Column where the current sub-step's values begin; it grows by each sub-step's field
            // count.
            int currentColumnPosition = pValues.size();
            boolean writeInSameRow = true;
			for (SubBaseModuleStep subStep : pStep.getSubSteps()) {
				List<DataRecord> childRecords = pRecord.getChildRecordsByStepCode(subStep.getCode());
				if (FlexCommonUtils.isEmpty(childRecords)) {
					// A sub-step without children contributes blank cells so later sub-steps keep
					// their columns.
					pValues.addAll(initRow(subStep.getDisplayFields().size()));
				}
				for (DataRecord childRecord : childRecords) {
					List<TextValue> childValues = getRecordValues(childRecord, subStep);
                    if (mShowParentDataOnAllRecords) {
                        // Example: parent values [p1,p2], sub-step A with one field and children
                        // a1 and a2, then B with child b1 give rows [p1,p2,a1] and [p1,p2,a2];
                        // pValues is then padded to three cells, and B's row is [p1,p2,"",b1].
                        if (childRecords.indexOf(childRecord) == 0 && pValues.size() < currentColumnPosition) {
                            pValues.addAll(initRow(currentColumnPosition - pValues.size()));
                        }
                        ArrayList<TextValue> values = new ArrayList<>(pValues);
                        values.addAll(childValues);
                        writeRecord(childRecord, subStep, values);
					} else if (writeInSameRow && childRecords.indexOf(childRecord) == 0) {
						writeInSameRow = false;
                        pValues.addAll(childValues);
                        writeRecord(childRecord, subStep, pValues);
					} else {
                        // Later children start a new row blanked up to this sub-step's column, for
                        // example ["","",a2] after two parent values.
                        List<TextValue> values = initRow(currentColumnPosition);
                        values.addAll(childValues);
                        writeRecord(childRecord, subStep, values);
                    }
				}
                currentColumnPosition += subStep.getDisplayFields().size();
			}
		}
	}

    private List<TextValue> initRow(int pSize) {
        // The same empty TextValue fills every cell; the ArrayList wrapper makes the row growable.
        return new ArrayList<>(Collections.nCopies(pSize, new TextValue("")));
    }

	protected List<TextValue> getRecordValues(DataRecord pRecord, BaseModuleStep pStep) {
		List<TextStyle> recordValuesStyles = getDataRecordValueStyle(pRecord);
		// One value per display field in field order; a field missing from the record becomes an
		// empty string, so rows match the header width.
		return pStep.getDisplayFields().stream().map(field -> {
			DataRecord.DataRecordField recordField = pRecord.getRecordField(field.getCode());
			String recordFieldValue = recordField == null ? "" : recordField.getStringValue();
			return new TextValue(recordFieldValue)
					.withStyles(getDataRecordFieldValueStyle(recordField, recordValuesStyles));
		}).toList();
	}

	protected List<HeaderGroup> getHeader(BaseModuleStep pModuleStep, List<TextStyle> pHeaderStyles) {
		List<HeaderGroup> header = new ArrayList<>();
		// A step's group comes before its sub-steps' groups, matching the column order that
		// writeRecord produces.
		header.add(toHeaderGroup(pModuleStep, toggleHeaderStyle(pHeaderStyles)));
		if (FlexCommonUtils.isNotEmpty(pModuleStep.getSubSteps())) {
			pModuleStep.getSubSteps().forEach(subStep -> header.addAll(getHeader(subStep, pHeaderStyles)));
		}
		return header;
	}

	private TextStyle toggleHeaderStyle(List<TextStyle> pStyles) {
		// A single style is reused for every group; an empty list makes get(0) throw.
		if (pStyles.size() < 2) {
			return pStyles.get(0);
		} else {
			// Rotates the list so the next group gets the next style: [label, alternate] gives the
			// top step label, its first sub-step alternate, and the next step label.
			TextStyle first = pStyles.remove(0);
			pStyles.add(first);
			return first;
		}
	}

	private HeaderGroup toHeaderGroup(BaseModuleStep pModuleStep, TextStyle pHeaderStyle) {
		HeaderGroup group = new HeaderGroup();
		// The group title is centered, while the field headers use the plain style.
		group.setGroupText(new TextValue(pModuleStep.getName(),
				TextStyle.from(pHeaderStyle).withAlignment(ElementStyle.ElementAlignment.CENTER).build()));
		group.setHeaders(pModuleStep.getDisplayFields().stream()
				.map(field -> new TextValue(field.getName(), pHeaderStyle)).toList());
		return group;
	}

}
