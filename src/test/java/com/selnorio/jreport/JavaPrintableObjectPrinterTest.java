package com.selnorio.jreport;

import static com.selnorio.jreport.JavaComponentPrinterTest.contains;
import static com.selnorio.jreport.PrintedPages.draw;
import static com.selnorio.jreport.PrintedPages.postscript;
import static com.selnorio.jreport.PrintedPages.printedPages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnorio.common.report.PrintableObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.ByteArrayOutputStream;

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
                g.fill(getBounds());
            }
        };
    }

    @Test
    public void pageableHoldsOnePagePerObjectAndTurnsTheWideOneToLandscape() throws Exception {
        PrintableObject[] objects = {box(100, 100, Color.RED), box(600, 400, Color.BLUE)};
        Pageable pageable = new JavaPrintableObjectPrinter().getPageable(objects, new PageFormat());
        assertEquals(2, pageable.getNumberOfPages());

        // 100 x 100 fits: centred on the Letter page, portrait
        BufferedImage first = draw(pageable, 0);
        assertEquals(PageFormat.PORTRAIT, pageable.getPageFormat(0).getOrientation());
        assertEquals(Color.RED.getRGB(), first.getRGB(306 - 40, 396 - 40));
        assertEquals(Color.WHITE.getRGB(), first.getRGB(306 - 60, 396 - 60));
        // the object's moves do not carry over to the trial text drawn after it
        assertTrue(contains(first, new Rectangle(72, 370, 468, 30), Color.GRAY));

        // 600 x 400 is wider than the 468 imageable width but fits once turned
        draw(pageable, 1);
        assertEquals(PageFormat.LANDSCAPE, pageable.getPageFormat(1).getOrientation());
        assertEquals(PageFormat.PORTRAIT, pageable.getPageFormat(0).getOrientation());
    }

    @Test
    public void anObjectThatFitsNeitherWayIsScaledDownIntoThePage() throws Exception {
        Pageable pageable = new JavaPrintableObjectPrinter().getPageable(
            new PrintableObject[] {box(1000, 500, Color.GREEN)}, new PageFormat());
        BufferedImage page = new BufferedImage(792, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        pageable.getPrintable(0).print(g, pageable.getPageFormat(0), 0);

        // landscape 648 x 468 imageable: scale min(0.648, 0.936), so the object is 648 x 324,
        // from 72 across and centred down: 72 + (468 - 324) / 2 = 144
        assertEquals(PageFormat.LANDSCAPE, pageable.getPageFormat(0).getOrientation());
        assertEquals(Color.GREEN.getRGB(), page.getRGB(80, 150));
        assertEquals(Color.GREEN.getRGB(), page.getRGB(710, 460));
        assertEquals(Color.BLACK.getRGB(), page.getRGB(80, 140));
        assertEquals(Color.BLACK.getRGB(), page.getRGB(730, 150));
    }

    @Test
    public void printWritesOnePostScriptPagePerObject() throws Exception {
        JavaPrintableObjectPrinter printer = new JavaPrintableObjectPrinter();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        printer.setPrintService(postscript(out));

        printer.print(new PrintableObject[] {box(100, 100, Color.RED), box(600, 400, Color.BLUE)}, 0, false, false);

        assertEquals(2, printedPages(out));
    }
}
