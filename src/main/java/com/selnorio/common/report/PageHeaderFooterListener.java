/*
 * Declares the calls a page makes for its header and footer: one to receive the renderer settings
 * and two to draw into the boxes each page supplies.
 */
package com.selnorio.common.report;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

/**
 * Draws the header and footer of every page. Pages pass their one-based page number and the
 * total page count.
 */
public interface PageHeaderFooterListener {

    void setPageHeaderAndFooter(PageHeaderFooterRenderer renderer);

    /**
     * Drawing is confined to headerBBox, and the zoom is passed so the text can scale with the
     * page.
     */
    void drawHeader(Graphics g, Rectangle headerBBox, int currentPage, int totalPage,
                    int currentSheet, PageFormat pageFormat, double zoom);

    void drawFooter(Graphics g, Rectangle footerBBox, int currentPage, int totalPage,
                    int currentSheet, PageFormat pageFormat, double zoom);
}
