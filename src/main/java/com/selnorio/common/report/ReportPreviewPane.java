/*
 * Builds a toolbar row above a scrolling PageView and keeps the current page index and zoom as
 * shared state. Every navigation and zoom event goes through showPage, which updates the page
 * label and button states and then asks the view to lay out and repaint. The view draws a page by
 * calling the page's own print method on a scaled graphics, so the preview shows exactly what
 * printing draws. Printing hands the whole array to the printer. After destroy the pages and
 * printer are gone and the pane is emptied.
 */
package com.selnorio.common.report;

import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.printer.AbstractReportPrinter;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * The preview of report pages: one page at a time, drawn as it prints, with first, previous,
 * next and last, "Page n of m", Print, which prints the pages through the printer, and a zoom
 * toolbar with a zoom choice and a button back to 100 %. The constructor shows nothing: the
 * window that holds the pane shows it.
 */
public class ReportPreviewPane extends JPanel {

    /**
     * The combo's item order follows this array, so a selected index maps straight to its
     * percentage.
     */
    private static final int[] ZOOM_PERCENTS = {25, 50, 75, 100, 125, 150, 200};
    /** Grey space around the page, in pixels. */
    private static final int GAP = 10;

    private AbstractReportPage[] pages;
    private AbstractReportPrinter printer;
    private int pageIndex;
    /**
     * The starting zoom of 1.0 matches the 100 % item the constructor selects.
     */
    private double zoom = 1.0;
    private final PageView pageView = new PageView();
    private final JLabel pageLabel = new JLabel();
    private final JButton printButton = new JButton("Print");
    private final JButton firstButton = new JButton("First");
    private final JButton previousButton = new JButton("Previous");
    private final JButton nextButton = new JButton("Next");
    private final JButton lastButton = new JButton("Last");
    private final JButton normalZoomButton = new JButton("100 %");
    private final JComboBox zoomBox = new JComboBox();
    private final JToolBar zoomToolbar = new JToolBar();

    protected ReportPreviewPane(AbstractReportPage[] pages, AbstractReportPrinter printer) {
        super(new BorderLayout());
        this.pages = pages;
        this.printer = printer;
        Actions actions = new Actions();
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        JButton[] buttons = {printButton, firstButton, previousButton, nextButton, lastButton};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].addActionListener(actions);
            toolbar.add(buttons[i]);
            // Index 2 is the Previous button, so the page label sits between Previous and Next.
            if (i == 2) {
                toolbar.add(pageLabel);
            }
        }
        zoomToolbar.setFloatable(false);
        for (int i = 0; i < ZOOM_PERCENTS.length; i++) {
            zoomBox.addItem(ZOOM_PERCENTS[i] + " %");
        }
        // Adding the first item selects 25 %, so 100 % is selected here. This is done before the
        // listener is added, so no event fires.
        zoomBox.setSelectedItem("100 %");
        // Capping the size stops the toolbar from stretching the combo across the row.
        zoomBox.setMaximumSize(zoomBox.getPreferredSize());
        zoomBox.addActionListener(actions);
        normalZoomButton.addActionListener(actions);
        zoomToolbar.add(new JLabel("Zoom: "));
        zoomToolbar.add(zoomBox);
        zoomToolbar.add(normalZoomButton);
        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        north.add(toolbar);
        north.add(zoomToolbar);
        add(north, BorderLayout.NORTH);
        add(new JScrollPane(pageView), BorderLayout.CENTER);
        // The first page must be set before getDefaultViewSize reads the preferred size.
        showPage(0);
    }

    /**
     * The size that shows the first page whole at 100 %, within the screen.
     */
    protected Dimension getDefaultViewSize() {
        // The pane's preferred size covers the toolbar row plus the page at 100 % with its grey
        // border.
        Dimension size = getPreferredSize();
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Room for the window's frame and the scroll bars.
        return new Dimension(Math.min(size.width + 40, screen.width),
                             Math.min(size.height + 60, screen.height));
    }

    /**
     * Lets the pages and the printer go; the pane is empty afterwards.
     */
    protected void destroy() {
        pages = null;
        printer = null;
        removeAll();
    }

    void setZoomToolbarVisible(boolean visible) {
        zoomToolbar.setVisible(visible);
    }

    void setZoomToNormalButtonVisible(boolean visible) {
        normalZoomButton.setVisible(visible);
    }

    private void showPage(int index) {
        pageIndex = index;
        // An empty array shows "Page 0 of 0", and every button is disabled.
        int count = pages.length;
        pageLabel.setText(" Page " + Math.min(index + 1, count) + " of " + count + " ");
        firstButton.setEnabled(index > 0);
        previousButton.setEnabled(index > 0);
        nextButton.setEnabled(index < count - 1);
        lastButton.setEnabled(index < count - 1);
        // revalidate is needed because the preferred size changes with the page and the zoom, and
        // the scroll pane resizes from it.
        printButton.setEnabled(count > 0);
        pageView.revalidate();
        pageView.repaint();
    }

    private void print() {
        try {
            // The whole array is printed, not just the page on view.
            printer.printPages(pages);
        } catch (PrinterException e) {
            // A printer failure is logged and shown as an error dialog; the preview stays open.
            AtDebug.debug(e);
            JOptionPane.showMessageDialog(this, e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
        }
    }

    private class Actions implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == printButton) {
                print();
            } else if (source == firstButton) {
                showPage(0);
            } else if (source == previousButton) {
                // The Previous and Next buttons are disabled at the ends, so the index stays
                // within range.
                showPage(pageIndex - 1);
            } else if (source == nextButton) {
                showPage(pageIndex + 1);
            } else if (source == lastButton) {
                showPage(pages.length - 1);
            } else if (source == normalZoomButton) {
                // setSelectedItem fires the combo's action event, so the zoomBox branch below
                // applies the zoom.
                zoomBox.setSelectedItem("100 %");
            } else if (source == zoomBox) {
                // Index 1 gives 50 / 100 = 0.5.
                zoom = ZOOM_PERCENTS[zoomBox.getSelectedIndex()] / 100.0;
                showPage(pageIndex);
            }
        }
    }

    /**
     * The current page, drawn by its own print method at the zoom on a white sheet.
     */
    private class PageView extends JComponent {

        private AbstractReportPage currentPage() {
            // Before any page or after destroy this yields null, and the view then shows only
            // grey.
            return pages == null || pageIndex >= pages.length ? null : pages[pageIndex];
        }

        public Dimension getPreferredSize() {
            AbstractReportPage page = currentPage();
            if (page == null) {
                // With no page, the view is just the grey border.
                return new Dimension(2 * GAP, 2 * GAP);
            }
            PageFormat pf = page.getPageFormat();
            // This is the page's full size, not only the imageable area, scaled and then given the
            // gap on every side.
            return new Dimension((int) (pf.getWidth() * zoom) + 2 * GAP,
                                 (int) (pf.getHeight() * zoom) + 2 * GAP);
        }

        protected void paintComponent(Graphics g) {
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, getWidth(), getHeight());
            AbstractReportPage page = currentPage();
            if (page == null) {
                return;
            }
            PageFormat pf = page.getPageFormat();
            int width = (int) (pf.getWidth() * zoom);
            int height = (int) (pf.getHeight() * zoom);
            Graphics2D g2 = (Graphics2D) g.create();
            // The sheet is centred across the width but never closer than GAP to the left edge. A
            // 306-pixel sheet in an 800-pixel view starts at 247. Vertically it always starts at
            // GAP.
            g2.translate(Math.max(GAP, (getWidth() - width) / 2), GAP);
            g2.setColor(Color.WHITE);
            g2.fillRect(0, 0, width, height);
            // The clip is set before scaling, so the page cannot draw outside its white sheet.
            g2.clipRect(0, 0, width, height);
            // Scaling after the translate keeps the gap in screen pixels while the page draws in
            // its own units.
            g2.scale(zoom, zoom);
            g2.setRenderingHints(GraphicsUtil.getRenderingHints());
            g2.setColor(Color.BLACK);
            // The page prints with its own format and the preview index as its page index.
            page.print(g2, pf, pageIndex);
            g2.dispose();
        }
    }
}
