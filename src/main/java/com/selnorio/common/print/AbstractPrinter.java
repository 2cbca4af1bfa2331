/*
 * Subclasses read this printing state through protected getters, and callers set it through public
 * setters; nothing here starts a print. showPrintSetup builds an AtPrintDialog from the current
 * service, format, copies and collation, then waits on the modal dialog. On OK it writes the
 * choices back through the overridable setters. getPrinterJob creates the AWT job lazily and binds
 * it to the chosen PrintService and job name each time it is asked for. copyAttributes hands the
 * whole state to another printer, and close drops the references.
 */
package com.selnorio.common.print;

import com.selnorio.common.doc.DocListener;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.utils.AtDebug;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.Vector;

import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.SwingUtilities;

/**
 * The settings every printer carries: what it prints, its page format, Book, print service and
 * job, copies and collation, owner, listeners and error state, and the print setup dialog.
 * <p/>No constructor here calls an overridable method: subclasses may override the setters and
 * read fields of their own that are not set yet while this class is built.
 */
public abstract class AbstractPrinter implements Serializable {

    protected Object objectToPrint;

    private PageFormat pageFormat;
    /**
     * getPageFormat returns this while pageFormat is null; it is a new PageFormat, so portrait on
     * the JDK default paper.
     */
    private PageFormat defaultPageFormat = new PageFormat();
    private Book book = new Book();
    /**
     * The transient job, service, print job and owner are null after deserialisation;
     * getPrinterJob creates a fresh job, and the others stay null until set again.
     */
    private transient PrinterJob printerJob;
    private transient PrintService printService;
    private transient DocPrintJob docPrintJob;
    private PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
    /**
     * Starts at one copy, the same as the dialog spinner's starting value.
     */
    private int copies = 1;
    private boolean collate;
    private String jobName;
    private transient Component owner;
    /**
     * The field is final, so copyAttributes fills dest's own list rather than sharing this one.
     */
    private final Vector docListeners = new Vector();
    private boolean autoRotateAndCenter;
    private boolean choosePaperSourceByPageSize;
    private boolean substituteFont;
    private boolean usePrinterMargins;
    private int pageScaling;
    private Object passwordProvider;
    private PrintQuality printQuality;
    private Sides sideToPrint;
    private String errorMessage;
    private int errorType;
    private Throwable exception;
    private boolean hasError;

    /**
     * Copies this printer's settings into dest.
     */
    protected void copyAttributes(AbstractPrinter dest) {
        // Every field but the listener list is copied by reference, so dest shares this printer's
        // Book, formats, attribute set and job, and a change made through one printer's objects
        // shows in the other.
        dest.objectToPrint = objectToPrint;
        dest.pageFormat = pageFormat;
        dest.defaultPageFormat = defaultPageFormat;
        dest.book = book;
        dest.printerJob = printerJob;
        dest.printService = printService;
        dest.docPrintJob = docPrintJob;
        dest.printRequestAttributeSet = printRequestAttributeSet;
        dest.copies = copies;
        dest.collate = collate;
        dest.jobName = jobName;
        dest.owner = owner;
        // dest's earlier listeners are dropped first, so afterwards its list holds exactly this
        // printer's listeners, in the same order.
        dest.docListeners.clear();
        dest.docListeners.addAll(docListeners);
        dest.autoRotateAndCenter = autoRotateAndCenter;
        dest.choosePaperSourceByPageSize = choosePaperSourceByPageSize;
        dest.substituteFont = substituteFont;
        dest.usePrinterMargins = usePrinterMargins;
        dest.pageScaling = pageScaling;
        dest.passwordProvider = passwordProvider;
        dest.printQuality = printQuality;
        dest.sideToPrint = sideToPrint;
        dest.errorMessage = errorMessage;
        dest.errorType = errorType;
        dest.exception = exception;
        dest.hasError = hasError;
    }

    /**
     * Releases the references this printer holds.
     */
    public void close() {
        // The format, service, copies and error state are kept, so the printer can be set up again
        // and reused.
        objectToPrint = null;
        // A fresh Book rather than null, so getBook never returns null after close.
        book = new Book();
        printerJob = null;
        owner = null;
        docListeners.clear();
    }

    /**
     * The print setup dialog, modal on the owner's window, showing this printer's print service,
     * copies and collation and the format pf (this printer's when null) on the paper mediaSize
     * (the format's paper when null).
     */
    protected AtPrintDialog createPrinterDialog(MediaSizeName mediaSize, PageFormat pf) {
        // A null owner or a Window is used directly; any other component maps to the window
        // holding it, or null if it is in none.
        Component owner = getOwner();
        Window window = owner == null || owner instanceof Window
                ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
        // A Dialog window gets the Dialog constructor and a Frame the Frame one; null or any other
        // kind of Window gives a dialog with no owner.
        AtPrintDialog dialog = window instanceof Dialog
                ? new AtPrintDialog((Dialog) window, "Print Setup", true)
                : new AtPrintDialog(window instanceof Frame ? (Frame) window : null, "Print Setup", true);
        dialog.setPrintService(getPrintService());
        // Passing a null mediaSize lets the paper pane pick the size matching the format's paper.
        dialog.setPageFormat(mediaSize, pf != null ? pf : getPageFormat());
        dialog.getPageHandlingPane().setCopies(getCopies());
        dialog.setCollate(isCollate());
        return dialog;
    }

    /**
     * Shows the print setup dialog when asked; true when the caller may go on. Without a
     * dialog nothing is shown and the answer is true; with one, OK applies the choices to this
     * printer and answers true, Cancel answers false.
     */
    protected boolean showPrintSetup(boolean showDialog) {
        // The single flag becomes the print-dialog flag, with the printer's own attribute set and
        // format.
        return showPrintSetup(getPrintRequestAttributeSet(), getPageFormat(), showDialog, false);
    }

    /**
     * Callers give the two booleans different meanings; either one opens the dialog.
     */
    protected boolean showPrintSetup(PrintRequestAttributeSet attributes, PageFormat pf,
                                     boolean showPrintDialog, boolean showPageSetupDialog) {
        // With neither flag set, no dialog is shown and no setting changes.
        if (!showPrintDialog && !showPageSetupDialog) {
            return true;
        }
        AtPrintDialog dialog = createPrinterDialog(null, pf);
        // The dialog is modal, so setVisible blocks until OK, Cancel or closing the window
        // disposes it.
        dialog.setVisible(true);
        // Cancel or closing the window leaves every setting untouched.
        if (!dialog.isApproved()) {
            return false;
        }
        applyPrintSetup(dialog);
        return true;
    }

    protected boolean showPrintSetup(PrintRequestAttributeSet attributes, PageFormat pf,
                                     boolean showPrintDialog, boolean showPageSetupDialog,
                                     boolean jreOnly) {
        return showPrintSetup(attributes, pf, showPrintDialog, showPageSetupDialog);
    }

    /**
     * Applies the choices of a setup dialog closed with OK: print service, page format, copies
     * and collation.
     */
    protected void applyPrintSetup(AtPrintDialog dialog) {
        // When the machine has no print services the dialog answers null, and the service already
        // set is kept rather than cleared.
        if (dialog.getPrintService() != null) {
            setPrintService(dialog.getPrintService());
        }
        // The format is always replaced by the dialog's, which is built from the chosen paper and
        // orientation and the margins of the format shown; each setter is overridable, so
        // subclasses see every change.
        setPageFormat(dialog.getPageFormat());
        setCopies(dialog.getPageHandlingPane().getCopies());
        setCollate(dialog.getPageHandlingPane().isCollate());
    }

    protected Object getPrintObject() {
        return objectToPrint;
    }

    protected void setPrintObject(Object printObject) {
        this.objectToPrint = printObject;
    }

    /**
     * The format set on this printer, or the default format while none is set.
     */
    protected PageFormat getPageFormat() {
        // Example: after setPageFormat(null) this falls back to defaultPageFormat again, so it
        // returns null only if the default itself was set to null.
        return pageFormat != null ? pageFormat : defaultPageFormat;
    }

    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    protected PageFormat getDefaultPageFormat() {
        return defaultPageFormat;
    }

    public void setDefaultPageFormat(PageFormat defaultPageFormat) {
        this.defaultPageFormat = defaultPageFormat;
    }

    protected Book getBook() {
        return book;
    }

    protected void setBook(Book book) {
        this.book = book;
    }

    /**
     * The job this printer prints with, on this printer's PrintService when one is set.
     */
    protected PrinterJob getPrinterJob() {
        // The job is created once and kept; later calls reuse it and only update its service and
        // name.
        if (printerJob == null) {
            printerJob = PrinterJob.getPrinterJob();
        }
        PrintService service = getPrintService();
        // Compared by identity: stream services of one kind are equal whatever stream they write to.
        if (service != null && service != printerJob.getPrintService()) {
            // If the job rejects the service, the exception goes to AtDebug.debug and the job
            // keeps its previous service; the caller is not told.
            try {
                printerJob.setPrintService(service);
            } catch (PrinterException e) {
                AtDebug.debug(e);
            }
        }
        // A null name leaves whatever name the job already has.
        if (getJobName() != null) {
            printerJob.setJobName(getJobName());
        }
        return printerJob;
    }

    public void setPrinterJob(PrinterJob printerJob) {
        this.printerJob = printerJob;
    }

    protected PrintService getPrintService() {
        return printService;
    }

    public void setPrintService(PrintService printService) {
        this.printService = printService;
    }

    protected PrintRequestAttributeSet getPrintRequestAttributeSet() {
        return printRequestAttributeSet;
    }

    public void setPrintRequestAttributeSet(PrintRequestAttributeSet printRequestAttributeSet) {
        this.printRequestAttributeSet = printRequestAttributeSet;
    }

    protected DocPrintJob getDocPrintJob() {
        return docPrintJob;
    }

    public void setDocPrintJob(DocPrintJob docPrintJob) {
        this.docPrintJob = docPrintJob;
    }

    protected int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    protected boolean isCollate() {
        return collate;
    }

    public void setCollate(boolean collate) {
        this.collate = collate;
    }

    protected String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    protected Component getOwner() {
        return owner;
    }

    public void setOwner(Component owner) {
        this.owner = owner;
    }

    protected DocListener[] getDocListeners() {
        // A new array is built on each call, so callers may change or iterate it without touching
        // the list.
        return (DocListener[]) docListeners.toArray(new DocListener[docListeners.size()]);
    }

    public void addDocListener(DocListener listener) {
        // Duplicates and null are accepted and kept; nothing removes a single listener, and only
        // close and copyAttributes clear the list.
        docListeners.add(listener);
    }

    protected boolean isAutoRotateAndCenter() {
        return autoRotateAndCenter;
    }

    public void setAutoRotateAndCenter(boolean autoRotateAndCenter) {
        this.autoRotateAndCenter = autoRotateAndCenter;
    }

    protected boolean isChoosePaperSourceByPageSize() {
        return choosePaperSourceByPageSize;
    }

    public void setChoosePaperSourceByPageSize(boolean choosePaperSourceByPageSize) {
        this.choosePaperSourceByPageSize = choosePaperSourceByPageSize;
    }

    protected boolean isSubstituteFont() {
        return substituteFont;
    }

    public void setSubstituteFont(boolean substituteFont) {
        this.substituteFont = substituteFont;
    }

    protected boolean isUsePrinterMargins() {
        return usePrinterMargins;
    }

    public void setUsePrinterMargins(boolean usePrinterMargins) {
        this.usePrinterMargins = usePrinterMargins;
    }

    protected int getPageScaling() {
        return pageScaling;
    }

    public void setPageScaling(int pageScaling) {
        this.pageScaling = pageScaling;
    }

    protected Object getPasswordProvider() {
        return passwordProvider;
    }

    public void setPasswordProvider(Object passwordProvider) {
        this.passwordProvider = passwordProvider;
    }

    protected PrintQuality getPrintQuality() {
        return printQuality;
    }

    public void setPrintQuality(PrintQuality printQuality) {
        this.printQuality = printQuality;
    }

    protected Sides getSideToPrint() {
        return sideToPrint;
    }

    public void setSideToPrint(Sides sideToPrint) {
        this.sideToPrint = sideToPrint;
    }

    protected String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    protected int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    protected Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    protected boolean hasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }
}
