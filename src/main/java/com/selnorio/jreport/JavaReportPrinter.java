/*
 * Turns a JavaReportModel's element list into laid-out pages and hands them to a printer job, to a
 * Book or to a preview window. The print, preview and getPageable paths each reset the
 * PrintRunner, take the model's elements and call buildPages, which runs three passes over state
 * shared with the outer printer. applyZoom rewrites a copy of the elements into pendingElements.
 * createLineElements packs those into lineElements as lines, split tables, full-page content and
 * page breaks. createPageElements then fills page descriptors into pages and wraps each in a
 * numbered Page; tables are laid out by a separate JavaTablePrinter and their pages are cut back
 * into lines, one column strip at a time.
 */
package com.selnorio.jreport;

import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtIconElement;
import com.selnorio.common.report.AtLineContent;
import com.selnorio.common.report.AtLineElement;
import com.selnorio.common.report.AtNewlineElement;
import com.selnorio.common.report.AtPageContent;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.AtShapeElement;
import com.selnorio.common.report.AtStringElement;
import com.selnorio.common.report.internal.ComponentElementDescriptor;
import com.selnorio.common.report.internal.ContentLineDescriptor;
import com.selnorio.common.report.internal.ContentPageDescriptor;
import com.selnorio.common.report.internal.ElementDescriptor;
import com.selnorio.common.report.internal.IconElementDescriptor;
import com.selnorio.common.report.internal.LineDescriptor;
import com.selnorio.common.report.internal.NewlineElementDescriptor;
import com.selnorio.common.report.internal.PageBreakDescriptor;
import com.selnorio.common.report.internal.PageDescriptor;
import com.selnorio.common.report.internal.SplittedElement;
import com.selnorio.common.report.internal.StringElementDescriptor;
import com.selnorio.common.report.internal.TableInfoHolder;
import com.selnorio.common.report.internal.TableSplitInfoHolder;
import com.selnorio.common.report.page.Page;
import com.selnorio.common.report.page.TablePage;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.jreport.core.TrialReportPrinter;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.table.JTableHeader;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * Print, preview and pageable requests all work through the same element lists below, and each
 * request resets them before building.
 */
public class JavaReportPrinter extends TrialReportPrinter implements Serializable {
    /**
     * Working copy made by buildPages from elements. applyZoom replaces it with a new Vector, and
     * createLineElements inserts the remainders of split elements into it while it iterates over
     * it.
     */
    private Vector pendingElements;

    /**
     * The model's list as returned by getElements. reset empties the Vector held from the previous
     * request and then drops the reference, so it must be taken again after each reset.
     */
    private Vector elements;
    /**
     * Output of createLineElements and input of createPageElements, in report order. It holds
     * LineDescriptor entries (including ContentLineDescriptor), TableSplitInfoHolder,
     * AtPageContent and PageBreakDescriptor objects.
     */
    private final Vector lineElements = new Vector();
    /**
     * Descriptors of finished pages, in the order their Page objects were numbered.
     * splitTablePages also reads it when it decides whether to withdraw a page.
     */
    private final Vector pages = new Vector();
    private boolean iconZoomable = true;
    /**
     * Holds the single PrintRunner through which every print, preview and pageable request runs.
     */
    private PrintSupport printSupport = new PrintSupport();
    /**
     * Explicit handle on the outer printer, used from the inner classes for setOwner and
     * getZoomPercent.
     */
    private JavaReportPrinter thisPrinter = this;

    /**
     * The destination shares the same pendingElements and elements Vector objects. lineElements
     * and pages are final, so their entries are copied into the destination's own Vectors instead;
     * the entry objects are shared either way.
     */
    protected void copyAttributes(AbstractPrinter dest) {
        super.copyAttributes(dest);
        if (dest instanceof JavaReportPrinter) {
            JavaReportPrinter p = (JavaReportPrinter) dest;
            p.pendingElements = this.pendingElements;
            p.elements = this.elements;
            p.lineElements.clear();
            p.lineElements.addAll(this.lineElements);
            p.pages.clear();
            p.pages.addAll(this.pages);
            p.iconZoomable = this.iconZoomable;
        }
    }

    /**
     * Empties all four lists after the superclass close. pendingElements and elements are null
     * until a first build, hence the null checks.
     */
    public void close() {
        super.close();
        if (pendingElements != null) pendingElements.clear();
        if (elements != null) elements.clear();
        lineElements.clear();
        pages.clear();
    }

    public boolean isIconZoomable() {
        return this.iconZoomable;
    }

    public void setIconZoomable(boolean iconZoomable) {
        this.iconZoomable = iconZoomable;
    }

    /**
     * Uses page-number location 0 and no print dialog.
     */
    public void print(JavaReportModel model) {
        print(model, 0);
    }

    public void print(JavaReportModel model, int pageNumberLocation) {
        print(model, pageNumberLocation, false);
    }

    /**
     * Starts from a new, empty attribute set.
     */
    public void print(JavaReportModel model, int pageNumberLocation, boolean showPrintDialog) {
        print(model, pageNumberLocation, showPrintDialog, new HashPrintRequestAttributeSet());
    }

    /**
     * No page setup dialog and a null page format, so printReport keeps the printer's current
     * format, or a new default PageFormat when it has none.
     */
    public void print(JavaReportModel model, int pageNumberLocation, boolean showPrintDialog, PrintRequestAttributeSet attrSet) {
        print(model, pageNumberLocation, showPrintDialog, false, null, attrSet);
    }

    /**
     * The sequence here matters: the model becomes objectToPrint, reset clears and nulls elements,
     * and only then is the model's list taken, because printReport's buildPages clones elements
     * and would fail on null.
     */
    public void print(JavaReportModel model, int pageNumberLocation, boolean showPrintDialog, boolean pageDialog, PageFormat pageFormat, PrintRequestAttributeSet attrSet) {
        objectToPrint = model;

        printSupport.engine.reset();

        elements = model.getElements();
        printSupport.engine.printReport(pageNumberLocation, showPrintDialog, pageDialog, pageFormat, attrSet);
    }

    /**
     * Passes 4 as the page-number location.
     */
    public Pageable getPageable(Object model) {
        return getPageable(model, 4);
    }

    /**
     * The page format is set before layout, because every pass below reads getPageFormat.
     */
    public Pageable getPageable(Object model, PageFormat pageFormat) {
        setPageFormat(pageFormat);
        return getPageable(model);
    }

    /**
     * The model is cast to JavaReportModel, so any other type throws ClassCastException. A fresh
     * Book is set before createPages(1), which appends each laid-out Page to it; no dialog is
     * shown and nothing is printed.
     */
    public Pageable getPageable(Object model, int pageNumberLocation) {
        objectToPrint = model;

        JavaReportModel report = (JavaReportModel) model;

        printSupport.engine.reset();

        elements = report.getElements();

        setPageNumberLocation(pageNumberLocation);
        setBook(new Book());
        setPreviewPages(createPages(1));
        return getBook();
    }

    /**
     * Uses page-number location 0 and leaves the page format to previewReport.
     */
    public void preview(JavaReportModel model, Component parent) {
        preview(model, 0, parent);
    }

    public void preview(JavaReportModel model, int pageNumberLocation, Component parent) {
        preview(model, pageNumberLocation, null, parent);
    }

    public void preview(JavaReportModel model, int pageNumberLocation, PageFormat pageFormat, Component parent) {
        preview(model, pageNumberLocation, pageFormat, false, parent);
    }

    /**
     * Passes a null attribute set on to the full preview method.
     */
    public void preview(JavaReportModel model, int pageNumberLocation, PageFormat pageFormat, boolean showPageSetupDialog, Component parent) {
        preview(model, pageNumberLocation, pageFormat, null, showPageSetupDialog, parent);
    }

    /**
     * Follows the same reset-then-take order as print, and then hands control to previewReport,
     * which shows the preview window.
     */
    public void preview(JavaReportModel model, int pageNumberLocation, PageFormat pageFormat, PrintRequestAttributeSet attrSet, boolean showPageSetupDialog, Component parent) {
        objectToPrint = model;

        printSupport.engine.reset();

        elements = model.getElements();
        printSupport.engine.previewReport(pageNumberLocation, pageFormat, attrSet, showPageSetupDialog, parent);
    }

    /**
     * Builds the pages through the engine; type 1 also appends them to the current Book.
     */
    protected Vector createPages(int pageType) {
        return printSupport.engine.buildPages(pageType);
    }

    /**
     * Groups the layout engine with the conversion of single-line content into line descriptors.
     */
    class PrintSupport implements Serializable {
        PrintRunner engine = new PrintRunner();

        /**
         * Maps the value of one AtLineContent onto one element descriptor. A string element
         * becomes a StringElementDescriptor with font and colour styles; an icon becomes an
         * IconElementDescriptor using the default font; a newline becomes a
         * NewlineElementDescriptor; and an AtLineElement is wrapped in an AtShapeElement. The
         * result is a ContentLineDescriptor holding just that element.
         */
        ContentLineDescriptor toLineDescriptor(AtLineContent lc, PageFormat pageFormat) {
            ElementDescriptor ed = null;

            if (lc.getValue() instanceof AtStringElement) {
                AtStringElement se = (AtStringElement) lc.getValue();
                StringElementDescriptor descriptor = new StringElementDescriptor(se.getText(), 1, se.getFont(), AtStringElement.getFontMetrics(se.getFont()), se.getAttributeSet());
                descriptor.addStyle("Font", se.getFont());
                descriptor.addStyle("ForegroundColor", se.getForeground());
                descriptor.addStyle("BackgroundColor", se.getBackground());
                // Underline and strike-through styles are added only when set, and the strike
                // colour only together with strike-through.
                if (se.isUnderlined())
                    descriptor.addStyle("Underline", new Boolean(se.isUnderlined()));
                if (se.isStrikeThrough()) {
                    descriptor.addStyle("StrikeThrough", new Boolean(se.isStrikeThrough()));
                    descriptor.addStyle("StrikeThroughColor", se.getStrikeThroughColor());
                }
                ed = descriptor;
            } else if (lc.getValue() instanceof AtIconElement) {
                AtIconElement ie = (AtIconElement) lc.getValue();

                ed = new IconElementDescriptor(ie.getImage(), 2, AtElement.DEFAULT_FONT, AtElement.getFontMetrics(AtElement.DEFAULT_FONT), new SimpleAttributeSet(), ie.getImageWidth(), ie.getImageHeight(), ie.getHorizontalAlignment(), ie.getVerticalAlignment(), ie.isImageFitToWidth());

            } else if (lc.getValue() instanceof AtNewlineElement) {
                NewlineElementDescriptor descriptor = new NewlineElementDescriptor("\n", 1, AtElement.DEFAULT_FONT, AtElement.getFontMetrics(AtElement.DEFAULT_FONT), new SimpleAttributeSet());
                descriptor.addStyle("Font", descriptor.getFont());
                ed = descriptor;
            }
            else if (lc.getValue() instanceof AtLineElement) {
                ed = new AtShapeElement(lc.getValue());
            }

            // The value must be one of the four kinds above, since ed is dereferenced on the next
            // line and stays null for any other kind.
            ContentLineDescriptor cld = new ContentLineDescriptor(pageFormat, isUseCellRenderer());
            ed.setHorizontalAlignment(lc.getValue().getHorizontalAlignment());

            // Added without the fit check, so the line keeps its single element whatever its
            // width.
            cld.addElementWithoutCheck(ed);

            return cld;
        }

        /**
         * Runs the layout passes and the print and preview flows, using the outer printer's lists
         * and settings.
         */
        class PrintRunner implements Serializable {
            /**
             * Number given to the next Page built; createPageElements restarts it at 1 and every
             * Page creation in the layout passes increments it.
             */
            int nextPageNumber = 1;

            /**
             * Empties the previous element list in place, drops it, and clears the line and page
             * results so a new request starts from nothing.
             */
            void reset() {
                if (elements != null) elements.clear();
                elements = null;
                lineElements.clear();
                pages.clear();
            }

            /**
             * Resolves the page format, shows the setup dialogs, builds pages into a new Book and
             * prints that Book.
             */
            void printReport(int pageNumberLocation, boolean showPrintDialog, boolean showPageSetupDialog, PageFormat pageFormat, PrintRequestAttributeSet attrSet) {
                if (pageFormat != null) {
                    setPageFormat(pageFormat);
                }
                // Precedence: a given page format wins, then the one already set, then a new
                // default PageFormat.
                if (getPageFormat() == null) {
                    setPageFormat(new PageFormat());
                }

                setPageNumberLocation(pageNumberLocation);

                // When showPrintSetup reports false, the method returns before any page is built,
                // so nothing is printed.
                if (!showPrintSetup(attrSet, pageFormat, showPrintDialog, showPageSetupDialog)) {
                    return;
                }

                // The Book must be set before buildPages(1), which appends each page to getBook().
                // The job prints the finished Book with the copies, collated as asked.
                Book book = new Book();
                setBook(book);
                PrinterJob printJob = getPrinterJob();
                // Type 1 layout appends every Page to the Book set just above; the same pages are
                // also kept as preview pages.
                Vector v = buildPages(1);
                setPreviewPages(v);
                // The printer job receives a pageable derived from the Book with the copies and
                // collate settings, not the Book itself.
                printJob.setPageable(AtPrintUtil.createCollatedCopiesForPrint(book, isCollate(), getCopies()));
                try {
                    AtDebug.debug("Printing...pages in book: " + book.getNumberOfPages());
                    printJob.print();
                } catch (Exception ep) {
                    // A failure of the job is logged and reaches the caller.
                    AtDebug.debug(ep);
                    throw new RuntimeException(ep);
                }
            }

            /**
             * Shows a preview window after laying out pages of type 2, which leaves the Book
             * untouched.
             */
            void previewReport(int pageNumberLocation, PageFormat pageFormat, PrintRequestAttributeSet attrSet, boolean showPageSetupDialog, Component parent) {
                AtDebug.debug("preview()");
                // The parent component becomes the printer's owner before any dialog is shown.
                thisPrinter.setOwner(parent);
                if (pageFormat != null) {
                    setPageFormat(pageFormat);
                }
                if (getPageFormat() == null) {
                    setPageFormat(new PageFormat());
                }
                setPageNumberLocation(pageNumberLocation);

                // Setup runs without the print dialog, and the page setup dialog only when asked
                // for; a false result abandons the preview before layout.
                if (!showPrintSetup(attrSet, pageFormat, false, showPageSetupDialog, false)) {
                    return;
                }
                // Page type 2 only collects the Pages; nothing is appended to a Book.
                Vector v = buildPages(2);

                setPreviewPages(v);

                AtDebug.debug("AFTER createPages()..previewPages.size=" + v.size());
                // The window is created, sized from getPreviewPaneSize, centered and then shown,
                // in that order.
                createPreviewWindow(parent);
                previewWindow.setSize(getPreviewPaneSize());
                AtComponentUtil.centerOnScreen(previewWindow);
                previewWindow.setVisible(true);
            }

            /**
             * Runs the passes in a fixed order: copy the elements, apply zoom, pack elements into
             * lines, pack lines into pages, then let AtPrintUtil notify header and footer handling
             * on the finished list.
             */
            Vector buildPages(int pageType) {
                // Vector.clone copies the list but not its entries, so the inserts and
                // replacements made by later passes do not change the model's list, while changes
                // made to entry objects do reach them.
                pendingElements = (Vector) elements.clone();

                // Zoom comes before line packing because fitting elements into lines depends on
                // the zoomed fonts and image sizes.
                applyZoom();

                AtDebug.debug("^^^^^^^Going to contruct LineElements");

                createLineElements();
                AtDebug.debug("^^^^^^After createLineElements()...elms=" + lineElements.size());
                Vector vec = new Vector();
                createPageElements(vec, pageType);
                AtDebug.debug("^^^^^After createPageElements()...elms=" + pages.size());
                if (pageType == 2) {
                    AtDebug.debug("preview pages size: " + vec.size());
                }
                AtPrintUtil.notifyForHeaderAndFooter(vec);
                return vec;
            }

            /**
             * Lays a table out with a separate JavaTablePrinter configured from the holder, then
             * regroups the resulting table pages by column strip: every strip gets one Vector of
             * body lines plus, when a page prints a header, that header line under the strip's
             * index as a string key.
             */
            TableSplitInfoHolder splitTable(TableInfoHolder tih) {
                JavaTablePrinter printer = new JavaTablePrinter();
                // The table printer receives this printer's zoom, since applyZoom passes tables
                // through unchanged.
                printer.setZoomPercent(thisPrinter.getZoomPercent());
                printer.setFitToPageWidth(tih.isFitToPageWidth());
                printer.setFitSmallerTableToPageWidth(tih.isFitSmallerTableToPageWidth());
                printer.setDrawCellBorder(tih.isDrawCellBorder());
                printer.setDrawHeader(tih.isDrawHeader());
                printer.setRepeatHeader(tih.isRepeatHeader());
                printer.setHeaderBold(tih.isHeaderBold());

                printer.setPageFormat(getPageFormat());
                printer.setTable(tih.getTable());
                printer.setPageNumberLocation(4);

                printer.setUseCellRenderer(tih.isUseCellRenderer());
                // getPageable lays the whole table out into pages, one row of pages spanning the
                // column strips.
                Pageable pageable = printer.getPageable(tih.getTable(), 4);
                // Number of column strips, and so the count of consecutive pages that form one
                // band of rows.
                int pagesPerRow = printer.getVerticalSplitCount();

                TableSplitInfoHolder tsih = new TableSplitInfoHolder();
                tsih.columnCount = pagesPerRow;
                tsih.table = tih.getTable();
                tsih.isDrawHeader = tih.isDrawHeader();
                tsih.isRepeatHeader = tih.isRepeatHeader();
                for (int c = 0; c < pagesPerRow; c++) {
                    tsih.rowLineElements.add(new Vector());
                }
                // Pages are assumed to run band by band. With 6 pages and 2 strips there are 3
                // bands, and page 5 is band 2, strip 1.
                int rowCount = pageable.getNumberOfPages() / pagesPerRow;
                for (int row = 0; row < rowCount; row++) {
                    for (int col = 0; col < pagesPerRow; col++) {
                        Vector lines = (Vector) tsih.rowLineElements.get(col);
                        // Index within the pageable: band times strips plus strip, e.g. band 1,
                        // strip 1 with 2 strips gives page 3.
                        TablePage tablePrintable = (TablePage) pageable.getPrintable(row * pagesPerRow + col);
                        LineDescriptor[] lds = tablePrintable.getLineElements();
                        boolean includeHeader = tablePrintable.isPrintHeader();

                        // The first line of a page that prints a header is taken as that strip's
                        // header; later bands overwrite the same key with their own header line.
                        if (includeHeader && lds != null) {
                            tsih.headerLineElements.put("" + col, lds[0]);
                        }

                        // The header line is skipped so that only body lines are collected for the
                        // strip.
                        for (int k = includeHeader ? 1 : 0; lds != null && k < lds.length; k++) {
                            lines.add(lds[k]);
                        }

                    }
                }
                return tsih;
            }

            /**
             * Appends every line of the array in order; a null array adds nothing.
             */
            void addLineDescriptors(LineDescriptor[] lines, Vector lineElms) {
                for (int t = 0; lines != null && t < lines.length; t++) {
                    lineElms.add(lines[t]);
                }
            }

            /**
             * Builds a new element list in which images, components and string fonts are prepared
             * for the page and zoom, and content objects are replaced by zoomed versions. Null
             * results from the image and component conversions drop that element from the report.
             */
            void applyZoom() {
                Vector modifiableElements = new Vector();

                for (int i = 0; i < pendingElements.size(); i++) {
                    Object obj = pendingElements.get(i);

                    // Element descriptors are processed at every zoom, including 1.0.
                    if (obj instanceof ElementDescriptor) {
                        ElementDescriptor ed = (ElementDescriptor) obj;

                        if (ed instanceof IconElementDescriptor) {
                            // A null result is left out, so the icon disappears from the output.
                            ElementDescriptor ed2 = fitIconToPage((IconElementDescriptor) ed);
                            if (ed2 != null) {
                                modifiableElements.add(ed2);
                            }
                        } else if (ed instanceof ComponentElementDescriptor) {
                            ElementDescriptor ed2 = convertComponent((ComponentElementDescriptor) ed);

                            if (ed2 != null) {
                                modifiableElements.add(ed2);
                            }
                        } else if (ed instanceof StringElementDescriptor) {
                            // The string descriptor is changed in place rather than copied, so the
                            // new font and metrics stay on that same object.
                            StringElementDescriptor se = (StringElementDescriptor) ed;
                            Font f = AtPrintUtil.getFont(se.getFont(), getZoom());

                            se.setFontMetrics(AtElement.getFontMetrics(f));
                            se.addStyle("Font", f);
                            modifiableElements.add(ed);
                        } else {
                            modifiableElements.add(ed);
                        }
                    } else {

                        // Any other object is changed only when the zoom differs from 1.0.
                        if (getZoom() != 1.0f) {

                            if (obj instanceof AtLineContent) {
                                AtLineContent lc = (AtLineContent) obj;

                                // A null zoomed version keeps the original content unchanged.
                                AtLineContent nlc = lc.getZoomedContent(getZoom());

                                if (nlc != null) {
                                    modifiableElements.add(nlc);
                                } else {
                                    modifiableElements.add(obj);
                                }
                            } else if (obj instanceof AtPageContent) {
                                AtPageContent pc = (AtPageContent) obj;

                                AtPageContent npc = pc.getZoomedContent(getZoom());

                                if (npc != null) {
                                    modifiableElements.add(npc);
                                } else {
                                    modifiableElements.add(obj);
                                }
                            } else {
                                // Tables are zoomed by their own table printer.
                                modifiableElements.add(obj);
                            }
                        } else {
                            modifiableElements.add(obj);
                        }
                    }
                }

                // The old working list is emptied before the new one replaces it.
                pendingElements.clear();
                pendingElements = modifiableElements;
            }

            /**
             * Renders a component into an image descriptor so that it prints like an icon. Table
             * headers and components that cannot produce an image yield null, and applyZoom then
             * leaves them out.
             */
            ElementDescriptor convertComponent(ComponentElementDescriptor cid) {
                Component comp = (Component) cid.getValue();

                // A table header component is never printed on its own.
                if (comp instanceof JTableHeader) {
                    return null;
                }

                PageFormat pf = getPageFormat();
                int compWidth = comp.getWidth();
                int compHeight = comp.getHeight();

                // Taken when the component is wider or taller than the imageable area. A component
                // of 800 by 300 on an imageable area 468 wide becomes an image of 468 by 300,
                // keeping its left part.
                if (compWidth > pf.getImageableWidth() || compHeight > pf.getImageableHeight()) {
                    // Component.createImage returns null when the component is not displayable,
                    // and the element is then dropped.
                    Image img = comp.createImage(compWidth, compHeight);
                    if (img == null) {
                        return null;
                    }
                    // The component and its children are painted into the offscreen image.
                    comp.paintAll(img.getGraphics());

                    // copy onto a white image clipped to the imageable page width
                    BufferedImage clipped = new BufferedImage((int) pf.getImageableWidth(), compHeight, BufferedImage.TYPE_INT_RGB);
                    Graphics g = clipped.getGraphics();
                    g.setColor(SystemColor.white);
                    g.fillRect(0, 0, clipped.getWidth(), clipped.getHeight());
                    g.drawImage(img, 0, 0, null);
                    // The descriptor's width and height come from the original descriptor, not
                    // from the clipped image size.
                    return new IconElementDescriptor(clipped, 2, cid.getFont(), cid.getFontMetrics(), cid.getAttributeSet(), (int) cid.getWidth(), (int) cid.getHeight(), cid.getHorizontalAlignment(), cid.getVerticalAlignment(), false);
                }

                // The component fits the page, so it is painted at its own size with no clipping.
                Image img = comp.createImage(compWidth, compHeight);
                if (img == null) {
                    AtDebug.debug("getComponentElement()..tried to create " +
                            "an conversion out of it...got null... return null");
                    return null;
                }
                comp.paintAll(img.getGraphics());
                AtDebug.debug("created an IconElementDescriptor()...for comp=" + comp);
                return new IconElementDescriptor(img, 2, cid.getFont(), cid.getFontMetrics(), cid.getAttributeSet(), (int) cid.getWidth(), (int) cid.getHeight(), cid.getHorizontalAlignment(), cid.getVerticalAlignment(), false);
            }

            /**
             * Returns a resized copy only when the icon allows resizing and exceeds the imageable
             * width or height; otherwise the same descriptor comes back unchanged.
             */
            ElementDescriptor fitIconToPage(IconElementDescriptor icon) {
                Image image = (Image) icon.getValue();
                AtDebug.debug("[" + icon.getValue().getClass().getName() + "]");

                float actualWidth = icon.getWidth();
                float actualHeight = icon.getHeight();

                PageFormat pf = getPageFormat();

                if (icon.isResizeToFit() && (actualWidth > pf.getImageableWidth() || actualHeight > pf.getImageableHeight())) {
                    AtDebug.debug("returning a resized icon");
                    return resizeImage(image, pf.getImageableWidth(), pf.getImageableHeight(), icon.getFont(), icon.getFontMetrics(), icon.getAttributeSet());
                }

                return icon;
            }

            /**
             * Scales the image by one factor so it fits both dimensions. For a 1000 by 500 image
             * on a 500 by 700 area, the width factor is 0.5, the height factor is 1.0, the smaller
             * one wins, and the result is 500 by 250. Sizes are measured from the image itself,
             * not from the descriptor.
             */
            ElementDescriptor resizeImage(Image image, double pageWidth, double pageHeight, Font font, FontMetrics fm, AttributeSet attrs) {
                double w = image.getWidth(null);
                double h = image.getHeight(null);

                double resizedWidth = w;

                if (w > pageWidth) {
                    resizedWidth = pageWidth;
                }

                double resizeFactor1 = resizedWidth / w;
                double resizedHeight = h;

                if (h > pageHeight) {
                    resizedHeight = pageHeight;
                }
                double resizeFactor2 = resizedHeight / h;

                double resizeFactor = resizeFactor1;
                if (resizeFactor2 < resizeFactor1) {
                    resizeFactor = resizeFactor2;
                }

                resizedWidth = w * resizeFactor;
                resizedHeight = h * resizeFactor;

                // When getZoom differs from 100, the fitted size is multiplied by it, and the
                // fitted size is restored if the zoomed one would exceed the imageable area.
                if (getZoom() != 100) {
                    resizedWidth = resizedWidth * getZoom();
                    resizedHeight = resizedHeight * getZoom();

                    if (resizedWidth > getPageFormat().getImageableWidth() || resizedHeight > getPageFormat().getImageableHeight()) {
                        resizedWidth = w * resizeFactor;
                        resizedHeight = h * resizeFactor;
                    }
                }

                AtDebug.debug("got resized icon elm resizeFactor: " + resizeFactor);

                // The image is drawn scaled onto a white RGB image, so any transparent parts come
                // out white.
                BufferedImage resizedImage = new BufferedImage((int) resizedWidth, (int) resizedHeight, BufferedImage.TYPE_INT_RGB);
                Graphics g = resizedImage.getGraphics();
                g.setColor(SystemColor.white);
                g.fillRect(0, 0, resizedImage.getWidth(), resizedImage.getHeight());
                g.drawImage(image, 0, 0, (int) resizedWidth, (int) resizedHeight, null);

                // The resized icon is aligned left and middle and is marked as not resizable, so
                // it is not fitted again.
                IconElementDescriptor ed = new IconElementDescriptor(resizedImage, 2, font, fm, attrs, (int) resizedWidth, (int) resizedHeight, AtElement.LEFT, AtElement.MIDDLE, false);

                AtDebug.debug("resize factor=" + resizeFactor + ", resizedW=" + resizedWidth + ", resizedH=" + resizedHeight);
                return ed;
            }

            /**
             * Packs pendingElements into lineElements. Tables, single-line content and page
             * content each close the open line and become their own entries; page breaks close it
             * and are kept as entries; a newline always ends the open line; any other descriptor
             * is added to the open line until it overflows.
             */
            void createLineElements() {
                lineElements.clear();

                PageFormat pageFormat = getPageFormat();
                LineDescriptor currentLine = new LineDescriptor(pageFormat, isUseCellRenderer());

                // The size is read again on every pass, so remainders inserted at i + 1 are
                // processed in the following iterations.
                for (int i = 0; i < pendingElements.size(); i++) {
                    Object element = pendingElements.get(i);

                    if (element instanceof TableInfoHolder) {

                        // A partly filled line is closed and stored before the table, keeping the
                        // report order.
                        if (currentLine != null && currentLine.getElementCount() > 0) {
                            currentLine.lineFilled = true;
                            lineElements.add(currentLine);
                            currentLine = new LineDescriptor(pageFormat, isUseCellRenderer());
                        }

                        // Each table is converted at this point, so its layout uses the current
                        // page format.
                        TableSplitInfoHolder tsih = splitTable((TableInfoHolder) element);
                        lineElements.add(tsih);
                    } else if (element instanceof AtLineContent) {
                        if (currentLine != null && currentLine.getElementCount() > 0) {
                            currentLine.lineFilled = true;
                            lineElements.add(currentLine);
                            currentLine = new LineDescriptor(pageFormat, isUseCellRenderer());
                        }
                        ContentLineDescriptor cld = toLineDescriptor((AtLineContent) element, pageFormat);
                        lineElements.add(cld);
                    } else if (element instanceof AtPageContent) {
                        if (currentLine != null && currentLine.getElementCount() > 0) {
                            currentLine.lineFilled = true;
                            lineElements.add(currentLine);
                            currentLine = new LineDescriptor(pageFormat, isUseCellRenderer());
                        }

                        lineElements.add(element);
                    } else {

                        ElementDescriptor ed = (ElementDescriptor) element;

                        // A null entry is skipped without closing the current line.
                        if (ed == null) {
                            continue;
                        }

                        if (ed instanceof PageBreakDescriptor) {
                            // A partly filled line ends before the break, so its content stays on
                            // the page before it.
                            if (currentLine.getElementCount() > 0) {
                                lineElements.add(currentLine);
                                currentLine = new LineDescriptor(pageFormat, isUseCellRenderer());
                            }
                            lineElements.add(ed);
                        } else {
                            // The line is stored even when it is empty, which yields a blank line
                            // for consecutive newlines.
                            if (ed instanceof NewlineElementDescriptor) {
                                currentLine.lineFilled = true;
                                lineElements.add(currentLine);

                                currentLine = new LineDescriptor(pageFormat, isUseCellRenderer());
                            } else {
                                // A null result means the element fitted in the line; otherwise
                                // the line is full and the result describes what did not fit.
                                SplittedElement se = currentLine.addElement(ed);

                                if (se != null) {

                                    // For type 1, a split element is replaced by its fitted part
                                    // and its remainder is inserted next. Without a split, only
                                    // element2 is inserted after the current entry.
                                    if (se.elmType == 1) {

                                        if (se.splitted) {
                                            pendingElements.setElementAt(se.element1, i);
                                            pendingElements.insertElementAt(se.element2, i + 1);
                                        } else {

                                            pendingElements.insertElementAt(se.element2, i + 1);
                                        }

                                    } else if (se.elmType == 2 || se.elmType == 3) {
                                    }

                                    // After any overflow the current line is stored and a fresh
                                    // one is started.
                                    lineElements.add(currentLine);
                                    currentLine = new LineDescriptor(pageFormat, isUseCellRenderer());
                                }
                            }
                        }
                    }
                }

                // The last line is stored only if it holds elements.
                if (currentLine != null && currentLine.getElementCount() > 0) {
                    currentLine.lineFilled = true;
                    lineElements.add(currentLine);
                }
            }

            /**
             * Stacks the entries of lineElements into page descriptors from top to bottom, closing
             * a page whenever a line no longer fits, and wraps each finished descriptor in a
             * numbered Page. The Pages go into vec and, for page type 1, are also appended to the
             * Book.
             */
            void createPageElements(Vector vec, int pageType) {
                ArrayList list = new ArrayList();
                PageFormat pageFormat = getPageFormat();
                int horizontalPosition = getPageNumberLocation();

                // Numbering restarts at 1 for each build, and the list of finished page
                // descriptors is cleared.
                nextPageNumber = 1;
                pages.clear();

                Page page = null;

                // Each page descriptor starts at the imageable origin and gets the imageable
                // height as its space.
                PageDescriptor currentPage = new PageDescriptor((float) pageFormat.getImageableX(), (float) pageFormat.getImageableY(), (float) pageFormat.getImageableHeight());

                for (int i = 0; i < lineElements.size(); i++) {
                    Object obj = lineElements.elementAt(i);
                    if (obj instanceof PageBreakDescriptor) {

                        // A break on an empty page is ignored, so consecutive breaks do not create
                        // blank pages.
                        if (currentPage.getLineCount() > 0) {
                            currentPage.pageFilled = true;
                            pages.add(currentPage);

                            page = new Page(currentPage, nextPageNumber++, horizontalPosition, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);

                            list.add(page);

                            currentPage = new PageDescriptor((float) pageFormat.getImageableX(), (float) pageFormat.getImageableY(), (float) pageFormat.getImageableHeight());
                        }
                    } else if (obj instanceof TableSplitInfoHolder) {
                        // Table lines are stacked onto the open page, which comes back still open
                        // so that following content can continue on it.
                        currentPage = splitTablePages(list, currentPage, (TableSplitInfoHolder) obj, pageFormat, horizontalPosition);
                    } else if (obj instanceof AtPageContent) {
                        // A partly filled page is closed first, because page content always
                        // occupies a page of its own.
                        if (currentPage.getLineCount() > 0) {
                            currentPage.pageFilled = true;
                            pages.add(currentPage);

                            page = new Page(currentPage, nextPageNumber++, horizontalPosition, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);

                            list.add(page);
                        }

                        AtPageContent pc = (AtPageContent) obj;
                        AtLineContent lineContent = pc.getLineContent();

                        ContentLineDescriptor cld = toLineDescriptor(lineContent, pageFormat);
                        // The content's single line is placed as a whole page with its own
                        // alignment and is marked filled at once.
                        ContentPageDescriptor cpd = new ContentPageDescriptor((float) pageFormat.getImageableX(), (float) pageFormat.getImageableY(), (float) pageFormat.getImageableHeight(), cld, pc.getPageAlignment());
                        cpd.pageFilled = true;

                        pages.add(cpd);

                        page = new Page(cpd, nextPageNumber++, horizontalPosition, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);

                        list.add(page);

                        currentPage = new PageDescriptor((float) pageFormat.getImageableX(), (float) pageFormat.getImageableY(), (float) pageFormat.getImageableHeight());
                    } else {

                        LineDescriptor currentLine = (LineDescriptor) obj;
                        if (!currentPage.add(currentLine)) {

                            // Taken when the line is taller than a whole empty page, not just the
                            // space left on this one.
                            if (currentPage.isBiggerThanAvailableHeight(currentLine)) {

                                // On an empty page the oversized line is forced in, its height and
                                // gap are charged, and the page is closed, so each such line gets
                                // a page to itself.
                                if (currentPage.getLineCount() == 0) {
                                    currentPage.addOnlyElement(currentLine);
                                    currentPage.usedImageHeight += currentLine.getMaxHeight();
                                    currentPage.usedImageHeight += currentLine.getLineGap();

                                    currentPage.pageFilled = true;
                                    pages.add(currentPage);

                                    page = new Page(currentPage, nextPageNumber++, horizontalPosition, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);

                                    list.add(page);

                                    currentPage = new PageDescriptor((float) pageFormat.getImageableX(), (float) pageFormat.getImageableY(), (float) pageFormat.getImageableHeight());
                                } else {

                                    currentPage.pageFilled = true;
                                    pages.add(currentPage);

                                    page = new Page(currentPage, nextPageNumber++, horizontalPosition, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);

                                    list.add(page);

                                    currentPage = new PageDescriptor((float) pageFormat.getImageableX(), (float) pageFormat.getImageableY(), (float) pageFormat.getImageableHeight());

                                    // Retried on a fresh page; if it still does not fit, it is
                                    // forced in and that page is closed as well.
                                    if (!currentPage.add(currentLine)) {
                                        currentPage.addOnlyElement(currentLine);
                                        currentPage.usedImageHeight += currentLine.getMaxHeight();
                                        currentPage.usedImageHeight += currentLine.getLineGap();

                                        currentPage.pageFilled = true;

                                        pages.add(currentPage);

                                        page = new Page(currentPage, nextPageNumber++, horizontalPosition, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);

                                        list.add(page);
                                        currentPage = new PageDescriptor((float) pageFormat.getImageableX(), (float) pageFormat.getImageableY(), (float) pageFormat.getImageableHeight());
                                    }
                                }
                            } else {
                                // The line fits on an empty page, so the current page is closed
                                // and the line opens the next one.
                                pages.add(currentPage);

                                page = new Page(currentPage, nextPageNumber++, horizontalPosition, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);

                                list.add(page);

                                currentPage = new PageDescriptor((float) pageFormat.getImageableX(), (float) pageFormat.getImageableY(), (float) pageFormat.getImageableHeight());
                                currentPage.add(currentLine);
                            }
                        }
                    }
                }

                // The open page is flushed only if it holds lines and was not already stored.
                if (!currentPage.pageFilled && currentPage.getLineCount() > 0) {
                    pages.add(currentPage);

                    page = new Page(currentPage, nextPageNumber++, horizontalPosition, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);
                    list.add(page);
                }

                // Only page type 1 appends to the Book, which must have been set before this
                // build.
                if (pageType == 1) {
                    for (int k = 0; k < list.size(); k++) {
                        Printable p = (Printable) list.get(k);
                        getBook().append(p, pageFormat);
                    }
                }
                vec.addAll(list);
            }

            /**
             * Adds a split table's lines to the open page, strip after strip, opening new pages on
             * overflow and repeating the header copy where the flags allow. It returns the page
             * that is still open.
             */
            PageDescriptor splitTablePages(ArrayList list, PageDescriptor currentPage, TableSplitInfoHolder tsih, PageFormat pageFormat, int horizontalPosition) {
                Page page = null;

            	for (int t = 0; t < tsih.columnCount; t++) {

                    LineDescriptor headerLine = null;

                    // Any exception from the lookup leaves headerLine null, so the strip is laid
                    // out without a header.
                    try {
                        headerLine = (LineDescriptor) tsih.headerLineElements.get("" + t);
                    } catch (Throwable ep) {
                    }

                    Vector lines = (Vector) tsih.rowLineElements.get(t);


                    Vector vecToBePrinted = new Vector();

                    // A copy of the header opens the strip only when isDrawHeader is set; copies
                    // are used so that each page gets its own header line.
                    if (headerLine != null && tsih.isDrawHeader) {
                        vecToBePrinted.add(headerLine.newInstance());
                    }

                    vecToBePrinted.addAll(lines);

                    // Every strip but the last is followed by an empty line that separates it from
                    // the next strip.
                    if (t < tsih.columnCount - 1) {
                        LineDescriptor separatorLine = new LineDescriptor(pageFormat, isUseCellRenderer());
                        separatorLine.addElement(new NewlineElementDescriptor("\n", 1, AtPrintUtil.getDefaultFont(), AtPrintUtil.getFontMetrics(AtPrintUtil.getDefaultFont()), new SimpleAttributeSet()));
                        vecToBePrinted.add(separatorLine);
                    }

                    // Becomes true only when the strip's first entry fitted on the page, and any
                    // overflow resets it after placing its line. So when the line right after a
                    // fitted header overflows, the next page starts without a repeated header.
                    boolean headerAdded = false;

                    for (int q = 0; q < vecToBePrinted.size(); q++) {
                        LineDescriptor currentLine = (LineDescriptor) vecToBePrinted.elementAt(q);

                        if (!currentPage.add(currentLine)) {
                            if (currentPage.isBiggerThanAvailableHeight(currentLine)) {
                                if (currentPage.getLineCount() == 0) {
                                    currentPage.addOnlyElement(currentLine);
                                    currentPage.usedImageHeight += currentLine.getMaxHeight();
                                    currentPage.usedImageHeight += currentLine.getLineGap();

                                    currentPage.pageFilled = true;

                                    pages.add(currentPage);

                                    page = new Page(currentPage, nextPageNumber++, horizontalPosition, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);
                                    list.add(page);

                                    currentPage = new PageDescriptor((float) pageFormat.getImageableX(), (float) pageFormat.getImageableY(), (float) pageFormat.getImageableHeight());

                                    // After forcing an oversized line onto an empty page, the next
                                    // page starts with a header copy whenever one exists, without
                                    // checking isRepeatHeader.
                                    if (headerLine != null) {
                                        currentPage.add(headerLine.newInstance());
                                    }
                                } else {
                                    currentPage.pageFilled = true;
                                    pages.add(currentPage);

                                    page = new Page(currentPage, nextPageNumber++, horizontalPosition, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);

                                    list.add(page);

                                    currentPage = new PageDescriptor((float) pageFormat.getImageableX(), (float) pageFormat.getImageableY(), (float) pageFormat.getImageableHeight());

                                    // After an overflow, a new instance of the header starts the
                                    // next page when isRepeatHeader is set, the line is not the
                                    // strip's header itself and the page does not already begin
                                    // with one.
                                    if (!headerAdded && (q > 0 || !tsih.isDrawHeader) && tsih.isRepeatHeader && headerLine != null) {
                                        currentPage.add(headerLine.newInstance());
                                        headerAdded = true;
                                    }

                                    currentPage.add(currentLine);

                                    headerAdded = false;
                                }
                            } else {

                                currentPage.pageFilled = true;
                                pages.add(currentPage);

                                page = new Page(currentPage, nextPageNumber++, horizontalPosition, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);

                                list.add(page);

                                currentPage = new PageDescriptor((float) pageFormat.getImageableX(), (float) pageFormat.getImageableY(), (float) pageFormat.getImageableHeight());

                                if (!headerAdded && (q > 0 || !tsih.isDrawHeader) && tsih.isRepeatHeader && headerLine != null) {
                                    currentPage.add(headerLine.newInstance());
                                    headerAdded = true;
                                }
                                currentPage.add(currentLine);

                                headerAdded = false;
                            }
                        } else {
                            // Only the first entry of the strip, the header copy when isDrawHeader
                            // is set, marks the header as placed.
                            if (q == 0) {
                                headerAdded = true;
                            } else {
                                headerAdded = false;
                            }
                        }
                    }
                }

                // If the page being returned is already among the finished pages, it is withdrawn
                // together with the last Page, so the caller keeps filling it instead of printing
                // it twice.
                if (pages.contains(currentPage)) {
                    pages.remove(currentPage);
                    list.remove(list.size() - 1);
                }

                return currentPage;
            }

            /**
             * Wraps each stored page descriptor in a Page numbered from 1. Page type 1 appends
             * these Pages to the current Book; type 2 collects them in the returned Vector; any
             * other type yields an empty Vector.
             */
            Vector createBook(int pageType) {
                PageFormat pageFormat = getPageFormat();

                AtDebug.debug("createBook()...using PageFormat: " + pageFormat);

                Vector vec = new Vector();
                int pageNum = 1;

                int horizontalPosition = getPageNumberLocation();

                PageDescriptor pageContent = null;
                Page p = null;

                AtDebug.debug("createBook()...pages.size(): " + pages.size());

                for (int i = 0; i < pages.size(); i++) {
                    pageContent = (PageDescriptor) pages.elementAt(i);

                    p = new Page(pageContent, pageNum++, horizontalPosition, pageFormat, getHeaderFooterListener(), getZoom(), isAntialiased(), isUseCellRenderer(), demoShape);

                    if (pageType == 1) {
                        getBook().append(p, pageFormat);
                    } else if (pageType == 2) {

                        vec.addElement(p);
                    }
                }

                return vec;
            }
        }
    }
}
