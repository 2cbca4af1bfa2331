/*
 * Collects lines for one page and draws them. add accepts a line while its height fits the space
 * left and keeps usedImageHeight in step. draw then walks the lines with the same height-plus-gap
 * step, starting at getTop, which subclasses may move.
 */
package com.selnorio.common.report.internal;

import java.awt.Graphics2D;
import java.util.Vector;

/**
 * The lines of one page, taken top to bottom while their heights fit the imageable height.
 */
public class PageDescriptor {
    public boolean pageFilled;
    /** The height taken by the lines so far, each with its line gap. */
    public float usedImageHeight;
    protected float imageableX;
    protected float imageableY;
    protected float imageableHeight;
    protected Vector lines = new Vector();

    public PageDescriptor(float imageableX, float imageableY, float imageableHeight) {
        this.imageableX = imageableX;
        this.imageableY = imageableY;
        this.imageableHeight = imageableHeight;
    }

    /**
     * Adds the line if it fits the height left; false if it does not.
     */
    public boolean add(LineDescriptor line) {
        // The gap of the incoming line is not part of the check: with height 100 and 85 used, a
        // 14-high line with gap 2 fits and brings the total to 101.
        if (usedImageHeight + line.getMaxHeight() > imageableHeight) {
            return false;
        }
        lines.add(line);
        usedImageHeight += line.getMaxHeight() + line.getLineGap();
        return true;
    }

    /**
     * Adds the line with no height check and leaves usedImageHeight alone.
     */
    public void addOnlyElement(LineDescriptor line) {
        lines.add(line);
    }

    public int getLineCount() {
        return lines.size();
    }

    /**
     * Whether the line is taller than a whole page, so that it fits no page.
     */
    public boolean isBiggerThanAvailableHeight(LineDescriptor line) {
        // add would refuse such a line even on an empty page.
        return line.getMaxHeight() > imageableHeight;
    }

    /**
     * Where the first line starts.
     */
    protected float getTop() {
        return imageableY;
    }

    /**
     * Draws the lines one under the other from the top, at the imageable x.
     */
    public void draw(Graphics2D g) {
        float y = getTop();
        for (int i = 0; i < lines.size(); i++) {
            LineDescriptor line = (LineDescriptor) lines.get(i);
            line.draw(g, imageableX, y);
            y += line.getMaxHeight() + line.getLineGap();
        }
    }
}
