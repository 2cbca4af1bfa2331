package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.text.AttributeSet;

/** SKELETON: compiles only; its issue writes it for real. */
public class ElementDescriptor {
    public Object getValue() { return null; }
    public Font getFont() { return null; }
    public FontMetrics getFontMetrics() { return null; }
    public AttributeSet getAttributeSet() { return null; }
    public float getWidth() { return 0; }
    public float getHeight() { return 0; }
    public int getHorizontalAlignment() { return 0; }
    public int getVerticalAlignment() { return 0; }
    public void setHorizontalAlignment(int alignment) { }
    public void setFontMetrics(FontMetrics fontMetrics) { }
    public void addStyle(String key, Object value) { }
    /** Draws the element with the top left corner of its box at x, y; subclasses draw their kind. */
    public void draw(Graphics2D g, float x, float y) { }
}
