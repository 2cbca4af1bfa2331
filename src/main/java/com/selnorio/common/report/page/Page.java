package com.selnorio.common.report.page;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.internal.PageDescriptor;

import java.awt.Graphics;
import java.awt.print.PageFormat;

/** SKELETON: compiles only; its issue writes it for real. */
public class Page extends AbstractReportPage {
    public Page(PageDescriptor descriptor, int pageNumber, int pageNoLocation, PageFormat pf,
                PageHeaderFooterListener listener, double zoom, boolean antialiased, boolean useCellRenderer,
                DemoShape demoShape) {
        super(pageNumber, pageNoLocation, pf, listener, zoom, antialiased, useCellRenderer, demoShape);
    }
    public void draw(Graphics g) { drawHeaderFooterPageNumber(g); }
    public AbstractPage newInstance() { return null; }
}
