/*
 * Every piece of report content builds on this class, which carries only a horizontal alignment.
 * Its constants give the shared alignment codes, the default font and colours, and one newline
 * instance that callers reuse. getFontMetrics sends all measuring through AtPrintUtil, so every
 * page is measured the same way.
 */
package com.selnorio.common.report;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * The common type of the content a caller puts into a report: text, icons, lines and newlines.
 * <p/>Alignment codes: horizontal {@link #LEFT}, {@link #CENTER}, {@link #RIGHT}; vertical
 * {@link #TOP}, {@link #MIDDLE}, {@link #BOTTOM} (bottom sits on the text baseline of a line).
 */
public class AtElement {
    public static final int LEFT = 10;
    public static final int CENTER = 11;
    public static final int RIGHT = 12;
    public static final int TOP = 13;
    public static final int MIDDLE = 14;
    public static final int BOTTOM = 15;

    public static final Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 12);
    public static final Color DEFAULT_FOREGROUND = Color.BLACK;
    public static final Color DEFAULT_BACKGROUND = Color.WHITE;
    /** The newline a caller writes to end a line. */
    public static final AtNewlineElement NEWLINE = new AtNewlineElement();

    /**
     * New elements start left-aligned; setAlignment stores any int without checking it against the
     * codes.
     */
    private int horizontalAlignment = LEFT;

    /**
     * The metrics pages are laid out with; a null font gives those of the default font.
     */
    public static FontMetrics getFontMetrics(Font font) {
        return AtPrintUtil.getFontMetrics(font == null ? DEFAULT_FONT : font);
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * Sets the horizontal alignment of the element on its line: LEFT, CENTER or RIGHT.
     */
    public void setAlignment(int alignment) {
        this.horizontalAlignment = alignment;
    }
}
