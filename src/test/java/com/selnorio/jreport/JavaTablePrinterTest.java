/*
 * Exercises JavaTablePrinter by rendering its pages into images and recording, through a cell
 * border renderer, the row, column and box of every cell each page draws. drawCells ties these
 * together. It installs one Cells recorder, takes the Pageable for LETTER, draws each page with
 * PrintedPages.draw and calls take after each page, so every array element holds one page's cells.
 * Header cells are read as row -1. The tests check paging order, header repetition, fitting,
 * alignment, cell drawing and grid lines against those boxes and pixels, and compare page counts
 * with what a PostScript stream service receives.
 */
package com.selnorio.jreport;

import static com.selnorio.jreport.PrintedPages.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnorio.common.report.AtBorderRenderer;
import com.selnorio.common.report.internal.LineDescriptor;
import com.selnorio.common.report.page.TablePage;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.junit.Test;

public class JavaTablePrinterTest {

    /** Letter portrait: imageable 468 x 648 at 72, 72. */
    static final PageFormat LETTER = new PageFormat();

    /** Records every cell a page draws, through the cell border renderer. */
    static class Cells implements AtBorderRenderer {
        /**
         * Parallel lists: entry k of rows, cols and boxes describes the k-th cell drawn, in
         * drawing order; rows holds -1 for header cells.
         */
        final List rows = new ArrayList();
        final List cols = new ArrayList();
        final List boxes = new ArrayList();

        /**
         * Called once per cell drawn; only the enclosing integer bounds are kept, so fractional
         * edges are rounded outward by getBounds.
         */
        public void drawBorder(Graphics2D g, Rectangle2D cell, Object value, int row, int col, boolean selected) {
            rows.add(Integer.valueOf(row));
            cols.add(Integer.valueOf(col));
            boxes.add(cell.getBounds());
        }

        int row(int i) {
            return ((Integer) rows.get(i)).intValue();
        }

        int col(int i) {
            return ((Integer) cols.get(i)).intValue();
        }

        /** What was recorded so far; recording starts again. */
        Cells take() {
            // Copies into a fresh recorder before clearing, so the printer keeps writing to this
            // same instance while the returned one holds a fixed snapshot.
            Cells taken = new Cells();
            taken.rows.addAll(rows);
            taken.cols.addAll(cols);
            taken.boxes.addAll(boxes);
            rows.clear();
            cols.clear();
            boxes.clear();
            return taken;
        }
    }

    /**
     * Even columns hold text such as "Text 3-4" and odd columns hold Integers r * 1000 + c, e.g.
     * 3005 for row 3, column 5; with no rows the header names are still there.
     */
    static JTable table(int rowCount, int colCount) {
        Object[][] data = new Object[rowCount][colCount];
        String[] names = new String[colCount];
        for (int c = 0; c < colCount; c++) {
            names[c] = "Column " + c;
            for (int r = 0; r < rowCount; r++) {
                data[r][c] = c % 2 == 0 ? (Object) ("Text " + r + "-" + c) : (Object) Integer.valueOf(r * 1000 + c);
            }
        }
        return new JTable(data, names);
    }

    static int firstDarkX(BufferedImage image, Rectangle box) {
        return firstDarkX(image, box, 160);
    }

    /** The x of the first pixel in the box darker than the level in red, green and blue, -1 if none. */
    static int firstDarkX(BufferedImage image, Rectangle box, int level) {
        // The outer loop runs over x, so the result is the leftmost column holding a dark pixel;
        // the one-pixel inset on every side keeps pixels on the box edges, where lines may fall,
        // out of the scan.
        for (int x = box.x + 1; x < box.x + box.width - 1; x++) {
            for (int y = box.y + 1; y < box.y + box.height - 1; y++) {
                Color c = new Color(image.getRGB(x, y));
                // All three channels must be below the level, so with 160 a grey of 128,128,128
                // counts while a pure red 255,0,0 does not.
                if (c.getRed() < level && c.getGreen() < level && c.getBlue() < level) {
                    return x;
                }
            }
        }
        return -1;
    }

    /**
     * Lets a test hand printedPages a print call that needs a service and may throw any exception.
     */
    interface PrintJob {
        void print(PrintService service) throws Exception;
    }

    /** Runs the job on a PostScript stream service and returns the pages it wrote. */
    static int printedPages(PrintJob job) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The job writes into out and pages are counted only after it has returned.
        job.print(PrintedPages.postscript(out));
        return PrintedPages.printedPages(out);
    }

    /** Draws every page and returns the cells each drew. */
    static Cells[] drawCells(JavaTablePrinter printer, JTable table) throws Exception {
        Cells recorder = new Cells();
        // One recorder stays installed across all pages; take after each draw splits its records
        // by page.
        printer.setCellBorderRenderer(recorder);
        Pageable pages = printer.getPageable(table, LETTER);
        Cells[] cells = new Cells[pages.getNumberOfPages()];
        for (int i = 0; i < cells.length; i++) {
            BufferedImage image = draw(pages, i);
            cells[i] = recorder.take();
            for (int k = 0; k < cells[i].boxes.size(); k++) {
                // Every recorded box must contain a dark pixel, that is, drawn text; -1 for none
                // fails, and so would 0, which no box inside the 72-point margin can give.
                assertTrue("cell text drawn", firstDarkX(image, (Rectangle) cells[i].boxes.get(k)) > 0);
            }
        }
        return cells;
    }

    /**
     * 120 x 12 on Letter: pages across then down, each cell once, rows and columns that fit the
     * imageable area, and the header on the first band only.
     */
    @Test
    public void testTablePagesAcrossAndDown() throws Exception {
        JavaTablePrinter printer = new JavaTablePrinter();
        // With the header off after the first band, row -1 should mark only the first band's
        // pages, which the loop below checks.
        printer.setRepeatHeader(false);
        Cells[] cells = drawCells(printer, table(120, 12));
        // Pages run across a band of rows before the next band starts, so page p sits at position
        // p % across within its band.
        int across = printer.getVerticalSplitCount();
        assertTrue(across > 1);
        // At least two bands, and every band has the same number of pages.
        assertTrue(cells.length / across > 1);
        assertEquals(0, cells.length % across);
        // Counts how often each body cell is drawn over all pages; header cells, row -1, are left
        // out.
        int[][] seen = new int[120][12];
        for (int p = 0; p < cells.length; p++) {
            Cells page = cells[p];
            // A copy, since Rectangle.add grows the rectangle it is called on and would otherwise
            // change the recorded first box.
            Rectangle2D bounds = new Rectangle((Rectangle) page.boxes.get(0));
            for (int k = 0; k < page.rows.size(); k++) {
                bounds.add((Rectangle) page.boxes.get(k));
                if (page.row(k) >= 0) {
                    seen[page.row(k)][page.col(k)]++;
                }
            }
            // Header cells come first on a page that has them, so row(0) tells whether the header
            // was drawn there.
            assertEquals(p < across, page.row(0) == -1);
            assertTrue(bounds.getMaxY() <= 72 + 648 + 1);
            // The right edge may pass the imageable edge at 540 by up to 7 points, while the
            // bottom has only 1 point of slack.
            assertTrue(bounds.getMaxX() <= 72 + 468 + 6 + 1);
            int last = page.rows.size() - 1;
            // A page right of another in the same band shows the same rows, ending on the same
            // row, and continues with the next column.
            if (p % across > 0) {
                Cells left = cells[p - 1];
                assertEquals(left.row(left.rows.size() - 1), page.row(last));
                assertEquals(left.col(left.cols.size() - 1) + 1, page.col(0));
            } else if (p > 0) {
                assertEquals(cells[p - 1].row(cells[p - 1].rows.size() - 1) + 1, page.row(0));
            }
        }
        // Each of the 1440 body cells is drawn exactly once, so no row or column is lost or
        // repeated at a page break.
        for (int r = 0; r < 120; r++) {
            for (int c = 0; c < 12; c++) {
                assertEquals(1, seen[r][c]);
            }
        }
    }

    @Test
    public void testRepeatHeaderOnEveryPage() throws Exception {
        JavaTablePrinter printer = new JavaTablePrinter();
        printer.setRepeatHeader(true);
        Cells[] cells = drawCells(printer, table(120, 12));
        for (int p = 0; p < cells.length; p++) {
            // Every page, not only the first band, starts with a header cell, and the extra header
            // still keeps the last cell above the bottom edge plus 1 point.
            assertEquals(-1, cells[p].row(0));
            Rectangle last = (Rectangle) cells[p].boxes.get(cells[p].boxes.size() - 1);
            assertTrue(last.getMaxY() <= 72 + 648 + 1);
        }
    }

    @Test
    public void testFitToPageWidthGivesOnePageAcross() throws Exception {
        JavaTablePrinter printer = new JavaTablePrinter();
        printer.setFitToPageWidth(true);
        JTable table = table(120, 12);
        // The first call fits from the printer's starting zoom; the second starts from whatever
        // the first left on the printer.
        Cells[] first = drawCells(printer, table);
        // fitted again from the zoom of the first fit, the text is no larger than it was
        Cells[] cells = drawCells(printer, table);
        // Box 12 is the first body cell, since the 12 header cells are recorded before it.
        assertTrue(((Rectangle) cells[0].boxes.get(12)).height <= ((Rectangle) first[0].boxes.get(12)).height);
        assertEquals(1, printer.getVerticalSplitCount());
        for (int p = 0; p < cells.length; p++) {
            // All 12 columns fit on one page across, so each page's last cell is in column 11,
            // inside the imageable width plus 1 point.
            assertEquals(11, cells[p].col(cells[p].cols.size() - 1));
            Rectangle last = (Rectangle) cells[p].boxes.get(cells[p].boxes.size() - 1);
            assertTrue(last.getMaxX() <= 72 + 468 + 1);
        }
    }

    @Test
    public void testColumnAlignmentMovesText() throws Exception {
        JTable table = new JTable(new Object[][] {{"ab", "ab", "ab"}}, new String[] {"Column A", "Column B", "Column C"});
        JavaTablePrinter printer = new JavaTablePrinter();
        printer.setColumnAlignment(0, JavaTablePrinter.LEADING);
        printer.setColumnAlignment(1, JavaTablePrinter.CENTER);
        printer.setColumnAlignment(2, JavaTablePrinter.TRAILING);
        Cells recorder = new Cells();
        printer.setCellBorderRenderer(recorder);
        BufferedImage image = draw(printer.getPageable(table, LETTER), 0);
        int[] offset = new int[3];
        // Only body cells are measured; offset is the distance from a cell's left edge to its
        // first dark column, so a larger offset means text further right.
        for (int k = 0; k < recorder.rows.size(); k++) {
            Rectangle box = (Rectangle) recorder.boxes.get(k);
            if (recorder.row(k) == 0) {
                offset[recorder.col(k)] = firstDarkX(image, box) - box.x;
            }
        }
        // Leading text starts within 6 points of the cell edge, and each next alignment moves it
        // more than 4 points further right.
        assertTrue(offset[0] > 0 && offset[0] <= 6);
        assertTrue(offset[1] > offset[0] + 4);
        assertTrue(offset[2] > offset[1] + 4);
    }

    @Test
    public void testTableWithNoRowsGivesItsHeaderPage() throws Exception {
        // A table with no rows still gives one page holding its three header cells, columns 0 to 2
        // in order, all with row -1.
        Cells[] cells = drawCells(new JavaTablePrinter(), table(0, 3));
        assertEquals(1, cells.length);
        assertEquals(3, cells[0].rows.size());
        for (int k = 0; k < 3; k++) {
            assertEquals(-1, cells[0].row(k));
            assertEquals(k, cells[0].col(k));
        }
    }

    @Test
    public void testPrintToPostScriptWritesThePages() throws Exception {
        JTable table = table(120, 12);
        JavaTablePrinter printer = new JavaTablePrinter();
        // The count the Pageable reports must equal the %%Page: comments the stream service
        // receives from print.
        int pages = printer.getPageable(table).getNumberOfPages();
        assertEquals(pages, printedPages(service -> {
            printer.setPrintService(service);
            printer.print(table, 4, false, new HashPrintRequestAttributeSet());
        }));
    }

    @Test
    public void aJobThatFailsReachesTheCaller() throws Exception {
        JavaTablePrinter printer = new JavaTablePrinter();
        // A stream service whose output throws IOException on every write, so the job fails as
        // soon as it writes.
        printer.setPrintService(PrinterJob.lookupStreamPrintServices("application/postscript")[0]
            .getPrintService(new OutputStream() {
                public void write(int b) throws IOException {
                    throw new IOException("disk full");
                }
            }));
        try {
            printer.print(table(3, 2), 0, false, new HashPrintRequestAttributeSet());
            // fail throws an AssertionError, which is not a RuntimeException, so a print that
            // returns normally still fails the test.
            fail();
        } catch (RuntimeException e) {
            // The printing failure reaches the caller as a RuntimeException wrapping a
            // PrinterException.
            assertTrue(e.getCause() instanceof PrinterException);
        }
    }

    /** A table that measures and draws its own cells: 50 wide, 30 high, filled blue. */
    static class OwnCellsTable extends JTable implements com.selnorio.common.report.PrintableCell {
        OwnCellsTable() {
            super(3, 2);
        }

        public int getCellWidth(JTable table, int row, int col, boolean selected) {
            return 50;
        }

        public int getCellHeight(JTable table, int row, int col, boolean selected) {
            return 30;
        }

        public com.selnorio.common.report.AtElement getContent(JTable table, int row, int col, boolean selected,
                                                              Rectangle exactCellSize, double scale) {
            // No content element is given; the test checks only what draw paints.
            return null;
        }

        public void draw(Graphics g, JTable table, Object value, int row, int col, boolean selected,
                         Rectangle drawRect, double scale) {
            g.setColor(Color.BLUE);
            g.fillRect(drawRect.x, drawRect.y, drawRect.width, drawRect.height);
        }
    }

    /**
     * A PrintableCell table sizes and draws its cells; useCellRenderer paints the renderer
     * component, which the text path does not.
     */
    @Test
    public void testCellsDrawnThroughTableOrRenderer() throws Exception {
        Cells recorder = new Cells();
        JavaTablePrinter printer = new JavaTablePrinter();
        printer.setCellBorderRenderer(recorder);
        BufferedImage image = draw(printer.getPageable(new OwnCellsTable(), LETTER), 0);
        // Box 2 is the first body cell, after the two header cells; its top at 102 is 30 points
        // below the 72 margin, one 30-high header row.
        Rectangle cell = (Rectangle) recorder.boxes.get(2);
        assertEquals(new Rectangle(72, 102, 56, 30), cell);
        // Blue inside the box shows the table's own draw method painted the cell.
        assertEquals(Color.BLUE.getRGB(), image.getRGB(cell.x + 10, cell.y + 10));

        JTable table = table(2, 2);
        // A renderer whose component paints itself solid red, so red in a cell means the renderer
        // component was painted.
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            protected void paintComponent(Graphics g) {
                g.setColor(Color.RED);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        });
        for (int useRenderer = 0; useRenderer < 2; useRenderer++) {
            printer.setUseCellRenderer(useRenderer == 1);
            image = draw(printer.getPageable(table, LETTER), 0);
            // take empties the recorder, so the next iteration starts recording from nothing.
            cell = (Rectangle) recorder.take().boxes.get(2);
            // Red near the cell's corner is expected only when useCellRenderer is on.
            assertEquals(useRenderer == 1, image.getRGB(cell.x + 2, cell.y + 2) == Color.RED.getRGB());
        }
    }

    /**
     * The grid is drawn only with cell borders on, and a page's lines, header first, draw what
     * the page draws.
     */
    @Test
    public void testGridAndPageLines() throws Exception {
        JTable table = table(30, 3);
        JavaTablePrinter printer = new JavaTablePrinter();
        Pageable pages = printer.getPageable(table, LETTER);
        BufferedImage page = draw(pages, 0);
        // With cell borders on, the pixel on the left margin at x 72 has the table's grid colour.
        assertEquals(table.getGridColor().getRGB(), page.getRGB(72, 200));
        LineDescriptor[] lines = ((TablePage) pages.getPrintable(0)).getLineElements();
        // 31 line elements: the header line first, then one per row.
        assertEquals(31, lines.length);
        BufferedImage drawn = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = drawn.createGraphics();
        // The comparison below is exact, so the copy is drawn with GraphicsUtil's rendering hints.
        g.setRenderingHints(GraphicsUtil.getRenderingHints());
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, drawn.getWidth(), drawn.getHeight());
        // Lines are stacked from the top margin, each advancing y by its tallest element plus its
        // gap.
        float y = 72;
        for (int i = 0; i < lines.length; i++) {
            lines[i].draw(g, 72, y);
            y += lines[i].getMaxHeight() + lines[i].getLineGap();
        }
        // above the trial text across the middle of the page
        assertTrue(y > 370);
        // Sampled every third point across the imageable width, from the top margin down to 370,
        // the part the stacked lines cover.
        for (int x = 72; x < 72 + 468; x += 3) {
            for (int k = 72; k < 370; k += 3) {
                assertEquals(page.getRGB(x, k), drawn.getRGB(x, k));
            }
        }
        printer.setDrawCellBorder(false);
        // With cell borders off the same point stays white, so no grid is drawn.
        assertEquals(Color.WHITE.getRGB(), draw(printer.getPageable(table, LETTER), 0).getRGB(72, 200));
    }
}
