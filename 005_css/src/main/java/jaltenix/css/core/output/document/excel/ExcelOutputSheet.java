package jaltenix.css.core.output.document.excel;

import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ContainerStyle;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.singlerow.HeaderGroup;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * A utility class to manage a single sheet or tab
 */
public class ExcelOutputSheet {

    /** The sheet to work on */
    private Sheet mSheet;

    /** The current row being worked on */
    private int mCurrentRowIndex = 0;

    /** Styles */
    private ExcelStyle mStyles;

    private int mCurrentColumnIndex = 0;

    private boolean mWriteHeader = true;

    /**
     * The constructor sets the sheet to work on
     * @param pSheet sheet
     * @param pStyles styles
     */
    ExcelOutputSheet(Sheet pSheet, ExcelStyle pStyles) {
        // The row and column pointers start at 0, and a new header is written by default. Callers
        // change these for sheets that already have content.
        mSheet = pSheet;
        mStyles = pStyles;
    }

    /**
     * Create a row or return existing
     *
     * @return row
     */
    Row createRow() {
        // An existing row is reused, so writing over a filled row changes its cells instead of
        // replacing the whole row.
        Row row = mSheet.getRow(mCurrentRowIndex);
        if (row == null) {
            row = mSheet.createRow(mCurrentRowIndex);
        }
        mCurrentRowIndex++;
        return row;
    }

    /**
     * Change the iterator pointing to current row
     *
     * @param pRowIndex row index
     */
    public void setCurrentRowIndex(int pRowIndex) {
        // Negative indexes are clamped to 0, since POI rows are zero-based.
        mCurrentRowIndex = Math.max(0, pRowIndex);
    }

    /**
     * Change the iterator pointing to current column
     *
     * @param pColumnIndex column index
     */
    public void setCurrentColumnIndex(int pColumnIndex) {
        // Only writeLegend sets this column index, and no writer in this class reads it.
        mCurrentColumnIndex = Math.max(0, pColumnIndex);
    }

    /**
     * Auto size a given column
     *
     * @param pCol the 0 based column
     * @param pUseMerged use merged region
     */
    void autoSizeColumn(int pCol, boolean pUseMerged) {
        mSheet.autoSizeColumn(pCol, pUseMerged);
    }

    /**
     * Set a given column to a fixed width of 30 characters
     *
     * @param pCol the 0 based column
     */
    void setColumnWidth(int pCol) {
        // Width is given in 1/256ths of a character, so 30 * 256 is about 30 characters wide.
        mSheet.setColumnWidth(pCol, 30 * 256);
    }

    /**
     * a method to write the parents with children
     *
     * @param pGroupedHeaders the parents
     * @param pStyle the style to apply
     */
    void writeGroupedHeader(List<HeaderGroup> pGroupedHeaders, ContainerStyle pStyle) {
        // Parent labels (merged)
        Row groupRow = createRow();
        int groupCellCount = pStyle.getIndentation();

        for (HeaderGroup group : pGroupedHeaders) {
            Cell groupCell = groupRow.createCell(groupCellCount);
            groupCell.setCellValue(group.getGroupText().getTextValue());

            // Apply header group style
            TextStyle merged = mStyles.mergeTextStyles(group.getGroupText().getStyles());
            if (merged != null) {
                groupCell.setCellStyle(mStyles.applyTextStyle(merged, null));
            }

            int startRange = groupCellCount;
            // A group with N child headers covers N columns. Example: groups of 2 and 3 merge
            // columns 0 to 1 and 2 to 4. A group with no children gives an end before its start.
            int endRange = groupCellCount + group.getHeaders().size() - 1;
            groupCellCount = endRange + 1;
            if (endRange > startRange) {
                mSheet.addMergedRegion(new CellRangeAddress(groupRow.getRowNum(), groupRow.getRowNum(),
                        startRange, endRange));
            }
        }

        // Write children headers
        writeHeaderRow(pGroupedHeaders.stream().flatMap(gh -> gh.getHeaders().stream()).toList(), pStyle);

    }

    /**
     * This method writes a header row with text and style
     *
     * @param pCols the column text
     */
    void writeHeaderRow(List<TextValue> pCols, ContainerStyle pStyle) {
        Row headerRow = createRow();
        int indentation = pStyle.getIndentation();
        for (int c = 0; c < pCols.size(); c++) {
            TextValue headerTv = pCols.get(c);
            int column = c + indentation;
            Cell cell = headerRow.createCell(column);
            // A null header still takes a column slot, so the following values stay aligned.
            cell.setCellValue(headerTv != null ? headerTv.getTextValue() : "");

            // Apply header style
            CellStyle cellStyle = null;
            if (headerTv != null && headerTv.getStyles() != null && !headerTv.getStyles().isEmpty()) {
                List<TextStyle> textStyles = headerTv.getStyles().stream()
                        .filter(es -> es instanceof TextStyle)
                        .map(es -> (TextStyle) es)
                        .toList();
                TextStyle merged = mStyles.mergeTextStyles(textStyles);
                if (merged != null) {
                    cellStyle = mStyles.applyTextStyle(merged, cellStyle);
                }
            }
            // A null style is set on purpose so a reused cell is reset to the default style.
            cell.setCellStyle(cellStyle);

            // Every header column gets a fixed width, because a streaming sheet cannot reliably
            // autosize columns.
            setColumnWidth(column);
        }

    }

    /**
     * This method is meant to write a group of columns
     *
     * @param pValues the values to be added as columns
     */
    void writeValueRow(List<TextValue> pValues, ContainerStyle pStyle) {
        Row r = createRow();
        int indent = pStyle.getIndentation();

        for (int c = 0; c < pValues.size(); c++) {
            TextValue tv = pValues.get(c);
            // A null value or null text becomes an empty cell, so the positions of the remaining
            // columns do not shift.
            String v = (tv != null && tv.getTextValue() != null) ? tv.getTextValue() : "";
            Cell cell = r.createCell(c + indent);
            cell.setCellValue(v);

            // Apply column style
            CellStyle cellStyle = null;
            if (tv != null && tv.getStyles() != null && !tv.getStyles().isEmpty()) {
                List<TextStyle> textStyles = tv.getStyles().stream()
                        .filter(es -> es instanceof TextStyle)
                        .map(es -> (TextStyle) es)
                        .toList();
                TextStyle merged = mStyles.mergeTextStyles(textStyles);
                if (merged != null) {
                    cellStyle = mStyles.applyTextStyle(merged, null);
                }
            }

            if (cellStyle != null) {
                cell.setCellStyle(cellStyle);
            }
        }
    }

    /**
     * This method is meant to write a section row
     * @param pHeading TextValue
     * @param pStyle ContainerStyle
     */
    void writeSectionRow(TextValue pHeading, ContainerStyle pStyle) {
        Row row = createRow();
        int col = pStyle.getIndentation();

        Cell cell = row.createCell(col);
        // A null heading becomes an empty cell.
        cell.setCellValue(pHeading != null ? pHeading.getTextValue() : "");

        // Apply column style
        CellStyle cellStyle = null;
        if (pHeading != null && pHeading.getStyles() != null && !pHeading.getStyles().isEmpty()) {
            List<TextStyle> textStyles = pHeading.getStyles().stream()
                    .filter(es -> es instanceof TextStyle)
                    .map(es -> (TextStyle) es)
                    .toList();
            TextStyle merged = mStyles.mergeTextStyles(textStyles);
            if (merged != null) {
                cellStyle = mStyles.applyTextStyle(merged, null);
            }
        }

        if (cellStyle != null) {
            cell.setCellStyle(cellStyle);
        }
    }

    /**
     * Find the last column that contains any non-empty cell between two rows (inclusive).
     *
     * @param pFirstRow  the 0-based first row to examine
     * @param pLastRow   the 0-based last row to examine
     * @param pFirstColumn  the minimum column to start from (e.g., 0 for column A)
     * @return the last used column index, or the given pFirstColumn if no cells found
     */
    int findLastUsedColumn(int pFirstRow, int pLastRow, int pFirstColumn) {
        int lastColumn = pFirstColumn;
        for (int r = pFirstRow; r <= pLastRow; r++) {
            Row row = mSheet.getRow(r);
            if (row == null) {
                continue;
            }
            // getLastCellNum is one past the last cell, or -1 for an empty row, so it is lowered
            // by one and rows without cells are skipped.
            short lastCellNum = row.getLastCellNum(); // exclusive
            if (lastCellNum > 0) {
                lastColumn = Math.max(lastColumn, lastCellNum - 1);
            }
        }
        return lastColumn;
    }

    boolean isWriteHeader() {
        return mWriteHeader;
    }

    void setWriteHeader(boolean write) {
        mWriteHeader = write;
    }
}
