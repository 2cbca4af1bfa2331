/*
 * Drives the preview window through SwingDriver helpers: it waits for the AtPreviewFrame a preview
 * call opens, reads its page label, clicks its buttons and paints its page view into images to
 * compare pixels. Prints go to a PostScript stream service set on the printer, and printedPages
 * counts what the Print button wrote. The last tests cover the Excel preview's controls and
 * ReportPreviewDialog's teardown.
 */
package com.selnorio.jreport;

import static com.selnorio.jreport.PrintedPages.postscript;
import static com.selnorio.jreport.PrintedPages.printedPages;
import static com.selnorio.jreport.SwingDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnorio.common.report.AtPreviewFrame;
import com.selnorio.common.report.page.AbstractReportPage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.ByteArrayOutputStream;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;

public class PreviewTest {

    @After
    public void close() throws Exception {
        // Runs after every test, pass or fail, so windows one test opened do not remain open.
        closeAll();
    }

    private static JComponent pageView(Container c) {
        // The view inside the window's first JScrollPane is the component that shows the page.
        return (JComponent) ((JScrollPane) find(c, JScrollPane.class, null)).getViewport().getView();
    }

    /** The colour at a point of the page, in points; the page is centred in the view, 10 pixels down. */
    private static Color at(BufferedImage view, int pageWidth, double x, double y) {
        // Example: a view 800 wide for a 612-point page gives left 94; a narrower view keeps the
        // 10-pixel margin.
        int left = Math.max(10, (view.getWidth() - pageWidth) / 2);
        return new Color(view.getRGB(left + (int) x, 10 + (int) y));
    }

    @Test
    public void previewShowsEachPageAsItPrintsZoomsAndPrintsThroughThePrinter() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JavaTablePrinter printer = new JavaTablePrinter();
        printer.setPrintService(postscript(out));
        printer.preview(table(100, 3), 5, false, null);
        Frame frame = (Frame) waitForWindow(AtPreviewFrame.class);
        assertEquals("Page 1 of 3", labelText(frame, "Page"));
        BufferedImage first = paint(pageView(frame));
        int trialText = 0;
        // The band is 230 by 20 points, 4600 pixels, of which more than 100 must be non-white.
        for (int x = 300; x < 530; x++) {
            for (int y = 380; y < 400; y++) {
                trialText += at(first, 612, x, y).equals(Color.WHITE) ? 0 : 1;
            }
        }
        assertTrue("trial text across the middle, right of the table", trialText > 100);

        click(frame, "Next");
        assertEquals("Page 2 of 3", labelText(frame, "Page"));
        BufferedImage second = paint(pageView(frame));
        int differ = 0;
        // Over the 128 x 648 point area at the left of the page, more than 1000 pixels must differ
        // between pages 1 and 2.
        for (int x = 72; x < 200; x++) {
            for (int y = 72; y < 720; y++) {
                differ += at(first, 612, x, y).equals(at(second, 612, x, y)) ? 0 : 1;
            }
        }
        assertTrue("other rows", differ > 1000);

        JComboBox zoom = (JComboBox) find(frame, JComboBox.class, null);
        onEdt(() -> zoom.setSelectedItem("50 %"));
        // At 50 % the 612 x 792 page halves to 306 x 396, and the view adds 20 to each side
        // length.
        assertEquals(306 + 20, pageView(frame).getPreferredSize().width);
        assertEquals(396 + 20, pageView(frame).getPreferredSize().height);
        // The 100 % button restores the full height, 792 plus the same 20.
        click(frame, "100 %");
        assertEquals(792 + 20, pageView(frame).getPreferredSize().height);

        click(frame, "Print");
        // Print sends all three pages to the service set on the printer.
        assertEquals(3, printedPages(out));
    }

    @Test
    public void anExcelPreviewPrintsTheCopiesItHoldsOnce() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        workbook.createSheet("One").createRow(0).createCell(0).setCellValue("one page");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The workbook is written out to bytes, the form the Excel preview takes.
        workbook.write(bytes);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExcelDocPrinter printer = new ExcelDocPrinter();
        printer.setPrintService(postscript(out));
        printer.setCopies(2);
        printer.preview(bytes.toByteArray(), false, new PageFormat(), new HashPrintRequestAttributeSet(), null);
        Frame frame = (Frame) waitForWindow(AtPreviewFrame.class);
        // With 2 copies the preview already counts 2 pages, and Print writes those 2 pages, not 4.
        assertEquals("Page 1 of 2", labelText(frame, "Page"));
        click(frame, "Print");
        assertEquals(2, printedPages(out));
    }

    @Test
    public void navigationStopsAtBothEnds() throws Exception {
        new JavaTablePrinter().preview(table(100, 3), 0, false, null);
        Frame frame = (Frame) waitForWindow(AtPreviewFrame.class);
        // On page 1 First and Previous are disabled; on the last page Next and Last are.
        assertFalse(find(frame, Component.class, "First").isEnabled());
        assertFalse(find(frame, Component.class, "Previous").isEnabled());
        click(frame, "Last");
        assertEquals("Page 3 of 3", labelText(frame, "Page"));
        assertFalse(find(frame, Component.class, "Next").isEnabled());
        assertFalse(find(frame, Component.class, "Last").isEnabled());
        click(frame, "Previous");
        click(frame, "First");
        assertEquals("Page 1 of 3", labelText(frame, "Page"));
    }

    @Test
    public void excelPreviewHidesTheZoomChoice() throws Exception {
        ExcelDocPrinter printer = new ExcelDocPrinter();
        printer.setPreviewPaneTitle("Sheets");
        onEdt(() -> printer.createPreviewWindow(null));
        Frame frame = null;
        // The frame is looked up by its title among all frames; if several match, the last one in
        // the list is used.
        for (Frame f : Frame.getFrames()) {
            frame = "Sheets".equals(f.getTitle()) ? f : frame;
        }
        frame.setVisible(true);
        // Once shown, the zoom combo box and the 100 % button are hidden while Print is visible.
        assertFalse(find(frame, JComboBox.class, null).isShowing());
        assertFalse(find(frame, Component.class, "100 %").isShowing());
        assertTrue(find(frame, Component.class, "Print").isShowing());
    }

    @Test
    public void previewDialogShowsThePaneAndDestroysItWhenClosed() throws Exception {
        JavaTablePrinter printer = new JavaTablePrinter();
        Pageable book = printer.getPageable(table(100, 3), 0);
        // The dialog takes page objects, so each Printable of the book is cast to
        // AbstractReportPage.
        AbstractReportPage[] pages = new AbstractReportPage[book.getNumberOfPages()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = (AbstractReportPage) book.getPrintable(i);
        }
        JFrame owner = new JFrame();
        ReportPreviewDialog preview = new ReportPreviewDialog(owner, "Preview", false, pages, printer);
        onEdt(() -> preview.setVisible(true));
        assertTrue(preview.getDialog().isShowing());
        assertEquals("Page 1 of 3", labelText(preview.getDialog(), "Page"));
        // A WINDOW_CLOSING event, dispatched on the EDT, must leave the dialog no longer
        // displayable and the ReportPreviewDialog with no components.
        onEdt(() -> preview.getDialog().dispatchEvent(
                new WindowEvent(preview.getDialog(), WindowEvent.WINDOW_CLOSING)));
        assertFalse(preview.getDialog().isDisplayable());
        assertEquals(0, preview.getComponentCount());
    }
}
