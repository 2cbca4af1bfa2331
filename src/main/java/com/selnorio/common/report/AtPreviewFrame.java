package com.selnorio.common.report;

import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.printer.AbstractReportPrinter;

import javax.swing.JFrame;

/** SKELETON: compiles only; its issue writes it for real. */
public class AtPreviewFrame extends JFrame {
    public AtPreviewFrame(AbstractReportPage[] pages, String title, AbstractReportPrinter printer) {
        super(title);
    }
    public void setZoomToolbarVisible(boolean visible) { }
    public void setZoomToNormalButtonVisible(boolean visible) { }
    public void setWatermarkButtonVisible(boolean visible) { }
}
