/*
 * Checks how JavaPrintableObjectPrinter gives each PrintableObject a page of its own. It picks
 * portrait or landscape per object, centres an object that fits and scales down one that fits
 * neither way. It numbers pages through a header and footer listener and sends one page per object
 * to a PostScript print service. Pages are rasterised with PrintedPages.draw and checked by
 * sampling pixel colours. The coordinates are worked out from a 612 by 792 page with a 72 point
 * border around the imageable area.
 */
package com.selnorio.jreport;

import static com.selnorio.jreport.JavaComponentPrinterTest.contains;
import static com.selnorio.jreport.JavaComponentPrinterTest.inked;
import static com.selnorio.jreport.PrintedPages.draw;
import static com.selnorio.jreport.PrintedPages.postscript;
import static com.selnorio.jreport.PrintedPages.printedPages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PageHeaderFooterRenderer;
import com.selnorio.common.report.PrintableObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class JavaPrintableObjectPrinterTest {

    /** A filled rectangle whose bounds start at 50,50. */
    static PrintableObject box(final double width, final double height, final Color color) {
        return new PrintableObject() {
            public Rectangle2D.Double getBounds() {
                return new Rectangle2D.Double(50, 50, width, height);
            }

            public void draw(Graphics2D g) {
                g.setColor(color);
                // Fills exactly the rectangle getBounds reports, so the coloured area on the page
                // is the placed and scaled bounds.
                g.fill(getBounds());
            }
        };
    }

    @Test
    public void eachPageIsTurnedForItsObjectBeforeAnythingDrawsIt() throws Exception {
        PrintableObject[] objects = {box(100, 100, Color.RED), box(600, 400, Color.BLUE),
                                     box(900, 400, Color.GREEN), box(300, 1200, Color.RED)};
        Pageable pageable = new JavaPrintableObjectPrinter().getPageable(objects, new PageFormat());
        // One page per object, whatever its size.
        assertEquals(4, pageable.getNumberOfPages());
        // 600 x 400 fits only once turned; 900 x 400 fits neither way and is wider than tall
        int[] orientations = {PageFormat.PORTRAIT, PageFormat.LANDSCAPE, PageFormat.LANDSCAPE, PageFormat.PORTRAIT};
        for (int i = 0; i < orientations.length; i++) {
            // A turned page reports width 792 and an upright one 612, so the page format itself is
            // rotated, not just the drawing.
            assertEquals(orientations[i], pageable.getPageFormat(i).getOrientation());
            assertEquals(orientations[i] == PageFormat.PORTRAIT ? 612 : 792, pageable.getPageFormat(i).getWidth(), 0);
        }

        // 100 x 100 fits: centred on the Letter page
        BufferedImage first = draw(pageable, 0);
        // The box centred on 612 by 792 spans 256..356 across and 346..446 down, so a point 40 in
        // from the centre is red and one 60 in lies outside it and is white.
        assertEquals(Color.RED.getRGB(), first.getRGB(306 - 40, 396 - 40));
        assertEquals(Color.WHITE.getRGB(), first.getRGB(306 - 60, 396 - 60));
        // the object's moves do not carry over to the trial text drawn after it
        assertTrue(contains(first, new Rectangle(72, 370, 468, 30), Color.GRAY));

        // 600 x 400 whole and unscaled, centred on the landscape page: 96..696 across, 106..506 down
        BufferedImage second = draw(pageable, 1);
        // Points two pixels inside opposite corners must be blue and points two outside must be
        // white, so a shift or a rescale of even a few points fails.
        assertEquals(Color.BLUE.getRGB(), second.getRGB(98, 108));
        assertEquals(Color.BLUE.getRGB(), second.getRGB(694, 504));
        assertEquals(Color.WHITE.getRGB(), second.getRGB(94, 104));
        assertEquals(Color.WHITE.getRGB(), second.getRGB(698, 508));
    }

    @Test
    public void anObjectThatFitsNeitherWayIsScaledDownIntoThePage() throws Exception {
        // The same two oversized boxes as before, now alone, so they are pages 0 and 1.
        Pageable pageable = new JavaPrintableObjectPrinter().getPageable(
            new PrintableObject[] {box(900, 400, Color.GREEN), box(300, 1200, Color.RED)}, new PageFormat());

        // landscape 648 x 468 imageable: scale min(0.72, 1.17), so the object is 648 x 288,
        // from 72 across and centred down: 72 + (468 - 288) / 2 = 162
        BufferedImage wide = draw(pageable, 0);
        // The scaled box runs from 72,162 to 720,450, so 718,448 is just inside, and rows 158 and
        // 454 are just above and below it.
        assertEquals(Color.GREEN.getRGB(), wide.getRGB(74, 164));
        assertEquals(Color.GREEN.getRGB(), wide.getRGB(718, 448));
        assertEquals(Color.WHITE.getRGB(), wide.getRGB(74, 158));
        assertEquals(Color.WHITE.getRGB(), wide.getRGB(74, 454));

        // portrait 468 x 648 imageable: scale min(1.56, 0.54), so 162 x 648 from 225 across and 72 down
        BufferedImage tall = draw(pageable, 1);
        // The 0.54 scale takes 300 to 162 and 1200 to 648: across it runs 225..387 and down
        // 72..720, so 221 and 391 fall outside.
        assertEquals(Color.RED.getRGB(), tall.getRGB(227, 74));
        assertEquals(Color.RED.getRGB(), tall.getRGB(385, 718));
        assertEquals(Color.WHITE.getRGB(), tall.getRGB(221, 74));
        assertEquals(Color.WHITE.getRGB(), tall.getRGB(391, 718));
    }

    @Test
    public void aPageDrawnBeforeAnyPrintShowsItsObject() {
        // Built directly and drawn without any print call, so the page must place its object from
        // its own state; the centre of the 612 by 792 image falls inside the centred 100 by 100
        // box.
        PrintableObjectPage page = new PrintableObjectPage(box(100, 100, Color.RED), 1, 0, new PageFormat(),
                                                           null, 1, true, false, null);
        BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        page.draw(image.createGraphics());
        assertEquals(Color.RED.getRGB(), image.getRGB(306, 396));
    }

    @Test
    public void pagesAreNumberedInOrderAtTheLocationGiven() throws Exception {
        PrintableObject[] objects = {box(100, 100, Color.RED), box(100, 100, Color.RED), box(100, 100, Color.RED)};
        // Footer texts are kept in call order, which the draw loop below makes page order.
        final List<String> footers = new ArrayList<String>();
        JavaPrintableObjectPrinter printer = new JavaPrintableObjectPrinter();
        printer.setPageHeaderFooterListener(new PageHeaderFooterListener() {
            public void setPageHeaderAndFooter(PageHeaderFooterRenderer renderer) {
            }

            public void drawHeader(Graphics g, Rectangle box, int page, int total, int sheet, PageFormat pf, double zoom) {
            }

            public void drawFooter(Graphics g, Rectangle box, int page, int total, int sheet, PageFormat pf, double zoom) {
                footers.add(page + " of " + total);
            }
        });

        // location 4 is bottom left, under the 72 point imageable area
        Rectangle bottomLeft = new Rectangle(72, 720, 100, 72);
        // The bottom-left check box covers 72..172 across and 720..792 down.
        Pageable pageable = printer.getPageable(objects, 4);
        for (int i = 0; i < 3; i++) {
            assertTrue(inked(draw(pageable, i), bottomLeft));
        }
        // drawFooter runs once per drawn page, numbering starts at 1, and the total counts all
        // objects.
        assertEquals(Arrays.asList("1 of 3", "2 of 3", "3 of 3"), footers);
        // At location 0 the listener is still set, but nothing is inked in the bottom-left box.
        assertFalse(inked(draw(printer.getPageable(objects, 0), 0), bottomLeft));
    }

    @Test
    public void printWritesOnePostScriptPagePerObject() throws Exception {
        JavaPrintableObjectPrinter printer = new JavaPrintableObjectPrinter();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        printer.setPrintService(postscript(out));

        // The arguments 0, false and false are passed as given; the job gets one page per object.
        printer.print(new PrintableObject[] {box(100, 100, Color.RED), box(600, 400, Color.BLUE)}, 0, false, false);

        // printedPages counts the pages written to the PostScript stream.
        assertEquals(2, printedPages(out));
        // the wide object's page goes to the job landscape, so the paper holds the whole object
        assertTrue(out.toString("ISO-8859-1").contains("/PageSize [792.0 612.0]"));
    }
}
