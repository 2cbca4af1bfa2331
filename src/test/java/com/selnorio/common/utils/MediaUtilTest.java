/*
 * Checks MediaUtil: the page order of collated and uncollated copies, that a cloned format is
 * independent, and the size, margins and orientation of a format made for A4.
 */
package com.selnorio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.print.attribute.standard.MediaSizeName;

import org.junit.Test;

public class MediaUtilTest {

    /**
     * Each call gives a distinct Printable, so pages can be told apart by identity with
     * assertSame.
     */
    private static Printable page() {
        return new Printable() {
            public int print(Graphics g, PageFormat pf, int i) {
                return PAGE_EXISTS;
            }
        };
    }

    /**
     * Fills the given array with the pages it appends, so callers can compare identities later;
     * each page gets a default format.
     */
    private static Book threePages(Printable[] pages) {
        Book book = new Book();
        for (int i = 0; i < pages.length; i++) {
            pages[i] = page();
            book.append(pages[i], new PageFormat());
        }
        return book;
    }

    @Test
    public void collatedCopiesRepeatTheWholeSetAndUncollatedRepeatEachPage() {
        Printable[] p = new Printable[3];
        Book book = threePages(p);

        Book collated = MediaUtil.createCollatedCopiesForPrint(book, true, 2);
        Printable[] expectCollated = {p[0], p[1], p[2], p[0], p[1], p[2]};
        assertEquals(6, collated.getNumberOfPages());
        // The copy's pages must be the very same Printable objects, in the expected order.
        for (int i = 0; i < 6; i++) {
            assertSame(expectCollated[i], collated.getPrintable(i));
        }

        Book uncollated = MediaUtil.createCollatedCopiesForPrint(book, false, 2);
        Printable[] expectUncollated = {p[0], p[0], p[1], p[1], p[2], p[2]};
        assertEquals(6, uncollated.getNumberOfPages());
        for (int i = 0; i < 6; i++) {
            assertSame(expectUncollated[i], uncollated.getPrintable(i));
        }

        // One copy returns the very same book object.
        assertSame(book, MediaUtil.createCollatedCopiesForPrint(book, true, 1));
    }

    @Test
    public void clonedPageFormatIsIndependentAndNullStaysNull() {
        assertNull(MediaUtil.getClonedPageFormat(null));
        PageFormat pf = new PageFormat();
        PageFormat copy = MediaUtil.getClonedPageFormat(pf);
        assertNotSame(pf, copy);
        copy.setOrientation(PageFormat.LANDSCAPE);
        assertEquals(PageFormat.PORTRAIT, pf.getOrientation());
    }

    @Test
    public void selectedPageFormatHasThePaperMarginsAndOrientation() {
        // A4 is 210 × 297 mm, about 595.3 × 841.9 points. Left 10 and top 30 are the imageable
        // origin; the width loses left + right = 30 and the height loses top + bottom = 70.
        PageFormat pf = MediaUtil.getSelectedPageFormat(MediaSizeName.ISO_A4, 10, 20, 30, 40, PageFormat.LANDSCAPE);
        assertEquals(PageFormat.LANDSCAPE, pf.getOrientation());
        // getPaper keeps the portrait paper even though the format is landscape.
        assertEquals(595.3, pf.getPaper().getWidth(), 0.5);
        assertEquals(841.9, pf.getPaper().getHeight(), 0.5);
        assertEquals(10, pf.getPaper().getImageableX(), 0.001);
        assertEquals(30, pf.getPaper().getImageableY(), 0.001);
        assertEquals(595.3 - 30, pf.getPaper().getImageableWidth(), 0.5);
        assertEquals(841.9 - 70, pf.getPaper().getImageableHeight(), 0.5);
        // the landscape page is the paper turned: its width is the paper's height
        assertEquals(841.9, pf.getWidth(), 0.5);
    }
}
