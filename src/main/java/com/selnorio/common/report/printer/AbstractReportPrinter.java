/*
 * Holds the settings shared by report printers and the steps that turn report pages into output.
 * Subclasses build pages in createPages and wrap objects as Pageables. printPages prints given
 * pages through a Book with collated copies. The preview window shows the pages held in
 * previewPages. copyAttributes carries every setting to another report printer, sharing the
 * preview page list, and close drops the preview state.
 */
package com.selnorio.common.report.printer;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.report.AtPreviewFrame;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.page.AbstractReportPage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

/**
 * A printer of report pages: it builds pages for printing, for a preview window or as a
 * Pageable, with a page number location, a header and footer listener, a zoom and the demo shape.
 * <p/>createPages(1) builds the pages and appends each one to getBook(), which the caller has
 * just replaced; createPages(2) only returns them.
 */
public abstract class AbstractReportPrinter extends AbstractPrinter {

    /** Drawn on every page this printer creates; null draws nothing. */
    protected DemoShape demoShape;
    /**
     * Transient, so a serialised printer carries no window.
     */
    protected transient AtPreviewFrame previewWindow;
    /** The printer the preview prints with: this printer. */
    protected AbstractReportPrinter printerClass = this;
    protected PageHeaderFooterListener headerFooterListener;
    protected int pageNoLocation;

    /**
     * Null until set, and shared by reference with printers filled by copyAttributes.
     */
    private Vector previewPages;
    /** Zoom factor: 1.0 is 100 %. */
    private float zoom = 1.0f;
    /**
     * Set from the print dialog by applyPrintSetup, or directly.
     */
    private boolean fitToPageWidth;
    private boolean useCellRenderer;
    /**
     * On by default; changed only through applyAntialiasing.
     */
    private boolean antialiased = true;
    /**
     * The default preview size is 800 by 700; the Dimension is shared, not copied, by
     * copyAttributes.
     */
    private Dimension previewPaneSize = new Dimension(800, 700);
    private String previewPaneTitle = "Print Preview";

    /**
     * Per the class comment, mode 1 also appends each page to getBook(), and mode 2 only returns
     * the pages.
     */
    protected abstract Vector createPages(int mode);

    public abstract Pageable getPageable(Object objectToPrint);

    public abstract Pageable getPageable(Object objectToPrint, PageFormat pageFormat);

    public abstract Pageable getPageable(Object objectToPrint, int pageNoLocation);

    /**
     * Creates the preview window of the current preview pages.
     */
    protected void createPreviewWindow(Component owner) {
        // The window gets the preview pages as they stand now; later changes to previewPages don't
        // reach it.
        previewWindow = new AtPreviewFrame(toArray(), getPreviewPaneTitle(), printerClass);
        previewWindow.setLocationRelativeTo(owner);
    }

    /**
     * Prints the pages, each on its own format, through this printer's job and print service,
     * with this printer's copies and collation.
     */
    public void printPages(AbstractReportPage[] pages) throws PrinterException {
        // Uses the copies count held by the base printer.
        printPages(pages, getCopies());
    }

    /**
     * Prints the pages, each on its own format, through this printer's job and print service,
     * the given number of times, collated as this printer says.
     */
    protected void printPages(AbstractReportPage[] pages, int copies) throws PrinterException {
        Book book = new Book();
        // Each page goes into the book with its own format, so pages of different sizes or
        // orientations print as laid out.
        for (int i = 0; i < pages.length; i++) {
            book.append(pages[i], pages[i].getPageFormat());
        }
        PrinterJob job = getPrinterJob();
        // The book is repeated copies times, grouped as isCollate() says, before the job prints
        // it.
        job.setPageable(AtPrintUtil.createCollatedCopiesForPrint(book, isCollate(), copies));
        job.print();
    }

    /**
     * Also applies fit to page width, when the dialog shows that choice.
     */
    protected void applyPrintSetup(AtPrintDialog dialog) {
        super.applyPrintSetup(dialog);
        // A hidden fit-to-page choice leaves the current setting alone rather than applying the
        // dialog's state.
        if (dialog.getPageHandlingPane().isFitToPageVisible()) {
            setFitToPageWidth(dialog.getPageHandlingPane().isFitToPage());
        }
    }

    /**
     * The current preview pages as an array; empty when there are none.
     */
    protected AbstractReportPage[] toArray() {
        Vector pages = getPreviewPages();
        // A printer whose preview pages were never set, or were cleared by close, gives an empty
        // array.
        if (pages == null) {
            return new AbstractReportPage[0];
        }
        return (AbstractReportPage[]) pages.toArray(new AbstractReportPage[pages.size()]);
    }

    /**
     * Only report printers get these fields. The preview page list and pane size are shared
     * references, so a change made to them through one printer shows in the other.
     */
    protected void copyAttributes(AbstractPrinter dest) {
        super.copyAttributes(dest);
        if (dest instanceof AbstractReportPrinter) {
            AbstractReportPrinter p = (AbstractReportPrinter) dest;
            p.headerFooterListener = headerFooterListener;
            p.pageNoLocation = pageNoLocation;
            p.previewPages = previewPages;
            p.zoom = zoom;
            p.fitToPageWidth = fitToPageWidth;
            p.useCellRenderer = useCellRenderer;
            p.antialiased = antialiased;
            p.previewPaneSize = previewPaneSize;
            p.previewPaneTitle = previewPaneTitle;
        }
    }

    public void close() {
        super.close();
        // The window is only dereferenced here, not closed or disposed.
        previewPages = null;
        previewWindow = null;
    }

    protected Vector getPreviewPages() {
        return previewPages;
    }

    protected void setPreviewPages(Vector previewPages) {
        this.previewPages = previewPages;
    }

    protected int getPageNumberLocation() {
        return pageNoLocation;
    }

    public void setPageNumberLocation(int pageNoLocation) {
        this.pageNoLocation = pageNoLocation;
    }

    protected PageHeaderFooterListener getHeaderFooterListener() {
        return headerFooterListener;
    }

    public void setPageHeaderFooterListener(PageHeaderFooterListener listener) {
        this.headerFooterListener = listener;
    }

    protected float getZoom() {
        return zoom;
    }

    protected double getZoomPercent() {
        // This is the inverse of setZoomPercent; a zoom of 1.5 gives 150.
        return zoom * 100.0;
    }

    public void setZoomPercent(double percent) {
        // The percentage is stored as a float factor: 150 gives 1.5. Zero or negative values are
        // stored as given.
        this.zoom = (float) (percent / 100.0);
    }

    protected boolean isFitToPageWidth() {
        return fitToPageWidth;
    }

    public void setFitToPageWidth(boolean fitToPageWidth) {
        this.fitToPageWidth = fitToPageWidth;
    }

    protected boolean isUseCellRenderer() {
        return useCellRenderer;
    }

    public void setUseCellRenderer(boolean useCellRenderer) {
        this.useCellRenderer = useCellRenderer;
    }

    protected boolean isAntialiased() {
        return antialiased;
    }

    protected void applyAntialiasing(boolean antialiased) {
        // The setting goes to pages this printer creates afterwards.
        this.antialiased = antialiased;
    }

    protected Dimension getPreviewPaneSize() {
        return previewPaneSize;
    }

    public void setPreviewPaneSize(Dimension previewPaneSize) {
        this.previewPaneSize = previewPaneSize;
    }

    protected String getPreviewPaneTitle() {
        return previewPaneTitle;
    }

    public void setPreviewPaneTitle(String previewPaneTitle) {
        this.previewPaneTitle = previewPaneTitle;
    }
}
