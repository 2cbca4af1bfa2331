package com.selnorio.jreport;

import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.report.AtBorderRenderer;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PrintableCell;
import com.selnorio.common.report.internal.RowBreakInfo;
import com.selnorio.common.report.page.TablePage;
import com.selnorio.common.report.util.ReportUtil;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;
import com.selnorio.jreport.core.TrialReportPrinter;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class prints a JTable object for printing and creating both
 * vertically and horizontally the book (collection of pages)
 * <p/>
 * A page contains a single or multiple columns and a single
 * or multiple rows.
 *
 */
public class JavaTablePrinter extends TrialReportPrinter {
    /**
     * For leading alignment, used both for horizontal and vertical
     */
    public static final Integer LEADING = new Integer(10);
    /**
     * Used only for center alignment
     */
    public static final Integer CENTER = new Integer(11);
    /**
     * For trailing alignment, used both for horizontal and vertical
     */
    public static final Integer TRAILING = new Integer(12);
    private final Hashtable columnAlignments = new Hashtable();//col alignment for each column
    private boolean headerBold = true; // if true Header title is printed in bold
    private boolean drawCellBorder = true; // if true cells are bordered with lines
    private boolean drawHeader = true; // if true prints the header
    private boolean repeatHeader = true;// if true repeats the header in each page
    private boolean fitSmallerTableToPageWidth = false;
    private AtBorderRenderer cellBorderRenderer = null;
    /**
     * Static and not final, so a change affects every printer instance.
     */
    private static int defaultMinColumnWidth = 12; // cell cant be less than this many pixels
    private static int cellPadding = 6; //3px + 3px on the left and right edge for a cell (default)
    // Vector for caching 'row breaks'...RowBreakInfo objects.
    private final ArrayList rowsInPageInfo = new ArrayList();
    private PrintEngines engines = new PrintEngines();
    private int verticalSplitCount = -1;

    public void close() {
        super.close();
        columnAlignments.clear();
        cellBorderRenderer = null;
        rowsInPageInfo.clear();
        // After close the engine holder is null, so any further print, preview or page computation
        // on this instance throws NullPointerException.
        engines = null;
    }

    /**
     * Applies the fitToPage() flag for the PageHandling pane or not
     *
     * @param mediaSize - the paper size
     * @param pf        - the page format
     * @return AtPrintDialog - the initialized dialog
     */
    public AtPrintDialog createPrinterDialog(MediaSizeName mediaSize, PageFormat pf) {
        // Call the base class to create the base dialog
        AtPrintDialog dialog = super.createPrinterDialog(mediaSize, pf);
        // More customizations for this dialog
        boolean fitToWidth = isFitToPageWidth();
        // Apply for the PageHandling Pane , Make it default
        dialog.getPageHandlingPane().setFitToPage(fitToWidth);
        // For tables it is applicable
        dialog.getPageHandlingPane().setFitToPageVisible(true);

        return dialog;
    }

    /**
     * This method will let an end-developer set the column alignments just like Swing's table do
     * but this will work for both printing and exporting.
     *
     * @param columnIndex     - the column which needs to aligned.
     * @param columnAlignment - the alignment to align the column
     */
    public void setColumnAlignment(int columnIndex, Integer columnAlignment) {
        // Indices at or beyond the table's column count are kept but never applied by
        // applyColumnAlignments.
        columnAlignments.put(new Integer(columnIndex), columnAlignment);
    }

    /**
     * Will return the alignment done for the column or null if not done.
     *
     * @param columnIndex - the column which will be aligned
     * @return Integer - the alignment (LEADING, CENTER, TRAILING) or null.
     */
    public Integer getColumnAlignment(int columnIndex) {
        try {
            return (Integer) columnAlignments.get(new Integer(columnIndex));
        } catch (Throwable t) {
            // Only a failed lookup yields LEADING. A column with no alignment set returns null.
            return LEADING; //defaults to leading
        }
    }

    /**
     * Returns whether the columnAlignments Hashtable has anything in it?
     *
     * @return boolean
     */
    public boolean isColumnAlignmentSet() {
        // columnAlignments is final and created with the instance, so only the size check matters.
        if (columnAlignments == null || columnAlignments.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the JTable object to be printed.
     *
     * @return JTable
     */
    public JTable getTable() {
        // Throws ClassCastException when the print object is not a JTable.
        return (JTable) getPrintObject();
    }

    /**
     * Sets the JTable object to be printed.
     *
     * @param table - the JTable object to be printed.
     */
    public void setTable(JTable table) {
        // Stored as the print object that getTable() and the engine read back.
        objectToPrint = table;
    }

    /**
     * Overrides the finalize() method.
     */
    protected void finalize() throws Throwable {
        objectToPrint = null;
        columnAlignments.clear();
        cellBorderRenderer = null;
        rowsInPageInfo.clear();
    }

    /**
     * Sets the cell border rendere to render borders for the JTable cells.
     *
     * @param renderer - the AtBorderRenderer object to render cell borders.
     */
    public void setCellBorderRenderer(AtBorderRenderer renderer) {
        cellBorderRenderer = renderer;
    }

    /**
     * Gets the cell border rendere to render borders for the JTable cells.
     *
     * @return renderer - the AtBorderRenderer object to render cell borders.
     */
    public AtBorderRenderer getCellBorderRenderer() {
        return cellBorderRenderer;
    }

    /**
     * Returns whether the table will fit to the page width always.
     *
     * @return boolean - true if fitting smaller table in page width, false if not.
     */
    public boolean isFitSmallerTableToPageWidth() {
        return fitSmallerTableToPageWidth;
    }

    /**
     * Sets the table fit to a page's width
     *
     * @param value - the boolean flag, true if fitting, false if not.
     */
    public void setFitSmallerTableToPageWidth(boolean value) {
        fitSmallerTableToPageWidth = value;
    }

    /**
     * Indicates whether the table header is printed in bold font.
     *
     * @return boolean - true if it's in bold, false if not
     */
    public boolean isHeaderBold() {
        return headerBold;
    }

    /**
     * Set the table header to be printed in bold.
     *
     * @param headerBold - the flag if header is to be printed in bold
     */
    public void setHeaderBold(boolean headerBold) {
        this.headerBold = headerBold;
    }


    /**
     * Indicates whether the table cells have borders
     *
     * @return boolean - true if cells have borders, false if not.
     */
    public boolean isDrawCellBorder() {
        return drawCellBorder;
    }

    /**
     * Set the table cell to have borders in their boundaries
     *
     * @param drawCellBorder - the boolean flag to set the cell borders on
     */
    public void setDrawCellBorder(boolean drawCellBorder) {
        this.drawCellBorder = drawCellBorder;
    }

    /**
     * Indicates if the table header row is repeated on every page
     *
     * @return boolean - true if yes, false if no
     */
    public boolean isRepeatHeader() {
        return repeatHeader;
    }

    /**
     * Sets the flag to draw the header
     *
     * @param drawHeader
     */
    public void setDrawHeader(boolean drawHeader) {
        this.drawHeader = drawHeader;
    }

    /**
     * Indicates whether the header is drawn.
     *
     * @return boolean - true if yes , false if no
     */
    public boolean isDrawHeader() {
        return drawHeader;
    }

    /**
     * Sets the flag to repeat the header row on each page.
     *
     * @param repeat - the boolean flag to repeat the header row on each page.
     */
    public void setRepeatHeader(boolean repeat) {
        repeatHeader = repeat;
    }

    /**
     * Prints the JTable object using default printer's settings.
     *
     * @param objectToPrint
     */
    public void print(JTable objectToPrint) {
        print(objectToPrint, 0);
    }

    /**
     * Prints the JTable object using default printer's settings and by specificying a page number position.
     *
     * @param objectToPrint
     * @param pageNumberLocation
     */
    public void print(JTable objectToPrint, int pageNumberLocation) {
        print(objectToPrint, pageNumberLocation, true);
    }

    /**
     * Prints the JTable object using default printer's settings and by specificying a page number position
     * and with the option to prompt a print dialog in between.
     *
     * @param objectToPrint
     * @param pageNumberLocation
     * @param showSetup          - boolean
     */
    public void print(JTable objectToPrint,
                      int pageNumberLocation,
                      boolean showSetup) {
        print(objectToPrint, pageNumberLocation, showSetup, new HashPrintRequestAttributeSet());
    }

    /**
     * Prints the JTable object using default printer's settings and by specificying a page number position
     * and with the option to prompt a print dialog in between and also by applying specific attribute
     *
     * @param objectToPrint
     * @param pageNumberLocation
     * @param showSetup          - boolean
     * @param attrib             - PrintRequestAttributeSet
     */
    public void print(JTable objectToPrint,
                      int pageNumberLocation,
                      boolean showSetup,
                      PrintRequestAttributeSet attrib) {
        // Collection of repeated argument/static argument
        PageFormat pf = getPageFormat();
        // call our new main printing method
        print(objectToPrint, pageNumberLocation, showSetup, false, pf, attrib, getOwner());
    }

    /**
     * Prints without an owner component.
     */
    public void print(JTable objectToPrint,
                      int pageNumberLocation,
                      boolean showSetup,
                      boolean jreonly,
                      PageFormat pf,
                      PrintRequestAttributeSet attrib) {
        // Call the convinience functions
        print(objectToPrint, pageNumberLocation, showSetup, jreonly, pf, attrib, null);
    }

    /**
     * This is the main workhorse
     */
    public void print(JTable objectToPrint, int pageNumberLocation, boolean showSetup, boolean jreonly, PageFormat pf,
                      PrintRequestAttributeSet attrib, Component owner) {
        // Set the printobject
        super.objectToPrint = objectToPrint; //Needed by engines.engine.printTable();
        // Call the main workhorse,
        engines.engine.printTable(objectToPrint, pageNumberLocation, showSetup, jreonly, pf, attrib, owner);
    }

    /**
     * Shows the JTable in print preview window
     *
     * @param objectToPrint
     * @param owner         - the component that owns the preview window.
     */
    public void preview(JTable objectToPrint, Component owner) {
        preview(objectToPrint, 0, owner);
    }

    /**
     * Shows the table in the print preview window with specified position of page number.
     *
     * @param objectToPrint
     * @param pageNumberLocation
     * @param owner              - the component that owns the preview window
     */
    public void preview(JTable objectToPrint, int pageNumberLocation, Component owner) {
        preview(objectToPrint, pageNumberLocation, true, owner);
    }

    /**
     * Shows the table in the print preview window with specified position of page number.
     * and with the option to show or hide Print Dialog
     *
     * @param objectToPrint
     * @param pageNumberLocation
     * @param owner              - the component that owns the preview window
     */
    public void preview(JTable objectToPrint,
                        int pageNumberLocation,
                        boolean showSetup,
                        Component owner) {
        // call the next method
        preview(objectToPrint, pageNumberLocation, showSetup, getPageFormat(), owner);
    }

    /**
     * This an overloaded method that calls the below main method.
     */
    public void preview(JTable objectToPrint,
                        int pageNumberLocation,
                        boolean showSetup,
                        PageFormat pf,
                        Component owner) {
        preview(objectToPrint, pageNumberLocation, showSetup, pf, getPrintRequestAttributeSet(), owner);
    }

    /**
     * This the main workhorse
     */
    public void preview(JTable objectToPrint,
                        int pageNumberLocation,
                        boolean showSetup,
                        PageFormat pf,
                        PrintRequestAttributeSet attrib,
                        Component owner) {
        // Set the printtable object
        super.objectToPrint = objectToPrint; //Needed by engines.engine.previewTable();
        // call the main workhorse
        engines.engine.previewTable(objectToPrint, pageNumberLocation,
                showSetup, pf, attrib, owner);
    }

    /**
     * Returns the java.awt.print.Pageable needed for printing the object.
     *
     * @param objectToPrint
     * @return Pageable - the Pageable object that contains the all Printable
     */
    public Pageable getPageable(Object objectToPrint) {
        return getPageable(objectToPrint, 4);
    }

    /**
     * Returns the java.awt.print.Pageable needed for printing the object.
     *
     * @param objectToPrint
     * @param pf            - PageFormat is needed for pageable to work
     * @return Pageable - the Pageable object that contains all the Printable
     */
    public Pageable getPageable(Object objectToPrint, PageFormat pf) {
        setPageFormat(pf);
        return getPageable(objectToPrint);
    }

    /**
     * Returns the java.awt.print.Pageable needed for printing the object.
     *
     * @param objectToPrint
     * @param pageNumberLocation
     * @return Pageable - the Pageable object that contains the Printable
     */
    public Pageable getPageable(Object objectToPrint, int pageNumberLocation) {
        // This path never shows the setup dialog.
        return getPageable(objectToPrint, pageNumberLocation, false);
    }

    /**
     * Returns the java.awt.print.Pageable needed for printing the object.
     *
     * @param objToPrint
     * @param pageNumberLocation
     * @param showSetup          - boolean
     * @return Pageable - the Pageable that matches all Printable
     */
    public Pageable getPageable(Object objToPrint, int pageNumberLocation, boolean showSetup) {
        // Set the JTable
        this.objectToPrint = objToPrint;
        // Set the PageNumber position
        setPageNumberLocation(pageNumberLocation);
        // return the value
        if (!showPrintSetup(showSetup)) {
            // Returns null when showPrintSetup returns false, and no pages are built.
            return null; //No further processing required.
        }
        // createPages(1) appends to getBook(), so the Book is replaced first.
        setBook(new Book());
        setPreviewPages(createPages(1)); // returns a vector of TablePage objects
        // Return the Pageable parent object
        return getBook();
    }

    /**
     * Count of column pages from the last computePages run, or -1 before any run.
     */
    int getVerticalSplitCount() {
        return verticalSplitCount;
    }

    /**
     * This method builds the collection of pages with all dimension and properties for each
     *
     * @return Vector
     */
    protected Vector createPages(int printMode) {
        return engines.engine.computePages(printMode);
    }

    /**
     * Clears the Vector of pages and rowBreakInfo object
     */
    void clearCache() {
        // Clears the page list in place, so any holder of that Vector sees it empty.
        Vector pages = getPreviewPages();
        if (pages != null) {
            pages.clear();
        }
        rowsInPageInfo.clear();
    }

    /**
     * worker method. Calculates the max col width for the col index.
     * Very important to calculate as some TableCellRenderers write different object
     * to the screen. It is impossible implement just-in-time width calculations as
     * printing takes place based on render specific text, calculating for the
     * object to be just printed gives best results.
     *
     * @param colIndex - the column index
     * @return the max width count in pixels
     */
    double calculateInternalMaxColumnWidth(int colIndex) {
        return engines.engine.calculateColumnWidth(colIndex);
    }

    /**
     * Calculates the vertical pages that should be created based on the all
     * columns max width and column count.
     * User sets the page orientation that is used creates pages for imageable width
     * For example if a table has columns widths that are summed over 1000 px and user
     * sets the page as landscape then how many columns start from a column index to another
     * must be computed to fit the columns in the pages while appending rows following the columns.
     * So each vertical page created will only have a some columns and a horizontal starting
     * point where the next column starts.
     */
    Vector calculateVerticalPages(double[] maxColWidths) {
        return engines.engine.splitColumnsIntoPages(maxColWidths);
    }

    /**
     * method creates the break count for each page from top to down based on properties
     * drawHeader, repeatHeader and paper size heights.
     *
     * @return ArrayList - the list of RowBreakInfo objects.
     */
    ArrayList createRowsInPageInfo() {
        return engines.engine.computeRowBreaks();
    }

    /**
     * auxillary method that builds and returns the vector of TablePage objects.
     * based on the passed parameters. Appends the pages to the book if printMode is 1,
     * else only the Vector of TablePage objects returned.
     *
     * @param vPages      - Vector of pages for vertical division
     * @param rowBreaks   - list of the row breaks
     * @param printMode   - int telling whether to append the pages to the book
     * @param colMaxWidth - double[] contains the column maxwidths
     * @return Vector - the vector of TablePage objects.
     */
    Vector createBook(Vector vPages, ArrayList rowBreaks, int printMode, double[] colMaxWidth) {
        return engines.engine.buildPageList(vPages, rowBreaks, printMode, colMaxWidth);
    }


    /**
     * method that returns the internal font used for printing job.
     */
    private Font toPrintFont(Font font) {
        // With fitSmallerTableToPageWidth set, the font keeps its size. Otherwise it is scaled by
        // the current zoom.
        Font fnt = null;
        if (isFitSmallerTableToPageWidth()) {
            fnt = font;
        } else {
            fnt = AtPrintUtil.getFont(font, getZoom());
        }
        return fnt;
    }

    /**
     * Creates a page covering the given column and row range.
     */
    protected TablePage createTablePage(int startCol, int endCol, int startRow, int endRow, boolean printHeader,
                                        double[] colMaxWidth, JTable table,
                                        int pageNo, int pageNumberLocation,
                                        PageFormat pf, boolean headerBold,
                                        boolean drawCellBorder, PageHeaderFooterListener listener,
                                        double zoom,
                                        boolean antialiased,
                                        AtBorderRenderer borderRenderer) {
        return new TablePage(startCol, endCol, startRow, endRow, printHeader, colMaxWidth, table, pageNo,
                pageNumberLocation, pf, headerBold,
                drawCellBorder, listener, zoom,
                antialiased,
                isUseCellRenderer(),
                borderRenderer,
                demoShape);
    }


    /**
     * Inner class that is the print engines;
     * class TablePrintEngine is the default engine.
     */
    private class PrintEngines implements Serializable {
        /**
         * One engine per printer instance. close() drops it together with this holder.
         */
        TablePrintEngine engine = null;

        PrintEngines() {
            engine = new TablePrintEngine();
        }

        /**
         * Inner class which is the default engine for JavaTablePrinter class.
         */
        class TablePrintEngine implements Serializable {
            /**
             * This method implements the 'print' mechanism for JTable objects.
             *
             * @param objectToPrint
             * @param pageNumberLocation
             * @param showSetup          , boolean would a Print Dialog be shown.
             * @param pf                 ,PageFormat object can be null
             * @param attrib             , PrintRequestAttributeSet object.
             * @param owner              , to center justify the Print Dialog based on what's
             *                           passed
             */
            void printTable(JTable objectToPrint,
                            int pageNumberLocation,
                            boolean showSetup,
                            boolean jreonly,
                            PageFormat pf,
                            PrintRequestAttributeSet attrib,
                            Component owner) {
                // Set the owner here
                setOwner(owner);
                // Set the pf
                if (pf != null) {
                    setPageFormat(pf);
                }
                // A default PageFormat is used when none is set, since every page calculation
                // reads it.
                if (getPageFormat() == null) {
                    setPageFormat(new PageFormat());
                }
                // clear the caches
                clearCache();
                if (objectToPrint == null) {
                    throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("COMPONENT_TO_PRINT_IS_NULL"));
                }
                // Set the PageNumber position
                setPageNumberLocation(pageNumberLocation);
                // return the value
                if (!showPrintSetup(attrib, pf, showSetup, jreonly)) {
                    return; //No further processing required.
                }
                // Needs to re-initialize Book object for every fresh print.
                setBook(new Book());
                // before printing the pages are created
                Vector pageVector = createPages(1); // returns a vector of TablePage objects
                setPreviewPages(pageVector);
                // Do Collation of Copies for Book
                setBook(AtPrintUtil.createCollatedCopiesForPrint(getBook(), isCollate(), getCopies()));
                try {
                    AtDebug.debug("Printing...pages in book: " + getBook().getNumberOfPages());
                    getPrinterJob().setPageable(getBook());
                    PrinterJob pj = getPrinterJob();
                    AtDebug.debug("B4 printing copies=" + pj.getCopies());
                    AtDebug.debug("B4 printing job name=" + pj.getJobName());

                    if (pj != null) {
                        String printedTo = pj.getPrintService().getName();
                        AtDebug.debug("Printed to: " + printedTo);
                    }
                    pj.print();
                } catch (Throwable t) {
                    // A failure of the job is logged and reaches the caller.
                    AtDebug.debug(t);
                    throw new RuntimeException(t);
                }
            }

            /**
             * main worker method that creates the pages
             *
             * @return Vector - the pages collection
             */
            Vector computePages(int printMode) {
                JTable objectToPrint = (JTable) getPrintObject();
                // get the paper width
                double pw = (int) getPageFormat().getImageableWidth();
                double[] colwidths = null;
                // The zoom the widths are measured at; the text keeps its size with
                // fitSmallerTableToPageWidth.
                double measuredZoom = isFitSmallerTableToPageWidth() ? 1 : getZoom();
                //                Get the column analysis
                if (isFitToPageWidth()) {
                    double totalColWidth = 0;
                    // Widths are measured at the zoom in effect before this call, and the zoom set
                    // below is derived from them relative to that zoom.
                    colwidths = calculateColumnWidths(objectToPrint);
                    for (int i = 0; (colwidths != null) && (i < colwidths.length); i++) {
                        totalColWidth = totalColWidth + colwidths[i];
                    }
                    if (pw < totalColWidth) {
                        // Shrinks the table to fit the page. Example: pw 500, total 988 at zoom 1
                        // gives (500 - 6) / 988 = 0.5, set as 50 percent.
                        double zoomFactor = ((pw - cellPadding) / totalColWidth); //0->1 inclusive
                        // zoom the table to fit it to one page
                        setZoomPercent(measuredZoom * zoomFactor * 100);
                        // Clearing this flag makes toPrintFont scale fonts by the new zoom.
                        setFitSmallerTableToPageWidth(false);
                        AtDebug.debug("Applying... fitToPageWidth() because the total col width is more than the page width.");
                        AtDebug.debug("total width=" + totalColWidth + ", imageabeWidth=" + pw + ", zoomFactor=" + zoomFactor + ", getZoom()=" + getZoom());
                    } else {
                        AtDebug.debug("Not applying... fitToPageWidth() because the total col width is less than the page width.");
                        if (isFitSmallerTableToPageWidth()) {
                            // Here the total is at most pw, so the factor is normally above 1 and
                            // enlarges the table. Example: pw 500, total 247 gives 2.0, set as 200
                            // percent.
                            double zoomFactor = ((pw - cellPadding) / totalColWidth);
                            setZoomPercent(zoomFactor * 100);
                            AtDebug.debug("There was extra space in the page becuse the column total widths are less than \n" +
                                    "the page imageable width. Moreover user choose to isFitsmallerTableToPagewidth() to true.");
                        }
                    }
                } // else nothing just proceed with the calculations as usual
                //              Calculate the max col width taking zoom into consideration
                double[] maxColWidths = new double[objectToPrint.getColumnCount()];
                if (isFitToPageWidth()) {
                    // col widths of a table must be recalculated on a zoom count
                    // since the user has set the property fitToPageWidth, the calculations
                    // would be base on the zoomed col widths, so this is crucial.
                    for (int i = 0; i < objectToPrint.getColumnCount(); i++) {
                        // Widths measured before the zoom change are scaled by that change rather
                        // than measured again.
                        maxColWidths[i] = (float) (colwidths[i] * getZoom() / measuredZoom);
                    }
                } else {
                    // Without fit-to-width, the widths are measured at the current zoom.
                    maxColWidths = calculateColumnWidths(objectToPrint);
                }
                // Do a little check to catch any problems with exceeding page width
                AtDebug.debug("Zoomed Max Column Widths...");
                // The running total is truncated to int at every step. It only feeds the debug
                // check below.
                int zoomedColWidthTotal = 0;
                for (int i = 0; i < maxColWidths.length; i++) {
                    AtDebug.debug("Col# :" + i + ", width=" + maxColWidths[i]);
                    zoomedColWidthTotal = (int) (zoomedColWidthTotal + maxColWidths[i]);
                }
                AtDebug.debug("zoomedColWidthTotal=" + zoomedColWidthTotal);
                if (pw < zoomedColWidthTotal) {
                    AtDebug.debug("PROBLEM: After ZOOM is applied and maxColWidths[] recalculated..the widths total: " + zoomedColWidthTotal + " are more than imageable width of: " + pw);
                }
                // Vector containing splitting points for colmnwidths.
                // create column ranges which we can draw on different pages
                Vector vVerticalPages = splitColumnsIntoPages(maxColWidths);
                // Number of column pages per row band. It stays -1 until pages are computed.
                verticalSplitCount = vVerticalPages.size();
                // column ranges created, very important to row break calculations
                ArrayList rowBreaks = computeRowBreaks();
                // with the column raneges and row breaks info all pages that can be drawn
                // are to be created...
                Vector pages = buildPageList(vVerticalPages,
                        rowBreaks, printMode, maxColWidths);
                // Header and footer notification and column alignments are applied only after all
                // pages exist, so every page receives them.
                AtPrintUtil.notifyForHeaderAndFooter(pages);
                // Column Alignments
                applyColumnAlignments(objectToPrint, pages);
                // fianally...
                return pages;
            }

            /**
             * calculate column width c for each column
             *
             * @return double[]
             */
            double[] calculateColumnWidths(JTable objectToPrint) {
                double[] widths = new double[objectToPrint.getColumnCount()];
                for (int j = 0; j < widths.length; j++) {
                    widths[j] = calculateColumnWidth(j);
                }
                return widths;
            }

            /**
             * Applies the column alignments set on this printer to every page.
             *
             * @param objectToPrint
             * @param pages
             */
            void applyColumnAlignments(JTable objectToPrint, Vector pages) {
                TableColumnModel cols = objectToPrint.getColumnModel();
                Integer iAlignment;
                for (int i = 0; i < cols.getColumnCount(); i++) {
                    iAlignment = getColumnAlignment(i);
                    if (iAlignment != null) { //not null
                        // Each page receives every column alignment that was set, including those
                        // for columns not on that page.
                        for (int j = 0; (pages != null) && (j < pages.size()); j++) {
                            ((TablePage) pages.get(j)).
                                    setColumnAlignment(i, iAlignment);
                        }
                    }
                }
            }

            /**
             * The main workhorse for showing the print Preview window
             */
            void previewTable(JComponent objectToPrint, int pageNumberLocation,
                              boolean showSetup,
                              PageFormat pf,
                              PrintRequestAttributeSet attrib,
                              Component owner) {
                // Set the owner component
                setOwner(owner);
                // Set PageFormat, if not already set
                if (pf != null) {
                    setPageFormat(pf);
                }
                if (getPageFormat() == null) {
                    setPageFormat(new PageFormat());
                }
                // clear old caches
                clearCache();
                if (objectToPrint == null) {
                    throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("COMPONENT_TO_PRINT_IS_NULL"));
                }
                // The parameter accepts any JComponent, but only a JTable passes this check.
                if (!(objectToPrint instanceof JTable)) {
                    throw new RuntimeException(AtCommonResource.MESSAGE_RESOURCE.getText("COMPONENT_IS_NOT_JTABLE"));
                }
                AtDebug.debug("preview()");
                // Set the PageNumber position
                setPageNumberLocation(pageNumberLocation);
                // A false result ends the preview without opening a window.
                if (!showPrintSetup(attrib, pf, false, showSetup, false)) {
                    return; // No further processing required, "Cancel" was pressed in the Print Dialog
                }
                // This is the key, initialize the pages content now
                Vector preview = createPages(2);
                setPreviewPages(preview); // preview pages are accessible in TablePrinter class
                AtDebug.debug("AFTER createPages()..previewPages.size=" + preview.size());
                // Create the window
                createPreviewWindow(owner);
                previewWindow.setVisible(true);
            }

            /**
             * method creates the vector with a collection of rowbreak info objects
             * that needs to existing as master collection. Master collection meaning printing
             * through the entire length of rows.
             */
            ArrayList computeRowBreaks() {
                JTable table = (JTable) getPrintObject();
                // Result is an ordered list of RowBreakInfo ranges, with inclusive from and to row
                // indices, running top to bottom.
                ArrayList rows = new ArrayList();
                double headerHeight = AtPrintUtil.calculateMaxRowHeight(table, null,
                        getZoom(), -1, true); //header
                // With header drawing off, no height is reserved, so the first page can hold more
                // rows.
                if (!shouldDrawHeader(0)) {
                    headerHeight = 0;
                }
                int rowCount = table.getRowCount();
                // The header height is charged to the first page here. Later pages add it back
                // only when isRepeatHeader() is true.
                double currHeight = headerHeight; // height used so far on the current page
                // The imageable height is truncated to whole pixels before comparing, while row
                // heights stay fractional.
                int pageHeight = (int) getPageFormat().getImageableHeight();
                int rowBreak = 0; // beginning of rows
                double rowHeight = 0.0;
                // Each row is added to the current page while it fits; a row that
                // overflows the page starts the next one.
                for (int i = 0; i < rowCount; i++) {
                    rowHeight = AtPrintUtil.calculateMaxRowHeight(table,
                            null, getZoom(),
                            i, false);
                    double nextHeight = currHeight + rowHeight;
                    // A row that would overflow closes the current page at the previous row and
                    // starts the next page. Example: page height 100, header 20, rows of 30. Rows
                    // 0 and 1 reach 80 and row 2 would reach 110, so the range is 0..1 and row 2
                    // opens the next page at 50 with the repeated header. A row that opens a page
                    // stays on it, however tall.
                    if (nextHeight > pageHeight && i > rowBreak) {
                        // the previous row is last row for the page
                        RowBreakInfo info = new RowBreakInfo(rowBreak, i - 1);
                        rows.add(info);
                        // the current row starts the new page
                        rowBreak = i;
                        if (isRepeatHeader()) {
                            currHeight = rowHeight + headerHeight;
                        } else {
                            currHeight = rowHeight;
                        }
                    } else if (nextHeight == pageHeight) {
                        // the current row fills the page exactly
                        RowBreakInfo info = new RowBreakInfo(rowBreak, i);
                        rows.add(info);
                        rowBreak = i + 1;
                        if (isRepeatHeader()) {
                            currHeight = 0.0 + headerHeight;
                        } else {
                            currHeight = 0.0;
                        }
                    } else {
                        currHeight = currHeight + rowHeight; // increment under page height to continue
                    }
                }
                // This is the last part, however, possible that the total heights are not
                // exceeded the paper height but still are pending for any leftover rowbreaks
                if ((currHeight > 0) && (rowBreak <= (rowCount - 1))) {
                    RowBreakInfo info = new RowBreakInfo(rowBreak, rowCount - 1);
                    rows.add(info);
                }
                return rows;
            }

            /**
             * method that creates the pages and returns to calling method
             */
            Vector buildPageList(Vector vPages, ArrayList rowBreaks,
                                 int printMode,
                                 double[] maxColWidths) {
                Vector pageList = new Vector();
                JTable tb = (JTable) getPrintObject();
                // creation logic of the pages
                TablePage tp = null;
                int pageIndex = 1; // LOCAL variable only
                int rowCount = tb.getRowCount();
                // Pages are built one row band at a time, and within a band from the leftmost
                // column page to the rightmost. Page numbers therefore run across first and then
                // down.
                if (rowCount > 0) {
                    // Notes:
                    // Master list of pages foreach rowBreak for each vertical Page
                    // Rowbreak acting as the major specifier page and vpage as the minor
                    // below iteration makes sure the books are grouped together for creation
                    // from top-down and from left-right
                    for (int i = 0; i < rowBreaks.size(); i++) {
                        RowBreakInfo info = (RowBreakInfo) rowBreaks.get(i);
                        int startCol = 0;
                        for (int j = 0; j < vPages.size(); j++) {
                            int endCol = ((Integer) vPages.elementAt(j)).intValue();
                            // The header decision uses the row band index. Every column page of
                            // the first band gets the header, and later bands get it only with
                            // repeatHeader.
                            boolean drawHeader = shouldDrawHeader(i);
                            tp = createTablePage(startCol, endCol,
                                    info.fromRowIndex, info.toRowIndex,
                                    drawHeader, maxColWidths, tb, pageIndex,
                                    getPageNumberLocation(), getPageFormat(),
                                    isHeaderBold(), isDrawCellBorder(),
                                    getHeaderFooterListener(), getZoom(),
                                    isAntialiased(), cellBorderRenderer);
                            tp.setFitSmallerTableToPageWidth(isFitSmallerTableToPageWidth());
                            pageIndex++;
                            //TO enable smart previewing maintain a list of pages...
                            pageList.addElement(tp);
                            // Only mode 1 appends to the Book. Mode 2, used by preview, just
                            // returns the pages.
                            if (printMode == 1) {
                                getBook().append(tp, getPageFormat());
                            }
                            // Relies on vPages holding ascending inclusive end indices.
                            startCol = endCol + 1;
                        } // For setting up the vertical pages from left to right
                    } // For setting up the horizontal pages from top to bottom
                } else { //rowCount is 0
                    // With no rows, computeRowBreaks returns an empty list. This branch still
                    // builds one page per column range with the row range -1..-1, so the header
                    // can print.
                    int startCol = 0;
                    for (int j = 0; j < vPages.size(); j++) {
                        int endCol = ((Integer) vPages.elementAt(j)).intValue();
                        boolean drawHeader = shouldDrawHeader(0);
                        tp = createTablePage(startCol, endCol,
                                -1, -1,
                                drawHeader, maxColWidths, tb, pageIndex,
                                getPageNumberLocation(), getPageFormat(),
                                isHeaderBold(), isDrawCellBorder(),
                                getHeaderFooterListener(), getZoom(),
                                isAntialiased(), cellBorderRenderer);
                        tp.setFitSmallerTableToPageWidth(isFitSmallerTableToPageWidth());
                        pageIndex++;
                        pageList.addElement(tp);
                        if (printMode == 1) {
                            getBook().append(tp, getPageFormat());
                        }
                        startCol = endCol + 1;
                    }
                }
                return pageList;
            }

            /**
             * Helper method that decides if the header would be drawn or not.
             */
            boolean shouldDrawHeader(int rowBandIndex) {
                // Master flag
                if (!isDrawHeader()) {
                    return false;
                }
                // ok the user has set it to 'true'
                // during first iteration (rows) this must be drawn
                boolean shouldDraw = false;
                // The first row band always gets the header when drawing is on. Later bands get it
                // only with repeatHeader.
                if (rowBandIndex == 0) {
                    shouldDraw = true;
                } else { // this if the rowBandIndex > 0
                    // at this point decision must be based on other flags
                    if (!isRepeatHeader()) {
                        shouldDraw = false;
                    } else {
                        shouldDraw = true;
                    }
                }
                return shouldDraw;
            }

            /**
             * determines to split the page into ranges...
             * one range should contain all columns for one page and at least
             * one column for the other...
             */
            private Vector splitColumnsIntoPages(double[] maxColWidths) {
                PageFormat pf = getPageFormat();
                // Holds the inclusive last column index of each column page, in ascending order.
                // buildPageList starts each page one past the previous entry.
                Vector vVertical = new Vector();
                double colwidth = 0.0; // store the total column width for the page
                int lastMarker = 0;
                for (int i = 0; i < maxColWidths.length; i++) {
                    double width = pf.getImageableWidth();
                    // The overflow test allows 6.0 pixels beyond the imageable width, the same
                    // amount calculateColumnWidth adds as padding to each column.
                    if ((colwidth + maxColWidths[i]) > (width + cellPadding)) {
                        // The column before the overflowing one ends the current page, and the
                        // overflowing column begins the next running total. Example: width 500 and
                        // widths 200, 200, 200. The third column gives 600, which is over 506, so
                        // 1 is recorded and the total restarts at 200.
                        lastMarker = i - 1;
                        if (lastMarker < 0) {
                            lastMarker = 0;
                        }
                        // When single columns are wider than the page, the same marker can come up
                        // again. For example, columns 0 and 1 both wider than the page both yield
                        // marker 0, and this check keeps only one entry.
                        if (!containsPageIndex(vVertical, lastMarker)) {
                            vVertical.addElement(new Integer(lastMarker));
                        }
                        colwidth = maxColWidths[i];
                    } else {
                        colwidth = colwidth + maxColWidths[i];
                    }
                } // for loop Last landmarker ending must be included
                // The last column closes the final page unless it was already recorded. With
                // widths 200, 200, 200 on a width of 500 the result is 1, 2.
                int jMax = maxColWidths.length - 1;
                if ((lastMarker < jMax) && (!containsPageIndex(vVertical, jMax))) {
                    vVertical.addElement(new Integer(jMax));
                }
                // A one-column table that fits records nothing in the loop, so column 0 is added
                // here. With no columns jMax is -1 and the vector stays empty, so no pages are
                // built.
                if ((vVertical.size() == 0) && (jMax == 0)) {
                    vVertical.add(new Integer(0));
                }
                return vVertical;
            }

            /**
             * worker helper method, need to be checking to avoid duplicating
             * column range information.
             *
             * @param vPages
             * @param index
             * @return boolean
             */
            boolean containsPageIndex(Vector vPages, int index) {
                for (int w = 0; (vPages != null) && (w < vPages.size()); w++) {
                    Integer intWrapper = (Integer) vPages.get(w);
                    if ((intWrapper != null)
                            && (intWrapper.intValue() == index)) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * helper & worker method. Calculates the max col width for the col index.
             * Very important to calculate as some TableCellRenderers write different object
             * to the screen. It is impossible implement just-in-time width calculations as
             * printing takes place based on render specific text, calculating for the
             * object to be just printed gives best results.
             */
            double calculateColumnWidth(int colIndex) {
                JTable table = (JTable) getPrintObject();
                double width = 0; // return this value for the max width for a col
                TableColumn column = table.getColumnModel().getColumn(colIndex);
                // table header
                Component comp = AtPrintUtil.getCellRendererComponent(table,
                        -1, colIndex, true);
                Font font = table.getFont();
                if (comp != null) {
                    font = comp.getFont();
                }
                // The header is measured in bold when it will print bold, so the column is wide
                // enough for it.
                if (isHeaderBold()) {
                    font = font.deriveFont(Font.BOLD);
                }
                Font pFont = toPrintFont(font);
                Object headerValue = column.getHeaderValue();
                // For the header width, the cell renderer path or a PrintableCell table takes
                // priority, truncated to whole pixels. A Number or String header is measured with
                // the print font, which already carries the zoom. Any other header uses the
                // renderer width scaled by the zoom.
                if (isUseCellRenderer()) {
                    width = (int) (AtPrintUtil.defaultPrintableCell.getCellWidth(table, -1,
                            colIndex, true) * getZoom());
                } else if ((table != null)
                        && (table instanceof PrintableCell)) { //call table code
                    width = (int) (((PrintableCell) table).getCellWidth(table, -1,
                            colIndex, true) * getZoom());
                } else if ((headerValue != null)
                        && (headerValue instanceof Number)) {
                    double stringWidth = GraphicsUtil.stringWidth(pFont,
                            headerValue.toString());
                    if (stringWidth > width) {
                        width = stringWidth;
                    }
                } else if ((headerValue != null)
                        && (headerValue instanceof String)) {
                    double stringWidth = GraphicsUtil.stringWidth(pFont,
                            (String) headerValue);
                    if (stringWidth > width) {
                        width = stringWidth;
                    }
                } else {
                    double numWidth = 0.0;
                    if (table instanceof PrintableCell) {
                        numWidth = ((PrintableCell) table).getCellWidth(table, -1,
                                colIndex, true);
                    } else {
                        numWidth = AtPrintUtil.getCellRendererWidth(table, -1, colIndex, true);
                    }
                    width = (int) (numWidth * getZoom());
                }
                // table rows
                int numRows = table.getRowCount();
                // Every row is measured, so the cost grows with rows times columns.
                for (int i = 0; i < numRows; i++) {
                    double calcWidth = getCellContentWidth(table.getValueAt(
                            i, colIndex), i, colIndex, false);
                    // make sure must be atleast a minimum width
                    if (calcWidth == 0.0) {
                        calcWidth = defaultMinColumnWidth;
                    }
                    if (calcWidth > width) {
                        width = calcWidth;
                    }
                }
                // add additional left and right padding to ensure that text
                // does not get appended with hard border
                width = width + cellPadding;
                AtDebug.debug("COLUMN-" + colIndex + ", MAX_W="
                        + width);
                return width;
            }

            /**
             * part of calculateColumnWidth. Main Method
             *
             * @return double
             */
            private double getCellContentWidth(Object value,
                                               int rowIndex, int colIndex,
                                               boolean selected) {
                JTable table = (JTable) getPrintObject();
                double width = 0.0; // return this value for the max width for a col
                Component comp = AtPrintUtil.getCellRendererComponent(table,
                        rowIndex, colIndex, selected);
                // Falls back to the table's font when no renderer component is returned.
                Font font = table.getFont();
                if (comp != null) {
                    font = comp.getFont();
                }
                Font pFont = toPrintFont(font);
                FontMetrics tableFontMetric = table.getFontMetrics(pFont);
                // The order of these checks matters. A JTree renderer is measured first, then the
                // cell renderer and PrintableCell paths, then renderer components, and only then
                // the value's type.
                if (comp instanceof JTree) {
                    JTree jtree = (JTree) comp;
                    Image expIcon = ReportUtil.getExpansionIcon(jtree);
                    Image colIcon = ReportUtil.getCollapseIcon(jtree);
                    width = AtPrintUtil.getTreeCellWidth(jtree, value, table,
                            rowIndex, colIndex,
                            3,
                            tableFontMetric,
                            getZoom(),
                            expIcon,
                            colIcon,
                            isUseCellRenderer());
                } else if (isUseCellRenderer()) {
                    width = AtPrintUtil.defaultPrintableCell.getCellWidth(table, rowIndex,
                            colIndex, selected) * getZoom();
                } else if (table != null
                        && table instanceof PrintableCell) {
                    width = ((PrintableCell) table).getCellWidth(table, rowIndex,
                            colIndex, selected) * getZoom();
                } else if (comp != null && (comp instanceof JLabel)) {
                    width = AtPrintUtil.getJLabelWidth((JLabel) comp, tableFontMetric);
                } else if (comp != null && (comp instanceof JToggleButton)) {
                    width = AtPrintUtil.getToggleButtonWidth((JToggleButton) comp, tableFontMetric);
                } else if (value != null
                        && value instanceof Number) {
                    // pFont already carries the zoom through toPrintFont, so text widths are not
                    // multiplied again. Icon and image widths below are.
                    double stringWidth = GraphicsUtil.stringWidth(pFont,
                            value.toString());
                    width = stringWidth;
                } else if (value instanceof String) {
                    double stringWidth = GraphicsUtil.stringWidth(pFont,
                            (String) value);
                    width = stringWidth;
                } else if (value instanceof Icon) {
                    width = ((Icon) value).getIconWidth() * getZoom();
                } else if (value instanceof Image) {
                    // Image.getWidth returns -1 while the width is not yet known, so such a cell
                    // never widens the column.
                    width = ((Image) value).getWidth(table) * getZoom();
                } else if (value instanceof Boolean) {
                    double stringWidth = GraphicsUtil.stringWidth(pFont,
                            value.toString());
                    width = stringWidth;
                } else {
                    // For any other value, the column's on-screen width is scaled by the zoom.
                    width = table.getColumnModel().getColumn(colIndex).getWidth() * getZoom();
                }
                return width;
            }
        }

    }

}
