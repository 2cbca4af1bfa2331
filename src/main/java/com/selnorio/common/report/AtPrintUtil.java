package com.selnorio.common.report;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.internal.LineDescriptor;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.utils.GraphicsUtil;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;

/**
 * Shared helpers of the printers: measuring, page building and copies.
 */
public class AtPrintUtil {

    /** Measures cells through the table's own renderers. */
    public static PrintableCell defaultPrintableCell = null;

    /** One graphics context that every measurement goes through, with the print hints. */
    private static final Graphics2D MEASURE;

    static {
        MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        MEASURE.setRenderingHints(GraphicsUtil.getRenderingHints());
    }

    /**
     * Metrics of the font as pages are laid out, with no component.
     */
    public static FontMetrics getFontMetrics(Font font) {
        synchronized (MEASURE) {
            return MEASURE.getFontMetrics(font);
        }
    }

    public static Font getDefaultFont() {
        return new Font("SansSerif", Font.PLAIN, 12);
    }

    /**
     * The font at the zoom factor.
     */
    public static Font getFont(Font font, float zoom) {
        return font.deriveFont(font.getSize2D() * zoom);
    }

    public static Component getCellRendererComponent(JTable table, int row, int col, boolean selected) {
        throw new UnsupportedOperationException();
    }

    public static double getCellRendererWidth(JTable table, int row, int col, boolean selected) {
        throw new UnsupportedOperationException();
    }

    public static double getTreeCellWidth(JTree tree, Object value, JTable table, int row, int col,
                                          int vSpacing, FontMetrics fm, float zoom, Image expanded,
                                          Image collapsed, boolean useCellRenderer) {
        throw new UnsupportedOperationException();
    }

    public static double getJLabelWidth(JLabel label, FontMetrics fm) {
        throw new UnsupportedOperationException();
    }

    public static double getToggleButtonWidth(JToggleButton button, FontMetrics fm) {
        throw new UnsupportedOperationException();
    }

    public static double calculateMaxRowHeight(JTable table, FontMetrics fm, float zoom, int row,
                                               boolean header) {
        throw new UnsupportedOperationException();
    }

    public static Component getTreeCellRendererComponent(JTree tree, int row) {
        throw new UnsupportedOperationException();
    }

    public static LineDescriptor getTreeRowLineDescriptor(JTree tree, int row, int vSpacing,
                                                          FontMetrics fm, float zoom, PageFormat pf,
                                                          Image expanded, Image collapsed,
                                                          boolean useCellRenderer) {
        throw new UnsupportedOperationException();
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
        int tileWidth = Math.max(1, (int) pageFormat.getImageableWidth());
        int tileHeight = Math.max(1, (int) pageFormat.getImageableHeight());
        Book book = new Book();
        int pageNumber = firstPageNumber;
        for (int y = 0; y < image.getHeight(); y += tileHeight) {
            for (int x = 0; x < image.getWidth(); x += tileWidth) {
                BufferedImage tile = image.getSubimage(x, y, Math.min(tileWidth, image.getWidth() - x),
                                                       Math.min(tileHeight, image.getHeight() - y));
                ImagePage page = new ImagePage(tile, pageNumber++, pageNoLocation, pageFormat,
                                               listener, zoom, demoShape);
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

        private ImagePage() {
        }

        ImagePage(Image tile, int pageNumber, int pageNoLocation, PageFormat pageFormat,
                  PageHeaderFooterListener listener, double zoom, DemoShape demoShape) {
            super(pageNumber, pageNoLocation, pageFormat, listener, zoom, true, false, demoShape);
            this.tile = tile;
        }

        public AbstractPage newInstance() {
            ImagePage copy = new ImagePage();
            copy.tile = tile;
            copyAttributes(copy);
            return copy;
        }

        public void draw(Graphics g) {
            PageFormat pf = getPageFormat();
            g.drawImage(tile, (int) pf.getImageableX(), (int) pf.getImageableY(), null);
            drawHeaderFooterPageNumber(g);
        }
    }
}
