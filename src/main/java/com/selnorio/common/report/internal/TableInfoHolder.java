/*
 * Holds a JTable and the print options taken from its constructor arguments. The instance keeps
 * the table, repeatHeader, the grid-lines flag as drawCellBorder and shrinkToFit as
 * fitToPageWidth. Header drawing, the bold header, fitting smaller tables and the cell renderer
 * have fixed answers.
 */
package com.selnorio.common.report.internal;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table of a report with the options it is printed with. Grid lines become cell borders,
 * shrink-to-fit fits the table to the page width; the header is drawn, in bold, as the table
 * printer does by default.
 */
public class TableInfoHolder {
    private JTable table;
    private boolean repeatHeader;
    private boolean drawCellBorder;
    private boolean fitToPageWidth;

    /**
     * The model is shown in a new JTable with the given font and colours.
     */
    public TableInfoHolder(TableModel model, boolean showOuterLines, boolean showHeaderBottom, boolean repeatHeader,
                           boolean showLines, Font font, Color background, Color foreground, boolean showHeaderRow,
                           boolean showHeaderColumn, boolean shrinkToFit) {
        // Builds a JTable for the model, delegates, and only then applies the font and colours to
        // that new table.
        this(new JTable(model), showOuterLines, showHeaderBottom, repeatHeader, showLines, font, background,
             foreground, showHeaderRow, showHeaderColumn, shrinkToFit);
        table.setFont(font);
        table.setBackground(background);
        table.setForeground(foreground);
    }

    public TableInfoHolder(JTable table, boolean showBorder, boolean showHeaderBottom, boolean repeatHeader,
                           boolean showGridLines, Font font, Color background, Color foreground, boolean showHeaderRow,
                           boolean showHeaderColumn, boolean shrinkToFit) {
        this.table = table;
        this.repeatHeader = repeatHeader;
        this.drawCellBorder = showGridLines;
        this.fitToPageWidth = shrinkToFit;
    }

    public JTable getTable() {
        return table;
    }

    public boolean isFitToPageWidth() {
        return fitToPageWidth;
    }

    public boolean isFitSmallerTableToPageWidth() {
        return false;
    }

    public boolean isDrawCellBorder() {
        return drawCellBorder;
    }

    public boolean isDrawHeader() {
        return true;
    }

    public boolean isRepeatHeader() {
        return repeatHeader;
    }

    public boolean isHeaderBold() {
        return true;
    }

    public boolean isUseCellRenderer() {
        return false;
    }
}
