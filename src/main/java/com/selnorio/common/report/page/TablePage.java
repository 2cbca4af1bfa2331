/*
 * Draws one page of a JTable's cells. The page is cut out by a column range and a row range, and
 * may carry the header row. draw walks the rows from the imageable origin, and each row advances
 * the top by its height. drawRow walks the columns, and each column advances the left edge by its
 * zoomed width. drawCell picks how each cell is drawn and records the cell's box in sx, sy and
 * cellBbox, which drawLabel and drawCellBorder then read. getLineElements exposes the same rows as
 * one-element lines whose RowElement draws back through drawRow, so both paths paint the same
 * pixels.
 */
package com.selnorio.common.report.page;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.AtBorderRenderer;
import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.AtStringElement;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PrintableCell;
import com.selnorio.common.report.internal.ContentLineDescriptor;
import com.selnorio.common.report.internal.ElementDescriptor;
import com.selnorio.common.report.internal.LineDescriptor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * One page of a table: a range of its columns and rows, with the header row on top when
 * printHeader, drawn from the imageable origin at the column widths and row heights the printer
 * laid the table out with (both already zoomed).
 * <p/>A cell is drawn through AtPrintUtil.defaultPrintableCell with useCellRenderer, through the
 * table when it is a PrintableCell, and otherwise as its renderer's text and icon, in the
 * renderer's font (bold in the header with headerBold), colours and alignment, or in the
 * alignment set for its column. drawCellBorder then draws its grid border.
 */
public class TablePage extends AbstractReportPage {

    /** Padding left and right of a cell's text, the half of JavaTablePrinter's cell padding. */
    private static final int PADDING = 3;

    /** The page's rows and columns, inclusive; rows -1 to -1 when the table has no rows. */
    protected int startRow, endRow, startCol, endCol;
    /**
     * When true, the header row (row -1) is drawn above the page's first row.
     */
    protected boolean printHeader;
    /** Top left of the table on the page, the imageable origin. */
    protected int x, y;
    /** The zoomed width of every column of the table. */
    protected double[] maxColWidths;
    /**
     * Source of values, renderers, fonts, colours and the grid colour; the page only reads it.
     */
    protected JTable table;
    /**
     * Derives a bold font for header cells drawn by drawLabel only; the other drawing paths ignore
     * it.
     */
    protected boolean headerBold;
    /**
     * When false, drawCellBorder returns at once and no grid is drawn.
     */
    protected boolean drawCellBorder;
    /**
     * Optional; when null, the border is a plain rectangle in the table's grid colour.
     */
    protected AtBorderRenderer tableCellBorderRenderer;
    /** Column index to alignment (10 leading, 11 centre, 12 trailing); null while none is set. */
    protected Hashtable colAlignment;
    /** Copied with the page; nothing puts a column order in it. */
    protected Hashtable colOrdering;
    /** When set the text keeps its font size, as the printer measured it, whatever the zoom. */
    protected boolean fitSmallerTableToPageWidth;
    /** Top left of the cell being drawn, for drawCellBorder. */
    protected int sx, sy;
    /** Whether lineElements holds the page's rows as lines yet. */
    protected boolean isLinesGenerated;
    /**
     * Holds LineDescriptor objects, and is filled once by getLineElements.
     */
    protected Vector lineElements;
    /** The box of the cell being drawn. */
    protected Rectangle cellBbox;

    protected TablePage() {
    }

    public TablePage(int startCol, int endCol, int startRow, int endRow, boolean printHeader,
                     double[] maxColWidths, JTable table, int pageNumber, int pageNumberLocation,
                     PageFormat pf, boolean headerBold, boolean drawCellBorder,
                     PageHeaderFooterListener listener, double zoom, boolean antialiased,
                     boolean useCellRenderer, AtBorderRenderer borderRenderer, DemoShape demoShape) {
        super(pageNumber, pageNumberLocation, pf, listener, zoom, antialiased, useCellRenderer, demoShape);
        this.startCol = startCol;
        this.endCol = endCol;
        this.startRow = startRow;
        this.endRow = endRow;
        this.printHeader = printHeader;
        this.maxColWidths = maxColWidths;
        this.table = table;
        this.headerBold = headerBold;
        this.drawCellBorder = drawCellBorder;
        this.tableCellBorderRenderer = borderRenderer;
        // The origin is cut to whole units, so a fractional imageable origin such as 72.5 becomes
        // 72.
        this.x = (int) pageFormat.getImageableX();
        this.y = (int) pageFormat.getImageableY();
    }

    public void setFitSmallerTableToPageWidth(boolean value) {
        // Only drawLabel reads this; it then keeps the unzoomed font while the column widths and
        // row heights stay zoomed.
        fitSmallerTableToPageWidth = value;
    }

    public void setColumnAlignment(int col, Integer alignment) {
        // The table is created on first use, so that getAlignment can treat null as no column
        // settings.
        if (colAlignment == null) {
            colAlignment = new Hashtable();
        }
        // The alignment is stored as given and returned by getAlignment unchecked, so it should be
        // 10, 11 or 12. Any other value leaves the text at the leading position.
        colAlignment.put(new Integer(col), alignment);
    }

    /**
     * The page's rows as lines of one element each, drawn as the page draws them; the header
     * first when isPrintHeader(). Made once and kept in lineElements.
     */
    public LineDescriptor[] getLineElements() {
        // Once built, the lines are reused, so later changes to the header flag or the row range
        // don't reach them.
        if (!isLinesGenerated) {
            lineElements = new Vector();
            if (printHeader) {
                lineElements.add(getLine(-1));
            }
            // The row >= 0 test makes the empty range -1 to -1 produce no row lines.
            for (int row = startRow; row >= 0 && row <= endRow; row++) {
                lineElements.add(getLine(row));
            }
            isLinesGenerated = true;
        }
        // Each call returns a fresh array holding the same descriptor objects.
        return (LineDescriptor[]) lineElements.toArray(new LineDescriptor[lineElements.size()]);
    }

    private LineDescriptor getLine(int row) {
        ContentLineDescriptor line = new ContentLineDescriptor(pageFormat, useCellRenderer);
        // The element is added without the line's checks, and its width and height are the row's
        // own.
        line.addElementWithoutCheck(new RowElement(row));
        return line;
    }

    public boolean isPrintHeader() {
        return printHeader;
    }

    protected boolean isDrawCellBorder() {
        return drawCellBorder;
    }

    public void draw(Graphics g) {
        Graphics2D g2 = createContentGraphics(g);
        double top = y;
        // The header is drawn at the imageable top, and its height shifts every following row
        // down.
        if (printHeader) {
            top += drawRow(g2, -1, x, top);
        }
        // As in getLineElements, a start row of -1 skips the row loop, leaving only the header, if
        // any.
        for (int row = startRow; row >= 0 && row <= endRow; row++) {
            top += drawRow(g2, row, x, top);
        }
        g2.dispose();
        drawHeaderFooterPageNumber(g);
    }

    /**
     * Height of a row (-1 the header) at the page's zoom, as the printer broke the rows by.
     */
    protected double getRowHeight(int row) {
        // The same null and zoom arguments the height is measured with elsewhere; row < 0 asks for
        // the header's height.
        return AtPrintUtil.calculateMaxRowHeight(table, null, (float) zoom, row, row < 0);
    }

    /**
     * Draws the page's cells of one row (-1 the header) from left, top and returns its height.
     */
    protected double drawRow(Graphics2D g2, int row, double left, double top) {
        double height = getRowHeight(row);
        // Columns sit side by side from left. With columns 2 to 3 of widths 80 and 60 and left 72,
        // the cells start at 72 and 152, and the row spans 140.
        for (int col = startCol; col <= endCol; col++) {
            drawCell(g2, row, col, left, top, maxColWidths[col], height);
            left += maxColWidths[col];
        }
        return height;
    }

    private void drawCell(Graphics2D g2, int row, int col, double left, double top, double w, double h) {
        // Header cells take the column's header value, and body cells take the table value.
        Object value = row < 0 ? table.getColumnModel().getColumn(col).getHeaderValue()
                               : table.getValueAt(row, col);
        // sx and sy are shared with drawCellBorder, which reads them after the content is drawn,
        // so they must be set first; they are cut to whole units.
        sx = (int) left;
        sy = (int) top;
        cellBbox = new Rectangle(sx, sy, (int) w, (int) h);
        // A clipped copy keeps each cell's drawing inside its box without changing g2's clip for
        // later cells.
        Graphics2D cg = (Graphics2D) g2.create();
        cg.clip(cellBbox);
        Component comp = AtPrintUtil.getCellRendererComponent(table, row, col, false);
        // Branch order: a PrintableCell table draws its own cells unless useCellRenderer is set.
        // useCellRenderer, or a renderer that isn't a JLabel, goes through the default printable
        // cell. Only a JLabel or a null renderer reaches drawLabel, which accepts null.
        if (!useCellRenderer && table instanceof PrintableCell) {
            ((PrintableCell) table).draw(cg, table, value, row, col, false, cellBbox, zoom);
        } else if (useCellRenderer || (comp != null && !(comp instanceof JLabel))) {
            AtPrintUtil.defaultPrintableCell.draw(cg, table, value, row, col, false, cellBbox, zoom);
        } else {
            // A renderer that is also a PrintableCell (the Excel one) gives the cell's fill,
            // underline and strike-through in its content, built from the call just made.
            AtElement content = comp instanceof PrintableCell
                    ? ((PrintableCell) comp).getContent(table, row, col, false, cellBbox, zoom) : null;
            drawLabel(cg, (JLabel) comp, value, row, col,
                      content instanceof AtStringElement ? (AtStringElement) content : null);
        }
        cg.dispose();
        // The border goes on the unclipped g2 after the content, so it is drawn over the content
        // and is not cut by the cell clip.
        drawCellBorder(g2, w, h, value, row, col, false);
    }

    /**
     * Draws a cell's background, icon and text as its label renderer shows them (the value's
     * text when it has none) into cellBbox, with the fill, underline and strike-through of style
     * when one is given.
     */
    private void drawLabel(Graphics2D g, JLabel label, Object value, int row, int col, AtStringElement style) {
        // A null label means no renderer, so the table's font, text and foreground stand in.
        Font font = label == null ? table.getFont() : label.getFont();
        if (row < 0 && headerBold) {
            font = font.deriveFont(Font.BOLD);
        }
        // The font is scaled by the zoom unless fitSmallerTableToPageWidth asks for the measured
        // size.
        Font printFont = fitSmallerTableToPageWidth ? font : AtPrintUtil.getFont(font, (float) zoom);
        FontMetrics fm = AtPrintUtil.getFontMetrics(printFont);
        String text = label == null ? (value == null ? "" : value.toString()) : label.getText();
        Icon icon = label == null ? null : label.getIcon();
        // This factor from AtPrintUtil.getScale sizes the icon's drawing and its vertical centring
        // alongside the print font.
        double scale = AtPrintUtil.getScale(font, printFont);
        // With a label, the width covers whatever getJLabelWidth measures for it; without one, it
        // is the text's width alone. This width places the whole content for centre and trailing
        // alignment.
        double width = label == null ? fm.stringWidth(text) : AtPrintUtil.getJLabelWidth(label, fm);
        // A given style decides the fill alone, even a null one, so a label's opaque background is
        // used only without a style.
        Color background = style != null ? style.getBackground()
                         : label != null && label.isOpaque() ? label.getBackground() : null;
        if (background != null) {
            g.setColor(background);
            g.fill(cellBbox);
        }
        // Leading content starts PADDING in from the left edge. In a cell at x 100 and 80 wide,
        // content 40 wide starts at 103 leading, at 120 centred and at 137 trailing.
        double left = cellBbox.x + PADDING;
        int alignment = getAlignment(label, col);
        if (alignment == 11) {
            left = cellBbox.x + (cellBbox.width - width) / 2;
        } else if (alignment == 12) {
            left = cellBbox.x + cellBbox.width - PADDING - width;
        }
        if (icon != null) {
            Graphics2D ig = (Graphics2D) g.create();
            // The icon is centred vertically by its scaled height. In a cell at y 200 and 20 high,
            // an icon 16 high at scale 1 sits at 202.
            ig.translate(left, cellBbox.y + (cellBbox.height - icon.getIconHeight() * scale) / 2);
            ig.scale(scale, scale);
            icon.paintIcon(label, ig, 0, 0);
            ig.dispose();
            // The text moves right by the content width less the text width. With content 60 wide
            // and text 40 wide, the text starts 20 further right, after the icon.
            left += width - (text == null ? 0 : fm.stringWidth(text));
        }
        if (text != null && text.length() > 0) {
            Color fg = label == null ? table.getForeground() : label.getForeground();
            g.setColor(fg == null ? Color.BLACK : fg);
            g.setFont(printFont);
            // The text line is centred in the cell. With y 200, height 20, font height 14 and
            // ascent 11, the baseline is 200 + 3 + 11 = 214.
            float baseline = (float) (cellBbox.y + (cellBbox.height - fm.getHeight()) / 2.0 + fm.getAscent());
            g.drawString(text, (float) left, baseline);
            float right = (float) left + fm.stringWidth(text);
            if (style != null && style.isUnderlined()) {
                // The underline lies one unit under the baseline, as wide as the text.
                g.draw(new Line2D.Float((float) left, baseline + 1, right, baseline + 1));
            }
            if (style != null && style.isStrikeThrough()) {
                // Without its own colour, the strike-through uses the text colour set above.
                if (style.getStrikeThroughColor() != null) {
                    g.setColor(style.getStrikeThroughColor());
                }
                // A third of the ascent above the baseline: with ascent 12, the line is 4 above
                // it.
                float strike = baseline - fm.getAscent() / 3f;
                g.draw(new Line2D.Float((float) left, strike, right, strike));
            }
        }
    }

    /**
     * The alignment set for the column, else the label's own, as 10 leading, 11 centre or 12
     * trailing.
     */
    private int getAlignment(JLabel label, int col) {
        // A column setting wins over the renderer's alignment.
        Object set = colAlignment == null ? null : colAlignment.get(new Integer(col));
        if (set != null) {
            return ((Integer) set).intValue();
        }
        int alignment = label == null ? SwingConstants.LEADING : label.getHorizontalAlignment();
        if (alignment == SwingConstants.CENTER) {
            return 11;
        }
        // RIGHT and TRAILING map to 12; LEFT, LEADING and every other value map to 10. The code
        // doesn't look at the component orientation.
        return alignment == SwingConstants.RIGHT || alignment == SwingConstants.TRAILING ? 12 : 10;
    }

    /**
     * Draws the grid border of the cell at sx, sy, w by h: through the border renderer when one
     * is set, else as a rectangle in the table's grid colour; nothing without cell borders.
     */
    protected void drawCellBorder(Graphics2D g2d, double w, double h, Object value, int row, int col,
                                  boolean isSelected) {
        if (!isDrawCellBorder()) {
            return;
        }
        // The box comes from sx and sy of the last drawCell, with the unrounded width and height.
        Rectangle2D cell = new Rectangle2D.Double(sx, sy, w, h);
        if (tableCellBorderRenderer != null) {
            tableCellBorderRenderer.drawBorder(g2d, cell, value, row, col, isSelected);
        } else {
            // The previous colour is put back so the grid colour doesn't carry over to the next
            // cell's drawing on g2.
            Color old = g2d.getColor();
            g2d.setColor(table.getGridColor());
            g2d.draw(cell);
            g2d.setColor(old);
        }
    }

    /**
     * One row of the page (-1 the header) as a line element of the page's width and the row's
     * height, drawn through the page.
     */
    private class RowElement extends ElementDescriptor {
        /**
         * The page row this element draws; -1 is the header.
         */
        private final int row;

        RowElement(int row) {
            this.row = row;
            this.type = 3;
            this.verticalAlignment = AtElement.TOP;
            // The height is fixed when the element is made, at the page's zoom at that time.
            this.height = (float) getRowHeight(row);
            // The width is the sum of the page's zoomed column widths; for columns 80 and 60, it
            // is 140.
            for (int col = startCol; col <= endCol; col++) {
                this.width += maxColWidths[col];
            }
        }

        public void draw(Graphics2D g, float x, float y) {
            // The line's position replaces the page origin, and the returned row height is
            // dropped.
            drawRow(g, row, x, y);
        }
    }

    public AbstractPage newInstance() {
        // The column widths and the table are shared. The alignment and ordering tables are
        // cloned, so setColumnAlignment on the copy doesn't reach this page.
        TablePage page = new TablePage();
        page.startRow = startRow;
        page.endRow = endRow;
        page.startCol = startCol;
        page.endCol = endCol;
        page.printHeader = printHeader;
        page.x = x;
        page.y = y;
        page.maxColWidths = maxColWidths;
        page.table = table;
        page.headerBold = headerBold;
        page.drawCellBorder = drawCellBorder;
        page.tableCellBorderRenderer = tableCellBorderRenderer;
        if (colAlignment != null) {
            page.colAlignment = (Hashtable) colAlignment.clone();
        }
        if (colOrdering != null) {
            page.colOrdering = (Hashtable) colOrdering.clone();
        }
        page.fitSmallerTableToPageWidth = fitSmallerTableToPageWidth;
        page.isLinesGenerated = isLinesGenerated;
        if (lineElements != null) {
            // Vector.clone is shallow. The copied lines are the same objects, and their
            // RowElements belong to this page, so they draw through this page's fields.
            page.lineElements = (Vector) lineElements.clone();
        }
        copyAttributes(page);
        return page;
    }
}
