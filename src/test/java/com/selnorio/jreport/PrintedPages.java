/*
 * Lets the printer tests draw one page in memory and count the pages in PostScript output.
 */
package com.selnorio.jreport;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;

import javax.print.StreamPrintService;

/**
 * Test helpers: a page drawn into an image, and the JDK's PostScript stream service that takes
 * a print job and counts its pages.
 */
final class PrintedPages {

    private PrintedPages() {
    }

    /** Draws the page into a white page-sized image, starting in black. */
    static BufferedImage draw(Pageable pages, int index) throws Exception {
        PageFormat pf = pages.getPageFormat(index);
        // Width and height are truncated to whole pixels, one pixel per point, so Letter gives 612
        // x 792.
        BufferedImage image = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        // The page is drawn at its own index with the format the pageable reports for it.
        pages.getPrintable(index).print(g, pf, index);
        g.dispose();
        return image;
    }

    /** A PostScript stream service writing to out. */
    static StreamPrintService postscript(ByteArrayOutputStream out) {
        // Takes the first PostScript stream service the JDK finds; indexing the array throws if
        // there is none.
        return PrinterJob.lookupStreamPrintServices("application/postscript")[0].getPrintService(out);
    }

    /** The number of pages the PostScript in out holds. */
    static int printedPages(ByteArrayOutputStream out) throws Exception {
        // With limit -1 trailing empty parts are kept, so n markers always give n + 1 parts, e.g.
        // "a%%Page:b%%Page:" gives 3 parts and 2 pages; the "%%Pages:" header does not match the
        // marker.
        return out.toString("ISO-8859-1").split("%%Page:", -1).length - 1;
    }
}
