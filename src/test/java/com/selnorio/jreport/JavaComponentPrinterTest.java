/*
 * Checks JavaComponentPrinter on Swing panels that are never shown on screen. It covers cutting a
 * panel into page-sized tiles across then down, printing through a PostScript stream service,
 * copying a printer's settings, zoom, the gray trial text with a page number placed by an int
 * location, and the calls a header/footer listener receives. The default PageFormat is Letter
 * portrait with one-inch margins, giving an imageable area of 468 × 648 points from 72,72. The
 * panels are painted in bands of that size, so each page's colour shows which tile it got.
 */
package com.selnorio.jreport;

import static com.selnorio.jreport.PrintedPages.draw;
import static com.selnorio.jreport.PrintedPages.postscript;
import static com.selnorio.jreport.PrintedPages.printedPages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PageHeaderFooterRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.Test;

public class JavaComponentPrinterTest {

    /**
     * Band i is expected on page i of the banded panel and in tile column i of the wide one.
     */
    static final Color[] BANDS = {Color.RED, Color.GREEN, Color.BLUE};

    /** A 400 x 1500 panel painted in three bands of 648 points, the imageable height of Letter. */
    static JPanel bandedPanel() {
        JPanel panel = new JPanel() {
            protected void paintComponent(Graphics g) {
                for (int i = 0; i < BANDS.length; i++) {
                    g.setColor(BANDS[i]);
                    // Band i starts at i × 648; the panel ends at 1500, so the third band is cut
                    // to 1500 − 1296 = 204 points.
                    g.fillRect(0, i * 648, getWidth(), 648);
                }
            }
        };
        // The size is set directly; the panel is never added to a window or laid out.
        panel.setSize(400, 1500);
        return panel;
    }

    /** True when some pixel of the area is exactly the colour. */
    static boolean contains(BufferedImage image, Rectangle area, Color color) {
        // Scans the area column by column and stops at the first exact match; the area must lie
        // inside the image.
        for (int x = area.x; x < area.x + area.width; x++) {
            for (int y = area.y; y < area.y + area.height; y++) {
                if (image.getRGB(x, y) == color.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when some pixel of the area is not white. */
    static boolean inked(BufferedImage image, Rectangle area) {
        for (int x = area.x; x < area.x + area.width; x++) {
            for (int y = area.y; y < area.y + area.height; y++) {
                if (image.getRGB(x, y) != Color.WHITE.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pageableCutsThePanelIntoPageHighTilesThatShowTheirPart() throws Exception {
        JavaComponentPrinter printer = new JavaComponentPrinter();
        // A panel 1500 high on 648-point pages needs ceil(1500 / 648) = 3 pages.
        Pageable pageable = printer.getPageable(bandedPanel(), new PageFormat());

        assertEquals(3, pageable.getNumberOfPages());
        for (int i = 0; i < 3; i++) {
            BufferedImage page = draw(pageable, i);
            // 72 + offset lands inside the imageable area; each page shows its own band at its top
            // left and near the panel's right edge.
            assertEquals(BANDS[i].getRGB(), page.getRGB(72 + 10, 72 + 10));
            assertEquals(BANDS[i].getRGB(), page.getRGB(72 + 390, 72 + 200));
            // the panel is 400 wide: right of it the page stays white
            assertEquals(Color.WHITE.getRGB(), page.getRGB(72 + 420, 72 + 200));
        }
    }

    @Test
    public void aPanelWiderThanThePageIsCutAcrossThenDown() throws Exception {
        JPanel wide = new JPanel() {
            protected void paintComponent(Graphics g) {
                for (int i = 0; i < BANDS.length; i++) {
                    g.setColor(BANDS[i]);
                    // The vertical bands are one tile wide, so tile column i shows band i.
                    g.fillRect(i * 468, 0, 468, getHeight());
                }
            }
        };
        wide.setSize(1000, 700);
        Pageable pageable = new JavaComponentPrinter().getPageable(wide, new PageFormat());

        // 468 + 468 + 64 across, 648 + 52 down
        assertEquals(6, pageable.getNumberOfPages());
        // Pages run across first: pages 0–2 are the top row and 3–5 the 52-high bottom row, so 60
        // below the tile top only the top row is still coloured.
        for (int i = 0; i < 6; i++) {
            BufferedImage page = draw(pageable, i);
            assertEquals(BANDS[i % 3].getRGB(), page.getRGB(72 + 10, 72 + 10));
            assertEquals(i < 3 ? BANDS[i % 3].getRGB() : Color.WHITE.getRGB(), page.getRGB(72 + 10, 72 + 60));
        }
    }

    @Test
    public void printWritesOnePostScriptPagePerPage() throws Exception {
        JavaComponentPrinter printer = new JavaComponentPrinter();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        printer.setPrintService(postscript(out));

        printer.print(bandedPanel(), 0, false, false);

        // One PostScript page per tile.
        assertEquals(3, printedPages(out));

        // a second service of the same kind takes the next job
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        // The next job goes only to the new service: second holds 3 pages and out still holds 3.
        printer.setPrintService(postscript(second));
        printer.print(bandedPanel(), 0, false, false);
        assertEquals(3, printedPages(second));
        assertEquals(3, printedPages(out));
    }

    @Test
    public void aCopyOfThePrinterPrintsItsOwnComponent() throws Exception {
        JavaComponentPrinter original = new JavaComponentPrinter();
        JavaComponentPrinter copy = new JavaComponentPrinter();
        // The copy takes the original's settings and then pages a panel of its own.
        original.copyAttributes(copy);
        Pageable pageable = copy.getPageable(bandedPanel(), new PageFormat());
        assertEquals(3, pageable.getNumberOfPages());
        assertEquals(BANDS[0].getRGB(), draw(pageable, 0).getRGB(72 + 10, 72 + 10));
    }

    @Test
    public void zoomScalesTheComponentBeforeItIsCut() throws Exception {
        JavaComponentPrinter printer = new JavaComponentPrinter();
        printer.setZoomPercent(50);
        // The int argument is the page-number location; 4 puts the number in the bottom margin, as
        // the trial-text test shows.
        Pageable pageable = printer.getPageable(bandedPanel(), 4);

        // 200 x 750 at half size: two pages, the second starting at 648, in the third band
        assertEquals(2, pageable.getNumberOfPages());
        BufferedImage second = draw(pageable, 1);
        assertEquals(Color.BLUE.getRGB(), second.getRGB(72 + 10, 72 + 10));
        // At half size the panel ends at x 200, so 72 + 210 is past it and white.
        assertEquals(Color.WHITE.getRGB(), second.getRGB(72 + 210, 72 + 10));
    }

    @Test
    public void everyPageCarriesTheTrialTextAndItsNumberWhereTheLocationSays() throws Exception {
        JavaComponentPrinter printer = new JavaComponentPrinter();
        // middle straddles the page's vertical centre across the imageable width; bottomLeft lies
        // in the 72-point bottom margin, 720 to 792 of Letter's 792, and topLeft lies in the top
        // margin.
        Rectangle middle = new Rectangle(72, 370, 468, 30);
        Rectangle bottomLeft = new Rectangle(72, 720, 150, 72);
        Rectangle topLeft = new Rectangle(72, 0, 150, 72);

        Pageable bottom = printer.getPageable(bandedPanel(), 4);
        for (int i = 0; i < 3; i++) {
            BufferedImage page = draw(bottom, i);
            // The gray trial text is on every page, whatever the location.
            assertTrue("trial text on page " + i, contains(page, middle, Color.GRAY));
            assertTrue(inked(page, bottomLeft));
            assertFalse(inked(page, topLeft));
        }

        // Location 1 moves the number to the top margin.
        BufferedImage top = draw(printer.getPageable(bandedPanel(), 1), 0);
        assertTrue(inked(top, topLeft));
        assertFalse(inked(top, bottomLeft));

        // Location 0 draws no number but still draws the trial text.
        BufferedImage none = draw(printer.getPageable(bandedPanel(), 0), 0);
        assertFalse(inked(none, topLeft));
        assertFalse(inked(none, bottomLeft));
        assertTrue(contains(none, middle, Color.GRAY));
    }

    @Test
    public void theListenerLearnsEachPageNumberAndTheTotal() throws Exception {
        final List calls = new ArrayList();
        JavaComponentPrinter printer = new JavaComponentPrinter();
        printer.setPageHeaderFooterListener(new PageHeaderFooterListener() {
            public void setPageHeaderAndFooter(PageHeaderFooterRenderer renderer) {
            }

            public void drawHeader(Graphics g, Rectangle box, int page, int total, int sheet, PageFormat pf, double zoom) {
                calls.add("header " + page + "/" + total + " " + box);
            }

            public void drawFooter(Graphics g, Rectangle box, int page, int total, int sheet, PageFormat pf, double zoom) {
                calls.add("footer " + page + "/" + total + " " + box);
            }
        });
        // Location 0 draws no number, yet the listener is still called for the header and footer
        // of every page.
        Pageable pageable = printer.getPageable(bandedPanel(), 0);
        for (int i = 0; i < 3; i++) {
            // Each page is drawn so that its header and footer calls are recorded in order.
            draw(pageable, i);
        }

        // the header box is the top margin and the footer box the bottom margin
        String top = " java.awt.Rectangle[x=72,y=0,width=468,height=72]";
        // The header box starts at x 72, is 468 wide and covers the top 72 points; the footer box
        // runs from y 720 to 792. Pages count from 1 and the total is 3.
        String bottom = " java.awt.Rectangle[x=72,y=720,width=468,height=72]";
        assertEquals("[header 1/3" + top + ", footer 1/3" + bottom + ", header 2/3" + top + ", footer 2/3" + bottom
                     + ", header 3/3" + top + ", footer 3/3" + bottom + "]", calls.toString());
    }
}
