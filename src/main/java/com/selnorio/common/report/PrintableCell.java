package com.selnorio.common.report;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTable;

/** SKELETON: compiles only; its issue writes it for real. */
public interface PrintableCell {
    int getCellWidth(JTable table, int row, int col, boolean selected);
    AtElement getContent(JTable table, int row, int col, boolean selected, Rectangle exactCellSize, double scale);
    int getCellHeight(JTable table, int row, int col, boolean selected);
    void draw(Graphics g, JTable table, Object value, int row, int col, boolean selected, Rectangle drawRect, double scale);
}
