package com.selnorio.jreport;

import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.internal.PageDescriptor;
import com.selnorio.common.report.internal.RowBreakInfo;
import com.selnorio.common.report.page.Page;
import com.selnorio.common.report.util.ReportUtil;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.jreport.core.TrialReportPrinter;

import java.awt.Component;
import java.awt.Font;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Prints a JTree as report pages. Rows are measured at the current zoom, broken into page-high
 * runs, and built into Page objects for a Book or a preview.
 */
public class JavaTreePrinter extends TrialReportPrinter {

  /**
   * Width used for a row whose measured width is 0, so an empty row still counts toward the widest
   * row.
   */
  private static int defaultRowWidth = 12; //JTree

  /**
   * Added once to the widest row width and subtracted from the page width when computing the
   * fit-to-width zoom, leaving a margin.
   */
  private static int padding = 6; //JTree

  /**The delegate to the controller */
  private PrintDelegate delegate = new PrintDelegate();


  /**
   * Creates and returns The print dialog
   * @param mediaSizeNameToUse the media size name to use in this dialog
   * i.e. the media size name to highlight and display
   * @param pageFormatToUse The page format to use for this dialog.
   * Default may be set to null.
   */
  public AtPrintDialog createPrinterDialog(MediaSizeName mediaSizeNameToUse, PageFormat pageFormatToUse) {
    AtPrintDialog dialog = super.createPrinterDialog(mediaSizeNameToUse, pageFormatToUse);
    // The fit-to-page option in the dialog starts from this printer's current fit-to-page-width
    // setting and is always shown.
    boolean isFitToPage = this.isFitToPageWidth();
    dialog.getPageHandlingPane().setFitToPage(isFitToPage);
    dialog.getPageHandlingPane().setFitToPageVisible(true);
    return dialog;
  }

  /**
   * Prints a Java JTree (javax.swing.JTree)
   */
  public void print(JTree objectToPrint) {
    // Page number location 0.
    this.print(objectToPrint, 0);
  }

  /**
   * Prints a Java JTree (javax.swing.JTree) with page numbers
   * @param pageNumberLocation The location (and format) of the page number on the page.
   */
  public void print(JTree objectToPrint, int pageNumberLocation) {
    // No setup dialog is shown here. The format, attributes, service and owner come from what is already
    // set on this printer.
    this.print(objectToPrint, pageNumberLocation,
               false, this.getPageFormat(), this.getPrintRequestAttributeSet(),
               this.getPrintService(), this.getOwner());
  }

  /**
   * Sends the Java JTree (javax.swing.JTree and its content to the printer. A preview is <B>NOT</b> generated.
   * @param objectToPrint The JTree object.
   * @param pageNumberLocation The location (and format) of the page number on the page.
   * @param fitToPage Boolean. If the report is wider than the maximum imageableWidth, then if fitToPage
   * is true the report is resized to fit the printable area, else the content which is beyond the printable area is hidden away.
   * @param pFormat The PageFormat to use for this printing.
   * @param printRequestAttributeSet The subset of MediaSize Attributes for this print operation.
   * @param printService The PrintService associated to this print operation.
   * @param owner The owner (JFrame/JDialog/Window) of any dialogs we may show in the process. May be null.
   * However, if you supply the owner, the dialogs are centered relative to this owner and are application
   * modal in nature.
   */
  public void print(JTree objectToPrint, int pageNumberLocation, boolean fitToPage,
                    PageFormat pFormat, PrintRequestAttributeSet printRequestAttributeSet,
                    PrintService printService, Component owner) {
    // The tree is stored on the base class before the controller runs, because the controller
    // reads it back through getPrintObject().
    super.objectToPrint = objectToPrint;
    this.setPrintService(printService);
    delegate.controller.printTree(objectToPrint, pageNumberLocation, fitToPage, pFormat,
                               printRequestAttributeSet, owner);
  }

  /**
   * Generates a preview for the Java JTree (javax.swing.JTree) based on the pageFormat.
   * @param objectToPrint The JTree object.
   * @param pageNumberLocation The location (and format) of the page number on the page.
   * @param fitToPage Boolean. If the report is wider than the maximum imageableWidth, then if fitToPage
   * is true the report is resized to fit the printable area, else the content which is beyond the printable area is hidden away.
   * @param pFormat The PageFormat to use for this printing.
   * @param printRequestAttributeSet The subset of MediaSize Attributes for this print operation.
   * @param owner The owner (JFrame/JDialog/Window) of any dialogs we may show in the process. May be null.
   * However, if you supply the owner, the dialogs are centered relative to this owner and are application
   * modal in nature.
   */
  public void preview(JTree objectToPrint, int pageNumberLocation, boolean fitToPage,
                      PageFormat pFormat, PrintRequestAttributeSet printRequestAttributeSet,
                      Component owner) {
    super.objectToPrint = objectToPrint;
    // previewTree rejects null and anything that is not a JTree with a
    // RuntimeException.
    delegate.controller.previewTree(objectToPrint, pageNumberLocation,
                                 fitToPage, pFormat, printRequestAttributeSet, owner);
  }

  /**
   * Get a new <code>java.awt.print.Pageable</code> object for the given report where content
   * are displayed with page number location 4.
   * @param objectToPrint The object to print and generate the Pageable from.
   * @return java.awt.print.Pageable a pageable object that is printable.
   */
  public Pageable getPageable(Object objectToPrint) {
    // Page number location 4 is the default for Pageable creation.
    return this.getPageable(objectToPrint, 4);
  }

  /**
   * Get a new <code>java.awt.print.Pageable</code> object for the given report where content is displayed
   * with page number location 4.
   * @param objectToPrint The object to print and generate the Pageable from.
   * @param pageFormat The PageFormat of the Printable object.
   * @return java.awt.print.Pageable a pageable object that is printable.
   */
  public Pageable getPageable(Object objectToPrint, PageFormat pageFormat) {
    // The format is stored first so that the setup and pagination below use it.
    this.setPageFormat(pageFormat);
    return this.getPageable(objectToPrint);
  }

  /**
   * Get a new <code>java.awt.print.Pageable</code> object for the given report where content is displayed.
   * @param objectToPrint The object to print and generate the Pageable from.
   * @param pageNumberLocation The location (and format) of the page number on the page.
   * @return java.awt.print.Pageable a pageable object that is printable.
   */
  public Pageable getPageable(Object objectToPrint, int pageNumberLocation) {
    return this.getPageable(objectToPrint, pageNumberLocation, false);
  }

  /**
   * Get a new <code>java.awt.print.Pageable</code> object for the given report where content is displayed.
   * @param objectToPrint The object to print and generate the Pageable from.
   * @param pageNumberLocation The location (and format) of the page number on the page.
   * @param fitToPage Boolean. If the report is wider than the maximum imageableWidth, then if fitToPage
   * is true the report is resized to fit the printable area, else the content which is beyond the printable area is hidden away.
   * @return java.awt.print.Pageable a pageable object that is printable, or null if the setup was cancelled.
   */
  public Pageable getPageable(Object objectToPrint, int pageNumberLocation, boolean fitToPage) {
    super.objectToPrint = objectToPrint;
    this.setPageNumberLocation(pageNumberLocation);
    // Returns null when the setup is cancelled. Nothing is paginated in that case and the previous
    // Book is kept.
    boolean b = this.showPrintSetup(fitToPage);
    if (!b) {
      return null;
    }
    // A fresh Book must be set before createPages(1), because purpose 1 appends every page to the
    // current Book.
    this.setBook(new Book());
    this.setPreviewPages(this.createPages(1));
    return this.getBook();
  }

  /**
   * This method creates all the pages of the print object.
   * @param purpose An int value which specifies the purpose of the creating the pages
   * i.e. 1 for the book or 2 for the preview
   * @return java.util.Vector A list of all <code>Page</code> components.
   */
  protected Vector createPages(int purpose) {
    // Purpose 1 appends pages to the Book. Purpose 2 only returns them for the preview.
    return this.delegate.controller.buildAllPages(purpose);
  }


  private class PrintDelegate implements Serializable {

    private PrintController controller = new PrintController();

    /**
     * PrintController controls the printing functionality of this class.
     */
    class PrintController implements Serializable {

      /**
       * Displays the print preview screen.
       * @param objectToPrint JComponent the component/object to displayed and printed.
       * @param pageNumberLocation int The location (and format) of the page number on the page.
       * @param fitToPage Boolean. If the report is wider than the maximum imageableWidth, then if fitToPage
       * is true the report is resized to fit the printable area, else the content which is beyond the printable area is hidden away.
       * @param pageFormatToUse The pageFormat to use to paginate this report.
       * @param printRequestAttributeSet The printRequestAttributeSet associated with this JReport.
       * @param owner The window/dialog to which the preview pane is to be centered to.
       */
      void previewTree(JComponent objectToPrint, int pageNumberLocation,
                    boolean fitToPage, final PageFormat pageFormatToUse,
                    final PrintRequestAttributeSet printRequestAttributeSet,
                    final Component owner) {
        // Owner and page format are updated before the argument checks, so a call that throws has
        // still changed them.
        JavaTreePrinter.this.setOwner(owner);
        // A caller's format wins. Otherwise the previous format is kept, and a default PageFormat
        // is used if none was ever set.
        if (pageFormatToUse != null) {
          JavaTreePrinter.this.setPageFormat(pageFormatToUse);
        }
        if (JavaTreePrinter.this.getPageFormat() == null) {
          JavaTreePrinter.this.setPageFormat(new PageFormat());
        }
        if (objectToPrint == null) {
          throw new RuntimeException(AtCommonResource.
            MESSAGE_RESOURCE.getText("COMPONENT_TO_PRINT_IS_NULL"));
        }
        if (!(objectToPrint instanceof JTree)) {
          throw new RuntimeException("Object is not JTree");
        }
        AtDebug.debug("preview()");
        JavaTreePrinter.this.setPageNumberLocation(pageNumberLocation);
        // False means the user cancelled the setup, and no preview is shown.
        boolean b = JavaTreePrinter.this.showPrintSetup(printRequestAttributeSet,
          pageFormatToUse, false,
          fitToPage, false);
        if (!b) {
          return;
        }
        // Purpose 2 leaves the Book untouched.
        Vector pages = JavaTreePrinter.this.createPages(2);
        JavaTreePrinter.this.setPreviewPages(pages);
        AtDebug.debug("AFTER createPages()..previewPages.size=" +
                      pages.size());
        JavaTreePrinter.this.createPreviewWindow(owner);
        // Sized before centering so that centering uses the final size.
        JavaTreePrinter.this.previewWindow.setSize(JavaTreePrinter.this.getPreviewPaneSize());
        AtComponentUtil.centerOnScreen(JavaTreePrinter.this.previewWindow);
        JavaTreePrinter.this.previewWindow.setVisible(true);
      }

      /**
       * This method prints the print object using the printing attributes set in the printRequestAttributeSet.
       * @param objectToPrint JTree the tree to be printed.
       * @param pageNumberLocation int The location (and format) of the page number on the page.
       * @param fitToPageSpecifiedOutsideDialog Boolean. If the report is wider than the maximum imageableWidth, then if fitToPage
       * is true the report is resized to fit the printable area, else the content which is beyond the printable area is hidden away.
       * @param pageFormatToUse The pageFormat to use to paginate this report; may be null.
       * @param printRequestAttributeSet The printRequestAttributeSet associated with this JReport.
       * @param owner The window/dialog to which the dialogs are to be centered to.
       */
      void printTree(JTree objectToPrint, int pageNumberLocation,
                  boolean fitToPageSpecifiedOutsideDialog,
                  PageFormat pageFormatToUse,
                  PrintRequestAttributeSet printRequestAttributeSet,
                  Component owner) {
        // Owner and page format are set before the null check, as in previewTree.
        JavaTreePrinter.this.setOwner(owner);
        if (pageFormatToUse != null) {
          JavaTreePrinter.this.setPageFormat(pageFormatToUse);
        }
        if (JavaTreePrinter.this.getPageFormat() == null) {
          JavaTreePrinter.this.setPageFormat(new PageFormat());
        }
        if (objectToPrint == null) {
          throw new RuntimeException(AtCommonResource.
            MESSAGE_RESOURCE.getText("COMPONENT_TO_PRINT_IS_NULL"));
        }
        JavaTreePrinter.this.setPageNumberLocation(pageNumberLocation);
        boolean b = JavaTreePrinter.this.showPrintSetup(printRequestAttributeSet, pageFormatToUse,
          fitToPageSpecifiedOutsideDialog, false);
        if (!b) {
          return;
        }
        // The Book must exist before createPages(1), which appends each page to it.
        JavaTreePrinter.this.setBook(new Book());
        Vector pages = JavaTreePrinter.this.createPages(1); //get pages to be printed and append them to the book.
        JavaTreePrinter.this.setPreviewPages(pages);
        // Copies and collation are applied to the finished Book, and the result replaces it.
        Book book = AtPrintUtil.createCollatedCopiesForPrint(JavaTreePrinter.
          this.getBook(), JavaTreePrinter.this.isCollate(),
          JavaTreePrinter.this.getCopies());
        JavaTreePrinter.this.setBook(book);
        // Any failure from here on is logged and reaches the caller.
        try {
          AtDebug.debug("Printing...pages in book: " +
                        JavaTreePrinter.this.getBook().getNumberOfPages());
          PrinterJob printerJob = JavaTreePrinter.this.getPrinterJob();
          if (printerJob == null) {
            throw new RuntimeException("No PrintService.");
          }
          AtDebug.debug("B4 printing copies=" + printerJob.getCopies());
          AtDebug.debug("B4 printing job name=" + printerJob.getJobName());
          printerJob.setPageable(JavaTreePrinter.this.getBook()); //set pages to be printed
          PrintService printService = printerJob.getPrintService();
          // A job without a service falls back to the system default print service.
          if (printService == null) {
            printService = PrintServiceLookup.lookupDefaultPrintService();
            printerJob.setPrintService(printService);
          }
          String serviceName = printService.getName();
          AtDebug.debug("Printed to: " + serviceName);
          printerJob.print();
          return;
        } catch (Throwable ex) {
          AtDebug.debug(ex);
          throw new RuntimeException(ex);
        }
      }

      Vector buildAllPages(int purpose) {

        //compute the widest row width when fitting to the page width
        double pageWidth = (int) JavaTreePrinter.this.getPageFormat().getImageableWidth();
        // pageWidth above is truncated to whole points, e.g. 451.28 becomes 451. A value of -1
        // marks the width and the zoom as not computed.
        double totalColWidth = -1;
        double zoom = -1;
        if (JavaTreePrinter.this.isFitToPageWidth()) {
          // Measured at the zoom currently set, since getRowWidth scales fonts and icons by
          // getZoom().
          totalColWidth = this.computeMaxRowWidth(); //get the width of the widest.

          if (pageWidth < totalColWidth) {
            // Worked example: pageWidth 451, widest row 600 at zoom 1 and padding 6 give (451 - 6) /
            // 600 = 0.7417, stored as 74.17 percent. The rows were measured at the current zoom,
            // so the zoom is reduced by that ratio, and never enlarged.
            zoom = ( (pageWidth - JavaTreePrinter.padding) / totalColWidth);
            JavaTreePrinter.this.setZoomPercent(JavaTreePrinter.this.getZoom() * zoom * 100);
            AtDebug.
              debug(
                "Applying... fitToPageWidth() because the total col width is more than the page width.");
            AtDebug.
              debug("total width=" + totalColWidth + ", imageabeWidth=" +
                    pageWidth + ", zoomFactor=" + zoom + ", getZoom()=" +
                    JavaTreePrinter.this.getZoom());
          }
          else {
            AtDebug.
              debug(
                "Not applying... fitToPageWidth() because the total col width is less than the page width.");
          }
        }
        double maxZoomedColWidth; //the widest row width after the zoom is applied.
        if (JavaTreePrinter.this.isFitToPageWidth()) {
          maxZoomedColWidth = totalColWidth * JavaTreePrinter.this.getZoom();
        }
        else {
          maxZoomedColWidth = this.computeMaxRowWidth();
        }
        AtDebug.debug("maxZoomedColWidth=" + maxZoomedColWidth);
        // This only logs. Rows still wider than the page are not rescaled any further.
        if (pageWidth < maxZoomedColWidth) {
          AtDebug.
            debug("Warning: After ZOOM is applied imageableWidth < maxZoomedColWidth (i.e. " +
                  pageWidth + " < " + maxZoomedColWidth + ")");
        }
        // Page breaks are computed after the zoom is set, because row heights are multiplied by
        // getZoom().
        ArrayList breakRowData = this.computePageBreaks();
        Vector pages = this.buildPages(breakRowData, purpose, maxZoomedColWidth);
        AtPrintUtil.notifyForHeaderAndFooter(pages);

        return pages;
      }

      /**
       * Compute the max row width at the current zoom.
       * @return double the widest row width in this tree.
       */
      double computeMaxRowWidth() {
        JTree jTree = (JTree) JavaTreePrinter.this.getPrintObject();
        double maxRowWidth = 0;
        double rowW;
        java.awt.Image expansionIcon = ReportUtil.getExpansionIcon(jTree);
        java.awt.Image collapsedIcon = ReportUtil.getCollapseIcon(jTree);

        TreePath treePath;
        // getRowCount counts displayed rows only, so children of collapsed nodes are not measured.
        int rowCount = jTree.getRowCount();
        for (int r = 0; r < rowCount; r++) {
          treePath = jTree.getPathForRow(r);
          Object node = treePath.getLastPathComponent();
          rowW = this.getRowWidth(node, r, expansionIcon, collapsedIcon);
          // A zero width falls back to defaultRowWidth (12).
          if (rowW == 0) {
            rowW = JavaTreePrinter.defaultRowWidth;
          }
          if (rowW > maxRowWidth) {
            maxRowWidth = rowW;
          }
        }
        // Padding is added once to the maximum, not per row. An empty tree yields 0 + 6 = 6.
        maxRowWidth = maxRowWidth + JavaTreePrinter.padding;
        AtDebug.debug("JTree MAX_W=" + maxRowWidth);

        return maxRowWidth;
      }

      /**
       * Computes the width of a tree row.
       * @param node Object the node shown in the row.
       * @param row int the row index.
       * @param expansionIcon the icon of an expanded row.
       * @param collapsedIcon the icon of a collapsed row.
       * @return double The width of the row.
       */
      private double getRowWidth(Object node, int row, java.awt.Image expansionIcon,
                                java.awt.Image collapsedIcon) {
        JTree jTree = (JTree) JavaTreePrinter.this.getPrintObject();
        double rowW = 0;
        // A column of -1 and a null table tell the shared cell-width helper that this cell is a
        // tree row, not a table cell.
        int col = -1;
        JTable jTable = null;
        // Must match the spacing used in createPage so that measured and drawn rows agree.
        int tableVSpacing = 3;
        Component comp = AtPrintUtil.getTreeCellRendererComponent(jTree, row);

        Font font = jTree.getFont();
        // The renderer's font takes precedence over the tree font, and it is scaled by the zoom
        // before measuring.
        if (comp != null) {
          font = comp.getFont();
        } //adhoc just for JTree

        rowW = AtPrintUtil.getTreeCellWidth(jTree, node, jTable,
                                            row, col,
                                            tableVSpacing,
                                            jTree.getFontMetrics(AtPrintUtil.
          getFont(font, JavaTreePrinter.this.getZoom())),
                                            JavaTreePrinter.this.getZoom(),
                                            expansionIcon,
                                            collapsedIcon,
                                            JavaTreePrinter.this.isUseCellRenderer());
        return rowW;
      }

      /**
       * @return ArrayList an array of RowBreakInfo showing the range of rows to be printed
       * in a the same page i.e. here fromRowIndex to toRowIndex indicates that
       * [fromRowIndex... toRowIndex] in same page.
       */
      ArrayList computePageBreaks() {
        JTree jTree = (JTree) JavaTreePrinter.this.getPrintObject();
        ArrayList pages = new ArrayList();
        double pageImageableTotalHeight = 0;
        int rowCount = jTree.getRowCount();
        double totalRowHeight = 0;
        double rowHeightToUse = 0;
        // Truncated to whole points before comparing against the summed row heights.
        int imageableHeight = (int) JavaTreePrinter.this.getPageFormat().
          getImageableHeight(); //the number of pixels imageable in a page on y.

        int fromRowIndex = 0;
        int r;
        // Each range in the result is inclusive at both ends, and the ranges cover the rows in
        // order.
        for (r = 0; r < rowCount; r++) {

          // Worked example: imageable height 700 and rows 30 high at zoom 1. After 23 rows (690),
          // the 24th would reach 720, so rows 0 to 22 form a page and row 23 opens the next page
          // with 30 already used.
          rowHeightToUse = jTree.getRowBounds(r).height *
            JavaTreePrinter.this.getZoom();
          pageImageableTotalHeight = totalRowHeight + rowHeightToUse;
          // The overflowing row is not placed on the closing page. It starts the next page, and
          // its height seeds that page's total.
          if (pageImageableTotalHeight > imageableHeight) {
            totalRowHeight = rowHeightToUse;
            pages.add(new RowBreakInfo(fromRowIndex, r - 1));
            fromRowIndex = r;
          }
          else if (pageImageableTotalHeight == imageableHeight) {
            totalRowHeight = 0;
            pages.add(new RowBreakInfo(fromRowIndex, r));
            fromRowIndex = r + 1;
          }
          else { //< , normal case
            totalRowHeight += rowHeightToUse;
          }
        }

        // Adds the trailing partial page. It is skipped when the last row closed a page exactly,
        // because the total is then 0.
        if (totalRowHeight < imageableHeight && totalRowHeight > 0 &&
            fromRowIndex <= rowCount - 1) {
          pages.add(
            new RowBreakInfo(fromRowIndex, rowCount - 1));
        }

        return pages;
      }

      /**
       * @param breakRowData The break row page information computed from the method in other pages
       * @param purpose An int value which specifies the purpose of the creating the page
       * i.e. 1 for the book or 2 for the preview
       * @param maxColWidth double the maxColWidth in a column.
       * @return java.util.Vector A list of all <code>Page</code> components.
       */
      Vector buildPages(ArrayList breakRowData, int purpose,
                        double maxColWidth) {
        Vector pages = new Vector(); //temporarily store and order the Pages.
        JTree jTree = (JTree) JavaTreePrinter.this.getPrintObject();
        int rowCount = jTree.getRowCount();
        java.awt.Image expansionIcon = ReportUtil.getExpansionIcon(jTree);
        java.awt.Image collapsedIcon = ReportUtil.getCollapseIcon(jTree);

        int pageNo = 0;
        Page page;
        // With no rows this returns an empty Vector.
        if (rowCount > 0) {
          RowBreakInfo rbe;
          for (int r = 0; r < breakRowData.size(); r++) {
            rbe = (RowBreakInfo) breakRowData.get(r);
            // pageNo is zero-based here. createPage prints it as pageNo + 1.
            page = this.createPage(rbe, pageNo++,
                                   expansionIcon, collapsedIcon);
            pages.add(page);
            // Only the Book pass appends pages, each with the current page format.
            if (purpose == 1) {
              JavaTreePrinter.this.getBook().append(page, JavaTreePrinter.this.getPageFormat());
            }
          }
        }
        return pages;
      }

      /**
       * @param breakRowData The break row page information computed from the method in other pages
       * @param pageNo int The pageNo of the page to be created.
       * @param expansionIcon java.awt.Image the expansionIcon associated with this JTree.
       * @param collapsedIcon java.awt.Image the collapsedIcon associated with this JTree.
       * @return A <code>Page</code> that was created and collated using the breakRowData
       */
      Page createPage(RowBreakInfo breakRowData,
                      int pageNo,
                      java.awt.Image expansionIcon, java.awt.Image collapsedIcon) {
        JTree jTree = (JTree) JavaTreePrinter.this.getPrintObject();

        int tableVSpacing = 3;
        Component comp;
        Font font;
        int fromRowIndex = breakRowData.fromRowIndex;
        int toRowIndex = breakRowData.toRowIndex;

        PageFormat f = JavaTreePrinter.this.getPageFormat();
        float printableX = (float) f.getImageableX();
        float printableY = (float) f.getImageableY();
        float imageableHeight = (float) f.getImageableHeight();
        PageDescriptor pageDescriptor = new PageDescriptor(printableX,
          printableY,
          imageableHeight);

        // Both bounds are inclusive, matching the ranges built in computePageBreaks.
        for (int r = fromRowIndex; r <= toRowIndex; r++) {
          comp = AtPrintUtil.getTreeCellRendererComponent(jTree, r);

          font = jTree.getFont();
          if (comp != null) {
            font = comp.getFont();
          } //adhoc just for JTree

          pageDescriptor.addOnlyElement(AtPrintUtil.getTreeRowLineDescriptor(
            jTree, r, tableVSpacing, jTree.getFontMetrics(AtPrintUtil.getFont(
            font, JavaTreePrinter.this.getZoom())),
            JavaTreePrinter.this.getZoom(), f, expansionIcon,
            collapsedIcon, JavaTreePrinter.this.isUseCellRenderer()));
        }

        // The page number shown is one-based, so the first page prints as 1.
        Page newPage = new Page(pageDescriptor, pageNo + 1,
          JavaTreePrinter.this.getPageNumberLocation(), f,
          JavaTreePrinter.this.getHeaderFooterListener(),
          JavaTreePrinter.this.getZoom(), JavaTreePrinter.this.isAntialiased(),
          JavaTreePrinter.this.isUseCellRenderer(), JavaTreePrinter.this.demoShape);

        return newPage;
      }

    }

  }

}
