/*
 * Wraps a ReportPreviewPane in a window whose zoom toolbar setters pass through to the pane, and
 * whose disposal on close triggers the pane's destroy through the window listener.
 */
package com.selnorio.common.report;

import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.printer.AbstractReportPrinter;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * The preview window: a frame holding a ReportPreviewPane of the pages, which prints through
 * the printer. It opens at the pane's default size; closing it disposes it and destroys the pane.
 */
public class AtPreviewFrame extends JFrame {

    private final ReportPreviewPane previewPane;
    /** Only kept: the frame has no watermark button. */
    private boolean watermarkButtonVisible = true;

    public AtPreviewFrame(AbstractReportPage[] pages, String title, AbstractReportPrinter printer) {
        super(title);
        previewPane = new ReportPreviewPane(pages, printer);
        getContentPane().add(previewPane);
        // DISPOSE_ON_CLOSE is what makes windowClosed fire; with the default hide-on-close the
        // listener below would never run and the pane would keep its pages and printer.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                previewPane.destroy();
            }
        });
        // The pane was added above, so its preferred size already reflects the first page at 100
        // %.
        setSize(previewPane.getDefaultViewSize());
    }

    public void setZoomToolbarVisible(boolean visible) {
        previewPane.setZoomToolbarVisible(visible);
    }

    public void setZoomToNormalButtonVisible(boolean visible) {
        previewPane.setZoomToNormalButtonVisible(visible);
    }

    public void setWatermarkButtonVisible(boolean visible) {
        watermarkButtonVisible = visible;
    }
}
