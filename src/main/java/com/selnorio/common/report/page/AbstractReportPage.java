/*
 * Adds report decoration to the base page: a header and footer drawn by a listener, a page number
 * and a demo shape. createContentGraphics prepares a Graphics2D for drawing the content.
 * drawHeaderFooterPageNumber paints the decoration in bands derived from the page format and the
 * optional header and footer heights. copyAttributes carries these settings to copies of the page.
 */
package com.selnorio.common.report.page;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;

/**
 * A report page: besides its content it draws the header and footer of its listener, its page
 * number at its location code and the demo shape.
 * <p/>Page number location codes: 0 none, 1 top left, 2 top centre, 3 top right, 4 bottom left,
 * 5 bottom centre, 6 bottom right. Top numbers sit in the top margin, bottom ones in the bottom
 * margin.
 */
public abstract class AbstractReportPage extends AbstractPage {

    /**
     * The page number always uses this fixed small font, whatever the content font.
     */
    private static final Font PAGE_NUMBER_FONT = new Font("SansSerif", Font.PLAIN, 9);

    /** The index the print system passed while this page prints, -1 otherwise. */
    protected int printPageIndex = -1;
    protected int pageNoLocation;
    protected PageHeaderFooterListener headerFooterListener;
    protected boolean antialiased;
    protected boolean useCellRenderer;
    protected DemoShape demoShape;
    private double headerHeight;
    private double footerHeight;

    protected AbstractReportPage() {
    }

    /**
     * The page keeps a copy of the format, so changes to one page's format reach no other.
     */
    protected AbstractReportPage(int pageNumber, int pageNoLocation, PageFormat pageFormat,
                                 PageHeaderFooterListener headerFooterListener, double zoom,
                                 boolean antialiased, boolean useCellRenderer, DemoShape demoShape) {
        this.pageNumber = pageNumber;
        this.pageNoLocation = pageNoLocation;
        // A null format falls back to a new default PageFormat.
        this.pageFormat = pageFormat == null ? new PageFormat() : (PageFormat) pageFormat.clone();
        this.headerFooterListener = headerFooterListener;
        this.zoom = zoom;
        this.antialiased = antialiased;
        this.useCellRenderer = useCellRenderer;
        this.demoShape = demoShape;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    protected int getPageNumber() {
        return pageNumber;
    }

    protected double getZoom() {
        return zoom;
    }

    protected double getHeaderHeight() {
        return headerHeight;
    }

    protected void setHeaderHeight(double headerHeight) {
        this.headerHeight = headerHeight;
    }

    protected double getFooterHeight() {
        return footerHeight;
    }

    protected void setFooterHeight(double footerHeight) {
        this.footerHeight = footerHeight;
    }

    /**
     * The band just above the imageable area: the header height when one is set, otherwise the
     * whole top margin.
     */
    protected Rectangle getHeaderBBox() {
        PageFormat pf = getPageFormat();
        // Example: imageableY 72 with no header height gives a band at y 0, 72 high; a header
        // height of 20 gives y 52, height 20. The values are truncated to int.
        double height = headerHeight > 0 ? headerHeight : pf.getImageableY();
        return new Rectangle((int) pf.getImageableX(), (int) (pf.getImageableY() - height),
                             (int) pf.getImageableWidth(), (int) height);
    }

    /**
     * The band just below the imageable area: the footer height when one is set, otherwise the
     * whole bottom margin.
     */
    protected Rectangle getFooterBBox() {
        PageFormat pf = getPageFormat();
        double top = pf.getImageableY() + pf.getImageableHeight();
        // Example: page height 792, imageableY 72 and imageable height 648 put the top at 720 and,
        // with no footer height, make the band 72 high.
        double height = footerHeight > 0 ? footerHeight : pf.getHeight() - top;
        return new Rectangle((int) pf.getImageableX(), (int) top,
                             (int) pf.getImageableWidth(), (int) height);
    }

    protected void copyAttributes(AbstractPage copy) {
        // The base fields are copied first, and the report fields only when the copy is itself a
        // report page.
        super.copyAttributes(copy);
        if (copy instanceof AbstractReportPage) {
            AbstractReportPage page = (AbstractReportPage) copy;
            page.pageNoLocation = this.pageNoLocation;
            page.headerFooterListener = this.headerFooterListener;
            page.antialiased = this.antialiased;
            page.useCellRenderer = this.useCellRenderer;
            page.demoShape = this.demoShape;
            page.headerHeight = this.headerHeight;
            page.footerHeight = this.footerHeight;
        }
    }

    /**
     * A copy of g to draw the content with: the print hints when the page is antialiased, else
     * only fractional metrics, so text keeps the width it was measured with.
     */
    protected Graphics2D createContentGraphics(Graphics g) {
        // The hints go on a copy, so the caller's Graphics keeps its own settings.
        Graphics2D g2 = (Graphics2D) g.create();
        if (antialiased) {
            g2.setRenderingHints(GraphicsUtil.getRenderingHints());
        } else {
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        }
        return g2;
    }

    /**
     * Draws the listener's header and footer, the page number at the location code and the demo
     * shape, over what the page has drawn.
     */
    protected void drawHeaderFooterPageNumber(Graphics g) {
        PageFormat pf = getPageFormat();
        if (headerFooterListener != null) {
            // The header goes in the header band and the footer in the footer band, each with the
            // page number, total count, format and zoom.
            headerFooterListener.drawHeader(g, getHeaderBBox(), pageNumber, totalPageCount, 0, pf, zoom);
            headerFooterListener.drawFooter(g, getFooterBBox(), pageNumber, totalPageCount, 0, pf, zoom);
        }
        drawPageNumber(g, pf);
        // The demo shape is drawn last, so it lies over everything else.
        if (demoShape != null) {
            demoShape.draw(g, pf);
        }
    }

    private void drawPageNumber(Graphics g, PageFormat pf) {
        // Code 0, or any code outside 1 to 6, draws no number.
        if (pageNoLocation < 1 || pageNoLocation > 6) {
            return;
        }
        // E.g. "Page 3 of 10", or just "Page 3" while the total page count is 0 or less.
        String text = "Page " + pageNumber + (totalPageCount > 0 ? " of " + totalPageCount : "");
        Font oldFont = g.getFont();
        Color oldColor = g.getColor();
        g.setFont(PAGE_NUMBER_FONT);
        g.setColor(Color.BLACK);
        FontMetrics fm = g.getFontMetrics();
        // Codes 1 to 3 and 4 to 6 both map to columns 0, 1 and 2 (left, centre, right); e.g. code
        // 5 gives column 1.
        int column = (pageNoLocation - 1) % 3;
        double x = pf.getImageableX();
        if (column == 1) {
            x += (pf.getImageableWidth() - fm.stringWidth(text)) / 2;
        } else if (column == 2) {
            x += pf.getImageableWidth() - fm.stringWidth(text);
        }
        // Codes up to 3 use the header band, the others the footer band.
        Rectangle band = pageNoLocation <= 3 ? getHeaderBBox() : getFooterBBox();
        // Centres the text's ascent-to-descent box in the band: band y 720, height 72, ascent 9
        // and descent 2 give 720 + 79/2 = 759.5, drawn at 759.
        double y = band.y + (band.height + fm.getAscent() - fm.getDescent()) / 2.0;
        g.drawString(text, (int) x, (int) y);
        // The font and colour are put back so later drawing on g is not affected.
        g.setFont(oldFont);
        g.setColor(oldColor);
    }
}
