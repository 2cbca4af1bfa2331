/*
 * Checks that JavaListPrinter draws list items in order across pages, that a JList, a JComboBox, a
 * DefaultListModel and an empty list all page alike, and that null and unknown objects are
 * refused. Item records its index in one shared static list whenever its text is taken. Drawing
 * every page and then reading Item.shown gives the order in which rows were rendered. The list is
 * cleared after the pageable is built and before drawing, so only calls made while drawing are
 * counted.
 */
package com.selnorio.jreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.print.Pageable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.Test;

public class JavaListPrinterTest {

    /** Items that note when their text is taken, which a page does for each row it draws. */
    static class Item {
        /**
         * Shared by every Item and never cleared by Item itself, so a test that reads it must
         * clear it first; it is a raw List of boxed indices.
         */
        static final List shown = new ArrayList();
        final int index;

        Item(int index) {
            this.index = index;
        }

        public String toString() {
            // An index equal to the last one recorded is skipped, so repeated calls for the same
            // row count once; 3, 3, 4 records 3 then 4, but 3, 4, 3 records 3 twice and breaks the
            // order check.
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(Integer.valueOf(index))) {
                shown.add(Integer.valueOf(index));
            }
            return "Item " + index;
        }
    }

    /**
     * Items are numbered 0 to size - 1; size 0 gives an empty model.
     */
    static DefaultListModel model(int size) {
        DefaultListModel model = new DefaultListModel();
        for (int i = 0; i < size; i++) {
            model.addElement(new Item(i));
        }
        return model;
    }

    @Test
    public void testListItemsInOrderOverPages() throws Exception {
        Pageable pages = new JavaListPrinter().getPageable(new JList(model(150)), JavaTablePrinterTest.LETTER);
        // More than one page is required so that the order check spans page boundaries.
        assertTrue(pages.getNumberOfPages() > 1);
        Item.shown.clear();
        for (int i = 0; i < pages.getNumberOfPages(); i++) {
            PrintedPages.draw(pages, i);
        }
        // Exactly 150 entries means every item was drawn and no row was lost or drawn again at a
        // page break.
        assertEquals(150, Item.shown.size());
        for (int i = 0; i < 150; i++) {
            assertEquals(Integer.valueOf(i), Item.shown.get(i));
        }
    }

    @Test
    public void testInputTypesAndRefusals() throws Exception {
        JavaListPrinter printer = new JavaListPrinter();
        // The JList page count is the reference that the other input types and the print job must
        // match.
        int pages = printer.getPageable(new JList(model(150))).getNumberOfPages();
        assertEquals(pages, printer.getPageable(new JComboBox(model(150).toArray())).getNumberOfPages());
        assertEquals(pages, printer.getPageable(model(150)).getNumberOfPages());
        // An empty list still yields one page, not zero.
        assertEquals(1, printer.getPageable(new JList()).getNumberOfPages());
        // printedPages runs the lambda with a print service and returns the number of pages the
        // job produced; the arguments 4 and false are passed as given.
        assertEquals(pages, JavaTablePrinterTest.printedPages(service -> {
            printer.setPrintService(service);
            printer.print(new JList(model(150)), 4, false);
        }));
        // Each refused input is paired by index with its exact message; fail() throws an
        // AssertionError, which is not a RuntimeException, so an accepted input is not swallowed
        // by the catch.
        Object[] refused = {null, "text"};
        String[] messages = {"null print object.", "Unknown print object \"java.lang.String\""};
        for (int i = 0; i < refused.length; i++) {
            try {
                printer.getPageable(refused[i]);
                fail();
            } catch (RuntimeException e) {
                assertEquals(messages[i], e.getMessage());
            }
        }
    }
}
