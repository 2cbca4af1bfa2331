/*
 * Tests the print setup dialog that a preview can open before it shows. Cancel must open no
 * preview, and OK must carry the chosen paper, orientation, fit-to-page choice, print service and
 * copies into the preview and the printout. A separate test checks ReportPrintDialog's starting
 * state.
 */
package com.selnorio.jreport;

import static com.selnorio.jreport.PrintedPages.postscript;
import static com.selnorio.jreport.PrintedPages.printedPages;
import static com.selnorio.jreport.SwingDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.print.dialog.PaperPane;
import com.selnorio.common.report.AtPreviewFrame;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.FutureTask;

import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

public class PrintSetupTest {

    @After
    public void close() throws Exception {
        closeAll();
    }

    private static FutureTask previewWithSetup(JavaTablePrinter printer, JTable table) {
        JFrame owner = new JFrame();
        // The preview call runs through start as a FutureTask, so the test thread stays free to
        // find and click the dialog; finish is called on it after the dialog is closed.
        return start(() -> {
            printer.preview(table, 0, true, owner);
            return null;
        });
    }

    @Test
    public void cancelOpensNoPreview() throws Exception {
        FutureTask preview = previewWithSetup(new JavaTablePrinter(), table(100, 3));
        AtPrintDialog dialog = (AtPrintDialog) waitForWindow(AtPrintDialog.class);
        click(dialog, "Cancel");
        finish(preview);
        assertFalse(dialog.isShowing());
        // After Cancel no preview frame is showing.
        assertFalse(showing(AtPreviewFrame.class));
    }

    @Test
    public void okAppliesPaperOrientationFitServiceAndCopiesToThePrinter() throws Exception {
        ByteArrayOutputStream chosen = new ByteArrayOutputStream();
        JavaTablePrinter printer = new JavaTablePrinter();
        // Fit to page is set on the printer, and the dialog's checkbox must start selected to
        // match.
        printer.setFitToPageWidth(true);
        FutureTask preview = previewWithSetup(printer, table(20, 20));
        AtPrintDialog dialog = (AtPrintDialog) waitForWindow(AtPrintDialog.class);
        JCheckBox fit = (JCheckBox) find(dialog, JCheckBox.class, "Fit to page");
        assertTrue(fit.isShowing());
        assertTrue(fit.isSelected());
        // All changes are made in one EDT task: the stream service, ISO A4 paper, landscape, fit
        // off and 2 copies.
        onEdt(() -> {
            dialog.setPrintService(postscript(chosen));
            Container paper = (Container) find(dialog, PaperPane.class, null);
            ((JComboBox) find(paper, JComboBox.class, null)).setSelectedItem(MediaSizeName.ISO_A4);
            ((JRadioButton) find(dialog, JRadioButton.class, "Landscape")).setSelected(true);
            fit.setSelected(false);
            ((JSpinner) find(dialog, JSpinner.class, null)).setValue(Integer.valueOf(2));
        });
        click(dialog, "OK");
        finish(preview);

        Frame frame = (Frame) waitForWindow(AtPreviewFrame.class);
        JComponent view = (JComponent) ((JScrollPane) find(frame, JScrollPane.class, null)).getViewport().getView();
        // A4 landscape in points, 841 x 595, plus 20 on each dimension of the view.
        assertEquals(new Dimension(841 + 20, 595 + 20), view.getPreferredSize());
        assertEquals("Page 1 of 2", labelText(frame, "Page"));
        click(frame, "Print");
        // The 2 previewed pages times 2 copies give 4 pages, written to the service chosen in the
        // dialog.
        assertEquals(4, printedPages(chosen));
    }

    @Test
    public void reportPrintDialogStartsWithOrientationDisabledFitToPageAndCollateOn() throws Exception {
        JFrame owner = new JFrame();
        ReportPrintDialog dialog = new ReportPrintDialog(owner, "Print", false);
        onEdt(() -> dialog.setVisible(true));
        // A new dialog has Portrait and Landscape disabled, fit to page and Collate on, and a
        // fixed size.
        assertFalse(find(dialog, JRadioButton.class, "Portrait").isEnabled());
        assertFalse(find(dialog, JRadioButton.class, "Landscape").isEnabled());
        assertTrue(dialog.getPageHandlingPane().isFitToPage());
        assertTrue(((JCheckBox) find(dialog, JCheckBox.class, "Collate")).isSelected());
        assertFalse(dialog.isResizable());
    }
}
