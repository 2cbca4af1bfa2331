/*
 * Draws one page of laid-out lines. draw renders the PageDescriptor through the content graphics
 * the base page creates, disposes that graphics, and then has the base page draw the header,
 * footer, page number and demo shape on the caller's graphics. newInstance returns a copy that
 * shares the same descriptor.
 */
package com.selnorio.common.report.page;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.internal.PageDescriptor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

/**
 * A page of lines: it draws the lines of its PageDescriptor, then the header, footer, page number
 * and demo shape. The descriptors already hold the zoomed sizes, so the page draws them as they are.
 */
public class Page extends AbstractReportPage {
    private PageDescriptor descriptor;

    /**
     * Used only by newInstance, which sets the descriptor and the inherited attributes itself.
     */
    private Page() {
    }

    public Page(PageDescriptor descriptor, int pageNumber, int pageNoLocation, PageFormat pf,
                PageHeaderFooterListener listener, double zoom, boolean antialiased, boolean useCellRenderer,
                DemoShape demoShape) {
        super(pageNumber, pageNoLocation, pf, listener, zoom, antialiased, useCellRenderer, demoShape);
        this.descriptor = descriptor;
    }

    /**
     * Text is drawn with fractional metrics, as it was measured, so it keeps to its width.
     */
    public void draw(Graphics g) {
        Graphics2D g2 = createContentGraphics(g);
        descriptor.draw(g2);
        // The content graphics is disposed first, so the header, footer and page number are drawn
        // on g itself rather than through the content graphics.
        g2.dispose();
        drawHeaderFooterPageNumber(g);
    }

    public AbstractPage newInstance() {
        Page copy = new Page();
        copy.descriptor = descriptor;
        copyAttributes(copy);
        return copy;
    }
}
