/*
 * Subclasses fill in this Printable page by drawing it and by making copies of it. copyAttributes
 * gives each copy its own cloned PageFormat, while the number, count and zoom are plain values.
 * Printing ignores the index, so the page must sit in a Book or similar that calls it only for its
 * own index.
 */
package com.selnorio.common.page;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * A printable page with its own PageFormat, its page number, the total page count and the zoom
 * its content was laid out at.
 */
public abstract class AbstractPage implements Printable {

    /** This page's own format. */
    protected PageFormat pageFormat;
    /** One-based page number. */
    protected int pageNumber;
    /** The number of pages of the document this page belongs to; 0 while unknown. */
    protected int totalPageCount;
    /** The zoom factor the content was laid out at. */
    protected double zoom = 1.0;

    /**
     * The page's own live format.
     */
    public PageFormat getPageFormat() {
        return pageFormat;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    /**
     * A copy of this page.
     */
    public abstract AbstractPage newInstance();

    /**
     * Draws the page in page coordinates.
     */
    public abstract void draw(Graphics g);

    /**
     * Copies this page's attributes into the copy.
     */
    protected void copyAttributes(AbstractPage copy) {
        // Because of the clone, later changes to the copy's format never reach this page's format;
        // a null format stays null.
        copy.pageFormat = this.pageFormat == null ? null : (PageFormat) this.pageFormat.clone();
        copy.pageNumber = this.pageNumber;
        copy.totalPageCount = this.totalPageCount;
        copy.zoom = this.zoom;
    }

    /**
     * Draws the page, whatever the index; the page is one page of a Book.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) {
        draw(g);
        // This page reports itself present for any pageIndex.
        return PAGE_EXISTS;
    }
}
