package com.selnorio.common.report;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws the borders of table cells in place of the plain grid, for tables printed with cell
 * borders on.
 */
public interface AtBorderRenderer {

    /**
     * Draws the border of one cell.
     *
     * @param g        the page's graphics
     * @param cell     the cell's box on the page, at the zoom
     * @param value    the cell's value (the column's header value in the header row)
     * @param row      the row index, -1 for the header row
     * @param col      the column index
     * @param selected whether the cell is drawn selected
     */
    void drawBorder(Graphics2D g, Rectangle2D cell, Object value, int row, int col, boolean selected);
}
