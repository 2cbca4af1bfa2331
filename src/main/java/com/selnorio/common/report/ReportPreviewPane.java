package com.selnorio.common.report;

import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.printer.AbstractReportPrinter;

import java.awt.Dimension;

import javax.swing.JPanel;

/** SKELETON: compiles only; its issue writes it for real. */
public class ReportPreviewPane extends JPanel {
    protected ReportPreviewPane(AbstractReportPage[] pages, AbstractReportPrinter printer) { }
    protected Dimension getDefaultViewSize() { return new Dimension(800, 700); }
    protected void destroy() { }
}
