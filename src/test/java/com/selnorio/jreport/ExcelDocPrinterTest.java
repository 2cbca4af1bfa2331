/*
 * Checks ExcelDocPrinter against HSSF workbooks built in memory. It covers the pages made from
 * each kind of source, the styles drawn, printing through a stream print service, the sheet's own
 * print setup, the sheet-name and heading options, and a source that cannot be read. Most checks
 * draw a page to an image with PrintedPages.draw and inspect its pixels. The central check builds
 * one workbook twice: once with values, formulas, header codes and hidden cells, and once with the
 * plain texts Excel would show. It expects identical images.
 */
package com.selnorio.jreport;

import static com.selnorio.jreport.PrintedPages.draw;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.jreport.excel.ExcelHeaderFooterListener;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.print.StreamPrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelDocPrinterTest {

    /**
     * A fresh directory for each test, removed after it, to hold the .xls file written to disk.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sheets Data, Empty and More. With shown, each value of Data is written as the text Excel
     * shows for it, its header codes as their text, and the hidden row and column are left out.
     */
    private static byte[] workbook(boolean shown) throws IOException {
        // Empty has no rows; the tests expect it to give no page, so Data and More make the two
        // pages.
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet data = wb.createSheet("Data");
        wb.createSheet("Empty");
        HSSFSheet more = wb.createSheet("More");
        more.createRow(0).createCell(0).setCellValue("more");
        // A3 is requested here; the print-setup test expects it to fall back to the default paper.
        more.getPrintSetup().setPaperSize(HSSFPrintSetup.A3_PAPERSIZE);
        HSSFCellStyle right = style(wb, 0, HSSFFont.COLOR_NORMAL, HSSFCellStyle.BORDER_NONE);
        HSSFCellStyle red = style(wb, 0, HSSFColor.RED.index, HSSFCellStyle.BORDER_NONE);
        HSSFCellStyle currency = style(wb, 8, HSSFFont.COLOR_NORMAL, HSSFCellStyle.BORDER_NONE);
        // boldRed has its own font, because style() makes a new one on each call, so making it
        // bold leaves red's font alone.
        HSSFCellStyle boldRed = style(wb, 0, HSSFColor.RED.index, HSSFCellStyle.BORDER_NONE);
        boldRed.getFont(wb).setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

        HSSFRow row = data.createRow(0);
        put(row, 0, "Bold red", boldRed);
        // With shown, each number becomes the text it should appear as, so the two workbooks can
        // be compared pixel for pixel.
        put(row, 1, shown ? "1.5" : (Object) 1.5,
            style(wb, 0, HSSFFont.COLOR_NORMAL, HSSFCellStyle.BORDER_THICK));
        put(row, 2, shown ? "2.25" : (Object) 2.25, right);
        // The formula sums B1 and C1: 1.5 + 2.25 = 3.75, which is the text the shown variant
        // writes.
        put(row, 3, shown ? "3.75" : "=SUM(B1:C1)", right);
        row = data.createRow(1);
        // Format 8 shows -1234.5 as ($1,234.50) in red, so the shown variant pairs that text with
        // the red style. Positive 1234.5 shows as $1,234.50 and is not red.
        put(row, 0, shown ? "($1,234.50)" : (Object) (-1234.5), shown ? red : currency);
        put(row, 1, shown ? "$1,234.50" : (Object) 1234.5, shown ? right : currency);
        // Only the source has the zero-high row 2 and row 3, whose one cell is in hidden column E.
        // Row 3 remains as an empty default-high row, so "last" at row 4 lands where the shown
        // variant's row 3 does, after its empty row 2.
        if (!shown) {
            row = data.createRow(2);
            put(row, 0, "hidden row", null);
            row.setZeroHeight(true);
            put(data.createRow(3), 4, "hidden column", null);
            data.setColumnHidden(4, true);
        }
        put(data.createRow(shown ? 3 : 4), 0, "last", null);

        // &P and &D are Excel header codes for the page number and the date; they must draw as
        // Page 1 and as the date formatter's text.
        data.getHeader().setLeft(shown ? "Page 1" : "Page &P");
        data.getHeader().setCenter("Report");
        data.getHeader().setRight(shown ? "D-day" : "&D");
        // Margins are in inches; excelPrintSetupGivesTheSheetsPaperMarginsAndLandscape checks them
        // on the page.
        data.setMargin(HSSFSheet.TopMargin, 1.0);
        data.setMargin(HSSFSheet.LeftMargin, 0.25);
        data.setMargin(HSSFSheet.BottomMargin, 0.75);
        data.setMargin(HSSFSheet.RightMargin, 1.5);
        HSSFPrintSetup setup = data.getPrintSetup();
        setup.setHeaderMargin(0.5);
        setup.setFooterMargin(0.25);
        setup.setLandscape(true);
        setup.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return out.toByteArray();
    }

    /**
     * Makes a new font and style on each call, always right-aligned; format is a built-in number
     * format index and bottom is the bottom border.
     */
    private static HSSFCellStyle style(HSSFWorkbook wb, int format, short color, short bottom) {
        HSSFCellStyle style = wb.createCellStyle();
        HSSFFont font = wb.createFont();
        font.setColor(color);
        style.setFont(font);
        style.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
        style.setDataFormat((short) format);
        style.setBorderBottom(bottom);
        return style;
    }

    /** A Double is a number, "=..." a formula, any other String a text. */
    private static void put(HSSFRow row, int col, Object value, HSSFCellStyle style) {
        HSSFCell cell = row.createCell(col);
        if (value instanceof Double) {
            cell.setCellValue((Double) value);
        } else if (((String) value).startsWith("=")) {
            cell.setCellFormula(((String) value).substring(1));
        } else {
            cell.setCellValue(new HSSFRichTextString((String) value));
        }
        if (style != null) {
            cell.setCellStyle(style);
        }
    }

    /**
     * The date pattern is the quoted literal D-day, so &D always draws the same text and page
     * images stay comparable.
     */
    private static ExcelDocPrinter excelSetupPrinter() {
        ExcelDocPrinter printer = new ExcelDocPrinter();
        printer.setUseExcelPrintSetup(true);
        printer.setDateFormatter(new SimpleDateFormat("'D-day'"));
        return printer;
    }

    /**
     * All pixels in row order, so two page images can be compared with one array equality.
     */
    private static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    /** Whether some pixel of the rows y0 to y1 is clearly red. */
    private static boolean hasRed(BufferedImage image, double y0, double y1) {
        // y0 is truncated and y1 is an exclusive bound; the thresholds accept antialiased shades
        // of red, not only pure red.
        for (int y = (int) y0; y < y1; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                Color c = new Color(image.getRGB(x, y));
                if (c.getRed() > 200 && c.getGreen() < 100 && c.getBlue() < 100) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pageableFromEverySourceShowsTheDataSheetsAsExcelShowsThem() throws Exception {
        byte[] bytes = workbook(false);
        File file = folder.newFile("book.xls");
        Files.write(file.toPath(), bytes);
        ExcelDocPrinter printer = excelSetupPrinter();
        // The same printer takes a path, a File, a URL and raw bytes; each must give Data and More
        // as pages 0 and 1 with no exception recorded.
        for (Object source : new Object[] {file.getPath(), file, file.toURI().toURL(), bytes}) {
            Pageable pages = printer.getPageable(source);
            assertFalse(printer.hasException());
            assertEquals(2, pages.getNumberOfPages());
            assertEquals(Arrays.asList("Data", "More"),
                         Arrays.asList(printer.getPageIndexToWorkSheetMap().get(0),
                                       printer.getPageIndexToWorkSheetMap().get(1)));
        }
        // Some red must appear, from A1's red font or from A2's negative currency.
        BufferedImage page = draw(printer.getPageable(bytes), 0);
        assertTrue(hasRed(page, 0, page.getHeight()));
        // formula sum, currency text in red, header codes: drawn as the plain texts would be
        assertArrayEquals(pixels(draw(excelSetupPrinter().getPageable(workbook(true)), 0)),
                          pixels(page));
    }

    /** The first page of a one-cell workbook, its text with the given fill and font styles. */
    private static BufferedImage styledCell(short fill, byte underline, boolean strikeout) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFCellStyle style = wb.createCellStyle();
        // A fill of 0 means no fill in this helper, not colour index 0.
        if (fill != 0) {
            style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
            style.setFillForegroundColor(fill);
        }
        HSSFFont font = wb.createFont();
        font.setUnderline(underline);
        font.setStrikeout(strikeout);
        style.setFont(font);
        put(wb.createSheet("S").createRow(0), 0, "styled text", style);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        // A default printer is used, so only the cell's own style differs from one call to the
        // next.
        return draw(new ExcelDocPrinter().getPageable(out.toByteArray()), 0);
    }

    @Test
    public void solidFillUnderlineAndStrikeOutAreDrawn() throws Exception {
        BufferedImage plain = styledCell((short) 0, HSSFFont.U_NONE, false);
        BufferedImage filled = styledCell(HSSFColor.YELLOW.index, HSSFFont.U_NONE, false);
        int yellow = Color.YELLOW.getRGB();
        // Exact yellow pixels appear only when the solid fill is set.
        assertFalse(Arrays.stream(pixels(plain)).anyMatch(p -> p == yellow));
        assertTrue(Arrays.stream(pixels(filled)).anyMatch(p -> p == yellow));
        int[] underlined = pixels(styledCell((short) 0, HSSFFont.U_SINGLE, false));
        int[] struck = pixels(styledCell((short) 0, HSSFFont.U_NONE, true));
        // Underline and strike-out must each change the drawing, and each differently from the
        // other.
        assertFalse(Arrays.equals(pixels(plain), underlined));
        assertFalse(Arrays.equals(pixels(plain), struck));
        assertFalse(Arrays.equals(underlined, struck));
    }

    @Test
    public void printingSendsOnePrinterPageForEachPage() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamPrintService ps = PrintedPages.postscript(out);
        ExcelDocPrinter printer = new ExcelDocPrinter();
        printer.print(workbook(false), ps, false, false, new PageFormat(),
                      new HashPrintRequestAttributeSet(), null);
        assertFalse(printer.hasException());
        // One printed page per sheet with content: Data and More give 2, and Empty gives none.
        assertEquals(2, PrintedPages.printedPages(out));
    }

    @Test
    public void excelPrintSetupGivesTheSheetsPaperMarginsAndLandscape() throws Exception {
        ExcelDocPrinter printer = excelSetupPrinter();
        // A5 is the default paper: the Data sheet's A4 must win over it, and More's A3 falls back
        // to it.
        printer.setDefaultMediaSizeName(MediaSizeName.ISO_A5);
        Pageable pages = printer.getPageable(workbook(false));
        PageFormat pf = pages.getPageFormat(0);
        assertEquals(PageFormat.LANDSCAPE, pf.getOrientation());
        // Landscape A4 is as wide as A4 is high, about 841.9 points.
        assertEquals(841.9, pf.getWidth(), 0.5);
        // top 1 in with the 0.5 in header, left 0.25 in, bottom 0.75 in with the 0.25 in footer
        assertEquals(108, pf.getImageableY(), 0.01);
        // Left is the margin alone, 0.25 in × 72 = 18; the top above it is (1 + 0.5) × 72 = 108.
        assertEquals(18, pf.getImageableX(), 0.01);
        // Bottom margin plus footer margin: (0.75 + 0.25) in × 72 = 72.
        assertEquals(72, pf.getHeight() - pf.getImageableY() - pf.getImageableHeight(), 0.01);
        // Right margin alone: 1.5 in × 72 = 108.
        assertEquals(108, pf.getWidth() - pf.getImageableX() - pf.getImageableWidth(), 0.01);
        // A3 has no media size here: the printer's default paper is used
        assertEquals(419.5, pages.getPageFormat(1).getWidth(), 0.5);
        // A5 is 148 mm wide, 148 / 25.4 × 72 ≈ 419.5 points; More has no landscape setting, so it
        // stays portrait.
        assertEquals(PageFormat.PORTRAIT, pages.getPageFormat(1).getOrientation());
    }

    @Test
    public void sheetNameAndHeadingsHeadThePagesOnlyWhenAsked() throws Exception {
        final List heads = new ArrayList();
        // Replaces the header/footer listener with one that records every sheet name it gives,
        // together with the page number and total.
        ExcelDocPrinter printer = new ExcelDocPrinter() {
            protected PageHeaderFooterListener createPageHeaderFooterListener() {
                return new ExcelHeaderFooterListener(this) {
                    protected String getPageSheetName(Rectangle box, int page, int total,
                                                      int sheet, PageFormat pf, double zoom) {
                        String name = super.getPageSheetName(box, page, total, sheet, pf, zoom);
                        // The heads read "Data 1/2" and "More 2/2": page numbers and the total run
                        // across sheets, not per sheet.
                        heads.add(name + " " + page + "/" + total);
                        return name;
                    }
                };
            }
        };
        printer.setPrintSheetName(true);
        Pageable pages = printer.getPageable(workbook(false));
        // The imageable top of page 0, where the first printed row starts.
        double top = pages.getPageFormat(0).getImageableY();
        // without headings the sheet's first row, in red, is the first on the page
        assertTrue(hasRed(draw(pages, 0), top, top + 10));
        // Drawn only so that the listener records More's head.
        draw(pages, 1);
        assertEquals(Arrays.asList("Data 1/2", "More 2/2"), heads);

        // With headings on, the column headings take the top band and push the red first row below
        // it.
        printer.setPrintRowAndColumnHeadings(true);
        assertFalse(hasRed(draw(printer.getPageable(workbook(false)), 0), top, top + 10));

        // the headings head every page of a sheet that runs over pages
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("Long");
        HSSFCellStyle red = style(wb, 0, HSSFColor.RED.index, HSSFCellStyle.BORDER_NONE);
        // 100 rows force several pages; no page may start with a red row, so the headings must
        // head each one.
        for (int r = 0; r < 100; r++) {
            put(sheet.createRow(r), 0, "row " + r, red);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        Pageable longSheet = printer.getPageable(out.toByteArray());
        assertTrue(longSheet.getNumberOfPages() > 1);
        for (int i = 0; i < longSheet.getNumberOfPages(); i++) {
            assertFalse(hasRed(draw(longSheet, i), top, top + 10));
        }
    }

    @Test
    public void aSourceThatCannotBeReadIsRecordedAndGivesNoPageable() throws Exception {
        ExcelDocPrinter printer = new ExcelDocPrinter();
        // A missing file gives null and records the FileNotFoundException instead of throwing.
        assertNull(printer.getPageable(new File(folder.getRoot(), "none.xls").getPath()));
        assertTrue(printer.hasException());
        assertTrue(printer.getException() instanceof FileNotFoundException);
        // A later readable source clears the recorded exception.
        assertNotNull(printer.getPageable(workbook(false)));
        assertFalse(printer.hasException());
    }
}
