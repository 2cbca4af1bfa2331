/*
 * Builds printable page formats for named paper sizes, copies formats, and expands a Book into one
 * book that holds every copy of a print job. The expanded book appends the source's own Printable
 * objects again, so no page content is copied.
 */
package com.selnorio.common.utils;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

/**
 * Page formats from media sizes, and copies of a Book.
 */
public class MediaUtil {

    /**
     * An independent copy of the format, or null for null.
     */
    public static PageFormat getClonedPageFormat(PageFormat pageFormat) {
        if (pageFormat == null) {
            return null;
        }
        // PageFormat.clone also clones its Paper, so changing the copy leaves the original as it
        // was.
        return (PageFormat) pageFormat.clone();
    }

    /**
     * The format of the named paper with the given margins, in points, on the paper as it lies
     * in portrait (the caller turns them for landscape), and the given orientation. A name with
     * no known size gives Letter.
     */
    public static PageFormat getSelectedPageFormat(MediaSizeName mediaSizeName, double left,
            double right, double top, double bottom, int orientation) {
        // getMediaSizeForName gives null for a name with no registered size; that case and a null
        // name both end up as Letter.
        MediaSize size = mediaSizeName == null ? null : MediaSize.getMediaSizeForName(mediaSizeName);
        if (size == null) {
            size = MediaSize.NA.LETTER;
        }
        // Paper works in points, 72 to the inch: A4's 210 mm gives 210 / 25.4 × 72 ≈ 595.3.
        double width = size.getX(MediaSize.INCH) * 72.0;
        double height = size.getY(MediaSize.INCH) * 72.0;
        Paper paper = new Paper();
        paper.setSize(width, height);
        paper.setImageableArea(left, top, width - left - right, height - top - bottom);
        PageFormat pageFormat = new PageFormat();
        pageFormat.setPaper(paper);
        // The orientation is set after the paper. The format then reports the turned page's width,
        // height and imageable area, while getPaper still returns the portrait paper.
        pageFormat.setOrientation(orientation);
        return pageFormat;
    }

    /**
     * A book holding every copy: 3 pages and 2 copies give 6 pages, in the order 1,2,3,1,2,3
     * when collated and 1,1,2,2,3,3 when not. One copy or fewer hands the book back as it is.
     */
    public static Book createCollatedCopiesForPrint(Book book, boolean collate, int copies) {
        // Zero or negative copies also hand back the source book, not an empty one.
        if (book == null || copies <= 1) {
            return book;
        }
        Book result = new Book();
        int pages = book.getNumberOfPages();
        int outer = collate ? copies : pages;
        int inner = collate ? pages : copies;
        for (int i = 0; i < outer; i++) {
            for (int j = 0; j < inner; j++) {
                // When collated, the inner loop walks the pages, so page = j. When not collated,
                // the outer loop walks the pages and the inner loop repeats page i copies times.
                int page = collate ? j : i;
                result.append(book.getPrintable(page), book.getPageFormat(page));
            }
        }
        return result;
    }
}
