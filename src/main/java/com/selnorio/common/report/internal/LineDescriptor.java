/*
 * Builds one line of a page from elements and draws it. Callers feed elements through addElement
 * until it returns a SplittedElement, which marks the line full and says what carries over to the
 * next line. Width is the sum of element widths measured against the imageable width. Height and
 * baseline come from the text font metrics and the vertical alignment of other elements. draw then
 * places each element in one of three horizontal groups.
 */
package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.AtShapeElement;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.Vector;

/**
 * One line of a page: elements laid left to right within the imageable width of the page format.
 * <p/>Text runs share one baseline. The line is as tall as the highest ascent plus the deepest
 * descent of its text, or as its tallest other element; bottom-aligned elements sit on the
 * baseline. An empty line is one line of the default font high.
 */
public class LineDescriptor implements Cloneable {
    public boolean lineFilled;
    protected float imageableWidth;
    protected Vector elements = new Vector();

    public LineDescriptor(PageFormat pf, boolean useCellRenderer) {
        this.imageableWidth = (float) pf.getImageableWidth();
    }

    public int getElementCount() {
        return elements.size();
    }

    /**
     * Adds the element if it fits the width left on the line and returns null. Otherwise the
     * line is full and the result says what happened to the element (see SplittedElement): text
     * is split after the last word that fits, or, on an empty line, after the last character
     * that fits; any other element goes on to the next line, unless the line is empty, where it
     * is placed alone. No element is dropped.
     */
    public SplittedElement addElement(ElementDescriptor ed) {
        fitShape(ed);
        float available = imageableWidth - getUsedWidth();
        SplittedElement se = new SplittedElement();
        if (ed instanceof StringElementDescriptor) {
            StringElementDescriptor sed = (StringElementDescriptor) ed;
            String text = sed.getText();
            // Text fits if its full width fits or, failing that, its width without trailing
            // spaces, so a run ending in spaces can still end the line.
            if (sed.getWidth() <= available || sed.getTextWidth(text.stripTrailing()) <= available) {
                elements.add(ed);
                return null;
            }
            // Example: available 100, text "hello world again" with "hello world" 80 wide: the
            // break comes after "world", "hello world" stays here and "again" goes to element2.
            int end = breakIndex(sed, text, available);
            se.elmType = 1;
            // end is 0 only when no word fits and the line already holds elements; then nothing is
            // added and the whole text, minus leading spaces, moves on.
            if (end > 0) {
                se.splitted = true;
                se.element1 = new StringElementDescriptor(sed, text.substring(0, end).stripTrailing());
                elements.add(se.element1);
            }
            se.element2 = new StringElementDescriptor(sed, text.substring(end).stripLeading());
            return se;
        }
        if (ed.getWidth() <= available) {
            elements.add(ed);
            return null;
        }
        // An element wider than the line goes alone onto an empty line, so it is not carried from
        // one empty line to the next without end.
        if (elements.isEmpty()) {
            elements.add(ed);
            se.elmType = ed.type == 2 ? 2 : 3;
        } else {
            se.elmType = 1;
            se.element2 = ed;
        }
        return se;
    }

    /**
     * The end of the longest start of the text that fits: at a space, or when no word fits an
     * empty line, at a character (at least one).
     */
    private int breakIndex(StringElementDescriptor sed, String text, float available) {
        int end = 0;
        // The search starts at index 1, so a leading space never yields an empty part. Each space
        // ends a candidate part, and the loop stops at the first part that is too wide, since
        // longer parts are wider still.
        for (int i = text.indexOf(' ', 1); i > 0; i = text.indexOf(' ', i + 1)) {
            String part = text.substring(0, i);
            if (sed.getTextWidth(part) > available) {
                break;
            }
            // A part made only of spaces is not a break point, so no blank run stays on the line.
            if (!part.isBlank()) {
                end = i;
            }
        }
        if (end == 0 && elements.isEmpty()) {
            // Starting at one character means an empty line always takes something, so the rest is
            // shorter and the caller makes progress even when that first character alone is too
            // wide.
            end = 1;
            while (end < text.length() && sed.getTextWidth(text.substring(0, end + 1)) <= available) {
                end++;
            }
        }
        return end;
    }

    /**
     * Makes a line element fitted to the width as wide as the imageable width.
     */
    protected void fitShape(ElementDescriptor ed) {
        if (ed instanceof AtShapeElement) {
            ((AtShapeElement) ed).fitToWidth(imageableWidth);
        }
    }

    protected float getUsedWidth() {
        float used = 0;
        for (int i = 0; i < elements.size(); i++) {
            used += ((ElementDescriptor) elements.get(i)).getWidth();
        }
        return used;
    }

    /**
     * The highest text ascent, or the height of a bottom-aligned element sitting on the baseline.
     */
    private float getAscent() {
        // Bottom-aligned non-text elements count their whole height above the baseline, e.g. a
        // 20-high image beside text of ascent 10 raises the ascent to 20.
        float ascent = 0;
        for (int i = 0; i < elements.size(); i++) {
            ElementDescriptor ed = (ElementDescriptor) elements.get(i);
            if (ed instanceof StringElementDescriptor) {
                ascent = Math.max(ascent, ((StringElementDescriptor) ed).getAscent());
            } else if (isOnBaseline(ed)) {
                ascent = Math.max(ascent, ed.getHeight());
            }
        }
        return ascent;
    }

    private float getDescent() {
        float descent = 0;
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i) instanceof StringElementDescriptor) {
                descent = Math.max(descent, ((StringElementDescriptor) elements.get(i)).getDescent());
            }
        }
        return descent;
    }

    private static boolean isOnBaseline(ElementDescriptor ed) {
        int align = ed.getVerticalAlignment();
        return align != AtElement.TOP && align != AtElement.MIDDLE;
    }

    public float getMaxHeight() {
        // An empty line still takes one default-font line, so blank lines keep their height.
        if (elements.isEmpty()) {
            FontMetrics fm = AtPrintUtil.getFontMetrics(AtPrintUtil.getDefaultFont());
            return fm.getAscent() + fm.getDescent();
        }
        // TOP and MIDDLE elements don't sit on the baseline and only set a floor: text of ascent
        // 10 and descent 3 beside a 30-high TOP image gives 30, not 43.
        float height = getAscent() + getDescent();
        for (int i = 0; i < elements.size(); i++) {
            ElementDescriptor ed = (ElementDescriptor) elements.get(i);
            if (!(ed instanceof StringElementDescriptor) && !isOnBaseline(ed)) {
                height = Math.max(height, ed.getHeight());
            }
        }
        return height;
    }

    /**
     * The room below the line: the largest leading of its text.
     */
    public float getLineGap() {
        float gap = 0;
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i) instanceof StringElementDescriptor) {
                gap = Math.max(gap, ((StringElementDescriptor) elements.get(i)).getLeading());
            }
        }
        return gap;
    }

    /**
     * A copy holding the same elements, for placing the line on another page.
     */
    public LineDescriptor newInstance() {
        try {
            LineDescriptor copy = (LineDescriptor) super.clone();
            // The copy gets its own Vector, so adding to it leaves this line alone; the element
            // objects themselves are shared.
            copy.elements = (Vector) elements.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Draws the line with its top left corner at x, y: left-aligned elements from the left edge,
     * centred ones around the middle, right-aligned ones against the right edge.
     */
    public void draw(Graphics2D g, float x, float y) {
        float height = getMaxHeight();
        // The baseline is placed so the deepest descent just reaches the bottom of the line box.
        float baseline = y + height - getDescent();
        float[] groupWidth = new float[3];
        for (int i = 0; i < elements.size(); i++) {
            ElementDescriptor ed = (ElementDescriptor) elements.get(i);
            groupWidth[group(ed)] += ed.getWidth();
        }
        // Start of each group: the left group at x, the centre group centred, the right group
        // ending at the edge. E.g. with width 400, a 100-wide centre group starts at x + 150 and a
        // 60-wide right group at x + 340.
        float[] next = {x, x + (imageableWidth - groupWidth[1]) / 2, x + imageableWidth - groupWidth[2]};
        for (int i = 0; i < elements.size(); i++) {
            ElementDescriptor ed = (ElementDescriptor) elements.get(i);
            float top;
            if (ed instanceof StringElementDescriptor) {
                top = baseline - ((StringElementDescriptor) ed).getAscent();
            } else if (ed.getVerticalAlignment() == AtElement.TOP) {
                top = y;
            } else if (ed.getVerticalAlignment() == AtElement.MIDDLE) {
                top = y + (height - ed.getHeight()) / 2;
            } else {
                top = baseline - ed.getHeight();
            }
            // Within a group, elements keep their add order, each placed after the previous one.
            int group = group(ed);
            ed.draw(g, next[group], top);
            next[group] += ed.getWidth();
        }
    }

    private static int group(ElementDescriptor ed) {
        int align = ed.getHorizontalAlignment();
        // Any alignment other than CENTER or RIGHT falls in the left group.
        return align == AtElement.CENTER ? 1 : align == AtElement.RIGHT ? 2 : 0;
    }
}
