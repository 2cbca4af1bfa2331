package com.selnorio.common.report;

import java.awt.Color;
import java.awt.Font;

import javax.swing.text.AttributeSet;

/** SKELETON: compiles only; its issue writes it for real. */
public class AtStringElement extends AtElement {
    public AtStringElement(String text) { }
    protected AtStringElement(String text, Font font) { }
    protected AtStringElement(String text, Font font, Color fg) { }
    protected AtStringElement(String text, Font font, Color fg, Color bg) { }
    protected AtStringElement(String text, Font font, Color fg, Color bg, boolean underlined) { }
    public String getText() { return null; }
    public String getStr() { return null; }
    public Font getFont() { return null; }
    public AttributeSet getAttributeSet() { return null; }
    public Color getForeground() { return null; }
    public Color getBackground() { return null; }
    public boolean isUnderlined() { return false; }
    public boolean isStrikeThrough() { return false; }
    public void setStrikeThrough(boolean strikeThrough) { }
    public Color getStrikeThroughColor() { return null; }
}
