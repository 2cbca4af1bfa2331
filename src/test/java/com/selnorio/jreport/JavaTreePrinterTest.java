/*
 * Checks JavaTreePrinter on an expanded 80-row tree: the page count from row heights, indentation
 * and expand icons on the first page, shrinking a wide tree to the page width, an empty preview
 * and PostScript output. It reuses LETTER, firstDarkX and printedPages from JavaTablePrinterTest
 * and draws pages with PrintedPages.draw.
 */
package com.selnorio.jreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnorio.common.report.AtPreviewFrame;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

public class JavaTreePrinterTest {

    /** Root, 9 children and 70 leaves under them: 80 rows, all expanded. */
    static JTree tree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        for (int i = 0; i < 9; i++) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode("Child " + i);
            root.add(child);
            // Children 0 to 6 get 8 leaves and children 7 and 8 get 7, so 56 + 14 = 70 leaves,
            // plus 9 children and the root, 80 rows.
            for (int j = 0; j < (i < 7 ? 8 : 7); j++) {
                child.add(new DefaultMutableTreeNode("Leaf " + i + "." + j));
            }
        }
        JTree tree = new JTree(root);
        // getRowCount grows as rows expand, so the loop reaches the children added by earlier
        // steps; expanding a leaf changes nothing.
        for (int r = 0; r < tree.getRowCount(); r++) {
            tree.expandRow(r);
        }
        return tree;
    }

    /**
     * The rows go over pages top to bottom, each row indented by its level, with the expand
     * icon before the nodes that have children and none before leaves.
     */
    @Test
    public void testTreeRowsKeepIndentationAndIcons() throws Exception {
        JTree tree = tree();
        assertEquals(80, tree.getRowCount());
        Pageable pages = new JavaTreePrinter().getPageable(tree, JavaTablePrinterTest.LETTER);
        double total = 0;
        for (int r = 0; r < 80; r++) {
            total += tree.getRowBounds(r).height;
        }
        // Rows fill pages of 648 points; e.g. 80 rows 16 high make 1280 points and 2 pages.
        assertEquals((int) Math.ceil(total / 648), pages.getNumberOfPages());
        BufferedImage image = PrintedPages.draw(pages, 0);
        int top = 72;
        for (int r = 0; r < 12; r++) {
            int height = tree.getRowBounds(r).height;
            // Level 0 for the root, 1 for children, 2 for leaves; each level shifts the row by 20
            // points.
            int level = tree.getPathForRow(r).getPathCount() - 1;
            Rectangle row = new Rectangle(72, top, 400, height);
            // The lighter level of 240 also catches faint icon pixels in the 20-point slot where
            // the row's level begins.
            int handle = JavaTablePrinterTest.firstDarkX(image, new Rectangle(72 + level * 20, top, 20, height), 240);
            // A dark pixel in that slot is expected only for rows that have children.
            assertEquals(tree.getModel().isLeaf(tree.getPathForRow(r).getLastPathComponent()), handle < 0);
            // The row's first dark pixel, icon or text, lies within 45 points of the start of its
            // level.
            assertTrue(JavaTablePrinterTest.firstDarkX(image, row) >= 72 + level * 20);
            assertTrue(JavaTablePrinterTest.firstDarkX(image, row) < 72 + level * 20 + 45);
            top += height;
        }
    }

    /** A tree wider than the page runs into the margin, unless fitted to the page width. */
    @Test
    public void testFitToPageShrinksAWideTree() throws Exception {
        JTree tree = tree();
        ((DefaultMutableTreeNode) tree.getModel().getRoot()).setUserObject("A root label long enough to run past the right edge of a letter page, in the margin beyond");
        for (int fit = 0; fit < 2; fit++) {
            JavaTreePrinter printer = new JavaTreePrinter();
            printer.setFitToPageWidth(fit == 1);
            BufferedImage image = PrintedPages.draw(printer.getPageable(tree, JavaTablePrinterTest.LETTER), 0);
            // The strip 70 wide right of 540, along the top 40 points, has dark pixels only when
            // the tree is not fitted.
            assertEquals(fit == 1, JavaTablePrinterTest.firstDarkX(image, new Rectangle(72 + 468, 72, 70, 40)) < 0);
        }

        // fitted again from the zoom of the first fit, a root twice as long stays within the page
        JavaTreePrinter printer = new JavaTreePrinter();
        printer.setFitToPageWidth(true);
        // This first call fits to the shorter label and leaves its zoom on the printer.
        printer.getPageable(tree, JavaTablePrinterTest.LETTER);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // Doubling the label and calling nodeChanged makes the tree remeasure the root row before
        // the second getPageable.
        root.setUserObject(root.getUserObject() + " " + root.getUserObject());
        ((DefaultTreeModel) tree.getModel()).nodeChanged(root);
        BufferedImage image = PrintedPages.draw(printer.getPageable(tree, JavaTablePrinterTest.LETTER), 0);
        assertTrue(JavaTablePrinterTest.firstDarkX(image, new Rectangle(72 + 468, 72, 70, 40)) < 0);
    }

    @Test
    public void aTreeThatShowsNoRowsPreviewsNoPages() throws Exception {
        JTree empty = new JTree(new DefaultMutableTreeNode("Root"));
        // With the root hidden the tree shows no rows, yet the preview opens and reports 0 of 0
        // pages.
        empty.setRootVisible(false);
        try {
            new JavaTreePrinter().preview(empty, 0, false, null, new HashPrintRequestAttributeSet(), null);
            assertEquals("Page 0 of 0", SwingDriver.labelText(SwingDriver.waitForWindow(AtPreviewFrame.class), "Page"));
        } finally {
            // Runs even when the wait or the assertion fails.
            SwingDriver.closeAll();
        }
    }

    @Test
    public void testPrintToPostScriptWritesThePages() throws Exception {
        JTree tree = tree();
        JavaTreePrinter printer = new JavaTreePrinter();
        int pages = printer.getPageable(tree).getNumberOfPages();
        // The same check as in JavaTablePrinterTest, through the print overload that takes the
        // service as an argument.
        assertEquals(pages, JavaTablePrinterTest.printedPages(service -> printer.print(tree, 4, false, null,
                new HashPrintRequestAttributeSet(), service, null)));
    }
}
