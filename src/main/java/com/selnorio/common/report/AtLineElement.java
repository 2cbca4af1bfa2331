/*
 * Each constructor sets one mode: the no-argument one sets fitToWidth with length 0, and the other
 * sets the length and leaves fitToWidth false.
 */
package com.selnorio.common.report;

/**
 * A horizontal rule: either fitted to the document width (a line of its own, followed by a new
 * line), or of a given length.
 */
public class AtLineElement extends AtElement {
    private boolean fitToWidth;
    private int length;

    /**
     * A line fitted to the document width.
     */
    public AtLineElement() {
        this.fitToWidth = true;
    }

    /**
     * A line of the given length, in points.
     */
    public AtLineElement(int length) {
        this.length = length;
    }

    public boolean isFitToWidth() {
        return fitToWidth;
    }

    public int getLength() {
        return length;
    }
}
