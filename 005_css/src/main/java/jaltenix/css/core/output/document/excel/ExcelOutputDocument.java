package jaltenix.css.core.output.document.excel;

import jaltenix.css.core.output.OutputConfiguration;
import jaltenix.css.core.output.document.OutputDocument;
import jaltenix.css.core.output.document.input.DataRow;
import jaltenix.css.core.output.document.input.TextValue;
import jaltenix.css.core.output.document.input.style.ContainerStyle;
import jaltenix.css.core.output.document.input.style.ElementStyle;
import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.css.core.output.document.interfaces.IDocSectioned;
import jaltenix.css.core.output.document.interfaces.IDocSingleRow;
import jaltenix.css.core.output.document.interfaces.IDocTitle;
import jaltenix.css.core.output.document.interfaces.IPresentationalDoc;
import jaltenix.css.core.output.document.singlerow.HeaderGroup;
import jaltenix.css.core.output.legend.IDocLegend;
import jaltenix.ff.common.core.logging.FlexLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * An Excel document implementation.
 */
public class ExcelOutputDocument extends OutputDocument implements IDocTitle, IDocLegend, IDocSectioned, IDocSingleRow, IPresentationalDoc {

    /** Instance of the logger for this class */
    private static final FlexLogger LOG = FlexLogger.getLogger(ExcelOutputDocument.class.getName());

    /** The POI workbook */
    private Workbook mWorkbook;

    /** The current sheet being worked on */
    private ExcelOutputSheet mCurrentSheet;

    /** The name of the run summary sheet */
    private static final String RUN_SUMMARY_SHEET = "Run Summary";

    /** Start row for writing summary */
    private int mSummaryNextRow = -1;

    /** A map of TextValue id to sheet name */
    private final Map<String, String> mSheetNameById = new HashMap<>();

    /**
     * Shared style factory for this workbook; it is null until initializeDocument runs, so every
     * writer here depends on that call coming first.
     */
    private ExcelStyle styles;

    /**
     * A file based constructor
     *
     * @param pFile the file to write to
     */
    public ExcelOutputDocument(File pFile) {
        super(pFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initializeDocument(OutputConfiguration pOutputConfig) {
        String methodName = "initializeDocument";
        LOG.logFineEntering(methodName, pOutputConfig);

        super.initializeDocument(pOutputConfig);

        initializeExcelWorkbook();
        // Styles must be built after the workbook exists because ExcelStyle is constructed against
        // it.
        styles = new ExcelStyle(mWorkbook);

        LOG.logFineExiting(methodName);
    }

    /**
     * Creates a POI workbook.
     */
    private void initializeExcelWorkbook() {
        String methodName = "initializeExcelWorkbook";
        LOG.logFineEntering(methodName);

        //Use a streaming workbook for large datasets
        mWorkbook = new SXSSFWorkbook(1000);
        ((SXSSFWorkbook)mWorkbook).setCompressTempFiles(true); // Compress temporary files

        // The workbook is an SXSSFWorkbook, so the instanceof XSSFWorkbook check in writeSummary
        // never holds and summary columns are not autosized.
        LOG.logFineExiting(methodName);
    }

    /**
     * Creates the run summary worksheet
     *
     */
    private void createWorksheet() {
        String methodName = "createWorksheet";
        LOG.logFineEntering(methodName, RUN_SUMMARY_SHEET);

        if (mWorkbook == null) {
            throw new IllegalStateException("Workbook not initialized. Call initializeDocument(...) first.");
        }

        // createSheet fails when a sheet with this name already exists, so the run summary sheet
        // can be created only once per workbook.
        Sheet sheet = mWorkbook.createSheet(RUN_SUMMARY_SHEET);
        mCurrentSheet = new ExcelOutputSheet(sheet, styles);

        LOG.logFineExiting(methodName, sheet);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startSection(TextValue pSectionText) {
        String methodName = "startSection";
        LOG.logFineEntering(methodName, pSectionText);

        // Use section text (or id) as sheet's name
        String sectionText = null;
        String source = null;

        if (pSectionText != null) {
            if (pSectionText.getTextValue() != null) {
                sectionText = pSectionText.getTextValue();
                source = "text";
            } else {
                sectionText = pSectionText.getId();
                source = "id";
            }
        }

        // Sheet names are capped at 31 characters, so two long section names with the same first
        // 31 characters resolve to one sheet and their data is appended together.
        String resolvedName = sanitizeSheetName(sectionText);

        LOG.logFine(methodName, "Resolved section sheet name {0} from {1}", resolvedName, source);

        // Get existing sheet or create a new one
        Sheet sheet = mWorkbook.getSheet(resolvedName);
        // Reusing a sheet by name lets repeated sections with the same name add rows to one tab
        // instead of failing on a duplicate name.
        if (sheet == null) {
            sheet = mWorkbook.createSheet(resolvedName);

            // New sheet: start at row 0 and write header
            mCurrentSheet = new ExcelOutputSheet(sheet, styles);
            mCurrentSheet.setWriteHeader(true);
        } else {
            // Existing sheet: continue appending below the last non-empty row
            mCurrentSheet = new ExcelOutputSheet(sheet, styles);
            // getLastRowNum is only meaningful when rows exist, which is why the empty case is
            // checked through the physical row count.
            int lastRow = sheet.getLastRowNum();

            if (sheet.getPhysicalNumberOfRows() == 0) {
                // Sheet exists but empty though we still want the header
                mCurrentSheet.setCurrentRowIndex(0);
                mCurrentSheet.setWriteHeader(true);
            } else {
                // Append a new row below existing content
                mCurrentSheet.setCurrentRowIndex(lastRow + 1);
                // Don't write header once data exists
                mCurrentSheet.setWriteHeader(false);
            }
        }

        // Remember the sheet name of the section id as a link target
        if (pSectionText != null && pSectionText.getId() != null) {
            // The id is stored even when the name came from the text, so summary links given by id
            // can still find the sheet whose name came from the text.
            mSheetNameById.put(pSectionText.getId(), resolvedName);
        }

        LOG.logFineExiting(methodName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeData(List<DataRow> pData, ContainerStyle pStyle) {
        String methodName = "writeData";
        LOG.logFinestEntering(methodName, pData, pStyle);

        // Header order decides cell order: each row's values are looked up by header text, and
        // columns with no match become blank cells.
        List<TextValue> columns = resolveColumns(pData);

        if (mCurrentSheet.isWriteHeader()) {
            mCurrentSheet.writeHeaderRow(columns, pStyle);
        } else {
            LOG.logFinest(methodName, "Header suppressed for this call.");
        }
        // Later calls write their header again
        mCurrentSheet.setWriteHeader(true);

        // Write rows using the resolved columns to maintain order
        for (DataRow row : pData) {
            if (row.getKeyValues() != null) {
                Map<TextValue, TextValue> kv = row.getKeyValues();
                // Matching is by header text, not by key identity; when keys repeat a text, the
                // first entry in the map's iteration order is used.
                List<TextValue> orderedValues = columns.stream()
                        .map(h -> kv.entrySet().stream()
                                .filter(e -> h.getTextValue().equals(e.getKey().getTextValue()))
                                .map(Map.Entry::getValue)
                                .findFirst().orElse(null))
                        .toList();

                mCurrentSheet.writeValueRow(orderedValues, pStyle);

            } else if (row.getSectionHeading() != null) {
                mCurrentSheet.writeSectionRow(row.getSectionHeading(), pStyle);
            } else {
                LOG.logWarning(methodName, "No key values found in row, skipping output");
            }
        }

        LOG.logFinestExiting(methodName);
    }

    /**
     * {@inheritDoc}
     */
   @Override
   public void writeLegend(List<DataRow> pLegendContent) {
        String methodName = "writeLegend";
        LOG.logFineEntering(methodName, pLegendContent);

        // Create Worksheet
        createWorksheet();
        // The legend has no header row; writeData resets this flag only after it has checked it.
        mCurrentSheet.setWriteHeader(false);

        int startRow = 1;   // Place at A2
        int startColumn = 0;
        // Row 1 is A2; the merge and border ranges below start at startRow, which must be this
        // same row.
        mCurrentSheet.setCurrentRowIndex(1); // start at row 2 (A1 stays empty)
        mCurrentSheet.setCurrentColumnIndex(0);

        // Write data centered
        writeData(pLegendContent, ContainerStyle.builder()
                .withAlignment(ElementStyle.ElementAlignment.CENTER)
                .build());


        Sheet sheet = mWorkbook.getSheet(RUN_SUMMARY_SHEET);
        int lastRow = sheet.getLastRowNum();

        // Compute the last column actually used by the written data
        int lastColumn = mCurrentSheet.findLastUsedColumn(startRow, lastRow, startColumn);

        // Merge only rows without any preset style
        if (lastRow >= startRow && lastColumn >= startColumn) {
            // A row with content in later columns keeps separate cells, because merging would keep
            // only the first cell's value.
            mergeLegendRows(sheet, startRow, lastRow, startColumn, lastColumn);
        }

        // Apply borders
        if (lastRow >= startRow && lastColumn >= startColumn) {
            styles.applyBorderAllSides(sheet, startRow, lastRow, startColumn, lastColumn, BorderStyle.THIN);
            styles.applyOuterBorder(sheet, startRow, lastRow, startColumn, lastColumn, BorderStyle.MEDIUM);

            // Adjust column widths
            for (int col = startColumn; col <= lastColumn; col++) {
                sheet.setColumnWidth(col, 30 * 256);
            }

            // The exit log runs only when the legend wrote at least one cell.
            LOG.logFineExiting(methodName);
        }
    }

    private void mergeLegendRows(Sheet sheet,
                                 int pStartRow, int pEndRow,
                                 int pFirstCol, int pLastCol) {
        for (int r = pStartRow; r <= pEndRow; r++) {
            Row row = sheet.getRow(r);
            if (row == null) continue;

            // Merge only when the first cell exists
            Cell first = row.getCell(pFirstCol);
            if (first == null) continue;

            // Make sure other cells in the row do not have preset styles
            boolean merge = true;
            for (int c = pFirstCol + 1; c <= pLastCol; c++) {
                Cell cell = row.getCell(c);
                if (!hasNoStyle(cell)) {
                    merge = false;
                    break;
                }
            }

            if (merge) {
                sheet.addMergedRegion(new CellRangeAddress(r, r, pFirstCol, pLastCol));
            } // Else, skip merge
        }
    }

    /**
     * A cell counts as unstyled only when it has no fill, GENERAL alignment and font index 0,
     * which is the workbook default font; any other value blocks the merge.
     */
    private boolean hasNoStyle(Cell cell) {

        if (cell == null) {
            return true;
        }
        CellStyle style = cell.getCellStyle();
        if (style == null) {
            return true;
        }

        boolean noFill = style.getFillPattern() == FillPatternType.NO_FILL;
        boolean defaultAlign = style.getAlignment() == HorizontalAlignment.GENERAL;

        int fontIdx = style.getFontIndexAsInt();
        boolean defaultFont = fontIdx == 0;

        return noFill && defaultAlign && defaultFont;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeText(TextValue pTextValue) {
        String methodName = "writeText";
        LOG.logFineEntering(methodName, pTextValue);

        if (mCurrentSheet == null) {
            LOG.logWarning("writeText called with no active sheet; skipping text: ", pTextValue.getTextValue());
            return;
        }

        // Write text on the current sheet, indented by provided ElementStyle (if any)
        int startColumn = pTextValue.getStyles().stream()
                .filter(Objects::nonNull)
                .mapToInt(ElementStyle::getIndentation)
                .findFirst()
                .orElse(0);

        // createRow moves the sheet's row pointer, so each title or text line takes its own row.
        Row r = mCurrentSheet.createRow();

        Cell c = r.createCell(startColumn);
        c.setCellValue(pTextValue.getTextValue());

        // Apply style if needed
        CellStyle cellStyle = null;
        if (pTextValue.getStyles() != null && !pTextValue.getStyles().isEmpty()) {
            List<TextStyle> textStyles = pTextValue.getStyles().stream()
                    .filter(Objects::nonNull)
                    .toList();
            TextStyle merged = styles.mergeTextStyles(textStyles);
            if (merged != null) {
                cellStyle = styles.applyTextStyle(merged, null);
            }
        }
        if (cellStyle != null) {
            c.setCellStyle(cellStyle);
        }

        LOG.logFinestExiting(methodName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeBlankLines(int pNumOfLines) {
        String methodName = "writeBlankLines";
        LOG.logFinestEntering(methodName, pNumOfLines);

        // Create empty rows
        for (int i = 0; i < pNumOfLines; i++) {
            mCurrentSheet.createRow();
        }

        LOG.logFinestExiting(methodName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeDocumentTitle(TextValue pTitle) {
        String methodName = "writeDocumentTitle";
        LOG.logFineEntering(methodName, pTitle);

        writeText(pTitle);

        LOG.logFineExiting(methodName);
    }

    /**
     * A helper method for sanitizing the sheet names.  Concerns include length and containing invalid characters
     *
     * @param pS the proposed sheet name
     * @return The sanitized sheet name
     */
    private String sanitizeSheetName(String pS) {
        // Characters Excel forbids in sheet names are replaced with spaces. A null name or a name
        // that becomes blank after trimming turns into "Sheet".
        String cleaned = (pS == null ? "Sheet" : pS).replaceAll("[:\\\\/?*\\[\\]]", " ").trim();
        if (cleaned.length() > 31) {
            cleaned = cleaned.substring(0, 31);
        }
        return cleaned.isEmpty() ? "Sheet" : cleaned;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finalizeDocument() {
        String methodName = "finalizeDocument";
        LOG.logFineEntering(methodName);

        // The workbook is closed even when writing fails. For a streaming workbook, closing also
        // frees its temporary files. After this the document cannot be written again.
        try (FileOutputStream fos = new FileOutputStream(getFile())) {
            mWorkbook.write(fos);
        } catch (IOException e) {
            throw new RuntimeException("Failed to save Excel file", e);
        } finally {
            try {
                mWorkbook.close();
            } catch (IOException ignore) {
            }
        }

        LOG.logFineExiting(methodName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeSummary(List<DataRow> pData, TextValue pTitle, TextValue pNoDataMessage) {
        String method = "writeSummary";
        LOG.logFineEntering(method, pTitle, pData);

        // Reuse the same sheet
        Sheet sheet = mWorkbook.getSheet(RUN_SUMMARY_SHEET);
        mCurrentSheet = new ExcelOutputSheet(sheet, styles);

        int startCol = 3;  // D
        // A first call anchors the title at D2. Each later call starts two rows below the previous
        // table, which leaves one blank row between tables.
        int summaryAnchorRow = (mSummaryNextRow < 0) ? 1 : mSummaryNextRow; // Starts at D2
        CellAddress summaryAnchorAddress = new CellAddress(summaryAnchorRow, startCol);

        // Add Summary Title above table
        Row titleRow = sheet.getRow(summaryAnchorAddress.getRow());
        if (titleRow == null) {
            titleRow = sheet.createRow(summaryAnchorAddress.getRow());
        }
        Cell titleCell = titleRow.getCell(summaryAnchorAddress.getColumn());
        if (titleCell == null) {
            titleCell = titleRow.createCell(summaryAnchorAddress.getColumn());
        }
        titleCell.setCellValue(pTitle.getTextValue());

        int headerRowIndex = summaryAnchorAddress.getRow() + 1;  // Table headers row

        ContainerStyle summaryStyle = ContainerStyle.builder()
                .withIndentation(3)
                .build();

        mCurrentSheet.setCurrentRowIndex(headerRowIndex);
        writeData(pData, summaryStyle);

        // Compute extents from actual pData
        List<TextValue> columns = resolveColumns(pData);
        int colCount = columns.size();
        int dataRows = (int) pData.stream().filter(dr -> dr.getKeyValues() != null).count();
        // Section heading rows are not counted but still take a row, so when pData includes them
        // the borders stop before the last rows.
        int lastRowGrid = headerRowIndex + dataRows;    // header + data

        // Add Hyperlink and Style
        addHyperLinkByFixedCols(sheet, pData, headerRowIndex);

        // Apply borders
        if (colCount > 0) {
            int lastColGrid = startCol + colCount - 1;
            styles.applyBorderAllSides(sheet, headerRowIndex, lastRowGrid, startCol, lastColGrid, BorderStyle.THIN);
            styles.applyOuterBorder(sheet, headerRowIndex, lastRowGrid, startCol, lastColGrid, BorderStyle.MEDIUM);

            // Autosize summary columns only for non-streaming workbook
            if (mWorkbook instanceof XSSFWorkbook) {
                for (int i = 0; i < colCount; i++) {
                    mCurrentSheet.autoSizeColumn(startCol + i, true);
                }
            }
        }

        // Update summary next row for next call
        mSummaryNextRow = (colCount > 0) ? (lastRowGrid + 2) : (headerRowIndex + 1);

        LOG.logFine(method, "Summary wrote through row {0}; next anchor = {1}",
                (colCount > 0 ? lastRowGrid : headerRowIndex), mSummaryNextRow);

        LOG.logFineExiting(method);
    }

    /**
     * This method add hyper link by fixed columns
     * @param pSheet
     * @param pData
     * @param pHeaderRowIndex
     */
    private void addHyperLinkByFixedCols(Sheet pSheet, List<DataRow> pData, int pHeaderRowIndex) {
        String methodName = "addHyperLinkByFixedCols";
        LOG.logFineEntering(methodName, pSheet, pData, pHeaderRowIndex, 3);

        int rowIndex = pHeaderRowIndex + 1;
        for (int i = 0; i < pData.size(); i++, rowIndex++) {
            Row row = pSheet.getRow(rowIndex);
            // Link columns come from the map's iteration order, not from the header order. They
            // line up with the written cells only when both orders match. Rows without key
            // values, such as section headings, are skipped.
            if (pData.get(i).getKeyValues() == null) {
                continue;
            }
            List<TextValue> currentRowValues = pData.get(i).getKeyValues().values().stream().toList();
            for (int j = 0; j < currentRowValues.size(); j++) {
                TextValue currentValue = currentRowValues.get(j);
                if (currentValue.getLinkTo() != null) {
                    Cell cell = row.getCell(3 + j);
                    String link = currentValue.getLinkTo().getInternalReference();

                    // A lookup by section id comes first. An unknown reference falls back to its
                    // sanitized form as a sheet name, and no link is made if no such sheet exists.
                    String targetSheet = mSheetNameById.getOrDefault(link, sanitizeSheetName(link));
                    if (mWorkbook.getSheet(targetSheet) != null) {
                        styles.applyDocumentHyperlink(cell, targetSheet, "A1");
                    }
                }
            }

            // This exit log sits inside the loop, so it runs once for each data row.
            LOG.logFineExiting(methodName);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeSingleRowHeader(List<HeaderGroup> pHeaders) {
        mCurrentSheet.writeGroupedHeader(pHeaders, ContainerStyle.builder().build());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeSingleRow(List<TextValue> pValues) {
        mCurrentSheet.writeValueRow(pValues, ContainerStyle.builder().build());
    }
}
