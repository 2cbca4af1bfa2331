/*
 * Prints, previews or pages out an AWT component by painting it into a single RGB image scaled by
 * the zoom, then cutting that image into page-sized Printables with
 * AtPrintUtil.createPagesFromImage. The public print and preview overloads fill in defaults and
 * pass the work to an inner worker. The worker sets the page format and page number location on
 * this printer, runs the setup dialog and then builds the pages. Pages are added to the printer's
 * current Book only when built with purpose 1, so print and getPageable install a new Book first,
 * while preview builds with purpose 2 and shows the pages in a window. The worker reads the
 * component through getPrintObject, not from its own argument.
 */
package com.selnorio.jreport;

import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.jreport.core.TrialReportPrinter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

public class JavaComponentPrinter extends TrialReportPrinter {

    /**
     * Inner instance bound to this printer, so every worker call reads and writes this printer's
     * page format, book, preview pages and zoom.
     */
    private PrintSupport support = new PrintSupport();

    private int startPage = 1;

    /**
     * The copy gets a support object of its own, whose inner worker is bound to the copy, so calls
     * made on the copy read and set the copy's page format, book and pages.
     */
    protected void copyAttributes(AbstractPrinter printer){
        super.copyAttributes(printer);

        if(printer instanceof JavaComponentPrinter){
            ((JavaComponentPrinter)printer).support = ((JavaComponentPrinter)printer).new PrintSupport();
        }
    }

    /**
     * Defaults to page number location 0, with both the print dialog and the print setup dialog
     * shown.
     */
    public void print(Component objectToPrint){
        print(objectToPrint, 0);
    }

    public void print(Component objectToPrint, int pageNoLocation){
        print(objectToPrint, pageNoLocation, true, true);
    }

    public void print(Component objectToPrint, int pageNoLocation, boolean showPrintDialog){
        print(objectToPrint, pageNoLocation, showPrintDialog, true);
    }

    public void print(Component objectToPrint, int pageNoLocation, boolean showPrintDialog, boolean showPrintSetupDialog) {
        print(objectToPrint, pageNoLocation, showPrintDialog, showPrintSetupDialog, new HashPrintRequestAttributeSet());
    }

    /**
     * A null page format here makes the worker keep the printer's current format, or a new default
     * PageFormat when none is set.
     */
    public void print(Component objectToPrint, int pageNoLocation, boolean showPrintDialog, boolean showPrintSetupDialog, PrintRequestAttributeSet printRequestAttributeSet) {
        print(objectToPrint, pageNoLocation, showPrintDialog, showPrintSetupDialog, null, printRequestAttributeSet);
    }

    public void print(Component objectToPrint, int pageNoLocation, boolean showPrintDialog, boolean showPrintSetupDialog, PageFormat pageFormat, PrintRequestAttributeSet printRequestAttributeSet) {
        // Stored before the worker runs, because buildPages takes the component from
        // getPrintObject and not from the argument passed down.
        super.objectToPrint = objectToPrint;
        support.worker.printComponent(objectToPrint, pageNoLocation, showPrintDialog, showPrintSetupDialog, pageFormat, printRequestAttributeSet);
    }

    /**
     * Defaults to page number location 0 with the setup dialog shown; preview never shows the
     * print dialog.
     */
    public void preview(Component objectToPrint, Component owner) {
        preview(objectToPrint, 0, owner);
    }

    public void preview(Component objectToPrint, int pageNoLocation, Component owner){
        preview(objectToPrint, pageNoLocation, true, owner);
    }

    public void preview(Component objectToPrint, int pageNoLocation, boolean showPrintSetupDialog, Component owner){
        preview(objectToPrint, pageNoLocation, showPrintSetupDialog, null, owner);
    }

    public void preview(Component objectToPrint, int pageNoLocation, boolean showPrintSetupDialog, PageFormat pageFormat, Component owner){
        preview(objectToPrint, pageNoLocation, showPrintSetupDialog, pageFormat, new HashPrintRequestAttributeSet(), owner);
    }

    public void preview(Component objectToPrint, int pageNoLocation, boolean showPrintSetupDialog, PageFormat pageFormat, PrintRequestAttributeSet printRequestAttributeSet, Component owner) {
        super.objectToPrint = objectToPrint;
        support.worker.previewComponent(objectToPrint, pageNoLocation, pageFormat, printRequestAttributeSet, showPrintSetupDialog, owner);
    }


    /**
     * Defaults to page number location 4; no dialog is shown on this path.
     */
    public java.awt.print.Pageable getPageable(Object objectToPrint){
        return getPageable(objectToPrint, 4);
    }

    public java.awt.print.Pageable getPageable(Object objectToPrint, PageFormat pageFormat){
        // Set before building so that the page split and every appended page use this format.
        setPageFormat(pageFormat);
        return getPageable(objectToPrint);
    }

    public java.awt.print.Pageable getPageable(Object objectToPrint, int pageNoLocation){
        super.objectToPrint = objectToPrint;

        setPageNumberLocation(pageNoLocation);

        // A fresh Book is needed because buildPages(1) appends to whatever getBook returns, so a
        // reused book would keep the pages of an earlier call in front of the new ones.
        setBook(new Book());

        Vector pages = createPages(1);
        setPreviewPages(pages);

        return getBook();
    }

    /**
     * Routes page building to the worker; purpose 1 also appends the pages to the current book.
     */
    protected Vector createPages(int purpose){
        return support.worker.buildPages(purpose);
    }


    /**
     * Serializable holder for the worker; copyAttributes gives each copy a new one bound to that
     * copy.
     */
    class PrintSupport implements Serializable{

        PrintWorker worker = new PrintWorker();

        class PrintWorker implements Serializable{

            void printComponent(Component objectToPrint, int pageNoLocation, boolean showPrintDialog, boolean showPrintSetupDialog, PageFormat pageFormat, PrintRequestAttributeSet printRequestAttributeSet) {
                if(pageFormat != null){
                    setPageFormat(pageFormat);
                }

                if(getPageFormat() == null){
                    setPageFormat(new PageFormat());            // just use default format
                }

                setPageNumberLocation(pageNoLocation);

                // let user set his/her own page format and choose printer with show dialog
                if(!showPrintSetup(printRequestAttributeSet, pageFormat, showPrintDialog, showPrintSetupDialog)){
                    return;                 // user decided not to print
                }

                Book book = new Book();                             // reset Book because user's choice may change
                setBook(book);

                // The job is fetched after the setup dialog so that it reflects the printer the
                // user chose.
                PrinterJob printerJob = getPrinterJob();

                Vector pages = buildPages(1);                    // create all pages and add them to the book

                setPreviewPages(pages);
                // the job prints the finished book with the copies, collated as asked
                printerJob.setPageable(AtPrintUtil.createCollatedCopiesForPrint(book, isCollate(), getCopies()));

                try {
                    AtDebug.debug("Printing...pages in book: " + book.getNumberOfPages());

                    // Prints the collated copy pageable set above, not the bare book.
                    printerJob.print();
                }
                catch (Exception e) {
                    // A failure of the job is logged and reaches the caller.
                    AtDebug.debug(e);
                    throw new RuntimeException(e);
                }
            }

            void previewComponent(Component objectToPrint, int pageNoLocation, PageFormat pageFormat, PrintRequestAttributeSet printRequestAttributeSet, boolean showPrintSetupDialog, Component owner) {
                AtDebug.debug("preview()");

                // Stored so that later work, such as copies made for other printers, can reuse the
                // owner.
                setOwner(owner);

                if(pageFormat != null){
                    setPageFormat(pageFormat);
                }

                if(getPageFormat() == null){
                    setPageFormat(new PageFormat());            // just use default format
                }

                setPageNumberLocation(pageNoLocation);

                // show the setup dialog before creating the pages so the chosen
                // printer, paper size, etc. apply to the preview
                if(!showPrintSetup(printRequestAttributeSet, pageFormat, false, showPrintSetupDialog, false)){
                    return;                 // user decided not to print
                }

                // Purpose 2 returns the pages without touching the book, so a preview leaves any
                // earlier book as it was.
                Vector pages = buildPages(2);

                setPreviewPages(pages);

                AtDebug.debug("AFTER createPages()..previewPages.size=" + pages.size());

                // The window is then sized to the preview pane size and centered, and it is made
                // visible last so it appears already in its final place.
                createPreviewWindow(owner);

                previewWindow.setSize(getPreviewPaneSize());

                AtComponentUtil.centerOnScreen(previewWindow);
                previewWindow.setVisible(true);
            }

            /**
             * A purpose of 1 appends the pages to the current book in order, each with its
             * own page format. Any other value only returns them.
             */
            Vector buildPages(int purpose){

                AtDebug.debug("JavaDocumentPrinter.createPages()...using...x, y, iw, ih="
                              + getPageFormat().getImageableX() + ","
                              + getPageFormat().getImageableY() + ", "
                              + getPageFormat().getImageableWidth() + ", "
                              + getPageFormat().getImageableHeight());

                // Throws ClassCastException when the print object is not a Component, for example
                // when getPageable was given another type.
                Component editor = (Component)getPrintObject();

                // render the component into an image at the current zoom
                BufferedImage componentImage = support.worker.renderComponentImage(editor.getGraphics());

                // our pages will be smaller images
                Vector pages = support.worker.splitImageIntoPages(componentImage, 2);

                // add the pages to the book when called for printing or for a pageable
                if(purpose == 1){
                    // Every element must be an AbstractPage, since its own page format is used for
                    // the append.
                    for(int i=0; i<pages.size(); i++){
                        AbstractPage p = (AbstractPage)pages.get(i);
                        getBook().append(p, p.getPageFormat());
                    }
                }

                // Called once with the full list, after any appends to the book.
                AtPrintUtil.notifyForHeaderAndFooter(pages);

                return pages;
            }

            /**
             * Image size is the component size times the zoom, truncated to int: a 400x300
             * component at zoom 1.5 gives 600x450, and 333 wide gives 499. A zero-sized component
             * or a zero zoom gives a zero dimension, and BufferedImage rejects that with
             * IllegalArgumentException.
             */
            BufferedImage renderComponentImage(Graphics g) {

                double zoom = getZoom();
                Component editor = (Component)getPrintObject();

                int w = editor.getWidth();
                int h = editor.getHeight();

                AtDebug.debug("createEditorImage width, height: " + w + ", " + h + ", ZOOM=" + getZoom());


                double w2 = w * getZoom();
                double h2 = h * getZoom();

                AtDebug.debug("zoomed w,h=" + w2 + "," + h2);

                BufferedImage bim = new BufferedImage((int)w2, (int)h2, BufferedImage.TYPE_INT_RGB);

                Graphics2D imageGraphics = bim.createGraphics();
                // Scaling before printAll makes the component and its children paint at the zoomed
                // size, filling the whole image.
                imageGraphics.scale(zoom, zoom);
                editor.printAll(imageGraphics);
                // Frees the image graphics; the finished pixels stay in the image.
                imageGraphics.dispose();

                AtDebug.debug("Done creating total conversion...returning it.");

                return bim;
            }

            Vector splitImageIntoPages(BufferedImage image, int purpose){
                Vector v = new Vector();

                // call this to create all the image pages, etc.
                Pageable pagedDocument = AtPrintUtil.createPagesFromImage(
                    image,
                    1,
                    getPageNumberLocation(),
                    getPageFormat(),
                    getHeaderFooterListener(),
                    getZoom(),
                    demoShape
                );

                // A null pageable skips the loop and yields no pages; otherwise pages keep the
                // pageable's order.
                for (int k=0; pagedDocument != null && k<pagedDocument.getNumberOfPages(); k++) {
                    Printable pp = pagedDocument.getPrintable(k);
                    v.add(pp);
                }

                return v;
            }
        }

    }
}
