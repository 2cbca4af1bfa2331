/*
 * Checks JavaReportPrinter's paging of a JavaReportModel. Every written word must appear once and
 * in order, and no line may exceed the imageable width. Table rows must follow in order under a
 * header at the top of each page. Page breaks and page content start new pages, an image marked to
 * fit is scaled down, zoom keeps a table's lines, and the print job writes as many pages as the
 * pageable holds, times copies. Page structure is read by reflection from the private descriptor
 * of a Page, the lines of its PageDescriptor and the elements of each LineDescriptor, so renaming
 * those fields breaks these tests without a compile error.
 */
package com.selnorio.jreport;

import static com.selnorio.jreport.PrintedPages.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtIconElement;
import com.selnorio.common.report.AtLineContent;
import com.selnorio.common.report.AtLineElement;
import com.selnorio.common.report.AtPageBreak;
import com.selnorio.common.report.AtPageContent;
import com.selnorio.common.report.AtStringElement;
import com.selnorio.common.report.AtShapeElement;
import com.selnorio.common.report.internal.ElementDescriptor;
import com.selnorio.common.report.internal.IconElementDescriptor;
import com.selnorio.common.report.internal.LineDescriptor;
import com.selnorio.common.report.internal.NewlineElementDescriptor;
import com.selnorio.common.report.internal.PageDescriptor;
import com.selnorio.common.report.internal.StringElementDescriptor;
import com.selnorio.common.report.page.Page;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

public class JavaReportPrinterTest {

    /**
     * Looks the field up on c itself, not on its superclasses, so c must be the declaring class
     * while o may be a subclass.
     */
    private static Object field(Object o, Class c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The lines of a report page, each a Vector of its element descriptors. */
    static List<Vector> lines(Object page) throws Exception {
        // The Printable handed out by the pageable must be a Page for the descriptor field to be
        // read.
        Object pd = field(page, Page.class, "descriptor");
        List<Vector> result = new ArrayList<Vector>();
        for (Object line : (Vector) field(pd, PageDescriptor.class, "lines")) {
            result.add((Vector) field(line, LineDescriptor.class, "elements"));
        }
        return result;
    }

    /**
     * Counts pixels of exactly colour c in the half-open box x0..x1 by y0..y1, so blended edge
     * pixels are not counted.
     */
    static int count(BufferedImage image, int x0, int x1, int y0, int y1, Color c) {
        int n = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                n += image.getRGB(x, y) == c.getRGB() ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * A solid fill, so once drawn unscaled its pixels can be counted exactly.
     */
    static BufferedImage filled(int w, int h, Color c) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        return image;
    }

    @Test
    public void reportPagesShowEveryWordInOrderWithinTheWidthAndPrintTheSamePageCount() throws Exception {
        JavaReportModel model = new JavaReportModel();
        List<String> words = new ArrayList<String>();
        // Three paragraphs of words p<p>w<n>, each growing until its text reaches 2000 characters;
        // every ninth word (w0, w9, w18...) is followed by a tab, so tabs occur mid-line; words
        // keeps the expected order.
        for (int p = 0; p < 3; p++) {
            StringBuilder text = new StringBuilder();
            for (int w = 0; text.length() < 2000; w++) {
                words.add("p" + p + "w" + w);
                text.append("p" + p + "w" + w).append(w % 9 == 0 ? "\t" : " ");
            }
            model.write(text + "\n");
        }
        // The image, a page break and a line element in that order, so the shape must open the
        // page after the image.
        model.append(new ImageIcon(filled(200, 100, Color.RED)));
        model.append(new AtPageBreak());
        model.append(new AtLineElement());
        Object[][] cells = new Object[40][4];
        for (int r = 0; r < 40; r++) {
            Arrays.fill(cells[r], "r" + r);
        }
        model.append(new JTable(cells, new Object[] {"A", "B", "C", "D"}));
        JTextPane pane = new JTextPane();
        StyledDocument doc = pane.getStyledDocument();
        SimpleAttributeSet heading = new SimpleAttributeSet();
        StyleConstants.setBold(heading, true);
        StyleConstants.setForeground(heading, Color.BLUE);
        SimpleAttributeSet body = new SimpleAttributeSet();
        StyleConstants.setItalic(body, true);
        doc.insertString(0, "Heading\n", heading);
        doc.insertString(doc.getLength(), "body text", body);
        model.append(pane);

        JavaReportPrinter printer = new JavaReportPrinter();
        Pageable pageable = printer.getPageable(model);
        PageFormat pf = pageable.getPageFormat(0);
        float right = (float) (pf.getImageableX() + pf.getImageableWidth());
        List<String> drawn = new ArrayList<String>();
        List<String> styled = new ArrayList<String>();
        List<Object> rows = new ArrayList<Object>();
        int imagePage = -1;
        int shapePage = -1;
        for (int i = 0; i < pageable.getNumberOfPages(); i++) {
            BufferedImage image = draw(pageable, i);
            // nothing is drawn right of the imageable area (the page number is bottom left)
            assertEquals(0, dark(image, (int) right + 1, 0, image.getHeight()));
            // The page showing exactly 200 * 100 red pixels holds the image whole and unscaled.
            if (count(image, 0, image.getWidth(), 0, image.getHeight(), Color.RED) == 200 * 100) {
                imagePage = i;
            }
            List<Vector> lines = lines(pageable.getPrintable(i));
            // Only the first element of a page's first line is checked, so the line element must
            // open its page.
            if (lines.get(0).get(0) instanceof AtShapeElement) {
                shapePage = i;
            }
            // Reset per page: the first RowElement on each page must be the header row -1, and
            // every later one a data row.
            boolean firstRow = true;
            for (Vector line : lines) {
                float width = 0;
                for (Object o : line) {
                    // the table's rows (the tables issue's row elements), the header (-1) first on a page
                    if (o.getClass().getSimpleName().equals("RowElement")) {
                        // The row field is read from the element's own class; header rows are left
                        // out, so rows collects data row indices in page order.
                        Object row = field(o, o.getClass(), "row");
                        assertEquals(firstRow, row.equals(-1));
                        firstRow = false;
                        if (!row.equals(-1)) {
                            rows.add(row);
                        }
                    }
                    ElementDescriptor ed = (ElementDescriptor) o;
                    // The widths of every descriptor on the line are summed, and the sum must stay
                    // within the imageable width.
                    width += ed.getWidth();
                    if (o instanceof StringElementDescriptor && !(o instanceof NewlineElementDescriptor)) {
                        String text = ((StringElementDescriptor) o).getText();
                        // Words of the form p<digit>w<number> are the written text; any other word
                        // comes from the styled pane and is tagged /b or /i from its font.
                        for (String word : text.trim().split("\\s+")) {
                            if (word.matches("p\\dw\\d+")) {
                                drawn.add(word);
                            } else if (!word.isEmpty()) {
                                styled.add(word + (ed.getFont().isBold() ? "/b" : "") + (ed.getFont().isItalic() ? "/i" : ""));
                            }
                        }
                    }
                }
                assertTrue(width <= pf.getImageableWidth());
            }
        }
        // Equality with the full list shows that no word was lost, repeated or reordered across
        // lines and pages.
        assertEquals(words, drawn);
        assertEquals(40, rows.size());
        for (int r = 0; r < 40; r++) {
            // rows holds boxed Integers, so each compares with the autoboxed r.
            assertEquals(r, rows.get(r));
        }
        assertTrue(imagePage >= 0);
        assertEquals("the page break starts a new page with the line", imagePage + 1, shapePage);
        assertEquals(List.of("Heading/b", "body/i", "text/i"), styled);
        int last = pageable.getNumberOfPages() - 1;
        // The blue heading from the pane must appear near the top of the last page, with more than
        // 20 pure blue pixels in its top third.
        assertTrue(count(draw(pageable, last), 0, (int) right, 0, (int) pf.getHeight() / 3, Color.BLUE) > 20);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        printer.setPrintService(PrintedPages.postscript(out));
        // Printing the same model must write as many PostScript pages as getPageable produced.
        printer.print(model);
        assertEquals(pageable.getNumberOfPages(), PrintedPages.printedPages(out));
    }

    @Test
    public void pageBreaksAndPageContentStartPagesAndAnImageMarkedToFitIsScaledDown() throws Exception {
        JavaReportModel model = new JavaReportModel();
        model.write("a");
        model.append(new AtPageBreak());
        model.append(new AtPageBreak());
        model.write("b");
        model.append(new AtPageContent(new AtLineContent(new AtStringElement("c")), AtElement.BOTTOM));
        model.append(new AtIconElement(filled(2000, 300, Color.RED), true));
        Pageable pageable = new JavaReportPrinter().getPageable(model);

        // Two breaks in a row add only one new page: a, b, the page content and the image make 4
        // pages.
        assertEquals(4, pageable.getNumberOfPages());
        assertEquals("a", ((StringElementDescriptor) lines(pageable.getPrintable(0)).get(0).get(0)).getText());
        assertEquals("b", ((StringElementDescriptor) lines(pageable.getPrintable(1)).get(0).get(0)).getText());
        PageFormat pf = pageable.getPageFormat(2);
        BufferedImage content = draw(pageable, 2);
        int bottom = (int) (pf.getImageableY() + pf.getImageableHeight());
        // Dark pixels occur only in the last 20 points of the imageable area, so the content is
        // placed at the bottom.
        assertTrue(dark(content, 0, bottom - 20, bottom) > 0);
        assertEquals(0, dark(content, 0, 0, bottom - 20));
        IconElementDescriptor icon = (IconElementDescriptor) lines(pageable.getPrintable(3)).get(0).get(0);
        // The 2000 by 300 image is scaled to the imageable width with its aspect kept; for a 468
        // point width its height is 468 * 300 / 2000 = 70.2.
        assertEquals(pf.getImageableWidth(), icon.getWidth(), 1);
        assertEquals(pf.getImageableWidth() * 300 / 2000, icon.getHeight(), 1);
    }

    @Test
    public void aZoomedReportKeepsItsTable() throws Exception {
        JavaReportModel model = new JavaReportModel();
        model.write("Title\n");
        model.append(JavaTablePrinterTest.table(3, 2));
        JavaReportPrinter printer = new JavaReportPrinter();
        // At half zoom the title, the header and all three rows must still be on the first page.
        printer.setZoomPercent(50);
        // the title, the header and the three rows
        assertEquals(5, lines(printer.getPageable(model).getPrintable(0)).size());
    }

    @Test
    public void printPrintsThePrintersCopies() throws Exception {
        JavaReportModel model = new JavaReportModel();
        model.write("One page");
        JavaReportPrinter printer = new JavaReportPrinter();
        // Two copies of a one-page report must give two PostScript pages; the arguments 0 and
        // false are passed as given.
        printer.setCopies(2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        printer.setPrintService(PrintedPages.postscript(out));
        printer.print(model, 0, false);
        assertEquals(2, PrintedPages.printedPages(out));
    }

    /** Pixels darker than the grey of the demo shape. */
    private static int dark(BufferedImage image, int x0, int y0, int y1) {
        // Scans from x0 to the right edge over rows y0..y1 and tests only the low, blue byte, so
        // pure red counts as dark and pure blue as light.
        int n = 0;
        for (int x = x0; x < image.getWidth(); x++) {
            for (int y = y0; y < y1; y++) {
                n += (image.getRGB(x, y) & 0xff) < 100 ? 1 : 0;
            }
        }
        return n;
    }
}
