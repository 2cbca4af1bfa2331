/*
 * Holds the common state of one laid-out piece: value, type code, font and metrics, attributes,
 * box size, alignments and a style table. Subclasses set the box size and override draw.
 * LineDescriptor reads width, height and alignments to place elements, then calls draw with the
 * top left corner it computed.
 */
package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtElement;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Hashtable;

import javax.swing.text.AttributeSet;

/**
 * One laid-out piece of a line: its value, its box (width and height), its alignment on the line
 * and its styles. Subclasses draw their kind of value.
 * <p/>Type codes: 1 text, 2 image, 3 any other element.
 */
public class ElementDescriptor {
    protected Object value;
    protected int type;
    protected Font font;
    protected FontMetrics fontMetrics;
    protected AttributeSet attributeSet;
    /**
     * Left at 0 by this class and set by subclasses, so an element built with the no-argument
     * constructor takes no room on a line.
     */
    protected float width;
    protected float height;
    protected int horizontalAlignment = AtElement.LEFT;
    /**
     * With BOTTOM, LineDescriptor sets a non-text element on the text baseline; TOP and MIDDLE
     * place it against the line box instead.
     */
    protected int verticalAlignment = AtElement.BOTTOM;
    /** Style name to value, e.g. "Font", "ForegroundColor", "Underline". */
    protected Hashtable styles = new Hashtable();

    /**
     * Leaves value, font and metrics null, for elements that carry no content.
     */
    protected ElementDescriptor() {
    }

    /**
     * A null font stands for the default font, null metrics for those of the font.
     */
    protected ElementDescriptor(Object value, int type, Font font, FontMetrics fontMetrics,
                                AttributeSet attributeSet) {
        this.value = value;
        this.type = type;
        // Both defaults are resolved here, so code using an element from this constructor never
        // sees a null font or null metrics.
        this.font = font == null ? AtElement.DEFAULT_FONT : font;
        this.fontMetrics = fontMetrics == null ? AtElement.getFontMetrics(this.font) : fontMetrics;
        this.attributeSet = attributeSet;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The font the element was made with; a zoomed font goes to the "Font" style.
     */
    public Font getFont() {
        return font;
    }

    public FontMetrics getFontMetrics() {
        return fontMetrics;
    }

    public void setFontMetrics(FontMetrics fontMetrics) {
        this.fontMetrics = fontMetrics;
    }

    public AttributeSet getAttributeSet() {
        return attributeSet;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int alignment) {
        this.horizontalAlignment = alignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * Sets a style; a null value sets none.
     */
    public void addStyle(String key, Object style) {
        // Hashtable rejects null values, so a null style is skipped rather than stored, and any
        // value already under the key stays.
        if (style != null) {
            styles.put(key, style);
        }
    }

    protected Object getStyle(String key) {
        return styles.get(key);
    }

    /**
     * Draws the element with the top left corner of its box at x, y; subclasses draw their kind.
     */
    public void draw(Graphics2D g, float x, float y) {
    }
}
