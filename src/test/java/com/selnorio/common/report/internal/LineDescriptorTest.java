/*
 * Checks how LineDescriptor fills a line of a given width: text splits after the last word that
 * fits, an over-long word is cut only on an empty line, and an element that does not fit moves
 * whole to the next line. addElement returns null when the element was placed whole. Otherwise it
 * returns a SplittedElement whose element1 stays on the line and whose element2 goes on. The last
 * test checks that PageDescriptor takes lines while their heights fit.
 */
package com.selnorio.common.report.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selnorio.common.report.AtElement;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import org.junit.Test;

public class LineDescriptorTest {

    /** A format whose imageable area is width x height. */
    private static PageFormat format(double width, double height) {
        Paper paper = new Paper();
        paper.setImageableArea(10, 10, width, height);
        PageFormat pf = new PageFormat();
        pf.setPaper(paper);
        return pf;
    }

    /**
     * Text in AtElement's default font, measured with that font's metrics, so getWidth of a
     * shorter text can size a line to fit it exactly.
     */
    private static StringElementDescriptor text(String s) {
        Font font = AtElement.DEFAULT_FONT;
        return new StringElementDescriptor(s, 1, font, AtElement.getFontMetrics(font), null);
    }

    private static IconElementDescriptor icon(int width, int height) {
        return new IconElementDescriptor(null, 2, null, null, null, width, height, AtElement.LEFT, AtElement.BOTTOM, false);
    }

    @Test
    public void overflowingTextIsSplitAfterTheLastWordThatFits() {
        StringElementDescriptor full = text("alpha beta gamma delta");
        // Two points wider than "alpha beta": that text fits, but adding " gamma" does not.
        float width = text("alpha beta").getWidth() + 2;
        LineDescriptor line = new LineDescriptor(format(width, 500), false);

        SplittedElement se = line.addElement(full);

        // elmType 1 with splitted true: element1, the first part, is the line's first element, and
        // element2 is left for the next line.
        assertEquals(1, se.elmType);
        assertTrue(se.splitted);
        assertEquals("alpha beta", ((StringElementDescriptor) se.element1).getText());
        assertEquals("gamma delta", ((StringElementDescriptor) se.element2).getText());
        assertSame(se.element1, line.elements.get(0));
        // both parts keep the styles
        full.addStyle("Underline", Boolean.TRUE);
        se = new LineDescriptor(format(width, 500), false).addElement(full);
        assertEquals(Boolean.TRUE, se.element1.getStyle("Underline"));
        assertEquals(Boolean.TRUE, se.element2.getStyle("Underline"));
        // a run that starts with a space breaks at its later spaces too
        LineDescriptor used = new LineDescriptor(format(width, 500), false);
        used.addElement(text("alpha"));
        // With "alpha" already on the line, " beta gamma" breaks after " beta" and keeps the
        // leading space in the first part.
        assertEquals(" beta", ((StringElementDescriptor) used.addElement(text(" beta gamma")).element1).getText());
        // trailing spaces that overhang are no reason to break
        assertNull(new LineDescriptor(format(width, 500), false).addElement(text("alpha beta      ")));
    }

    @Test
    public void aWordWiderThanTheLineIsCutOnAnEmptyLineAndMovedWholeFromAnother() {
        // One point wider than "abcdef", so the 12-letter word cannot fit whole.
        float width = text("abcdef").getWidth() + 1;
        LineDescriptor empty = new LineDescriptor(format(width, 500), false);
        SplittedElement cut = empty.addElement(text("abcdefghijkl mn"));
        assertEquals("abcdef", ((StringElementDescriptor) cut.element1).getText());
        assertEquals("ghijkl mn", ((StringElementDescriptor) cut.element2).getText());

        LineDescriptor used = new LineDescriptor(format(width, 500), false);
        used.addElement(text("ab"));
        // Here the line already holds "ab", so the word is not cut: it moves whole as element2
        // with splitted false, and the line keeps its one element.
        SplittedElement moved = used.addElement(text("cdefghijkl"));
        assertEquals(1, moved.elmType);
        assertFalse(moved.splitted);
        assertEquals("cdefghijkl", ((StringElementDescriptor) moved.element2).getText());
        assertEquals(1, used.getElementCount());
    }

    @Test
    public void anElementThatDoesNotFitIsNeverLost() {
        // A 100-wide line: the first 60-wide icon fits and gives null; the second would end at
        // 120, so it is handed on unchanged as element2.
        LineDescriptor used = new LineDescriptor(format(100, 500), false);
        assertNull(used.addElement(icon(60, 10)));
        IconElementDescriptor second = icon(60, 10);
        SplittedElement moved = used.addElement(second);
        assertEquals(1, moved.elmType);
        assertSame(second, moved.element2);

        LineDescriptor empty = new LineDescriptor(format(100, 500), false);
        IconElementDescriptor wide = icon(300, 10);
        // A 300-wide icon on an empty line gets elmType 2 and is kept on the line, since no line
        // would ever be wide enough for it.
        assertEquals(2, empty.addElement(wide).elmType);
        assertSame(wide, empty.elements.get(0));
    }

    @Test
    public void aPageTakesLinesWhileTheirHeightsFit() {
        PageFormat pf = format(100, 50);
        PageDescriptor page = new PageDescriptor(10, 10, 50);
        LineDescriptor line = new LineDescriptor(pf, false);
        line.addElement(icon(10, 20));
        LineDescriptor tall = new LineDescriptor(pf, false);
        tall.addElement(icon(10, 60));

        // Each line is 20 high: after two lines the page has used 40 of its 50, so a third is
        // refused and the count stays 2.
        assertTrue(page.add(line));
        assertTrue(page.add(line.newInstance()));
        assertFalse(page.add(line.newInstance()));
        assertEquals(2, page.getLineCount());
        assertEquals(40f, page.usedImageHeight, 0f);
        assertFalse(page.isBiggerThanAvailableHeight(line));
        // Measured against the whole 50, not the 10 left: the 20-high line is not bigger even
        // though it no longer fits, while the 60-high line is.
        assertTrue(page.isBiggerThanAvailableHeight(tall));
        // an empty line is one line of text high
        assertTrue(new LineDescriptor(pf, false).getMaxHeight() > 5);
    }
}
