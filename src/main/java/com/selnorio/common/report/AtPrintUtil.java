/*
 * Measures table cells and tree rows through their own Swing renderers, so that printed widths and
 * heights follow what the renderers show on screen. All text metrics come from one shared
 * offscreen graphics context carrying the print rendering hints. Renderer sizes are unzoomed and
 * are multiplied by the zoom here, while text widths come from metrics already in the zoomed font.
 * Tree rows become content lines of spacer, image and string elements laid out the same way their
 * widths are measured. Renderer components are painted into scaled boxes through one shared
 * CellRendererPane. The class also tells pages the final count, builds books of copies and cuts a
 * large image into page tiles.
 */
package com.selnorio.common.report;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.internal.ContentLineDescriptor;
import com.selnorio.common.report.internal.IconElementDescriptor;
import com.selnorio.common.report.internal.LineDescriptor;
import com.selnorio.common.report.internal.StringElementDescriptor;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.util.ReportUtil;
import com.selnorio.common.utils.GraphicsUtil;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Shared helpers of the printers: measuring, page building and copies.
 */
public class AtPrintUtil {

    /** Measures and draws cells through the table's own renderers. */
    public static final PrintableCell defaultPrintableCell = new RendererCell();

    /** Holds a renderer component while it paints, as a table's own pane does. */
    private static final CellRendererPane RENDERER_PANE = new CellRendererPane();

    /** One graphics context that every measurement goes through, with the print hints. */
    private static final Graphics2D MEASURE;

    static {
        // The 1x1 image exists only to supply a Graphics2D for measuring. It is never disposed and
        // lives as long as the class.
        MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        // PageView paints with the same hints, so widths measured here agree with what the preview
        // draws.
        MEASURE.setRenderingHints(GraphicsUtil.getRenderingHints());
    }

    /**
     * Metrics of the font as pages are laid out, with no component.
     */
    public static FontMetrics getFontMetrics(Font font) {
        // Graphics2D is not thread-safe, so concurrent layout threads take turns on the shared
        // context.
        synchronized (MEASURE) {
            return MEASURE.getFontMetrics(font);
        }
    }

    public static Font getDefaultFont() {
        // Each call returns a new Font, so callers may derive from it without affecting others.
        return new Font("SansSerif", Font.PLAIN, 12);
    }

    /**
     * The font at the zoom factor.
     */
    public static Font getFont(Font font, float zoom) {
        // The size is kept fractional: a 12 pt font at zoom 0.75 becomes 9 pt, and at 1.5 it
        // becomes 18 pt.
        return font.deriveFont(font.getSize2D() * zoom);
    }

    /**
     * The component the table's renderer gives for a cell, or for the column's header when row is
     * -1; null when there is no renderer. Row and column are view indices.
     */
    public static Component getCellRendererComponent(JTable table, int row, int col, boolean selected) {
        // Row -1 reads the column's header value from the column model. Any other row reads the
        // cell through getValueAt, which takes view indices.
        Object value = row < 0 ? table.getColumnModel().getColumn(col).getHeaderValue()
                               : table.getValueAt(row, col);
        return getCellRendererComponent(table, value, row, col, selected);
    }

    private static Component getCellRendererComponent(JTable table, Object value, int row, int col,
                                                      boolean selected) {
        TableCellRenderer renderer;
        if (row < 0) {
            renderer = table.getColumnModel().getColumn(col).getHeaderRenderer();
            // When the column has no renderer of its own, the header's default renderer is used. A
            // table with no header component then gives null.
            if (renderer == null && table.getTableHeader() != null) {
                renderer = table.getTableHeader().getDefaultRenderer();
            }
        } else {
            renderer = table.getCellRenderer(row, col);
        }
        if (renderer == null) {
            return null;
        }
        // Focus is always false, so no focus border is printed. Renderers commonly return one
        // shared component for every cell, so it must be measured or painted before the next cell
        // is asked for.
        return renderer.getTableCellRendererComponent(table, value, selected, false, row, col);
    }

    /**
     * The preferred width of the cell's renderer component, unzoomed; 0 without one.
     */
    public static double getCellRendererWidth(JTable table, int row, int col, boolean selected) {
        Component comp = getCellRendererComponent(table, row, col, selected);
        // The preferred size is in the component's own font, which is why this width is unzoomed.
        return comp == null ? 0 : comp.getPreferredSize().width;
    }

    /**
     * Width of a tree row at the zoom: its indentation, the expand or collapse icon, the spacing
     * and the renderer's icon and text. For a tree that renders a table cell the row is the table
     * row; JavaTreePrinter passes a null table and column -1.
     *
     * @param fm metrics of the renderer's font at the zoom
     */
    public static double getTreeCellWidth(JTree tree, Object value, JTable table, int row, int col,
                                          int vSpacing, FontMetrics fm, float zoom, Image expanded,
                                          Image collapsed, boolean useCellRenderer) {
        // Indent, handle and spacing are unzoomed pixels and are scaled together. With level 2, an
        // indent of 18 per level, a 9-pixel handle, spacing 4 and zoom 1.5, this gives (36 + 9 +
        // 4) * 1.5 = 73.5.
        double width = (getTreeIndent(tree, row) + getHandleWidth(expanded, collapsed) + vSpacing) * zoom;
        Component comp = getTreeCellRendererComponent(tree, row);
        // The renderer's preferred width is unzoomed, so it is scaled here. The label and
        // plain-text branches measure with fm, which is already zoomed, and are not scaled again.
        // If useCellRenderer is set but there is no component, the row falls through to the text
        // branches.
        if (comp != null && useCellRenderer) {
            width += comp.getPreferredSize().width * zoom;
        } else if (comp instanceof JLabel) {
            width += getJLabelWidth((JLabel) comp, fm);
        } else {
            width += fm.stringWidth(String.valueOf(value));
        }
        return width;
    }

    /**
     * Width of a label's icon, gap and text. The text is measured with fm; the icon and gap are
     * scaled as fm's font is to the label's own font, so they follow the zoom.
     */
    public static double getJLabelWidth(JLabel label, FontMetrics fm) {
        return getIconTextWidth(label.getIcon(), label.getIconTextGap(), label.getText(), label, fm);
    }

    /**
     * Width of a toggle button's icon (the look and feel's check box or radio button icon when it
     * has none), gap and text, measured as getJLabelWidth does.
     */
    public static double getToggleButtonWidth(JToggleButton button, FontMetrics fm) {
        Icon icon = button.getIcon();
        if (icon == null && button instanceof JCheckBox) {
            icon = UIManager.getIcon("CheckBox.icon");
        } else if (icon == null && button instanceof JRadioButton) {
            icon = UIManager.getIcon("RadioButton.icon");
        }
        return getIconTextWidth(icon, button.getIconTextGap(), button.getText(), button, fm);
    }

    private static double getIconTextWidth(Icon icon, int gap, String text, Component comp,
                                           FontMetrics fm) {
        // Null text counts as width 0.
        double textWidth = text == null ? 0 : fm.stringWidth(text);
        if (icon == null) {
            return textWidth;
        }
        double scale = getScale(comp.getFont(), fm.getFont());
        // The gap is counted only when there is text beside the icon. With a 12 pt label font and
        // an 18 pt fm font the scale is 1.5, so a 16-pixel icon, gap 4 and 60 pixels of text give
        // 24 + 6 + 60 = 90.
        return icon.getIconWidth() * scale + (textWidth > 0 ? gap * scale + textWidth : 0);
    }

    /**
     * How much larger the print font is than the component's font: the zoom it was printed at.
     */
    public static double getScale(Font font, Font printFont) {
        // A component with no font is treated as unscaled (1.0). Otherwise the result is the ratio
        // of sizes: 18 pt over 12 pt gives 1.5.
        return font == null ? 1.0 : printFont.getSize2D() / font.getSize2D();
    }

    /**
     * Height of a table row, or of the header row, at the zoom: the tallest of its cells as their
     * renderers (or a PrintableCell table) give them and, for a body row, the table's own row
     * height.
     *
     * @param fm when not null, a line of text in these metrics is the least height
     */
    public static double calculateMaxRowHeight(JTable table, FontMetrics fm, float zoom, int row,
                                               boolean header) {
        int r = header ? -1 : row;
        // A body row starts from the table's own row height, so it never prints shorter than on
        // screen. The header row starts at 0 and is sized only by its cells.
        double height = header ? 0 : table.getRowHeight(row);
        for (int col = 0; col < table.getColumnCount(); col++) {
            // A table that implements PrintableCell measures its own cells. Any other table falls
            // back to each renderer's preferred height.
            if (table instanceof PrintableCell) {
                height = Math.max(height, ((PrintableCell) table).getCellHeight(table, r, col, false));
            } else {
                Component comp = getCellRendererComponent(table, r, col, false);
                if (comp != null) {
                    height = Math.max(height, comp.getPreferredSize().height);
                }
            }
        }
        // Cell heights are unzoomed, so they are scaled once here. fm is already zoomed, so it is
        // compared after scaling. Row height 16, tallest cell 20, zoom 0.5 and fm height 14 give
        // max(10, 14) = 14.
        height = height * zoom;
        if (fm != null) {
            height = Math.max(height, fm.getHeight());
        }
        return height;
    }

    /**
     * The component the tree's renderer gives for a displayed row, unselected and without focus;
     * null when the row is not displayed.
     */
    public static Component getTreeCellRendererComponent(JTree tree, int row) {
        TreePath path = tree.getPathForRow(row);
        // getPathForRow gives null for a row that is out of range.
        if (path == null || tree.getCellRenderer() == null) {
            return null;
        }
        Object node = path.getLastPathComponent();
        // Selection and focus are both passed as false, so no highlight is printed.
        return tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false,
                tree.isExpanded(row), tree.getModel().isLeaf(node), row, false);
    }

    /**
     * Indentation of a displayed row, unzoomed: one child indent of the tree's look and feel (20
     * when it has none) for each level below the first shown level.
     */
    private static int getTreeIndent(JTree tree, int row) {
        TreePath path = tree.getPathForRow(row);
        if (path == null) {
            return 0;
        }
        // The root's path has one component. With the root shown it sits at level 0; with the root
        // hidden its children do. For example, a grandchild of a visible root has path count 3 and
        // level 2.
        int level = path.getPathCount() - (tree.isRootVisible() ? 1 : 2);
        int indent = 20;
        // Indents are read only from a BasicTreeUI; any other UI keeps the fixed 20.
        if (tree.getUI() instanceof BasicTreeUI) {
            BasicTreeUI ui = (BasicTreeUI) tree.getUI();
            indent = ui.getLeftChildIndent() + ui.getRightChildIndent();
        }
        return level * indent;
    }

    /**
     * Room for the expand and collapse icons, unzoomed; every row keeps it so leaves line up.
     */
    private static int getHandleWidth(Image expanded, Image collapsed) {
        // The wider of the two images is used, so expanded and collapsed rows reserve the same
        // room.
        int width = 0;
        if (expanded != null) {
            width = expanded.getWidth(null);
        }
        if (collapsed != null) {
            width = Math.max(width, collapsed.getWidth(null));
        }
        return width;
    }

    /**
     * A displayed tree row as a line, laid out as getTreeCellWidth measures it: a spacer for its
     * indentation as tall as the row at the zoom, the expand or collapse icon (a spacer for a
     * leaf), the spacing, then the renderer's icon and text in fm's font and the renderer's
     * colour; with useCellRenderer an image of the renderer component instead.
     */
    public static LineDescriptor getTreeRowLineDescriptor(JTree tree, int row, int vSpacing,
                                                          FontMetrics fm, float zoom, PageFormat pf,
                                                          Image expanded, Image collapsed,
                                                          boolean useCellRenderer) {
        ContentLineDescriptor line = new ContentLineDescriptor(pf, useCellRenderer);
        Font font = fm.getFont();
        // A null image makes this a spacer. Its width is the indent and its height is the row's
        // on-screen height, both at the zoom, top-aligned so the line is at least as tall as the
        // tree row.
        line.addElementWithoutCheck(new IconElementDescriptor(null, 2, font, fm, null,
                Math.round(getTreeIndent(tree, row) * zoom), (int) (tree.getRowBounds(row).height * zoom),
                AtElement.LEFT, AtElement.TOP, false));
        Image handle = null;
        // Only non-leaf rows get a handle image. A leaf keeps a null handle, which becomes a
        // spacer of the same width so its text lines up with its siblings.
        if (!tree.getModel().isLeaf(tree.getPathForRow(row).getLastPathComponent())) {
            handle = tree.isExpanded(row) ? expanded : collapsed;
        }
        // The width is passed unzoomed because getImageElement applies the zoom.
        line.addElementWithoutCheck(getImageElement(handle, getHandleWidth(expanded, collapsed),
                                                    handle == null ? 0 : handle.getHeight(null), fm, zoom));
        // Spacing is a zero-height spacer, scaled by the zoom like the rest.
        line.addElementWithoutCheck(getImageElement(null, vSpacing, 0, fm, zoom));
        Component comp = getTreeCellRendererComponent(tree, row);
        if (useCellRenderer) {
            Dimension size = comp.getPreferredSize();
            // Each side is at least 1 because BufferedImage rejects a zero dimension. Rounding up
            // keeps a fractional zoom from cutting off the last pixel.
            BufferedImage image = new BufferedImage(Math.max(1, (int) Math.ceil(size.width * zoom)),
                    Math.max(1, (int) Math.ceil(size.height * zoom)), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            paintComponent(g, comp, new Rectangle(0, 0, image.getWidth(), image.getHeight()), zoom);
            g.dispose();
            // The element gets the unzoomed size and the zoom again, so its box matches the image
            // pixels. For example, 80x18 at 1.5 makes an image and an element of 120x27.
            line.addElementWithoutCheck(getImageElement(image, size.width, size.height, fm, zoom));
            return line;
        }
        // Without a label, the row prints the node's own string form.
        String text = String.valueOf(tree.getPathForRow(row).getLastPathComponent());
        Color foreground = null;
        if (comp instanceof JLabel) {
            JLabel label = (JLabel) comp;
            Image icon = ReportUtil.getImage(label.getIcon(), label);
            if (icon != null) {
                // The icon and gap scale with the ratio of fm's font to the label's font, matching
                // how getIconTextWidth measured them.
                double scale = getScale(label.getFont(), font);
                line.addElementWithoutCheck(getImageElement(icon, icon.getWidth(null), icon.getHeight(null), fm, scale));
                line.addElementWithoutCheck(getImageElement(null, label.getIconTextGap(), 0, fm, scale));
            }
            // A label's null text prints as nothing.
            text = label.getText() == null ? "" : label.getText();
            foreground = label.getForeground();
        }
        StringElementDescriptor textElement = new StringElementDescriptor(text, 1, font, fm, null);
        // The foreground stays null when the renderer is no label.
        textElement.addStyle("ForegroundColor", foreground);
        line.addElementWithoutCheck(textElement);
        return line;
    }

    /**
     * An image of width by height scaled by the zoom, centred on its line; a spacer for a null
     * image.
     */
    private static IconElementDescriptor getImageElement(Image image, int width, int height,
                                                         FontMetrics fm, double zoom) {
        // Sizes are rounded rather than truncated: 9 * 1.5 = 13.5 becomes 14. Vertical centring
        // keeps icons level with the text beside them.
        return new IconElementDescriptor(image, 2, fm.getFont(), fm, null, (int) Math.round(width * zoom),
                                         (int) Math.round(height * zoom), AtElement.LEFT, AtElement.MIDDLE, false);
    }

    /**
     * A book holding every copy; see MediaUtil.createCollatedCopiesForPrint.
     */
    public static Book createCollatedCopiesForPrint(Book book, boolean collate, int copies) {
        return MediaUtil.createCollatedCopiesForPrint(book, collate, copies);
    }

    /**
     * Tells every page of the finished list how many pages there are.
     */
    public static void notifyForHeaderAndFooter(Vector pages) {
        // A null vector does nothing. Entries that are not AbstractPage get no count, but they
        // still add to the total, so the list must be complete before this is called.
        for (int i = 0; pages != null && i < pages.size(); i++) {
            Object page = pages.get(i);
            if (page instanceof AbstractPage) {
                ((AbstractPage) page).setTotalPageCount(pages.size());
            }
        }
    }

    /**
     * Cuts the image into tiles of the imageable size, across and then down, one page each,
     * numbered from firstPageNumber. A null image gives null.
     */
    public static Pageable createPagesFromImage(BufferedImage image, int firstPageNumber,
                                                int pageNoLocation, PageFormat pageFormat,
                                                PageHeaderFooterListener listener, float zoom,
                                                DemoShape demoShape) {
        if (image == null) {
            return null;
        }
        // The imageable size is truncated and kept at least 1, so both loops always advance. A
        // 1000x700 image with 468x648 tiles gives columns at 0, 468 and 936 (the last 64 wide) and
        // rows at 0 and 648 (the last 52 high): six pages, numbered row by row.
        int tileWidth = Math.max(1, (int) pageFormat.getImageableWidth());
        int tileHeight = Math.max(1, (int) pageFormat.getImageableHeight());
        Book book = new Book();
        int pageNumber = firstPageNumber;
        for (int y = 0; y < image.getHeight(); y += tileHeight) {
            for (int x = 0; x < image.getWidth(); x += tileWidth) {
                // getSubimage shares its pixels with the source image rather than copying them.
                BufferedImage tile = image.getSubimage(x, y, Math.min(tileWidth, image.getWidth() - x),
                                                       Math.min(tileHeight, image.getHeight() - y));
                ImagePage page = new ImagePage(tile, pageNumber++, pageNoLocation, pageFormat,
                                               listener, zoom, demoShape);
                // Each page is appended with its own page format.
                book.append(page, page.getPageFormat());
            }
        }
        return book;
    }

    /**
     * A page showing one tile of an image at the imageable origin.
     */
    private static class ImagePage extends AbstractReportPage {

        private Image tile;

        /**
         * This constructor is used only by newInstance, which fills in the fields itself.
         */
        private ImagePage() {
        }

        ImagePage(Image tile, int pageNumber, int pageNoLocation, PageFormat pageFormat,
                  PageHeaderFooterListener listener, double zoom, DemoShape demoShape) {
            super(pageNumber, pageNoLocation, pageFormat, listener, zoom, true, false, demoShape);
            this.tile = tile;
        }

        public AbstractPage newInstance() {
            ImagePage copy = new ImagePage();
            // The copy shares the same tile image.
            copy.tile = tile;
            copyAttributes(copy);
            return copy;
        }

        public void draw(Graphics g) {
            PageFormat pf = getPageFormat();
            // The tile is drawn at its pixel size with no scaling, so the image is assumed to be
            // prepared at the page's scale already.
            g.drawImage(tile, (int) pf.getImageableX(), (int) pf.getImageableY(), null);
            // This is drawn after the tile so the header, footer and page number lie on top of it.
            drawHeaderFooterPageNumber(g);
        }
    }

    /**
     * Paints a renderer component into the box at the scale.
     */
    private static void paintComponent(Graphics g, Component comp, Rectangle box, double scale) {
        // Working on a copy keeps the clip, translation and scale from leaking back to the caller.
        Graphics2D g2 = (Graphics2D) g.create();
        // The clip is set in page coordinates before the transform, so the component cannot paint
        // outside its box.
        g2.clip(box);
        g2.translate(box.x, box.y);
        g2.scale(scale, scale);
        // The component is laid out at its unzoomed size, which is the box divided by the scale
        // and rounded up. For example, a 90x27 box at 1.5 gives 60x18. The final true asks the
        // pane to validate the component first.
        RENDERER_PANE.paintComponent(g2, comp, null, 0, 0, (int) Math.ceil(box.width / scale),
                                     (int) Math.ceil(box.height / scale), true);
        // CellRendererPane.paintComponent adds the component to the pane. Removing it afterwards
        // stops the shared static pane from holding on to renderer components.
        RENDERER_PANE.remove(comp);
        g2.dispose();
    }

    /**
     * A cell as the table's renderer shows it: measured by the renderer component's preferred
     * size and drawn by painting that component.
     */
    private static class RendererCell implements PrintableCell {

        public int getCellWidth(JTable table, int row, int col, boolean selected) {
            // Any fractional width is truncated toward zero.
            return (int) getCellRendererWidth(table, row, col, selected);
        }

        public int getCellHeight(JTable table, int row, int col, boolean selected) {
            Component comp = getCellRendererComponent(table, row, col, selected);
            return comp == null ? 0 : comp.getPreferredSize().height;
        }

        /**
         * The renderer's text as a string element (the value's text when the renderer is no
         * label).
         */
        public AtElement getContent(JTable table, int row, int col, boolean selected,
                                    Rectangle exactCellSize, double scale) {
            Component comp = getCellRendererComponent(table, row, col, selected);
            if (comp instanceof JLabel) {
                return new AtStringElement(((JLabel) comp).getText());
            }
            Object value = row < 0 ? table.getColumnModel().getColumn(col).getHeaderValue()
                                   : table.getValueAt(row, col);
            // A null value prints as an empty string.
            return new AtStringElement(value == null ? "" : value.toString());
        }

        public void draw(Graphics g, JTable table, Object value, int row, int col, boolean selected,
                         Rectangle drawRect, double scale) {
            // This paints the value passed in rather than re-reading it from the model, using the
            // private overload.
            Component comp = getCellRendererComponent(table, value, row, col, selected);
            if (comp != null) {
                paintComponent(g, comp, drawRect, scale);
            }
        }
    }
}
