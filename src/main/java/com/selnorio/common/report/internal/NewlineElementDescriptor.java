/*
 * Marks a line end as a text element of zero width that draws nothing; as a
 * StringElementDescriptor, LineDescriptor still counts its font's ascent, descent and leading
 * toward the line height.
 */
package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.text.AttributeSet;

/**
 * The end of a line. It takes no width and draws nothing; on a line of its own it gives the
 * line the height of its font.
 */
public class NewlineElementDescriptor extends StringElementDescriptor {

    public NewlineElementDescriptor(String text, int type, Font font, FontMetrics fm, AttributeSet attributes) {
        super(text, type, font, fm, attributes);
    }

    public float getWidth() {
        return 0;
    }

    public void draw(Graphics2D g, float x, float y) {
    }
}
