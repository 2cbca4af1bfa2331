/*
 * Holds the styles as plain fields that the caller sets through the constructors and the
 * strike-through setter. These fields can be read one by one, as a Swing attribute set, or as a
 * zoomed copy for layout. Because it is zoomed by copying, the element itself keeps its unzoomed
 * font.
 */
package com.selnorio.common.report;

import java.awt.Color;
import java.awt.Font;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * A run of text with its font, text and background colours, underline and strike-through. A
 * style left null takes the report's default; the text may hold tabs and newlines.
 */
public class AtStringElement extends AtElement {
    private String text;
    private Font font;
    private Color foreground;
    private Color background;
    private boolean underlined;
    private boolean strikeThrough;

    public AtStringElement(String text) {
        this(text, null);
    }

    public AtStringElement(String text, Font font) {
        this(text, font, null);
    }

    public AtStringElement(String text, Font font, Color fg) {
        this(text, font, fg, null);
    }

    public AtStringElement(String text, Font font, Color fg, Color bg) {
        this(text, font, fg, bg, false);
    }

    public AtStringElement(String text, Font font, Color fg, Color bg, boolean underlined) {
        this.text = text;
        this.font = font;
        this.foreground = fg;
        this.background = bg;
        this.underlined = underlined;
    }

    public String getText() {
        return text;
    }

    /**
     * This returns the same text as getText.
     */
    public String getStr() {
        return text;
    }

    public Font getFont() {
        return font;
    }

    /**
     * The element's styles as Swing text attributes.
     */
    public AttributeSet getAttributeSet() {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        // Font family, size, bold and italic are written only when a font is set, and the colours
        // only when they are non-null. Unset styles are left out of the set.
        if (font != null) {
            StyleConstants.setFontFamily(attributes, font.getFamily());
            StyleConstants.setFontSize(attributes, font.getSize());
            StyleConstants.setBold(attributes, font.isBold());
            StyleConstants.setItalic(attributes, font.isItalic());
        }
        if (foreground != null) {
            StyleConstants.setForeground(attributes, foreground);
        }
        if (background != null) {
            StyleConstants.setBackground(attributes, background);
        }
        // Underline and strike-through are always written, even when false.
        StyleConstants.setUnderline(attributes, underlined);
        StyleConstants.setStrikeThrough(attributes, strikeThrough);
        return attributes;
    }

    public Color getForeground() {
        return foreground;
    }

    public Color getBackground() {
        return background;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public boolean isStrikeThrough() {
        return strikeThrough;
    }

    public void setStrikeThrough(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
    }

    /**
     * The strike-through is drawn in the text colour.
     */
    public Color getStrikeThroughColor() {
        return foreground;
    }

    /**
     * A copy with the font scaled by the zoom factor (the default font when none is set).
     */
    AtStringElement getZoomedElement(float zoom) {
        // A null font falls back to DEFAULT_FONT before scaling, so a 12 pt default at zoom 0.5
        // becomes 6 pt.
        AtStringElement copy = new AtStringElement(text, AtPrintUtil.getFont(font == null ? DEFAULT_FONT : font, zoom),
                                                   foreground, background, underlined);
        // No constructor takes strike-through or alignment, so the copy gets them set separately.
        copy.strikeThrough = strikeThrough;
        copy.setAlignment(getHorizontalAlignment());
        return copy;
    }
}
