/*
 * Builds and caches POI cell styles and fonts for one workbook from document text styles, border
 * requests and links within the workbook. A style is cached under a string key made of its base
 * style's index and every attribute applied, so the same request returns the same CellStyle
 * object; fonts are cached the same way by their own attributes. Text styles and border styles
 * share one cache, kept apart by the "border" prefix of border keys. Background and font colors
 * are set only on XSSF styles and fonts; other workbook types keep their defaults for those.
 */
package jaltenix.css.core.output.document.excel;

import jaltenix.css.core.output.document.input.style.TextStyle;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * Turns the document text styles into POI cell styles of one workbook. A workbook holds a limited
 * number of cell styles, so each distinct style is created once and reused.
 */
public class ExcelStyle {

    /**
     * Blue underlined text, applied over a cell's existing style when it gets a link.
     */
    private static final TextStyle HYPERLINK_STYLE = TextStyle.builder().withTextColor("#0000FF").withUnderline(true).build();

    private final Workbook mWorkbook;
    /**
     * Holds text styles and border styles alike.
     */
    private final Map<String, CellStyle> mCellStyles = new HashMap<>();
    /**
     * Cached apart from the cell styles, so styles that differ only in background, alignment or
     * indentation share one font.
     */
    private final Map<String, Font> mFonts = new HashMap<>();

    public ExcelStyle(Workbook pWorkbook) {
        mWorkbook = pWorkbook;
    }

    /**
     * Merges the styles into one; as in the HTML style, the first style that sets an attribute
     * wins. Returns null when there is no style.
     */
    public TextStyle mergeTextStyles(List<TextStyle> pStyles) {
        if (FlexCommonUtils.isEmpty(pStyles)) {
            return null;
        }
        String backgroundColor = null;
        TextStyle.ElementAlignment alignment = null;
        int indentation = 0;
        Integer width = null;
        String font = null;
        TextStyle.TextFontSize fontSize = null;
        String textColor = null;
        boolean bold = false;
        boolean italic = false;
        boolean underline = false;
        boolean preserveWhitespace = false;
        for (TextStyle style : pStyles) {
            if (style == null) {
                continue;
            }
            backgroundColor = backgroundColor == null ? style.getBackgroundColor() : backgroundColor;
            alignment = alignment == null ? style.getAlignment() : alignment;
            // An indentation of 0 counts as unset, so the first non-zero value wins.
            indentation = indentation == 0 ? style.getIndentation() : indentation;
            width = width == null ? style.getWidth() : width;
            font = font == null ? style.getFont() : font;
            fontSize = fontSize == null ? style.getFontSize() : fontSize;
            textColor = textColor == null ? style.getTextColor() : textColor;
            // Flags are ORed, so any style that sets one turns it on and no later style can turn
            // it off: [{red, bold}, {blue, italic}] gives red, bold and italic.
            bold |= style.isBold();
            italic |= style.isItalic();
            underline |= style.isUnderline();
            preserveWhitespace |= style.isPreserveWhitespace();
        }
        return new TextStyle(backgroundColor, alignment, indentation, width, null, font, fontSize, textColor, bold, italic,
                underline, preserveWhitespace);
    }

    /**
     * Returns a cell style with the text style applied over the base style (which may be null).
     */
    public CellStyle applyTextStyle(TextStyle pStyle, CellStyle pBase) {
        // The base style enters the key by its index, -1 when there is none, so one text style
        // over two different base styles gives two cell styles. Width is neither in the key nor
        // applied, and null attributes join as "null".
        String key = String.join("|", String.valueOf(pBase != null ? pBase.getIndex() : -1), pStyle.getBackgroundColor(),
                String.valueOf(pStyle.getAlignment()), String.valueOf(pStyle.getIndentation()), pStyle.getFont(),
                String.valueOf(pStyle.getFontSize()), pStyle.getTextColor(), String.valueOf(pStyle.isBold()),
                String.valueOf(pStyle.isItalic()), String.valueOf(pStyle.isUnderline()), String.valueOf(pStyle.isPreserveWhitespace()));
        // A cell style is created only for a new key; applying the same style to many cells reuses
        // one CellStyle.
        return mCellStyles.computeIfAbsent(key, k -> {
            CellStyle cellStyle = mWorkbook.createCellStyle();
            if (pBase != null) {
                // Cloning keeps the base's borders and other settings; the text attributes below
                // then override them.
                cellStyle.cloneStyleFrom(pBase);
            }
            cellStyle.setFont(getFont(pStyle));
            // Background is set only on XSSF styles; other style types keep no fill.
            if (FlexCommonUtils.isNotEmpty(pStyle.getBackgroundColor()) && cellStyle instanceof XSSFCellStyle xssfStyle) {
                xssfStyle.setFillForegroundColor(toColor(pStyle.getBackgroundColor()));
                xssfStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            }
            if (pStyle.getAlignment() != null) {
                cellStyle.setAlignment(switch (pStyle.getAlignment()) {
                    case START -> HorizontalAlignment.LEFT;
                    case CENTER -> HorizontalAlignment.CENTER;
                    case END -> HorizontalAlignment.RIGHT;
                });
            }
            if (pStyle.getIndentation() > 0) {
                // Capped at 250 and cast to short, so an indentation of 300 is written as 250.
                cellStyle.setIndention((short) Math.min(pStyle.getIndentation(), 250));
            }
            if (pStyle.isPreserveWhitespace()) {
                // Wrapping makes the line breaks in the text show in the cell.
                cellStyle.setWrapText(true);
            }
            return cellStyle;
        });
    }

    private Font getFont(TextStyle pStyle) {
        // Only the attributes that reach the font are in the key, so two cell styles differing
        // only in background share a font.
        String key = String.join("|", pStyle.getFont(), String.valueOf(pStyle.getFontSize()), pStyle.getTextColor(),
                String.valueOf(pStyle.isBold()), String.valueOf(pStyle.isItalic()), String.valueOf(pStyle.isUnderline()));
        return mFonts.computeIfAbsent(key, k -> {
            Font font = mWorkbook.createFont();
            if (FlexCommonUtils.isNotEmpty(pStyle.getFont())) {
                font.setFontName(pStyle.getFont());
            }
            if (pStyle.getFontSize() != null) {
                // Size names map to point heights, e.g. MD gives 9 pt and XL2 gives 24 pt.
                font.setFontHeightInPoints(switch (pStyle.getFontSize()) {
                    case XS -> (short) 6;
                    case SM -> (short) 8;
                    case MD -> (short) 9;
                    case LG -> (short) 12;
                    case XL -> (short) 18;
                    case XL2 -> (short) 24;
                });
            }
            if (FlexCommonUtils.isNotEmpty(pStyle.getTextColor()) && font instanceof XSSFFont xssfFont) {
                xssfFont.setColor(toColor(pStyle.getTextColor()));
            }
            // Bold and italic are always set explicitly; underline is set only when requested.
            font.setBold(pStyle.isBold());
            font.setItalic(pStyle.isItalic());
            if (pStyle.isUnderline()) {
                font.setUnderline(Font.U_SINGLE);
            }
            return font;
        });
    }

    private XSSFColor toColor(String pHexColor) {
        // "#1A2B3C" parses to 0x1A2B3C, and the shifts with byte casts keep the low 8 bits of
        // each, giving {0x1A, 0x2B, 0x3C}. Six hex digits are expected; a non-hex string makes
        // parseInt throw NumberFormatException.
        String hex = pHexColor.startsWith("#") ? pHexColor.substring(1) : pHexColor;
        int rgb = Integer.parseInt(hex, 16);
        return new XSSFColor(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb}, null);
    }

    /**
     * Draws a border on every side of every cell of the range
     */
    public void applyBorderAllSides(Sheet pSheet, int pFirstRow, int pLastRow, int pFirstCol, int pLastCol, BorderStyle pBorder) {
        // Both row and column bounds are inclusive.
        for (int r = pFirstRow; r <= pLastRow; r++) {
            for (int c = pFirstCol; c <= pLastCol; c++) {
                applyBorders(pSheet, r, c, pBorder, pBorder, pBorder, pBorder);
            }
        }
    }

    /**
     * Draws a border around the range only
     */
    public void applyOuterBorder(Sheet pSheet, int pFirstRow, int pLastRow, int pFirstCol, int pLastCol, BorderStyle pBorder) {
        for (int r = pFirstRow; r <= pLastRow; r++) {
            for (int c = pFirstCol; c <= pLastCol; c++) {
                // In a 3 by 3 range, the top-left cell gets top and left borders, the center cell
                // gets none and keeps its own, and the bottom-right cell gets bottom and right; a
                // one-row range gets top and bottom on each cell.
                applyBorders(pSheet, r, c, r == pFirstRow ? pBorder : null, r == pLastRow ? pBorder : null,
                        c == pFirstCol ? pBorder : null, c == pLastCol ? pBorder : null);
            }
        }
    }

    /**
     * Sets the given borders (null keeps a side as it is). Rows already flushed by a streaming
     * sheet can no longer be changed and are skipped.
     */
    private void applyBorders(Sheet pSheet, int pRow, int pCol, BorderStyle pTop, BorderStyle pBottom, BorderStyle pLeft,
                              BorderStyle pRight) {
        Row row = pSheet.getRow(pRow);
        if (row == null) {
            return;
        }
        Cell cell = row.getCell(pCol);
        if (cell == null) {
            // A missing cell is created so that empty cells inside the range still show the
            // border.
            cell = row.createCell(pCol);
        }
        CellStyle current = cell.getCellStyle();
        // A null side keeps what the cell's current style has.
        BorderStyle top = pTop != null ? pTop : current.getBorderTop();
        BorderStyle bottom = pBottom != null ? pBottom : current.getBorderBottom();
        BorderStyle left = pLeft != null ? pLeft : current.getBorderLeft();
        BorderStyle right = pRight != null ? pRight : current.getBorderRight();
        // Keyed by the current style's index and the four sides, so cells that start with the same
        // style and get the same borders share one new style.
        String key = String.join("|", "border", String.valueOf(current.getIndex()), top.name(), bottom.name(), left.name(), right.name());
        cell.setCellStyle(mCellStyles.computeIfAbsent(key, k -> {
            CellStyle cellStyle = mWorkbook.createCellStyle();
            // Cloning the current style keeps its font, fill and alignment; only the borders
            // change.
            cellStyle.cloneStyleFrom(current);
            cellStyle.setBorderTop(top);
            cellStyle.setBorderBottom(bottom);
            cellStyle.setBorderLeft(left);
            cellStyle.setBorderRight(right);
            return cellStyle;
        }));
    }

    /**
     * Links the cell to a cell of another sheet of the workbook
     */
    public void applyDocumentHyperlink(Cell pCell, String pSheetName, String pCellAddress) {
        Hyperlink link = mWorkbook.getCreationHelper().createHyperlink(HyperlinkType.DOCUMENT);
        // The sheet name is always quoted, with its quotes doubled: "Bob's Data" and "A1" give
        // 'Bob''s Data'!A1.
        link.setAddress(String.format("'%s'!%s", pSheetName.replace("'", "''"), pCellAddress));
        pCell.setHyperlink(link);
        // Applied over the cell's current style, so earlier formatting stays and the result is
        // cached per base style index.
        pCell.setCellStyle(applyTextStyle(HYPERLINK_STYLE, pCell.getCellStyle()));
    }
}
