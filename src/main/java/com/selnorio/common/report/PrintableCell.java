/*
 * Lets measuring and drawing of table cells for printing be supplied either by the table itself or
 * by a renderer-based default.
 */
package com.selnorio.common.report;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * Measures and draws the cells of a table for printing. A JTable that implements it measures and
 * draws its own cells; AtPrintUtil.defaultPrintableCell does it through the table's renderers.
 * Row -1 is the header row. Widths and heights are unzoomed: the caller scales them.
 */
public interface PrintableCell {

    /**
     * Row -1 gives the width of the header cell.
     */
    int getCellWidth(JTable table, int row, int col, boolean selected);

    /**
     * The cell's content as a report element.
     */
    AtElement getContent(JTable table, int row, int col, boolean selected, Rectangle exactCellSize, double scale);

    /**
     * Row -1 gives the height of the header cell.
     */
    int getCellHeight(JTable table, int row, int col, boolean selected);

    /**
     * Draws the cell's content into drawRect, its box on the page, at the scale.
     */
    void draw(Graphics g, JTable table, Object value, int row, int col, boolean selected, Rectangle drawRect, double scale);
}
