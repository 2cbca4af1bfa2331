/*
 * Prints, previews or pages out an array of PrintableObject, building one page for each object and
 * numbering them 1, 2, 3 in array order. The public overloads fill in defaults and hand off to an
 * inner worker, which sets the page format and page number location on this printer, runs the
 * setup dialog and builds the pages. Pages are appended to the current Book only when built with
 * purpose 1. To print, the worker puts every page into a second book whose format is a margin-free
 * portrait paper matching that page's size, as checked by the printer job. Preview builds with
 * purpose 2 and shows the pages in a window.
 */
package com.selnorio.jreport;

import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.PrintableObject;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.jreport.core.TrialReportPrinter;

import java.awt.Component;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

public class JavaPrintableObjectPrinter extends TrialReportPrinter {

    /**
     * Inner instance bound to this printer, so worker calls act on this printer's page format,
     * book, preview pages and zoom.
     */
    private PrintableSupport support = new PrintableSupport();

    /**
     * The copy gets a support object of its own, whose inner worker is bound to the copy, so calls
     * made on the copy act on the copy's state.
     */
    protected void copyAttributes(AbstractPrinter printer){
        super.copyAttributes(printer);

        if(printer instanceof JavaPrintableObjectPrinter){
            ((JavaPrintableObjectPrinter)printer).support = ((JavaPrintableObjectPrinter)printer).new PrintableSupport();
        }
    }

    /**
     * Defaults to page number location 0, with both the print dialog and the print setup dialog
     * shown.
     */
    public void print(PrintableObject[] objectToPrint){
        print(objectToPrint, 0);
    }

    public void print(PrintableObject[] objectToPrint, int pageNoLocation){
        print(objectToPrint, pageNoLocation, true, true);
    }

    public void print(PrintableObject[] objectToPrint, int pageNoLocation, boolean showPrintDialog){
        print(objectToPrint, pageNoLocation, showPrintDialog, true);
    }

    public void print(PrintableObject[] objectToPrint, int pageNoLocation, boolean showPrintDialog, boolean showPrintSetupDialog) {
        print(objectToPrint, pageNoLocation, showPrintDialog, showPrintSetupDialog, new HashPrintRequestAttributeSet());
    }

    /**
     * A null page format here makes the worker keep the current format, or a default PageFormat
     * when none is set.
     */
    public void print(PrintableObject[] objectToPrint, int pageNoLocation, boolean showPrintDialog, boolean showPrintSetupDialog, PrintRequestAttributeSet printRequestAttributeSet) {
        print(objectToPrint, pageNoLocation, showPrintDialog, showPrintSetupDialog, null, printRequestAttributeSet);
    }

    public void print(PrintableObject[] objectToPrint, int pageNoLocation, boolean showPrintDialog, boolean showPrintSetupDialog, PageFormat pageFormat, PrintRequestAttributeSet printRequestAttributeSet) {
        // Stored before the worker runs, because buildPages reads the array through
        // getPrintObject.
        super.objectToPrint = objectToPrint;
        support.worker.printObjects(objectToPrint, pageNoLocation, showPrintDialog, showPrintSetupDialog, pageFormat, printRequestAttributeSet);
    }

    /**
     * Defaults to page number location 0 with the setup dialog shown; preview never shows the
     * print dialog.
     */
    public void preview(PrintableObject[] objectToPrint, Component owner) {
        preview(objectToPrint, 0, owner);
    }

    public void preview(PrintableObject[] objectToPrint, int pageNoLocation, Component owner){
        preview(objectToPrint, pageNoLocation, true, owner);
    }

    public void preview(PrintableObject[] objectToPrint, int pageNoLocation, boolean showPrintSetupDialog, Component owner){
        preview(objectToPrint, pageNoLocation, showPrintSetupDialog, null, owner);
    }

    public void preview(PrintableObject[] objectToPrint, int pageNoLocation, boolean showPrintSetupDialog, PageFormat pageFormat, Component owner){
        preview(objectToPrint, pageNoLocation, showPrintSetupDialog, pageFormat, new HashPrintRequestAttributeSet(), owner);
    }

    public void preview(PrintableObject[] objectToPrint, int pageNoLocation, boolean showPrintSetupDialog, PageFormat pageFormat, PrintRequestAttributeSet printRequestAttributeSet, Component owner) {
        super.objectToPrint = objectToPrint;
        support.worker.previewObjects(objectToPrint, pageNoLocation, pageFormat, printRequestAttributeSet, showPrintSetupDialog, owner);
    }


    /**
     * Defaults to page number location 4; no dialog is shown on this path.
     */
    public java.awt.print.Pageable getPageable(Object objectToPrint){
        return getPageable(objectToPrint, 4);
    }

    public java.awt.print.Pageable getPageable(Object objectToPrint, PageFormat pageFormat){
        // Set first so that every object page is created with this format.
        setPageFormat(pageFormat);
        return getPageable(objectToPrint);
    }

    public java.awt.print.Pageable getPageable(Object objectToPrint, int pageNoLocation){
        super.objectToPrint = objectToPrint;

        setPageNumberLocation(pageNoLocation);

        // A fresh Book stops pages from an earlier call from staying ahead of the new ones, since
        // buildPages(1) appends to the current book.
        setBook(new Book());

        Vector pages = createPages(1);
        setPreviewPages(pages);

        return getBook();
    }

    /**
     * Purpose 1 builds and appends to the current book; any other value only builds.
     */
    protected Vector createPages(int purpose){
        return support.worker.buildPages(purpose);
    }


    /**
     * Serializable holder for the worker; copyAttributes gives each copy a new one bound to that
     * copy.
     */
    class PrintableSupport implements Serializable{

        PrintableWorker worker = new PrintableWorker();

        class PrintableWorker implements Serializable{

            void printObjects(PrintableObject[] objectToPrint, int pageNoLocation, boolean showPrintDialog, boolean showPrintSetupDialog, PageFormat pageFormat, PrintRequestAttributeSet printRequestAttributeSet) {
                if(pageFormat != null){
                    // An explicit format wins; a default PageFormat is used only when the printer
                    // has none.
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

                // These pages also fill the book set just above, but printing uses pageBook below,
                // with formats rebuilt for the printer.
                Vector pages = buildPages(1);                    // create all pages and add them to the book
                setPreviewPages(pages);

                try {
                    AtDebug.debug("Printing number of pages: " + pages.size());

                    PrinterJob printerJob = getPrinterJob();

                    // Separate book so that each page carries a printer-checked format instead of
                    // the page's own format.
                    Book pageBook = new Book();

                    for (int k=0; pages != null && k<pages.size(); k++) {
                        AbstractPage pp = (AbstractPage)pages.get(k);

                        PageFormat originalPF = pp.getPageFormat();

                        // The page's size is kept on margin-free portrait paper: a landscape
                        // letter page, 792 wide by 612 high, becomes 792x612 paper with an
                        // imageable area starting at 0,0.
                        originalPF = createPrintFormat(originalPF);

                        // PrinterJob.validatePage returns a copy of the format adjusted to what
                        // the selected printer can support, which may bring back margins.
                        PageFormat pageFormatToPrint = printerJob.validatePage(originalPF);

                        pageBook.append(pp, pageFormatToPrint);
                    }

                    // Prints copies of pageBook, collated when isCollate is set, rather than
                    // printing it once.
                    printerJob.setPageable(AtPrintUtil.createCollatedCopiesForPrint(pageBook, isCollate(), getCopies()));
                    printerJob.print();
                }
                catch (Exception e) {
                    // A failure of the job is logged and reaches the caller.
                    AtDebug.debug(e);
                    throw new RuntimeException(e);
                }
            }

            // portrait format whose paper has the page's size and no margins
            PageFormat createPrintFormat(PageFormat originalPF) {
                PageFormat newPF = new PageFormat();

                newPF.setOrientation(PageFormat.PORTRAIT);

                Paper paper = new Paper();
                // PageFormat width and height already take the orientation into account, so a
                // portrait paper of this size holds the page without rotation.
                paper.setSize(originalPF.getWidth(), originalPF.getHeight());
                paper.setImageableArea(0.0, 0.0, originalPF.getWidth(), originalPF.getHeight());

                newPF.setPaper(paper);

                return newPF;
            }


            void previewObjects(PrintableObject[] objectToPrint, int pageNoLocation, PageFormat pageFormat, PrintRequestAttributeSet printRequestAttributeSet, boolean showPrintSetupDialog, Component owner) {
                AtDebug.debug("preview()");

                // Stored so the preview window and later copies can use this owner.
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

                // Purpose 2 leaves the book untouched, so an earlier book stays as it was.
                Vector pages = buildPages(2);

                setPreviewPages(pages);

                AtDebug.debug("AFTER createPages()..previewPages.size=" + pages.size());

                // The window is then sized to the preview pane size and centered, and made visible
                // last so it appears in its final place.
                createPreviewWindow(owner);

                previewWindow.setSize(getPreviewPaneSize());

                AtComponentUtil.centerOnScreen(previewWindow);
                previewWindow.setVisible(true);
            }

            /**
             * Pages are concatenated in array order; a null array gives an empty vector, and a
             * print object of another type throws ClassCastException on the cast.
             */
            Vector buildPages(int purpose){

                AtDebug.debug("JavaDocumentPrinter.createPages()...using...x, y, iw, ih="
                              + getPageFormat().getImageableX() + ","
                              + getPageFormat().getImageableY() + ", "
                              + getPageFormat().getImageableWidth() + ", "
                              + getPageFormat().getImageableHeight());

                Vector pages = new Vector();

                PrintableObject[] objects = (PrintableObject[])getPrintObject();

                for(int i=0; objects != null && i<objects.length; i++){
                    // Page numbers count from 1 by array position, so the third object gets page
                    // number 3 whatever pages came before it.
                    Vector objectPages = createObjectPages(objects[i], i + 1, 2);

                    for(int j=0; objectPages != null && j<objectPages.size(); j++){
                        AbstractPage page = (AbstractPage)objectPages.get(j);

                        pages.add(page);
                    }
                }

                // add the pages to the book when called for printing or for a pageable
                if(purpose == 1){
                    // Each page is appended with its own page format, which is the printer format
                    // current when the page was made.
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
             * Always returns exactly one page wrapping the object with the given page number and
             * the current page format, page number location, header/footer listener and zoom.
             */
            Vector createObjectPages(PrintableObject printableObject, int pageNumber, int purpose){

                Vector v = new Vector();       // contains final printable pages

                // one page per printable object
                PrintableObjectPage page = new PrintableObjectPage(
                    printableObject,
                    pageNumber,
                    getPageNumberLocation(),
                    getPageFormat(),
                    getHeaderFooterListener(),
                    getZoom(),
                    true,
                    false,
                    demoShape
                );

                // The vector always holds exactly this one page, so buildPages adds one page for
                // each object.
                v.add(page);

                return v;

            }
        }

    }
}
