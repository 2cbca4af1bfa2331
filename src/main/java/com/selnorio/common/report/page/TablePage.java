package com.selnorio.common.report.page;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.AtBorderRenderer;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.internal.LineDescriptor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;

/** SKELETON: compiles only; its issue writes it for real. */
public class TablePage extends AbstractReportPage {
    protected int startRow, endRow, startCol, endCol;
    protected boolean printHeader;
    protected int x, y;
    protected double[] maxColWidths;
    protected JTable table;
    protected boolean headerBold;
    protected boolean drawCellBorder;
    protected AtBorderRenderer tableCellBorderRenderer;
    protected Hashtable colAlignment;
    protected Hashtable colOrdering;
    protected boolean fitSmallerTableToPageWidth;
    protected int sx, sy;
    protected boolean isLinesGenerated;
    protected Vector lineElements;
    protected Rectangle cellBbox;

    protected TablePage() { }

    public TablePage(int startCol, int endCol, int fromRow, int toRow, boolean printHeader, double[] maxColWidths,
                     JTable table, int pageNumber, int pageNumberLocation, PageFormat pf, boolean headerBold,
                     boolean drawCellBorder, PageHeaderFooterListener listener, double zoom, boolean antialiased,
                     boolean useCellRenderer, AtBorderRenderer borderRenderer, DemoShape demoShape) {
        super(pageNumber, pageNumberLocation, pf, listener, zoom, antialiased, useCellRenderer, demoShape);
    }

    public void setFitSmallerTableToPageWidth(boolean value) { }
    public void setColumnAlignment(int col, Integer alignment) { }
    public LineDescriptor[] getLineElements() { return null; }
    public boolean isPrintHeader() { return printHeader; }
    protected boolean isDrawCellBorder() { return drawCellBorder; }
    public void draw(Graphics g) { drawHeaderFooterPageNumber(g); }
    protected void drawCellBorder(Graphics2D g2d, double w, double h, Object value, int row, int col, boolean isSelected) { }
    public AbstractPage newInstance() { return null; }
}
