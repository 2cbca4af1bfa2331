/*
 * Prints, previews or pages out the elements of a JList, a JComboBox or a ListModel by copying
 * them into a one-column JTable. That table is handed to a new JavaTablePrinter, which does the
 * actual page work. Each entry point first stores the print object and page number location on
 * this printer. The inner worker then builds the table, copies this printer's settings and
 * listeners to the table printer, and turns off header drawing and header repetition. The cell
 * border flag is the only table option taken from this class.
 */
package com.selnorio.jreport;

import com.selnorio.common.doc.DocListener;
import com.selnorio.common.report.printer.AbstractReportPrinter;
import com.selnorio.jreport.core.TrialReportPrinter;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;

public class JavaListPrinter extends TrialReportPrinter{

    /**
     * Passed on to each table printer the worker creates; true by default.
     */
    protected boolean drawCellBorder = true;

    private TablePrintSupport support = new TablePrintSupport();

    public boolean isDrawCellBorder() {
        return drawCellBorder;
    }

    public void setDrawCellBorder(boolean drawCellBorder) {
        this.drawCellBorder = drawCellBorder;
    }


    /**
     * This printer builds no pages of its own; all pages come from the delegate JavaTablePrinter.
     */
    protected Vector createPages(int purpose) {
        return null;
    }

    /**
     * Lets copySettings read this printer's settings from inside the inner worker.
     */
    private JavaListPrinter self = this;

    /**
     * getPageable defaults to location 4 without the setup dialog. print and preview default to the base
     * pageNoLocation and to showSetup true.
     */
    public Pageable getPageable(Object objectToPrint){
        return getPageable(objectToPrint, 4);
    }

    public Pageable getPageable(Object objectToPrint, PageFormat pageFormat){
        // Set before delegating so that copySettings passes this format to the table printer.
        setPageFormat(pageFormat);
        return getPageable(objectToPrint);
    }

    public Pageable getPageable(Object objectToPrint, int pageNumberLocation){
        return getPageable(objectToPrint, pageNumberLocation, false);
    }

    public Pageable getPageable(Object objectToPrint, int pageNumberLocation, boolean showSetup){
        // Both values must be set first, because the worker reads them back through getPrintObject
        // and getPageNumberLocation.
        setPrintObject(objectToPrint);
        setPageNumberLocation(pageNumberLocation);

        return support.worker.getListPageable(showSetup);
    }

    public void print(Object objectToPrint){
        // Uses the page number location held in the base class field, and shows the setup dialog.
        print(objectToPrint, super.pageNoLocation);
    }

    public void print(Object objectToPrint, int pageNumberLocation){
        print(objectToPrint, pageNumberLocation, true);
    }

    public void print(Object objectToPrint, int pageNumberLocation, boolean showSetup){
        setPrintObject(objectToPrint);
        setPageNumberLocation(pageNumberLocation);

        support.worker.printList(showSetup);
    }

    public void preview(Object objectToPrint){
        // Like print, starts from the base page number location with the setup dialog shown.
        preview(objectToPrint, super.pageNoLocation);
    }

    public void preview(Object objectToPrint, int pageNumberLocation){
        preview(objectToPrint, pageNumberLocation, true);
    }

    public void preview(Object objectToPrint, int pageNumberLocation, boolean showSetup){
        setPrintObject(objectToPrint);
        setPageNumberLocation(pageNumberLocation);

        support.worker.previewList(showSetup);
    }


    /**
     * The worker builds a new table and a new JavaTablePrinter on every call, so nothing from one
     * print carries over to the next.
     */
    private class TablePrintSupport{        // note *not* serializable

        TablePrintWorker worker = new TablePrintWorker();

        class TablePrintWorker{

            void printList(boolean showSetup){
                JTable table = createListTable();
                JavaTablePrinter p = new JavaTablePrinter();

                // Settings are copied first, then the table options this printer fixes are set;
                // copySettings touches none of those options, so this order is kept.
                copySettings(p);

                p.setRepeatHeader(false);
                p.setDrawCellBorder(isDrawCellBorder());
                p.setDrawHeader(false);

                // The setup dialog flag is forwarded, so the table printer decides which dialogs
                // to show.
                p.print(table, getPageNumberLocation(), showSetup);
            }

            void previewList(boolean showSetup){
                JTable table = createListTable();
                JavaTablePrinter p = new JavaTablePrinter();

                copySettings(p);

                p.setRepeatHeader(false);
                p.setDrawCellBorder(isDrawCellBorder());
                p.setDrawHeader(false);

                // Uses the owner held by this printer, which copySettings has also copied to the
                // table printer.
                p.preview(table, getPageNumberLocation(), showSetup, getOwner());
            }

            Pageable getListPageable(boolean showSetup){
                JTable table = createListTable();
                JavaTablePrinter p = new JavaTablePrinter();

                copySettings(p);

                p.setRepeatHeader(false);
                p.setDrawCellBorder(isDrawCellBorder());
                p.setDrawHeader(false);

                // showSetup is passed through here, although this printer's own
                // getPageable(Object, int) passes false.
                return p.getPageable(table, getPageNumberLocation(), showSetup);
            }

            /**
             * The type checks run in order, JList, then JComboBox, then ListModel; any other
             * object, or null, stops printing with a RuntimeException.
             */
            JTable createListTable(){

                Object objectToPrint = getPrintObject();

                Object[][] objs = null;
                if(objectToPrint instanceof JList){
                    JList list = (JList)objectToPrint;
                    objs = buildModelData(list.getModel());
                }
                else if(objectToPrint instanceof JComboBox){
                    JComboBox combo = (JComboBox)objectToPrint;
                    objs = buildModelData(combo.getModel());
                }
                else if(objectToPrint instanceof ListModel){
                    objs = buildModelData((ListModel)objectToPrint);
                }
                else{
                    if(objectToPrint == null){
                        throw new RuntimeException("null print object.");
                    }
                    else{
                        throw new RuntimeException("Unknown print object \"" + objectToPrint.getClass().getName() + "\"");
                    }
                }

                // A single empty header name makes a table with one column and a blank header.
                String[] fakeHeaders = {""};

                // An empty model gives null rows, which become a table with no rows.
                return new JTable(objs == null ? new Object[0][1] : objs, fakeHeaders);
            }

            /**
             * The array is created on the first element only, so a null or empty model returns
             * null. With three elements it is 3x1, with each element in column 0 of its row.
             */
            Object[][] buildModelData(ListModel model){

                Object[][] data = null;

                for(int i=0; model != null && i<model.getSize(); i++){

                    if(data == null){
                        data = new Object[model.getSize()][1];     // make one row for each list element
                    }

                    Object obj = model.getElementAt(i);

                    data[i][0] = obj;
                }

                return data;
            }

            /**
             * Listener objects are shared with the table printer, not copied; null entries and a
             * null array are skipped. The copied state includes the error state, the owner, the
             * page format and the job and service.
             */
            void copySettings(AbstractReportPrinter p){

                DocListener[] docListeners = self.getDocListeners();

                for(int i=0; docListeners != null && i<docListeners.length; i++){
                    DocListener listener = docListeners[i];

                    if(listener != null){
                        p.addDocListener(listener);
                    }
                }

                p.setAutoRotateAndCenter(self.isAutoRotateAndCenter());

                p.setChoosePaperSourceByPageSize(self.isChoosePaperSourceByPageSize());

                p.setCollate(self.isCollate());

                p.setCopies(self.getCopies());

                p.setDefaultPageFormat(self.getDefaultPageFormat());

                p.setDocPrintJob(self.getDocPrintJob());

                p.setErrorMessage(self.getErrorMessage());

                p.setErrorType(self.getErrorType());

                p.setException(self.getException());

                p.setHasError(self.hasError());

                p.setJobName(self.getJobName());

                // Preview windows of the table printer open against this printer's owner.
                p.setOwner(self.getOwner());

                p.setPageFormat(self.getPageFormat());

                p.setPageHeaderFooterListener(self.getHeaderFooterListener());

                // Overwritten with the same value the worker later passes to print, preview or
                // getPageable.
                p.setPageNumberLocation(self.getPageNumberLocation());

                p.setPageScaling(self.getPageScaling());

                p.setPasswordProvider(self.getPasswordProvider());

                p.setPreviewPaneSize(self.getPreviewPaneSize());

                p.setPreviewPaneTitle(self.getPreviewPaneTitle());

                p.setPrinterJob(self.getPrinterJob());

                p.setPrintQuality(self.getPrintQuality());

                p.setPrintRequestAttributeSet(self.getPrintRequestAttributeSet());

                p.setPrintService(self.getPrintService());

                p.setSideToPrint(self.getSideToPrint());

                p.setSubstituteFont(self.isSubstituteFont());

                p.setUsePrinterMargins(self.isUsePrinterMargins());
            }
        }
    }
}
