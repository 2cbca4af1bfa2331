package com.selnorio.common.report.internal;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** SKELETON: compiles only; its issue writes it for real. */
public class TableInfoHolder {
    public TableInfoHolder(TableModel model, boolean showOuterLines, boolean showHeaderBottom, boolean repeatHeader,
                           boolean showLines, Font font, Color background, Color foreground, boolean showHeaderRow,
                           boolean showHeaderColumn, boolean shrinkToFit) { }
    public TableInfoHolder(JTable table, boolean showBorder, boolean showHeaderBottom, boolean repeatHeader,
                           boolean showGridLines, Font font, Color background, Color foreground, boolean showHeaderRow,
                           boolean showHeaderColumn, boolean shrinkToFit) { }
    public JTable getTable() { return null; }
    public boolean isFitToPageWidth() { return false; }
    public boolean isFitSmallerTableToPageWidth() { return false; }
    public boolean isDrawCellBorder() { return false; }
    public boolean isDrawHeader() { return false; }
    public boolean isRepeatHeader() { return false; }
    public boolean isHeaderBold() { return false; }
    public boolean isUseCellRenderer() { return false; }
}
